/*
 * Downloads images over HTTP and decodes them into Bitmaps. The sized variant first rewrites a
 * pipe-separated image record into a thumbnail address with a width-by-height suffix, then fetches
 * it like the plain variant. getImageFromUrl passes the address through Network.toServer and opens
 * a connection with an 8-second connect timeout. Only on a 200 response does it read the whole
 * body into memory through getByteFromStream and decode it. Every caught exception, and an
 * out-of-memory error, leaves the result null.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.spotdazong.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.apache.http.client.ClientProtocolException;

public class BasicImageLoadUtils {
    
    /**
     * 从网络获取图片
     * @param strUrl
     * @return
     */
    public static Bitmap getBitmapFromUrl(String strUrl) {
        Bitmap bitmap = getImageFromUrl(strUrl);
        return bitmap;
        }
    
    /**
     * 从网络获取指定尺寸的图片
     * @param strUrl
     * @param width
     * @param height
     * @return
     */
    public static Bitmap getBitmapFromUrl(String strUrl,int width,int height) {
    Bitmap bitmap = getImageFromUrl(getFormatBitmapUrl(strUrl,width,height));
    return bitmap;
    }

    /**
     * 获取格式转化之后的 URL
     * @param strUrl
     * @param width
     * @param height
     * @return
     */
    private static String getFormatBitmapUrl(String strUrl, int width, int height){
    	if(Util.isNull(strUrl)){
    		return null;
    	}
    	String[] imgdata = strUrl.split("\\|");//200810560d0e-2dcf-4dab-9dbd-4ca946a0592a.jpg|200|133
		String url = imgdata[0].replace("http://", "http://minimg.spotportal.example/");
		String imageUrl = url.substring(0, url.lastIndexOf(".")); 
		imageUrl = new StringBuilder(String.valueOf(imageUrl)).append("_").append(width).append("x").append(height).append(url.substring(url.lastIndexOf("."))).toString();
		return imageUrl;
    }
    /**
     * 从网络中获取图像
     * @param strUrl
     * @return
     */
    public static Bitmap getImageFromUrl(String strUrl) {
    	if(Util.isNull(strUrl)){
    		return null;
    	}
    	LogUtils.d("newslist", "列表图片 REAL URL:"+strUrl);
    	Bitmap bitmap = null;
        try {
        	 URL url = new URL(com.talrilia.spotdazong.network.Network.toServer(strUrl));
             URLConnection conn = url.openConnection();
             conn.setConnectTimeout(8000);
             HttpURLConnection httpConn = (HttpURLConnection)conn;
             // Any other status code leaves the bitmap null without reading the body.
             if(httpConn.getResponseCode()==HttpURLConnection.HTTP_OK){
            	 InputStream in = httpConn.getInputStream();
            	 BitmapFactory.Options opt = new BitmapFactory.Options();  
            	 // Lets the system reclaim the decoded pixel memory when memory runs short.
            	 opt.inPurgeable=true;
            	 
            	 // The whole body is buffered first, so the decoder gets the complete image data
            	 // in one array.
            	 byte[] data = getByteFromStream(in);
            	 bitmap= BitmapFactory.decodeByteArray(data, 0, data.length, opt);   
             }
        } catch (ClientProtocolException e1) {
        }catch (UnknownHostException  eu){
        }catch (SocketTimeoutException e){
        } catch (IOException e) {
        }catch (Exception e){
        }catch(OutOfMemoryError ome){
               // Requests a collection and returns null, so callers see the same result as for a
               // network failure.
               System.gc();
               bitmap = null;
        }
    return bitmap; 
 }  
    private static byte[] getByteFromStream(InputStream in) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// Copies the stream in chunks of up to 1024 bytes until read returns -1 at end of stream.
		while ((len = in.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}



}
