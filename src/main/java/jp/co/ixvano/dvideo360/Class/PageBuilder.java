/*
 * Builds Page objects: callers set the three image resource IDs, optionally the size and button
 * behaviour, then call create, which assembles a RelativeLayout stacking background, content and
 * button images. Builder fields are read when create runs, except that the scroll listener reads
 * mScrollView and mPageHeight when clicked, so one builder can turn out several pages with
 * different images.
 */
package jp.co.ixvano.dvideo360.Class;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.co.ixvano.dvideo360.Define;

public class PageBuilder 
{
	/**
	 * Page size in pixels, given to the page as LinearLayout params; the setters accept only
	 * positive values, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) cannot be set through them.
	 */
	private int mPageWidth  = Define.PAGE_DEFAULT_WIDTH, 
				mPageHeight = Define.PAGE_DEFAULT_HEIGHT;
	private int	mBGResourceID,
				mContentResourceID,
				mButtonResourceID;
	
	private Activity mHoldingActivity = null;
	private ScrollView mScrollView    = null;
	private int mPageButtonType;
	
	public PageBuilder( Activity holdingActivity, ScrollView scrollView )
	{
		mBGResourceID = Define.PAGE_DEFAULT_RESOURCE_ID;
		mContentResourceID = Define.PAGE_DEFAULT_RESOURCE_ID;
		mButtonResourceID = Define.PAGE_DEFAULT_RESOURCE_ID;
		
		// A scroll button scrolls to the next page, and a close button finishes the activity.
		mPageButtonType = Define.PAGE_BUTTON_SCROLL;
		
		mHoldingActivity = holdingActivity;
		mScrollView = scrollView;
	}//PageBuilder()
	
	/*
	 * Create Function
	 */
	public Page create()
	{
		//if Initialized ResouceID 
		if( Define.PAGE_DEFAULT_RESOURCE_ID != mBGResourceID && Define.PAGE_DEFAULT_RESOURCE_ID != mContentResourceID
			&& Define.PAGE_DEFAULT_RESOURCE_ID != mButtonResourceID )
		{
			//Layout
			RelativeLayout pageLayout = new RelativeLayout( mHoldingActivity );
			// LinearLayout params suit a LinearLayout parent, the kind Page.setPageParent adds the
			// page to.
			LinearLayout.LayoutParams paramLayoutCommentary 
				= new LinearLayout.LayoutParams( mPageWidth , mPageHeight );
			pageLayout.setLayoutParams( paramLayoutCommentary );
			
			//Image
			ImageView bgView	 	= new ImageView( mHoldingActivity );
			ImageView contentView  	= new ImageView( mHoldingActivity );
			ImageView buttonView  	= new ImageView( mHoldingActivity );
			
			//Image resource
			bgView.setImageResource( mBGResourceID );
			contentView.setImageResource( mContentResourceID );
			buttonView.setImageResource( mButtonResourceID );
			
			//LayoutParam
			bgView.setScaleType( ImageView.ScaleType.FIT_XY );
			
			//add click listener
			setButtonClickListener( buttonView );
			
			//LayoutParam
			RelativeLayout.LayoutParams layoutParamBG 	 = 
					new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
			RelativeLayout.LayoutParams layoutParamContent = 
					new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
			RelativeLayout.LayoutParams layoutParamButton  = 
					new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			
			// Anchors the button at the bottom centre of the page, over the full-size background
			// and content.
			layoutParamButton.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			layoutParamButton.addRule( RelativeLayout.CENTER_HORIZONTAL );
			
			//add view to relativeLayout
			bgView.setLayoutParams( layoutParamBG );
			contentView.setLayoutParams( layoutParamContent );
			buttonView.setLayoutParams( layoutParamButton );
			// The addView order sets drawing order: background at the bottom, content over it, and
			// the button on top so it stays visible and gets touches first.
			pageLayout.addView( bgView );
			pageLayout.addView( contentView );
			pageLayout.addView( buttonView );
			
			//add to page
			return new Page( pageLayout, bgView, contentView, buttonView );
		}
		else
			Log.e( Define.PAGE_ERROR_TAG, "ResourceID is not Initialized." );
		
		// Reached when any of the three IDs is still the default, so callers must check the result
		// for null.
		return null;
	}//create()
	
	/*
	 * Set : Width
	 */
	public void setWidth( int width )
	{
		// Zero or a negative value is logged and ignored, keeping the previous size; setHeight
		// follows the same rule.
		if( 0 >= width )
			Log.e( Define.PAGE_ERROR_TAG, "Width value is Illegal" );
		else
			mPageWidth = width;
	}//setWidth()
	
	/*
	 * Set : Height
	 */
	public void setHeight( int height )
	{
		if( 0 >= height )
			Log.e( Define.PAGE_ERROR_TAG, "Height value is Illegal" );
		else
			mPageHeight = height;
	}//setHeight()
	
	/*
	 * Set : Resouce ID
	 */
	public void setBGResourceID( int ID ){ mBGResourceID = ID; }
	public void setContentResourceID( int ID ){ mContentResourceID = ID; }
    public void setButtonResourceID( int ID ){ mButtonResourceID = ID; }
	
	/*
	 * Button Click Type
	 */
	public void enableScrollButton(){ mPageButtonType = Define.PAGE_BUTTON_SCROLL; }
	public void enableCloseButton(){ mPageButtonType = Define.PAGE_BUTTON_CLOSE; }
	
	/*
	 * Method : Set Button Click Listener
	 */
	private void setButtonClickListener( ImageView buttonView )
	{
		// The button type is read once here, so enableScrollButton or enableCloseButton after
		// create does not change pages already built; an unknown type leaves the listener null.
		View.OnClickListener listener = null;
		
		switch( mPageButtonType )
		{
			case Define.PAGE_BUTTON_SCROLL : listener = new View.OnClickListener()
						{
							public void onClick( View v )
							{
								// mPageHeight is read at click time, so a later setHeight on this
								// builder changes how far pages already built will scroll.
								mScrollView.smoothScrollBy( 0, mPageHeight );
							}
						};
					 break;
				
			case Define.PAGE_BUTTON_CLOSE : listener = new View.OnClickListener()
						{
							public void onClick( View v )
							{
								mHoldingActivity.finish();
							}
						};
					 break;
					 
			default : Log.e( Define.PAGE_BUILDER_ERROR_TAG, "Button Click Type is Illegal." );
							break;
		}
		
		buttonView.setOnClickListener( listener );
	}//setButtonClickListener()
}//PageBuilder
