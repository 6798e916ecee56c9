/*
 * Sends GET and POST requests described by a DataPackage and decodes the binary response body back
 * into that package. Each request method builds the URL or body, sets timeouts, an optional proxy
 * header and a Cookie header assembled from the package, then requires HTTP 200. On 200 it wraps
 * the stream, fills a TempDataCache through readDataToCache according to the package's headerSize,
 * and copies the result into the package with setDataToPackage. Socket timeouts surface as
 * ApplicationTimeOutException and every other failure as ApplicationException. A non-200 reply
 * returns quietly and leaves the package untouched.
 */
package com.talrilia.spotdazong.network;

import com.talrilia.spotdazong.R;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.com.ApplicationTimeOutException;
import com.talrilia.spotdazong.com.CommonUtils;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.com.data.request.LocalSearchPackage;
import com.talrilia.spotdazong.com.data.request.MultiSnapShotPackage;
import com.talrilia.spotdazong.com.data.request.SearchPackage;
import com.talrilia.spotdazong.com.data.request.TimeContentPackage;
import com.talrilia.spotdazong.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * 服务器或连接类
 * 
 */
public class HttpClient
{

     /**
      * Holds the decoded response of the request in progress. It is created only after a 200
      * reply, and each request method's finally block sets it back to null so no response data
      * outlives a call.
      */
     private TempDataCache tempDataCache = null;

    public static final int timeOutExcepState = 1;
    public static final int appExcepState = 2;

    /**
     * Used as both the connect and the read timeout, except for the two push commands in httpGet,
     * which use 2000 ms.
     */
    public static final int CONNECTION_TIMEOUT = 15 * 1000; //连接超时15秒
    /**
     * Exclusive upper bound of 1 MiB on a response body, enforced by both getData variants.
     */
    public static final int MAX_DATA_LENGTH = 1048576;
    private static final String INVALID_DATA_LENGTH_ERRO = "无效数据长度";

    public HttpClient()
    {

    }

