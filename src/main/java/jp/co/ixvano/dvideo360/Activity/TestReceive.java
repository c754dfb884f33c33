/*
 * Starts Activity_Video for any broadcast this receiver gets, in a new task, since a receiver's
 * context is not an activity.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TestReceive extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent testintent = new Intent(context,Activity_Video.class);
		testintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(testintent);

	}

}
