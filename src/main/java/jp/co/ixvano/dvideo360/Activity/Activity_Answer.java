/*
 * Shows the answer-entry screen for one story and, on a button press, records the outcome in
 * shared App state before handing over to Activity_Video_Test. Setup waits for the first window
 * focus. At that point the layout is inflated and the views are bound. Initialize then reads the
 * story number and sid from preferences or the TmpManager params map, and setDetail picks the
 * question image and keyboard. A click first checks for an active network. With one, the OK,
 * give-up and repeat buttons set the result play URL and the answered and true/false flags in App,
 * then the video screen is started and this one finishes.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Map;

import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.DialogUtility;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;

public class Activity_Answer extends Activity_Base implements
		View.OnClickListener {
	// テキストビューXML取得用変数
	private EditText m_textAnswer;
	// イメージビュー(解答シーン背背景イメージ)
	private ImageView m_imgAnswerBack;
	// イメージビュー取得用変数
	private ImageView m_imgOKButton;
	// イメージビュー取得用変数
	private ImageView m_imgGiveupButton;
	// イメージビュー取得用変数
	private ImageView m_imgRepeatButton;
	// true/fale用
	private boolean isTrueAnswer;
	// q取得用変数
	private String m_strQ;
	// ストーリー番号用
	private String m_strNo;
	// sid用
	private String m_strSid;
	// ユーザーが入力した答え
	private String m_strUserAnswer;
	// 正解番号用
	private String m_strAnswer;
	// mid用
	private String m_strMid;
	// レイアウトID用
	final int layout = R.layout.answer;
	// スキーム起動か判断フラグ
	private int m_sIsScheme ;
	// パラメータマップ
	private Map<String, String> m_map;
	// 設定値取得用
	private SharedPreferences m_pref;
	// ConnectivityManager
	ConnectivityManager cm;


	public Activity_Answer() {

	}

	public void onCreate(Bundle savedInstanceState) {
		Log.d(getClass().toString(), "onCreate");
		super.onCreate(savedInstanceState);
		// The connectivity service is fetched here, before any layout exists, because onClick
		// reads cm on every press.
		cm =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void onStart() {
		Log.d(getClass().toString(), "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.d(getClass().toString(), "onRestart");
		super.onRestart();
	}

	// Activityのライフサイクルのうち3つ目(２の次に処理されるやつ)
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

	// ボタン実体化関数
	private void findViews() {
		// IDから実体を得る
		m_imgOKButton = (ImageView) findViewById(R.id.imageView_answer_OKButton);
		// ボタンのクリックリスナーをconnectする
		m_imgOKButton.setOnClickListener(this);
		// IDから実体を得る
		m_imgGiveupButton = (ImageView) findViewById(R.id.imageView_answer_GiveUpButton);
		// ボタンのクリックリスナーをconnectする
		m_imgGiveupButton.setOnClickListener(this);
		// IDから実体を得る
		m_imgRepeatButton = (ImageView) findViewById(R.id.imageView_answer_Repeat);
		// ボタンのクリックリスナーをconnectする
		m_imgRepeatButton.setOnClickListener(this);
		// IDから実体を得る
		m_textAnswer = (EditText) findViewById(R.id.editText_answer_AnswerText);
		m_imgAnswerBack = (ImageView) findViewById(R.id.imageView_answer_Back);

	}

	//コンテンツ初期化
	private void Initialize() {
		m_pref = PreferenceManager.getDefaultSharedPreferences(this);
	    // IS_SCHAME is read as an int defaulting to 0. The value 0 selects built-in defaults, and
	    // any other value takes "no" and "sid" from the TmpManager params map, where a missing key
	    // leaves the field null.
	    m_sIsScheme = m_pref.getInt("IS_SCHAME", 0);
		// In both branches q is "3". CheckAnswer and SetBadMovie parse it with Integer.valueOf and
		// also append it to the result URL as /q/3.
		if (m_sIsScheme == 0){
			// 番号初期化
			m_strNo = "1";
			// 解答時は３固定
			m_strQ = "3";
			// SID番号初期化
			m_strSid = "90000000000000000000000000000000";
		} else{
			// TMPManagerからMapに情報を得る
			m_map = TmpManager.GetInstance().GetParamsMap();
			// マップからストーリー番号を得る
			m_strNo = m_map.get("no"); 
			// 解答時は３固定
			m_strQ = "3";
			// マップからSID番号を得る
			m_strSid = m_map.get("sid"); 
		}
	}

	// フォーカス取得時に画面を設定
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		// レイアウト設定
		super.onWindowFocusChanged(hasFocus);
		// Runs on the first gain of focus only, so a later regain (after a dialog, say) keeps the
		// typed text.
		if (hasFocus && m_textAnswer == null) {
			// レイアウトリソース設定
			setContentView(layout);
			// ID設定
			findViews();
			// 初期化
			Initialize();
			// setDetail must run after findViews because it sets images on the bound views. It
			// also reassigns m_strNo from the params map ("1" when absent), so that value, not the
			// one Initialize chose, keys the answer and movie lookups.
			setDetail();
			App.lastTime = 0;
		}

	}

	private void SetItemPoint() {
		float dispHeight = App.getDisplayHeight(this);
		float dispWidth = App.getDisplayWidth(this);
		if(App.GetIsScheme()){
		    dispHeight = App.getDisplayWidth(this);
		    dispWidth = App.getDisplayHeight(this);
		}		
		float density = App.getDensity(this);
		float sizeHeight = dispHeight / 7;
		float sizeWidth = (dispWidth / 2) - (40 * density);
		float pointX = (dispWidth / 2) + (40 * density);
		float pointY = (dispHeight / 2) + (5 * density);
		m_textAnswer.setHeight((int) sizeHeight);
		m_textAnswer.setWidth((int) sizeWidth);
		m_textAnswer.setX(pointX);
		m_textAnswer.setY(pointY);

		float btn_sizeHeight = m_textAnswer.getHeight();
		float btn_sizeWidth = m_textAnswer.getWidth();
		float btn_pointX = pointX + (1 * density);
		float btn_pointY = pointY + (1 * density);
		m_imgOKButton.setLayoutParams(new RelativeLayout.LayoutParams((int) btn_sizeWidth,
				(int) btn_sizeHeight));
		m_imgGiveupButton.setLayoutParams(new RelativeLayout.LayoutParams((int) btn_sizeWidth,
				(int) btn_sizeHeight));
		m_imgRepeatButton.setLayoutParams(new RelativeLayout.LayoutParams((int) btn_sizeWidth,
				(int) btn_sizeHeight));

		// OKボタンの座標
		float ok_pointY = btn_pointY + btn_sizeHeight;
		m_imgOKButton.setX(btn_pointX);
		m_imgOKButton.setY(ok_pointY);

		// Giveupボタンの座標
		float giveup_pointY = ok_pointY + btn_sizeHeight;
		m_imgGiveupButton.setX(btn_pointX);
		m_imgGiveupButton.setY(giveup_pointY);

		// Repeatボタン
		float repeat_pointY = giveup_pointY + btn_sizeHeight;
		m_imgRepeatButton.setX(btn_pointX);
		m_imgRepeatButton.setY(repeat_pointY);
	}

	
	@Override
	public void onClick(View v) {
		
		// getActiveNetworkInfo returns null when no network is active. Only that null case is
		// checked here, and the returned NetworkInfo's state is not examined.
		NetworkInfo nInfo  = cm.getActiveNetworkInfo();
		
		if(nInfo == null){
			// Offline, the dialog is the only effect: no App state changes and the screen stays
			// open, so the user can press again.
			DialogUtility.showNetworkErrorDialog(this);
		}else{
		
		// インテント用宣言
		Intent intent = new Intent(this, Activity_Video_Test.class);

		// どのボタンが押されたのか判定
		switch (v.getId()) {

		// Each branch only prepares App state. Every press that reaches here, including an unknown
		// id, ends with the same launch of Activity_Video_Test and finish().
		case R.id.imageView_answer_OKButton:
			// CheckAnswer compares the typed text with MessageUtility's "ANSWER_" + story entry
			// using equals, so case and surrounding spaces count. Example: story "2" with a
			// matching answer gives the mid for "TRUE_MOVIE_2" with q 3, and a URL of host +
			// "external/onetime/mid/<mid>/sid/<sid>/q/3".
			CheckAnswer();
			break;
		case R.id.imageView_answer_GiveUpButton:
			// Giving up builds the same URL as a wrong answer, from the "BAD_MOVIE_" + story mid,
			// without reading the text field. It marks the question answered with a false result.
			SetBadMovie();
			break;
		case R.id.imageView_answer_Repeat:
			// Repeat clears only the answered flag; the result URL and true/false flag keep
			// whatever a previous press set.
			App.SetIsAnswered(false);
			break;
		default:
			break;
		}
		// 動画再生アクティビティ起動
		startActivity(intent);
		// アクティビティ終了
		finish();
		}
	}

	// 答え判定用ロジック
	private void CheckAnswer() {
		// 答え取得
		m_strAnswer = MessageUtility.GetInstance().GetAnswer("ANSWER_" + m_strNo);
		// プレイリストURL用変数
		String strResultURL;
		// 入力した答え取得
		m_strUserAnswer = m_textAnswer.getText().toString();
		
		// どちらの動画を表示させるか分岐
		if (m_strUserAnswer.equals(m_strAnswer)) {
			// MID取得
			m_strMid = MessageUtility.GetInstance().GetMovieID("TRUE_MOVIE_" + m_strNo, Integer.valueOf(m_strQ));
			// 正解の場合true
			App.SetIsTrueAnswer(true);
		} else {
			// MID取得
			m_strMid = MessageUtility.GetInstance().GetMovieID("BAD_MOVIE_" + m_strNo, Integer.valueOf(m_strQ));
			// 不正解の場合false
			isTrueAnswer = false;
			// A mismatch, an empty field included, records false in App after the BAD_MOVIE_ mid
			// was chosen, so a wrong answer and a give-up lead to the same movie.
			App.SetIsTrueAnswer(false);
		}
		
		// URL作成
		strResultURL = MessageUtility.GetInstance().GetHostServer()
				+ "external/onetime/mid/" + m_strMid + "/sid/" + m_strSid
				+ "/q/" + m_strQ;
		// プレイリストURL設定
		App.SetResultPlayURL(strResultURL);
		// 解答しているの意味でtrue
		App.SetIsAnswered(true);

	}
	
	// ギブアップ時の不正解動画設定
	private void SetBadMovie() {

		// プレイリストURL用変数
		String strResultURL;
		// MID取得
		m_strMid = MessageUtility.GetInstance().GetMovieID("BAD_MOVIE_" + m_strNo, Integer.valueOf(m_strQ));
		// URL作成
		strResultURL = MessageUtility.GetInstance().GetHostServer()
				+ "external/onetime/mid/" + m_strMid + "/sid/" + m_strSid
				+ "/q/" + m_strQ;
		// プレイリストURL設定
		App.SetResultPlayURL(strResultURL);
		// 間違え動画の意味でfalse
		App.SetIsTrueAnswer(false);
		// 解答しているの意味でtrue
		App.SetIsAnswered(true);

	}
	
	/**
	 * Maps the story number to its question background image and keyboard type. A value outside
	 * "1" to "6" keeps the layout's image and input type.
	 */
	private void setDetail(){
		// TMPManagerからMapに情報を得る
        m_strNo =  TmpManager.GetInstance().GetParamsMap().get("no");
        // A missing "no" falls back to story 1, the same default Initialize uses when IS_SCHAME is
        // 0.
        if(m_strNo == null) m_strNo = "1";
        if(m_strNo.equals("1")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_01);
            // Only story 1 gets a number keyboard. Stories 2 to 6 take free text, and CheckAnswer
            // compares either kind as a plain string.
            m_textAnswer.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if(m_strNo.equals("2")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_02);
            m_textAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if(m_strNo.equals("3")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_03);
            m_textAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if(m_strNo.equals("4")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_04);
            m_textAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if(m_strNo.equals("5")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_05);
            m_textAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if(m_strNo.equals("6")){
            m_imgAnswerBack.setImageResource(R.drawable.question_text_06);
            m_textAnswer.setInputType(InputType.TYPE_CLASS_TEXT);
        }
	}

}
