/*
 * An ImageView that shows a tinted copy of its own image while pressed. On a touch, Initialize
 * takes the bitmap from the current BitmapDrawable and builds the pressed bitmap with
 * CreatePushButton, which multiplies each pixel's RGB by the select colour; onTouchEvent then
 * swaps between the two bitmaps on down and up. Release recycles both bitmaps.
 */
package jp.co.ixvano.dvideo360.Custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomButton extends ImageView 
{
	//画像ボタンのボタン押下用
	private Bitmap m_bmpSrcImage = null;
	private Bitmap m_bmpPressImage = null;

	/**
	 * Only the RGB bytes act as multipliers and the alpha byte is ignored; the default's channels
	 * are each 0xac (172), bringing every channel to about 67%.
	 */
	private int m_sSelectColor = 0xaaacacac;

	//画像ボタンの選択時効果のインターフェイス
	private boolean m_bIsDrawCanvas = false;
	private Paint m_Paint = null;
	private RectF m_RectF = null;
	private boolean m_bSelected = false;

	private Context m_Context;

	public CustomButton( Context context )
	{
		super( context );
		m_Context = context;
	}

	public CustomButton( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		m_Context = context;
	}

	public CustomButton( Context context, AttributeSet attrs, int defStyle ) 
	{
		super( context, attrs, defStyle );
		m_Context = context;
	}

	@Override
	public boolean onTouchEvent( MotionEvent event ) 
	{
		// Calling super keeps the ImageView's own click handling, so an OnClickListener set on
		// this view still fires on release.
		super.onTouchEvent( event );

		Initialize();

		switch ( event.getAction() )
		{
			case MotionEvent.ACTION_DOWN:
				m_bSelected = true;
				setImageBitmap( m_bmpPressImage );
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				m_bSelected = false;
				setImageBitmap( m_bmpSrcImage );
				break;
			case MotionEvent.ACTION_MOVE:
			default:
				break;
		}

		// Returning true claims the gesture, so MOVE, UP and CANCEL keep arriving and the normal
		// image gets restored.
		return true;
	}

	private Bitmap CreatePushButton( Bitmap _bmpSrc, int _sColorARGB )
	{
		if ( null == _bmpSrc )
		{
			return null;
		}

		Bitmap bmpDstRev;

		//変更可能なビットマップでなければ変更できるようにする
		if( false == _bmpSrc.isMutable() )
		{
			bmpDstRev = _bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		}
		else
		{
			// A mutable source is not copied, so the source bitmap itself is tinted and returned.
			bmpDstRev = _bmpSrc;
		}
		
		int sWidth = bmpDstRev.getWidth();
		int sHeight = bmpDstRev.getHeight();

		//ピクセルを取得、変更、セット
		int[] sPixelBuf = new int[sWidth * sHeight];

		bmpDstRev.getPixels( sPixelBuf, 
							  0,
							  sWidth,
							  0,
							  0,
							  sWidth, 
							  sHeight );

		// Example: the default select colour gives multipliers of 172 each; a pixel channel of 200
		// becomes 200*172/255 = 134 after integer division.
		int sDstColorR = (0xff0000 & _sColorARGB) >> 16;
		int sDstColorG = (0xff00 & _sColorARGB) >> 8;
		int sDstColorB = 0xff & _sColorARGB;
		
		for( int i = 0; i < sWidth * sHeight; ++i )
		{
            // ARGB Int to int
            int sSrcColorA = sPixelBuf[i] >> 24;
            int sSrcColorR = ( sPixelBuf[i] >> 16 ) & 0xFF;
            int sSrcColorG = ( sPixelBuf[i] >> 8 ) & 0xFF;
            int sSrcColorB = sPixelBuf[i] & 0xFF;
			
			// The shift right by 24 sign-extends the alpha, and shifting back by 24 drops those
			// extra bits, leaving the original alpha byte in place.
			sSrcColorA = sSrcColorA << 24;
			
			sSrcColorR = sSrcColorR * sDstColorR / 255;
			// Each product is at most 255*255, so after dividing by 255 a channel stays within 0
			// to 255 and the shifted fields do not overlap when added below.
			if( 255 < sSrcColorR ){ sSrcColorR = 255; }
			sSrcColorR = sSrcColorR << 16;
			
			sSrcColorG = sSrcColorG * sDstColorG / 255;
			if( 255 < sSrcColorG ){ sSrcColorG = 255; }
			sSrcColorG = sSrcColorG << 8;
			
			sSrcColorB = sSrcColorB * sDstColorB / 255;
			if( 255 < sSrcColorB ){ sSrcColorB = 255; }
			
			sPixelBuf[i] = sSrcColorA + sSrcColorR + sSrcColorG + sSrcColorB;
		}
		
		bmpDstRev.setPixels( sPixelBuf,
							  0, 
							  sWidth,
							  0,
							  0,
							  sWidth,
							  sHeight );

		return bmpDstRev;
	}//CreatePushButton

	public void Release()
	{
		// Clearing the drawable first stops the view drawing the bitmaps before they are recycled.
		setImageDrawable( null );

		if ( null != m_bmpSrcImage )
		{
			m_bmpSrcImage.recycle();
			m_bmpSrcImage = null;
		}

		if ( null != m_bmpPressImage )
		{
			m_bmpPressImage.recycle();
			m_bmpPressImage = null;
		}
	}//Release()

	public void Initialize()
	{
		//drawableからデータを取得
		if( null == m_bmpSrcImage )
		{
			// The cast needs the view's drawable to be a BitmapDrawable; any other Drawable type
			// throws ClassCastException.
			BitmapDrawable drwSrcImage = (BitmapDrawable)getDrawable();

			if ( null != drwSrcImage )
			{
				m_bmpSrcImage = drwSrcImage.getBitmap();

				if ( null != m_bmpSrcImage )
				{
					m_bmpPressImage = CreatePushButton( m_bmpSrcImage, m_sSelectColor );
				}
			}
		}


		if ( true == m_bIsDrawCanvas )
		{
			//view static imageからのデータ取得
			Bitmap bmpCache = getDrawingCache();

			if ( null != bmpCache )
			{
				m_bmpSrcImage = bmpCache;
				m_bmpPressImage = CreatePushButton( m_bmpSrcImage, m_sSelectColor );
			}
		}
	}//Initialize()

	//CreatePushButtonで変化させる色を指定
	public void SetSelectColor(int _sARGB )
	{
		m_sSelectColor = _sARGB;
		return;
	}//SetSelectColor()
}//CustomButton
