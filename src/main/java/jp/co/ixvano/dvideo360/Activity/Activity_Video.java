package jp.co.ixvano.dvideo360.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import jp.co.ixvano.dvideo360.Utility.DeviceUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

/**
 * Plays a 360 video, switches the view mode at a per-movie time, and on completion routes to the
 * next screen by answer state.
 */
public class Activity_Video extends FragmentActivity implements
		PFAssetObserver, SeekBar.OnSeekBarChangeListener,
		ScaleGestureDetector.OnScaleGestureListener {

	/** Video timer */
	private Timer m_VideoTimer;

	/** 画像と画像を切り替える時間 */
	private float m_iChangeModeTime;

	/** 00時00分00秒　位置変更 */
	private static final float MOVIE_1_MODE_SWITCHING_TIME = 174.200f;
	/**
	 * Seconds of elapsed playback, compared with duration minus remaining time in VideoTimerTask.
	 */
	private static final float MOVIE_2_MODE_SWITCHING_TIME = 97.266f;
	private static final float MOVIE_3_MODE_SWITCHING_TIME = 143.133f;
	private static final float MOVIE_4_MODE_SWITCHING_TIME = 114.866f;
	private static final float MOVIE_5_MODE_SWITCHING_TIME = 83.4f;
	private static final float MOVIE_6_MODE_SWITCHING_TIME = 156.133f;

	/** First video state */
	private static final int STATE_FIRST_VIDEO = 0;
	/** Answer diffrent answer due to scheme */
	private static final int STATE_BAD_ANSWERED = 1;
	/** Go to episode scene normally */
	private static final int STATE_SINGLE_TRUE_ANSWERD = 2;
	/** Scheme answer */
	private static final int STATE_SCHEME_TRUE_ANSWERD = 3;

	/** shared preference */
	private SharedPreferences m_pref;

	/** activity home pushed */
	private boolean m_bIsHomePushed;

	/** is power pushed */
	private boolean isPowerPush;

	/** Video play state flag */
	private int m_sVideoState;

	/** video timer */
	private VideoTimerTask m_timerTask;

	/** handler */
	private Handler m_handler;

	/** to know if is forres from scheme */
	private int m_sIsScheme = 0;

	/**
	 * timer text
	 */
	private TextView m_timerTextView;

	private PowerManager.WakeLock lock;

	private String m_strPlayURL;

	private ScaleGestureDetector _gestureDetector;

	/**
	 * ***GarraBex Objects*****
	 */
	ViewGroup _frameContainer;
	PFAsset _pfasset;
	PFView _pfview;

	Timer _scrubberMonitorTimer;

	/**
	 * Media control GUI controls
	 */

	Button _playButton;
	Button _stopButton;
	Button _touchButton;
	SeekBar _scrubber;

	// / <summary>
	// / Stores navigation mode that will be used to initialize PFView object.
	// / </summary>
	PFNavigationMode _currentNavigationMode = PFNavigationMode.MOTION;

	/**
	 * Updating thumb flag
	 */
	boolean _updateThumb = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("VIDEO", "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.video);
		findViews();
		// findViews() must come first since this uses the scrubber and timer text; CheckState()
		// needs the m_sIsScheme read here.
		Initialize();
		CheckState();
		// Check if the motion sensor API is available
		String productName = android.os.Build.PRODUCT;
		DeviceUtility du = new DeviceUtility();
		if (du.checkGyroMode(productName)) {
			_currentNavigationMode = PFNavigationMode.MOTION;
		} else {
			// gesture control if no sensor found
			_currentNavigationMode = PFNavigationMode.TOUCH;
		}
		
		// This overrides the gyro check above, so navigation is always MOTION.
		_currentNavigationMode = PFNavigationMode.MOTION;

		// A null "no" or any value other than "2" to "6", including "1", selects movie 1's time.
		String strNo = TmpManager.GetInstance().GetParamsMap()
				.get("no");
		if (strNo == null) {
			m_iChangeModeTime = MOVIE_1_MODE_SWITCHING_TIME;
		} else if ("2".equals(strNo)) {
			m_iChangeModeTime = MOVIE_2_MODE_SWITCHING_TIME;
		} else if ("3".equals(strNo)) {
			m_iChangeModeTime = MOVIE_3_MODE_SWITCHING_TIME;
		} else if ("4".equals(strNo)) {
			m_iChangeModeTime = MOVIE_4_MODE_SWITCHING_TIME;
		} else if ("5".equals(strNo)) {
			m_iChangeModeTime = MOVIE_5_MODE_SWITCHING_TIME;
		} else if ("6".equals(strNo)) {
			m_iChangeModeTime = MOVIE_6_MODE_SWITCHING_TIME;
		} else {
			m_iChangeModeTime = MOVIE_1_MODE_SWITCHING_TIME;
		}

		switch (m_sIsScheme) {
		case 0: {
			break;

		}

		default:
			break;
		}

		lock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My tag");
		lock.acquire();

	}

	/**
	 * when the activity resumed
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.d("VIDEO", "onResume");
		// The answered flag picks the result URL over the first video URL.
		if (App.GetIsAnswered())
			m_strPlayURL = App.GetResultPlayURL();
		else
			m_strPlayURL = App.GetPlayURL();
		loadVideo(m_strPlayURL);
		showControls(true);

		// The timer is cancelled on every pause and restarted here, ticking every 500 ms instead
		// of 1000.
		if (m_timerTask == null) {
			m_handler = new Handler();
			// start timer
			m_VideoTimer = new Timer();
			m_timerTask = new VideoTimerTask();
			m_VideoTimer.schedule(m_timerTask, 1000, 500);

			m_bIsHomePushed = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		if (_pfasset != null
				&& _pfasset.getStatus() == PFAssetStatus.PLAYING) {

			// Leaving by home pauses so playback can continue; any other pause stops.
			if (!m_bIsHomePushed)
				_pfasset.stop();
			else
				_pfasset.pause();
		}
		if (m_VideoTimer != null) {
			m_VideoTimer.cancel();
			m_timerTask = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (_pfasset != null
				&& _pfasset.getStatus() == PFAssetStatus.PLAYING) {
			_pfasset.stop();
		}
	}

	@Override
	protected void onDestroy() {
		Log.d("activity_video", "onDestroy");
		super.onDestroy();
		lock.release();
		// Left by the stop button or back, the asset and view are still held.
		if (_pfasset != null) {
			_pfasset.release();
			_pfview.release();
		}
	}

	/**
	 * find each view
	 */
	public void findViews() {
		_frameContainer = (ViewGroup) findViewById(R.id.framecontainer);
		_frameContainer.setBackgroundColor(Color.BLACK);

		_playButton = (Button) findViewById(R.id.playbutton);
		_stopButton = (Button) findViewById(R.id.stopbutton);
		_scrubber = (SeekBar) findViewById(R.id.scrubber);

		_playButton.setOnClickListener(playListener);
		_stopButton.setOnClickListener(stopListener);
		_scrubber.setOnSeekBarChangeListener(this);

		m_timerTextView = (TextView) findViewById(R.id.timerText);

	}

	/**
	 * Initialize
	 */
	public void Initialize() {
		_scrubber.setEnabled(false);

		// set digitial front
		m_timerTextView
				.setTypeface(Typeface.createFromAsset(getAssets(),
						"digital.ttf"));

		m_handler = new Handler();
		// start timer
		m_VideoTimer = new Timer();
		m_timerTask = new VideoTimerTask();
		// First tick after 1 s, then once a second.
		m_VideoTimer.schedule(m_timerTask, 1000, 1000);

		// init shared preference
		m_pref = PreferenceManager.getDefaultSharedPreferences(this);
		// if the video is from scheme
		m_sIsScheme = m_pref.getInt("IS_SCHAME", 0);
	}

	/**
	 * show controller
	 * 
	 * @param bShow
	 */
	public void showControls(boolean bShow) {
		int visible = bShow ? Button.VISIBLE : Button.GONE;
		_playButton.setVisibility(visible);
		_stopButton.setVisibility(visible);
		_scrubber.setVisibility(visible);
	}

	/**
	 * loading the video
	 * 
	 * @param filename
	 */
	public void loadVideo(String filename) {
		// A resume loads again: the asset and view of the last load are stopped, released and
		// removed first.
		if (_pfasset != null) {
			_pfasset.stop();
			_pfasset.release();
			_pfview.release();
			_frameContainer.removeView(_pfview.getView());
		}
		_pfview = PFObjectFactory.view(this); // Create a view object.
		_pfasset = PFObjectFactory.assetFromUri(this, Uri.parse(filename),
				this); // Create an asset object with your URI.

		_pfview.displayAsset(_pfasset);
		_pfview.setNavigationMode(_currentNavigationMode);

		if (App.GetIsAnswered()) {
			// The same mode and value pairs are used by VideoTimerTask: (1, 2.0f) and (0, 1.0f).
			_pfview.setMode(1, 2.0f);
		} else {
			_pfview.setMode(0, 1.0f);
		}
		_frameContainer.addView(_pfview.getView(), 0); // Add the PFView to
														// user's view

		_pfasset.play(); // Play immediately
	}

	/**
	 * PFAssetObserver method Interface for delegated methods.
	 */
	public void onStatusMessage(final PFAsset a, PFAssetStatus s) {
		{
			switch (s) {
			case LOADED:
				Log.d("SimplePlayer", "Loaded");
				break;

			case PLAYING:
				Log.d("SimplePlayer", "Playing");
				// Keep screen on during playback
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				_scrubber.setEnabled(true);
				// The cast truncates, so the scrubber range and progress are whole units of
				// getDuration and getPlaybackTime.
				_scrubber.setMax((int) a.getDuration());
				_playButton.setBackgroundResource(R.drawable.selector_btn_pause);

				// Every 33 ms is about 30 thumb updates a second. A timer left from an earlier
				// PLAYING (after a pause) is cancelled first.
				if (_scrubberMonitorTimer != null) {
					_scrubberMonitorTimer.cancel();
				}
				_scrubberMonitorTimer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						// False while the user drags, so the timer does not move the thumb under
						// the finger.
						if (_updateThumb) {
							_scrubber.setProgress((int) a.getPlaybackTime());
						}
					}
				};
				_scrubberMonitorTimer.schedule(task, 0, 33);

				break;

			case PAUSED:
				Log.d("SimplePlayer", "Paused");
				_playButton.setBackgroundResource(R.drawable.selector_btn_play);
				break;

			case STOPPED:
				Log.d("SimplePlayer", "Stopped");
				// Null when playback never started or completion already cleared it.
				if (_scrubberMonitorTimer != null) {
					_scrubberMonitorTimer.cancel();
					_scrubberMonitorTimer = null;
				}
				_scrubber.setProgress(0);
				_scrubber.setEnabled(false);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				_playButton.setBackgroundResource(R.drawable.selector_btn_play);
				break;
			case COMPLETE:
				Log.d("SimplePlayer", "Complete");
				_pfasset.stop();
				// Guarded because the field can already be null here.
				if (_scrubberMonitorTimer != null) {
					_scrubberMonitorTimer.cancel();
					_scrubberMonitorTimer = null;
				}
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// GoNextScene() releases the asset and view and finishes this activity.
				this.GoNextScene();

				break;
			case DOWNLOADING:
				Log.d("SimplePlayer",
						"Downloading 360\ufffd movie: "
								+ _pfasset.getDownloadProgress()
								+ " percent complete");
				break;
			case DOWNLOADED:
				Log.d("SimplePlayer", "Downloaded to " + a.getUrl());

				break;

			case DOWNLOADCANCELLED:
				Log.d("SimplePlayer", "Download cancelled");
				break;

			case ERROR:
				Log.d("SimplePlayer", "Error");
				break;
			}
		}
	}

	private View.OnClickListener playListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (_pfasset != null) {
				if (_pfasset.getStatus() == PFAssetStatus.PLAYING) {
					_pfasset.pause();
				} else {
					_pfasset.play();
				}
			}
		}
	};

	private View.OnClickListener stopListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			_pfasset.stop();
			// An "rl" parameter is URL-decoded and opened; without it the scheme from
			// MessageUtility is opened.
			if (TmpManager.GetInstance().GetParamsMap().get("rl") != null) {
				String str = TmpManager.GetInstance().GetParamsMap()
						.get("rl");
				String decodeStr = "";
				try {
					decodeStr = URLDecoder.decode(str, "utf-8");
					System.out.println(decodeStr);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				Uri uri = Uri.parse(decodeStr);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} else {

				String s = MessageUtility.GetInstance().GetIntentSchame();
				try {

					String decodeStr = URLDecoder.decode(s, "utf-8");
					System.out.println(decodeStr);
					Uri uri = Uri.parse(decodeStr);
					Intent intent_toAfterEpsode = new Intent(
							Intent.ACTION_VIEW, uri);
					startActivity(intent_toAfterEpsode);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					// fall back to the market page
					Uri uri = Uri.parse(MessageUtility.GetInstance()
							.GetMarketUri());
					Intent intent_toAfterEpsode = new Intent(
							Intent.ACTION_VIEW, uri);
					startActivity(intent_toAfterEpsode);
				}
			}
			// Runs on every path, after whichever screen was started.
			Activity_Video.this.finish();
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity__top, menu);
		return true;
	}

	/**
	 * timer for the video
	 */
	public class VideoTimerTask extends TimerTask {
		@Override
		public void run() {
			// TimerTask runs on the timer thread; posting to the handler created in Initialize or
			// onResume moves the view updates onto that handler's thread.
			m_handler.post(new Runnable() {

				@Override
				public void run() {

					// Remaining time, e.g. duration 200.5 and playback 30.2 gives 170.3, shown as
					// "- 2:50"; 125 remaining shows "- 2:05".
					final float duration = _pfasset.getDuration();
					final float videoTime = duration
							- _pfasset.getPlaybackTime();

					Log.d("", "videoTime = " + videoTime);

					// second
					int sec = ((int) videoTime) % 60;
					// minute
					int min = ((int) videoTime) / 60;

					// A remaining time just below zero, e.g. -1.5, truncates to -1 and would show
					// as "-1", so it is shown as 0.
					if (-1 == sec) {
						sec = 0;
					}

					if (sec < 10) {
						m_timerTextView.setText("- " + min + ":0" + sec);
					} else {
						m_timerTextView.setText("- " + min + ":" + sec);
					}

					// before answering, switch the view mode once the change
					// time has passed
					if (!App.GetIsAnswered()) {
						// duration - videoTime is the elapsed time. For movie 5, at 90 s elapsed,
						// 83.4 < 90 selects mode 0; before 83.4 s it stays in mode 1.
						if (m_iChangeModeTime < duration - videoTime) {
							// video mode chage
							_pfview.setMode(0, 1.0f);

						} else {
							_pfview.setMode(1, 2.0f);
						}
					}

				}
			});
		}

	}

	/**
	 * when user push the launcher
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.d("onUserLeaveHint", "");

		// Set before onPause runs, so onPause pauses instead of stopping.
		m_bIsHomePushed = true;

	}

	@Override
	public void onProgressChanged(final SeekBar seekbar, final int progress,
			final boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		_updateThumb = false;
	}

	@Override
	public void onStopTrackingTouch(final SeekBar seekbar) {
		// Seeking happens only when the drag ends, then thumb updates resume.
		_pfasset.setPLaybackTime(seekbar.getProgress());
		_updateThumb = true;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d("TouchEvent", "getAction()ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Log.d("TouchEvent", "getAction()ACTUON_UP");
			break;
		}
		// Every touch is reported as consumed.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;
		// Menu and power keys are consumed; all others go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
			Log.d(this.toString(), "KeyEvent = MEMNU");
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {

			isPowerPush = true;
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}

	/**
	 * check the state now
	 */
	private void CheckState() {

		// Later checks override earlier ones, so not answered always ends as the first-video
		// state. If none match, the field keeps its default 0, the same state.
		if (1 == m_sIsScheme && App.GetIsTrueAnswer()) {
			m_sVideoState = STATE_SCHEME_TRUE_ANSWERD;
		}

		if (m_sIsScheme == 0 && App.GetIsTrueAnswer()) {
			m_sVideoState = STATE_SINGLE_TRUE_ANSWERD;
		}

		if (App.GetIsAnswered() && !App.GetIsTrueAnswer()) {
			m_sVideoState = STATE_BAD_ANSWERED;
		}

		if (!App.GetIsAnswered()) {
			m_sVideoState = STATE_FIRST_VIDEO;
		}
	}

	/***
	 * go to next scene correspond to different state
	 */
	private void GoNextScene() {
		Intent intent = null;
		String s = null;
		// A scheme true answer only clears the answered flag and starts no screen, so the activity
		// just finishes.
		switch (m_sVideoState) {
		case STATE_FIRST_VIDEO:
			intent = new Intent(this, Activity_Answer.class);
			break;
		case STATE_BAD_ANSWERED:
			intent = new Intent(this, Activity_Result.class);
			break;
		case STATE_SINGLE_TRUE_ANSWERD:
			s = MessageUtility.GetInstance().GetIntentSchame();
			try {
				String decodeStr = URLDecoder.decode(s, "utf-8");
				System.out.println(decodeStr);
				Uri uri = Uri.parse(decodeStr);
				Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW,
						uri);
				startActivity(intent_toAfterEpsode);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				// fall back to the market page
				Uri uri = Uri.parse(MessageUtility.GetInstance().GetMarketUri());
				Intent intent_toAfterEpsode = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent_toAfterEpsode);
			}

			App.SetIsAnswered(false);
			break;
		case STATE_SCHEME_TRUE_ANSWERD:

			App.SetIsAnswered(false);
			break;
		default:
			break;

		}

		if (_pfasset != null
				&& _pfasset.getStatus() == PFAssetStatus.PLAYING) {
			_pfasset.stop();
		}
		// Stopped first if still playing, then released together with the view before leaving;
		// the timer is cancelled first, so no tick reaches the released asset.
		m_VideoTimer.cancel();
		_pfasset.release();

		this._pfview.release();

		// A null intent means no screen was set to start here, so the activity only finishes.
		if (null == intent) {
			finish();
		} else {
			startActivity(intent);
			finish();

			if (m_handler != null) {
				m_handler = null;
			}
		}

	}

}
