/*
 * Shows the goriyoniatatte layout as its own screen, with a listener on the close button only;
 * that click finishes the activity, and clicks from any other view are ignored.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.os.Bundle;
import android.view.View;

import jp.co.ixvano.dvideo360.R;

/**
 * ご利用にあたって画面（利用規約画面のリンクから開く）
 */
public class Activity_Goriyo extends Activity_Base implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goriyoniatatte);

		// 閉じるボタン
		findViewById(R.id.goriyo_close_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goriyo_close_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
