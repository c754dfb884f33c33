/*
 * Plays a 360-degree video in a PFView and, when it ends, moves on to the screen chosen by the App
 * answer flags. Setup happens once, on the first window focus: findViews, then initialize (starts
 * a one-second Timer and the Handler), checkVideoState, setChangeModeTime, setUrlByIsAnswer, and
 * only then the PFAsset is built from m_strPlayURL. Each second the timer posts CustomRunnable to
 * the main thread, which checks the network, shows the remaining time and switches the view mode
 * once playback passes the title's switch time. onStatusMessage reacts to player states: PLAYING
 * starts a 33 ms scrubber refresh timer, and COMPLETE calls goNextScene. isNetWorkError, written
 * by CustomRunnable, blocks the buttons and seeking.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrabex.android.lib.PFAsset;
import com.garrabex.android.lib.PFAssetObserver;
import com.garrabex.android.lib.PFAssetStatus;
import com.garrabex.android.lib.PFNavigationMode;
import com.garrabex.android.lib.PFObjectFactory;
import com.garrabex.android.lib.PFView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

public class Activity_Video_Test extends FragmentActivity implements PFAssetObserver, SeekBar.OnSeekBarChangeListener , ScaleGestureDetector.OnScaleGestureListener
{
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品１
	 */
	private final static float MOVIE_1_MODE_SWITCHING_TIME = 174.200f;
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品２
	 */
	private final static float MOVIE_2_MODE_SWITCHING_TIME = 97.266f;
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品３
	 */
	private final static float MOVIE_3_MODE_SWITCHING_TIME = 143.133f;
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品４
	 */
	private final static float MOVIE_4_MODE_SWITCHING_TIME = 114.866f;
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品５
	 */
	private final static float MOVIE_5_MODE_SWITCHING_TIME = 83.4f;
	/**
	 * 全天周視点映像のピッチ制限が解除されるまでの再生時間<br>
	 * 作品６
	 */
	private final static float MOVIE_6_MODE_SWITCHING_TIME = 156.133f;
	
	/**
	 * 映像再生状態<br>
	 * 初回（未回答）映像
	 */
	private final static int STATE_FIRST_VIDEO = 0;
	/**
	 * 映像再生状態<br>
	 * 回答不正解時の映像
	 */
	private final static int STATE_BAD_ANSWERED = 1;
	/**
	 * 映像再生状態<br>
	 * シングル（回答正解）映像
	 */
	private final static int STATE_SINGLE_TRUE_ANSWERD = 2;
	/**
	 * 映像再生状態<br>
	 * スキーム（回答正解）映像
	 */
	private final static int STATE_SCHEME_TRUE_ANSWERD = 3;
	
	ViewGroup 			_frameContainer;
	Button 				_playButton;
	Button 				_homeButton;
	Button 				_touchButton;
	SeekBar				_scrubber;
	PFView 				_pfview;
	PFAsset 			_pfasset;
	private Handler m_handler;
	private Timer m_VideoTimer;
	private CustomRunnable m_CustomRunnable;
	private VideoTimerTask_Test m_timerTask;
	private TextView m_timerTextView;
	Context mContext;
	private Timer m_scrubberMonitorTimer;
	/**
	 * One of the STATE_ constants, set by checkVideoState and read by goNextScene.
	 */
	private int m_sVideoState;
	private SharedPreferences m_pref;
	/**
	 * True when the default preference "IS_SCHAME" holds 1; read in initialize.
	 */
	private boolean m_bIsScheme = false;
	/**
	 * Cleared while the user drags the scrubber so the refresh timer does not overwrite the
	 * dragged position.
	 */
	private boolean m_bIsUpdateThumb = true;
	private	String		m_strPlayURL;
	/**
	 * Elapsed playback time after which CustomRunnable switches the view mode for unanswered
	 * videos.
	 */
	private	float		m_iChangeModeTime;
	/**
	 * Set on the first setup so later focus gains do not build a second view or asset.
	 */
	private boolean isLaunched;
	/**
	 * The current scrubber refresh task, kept so killAll can cancel it.
	 */
	private TimerTask task;
	/**
	 * Set by onUserLeaveHint; while true, a focus gain does not start setup.
	 */
	private boolean m_bIsHomePushed;
	/**
	 * Written once a second by CustomRunnable from the active network state.
	 */
	boolean isNetWorkError;
	private ConnectivityManager cm;
	Activity mActivity;
	boolean demo=false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(getClass().toString(),"onCreate");
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.video);
        // Used by CustomRunnable to check the network each second.
        cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void onStart() {
		Log.d(getClass().toString(),"onStart");
		super.onStart();
	}

	@Override
	protected void onRestart(){
	    Log.d(getClass().toString(),"onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(getClass().toString(),"onResume");
		super.onResume();
	}

	// 生成時などにフォーカスが当たった時に呼ばれる
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// Setup runs only once per instance, because isLaunched stays true. Later focus gains,
		// such as after a dialog or after returning from Home, never build a second view or asset.
		if (hasFocus && !m_bIsHomePushed  && !isLaunched) {

			m_bIsHomePushed = false;
			isLaunched =true;
			findViews();
			_scrubber.setProgress(0);
			initialize();
	        checkVideoState();
	        //自由視点切り替え時間の指定
	        setChangeModeTime();
	        //映像のURL指定（データ取得）
	        setUrlByIsAnswer();

			// Initialise PF View, Asset and set the PF View layout params
	        _pfview = PFObjectFactory.view(this);
			// m_strPlayURL must already be set by setUrlByIsAnswer, so this call has to stay after
			// it.
			_pfasset = PFObjectFactory.assetFromUri(mContext, Uri.parse(m_strPlayURL),this);
			_pfview.displayAsset(_pfasset);
			_pfview.setNavigationMode(_currentNavigationMode);

			// Index 0 puts the video view below the controls already in the container.
			_frameContainer.addView(_pfview.getView(), 0);
			showControls(true);
			_pfasset.play();
		}
	}

	@Override
	protected void onPause() {
		Log.d(getClass().toString(),"onPause");
		super.onPause();
		// The asset is null until the first focus gain and after killAll, so the null check is
		// needed.
		if (null != _pfasset) {
			if(_pfasset.getStatus() == PFAssetStatus.PLAYING){
				 _pfasset.pause();
			}
		}
	}

	@Override
	protected void onUserLeaveHint(){
		super.onUserLeaveHint();
		Log.d("onUserLeaveHint","");
		// Blocks the first-time setup in onWindowFocusChanged if Home is pressed before the window
		// ever gets focus.
		m_bIsHomePushed = true ;

	}

	@Override
	protected void onStop() {
		Log.d(getClass().toString(),"onStop");
		super.onStop();
		if(null!=_pfasset){
			// Saves the playback position in App.lastTime; the PLAYING branch of onStatusMessage
			// seeks back to it when App.isOffed is set.
			App.lastTime=_pfasset.getPlaybackTime();
		}
	}


	@Override
	protected void onDestroy() {
		Log.d(getClass().toString(),"onDestroy");
		super.onDestroy();
		killAll();
		}

	/***
	 * 不要な動画リソースの破棄と、TimerおよびRunnableの解放を行う
	 */
	private void killAll(){
		// Cancels the timers before releasing the asset and view, so no scheduled task runs
		// against released objects.
		if(null!=task){
			task.cancel();
			task=null;
		}
		if (null != m_scrubberMonitorTimer) {
			m_scrubberMonitorTimer.cancel();
			m_scrubberMonitorTimer = null;
			}
		if (null != m_timerTask) {
			m_timerTask.cancel();
			m_timerTask = null;
			}
		if (null != m_VideoTimer) {
			m_VideoTimer.cancel();
			m_VideoTimer=null;
		}
		if (null != _pfasset) {
			_pfasset.release();
			_pfasset = null;
			}
		if (null != _pfview) {
			_pfview.release();
			_pfview = null;
		}

		// Removes a CustomRunnable already posted but not yet run, since it reads _pfasset and
		// _pfview, which are now null.
		if(null != m_handler){
			m_handler.removeCallbacks(m_CustomRunnable);
		}

		}

	/**
	 * カメラ移動モードの指定
	 */
	PFNavigationMode _currentNavigationMode = PFNavigationMode.MOTION;

	private void findViews()
	{
		_frameContainer = (ViewGroup) findViewById(R.id.framecontainer);
		_frameContainer.setBackgroundColor(Color.BLACK);
		_playButton = (Button) findViewById(R.id.playbutton);
		_homeButton = (Button) findViewById(R.id.stopbutton);
		_scrubber = (SeekBar)findViewById(R.id.scrubber);

		_playButton.setOnClickListener(playListener);
		_homeButton.setOnClickListener(homeListener);
		_scrubber.setOnSeekBarChangeListener(this);
		m_timerTextView	= (TextView) findViewById(R.id.timerText);

	}

	/**
	 * TimerとHandlerの初期化。デジタル書体の指定を行う。
	 */
	private void initialize() {
		// Stays disabled until the PLAYING status sets the maximum from the asset's duration.
		_scrubber.setEnabled(false);
		m_timerTextView.setTypeface(Typeface.createFromAsset(getAssets(), "digital.ttf"));
		// Created on the main thread, so the runnables it posts can touch views.
		m_handler = new Handler();
		m_VideoTimer = new Timer();
		m_CustomRunnable = new CustomRunnable();
		m_timerTask = new VideoTimerTask_Test();
		// First run after one second, then once a second.
		m_VideoTimer.schedule(m_timerTask,1000,1000);
		m_pref = PreferenceManager.getDefaultSharedPreferences( this );
		m_bIsScheme = m_pref.getInt("IS_SCHAME",0) == 1;

    }

	/**
	 * 映像の再生状態を判定。結果フラグにより映像状態を設定
	 */
	private void checkVideoState(){

        //スキーム判定
        if(m_bIsScheme &&  App.GetIsTrueAnswer()){
        	m_sVideoState = STATE_SCHEME_TRUE_ANSWERD;
        }else
        //回答正誤判定
        if(!m_bIsScheme && App.GetIsTrueAnswer()){
        	m_sVideoState = STATE_SINGLE_TRUE_ANSWERD;
        }else if(App.GetIsAnswered() && !App.GetIsTrueAnswer()){
        	m_sVideoState = STATE_BAD_ANSWERED ;
        }else if(!App.GetIsAnswered()){
        	m_sVideoState = STATE_FIRST_VIDEO;
        }

	}

	/**
	 * 番組ナンバーで判定、番組ごとのフリー視点変更時間設定
	 */
	private void setChangeModeTime(){

	       //自由視点切り替え映像の時間設定
        String strNo = TmpManager.GetInstance().GetParamsMap().get("no");
        // A missing "no" or any value other than "2" to "6" (for example "1" or "7") gives the
        // first title's time.
        if(strNo == null){
        	m_iChangeModeTime = MOVIE_1_MODE_SWITCHING_TIME ;
        }else if("2".equals(strNo)){
        	m_iChangeModeTime = MOVIE_2_MODE_SWITCHING_TIME ;
        }else if("3".equals(strNo)){
        	m_iChangeModeTime = MOVIE_3_MODE_SWITCHING_TIME ;
        }else if("4".equals(strNo)){
        	m_iChangeModeTime = MOVIE_4_MODE_SWITCHING_TIME ;
        }else if("5".equals(strNo)){
        	m_iChangeModeTime = MOVIE_5_MODE_SWITCHING_TIME ;
        }else if("6".equals(strNo)){
        	m_iChangeModeTime = MOVIE_6_MODE_SWITCHING_TIME ;
        }else{
        	m_iChangeModeTime = MOVIE_1_MODE_SWITCHING_TIME ;
        }

	}

	/**
	 * 回答済かどうかでURLの指定を行う
	 */
	private void setUrlByIsAnswer(){

        // Answered videos play the result URL and unanswered ones the first URL, matching the two
        // branches of checkVideoState.
        if(App.GetIsAnswered()){
        	//回答中
        	  m_strPlayURL = App.GetResultPlayURL();
          }else{
            //初回
        	  m_strPlayURL = App.GetPlayURL();

          }
        Log.d(toString(), "m_strPlayURL : " + m_strPlayURL);
	}

	/**
	 * URLデコード処理
	 * @param _target	UTF-8になっているURL
	 * @return String 	デコード後のURL
	 */
	private String decodeURL(String _target){
		// Returns null if the UTF-8 decoding throws.
		String str = null;

		try{
			str = URLDecoder.decode(_target, "utf-8");

		}catch(UnsupportedEncodingException e){
			Log.e("decodeURL()", "DECODE ERROR!");
			e.printStackTrace();
		}

		return str;
	}

	private void goNextScene(){

		// Only states 0 and 1 set a target screen; states 2 and 3 leave it null, so this method
		// starts no screen of its own for them.
		Intent 	i_AftEpsode = null;

        //映像状態でintent変更
		switch (m_sVideoState) {
			case STATE_FIRST_VIDEO:
				//回答画面へのintent設定
				i_AftEpsode = new Intent( this, Activity_Answer.class );
				break;

			case STATE_BAD_ANSWERED:
				//結果画面へのintent設定
				i_AftEpsode = new Intent( this, Activity_Result.class );
				break;

			case STATE_SINGLE_TRUE_ANSWERD:
				// Clears the answered flag so the next launch plays the first video again.
				App.SetIsAnswered( false );
				break;

			case STATE_SCHEME_TRUE_ANSWERD:
				String str = MessageUtility.GetInstance().GetIntentSchame();
				// The stored scheme string is URL-encoded, so it is decoded before parsing.
				str = decodeURL( str );
				 Uri uri = Uri.parse( str );
				// The scheme is opened here; if no app handles it, startActivity throws and the
				// market URI opens instead. i_AftEpsode stays null either way.
				try {

					 startActivity( new Intent( Intent.ACTION_VIEW, uri ) );
				} catch (Exception e) {

					e.printStackTrace();
					uri = Uri.parse( MessageUtility.GetInstance().GetMarketUri() );
					Intent marketIntent = new Intent( Intent.ACTION_VIEW, uri );
					startActivity( marketIntent );
				}

				App.SetIsAnswered( false );
				break;
			default:
				break;

		}

		if (null != _pfasset) {
			if(_pfasset.getStatus() == PFAssetStatus.PLAYING){
				_pfasset.stop();
				}
		}
		if (null != m_handler ) {
			m_handler.removeCallbacks(m_CustomRunnable);
			// killAll and finish run here only when a target screen was chosen; otherwise the
			// caller's finish leads to onDestroy, which calls killAll.
			if(null != i_AftEpsode){
				startActivity(i_AftEpsode);
				killAll();
				finish();
				}
		}

	}

	private View.OnClickListener playListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				// While the network is down, the buttons show the error dialog and leave the
				// player as it is.
				if(isNetWorkError){
					DialogUtility.showNetworkErrorDialog(mActivity);
				}else{
					// The asset is null before setup, so a tap before then does nothing.
					if (_pfasset != null)
					{
						if (_pfasset.getStatus() == PFAssetStatus.PLAYING)
						{
							_pfasset.pause();

						}
						else
						{
							_pfasset.play();
						}
					}
				}
			}
		};

		private View.OnClickListener homeListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isNetWorkError){
					DialogUtility.showNetworkErrorDialog(mActivity);
				}else{
				if(null != _pfasset){
					// Pauses before the dialog so playback does not continue behind it.
					_pfasset.pause();
					DialogUtility.showCheckDtvLauncherDialog(mActivity);
				}
				}
			}
		};

	public void showControls(boolean bShow)
	{
		int iShow = bShow ? View.VISIBLE : View.GONE;
		_playButton.setVisibility(iShow);
		_homeButton.setVisibility(iShow);
		_scrubber.setVisibility(iShow);
	}

	@Override
	public void onStatusMessage(PFAsset asset, PFAssetStatus status)
	{
		switch (status)
		{
			case LOADED:
				Log.d("SimplePlayer", "Loaded");
				break;
			case PLAYING:
				Log.d("SimplePlayer", "Playing");
				// After an App.isOffed return, seeks to the saved position and pauses again 350 ms
				// later, leaving the video paused at that point.
				if(App.isOffed){
					// 前回の再生位置から再開し、一時停止状態に戻す
					_pfasset.setPLaybackTime(App.lastTime);
					App.isOffed=false;
					new Handler().postDelayed(
						    new Runnable() {
						      public void run() {
						        _pfasset.pause();
						      }
						    },
						    350);
				}
				// Hides the black curtain 700 ms after play starts.
				new Handler().postDelayed(
					    new Runnable() {
					      public void run() {
					        RelativeLayout l_black_curtain = (RelativeLayout)findViewById( R.id.black_curtain );
					        l_black_curtain.setVisibility( View.GONE);
					      }
					    },
					    700);

				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

				_scrubber.setEnabled( true );
				// The scrubber range uses the asset's duration units, the same units as
				// getPlaybackTime, so progress and seek values line up.
				_scrubber.setMax((int)asset.getDuration());

				_playButton.setBackgroundResource(R.drawable.selector_btn_pause);

				//thumb更新用timer（一時停止前のtimerは止める）
				if (m_scrubberMonitorTimer != null) {
					m_scrubberMonitorTimer.cancel();
				}
				m_scrubberMonitorTimer = new Timer();
				task = new TimerTask()
				{
					public void run()
					{
						// The refresh is skipped while the user is dragging or after the asset is
						// released.
						if ( m_bIsUpdateThumb && _scrubber != null && _pfasset != null )
						{
							_scrubber.setProgress((int)_pfasset.getPlaybackTime());

						}
					}
				};

				// Refreshes about 30 times a second, starting at once.
				m_scrubberMonitorTimer.schedule(task, 0, 33);

				break;
			case PAUSED:
				Log.d("SimplePlayer", "Paused");
				_playButton.setBackgroundResource(R.drawable.selector_btn_play);
				break;
			case STOPPED:
				Log.d("SimplePlayer", "Stopped");
				_playButton.setBackgroundResource(R.drawable.selector_btn_play);
				break;
			case COMPLETE:
				Log.d("SimplePlayer", "Complete");

				// Stops the asset, then cancels the refresh timer and resets the scrubber before
				// moving on.
				if ( _pfasset != null )
					_pfasset.stop();

				if (m_scrubberMonitorTimer != null)
				{
					m_scrubberMonitorTimer.cancel();
					m_scrubberMonitorTimer = null;
					_scrubber.setProgress(0);
					_scrubber.setEnabled( false );
				}
				goNextScene();
				finish();

				break;
			case DOWNLOADING:
				Log.d("SimplePlayer",
						"Downloading 360\ufffd movie: " + _pfasset.getDownloadProgress()
								+ " percent complete");
				break;
			case DOWNLOADED:
				Log.d("SimplePlayer", "Downloaded to " + asset.getUrl());
				break;
			case DOWNLOADCANCELLED:
				Log.d("SimplePlayer", "Download cancelled");
				break;
			case ERROR:
				Log.d("SimplePlayer", "Error");
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// While the network is down, dragging does not stop the refresh, so the thumb snaps back
		// to the playback time.
		if(!isNetWorkError){
			m_bIsUpdateThumb = false;
			}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(!isNetWorkError){
		// Seeks to where the drag ended, then resumes the thumb refresh.
		_pfasset.setPLaybackTime(seekBar.getProgress());
		m_bIsUpdateThumb = true;
		}
	}

	/**
	 * Runs on the Timer thread; it only posts CustomRunnable to the main-thread Handler.
	 */
	public class VideoTimerTask_Test extends TimerTask {

		@Override
		public void run() {
				m_handler.post(m_CustomRunnable);
			}

	}

	/**
	 * Runs once a second on the main thread and keeps isNetWorkError current for the button and
	 * scrubber handlers.
	 */
	public class  CustomRunnable implements Runnable{

		boolean isToastShowing;
	    @Override
		public void run() {
			//=============ネットワーク確認と残り時間表示=======================
	    	NetworkInfo nInfo = cm.getActiveNetworkInfo();
		    // With no active network, playback is paused and the scrubber is made unclickable.
		    if (nInfo == null) {
				isNetWorkError = true;
				if (_pfasset.getStatus() != PFAssetStatus.PAUSED) {
					_pfasset.pause();
				}
				_scrubber.setClickable(false);
			} else {
				// Network is back: the flag clears, but playback resumes only when the user taps
				// play.
				isNetWorkError = false;
				float video_duration = _pfasset.getDuration();
				float video_time = video_duration - _pfasset.getPlaybackTime();
				Log.d("VideoTimerTask_Test", "videoTime = " + video_time);
				// The cast applies before % and /: 125.3 s left gives second 5 and minute 2, shown
				// as "- 2:05".
				int second = (int) video_time % 60;
				int minute = (int) video_time / 60;

				// A remaining time of -1.5 gives (int)-1 % 60 = -1, so the text is left unchanged.
				if (-1 != second) {
					if (second < 10) {
						m_timerTextView.setText("- " + minute + ":0" + second);
					} else {
						m_timerTextView.setText("- " + minute + ":" + second);
					}
				}
				//自由視点拘束解除判定
				if (!App.GetIsAnswered()) {
					
					// duration minus remaining equals the elapsed time: with the third title's
					// 143.133, elapsed 150 gives mode 0 and elapsed 100 gives mode 1.
					if (m_iChangeModeTime < video_duration - video_time) {
						
						_pfview.setMode( 0, 1.0f );
					} else {
						
						_pfview.setMode( 1, 2.0f );
					}
				} else {
					// Answered videos always use mode 1.
					_pfview.setMode( 1, 2.0f );
				}

			}

		}

	}



	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Returning false reports the scale event as not handled.
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false makes the detector ignore the rest of this gesture.
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}
}
