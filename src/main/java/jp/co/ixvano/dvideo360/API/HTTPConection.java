/*
 * Runs one HTTP GET request per instance as an Android AsyncTask and reports the outcome through a
 * ResponseCallback. RequestExecute stores the request data, resets the retry count and starts the
 * task. doInBackground then calls ConnectionURL on the worker thread, and onPostExecute calls
 * onSuccess or onFailed on the main thread with the shared StResponseData. RequestExecute_Sync
 * runs ConnectionURL on the calling thread and calls the callback directly. ConnectionURL builds
 * the query string, sets timeouts and headers, fills m_stResponseData and, unless the first body
 * line holds errorCode, calls onConnectionEnd before returning an EnResult.
 */
package jp.co.ixvano.dvideo360.API;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.ixvano.dvideo360.Utility.MessageUtility;
import jp.co.ixvano.dvideo360.Utility.Utility;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTPクラス
 * 
 */
public class HTTPConection extends AsyncTask<String, Integer, Boolean> {
	 /**
	  * Used for both the connect and the read timeout, in milliseconds: 30 * 1000 = 30000 ms, so
	  * each phase waits up to 30 seconds.
	  */
	 public static final int TIMEOUTCOUNT = 30 * 1000;
    /**
     * Number of retries isRetry allows after a timeout or IO error; with 0, the first failure
     * raises m_sRetryCount to 1, and since 1 > 0 no retry is made.
     */
    public static final int REQUESTRETRYCOUNT = 0;
    /**
     * Sent as the Content-Type header on every GET request.
     */
    private static final String CONTENTTYPE_JSON = "application/x-www-form-urlencoded";

    /**
     * Counts failures for the current request; each RequestExecute and RequestExecute_Sync call
     * resets it to 0 before connecting.
     */
    private int m_sRetryCount = 0;
    private StRequestData m_stRequestData = new StRequestData();
    /**
     * Shared by the worker thread, which fills it in ConnectionURL, and the callbacks;
     * ConnectionURL replaces it with a new instance once connected, so a reference kept from an
     * earlier callback does not see later results.
     */
    private StResponseData m_stResponseData = new StResponseData();

    // 結果と各エラーを通知するインターフェース
    public interface ResponseCallback {
        /**
         * Called from inside ConnectionURL, so in asynchronous use it runs on the worker thread
         * and comes before onSuccess or onFailed.
         */
        public void onConnectionEnd(StResponseData _stData);
        public void onSuccess(StResponseData _stData);
        public void onFailed(StResponseData _stData);
    }
    private ResponseCallback m_CallBackFunction = null;

    // リクエスト内容を格納する構造体
    public static class StRequestData {
        /**
         * HashMap keeps one value per key, so adding the same key twice keeps only the last value;
         * its iteration order, and so the order of headers and query parameters, is not defined.
         */
        public Map<String, String> m_HeaderArray = new HashMap<String, String>();
        public Map<String, String> m_PostEntities = new HashMap<String, String>();
        public Map<String, String> m_RequestParams = new HashMap<String, String>();

        public void AddHeader(String _strKey, String _strValue) {
            m_HeaderArray.put(_strKey, _strValue);
        }
        public void AddPostEntiry(String _strKey, String _strValue) {
            m_PostEntities.put(_strKey, _strValue);
        }

        public void AddRequestParams(String _strKey, String _strValue) {
            m_RequestParams.put(_strKey, _strValue);
        }
        /**
         * Stores the number as decimal text, e.g. 5 becomes "5", so it is encoded like any other
         * parameter.
         */
        public void AddRequestParams(String _strKey, int _sValue) {
            m_RequestParams.put(_strKey, Integer.toString(_sValue));
        }
    }

    // 結果を格納する構造体
    public static class StResponseData {
        /**
         * These defaults stand for an error: status 400 and the empty result and URL remain if the
         * request fails before connect, such as on a malformed URL.
         */
        public int m_sStatusCode = 400;
        public String m_strResult = "";
        public String m_strURL = "";
        public EnResult m_enResult = EnResult.enError;
        public MessageUtility.StMessage m_stError = new MessageUtility.StMessage();
    }

