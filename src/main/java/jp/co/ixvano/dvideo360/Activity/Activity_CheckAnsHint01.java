/*
 * Shows a single hint image for the current story, with a close button that finishes the screen.
 * onCreate binds the views first, then reads the ISHINT extra and the TmpManager "no" value, and
 * setDetail uses both to choose the image.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;

public class Activity_CheckAnsHint01 extends Activity_Base implements View.OnClickListener {
	
	private boolean isHint;
	private String m_strNo;
	
	private ImageView m_imgViewBg;
	private ImageView m_imgViewTxt;
	private ImageView m_imgViewBtnClose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_ans_hint_1);
		findView();
		
		Intent intent = getIntent();
		// An absent extra reads as false, and then setDetail sets no image at all.
		isHint = intent.getBooleanExtra("ISHINT", false);
		
		m_strNo =  TmpManager.GetInstance().GetParamsMap().get("no");
        if(m_strNo == null) m_strNo = "1";
        
        setDetail();
	}
	
	private void findView(){
		m_imgViewTxt = (ImageView) findViewById(R.id.iv_txt_1_1);
		m_imgViewBtnClose = (ImageView) findViewById(R.id.iv_btn_close);
		m_imgViewBtnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_btn_close:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
	private void setDetail(){
		
		if(isHint){
			// Stories 1, 2, 3, 5 and 6 have a branch. Any other number, 4 included, keeps the
			// layout's image, while the two-part story 4 hint is set by Activity_CheckAnsHint02.
			if(m_strNo.equals("1")){	            
			     m_imgViewTxt.setImageResource(R.drawable.hint_text_01);
			} else if(m_strNo.equals("2")){
				m_imgViewTxt.setImageResource(R.drawable.hint_text_02);
			} else if(m_strNo.equals("3")){
				m_imgViewTxt.setImageResource(R.drawable.hint_text_03);
			} else if(m_strNo.equals("5")){
				m_imgViewTxt.setImageResource(R.drawable.hint_text_05);
			} else if(m_strNo.equals("6")){
				m_imgViewTxt.setImageResource(R.drawable.hint_text_06);
			}
		} 
	}

}
