/*
 * Shows the three-part answer text for story 4 or 6, chosen from the TmpManager "no" value. The
 * screen has two scroll buttons and a close button that finishes. Any other story number keeps the
 * layout's images. findView binds the views and listeners before setDetail sets the images.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;

public class Activity_CheckAnsHint03 extends Activity_Base implements View.OnClickListener {
    
    private String m_strNo;
    
    private ImageView m_imgViewTxt1;
    private ImageView m_imgViewTxt2;
    private ImageView m_imgViewTxt3;
    private ImageView m_imgViewScroll1;
    private ImageView m_imgViewScroll2;
    private ImageView m_imgViewClose;
    
    private ScrollView m_scrollView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_ans_hint_3);
        findView();
        
        // TMPManagerからMapに情報を得る
        m_strNo =  TmpManager.GetInstance().GetParamsMap().get("no");
        // A missing "no" becomes "1", which has no branch in setDetail.
        if(m_strNo == null) m_strNo = "1";
        
        setDetail();
    }
    
    private void setDetail(){
        // Both stories set three images, in the order of the ids iv_txt_3_1 to iv_txt_3_3.
        if(m_strNo.equals("4")){
            m_imgViewTxt1.setImageResource(R.drawable.answer_text_04_1);
            m_imgViewTxt2.setImageResource(R.drawable.answer_text_04_2);
            m_imgViewTxt3.setImageResource(R.drawable.answer_text_04_3);
        } else if(m_strNo.equals("6")){
            m_imgViewTxt1.setImageResource(R.drawable.answer_text_06_1);
            m_imgViewTxt2.setImageResource(R.drawable.answer_text_06_2);
            m_imgViewTxt3.setImageResource(R.drawable.answer_text_06_3);
        }
    }
    
    private void findView(){
        m_imgViewTxt1 = (ImageView) findViewById(R.id.iv_txt_3_1);
        m_imgViewTxt2 = (ImageView) findViewById(R.id.iv_txt_3_2);
        m_imgViewTxt3 = (ImageView) findViewById(R.id.iv_txt_3_3);
        m_imgViewScroll1 = (ImageView) findViewById(R.id.iv_btn_scroll1);
        m_imgViewScroll1.setOnClickListener(this);
        m_imgViewScroll2 = (ImageView) findViewById(R.id.iv_btn_scroll2);
        m_imgViewScroll2.setOnClickListener(this);
        m_imgViewClose = (ImageView) findViewById(R.id.iv_btn_close_3);
        m_imgViewClose.setOnClickListener(this);
        m_scrollView = (ScrollView) findViewById(R.id.sv_3);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.iv_btn_scroll1:
            // getBottom() is the scroll view's own bottom edge within its parent, not the content
            // height. This button therefore animates to that offset, while the second button goes
            // to the end of the content.
            m_scrollView.smoothScrollTo(0, m_scrollView.getBottom());
            break;
        case R.id.iv_btn_close_3:
            finish();
            break;
        case R.id.iv_btn_scroll2:
            // fullScroll(FOCUS_DOWN) jumps straight to the end of the content.
            m_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            break;
        }
        
    }
}
