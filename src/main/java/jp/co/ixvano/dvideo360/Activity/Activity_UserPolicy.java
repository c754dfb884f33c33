/*
 * Shows a usage-policy screen with an accept checkbox, OK and cancel images, and two underlined
 * links. onCreate inflates the layout and wires every listener to this class in findView.
 * checkAccept then hides the policy panel if "Accept" is already stored as true. OK, pressed with
 * the box checked, opens the top or video screen according to the stored "IS_SCHAME" int and then
 * records acceptance. Cancel asks for confirmation before finishing.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;

public class Activity_UserPolicy extends Activity_Base implements
		View.OnClickListener {
	/**
	 * Set at the end of onCreate and read only by the detail-link click.
	 */
	ConnectivityManager cm;

	SharedPreferences m_preference;

	SharedPreferences.Editor m_editor;

	LinearLayout m_LinearLayout;

	ImageView m_imgCancel;

	ImageView m_imgOk;

	CheckBox m_ckAccept;

	TextView m_tvGoriyo;

	Context mContext;

	TextView m_tvDetail;

	private static final String URL = "http://apps.example/policy/90000000010.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.userpolicy);
		findView();
		checkAccept();
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Must run after setContentView so the ids resolve in the userpolicy layout; onClick tells the
	 * clicked views apart by id.
	 */
	private void findView() {
		// // lininear layout
		m_LinearLayout = (LinearLayout) findViewById(R.id.up_ll);

		// // cancel button
		m_imgCancel = (ImageView) findViewById(R.id.btnCancel);
		m_imgCancel.setOnClickListener(this);

		// // ok button
		m_imgOk = (ImageView) findViewById(R.id.btnOk);
		m_imgOk.setOnClickListener(this);

		// // accept checkbox
		m_ckAccept = (CheckBox) findViewById(R.id.ckAccept);
		m_ckAccept.setOnClickListener(this);

		// // look at detail
		m_tvDetail = (TextView) findViewById(R.id.check_detail_tv);
		m_tvDetail.setOnClickListener(this);
		TextPaint tp = m_tvDetail.getPaint();
		tp.setUnderlineText(true);

		m_tvGoriyo = (TextView) findViewById(R.id.goriyo_tv);
		m_tvGoriyo.setOnClickListener(this);
		m_tvGoriyo.getPaint().setUnderlineText(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_detail_tv: {
			// A null active network means no connection, so an error dialog is shown instead of
			// launching the browser.
			NetworkInfo nInfo = cm.getActiveNetworkInfo();
			if (nInfo == null) {
				DialogUtility.showNetworkErrorDialog(this);
			} else {
				Uri uri = Uri.parse(URL);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
			break;
		}

		case R.id.goriyo_tv: {

			Intent intent = new Intent(this, Activity_Goriyo.class);
			startActivity(intent);
			break;

		}

		// accept checkbox
		case R.id.ckAccept: {
			// The OK image is swapped to mirror the checkbox, but OK's own handler still checks
			// the box before acting.
			if (m_ckAccept.isChecked()) {
				m_imgOk.setImageResource(R.drawable.selector_btn_accept);
			} else {
				m_imgOk.setImageResource(R.drawable.accept_off);
			}
			break;
		}

		// cancel button
		case R.id.btnCancel: {

			// The positive "キャンセル" button has a null listener, so it only closes the dialog; the
			// negative "終了する" button finishes the activity.
			new AlertDialog.Builder(this).setTitle("確認")
					.setMessage("アプリケーション・プライバシー・ポリシーに同意いただけない場合は、"
							+ "アプリケーションをご利用いただけません。同意せずに終了しますか？")
					.setPositiveButton("キャンセル", null)
					.setNegativeButton("終了する",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
			break;
		}

		case R.id.btnOk: {
			// With the box unchecked, pressing OK does nothing.
			if (m_ckAccept.isChecked()) {

				m_preference = PreferenceManager
						.getDefaultSharedPreferences(this);

				// A missing key reads as 0, which is the normal launch to Activity_Top; any other
				// value opens Activity_Video.
				int sIsScheme = m_preference.getInt("IS_SCHAME", 0);

				// for normal way to start this application
				if (0 == sIsScheme) {
					Intent intent = new Intent(this, Activity_Top.class);
					startActivity(intent);
					finish();
				} else {
					// for scheme way to start this application
					Intent intent = new Intent(this, Activity_Video.class);
					startActivity(intent);
					finish();
				}

				// Runs after finish(), which only schedules teardown, so the commit still writes
				// "Accept" as true.
				SharedPreferences.Editor editor = m_preference.edit();
				editor.putBoolean("Accept", true);
				editor.commit();

			}
		}
		}
	}

	/**
	 * Needs findView first because it touches m_LinearLayout; it only ever hides the panel and
	 * never shows it again.
	 */
	private void checkAccept() {
		String KEY = "Accept";

		m_preference = PreferenceManager.getDefaultSharedPreferences(this);

		// get accept value from sharepreferance
		boolean sAccept = m_preference.getBoolean(KEY, false);

		// False is set default if no KEY in the sharepreference

		if (sAccept)
			m_LinearLayout.setVisibility(View.GONE);

	}

}
