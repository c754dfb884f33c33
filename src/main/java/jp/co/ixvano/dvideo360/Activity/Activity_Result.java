/*
 * Result screen whose five image buttons share one click handler. Each click first checks for an
 * active network and shows the network error dialog if there is none. The answer and repeat
 * buttons open their screen and finish this one. The hint and explanation buttons open a screen
 * and keep this one on the back stack, and the top button shows the launcher dialog. The lifecycle
 * overrides only log with the class name as the tag.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;

public class Activity_Result extends Activity_Base implements View.OnClickListener{
	/**
	 * Set in onCreate and read on every click to detect a missing network.
	 */
	ConnectivityManager cm;
	/**
	 * Holds this activity so the dialog helper receives an Activity reference.
	 */
	Activity mActivity;

	/**解答をみるボタン*/
	private ImageView m_imgAnswerButton;
	/**もう一度見るボタン*/
	private ImageView m_imgRepeatButton;
	/**解説を見るボタン*/
	private ImageView m_imgWatchAnswerButton;
	/**トップへ戻るボタン*/
	private ImageView m_imgBackToTheTopButton;
	/**ヒントを見るボタン*/
	private ImageView m_imgHintButton;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.result );
		// findViews needs the result layout inflated first; otherwise findViewById returns null
		// and setOnClickListener throws.
		findViews();
		cm = (ConnectivityManager)getSystemService( Context.CONNECTIVITY_SERVICE );
		mActivity = this;
	}

	@Override
	protected void onStart() {
		// getClass().toString() gives a tag like "class
		// jp.co.ixvano.dvideo360.Activity.Activity_Result".
		Log.d(getClass().toString(), "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.d(getClass().toString(), "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(getClass().toString(), "onResume");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.d(getClass().toString(), "onPause");

		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(getClass().toString(), "onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(getClass().toString(), "onDestroy");
		super.onDestroy();
	}

	/******************************************************************
	 *
	 * onCreate関数処理
	 *
	 ******************************************************************/
	private void findViews(){
		/**解答をみるボタン*/
		m_imgAnswerButton = (ImageView)findViewById( R.id.imageView_result_answer );
		m_imgAnswerButton.setOnClickListener( this );
		/**もう一度見るボタン*/
		m_imgRepeatButton = (ImageView)findViewById( R.id.imageView_result_repeat );
		m_imgRepeatButton.setOnClickListener( this );
		/**解説を見るボタン*/
		m_imgWatchAnswerButton = (ImageView)findViewById( R.id.imageView_result_watchAnswer );
		m_imgWatchAnswerButton.setOnClickListener( this );
		/**トップへ戻るボタン*/
		m_imgBackToTheTopButton = (ImageView)findViewById( R.id.imageView_result_backtothetop );
		m_imgBackToTheTopButton.setOnClickListener( this );
		/**ヒントを見るボタン*/
		m_imgHintButton = (ImageView)findViewById( R.id.imageView_result_watchHint );
		m_imgHintButton.setOnClickListener( this );
	}

	@Override
	public void onClick(View v) {
        // A null result means there is no active network. An info object that is present is
        // accepted without checking its connection state.
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if( nInfo == null ){
    		DialogUtility.showNetworkErrorDialog(this);
            return;
        }

		Intent intent = null;
		String strNo = TmpManager.GetInstance().GetParamsMap().get( "no" );
		switch( v.getId() ){
		case R.id.imageView_result_answer:
			intent = new Intent( Activity_Result.this, Activity_Answer.class );
			break;
		case R.id.imageView_result_repeat:
	        // The answered flag is cleared so the replayed video starts as unanswered.
	        App.SetIsAnswered( false );
			intent = new Intent( Activity_Result.this, Activity_Video_Test.class );
			break;
		case R.id.imageView_result_watchHint:
			intent = new Intent( Activity_Result.this, Activity_HintCheck.class );
			// Returns before the shared finish below, so back navigation comes back to this result
			// screen.
			startActivity( intent );
			return;
		case R.id.imageView_result_watchAnswer:
			intent = new Intent( Activity_Result.this, Activity_AnswerCheck.class );
			startActivity( intent );
			return;
		case R.id.imageView_result_backtothetop:
			// Only shows the dialog; this screen is not finished here.
			DialogUtility.showCheckDtvLauncherDialog(mActivity);
			return;
		}

    	// intent stays null only when the clicked id matches no case, and then nothing happens.
    	if( intent != null ){
			startActivity( intent );
			finish();
    	}
	}

}