    /***************************************************************************
     * 作用：Get方法https协议链接访问接口 参数：网络访问地址api，指令
     */
    public void httpsGet(String api, DataPackage dataPackage)
            throws ApplicationException, ApplicationTimeOutException
    {
        // The HTTPS path is skipped entirely in this case, so the address goes through
        // Network.toServer inside httpGet.
        if (Network.serverBase != null) { httpGet(api, dataPackage); return; } // the local server speaks plain http
        HttpsURLConnection conn = null;
        InputStream is = null;
        DataInputStream dis = null;
        // A null or empty api makes the method do nothing: no request is sent, the package is not
        // changed and nothing is thrown.
        if (!CommonUtils.isNull(api))
        {
            String prm = dataPackage.getRequestData();
            if (!CommonUtils.isNull(prm))
            {
                // The parameters are appended after a "?" on the assumption that api carries no
                // query yet; for example ".../quote" with "code=1" becomes ".../quote?code=1".
                api += new StringBuilder().append("?").append(prm).toString();
            }
            LogUtils.d("geturl", api);
            try
            {
                URL url = new URL(api);
                // A URL that is not https makes this cast throw ClassCastException, which the
                // generic catch rethrows as ApplicationException.
                conn = (HttpsURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);//连接超时
                conn.setReadTimeout(CONNECTION_TIMEOUT);//回应时间
                // On the CMWAP proxy connection the X-Online-Host header is set to the value
                // Network.getUrl returns for this request ID.
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
                {
                    conn.setRequestProperty("X-Online-Host",Network.getUrl(dataPackage.getRequestID()));//cmwap
                }
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestMethod("GET");

                // The Cookie value is built in a fixed order: cookie, snap cookie, login state,
                // user id, user name. Each non-empty part except the user name is followed by ";".
                // Only a cookie "a=1" and a user name "u=2" give "a=1;u=2", and only the cookie
                // gives "a=1;". When every part is empty, an empty Cookie header is still sent.
                StringBuffer sb=new StringBuffer();
                String cookie = dataPackage.getCookie();
                
                String login_state_cookie = dataPackage.getLoginStateCookie();//返回http请求登录状态
                if(!CommonUtils.isNull(cookie))
                {
                	sb.append(cookie)
                    .append(";");
                }
                String snap_cookie = dataPackage.getSnapCookie();
                if(!CommonUtils.isNull(snap_cookie))
                {
                	sb.append(snap_cookie)
                    .append(";");
                }
                if(!CommonUtils.isNull(login_state_cookie))
                {
                	sb.append(login_state_cookie)
                    .append(";");
                }
                String auth_userid = dataPackage.getAuth_userid();
                if(!CommonUtils.isNull(auth_userid))
                {
                	sb.append(auth_userid)
                    .append(";");
                }
                
                String auth_username = dataPackage.getAuth_username();
                if(!CommonUtils.isNull(auth_username))
                {
                	sb.append(auth_username);
                }
                
                conn.setRequestProperty("Cookie",sb.toString());

                // getResponseCode is the call that actually performs the request. Any code other
                // than 200 returns without reading the body or touching the package.
                int responseCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK != responseCode)
                {
                    return;
                }
                is = conn.getInputStream();
                dis = new DataInputStream(is);
                tempDataCache = new TempDataCache();
                // headerSize selects how the body is split into length, count, state and data (see
                // readDataToCache).
                readDataToCache(tempDataCache, dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
            }
            catch (SocketTimeoutException e)
            {
                throw new ApplicationTimeOutException(e.getMessage());
            }
            catch (UnknownHostException e)
            {
                throw new ApplicationException(e.getMessage());
            }
            catch (Exception e)
            {
                throw new ApplicationException(e.getMessage());
            }
            finally
            {
                // Close failures are swallowed so they cannot replace an exception already
                // propagating from the try block.
                try
                {
                    if (dis != null)
                    {
                        dis.close();
                        dis = null;
                    }
                    if (is != null)
                    {
                        is.close();
                        is = null;
                    }
                    if (conn != null)
                    {
                        conn.disconnect();
                        conn = null;
                    }
                }
                catch (Exception e)
                {
                }
                tempDataCache = null;
            }
        }
    }    

