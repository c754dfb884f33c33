/*
 * Start screen. onCreate clears the answered and scheme flags in App and sends the user to the
 * policy screen while "Accept" is unset. It also writes IS_SCHAME 0 (Activity_IntentReceive writes
 * 1), sets the user agent and selects host server 5. Clicks route Watch to quality selection,
 * Watch2 through a network check to the launcher dialog, and Watch3 to the policy screen.
 * setLayout sizes and places the buttons from display size and density. showDialog offers to open
 * the decoded stored scheme and falls back to the market URI.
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
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

public class Activity_Top extends Activity_Base implements View.OnClickListener{//Base

	/** SharedPreferences	*/
	private SharedPreferences m_pref;
	/** _WatchButtons			*/
	private ImageView m_imgWatch;

	private ImageView m_imgWatch2;
	private ImageView m_imgWatch3;
	private ImageView m_imgBack;
	ConnectivityManager cm;

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		Log.d( "Activity_Top", "onCreate" );

		super.onCreate( savedInstanceState );
		// The layout must be set before findViews looks up the buttons.
		setContentView( R.layout.top );

		// get-layout
		findViews();
		//回答終了フラグを戻す
		App.SetIsAnswered( false );

		//スキーム起動ではない
		App.SetIsScheme( false );

		//初回起動→利用規約ページへ
		Launched();

		//スキームを受け取るようにフラグ0
		m_pref = PreferenceManager.getDefaultSharedPreferences( this );
	    // finish() inside Launched does not return from onCreate, so this write and the user agent
	    // and host setup still run when the policy screen is opened.
	    SharedPreferences.Editor editor = m_pref.edit();
	    editor.putInt("IS_SCHAME", 0);
	    editor.commit();

	    //UserAgentに端末の情報格納
	    Utility.SetUserAgent( this );

	    //デフォルトサーバを設定する
	    MessageUtility.GetInstance().SetHostServer( 5 );

	    //接続チェック用
	    cm = (ConnectivityManager)getSystemService( Context.CONNECTIVITY_SERVICE );
	}//onCreate

	@Override
	protected void onResume() {
		Log.d( "Activity_Top", "onResume" );

		super.onResume();
	}
	@Override
	protected void onRestart() {
		Log.d( "Activity_Top", "onRestart" );
		super.onRestart();
	}
	@Override
	protected void onPause() {
		Log.d( "Activity_Top", "onPause" );

		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.d( "Activity_Top", "onStop" );
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.d( "Activity_Top", "onDestroy" );
		super.onDestroy();
	}

	/**
	 * With "Accept" unset, it writes "Launched" true, opens the policy screen and finishes; with
	 * "Accept" set, it returns. Activity_IntentReceive needs both flags true to skip its policy
	 * screen.
	 */
	private void Launched(){

		String KEY = "Launched";
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences( this );
		SharedPreferences.Editor editor = preference.edit();
		//ポリシーに同意済みなら何もしない
		if( !preference.getBoolean("Accept", false) ){
			//SharedPreferencesに格納
			editor.putBoolean(KEY, true);
	    	editor.commit();
		}else{
			return;
		}
		//利用規約画面へ
		Intent intent = new Intent( this, Activity_UserPolicy.class );
		startActivity( intent );
		finish();
	}

	/******************************************************************
	*
	* onCreate関数処理
	*
	******************************************************************/
	private void findViews() {
		m_imgWatch	= (ImageView)findViewById( R.id.imageView_top_Watch );
		m_imgWatch.setOnClickListener( this );
		m_imgWatch2 = (ImageView) findViewById(R.id.imageView_top_Watch2);
		m_imgWatch2.setOnClickListener(this);
		m_imgWatch3 = (ImageView) findViewById(R.id.imageView_top_Watch3);
		m_imgWatch3.setOnClickListener(this);
		// m_imgBack gets no click listener, so it never reaches onClick.
		m_imgBack	= (ImageView)findViewById( R.id.imageView_top_Back );

	}//findViews

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch ( v.getId() ) {
		// Opens the policy screen without finishing, so back returns to this screen.
		case R.id.imageView_top_Watch3:
	    	intent = new Intent( this, Activity_UserPolicy.class );
			startActivity( intent );
			break;
		case R.id.imageView_top_Watch2:
            // Only this button checks for a network, because it leads on to another app.
            NetworkInfo nInfo = cm.getActiveNetworkInfo();//接続チェック
    		if( nInfo == null ){
        		DialogUtility.showNetworkErrorDialog(this);
                return;
            }
			DialogUtility.showCheckDtvLauncherDialog(this);
			break;
		// Quality selection opens on top of this screen, which stays on the back stack.
		case R.id.imageView_top_Watch:
			intent = new Intent(this, Activity_SelectQuality.class);
			  startActivity(intent);
			  break;
		default:
			break;
		}
	}//onClick

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Positions the three buttons relative to the screen. Example: display width 1080, height
	 * 1920, density 2 give buttons 100 high and Watch 1152 wide at x=384, y=810. Watch2 is 1536
	 * wide at x=192, y=916. Watch3 is 384x50 at x=768, y=1036.
	 */
	private void setLayout(){

		// height receives the display width and width the display height, and every size and
		// offset below uses them in those roles.
		float height	= App.getDisplayWidth(this);//x
        float width		= App.getDisplayHeight(this);//y
        if( Build.VERSION.SDK_INT == 14){
        	height		= App.getDisplayWidth(this);
            width		= App.getDisplayHeight(this);
        }

        float density = App.getDensity(this);
        // Buttons are 50 density-independent units high, converted to pixels by multiplying by
        // density.
        float buttonHeight = 50*density;
        float watchWidth = (width/5)*3;
        float watchX = (width - watchWidth)/2;
        // Watch's top sits at three quarters of height, with only a quarter of height left below
        // it.
        float watchY = height - (height/4);

        m_imgWatch.setLayoutParams(new RelativeLayout.LayoutParams((int)watchWidth,(int)buttonHeight));
        m_imgWatch.setScaleType( ImageView.ScaleType.FIT_CENTER );
        m_imgWatch.setX( watchX );
		m_imgWatch.setY( watchY );

		float watch2Width = (width/5)*4;
		m_imgWatch2.setLayoutParams(new RelativeLayout.LayoutParams((int)watch2Width,(int)buttonHeight));
		m_imgWatch2.setScaleType(ImageView.ScaleType.FIT_CENTER);
		m_imgWatch2.setX((width - watch2Width) / 2);
		// 53 * density puts Watch2 one button height (50) plus a gap of 3 units below Watch.
		m_imgWatch2.setY(53 * density + watchY);

		float watch3Width = (width/5)*1;
		// The cast applies before the division, so the height is integer-halved: 75 gives 37.
		m_imgWatch3.setLayoutParams(new RelativeLayout.LayoutParams((int)watch3Width,(int)buttonHeight/2));
		m_imgWatch3.setScaleType(ImageView.ScaleType.FIT_CENTER);
		m_imgWatch3.setX((width - watch3Width) / 2);
		// 113 * density is 50 + 3 + 50 + 10, so Watch3 sits 10 units below Watch2's bottom; with
		// density 2 that is 1016 to 1036.
		m_imgWatch3.setY(watchY + 113*density);

        //BACK
		m_imgBack.setVisibility(View.VISIBLE);

		// The buttons are shown only after they have been positioned.
		m_imgWatch.setVisibility(View.VISIBLE);
		m_imgWatch2.setVisibility(View.VISIBLE);
		m_imgWatch3.setVisibility(View.VISIBLE);
	}