    // エラーのEnum
    public enum EnResult {
        enSuccess,
        enCancel,
        enError,
        enErrorTimeOut,
        enErrorHTTP,
        enVersion
    }
    /**
     * インターフェース登録
     * @param _CallBackFunction
     */
    public void setOnResponseCallBack(ResponseCallback _CallBackFunction) {
        m_CallBackFunction = _CallBackFunction;
    }

    public void setRequestParams(StRequestData _stData) {
        m_stRequestData = _stData;
    }

    /*****************************************************************************************************
     * 非同期実行 RequestExecute: ※変数なし
     * @param _strURL
     * @return
     *****************************************************************************************************/
    public EnResult RequestExecute(String _strURL) {
        // Starts the task with an empty request, so no query parameters or extra headers are sent.
        return this.RequestExecute(_strURL, new StRequestData());
    }

    /*****************************************************************************************************
     * 非同期実行 RequestExecute:変数あり
     * @param _strURL
     * @param _stRequestData
     * @return
     *****************************************************************************************************/
    public EnResult RequestExecute(String _strURL, StRequestData _stRequestData) {
        EnResult enResult = EnResult.enError;
        if (_strURL == null || _strURL.length() == 0) {
            return enResult;
        }
        // ConnectionURL reads this later on the worker thread, so it must be set before execute.
        m_stRequestData = _stRequestData;
        m_sRetryCount = 0;
        // AsyncTask allows execute only once per instance, so each request needs a new object; the
        // enSuccess returned below only means the task was started, and the real outcome arrives
        // through the callback.
        super.execute(_strURL);
        enResult = EnResult.enSuccess;
        return enResult;
    }

    /****************************************************************************************************
     * 同期実行 RequestExecute_Sync: ※変数なし
     ******************* ***************************************************************************************/
    public EnResult RequestExecute_Sync(String _strURL) {
        return this.RequestExecute_Sync(_strURL, new StRequestData());
    }

