/*
 * Shows a full-screen, untitled dialog from the custom_dialog layout, with a close image that
 * dismisses it, sized to four fifths of the display once its activity exists. It also acts as the
 * response callback for a video check: on success it opens Activity_Video, and on error it shows
 * an alert with a message for the code. SetContext must be called before the dialog is shown,
 * since the sizing and both callbacks use m_Context.
 */
package jp.co.ixvano.dvideo360.Custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import jp.co.ixvano.dvideo360.API.API_CheckResponseVideo;
import jp.co.ixvano.dvideo360.API.HTTPConection;
import jp.co.ixvano.dvideo360.Activity.Activity_Video;
import jp.co.ixvano.dvideo360.App;
import jp.co.ixvano.dvideo360.Manager.TmpManager;
import jp.co.ixvano.dvideo360.R;
import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

public class CustomDialogFragment extends DialogFragment implements API_CheckResponseVideo.ResponseCallBack
{
	private final String HUTU      = "1";
	private final String KIREI     = "2";
	private final String SUGOKU_KIREI = "3";
	
	private Intent         m_Intent;
	private Context        m_Context;
	private CustomDialogFragment m_this;
	
	@Override
	public Dialog onCreateDialog( Bundle savedInsatanceState )
	{
		m_this = this;
		
		Dialog dialog = new Dialog( getActivity() );
		// requestFeature must run before setContentView below, or the window throws.
		dialog.getWindow().requestFeature( Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		dialog.setContentView( R.layout.custom_dialog );
		// A transparent window background lets only the layout's own drawing show, without the
		// default dialog background.
		dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		
		dialog.findViewById( R.id.imageView_popclose ).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				dismiss();
			}
		});

		return dialog;
	}//onCreateDialog()
	
	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );
		
		Dialog dialog = getDialog();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        float dispHeight = App.getDisplayHeight( m_Context );
        float dispWidth  = App.getDisplayWidth( m_Context );
        
        // The cast truncates before multiplying: a 1079-pixel width gives (int)215.8 = 215, times
        // 4 = 860; height follows the same rule.
        lp.width = (int) (dispWidth / 5) * 4;
        lp.height = (int) (dispHeight / 5) * 4;

        dialog.getWindow().setAttributes(lp);
	}//onActivityCreated()
	
	public void SetIntent( Intent intent ){ m_Intent = intent; }
	public void SetContext( Context context ){ m_Context = context; }
	
	public void SetPlayURL()
	{
		String mid = MessageUtility.GetInstance().GetMovieID( "MOVIE_ID_1", 1 );
		
		// Joins the host server, a fixed path, the movie ID, a fixed sid segment and the q entry
		// from TmpManager's params map into the play URL; if that map has no q, the text null is
		// appended.
		App.SetPlayURL( MessageUtility.GetInstance().GetHostServer() + "external/onetime/mid/" + mid + "/sid/90000000000000000000000000000000" + "/q/" + TmpManager.GetInstance().GetParamsMap().get( "q" ) );
	}//SetPlayURL()
	
	@Override
	public void onSuccess( HTTPConection.StResponseData _stResponse )
	{
		Intent intent = new Intent( m_Context, Activity_Video.class );
		m_Context.startActivity( intent );
		dismiss();
	}//onSuccess()

	@Override
	public void onError( HTTPConection.StResponseData _stResponse, int _sErrorCode, String url )
	{
		String strErrorMessage = "";
		// Codes 0 to 5 each get a fixed message; any other code leaves the title empty.
		switch( _sErrorCode )
		{
			case 0 : strErrorMessage = "予期せぬエラー" ;
													break;
			case 1 : strErrorMessage = "パラメータ不正" ;
													break;
			case 2 : strErrorMessage = "セッションが無効（再ログインが必要）" ;
													break;
			case 3 : strErrorMessage = "動画ファイル非公開" ;
													break;
			case 4 : strErrorMessage = "視聴制限" ;
													break;
			case 5 : strErrorMessage = "バージョンアップ応答" ;
													break;
		}

		new AlertDialog.Builder( m_Context )
			.setTitle( strErrorMessage )
			.setPositiveButton( "OK", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which ) 
				{
					// With an empty url, OK just closes the alert; otherwise it opens the url with
					// ACTION_VIEW.
					if( url.length() == 0 ){}
					else
					{
						Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
						m_Context.startActivity( intent );
					}
				}
			} )
			.show();
		
		Utility.ShowLog( "API error!!!! : " + strErrorMessage );
		// The alert is built from m_Context rather than this fragment's dialog, so it stays shown
		// after this dismiss.
		dismiss();
	}//onError()
}//CustomDialogFragment
