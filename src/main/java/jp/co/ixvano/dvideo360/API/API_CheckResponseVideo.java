package jp.co.ixvano.dvideo360.API;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 動画URLへのレスポンスを確認するクラス
 */
public class API_CheckResponseVideo extends HTTPConection implements HTTPConection.ResponseCallback {
	
    //　レスポンス受信時の通知インターフェース
    public interface ResponseCallBack {
    	void onSuccess(StResponseData _stData);
    	void onError(StResponseData _stData, int _sErrorCode, String _strErrorUrl );
    }
    
    private ResponseCallBack m_CallBack;	// コールバック
    
    private String m_result;			// 結果
    
    /**
     * コンストラクタ
     * @param _ResponseCallBack
     */
    public API_CheckResponseVideo(ResponseCallBack _ResponseCallBack) {
        m_CallBack = _ResponseCallBack;
    }

    /**
     * Connection開始
     * @param _url
     */
    public void Connection(String _url){
        // Registers this object as the HTTP callback, so results arrive in onSuccess/onFailed here
        // before being forwarded to m_CallBack.
        setOnResponseCallBack(this);
        // Runs asynchronously through AsyncTask.execute, so each instance can start only one
        // request.
        RequestExecute(_url);
    }

    
    /*********************************
     * HTTPConection.ResponseCallback の実装
     *********************************/
    /**
     * 通信失敗時
     * @param _stData
     */
    @Override
    public void onFailed(StResponseData _stData) {
        Log.d(this.toString(), "onFailed : url -> " + _stData.m_strURL);
        
        int sErrorCode = 0;
        String sErrorUrl = "";
        
		// Expects the failure text in the form "a=code&b=url". For example, "a=5&b=x" gives code 5
		// and URL "x".
		String[] errorList = _stData.m_strResult.split("&");
        String[] codePair = errorList[0].split("=", 0);
        
        // If either part or its "=" is missing, or the code is not a number, the error code stays 0
        // and the URL stays "".
        try {
        	sErrorCode = Integer.valueOf(codePair[1]);
        	sErrorUrl = errorList[1].split("=", 0)[1];
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
        	e.printStackTrace();
        }
        
        m_CallBack.onError(_stData, sErrorCode, sErrorUrl );
    }

    
    /**
     * 通信成功時
     * @param _stData
     */
    @Override
    public void onSuccess(StResponseData _stData) {
        Log.d(this.toString(), "onSuccess : url -> " + _stData.m_strURL);
        try {
            // Only checks that the body parses as JSON; the returned value is not used. An empty
            // body passes without an exception and counts as success.
            ParseJson(_stData.m_strResult);
            // 正常にパースできた場合、成功を通知
        	if( m_CallBack != null )
        		m_CallBack.onSuccess(_stData); 
        } catch (JSONException e) {
            e.printStackTrace();
            // JSONのパースに失敗した場合、レスポンス中のエラーコードを返す
            // Without "=" and a number after it, the error code stays 0.
            int sErrorCode = 0;
            try {
                sErrorCode = Integer.valueOf(_stData.m_strResult.split("=", 0)[1]);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e1) {
                e1.printStackTrace();
            }
            m_CallBack.onError(_stData, sErrorCode, "" );
        }
    }
    
    
    /**
     * 通信完了時
     * @param _stData
     */
    @Override
    public void onConnectionEnd(StResponseData _stData) {
    	
    }

    
    
    /**
     * JSON Parse
     * @param _strResponse
     * @return
     */
    private String ParseJson(String _strResponse) throws JSONException {
        if (_strResponse == null || _strResponse.length() == 0)	{
            return m_result;
        }

        // JSONとして解釈できるかの確認
        new JSONObject(_strResponse);
       
        return m_result;
    }

}