    /**
     * 同期実行 RequestExecute_Sync:変数あり
     * @param _strURL
     * @param _stRequestData
     * @return
     */
    public EnResult RequestExecute_Sync(String _strURL, StRequestData _stRequestData) {
        EnResult enResult = EnResult.enError;
        if (_strURL == null || _strURL.length() == 0) {
            return enResult;
        }
        enResult = EnResult.enError;
        m_stRequestData = _stRequestData;
        m_sRetryCount = 0;
        // URLに接続
        enResult = ConnectionURL(_strURL);
        // Only enSuccess leads to onSuccess; enError, enErrorHTTP, enErrorTimeOut and enVersion
        // all lead to onFailed.
        if (EnResult.enSuccess == enResult) {
            m_CallBackFunction.onSuccess(m_stResponseData);
        } else {
            m_CallBackFunction.onFailed(m_stResponseData);
        }
        return enResult;
    }
    /***********************************************************************************
     * 実際にURLに接続する
     * @param _strURL
     * @return
     ***********************************************************************************/
    private EnResult ConnectionURL(String _strURL) {
        EnResult enResult = EnResult.enSuccess;
        // A null request object is rejected as enError before any parameters or headers are read,
        // and no callback is made.
        if (_strURL == null || _strURL.length() == 0 || m_stRequestData == null) {
            enResult = EnResult.enError;
            return enResult;
        }
        enResult = EnResult.enError;
        String strURL = _strURL;
        // GETパラメータ
        if (m_stRequestData.m_RequestParams != null && m_stRequestData.m_RequestParams.size() != 0) {
            // Example: params {id=7, q=a b} give url?id=7&q=a%20b or url?q=a%20b&id=7, depending
            // on HashMap order; keys are appended without encoding.
            strURL += "?";
            boolean bFirstParam = true;
            Set<String> keys = m_stRequestData.m_RequestParams.keySet();
            for (Iterator<String> it = keys.iterator(); it.hasNext();) {
                if (bFirstParam == false) {
                    strURL += "&";
                }
                String key = it.next();
                String value = m_stRequestData.m_RequestParams.get(key);
                try {
                    // Java guarantees UTF-8 support, so the catch is not expected to run.
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // URLEncodeして+を%20に置換
                value = value.replaceAll("\\+", "%20");
                strURL += key + "=" + value;
                bFirstParam = false;
            }
        }
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            // 接続
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", CONTENTTYPE_JSON);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setConnectTimeout(TIMEOUTCOUNT);
            connection.setReadTimeout(TIMEOUTCOUNT);
            // Redirects are followed, so the m_strURL stored below is the final URL after any
            // redirect, which may differ from the one requested.
            connection.setInstanceFollowRedirects(true);
            // ユーザーエージェント
            String appVersion = Utility.GetVersionName();
            String ua = Utility.GetUserAgent() + " AppVersion/" + appVersion;
            connection.setRequestProperty("User-Agent", ua);
            // ヘッダー追加
            String key;
            {
                Set<String> keys = m_stRequestData.m_HeaderArray.keySet();
                for (Iterator<String> it = keys.iterator(); it.hasNext();) {
                    key = it.next();
                    // addRequestProperty adds a value rather than replacing it, so a header
                    // already set above, such as User-Agent, gets a second value.
                    connection.addRequestProperty(key, m_stRequestData.m_HeaderArray.get(key));
                }
            }
            connection.connect();
            // A fresh response object is created only after connect succeeds; an exception in the
            // lines above leaves the previous object in place.
            m_stResponseData = new StResponseData();
            m_stResponseData.m_sStatusCode = connection.getResponseCode();
            // 正常応答
            if (HttpURLConnection.HTTP_OK == m_stResponseData.m_sStatusCode) {
                m_stResponseData.m_strURL = connection.getURL().toString();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String strline = reader.readLine();
                // Only the first line of the body is read; an empty body gives null. This early
                // return skips the m_enResult update, the error message and onConnectionEnd below;
                // doInBackground sets m_enResult itself.
                if (strline != null && strline.indexOf("errorCode") != -1) {
                    m_stResponseData.m_strResult = strline;
                    enResult = EnResult.enError;
                    return enResult;
                }
                m_stResponseData.m_strResult = m_stResponseData.m_strResult.replaceAll("null", "\"\"");
                enResult = CheckApplicationError();
                enResult = EnResult.enSuccess;
            } else {
                // HTTPエラー
                m_stResponseData.m_strURL = connection.getURL().toString();
                // Any status other than 200 is treated as an HTTP error, including other 2xx codes
                // such as 201 or 204.
                enResult = EnResult.enErrorHTTP;
            }
        } catch (ClientProtocolException e2) {
            // ClientProtocolException is a subclass of IOException, so it must be caught before
            // the IOException clause.
            enResult = EnResult.enError;
        } catch (ConnectTimeoutException e2) {
            // タイムアウトリトライ判定
            if (isRetry() == true) {
                ConnectionURL(_strURL);
            } else {
                enResult = EnResult.enErrorTimeOut;
            }
        } catch (SocketTimeoutException e2) {
            // タイムアウトリトライ判定
            if (isRetry() == true) {
                ConnectionURL(_strURL);
            } else {
                enResult = EnResult.enErrorTimeOut;
            }
        } catch (IOException e2) {
            // IOエラーリトライ判定
            if (isRetry() == true) {
                ConnectionURL(_strURL);
            } else {
                enResult = EnResult.enErrorHTTP;
            }
        }
        // For exceptions thrown before the new object was created, this writes into the object
        // left from before.
        m_stResponseData.m_enResult = enResult;
        if (EnResult.enSuccess != enResult) {
            if (EnResult.enErrorHTTP == enResult || EnResult.enErrorTimeOut == enResult) {
                // The message is attached only for HTTP and timeout errors; enError and enVersion
                // keep the StMessage created with the response object.
                m_stResponseData.m_stError = MessageUtility.GetInstance().GetMessageStructure("H011");
            }
        }
        // 接続URLの表示
        Utility.Log("URL:" + m_stResponseData.m_strURL);
        Utility.Log("Response:" + m_stResponseData.m_strResult);
        // This is skipped on the errorCode early return above, so listeners cannot rely on this
        // call for every request.
        if (m_CallBackFunction != null) {
            m_CallBackFunction.onConnectionEnd(m_stResponseData);
        }
        return enResult;
    }

