/*
 * Shows a two-image text page with a scroll-to-end button and a close button. When the ISHINT
 * extra is true it shows the two-part story 4 hint, whatever the story number. Otherwise it shows
 * the two-part answer for story 1, 2, 3 or 5, taken from the TmpManager "no" value. findView must
 * run before setDetail, which sets images on the bound views.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;

public class Activity_CheckAnsHint02 extends Activity_Base implements View.OnClickListener {
   
    
    private ImageView m_imageViewTxt1;
    private ImageView m_imageViewTxt2;
    private ImageView m_imageViewScroll;
    private ImageView m_imageViewClose;
    
    private String m_strNo;
    private boolean isHint;
    
    
    private ScrollView m_scrollView ;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ans_hint_2);
        
        findView();
        
        // ヒントか正解か分岐のフラグ
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, which selects the answer images.
        isHint = intent.getBooleanExtra("ISHINT", false);
        
        // TMPManagerからMapに情報を得る
        m_strNo =  TmpManager.GetInstance().GetParamsMap().get("no"); 
        if(m_strNo == null) m_strNo = "1";
        
        setDetail();
       
    }
    
    private void setDetail(){
        
        // The hint branch is checked first, so it wins over any story number.
        if(isHint){
            m_imageViewTxt1.setImageResource(R.drawable.hint_text_04_1);
            m_imageViewTxt2.setImageResource(R.drawable.hint_text_04_2);
        } else if(m_strNo.equals("1")){
            m_imageViewTxt1.setImageResource(R.drawable.answer_text_01_1);
            m_imageViewTxt2.setImageResource(R.drawable.answer_text_01_2);
        } else if(m_strNo.equals("2")){
            m_imageViewTxt1.setImageResource(R.drawable.answer_text_02_1);
            m_imageViewTxt2.setImageResource(R.drawable.answer_text_02_2);
        } else if(m_strNo.equals("3")){
            m_imageViewTxt1.setImageResource(R.drawable.answer_text_03_1);
            m_imageViewTxt2.setImageResource(R.drawable.answer_text_03_2);
        } else if(m_strNo.equals("5")){
            m_imageViewTxt1.setImageResource(R.drawable.answer_text_05_1);
            m_imageViewTxt2.setImageResource(R.drawable.answer_text_05_2);
        }
    }
    
    private void findView(){

    	
    	m_imageViewTxt1 = (ImageView) findViewById(R.id.iv_txt_2_1);
        m_imageViewTxt2 = (ImageView) findViewById(R.id.iv_txt_2_2);
        m_imageViewScroll = (ImageView) findViewById(R.id.iv_btn_scroll_2_1);
        m_imageViewScroll.setOnClickListener(this);
        m_imageViewClose = (ImageView) findViewById(R.id.iv_btn_close_2_1);
        m_imageViewClose.setOnClickListener(this);
        m_scrollView = (ScrollView) findViewById(R.id.sv_2);
    	
    }

    @Override 
    public void onClick(View v){
        // Other ids have no case and are ignored.
        switch(v.getId()){
            case R.id.iv_btn_close_2_1:
                finish();
                break;
            case R.id.iv_btn_scroll_2_1:
                // fullScroll(FOCUS_DOWN) jumps to the end of the scroll content.
                m_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                break;
        }
    }
}
