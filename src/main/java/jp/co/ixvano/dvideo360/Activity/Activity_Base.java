/*
 * Base activity for the screens in this package. It sees every key event, logs a Menu key on
 * key-down, then passes all events, Menu included, to the default dispatch.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;

public class Activity_Base extends Activity{

	
	public Activity_Base(){
	}
	/**
	 * 全画面で共通のイベントを取得
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_MENU:
				if(event.getAction() == KeyEvent.ACTION_DOWN){
					Log.d(toString(), "KeyEventMENU");
				}
				break;
			}
		
		return super.dispatchKeyEvent(event);
		}
	
}
