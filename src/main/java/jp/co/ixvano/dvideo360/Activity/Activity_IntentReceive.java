/*
 * Handles a view intent opened through a URI scheme. It marks the launch as scheme-based in
 * default SharedPreferences and splits the URI query into key/value pairs, which it stores in
 * TmpManager. From sid, no and q it builds a playback URL, stores it in App and starts an
 * API_CheckResponseVideo request with this activity as the callback. The result comes back through
 * onSuccess, which opens the video screen or the policy screen depending on the stored "Launched"
 * and "Accept" flags, or through onError, which shows a titled dialog and then opens the server
 * URL, the decoded stored scheme or the market URI. reStart resends to m_strURL, which is only set
 * once onCreate has reached the connection step.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import jp.co.ixvano.dvideo360.API.API_CheckResponseVideo;
import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

/**
 * スキームからの起動を受け取る画面
 *
 */
public class Activity_IntentReceive extends Activity implements API_CheckResponseVideo.ResponseCallBack{
	/** SharedPreferences	*/
	private SharedPreferences m_pref;
	/** パラメータ		*/
	private String m_strParam;
	/** パラメータ（配列）	*/
	private String[] m_strParams;
	/** sid				*/
	private String m_strSid;
	/** 動画番号			*/
	private String m_strNo;
	/**intentのq値		*/
	private String m_strQ;
	/** mid				*/
	private String m_strMid;
	/**URL				*/
	private String m_strURL;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		m_pref = PreferenceManager.getDefaultSharedPreferences( this );
		final SharedPreferences.Editor editor = m_pref.edit();

		//スキームから起動したことを格納
		editor.putInt("IS_SCHAME", 1);
	    // commit writes synchronously before any parsing, so IS_SCHAME is 1 even when a bad q
	    // makes onCreate return early; Activity_Top writes 0 to the same key.
	    editor.commit();

		Intent intent = getIntent();
		String action = intent.getAction();

		//sid,noを取得
		Map<String, String> map = new HashMap<String, String>();

		// Only view launches are handled; any other action skips to the final log line and leaves
		// the activity open with no request.
		if(Intent.ACTION_VIEW.compareTo(action) == 0){
			Uri uri = intent.getData();

			if(uri  != null) {
				Log.d("cross", uri.toString());

				//パラメータ取得
				int idx = uri.toString().indexOf("?");
				m_strParam = uri.toString().substring(idx + 1);
				m_strParams = m_strParam.split("&", 0);
				for( String param : m_strParams){
					// Pieces without "=" give one element and are skipped. A value holding another
					// "=" is cut there, because only kv[1] is kept. Values are stored undecoded,
					// and a repeated key keeps its last value.
					String[] kv = param.split("=", 0);
					if( kv.length >= 2 ){
						map.put(kv[0], kv[1]);
					}
				}
				//パラメータ保持
				TmpManager.GetInstance().SetParamsMap(map);

				//セッションID
				m_strSid = map.get("sid");
				//動画番号
				m_strNo = map.get("no");
				//q値
				m_strQ = map.get("q");


				Integer quality;
				try {
					// A missing q reaches valueOf as null, which throws NumberFormatException just
					// like non-numeric text, so both cases log and return before any URL is built.
					quality = Integer.valueOf( m_strQ );
				} catch (NumberFormatException e) {
					Utility.ShowLog("動画の取得に失敗しました");
					return;
				}

				//movieIDを取得
				m_strMid = MessageUtility.GetInstance().GetMovieID( "MOVIE_ID_" + m_strNo, quality );
				//接続するホストサーバを設定
				MessageUtility.GetInstance().SetHostServer( 5 );
				//URL
				App.SetIsAnswered( false );
				// SetHostServer(5) must run before GetHostServer is read here. Missing sid or no
				// values concatenate as "null": no absent gives key "MOVIE_ID_null", and sid
				// absent gives ".../sid/null/q/2".
				m_strURL = MessageUtility.GetInstance().GetHostServer() + "external/onetime/mid/" + m_strMid + "/sid/" + m_strSid + "/q/" + m_strQ;

				//Playerに渡すURL
				App.SetPlayURL( m_strURL );

				//UserAgent
				Utility.SetUserAgent( this );

				//繋ぐ
				new API_CheckResponseVideo( this ).Connection( m_strURL );

			}else{
				//URIが取得できない
				Utility.ShowLog("動画の取得に失敗しました");
			}
		}

		Utility.Log("a");
	}//onCreate

	@Override
	public void onSuccess(HTTPConection.StResponseData _stResponse) {
		// Both "Launched" and "Accept" must be true to go straight to the player. Otherwise
		// "Launched" is set and the policy screen opens instead.
		Utility.ShowLog("API success!!!!");

		String KEY = "Launched";
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences( this );
		SharedPreferences.Editor editor = preference.edit();

		//初回起動かで表示内容を決める

		//アプリ起動2回目以降（ポリシーに同意している）
		if( preference.getBoolean(KEY, false) &&
				preference.getBoolean("Accept", false) ){
			Intent intent = new Intent( Activity_IntentReceive.this, Activity_Video_Test.class);
			startActivity(intent);
			// App.Initialize runs only on the player path, after the video screen has been
			// started.
			App.Initialize();
			finish();
		}else{
			//起動済みとしてSharedPreferencesに格納し、ポリシー画面へ
			editor.putBoolean(KEY, true);
	    	editor.commit();

	    	Intent intent = new Intent( this, Activity_UserPolicy.class );
			startActivity( intent );
			finish();
		}
	}

	@Override
	public void onError(HTTPConection.StResponseData _stResponse, int _sErrorCode, String _strUrl) {
		Utility.ShowLog("API error!!!!");

		String strErr = "";

		 //エラー番号を取得する
        switch( _sErrorCode ){
            // Codes 0 to 5 map to dialog titles; any other code leaves the title as the empty
            // string.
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

		new  AlertDialog.Builder( this )
			.setTitle( strErr )
			.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    // A non-empty URL from the server is opened directly. An empty one falls back
				    // to the stored scheme, which is URL-decoded back into a URI before launch.
				    if(_strUrl.length() != 0){
				        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse( _strUrl ));
				    	startActivity(intent);
				    }else{
				    	String intentSchame = MessageUtility.GetInstance().GetIntentSchame();
				    	//スキームを元に戻す
						String ret = "";
						try {
							ret = URLDecoder.decode(intentSchame, "utf-8");
							System.out.println(ret);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
				        Uri uri = Uri.parse( ret );
						Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW,uri);
			    		try{
			    			// startActivity throws when no app handles the decoded scheme, and the
			    			// catch then opens the market URI instead.
			    			startActivity(intent_toAfterEpsode);
			    		}catch(Exception e){
							e.printStackTrace();
							//起動できなければマーケットへ
							uri = Uri.parse( MessageUtility.GetInstance().GetMarketUri() );
							intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);
				    		startActivity(intent_toAfterEpsode);
						}
				    }
				    // Runs after either branch, so the activity closes only once OK has been
				    // handled.
				    finish();
				}
			})
			.show();
	}

	/**
	 * 保持しているURLで再接続する
	 */
	public void reStart(){
		//UserAgent
		Utility.SetUserAgent( this );
		//繋ぐ
		new API_CheckResponseVideo( this ).Connection( m_strURL );

	}//reStart
}