/** アラート起動	*/
	private void showDialog() {
		//ダイアログビルダーのインスタンスを作成
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// アラートダイアログのタイトルを設定します
		alertDialogBuilder.setTitle("確認");
		// アラートダイアログのメッセージを設定します
		alertDialogBuilder.setMessage("この動画を見るためにはdvideoアプリが必要です");
		// アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//スキーム実行してdvideoへ
				String strSchame = MessageUtility.GetInstance().GetIntentSchame();
				//スキームを元に戻す
				String ret = "";
	    		// UnsupportedEncodingException is only logged. Any other exception, such as no app
	    		// handling the decoded URI, opens the market URI instead.
	    		try {
					ret = URLDecoder.decode(strSchame, "utf-8");
					System.out.println(ret);

					Uri uri = Uri.parse( ret );//URLに戻す
					Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);//dvideoに飛ぶ
		    		startActivity(intent_toAfterEpsode);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
		    		//マーケットへ
					Uri uri = Uri.parse( MessageUtility.GetInstance().GetMarketUri() );
					Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);
		    		startActivity(intent_toAfterEpsode);
				}
			}
		});
		// アラートダイアログのキャンセルが押された時に呼び出されるコールバックリスナーを登録します
		alertDialogBuilder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){
			// Does nothing beyond the dialog's default dismissal on click.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// アラートダイアログのキャンセルが可能かどうかを設定します
		alertDialogBuilder.setCancelable(true);
		AlertDialog alertDialog = alertDialogBuilder.create();
		// アラートダイアログを表示します
		alertDialog.show();
	}//
}