    /***************************************************************************
     * 作用：Get方法http协议链接访问接口 参数：网络访问地址api，指令
     */
    public void httpGet(String api, DataPackage dataPackage)
            throws ApplicationException, ApplicationTimeOutException
    {
        HttpURLConnection conn = null;
        InputStream is = null;
        DataInputStream dis = null;
        // The address is rewritten by Network.toServer before the emptiness check, so a null or
        // empty rewrite result skips the request entirely.
        api = Network.toServer(api);
        if (!CommonUtils.isNull(api))
        {
            String prm = dataPackage.getRequestData();
            if (!CommonUtils.isNull(prm))
            {
                api += new StringBuilder().append("?").append(prm).toString();
            }
            LogUtils.d("geturl", api);
            try
            {
                URL url = new URL(api);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                // The push registration commands use a 2-second connect and read timeout so that a
                // slow push server fails quickly instead of waiting the full 15 seconds.
                if(dataPackage.getRequestID() == R.string.COMMAND_NEWS_HUAWEI_REGISTER||
                		dataPackage.getRequestID() == R.string.COMMAND_CLHPUSH)//推送超时时间2秒
                {
                	conn.setConnectTimeout(2000);//连接超时
                	conn.setReadTimeout(2000);//回应时间
                }
                else
                {
                	conn.setConnectTimeout(CONNECTION_TIMEOUT);//连接超时
                	conn.setReadTimeout(CONNECTION_TIMEOUT);//回应时间
                }
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
                {
                    conn.setRequestProperty("X-Online-Host",Network.getUrl(dataPackage.getRequestID()));//cmwap
                }
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestMethod("GET");
                
                // For the four local-search commands the package must be a LocalSearchPackage; any
                // other type makes the cast fail and surface as ApplicationException. Its
                // timestamp is sent as If-Modified-Since, so the server may reply 304. That reply
                // is a non-200 code and returns at the check below, leaving the package unchanged.
                if(dataPackage.getRequestID()==R.string.COMMAND_LOCALSEARCH_ORIGINAL
                		||dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_LOCALSEARCH
                		||dataPackage.getRequestID()==R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL
                		||dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH)
                {
                    long timeStamp = ((LocalSearchPackage) dataPackage).getTimeStamp();
                	conn.setIfModifiedSince(timeStamp);
                }

                StringBuffer sb=new StringBuffer();
                String cookie = dataPackage.getCookie();
                
                String login_state_cookie = dataPackage.getLoginStateCookie();//返回http请求登录状态
                if(!CommonUtils.isNull(cookie))
                {
                	sb.append(cookie)
                    .append(";");
                }
                String snap_cookie = dataPackage.getSnapCookie();
                if(!CommonUtils.isNull(snap_cookie))
                {
                	sb.append(snap_cookie)
                    .append(";");
                }
                if(!CommonUtils.isNull(login_state_cookie))
                {
                	sb.append(login_state_cookie)
                    .append(";");
                }
                String auth_userid = dataPackage.getAuth_userid();
                if(!CommonUtils.isNull(auth_userid))
                {
                	sb.append(auth_userid)
                    .append(";");
                }
                
                String auth_username = dataPackage.getAuth_username();
                if(!CommonUtils.isNull(auth_username))
                {
                	sb.append(auth_username);
                }
                
                conn.setRequestProperty("Cookie",sb.toString());

                int responseCode = conn.getResponseCode();
                // This check also covers the 304 Not Modified reply to the If-Modified-Since
                // request above.
                if (HttpURLConnection.HTTP_OK != responseCode)
                {
                    return;
                }
                
                // After a 200 reply, each local-search command stores the Last-Modified header in
                // its own static field on StockBaseInfoTableUtil. HttpURLConnection gives 0 when
                // the header is absent.
                if(dataPackage.getRequestID()==R.string.COMMAND_LOCALSEARCH_ORIGINAL)
                {
                	StockBaseInfoTableUtil.stockTimeStamp=conn.getLastModified();
                }
                else if(dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_LOCALSEARCH)
                {
                	StockBaseInfoTableUtil.updateTimeStamp=conn.getLastModified();
                }
                else if(dataPackage.getRequestID()==R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL)
                {
                    StockBaseInfoTableUtil.spot_stockTimeStamp=conn.getLastModified();
                }
                else if(dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH)
                {
                    StockBaseInfoTableUtil.spot_updateTimeStamp=conn.getLastModified();
                }
                
                is = conn.getInputStream();
                // These five commands have a gzip-compressed body. The GZIPInputStream constructor
                // reads the gzip header at once, so a body that is not gzip throws here and is
                // rethrown as ApplicationException. COMMAND_ZHULIHEYUE is decompressed but gets no
                // If-Modified-Since or timestamp handling.
                if(dataPackage.getRequestID()==R.string.COMMAND_LAYOUT_LOCALSEARCH
                		||dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_ORIGINAL
                		||dataPackage.getRequestID() == R.string.COMMAND_ZHULIHEYUE
                		||dataPackage.getRequestID() == R.string.COMMAND_LOCALSEARCH_SPOT_ORIGINAL
                		||dataPackage.getRequestID() == R.string.COMMAND_LAYOUT_SPOT_LOCALSEARCH)
                {
                	GZIPInputStream gzipInputStream = new GZIPInputStream(is);
                    dis = new DataInputStream(gzipInputStream);
                }
                else
                {
                	 // Every other command's body is read as it arrives.
                	 dis = new DataInputStream(is);
                }

                tempDataCache = new TempDataCache();
                readDataToCache(tempDataCache, dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
                // For the push commands the package state is overwritten with 200 after
                // setDataToPackage, so the state read from the response header is discarded.
                if(dataPackage.getRequestID() == R.string.COMMAND_NEWS_HUAWEI_REGISTER||
                		dataPackage.getRequestID() == R.string.COMMAND_CLHPUSH)
                {
                	 dataPackage.setState(HttpURLConnection.HTTP_OK);//推送注册以HTTP状态码作为结果
                }
            }
            catch (SocketTimeoutException e)
            {
                throw new ApplicationTimeOutException(e.getMessage());
            }
            catch (UnknownHostException e)
            {
                throw new ApplicationException(e.getMessage());
            }
            catch (Exception e)
            {
                throw new ApplicationException(e.getMessage());
            }
            finally
            {
                try
                {
                    if (dis != null)
                    {
                        dis.close();
                        dis = null;
                    }
                    if (is != null)
                    {
                        is.close();
                        is = null;
                    }
                    if (conn != null)
                    {
                        conn.disconnect();
                        conn = null;
                    }
                }
                catch (Exception e)
                {
                }
                tempDataCache = null;
                
            }
        }
    }

    /***************************************************************************
     * 作用：Post方法http协议链接访问接口 参数：网络访问地址api，指令
     */
    public void httpPost(String api, DataPackage dataPackage)
            throws ApplicationException, ApplicationTimeOutException
    {
        HttpURLConnection conn = null;
        OutputStream os = null;
        InputStream is = null;
        DataInputStream dis = null;
        // Network.toServer is applied before the emptiness check, as in httpGet.
        api = Network.toServer(api);
        if (!CommonUtils.isNull(api))
        {
            try
            {
                URL urlg = new URL(api);
                conn = (HttpURLConnection) urlg.openConnection();
                // setDoOutput must be true before getOutputStream can be called to write the
                // request body.
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(CONNECTION_TIMEOUT);//连接超时
                conn.setReadTimeout(CONNECTION_TIMEOUT);//回应时间
                if (Utility.systemConnection == Utility.OPTION_NET_CMWAP_PROXY)
                {
                    conn.setRequestProperty("X-Online-Host",Network.getUrl(dataPackage.getRequestID()));//cmwap
                }
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setRequestMethod("POST");
                StringBuffer sb=new StringBuffer();
                String cookie = dataPackage.getCookie();
                
                String login_state_cookie = dataPackage.getLoginStateCookie();//返回http请求登录状态
                if(!CommonUtils.isNull(cookie))
                {
                	sb.append(cookie)
                    .append(";");
                }
                String snap_cookie = dataPackage.getSnapCookie();
                if(!CommonUtils.isNull(snap_cookie))
                {
                	sb.append(snap_cookie)
                    .append(";");
                }
                if(!CommonUtils.isNull(login_state_cookie))
                {
                	sb.append(login_state_cookie)
                    .append(";");
                }
                String auth_userid = dataPackage.getAuth_userid();
                if(!CommonUtils.isNull(auth_userid))
                {
                	sb.append(auth_userid)
                    .append(";");
                }
                
                String auth_username = dataPackage.getAuth_username();
                if(!CommonUtils.isNull(auth_username))
                {
                	sb.append(auth_username);
                }
                
                conn.setRequestProperty("Cookie",sb.toString());
                
                // The encoded parameters are the request body, written as UTF-8. When they are
                // empty, the POST is sent with no body at all. Unlike the GET methods, no
                // parameters are added to the URL.
                String prm = dataPackage.getRequestData();//post url字串组装
                if (!CommonUtils.isNull(prm))
                {
                    os = conn.getOutputStream();
                    os.write(prm.getBytes("UTF-8"));
                    os.flush();

                    // Only the log line shows the parameters in query-string form; the request URL
                    // itself stays unchanged.
                    LogUtils.d("posturl",new StringBuilder().append(api).append("?").append(prm).toString());
                }

                // The body has been flushed but not closed when the response is requested; the
                // output stream is closed in finally.
                int resposeCode = conn.getResponseCode();
                if (HttpURLConnection.HTTP_OK != resposeCode)
                {
                    return;
                }
                is = conn.getInputStream();
                dis = new DataInputStream(is);
                tempDataCache = new TempDataCache();
                readDataToCache(tempDataCache, dis, dataPackage.headerSize());
                tempDataCache.setDataToPackage(dataPackage);
            }
            catch (SocketTimeoutException e)
            {
                throw new ApplicationTimeOutException(e.getMessage());
            }
            catch (UnknownHostException e)
            {
                throw new ApplicationException(e.getMessage());
            }
            catch (Exception e)
            {
                throw new ApplicationException(e.getMessage());
            }
            finally
            {
                try
                {
                    if (dis != null)
                    {
                        dis.close();
                        dis = null;
                    }
                    if (os != null)
                    {
                        os.close();
                        os = null;
                    }
                    if (is != null)
                    {
                        is.close();
                        is = null;
                    }
                    if (conn != null)
                    {
                        conn.disconnect();
                        conn = null;
                    }
                }
                catch (Exception e)
                {
                }
                tempDataCache = null;
            }
        }
    }

    /**************************************************************************
     * 
     * 作用：根据包头类型读取数据 参数：headSize
     *         包头是否需要带状态，是否需要带返回数据的总条数,是否需要带回号
     */
    private void readDataToCache(TempDataCache tempDataCache, DataInputStream dis, int headSize)
            throws Exception
    {
        // The header layouts read below use 4-byte big-endian ints, as DataInputStream.readInt
        // does. The length field counts only the data bytes that follow the header.
        switch (headSize)
        {
            // The whole body up to end of stream becomes the data, and state is fixed at 0.
            case 0: // 不带状态,没有回号

                tempDataCache.state = 0;
                tempDataCache.responseData = getData(dis);
                LogUtils.d("HEADER_EMPTY", "********START**********");
                LogUtils.d("state", String.valueOf(tempDataCache.state));
                LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtils.d("HEADER_EMPTY", "********END*************");

                break;
            // A length int is followed by exactly that many data bytes. A length of 0 yields null
            // data without reading further. State is always 0.
            case 1: // 不带状态,有回号
                tempDataCache.dataLength = dis.readInt();

                tempDataCache.state = 0;
                if (tempDataCache.dataLength == 0)
                {
                    tempDataCache.responseData = null;
                }
                else
                {
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                break;
            // Layout is length, then state, then data. For bytes 00 00 00 03, 00 00 00 01, then
            // three data bytes: dataLength is 3, state is 1 and the three bytes become the data. A
            // length of 0 stops after the first int with state 0 and null data.
            case 2: // 带状态,没有回号
                tempDataCache.dataLength = dis.readInt();
                if (tempDataCache.dataLength == 0)
                {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                }
                else
                {
                    tempDataCache.state = dis.readInt();
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }
                LogUtils.d("HEADER_LEN_STATE", "********START*************");
                LogUtils.d("state", String.valueOf(tempDataCache.state));
                LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtils.d("HEADER_LEN_STATE", "********END*************");

                break;
            // Layout is length, total count, state, then data. A length of 0 reads nothing more,
            // so totalNum keeps its default of -1.
            case 3: // 有状态,有总条数
                tempDataCache.dataLength = dis.readInt();
                if (tempDataCache.dataLength == 0)
                {
                    tempDataCache.state = 0;
                    tempDataCache.responseData = null;
                }
                else
                {
                    tempDataCache.totalNum = dis.readInt();
                    tempDataCache.state = dis.readInt();
                    tempDataCache.responseData = getData(dis, tempDataCache.dataLength);
                }

                LogUtils.d("HEADER_LEN_NUM_STATE", "*********START************");
                LogUtils.d("totalNum", String.valueOf(tempDataCache.totalNum));
                LogUtils.d("state", String.valueOf(tempDataCache.state));
                LogUtils.d("responseData", tempDataCache.responseData == null ? "null" : CommonUtils.toUTF8Str(tempDataCache.responseData));
                LogUtils.d("HEADER_LEN_NUM_STATE", "********END*************");

                break;
            // Reads the same as case 0 but without the debug logging.
            case 4: // 不带包头,读到流结束
                tempDataCache.state = 0;
                tempDataCache.responseData = getData(dis);
                break;
            // An unknown header size reads nothing. State, totalNum and data keep their defaults
            // (-1, -1, null), and those values are copied into the package.
            default: // 不带状态
                break;
        }
        CommonUtils.toUTF8Str(tempDataCache.responseData);
    }

    /**
     * 从数据流里读长度相对较小固定长度的数据
     */
    private byte[] getData(DataInputStream is, int dataLength) throws Exception
    {
        // The length is checked before allocating so that a corrupt length int cannot cause a huge
        // or negative array. For example, 1048575 is accepted and 1048576 is rejected.
        if (dataLength < 0 || dataLength >= MAX_DATA_LENGTH)
        {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        byte[] data = new byte[dataLength];
        int read = 0;
        int data_read = 0;
        // A single read may return fewer bytes than requested, so the loop repeats until the
        // buffer is full or the stream ends.
        while (read != -1 && data_read < dataLength)
        {
            read = is.read(data, data_read, dataLength - data_read);
            if (read != -1)
            {

                data_read += read;
            }
        }
        LogUtils.d("getData", "want to read " + String.valueOf(dataLength) + " byte read read " + String.valueOf(data_read) + "byte");
        // A stream that ends before the announced length has arrived is treated as invalid rather
        // than returning a partly filled array.
        if (data_read < dataLength)
        {
            throw new Exception(INVALID_DATA_LENGTH_ERRO);
        }
        return data;
    }

    /**
     * 从数据流里读取数据直到流结束
     */
    private byte[] getData(DataInputStream is) throws Exception
    {
        // The body is copied in 4 KiB chunks into a growing ByteArrayOutputStream until read
        // returns -1.
        byte[] buffer = new byte[4 * 1024];
        int data_read = 0;
        int size;
        ByteArrayOutputStream bos = new ByteArrayOutputStream(buffer.length);

        while (true)
        {
            size = is.read(buffer);
            if (size == -1)
            {
                break;
            }
            bos.write(buffer, 0, size);

            data_read += size;

            // The limit is checked after each chunk is written, so the largest accepted body is
            // 1048575 bytes. Exactly 256 full 4096-byte chunks reach 1048576 and throw.
            if (data_read >= MAX_DATA_LENGTH)
            {
                throw new Exception(INVALID_DATA_LENGTH_ERRO);
            }
        }
        LogUtils.d("getData", "read " + String.valueOf(data_read) + " byte");
        return bos.toByteArray();
    }

    /**
     * The -1 defaults mark fields that the chosen header layout did not set.
     */
    private class TempDataCache
    {
        int state = -1;
        int totalNum = -1;
        int dataLength = -1;
        byte[] responseData = null;

        /**
         * State and data are always copied. The total count is copied only for the package types
         * tested below.
         */
        void setDataToPackage(DataPackage dataPackage)
        {
            dataPackage.setState(state);
            dataPackage.setTempData(responseData);
            // A MultiSnapShotPackage receives totalNum, which is set only by header layout 3 and
            // is otherwise -1.
            if (dataPackage instanceof MultiSnapShotPackage)
            {
                ((MultiSnapShotPackage) dataPackage).setTotal(totalNum);
            }
            else if (dataPackage instanceof SearchPackage)
            {
                // For a SearchPackage the total is taken from the state int rather than from
                // totalNum, and totalNum is overwritten with it. The response's state field
                // therefore carries the result count for searches.
                totalNum = state;
                ((SearchPackage) dataPackage).setTotal(totalNum);
            }
            else if (dataPackage instanceof TimeContentPackage)
            {
            }
        }
    }
}
