/*
 * Builds the scrolling answer explanation for the current story. The story number comes from the
 * TmpManager params map, is parsed, is reset to 1 when outside 1 to Define.STORY_NUMBER, and
 * selects a row of Define.PAGE_ANSWER_RESOURCE. addPages turns each group of
 * Define.RESOURCE_NUMBER_PER_PAGE entries into a Page built against the scroll view. It then
 * attaches every page, in order, to the linear layout inside that view.
 */
package jp.co.ixvano.dvideo360.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Class.Page;
import jp.co.ixvano.dvideo360.Class.PageBuilder;
import jp.co.ixvano.dvideo360.Define;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;

/**
 * 回答を確認するActivity
 */
public class Activity_AnswerCheck extends Activity_Base implements View.OnClickListener {

    private LinearLayout mLinearLayoutAnswer;
    private ScrollView mlayoutScroll;

    ArrayList<Page> mPageArray;

    private String mStoryNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // An inflation failure is only printed, and onCreate carries on to findViews and
            // addPages regardless.
            setContentView(R.layout.check_answer);
        }catch(Exception e){
            e.printStackTrace();
        }

        mStoryNumber = TmpManager.GetInstance().GetParamsMap().get("no");
        if(mStoryNumber == null) mStoryNumber = "1";

        findViews();


        // A non-numeric "no" counts as 0, so like other out-of-range numbers it is reset to 1.
        int storyNo;
        try {
            storyNo = Integer.parseInt(mStoryNumber);
        } catch (NumberFormatException e) {
            storyNo = 0;
        }
        // Example: "abc" parses to 0 and "0" is 0, so both log an error and show story 1.
        if(storyNo <= 0 || storyNo > Define.STORY_NUMBER) {
            Log.e(Define.HINT_ERROR_TAG, "Story Number is Illegal.");
            storyNo = 1;
        }

        addPages(storyNo);
    }

    private void findViews() {
        mlayoutScroll = (ScrollView)findViewById(R.id.sv_answer_answer);
        mLinearLayoutAnswer = (LinearLayout)findViewById(R.id.ll_answer_answer);
    }

    private void addPages(int storyNo){
        // Converts the 1-based story number to a row index, which the check in onCreate keeps
        // between 0 and STORY_NUMBER - 1.
        storyNo--;

        int[] storyResourceArray = Define.PAGE_ANSWER_RESOURCE[storyNo];

        mPageArray = new ArrayList<Page>();

        // Each page reads three consecutive entries starting at loop: background, content and
        // button resource.
        for(int loop = 0; loop < storyResourceArray.length; loop += Define.RESOURCE_NUMBER_PER_PAGE){
            PageBuilder pgBuilder = new PageBuilder(this, mlayoutScroll);
            // The page width is taken from the display height and its height from the display
            // width.
            pgBuilder.setWidth(App.getDisplayHeight(this));
            pgBuilder.setHeight(App.getDisplayWidth());
            pgBuilder.setBGResourceID(storyResourceArray[loop]);
            pgBuilder.setContentResourceID(storyResourceArray[loop + 1]);
            pgBuilder.setButtonResourceID(storyResourceArray[loop + 2]);
            // Only the final group gets a close button. With 9 entries and a stride of 3 the loop
            // runs 0, 3, 6, and only 6 meets 6 >= 9 - 3.
            if(loop >= storyResourceArray.length - Define.RESOURCE_NUMBER_PER_PAGE)pgBuilder.enableCloseButton();
            else pgBuilder.enableScrollButton();
            mPageArray.add(pgBuilder.create());
        }

        for(Page pg : mPageArray){
            pg.setPageParent(mLinearLayoutAnswer);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
