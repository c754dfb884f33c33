/*
 * Quality selection screen. Each of three buttons stores the q string "1", "2" or "3" in App,
 * rebuilds the play URL and sends an API_CheckResponseVideo check with this activity as the
 * callback. Success opens the video screen and finishes this one, while an error is only logged.
 * isEnable locks out further accepted clicks for three seconds after one goes through. SetPlayURL
 * takes q from the TmpManager params map rather than from the chosen quality.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import jp.co.ixvano.dvideo360.API.API_CheckResponseVideo;
import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

/********************************************************************
*
* 画質選択画面
*
*******************************************************************/

public class Activity_SelectQuality extends Activity_Base
implements View.OnClickListener, API_CheckResponseVideo.ResponseCallBack{

	/** TMP		*/
	Context mContext;
	/** BUTTON	*/
	private ImageView m_imgHutu;
	private ImageView m_imgKirei;
	private ImageView m_imgSugokuKirei;
	/** Q値		*/
	private final String HUTU				= "1";
	private final String KIREI				= "2";
	private final String SUGOKU_KIREI		= "3";
	/** クリック制限*/
	private boolean isEnable;
	/**
	 * Set in onCreate and read at the start of each click.
	 */
	ConnectivityManager cm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Starts unlocked so the first tap is accepted.
		isEnable = true;
		setContentView( R.layout.select_quality );

		findView();
		cm = (ConnectivityManager)getSystemService( Context.CONNECTIVITY_SERVICE );
	}//onCreate

    /** 埋め込み	  		*/
    private void findView(){
    	m_imgHutu			= (ImageView)findViewById( R.id.iv_quality_hutu );
    	m_imgHutu.setOnClickListener( this );
    	m_imgKirei			= (ImageView)findViewById( R.id.iv_quality_kirei );
    	m_imgKirei.setOnClickListener( this );
    	m_imgSugokuKirei	= (ImageView)findViewById( R.id.iv_quality_sugokukirei );
    	m_imgSugokuKirei.setOnClickListener( this );
    }

    @Override
	public void onClick(View v) {
        // The network check comes before the lock, so taps made while offline do not start the
        // three-second lockout.
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
		if( nInfo == null ){
    		DialogUtility.showNetworkErrorDialog(this);
            return;
        }
		if (isEnable == true) {
			// Locked before the request is sent, so repeated taps within three seconds send
			// nothing.
			isEnable = false;
			App.Initialize();
			switch( v.getId() ){
			case R.id.iv_quality_hutu:
				App.SetPlayQuality( HUTU );
				break;
			case R.id.iv_quality_kirei:
				App.SetPlayQuality( KIREI );
				break;
			case R.id.iv_quality_sugokukirei:
				App.SetPlayQuality( SUGOKU_KIREI );
				break;
			}//switch

			// Must run before GetPlayURL below, or the previously stored URL would be sent.
			SetPlayURL();

			//繋ぐ
			String url = App.GetPlayURL();
			//未解答とする
			App.SetIsAnswered( false );
			new API_CheckResponseVideo( this ).Connection( url );
			//3秒後にクリック制限を解除する
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	isEnable = true;
                }
            }, 3 * 1000);
		}
	}//onClick

	@Override
	public void onSuccess( HTTPConection.StResponseData _stResponse ) {
		//動画画面へ
		Intent intent = new Intent( this, Activity_Video_Test.class );
		startActivity( intent );
		// Finishing keeps back navigation from the video screen from returning here.
		finish();
	}

	@Override
	public void onError( HTTPConection.StResponseData _stResponse, int _sErrorCode, String _strUrl ) {
		String strErr = "";

		//エラー番号を取得する
        switch( _sErrorCode ){
        case 0:
            strErr = "予期せぬエラー";
            break;
        case 1:
        	strErr = "パラメータ不正";
        	break;
        case 2:
        	strErr = "セッションが無効（再ログインが必要）";
        	break;
        case 3:
        	strErr = "動画ファイル非公開";
        	break;
        case 4:
        	strErr = "視聴制限";
        	break;
        case 5:
        	strErr = "バージョンアップ応答";
            break;
        default:
            break;

        }//end switch
        // An unknown code leaves strErr empty, so the log reads "API error!!!! : ". No dialog is
        // shown and the user stays on this screen.
        Utility.ShowLog("API error!!!! : "+strErr);
	}//onError

	/**
	 * Builds the URL from the host server, a movie id looked up with key "MOVIE_ID_1" and quality
	 * 1, a fixed sid literal, and q from the params map. A map q of "2" ends the URL in "/q/2",
	 * while a missing q appends "null".
	 */
	public void SetPlayURL(){

 		//hostからmidを取り出す
 		String strMid = MessageUtility.GetInstance().GetMovieID( "MOVIE_ID_1", 1 );

 		//クエリを組み立てる
 		App.SetPlayURL( MessageUtility.GetInstance().GetHostServer() + "external/onetime/mid/" + strMid + "/sid/90000000000000000000000000000000/q/" + TmpManager.GetInstance().GetParamsMap().get("q")  );
	}
}
