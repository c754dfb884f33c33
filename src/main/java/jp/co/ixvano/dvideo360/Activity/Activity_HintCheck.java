/*
 * Builds the scrolling hint pages for the current story. It works like the answer check screen but
 * uses Define.PAGE_HINT_RESOURCE and the hint layout. The story number from the TmpManager params
 * map is parsed, reset to 1 when out of range, and used as a row index. Every
 * RESOURCE_NUMBER_PER_PAGE entries become one Page, and the pages are attached in order to the
 * linear layout inside the scroll view.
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

public class Activity_HintCheck extends Activity_Base implements View.OnClickListener {

    private LinearLayout mLinearLayout;
    private ScrollView mScrollView;

    ArrayList<Page> mPageArray;

    private String mStoryNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint);

        mStoryNumber = TmpManager.GetInstance().GetParamsMap().get("no");
        if(mStoryNumber == null) mStoryNumber = "1";

        findViews();

        // A non-numeric "no" counts as 0. Values outside 1 to 6 are logged and reset to story 1.
        int storyNo;
        try {
            storyNo = Integer.parseInt(mStoryNumber);
        } catch (NumberFormatException e) {
            storyNo = 0;
        }
        if(storyNo <= 0 || storyNo > Define.STORY_NUMBER){
            Log.e(Define.HINT_ERROR_TAG, "Story Number is Illegal.");
            storyNo = 1;
        }
        addPages(storyNo);

    }

    private void findViews() {
        mScrollView = (ScrollView)findViewById(R.id.sv_check_hint);
        mLinearLayout = (LinearLayout)findViewById(R.id.ll_check_hint_parent);
    }

    private void addPages(int storyNo){
        // Turns the 1-based story number into a 0-based row index of PAGE_HINT_RESOURCE.
        storyNo--;

        int[] storyResourceArray = Define.PAGE_HINT_RESOURCE[storyNo];

        mPageArray = new ArrayList<Page>();

        for(int loop = 0; loop < storyResourceArray.length; loop += Define.RESOURCE_NUMBER_PER_PAGE){
            PageBuilder pgBuilder = new PageBuilder(this, mScrollView);
            pgBuilder.setWidth(App.getDisplayHeight(this));
            pgBuilder.setHeight(App.getDisplayWidth());
            pgBuilder.setBGResourceID(storyResourceArray[loop]);
            pgBuilder.setContentResourceID(storyResourceArray[loop + 1]);
            pgBuilder.setButtonResourceID(storyResourceArray[loop + 2]);
            // The last group gets a close button and every earlier one a scroll button, so a story
            // with a single page shows only close.
            if(loop >= storyResourceArray.length - Define.RESOURCE_NUMBER_PER_PAGE)pgBuilder.enableCloseButton();
            else pgBuilder.enableScrollButton();
            mPageArray.add(pgBuilder.create());
        }

        // Pages are attached only after all are built, in the order of the resource row.
        for(Page pg : mPageArray){
            pg.setPageParent(mLinearLayout);
        }
    }

    /**
     * Empty: this screen handles no clicks itself.
     */
    @Override
    public void onClick(View v) {

    }



}