    /***************************************************************************************
     * ApplicattonErrorの確認
     * @return
     ***************************************************************************************/
    private EnResult CheckApplicationError() {
        EnResult enResult = EnResult.enError;
        // Returns enError without parsing when the status is not 200 or the result text is empty.
        if (HttpURLConnection.HTTP_OK == m_stResponseData.m_sStatusCode && m_stResponseData.m_strResult.length() != 0) {
            try {
                JSONObject jsonAll = new JSONObject(m_stResponseData.m_strResult);
                // getString throws JSONException when status is missing, which reaches the catch
                // and leaves enError; a numeric status is returned as text, so 200 still matches
                // "200".
                String strStatus = jsonAll.getString("status");
                if (strStatus.compareTo("200") == 0) {
                    enResult = EnResult.enSuccess;
                } else if (strStatus.compareTo("456") == 0) {
                    enResult = EnResult.enError;
                } else if (strStatus.compareTo("426") == 0) {
                    enResult = EnResult.enVersion;
                } else {
                    enResult = EnResult.enError;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return enResult;
    }

    /**
     * Increments the shared count before comparing, so each call uses up one attempt; with a limit
     * of N, the first N calls return true and call N+1 returns false.
     */
    private boolean isRetry() {
        boolean ret = false;
        m_sRetryCount++;
        if (m_sRetryCount > REQUESTRETRYCOUNT) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * キャンセル用
     */
    public void ConnectionCancel() {
        // mayInterruptIfRunning is true, so a blocking read on the worker thread may be
        // interrupted; AsyncTask then calls onCancelled instead of onPostExecute.
        super.cancel(true);
    }

    /******************************************************************************************************************************
     * 非同期処理
     * @param params
     * @return
     ******************************************************************************************************************************/
    @Override
    protected Boolean doInBackground(String... params) {
        // Guards the shared field so the writes below cannot throw.
        if (m_stResponseData == null)
            m_stResponseData = new StResponseData();
        Boolean ret = false;
        // Checked only once, before connecting; a cancel that arrives during the connection is not
        // seen here, but AsyncTask still ends the task through onCancelled.
        if (isCancelled() == true) {
            m_stResponseData.m_enResult = EnResult.enCancel;
            ret = false;
        } else {
            String strURL = params[0];
            EnResult enResult = EnResult.enError;

            // URLに接続
            enResult = ConnectionURL(strURL);
            // Sets m_enResult on the object that ConnectionURL left, which also covers its
            // errorCode early return.
            m_stResponseData.m_enResult = enResult;

            if (EnResult.enSuccess == enResult) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /********************************************************************
     * 非同期処理で実行した結果
     * @param _bResult
     ********************************************************************/
    @Override
    protected void onPostExecute(Boolean _bResult) {
        // Runs on the main thread; the flag is true only when ConnectionURL returned enSuccess.
        if (_bResult) {
            if (m_CallBackFunction != null)
                m_CallBackFunction.onSuccess(m_stResponseData);
        } else {
            if (m_CallBackFunction != null)
                m_CallBackFunction.onFailed(m_stResponseData);
        }

    }

    /**
     * 非同期処理のキャンセル用
     */
    @Override
    protected void onCancelled() {
        // Cancellation is reported as onFailed; m_enResult is not set here, so it holds enCancel
        // or whatever value the earlier steps stored.
        super.onCancelled();
        if (m_CallBackFunction != null) {
            m_CallBackFunction.onFailed(m_stResponseData);
        }
    }

}
