/*
 * Holds one page's root RelativeLayout and its background, content and button image views, so they
 * stay reachable after building; setPageParent attaches the root layout to a LinearLayout.
 */
package jp.co.ixvano.dvideo360.Class;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class Page 
{
	private RelativeLayout mPageLayout;
	private ImageView mImageBG,
					  mImageContent,
					  mImageButton;
	
	public Page( RelativeLayout pageLayout, 
				 ImageView      bgView,
				 ImageView      contentView, 
				 ImageView      buttonView )
	{
		mPageLayout  = pageLayout;
		mImageBG	 = bgView;
		mImageContent = contentView;
		mImageButton = buttonView;
	}//Page()
	
	/**
	 * A view can have only one parent, so calling this twice, or after the layout was added
	 * elsewhere, makes addView throw.
	 */
	public void 		   setPageParent( LinearLayout llParent ) { llParent.addView( mPageLayout ); }
	public RelativeLayout  getPageLayout(){ return mPageLayout; }
	public ImageView	   getBGView(){ return mImageBG; }
	public ImageView	   getContentView(){ return mImageContent; }
	public ImageView       getButtonView(){ return mImageButton; }
}//Page
