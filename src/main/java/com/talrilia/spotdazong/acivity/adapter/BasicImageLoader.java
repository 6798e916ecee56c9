/*
 * Loads bitmaps for URLs on a five-thread pool and keeps them in an in-memory map keyed by a file
 * name derived from each URL. The map holds at most 80 entries, and the oldest insertion is
 * evicted first. A load call returns a cached bitmap at once; otherwise it returns null and a
 * worker tries a local file, then the network, caches any result and posts it to a Handler that
 * calls the ImageCallback. Workers check a pause flag guarded by pauseLock before loading, so
 * callers can pause and resume loading.
 */
package com.talrilia.spotdazong.acivity.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BasicImageLoader {
	
	   // 图片缓存
	public LinkedHashMap<String, Bitmap> imageCache = new LinkedHashMap<String, Bitmap>();
	/**
	 * Wraps the same map as imageCache; getMemoCache reads through this reference and rebuilds it
	 * from imageCache when it is null.
	 */
	public SoftReference<LinkedHashMap<String, Bitmap>> bitmapCache = 
		new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
	
	
	private ExecutorService executorService;
	private final Object pauseLock = new Object();
	/**
	 * Guarded by pauseLock; while true, queued workers block in waitIfPaused before loading
	 * anything.
	 */
	private boolean paused = false;
	/**
	 * Serves both as the cache capacity in cacheBitmap and as the second argument to
	 * FileUtils.getBitmapFile.
	 */
	private static final int MAX_IMAGE = 80;
	public BasicImageLoader() {
		start();
	}
	
	  /**
	   * A non-null return means a cache hit, and the callback is not invoked; null means a
	   * background load was queued and the callback will receive the bitmap later.
	   */
	  public Bitmap loadBitmap(final String imageUrl, final ImageCallback imageCallback) {
		   if(existsBitmap(imageUrl)){
			   Bitmap b = getBitmapFromCache(imageUrl);
			   if(b!=null){
				   return b;
			   }
		   }
	    // A Handler created with no arguments binds to the calling thread's Looper, so imageLoaded
	    // runs on the caller's thread rather than on a pool thread, and the caller needs a Looper.
	    final Handler handler = new Handler() {        
	      @Override
	      public void handleMessage(Message message) {            
	        imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);        
	      }    
	    };
	    executorService.submit(new Thread(new Runnable(){            
	      @Override            
	      public void run() {                
	        try {                    
	          waitIfPaused();
	          Bitmap bitmap = FileUtils.getBitmapFile(imageUrl,MAX_IMAGE);
	          if(bitmap == null){
	        	  // The network is tried only when no local file bitmap was found; either result
	        	  // is cached under the URL's file name.
	        	  bitmap = BasicImageLoadUtils.getBitmapFromUrl(imageUrl,135,80);
	          }
	          if(bitmap!=null){
	        	  cacheBitmap(imageUrl,bitmap);
	          }
	          // Sent even when both lookups returned null without throwing, so the callback then
	          // receives a null bitmap.
	          Message message = handler.obtainMessage(0, bitmap);                    
	          handler.sendMessage(message);         
	     System.gc();
	        } catch (Exception e) {        
	        }         
	      }        
	    }));    
	    return null;  
	  } 
	  
	  
	  /**
	   * Same flow as loadBitmap, except that the network fallback calls getImageFromUrl without
	   * the 135 and 80 arguments.
	   */
	  public Bitmap loadNewsDetailBitmap(final String imageUrl, final ImageCallback imageCallback) {
		   if(existsBitmap(imageUrl)){
			   Bitmap b = getBitmapFromCache(imageUrl);
			   if(b!=null){
				   return b;
			   }
		   }
	    final Handler handler = new Handler() {        
	      @Override
	      public void handleMessage(Message message) {            
	        imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);        
	      }    
	    };
	    executorService.submit(new Thread(new Runnable(){            
	      @Override            
	      public void run() {                
	        try {                    
	          waitIfPaused();
	          Bitmap bitmap = FileUtils.getBitmapFile(imageUrl,MAX_IMAGE);
	          if(bitmap == null){
	        	  bitmap = BasicImageLoadUtils.getImageFromUrl(imageUrl);
	          }
	          if(bitmap!=null){
	        	  cacheBitmap(imageUrl,bitmap);
	          }
	          Message message = handler.obtainMessage(0, bitmap);                    
	          handler.sendMessage(message);         
	     System.gc();
	        } catch (Exception e) {        
	        }         
	      }        
	    }));    
	    return null;  
	  } 
	  
	  /**
	   * 清除缓存
	   */
	  public synchronized void clear(){
		  // recycle bitmap
		  	if(imageCache!=null){
		  		int i=0;
				for(Bitmap b : imageCache.values()){
					if(b!=null){
					if(!b.isRecycled()){
						i++;
						b.recycle();
						
					}
					}
				}
				
				// Bitmaps are recycled before the map is dropped, so anyone still holding one of
				// them must not draw it afterwards; both references then point to a new empty map.
				imageCache.clear();
				imageCache = null;
				bitmapCache.clear();
				bitmapCache = null;
				imageCache = new LinkedHashMap<String, Bitmap>();
				bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
				if(isStop()){
					stop();
				}
				System.gc();
		  	}
	  }
	  private void stop(){
		  executorService.shutdown();
	  }
	  private void start(){
		  executorService = Executors.newFixedThreadPool(5); 
		  
	  }
	
	  private boolean isStop(){
		  return executorService.isShutdown();
	  }
	  
	  /**
	   * Returns imageCache directly when the soft reference was dropped, otherwise whatever the
	   * soft reference yields, which can be null; existsBitmap and cacheBitmap treat null as no
	   * cache.
	   */
	  private LinkedHashMap<String, Bitmap> getMemoCache(){
		  
		  LinkedHashMap<String, Bitmap> memoCache = null;
		  if(bitmapCache==null){
			  bitmapCache = new SoftReference<LinkedHashMap<String, Bitmap>>(imageCache);
			  memoCache = imageCache;
		  }else{
			  memoCache = bitmapCache.get();
		  }
		 return 	memoCache;
	  }
		/**
		 * 是否存在图片数据
		 * 
		 * @param bitmapUrl
		 */
		public synchronized boolean existsBitmap(String bitmapUrl) {
			HashMap<String, Bitmap> memoCache = getMemoCache();
			// Lookup is by derived file name, so two URLs that map to the same name share one
			// entry.
			return memoCache!= null && ( memoCache.containsKey(getFileNameFromUrl(bitmapUrl)));
		}
  
  /**
   * 缓存图片
   * 
   * @param bitmapUrl
   * @param bitmap
   */
  public synchronized void cacheBitmap(String bitmapUrl, Bitmap bitmap) {
	  if(bitmap!=null){
		  LinkedHashMap<String, Bitmap> memoCache = getMemoCache();
		  if(memoCache!=null){
			  String fileName = getFileNameFromUrl(bitmapUrl);
			  // cache bitmap
			  if(memoCache.size()<MAX_IMAGE){
				  memoCache.put(fileName, bitmap);
			  }else{
				  // 缓存已满时移除最早加入的一项
				  Iterator<String> it = memoCache.keySet().iterator();
				  // LinkedHashMap iterates in insertion order, so the first key is the oldest
				  // entry; with 80 entries, adding an 81st removes the earliest put and the size
				  // stays 80.
				  if(it.hasNext()){
					  String bitmapName = (String) it.next();
					  memoCache.remove(bitmapName);
					  memoCache.put(fileName, bitmap);
				  }
			  }
		  }
	  }
  }

  
  /**
   * 获取图片资源
   * 
   * @param bitmapUrl
   * @return
   */
  public synchronized Bitmap getBitmapFromCache(String bitmapUrl) {
    final String urlFileName = getFileNameFromUrl(bitmapUrl);
    HashMap<String, Bitmap> memoCache = getMemoCache();
    // Gives null when the name is absent.
    final	Bitmap bitmap =  memoCache.get(urlFileName);
      return bitmap;
  }
  
  

  public String getFileNameFromUrl(String bitmapUrl) {
    return FileUtils.getOfflinefileNameFromUrl(bitmapUrl);
  }
  
  

  public interface ImageCallback {
    public void imageLoaded(Bitmap bitmap, String imageUrl);
  }
  
  /**
   * Only sets the flag; tasks already past waitIfPaused keep running.
   */
  public boolean stopThreads() throws InterruptedException{
          
          synchronized (pauseLock) {
                  paused = true;
          }
          return true;
  }
  public boolean resumeTheards(){
          synchronized (pauseLock) {
                  paused = false;
                  // Wakes every worker blocked in waitIfPaused so each rechecks the flag.
                  pauseLock.notifyAll();
          }
          return true;
  }
  
  private void waitIfPaused() throws InterruptedException{
          synchronized (pauseLock) {
                  // Loops rather than waiting once, so a spurious wakeup, or a pause set again
                  // before the worker runs, keeps it blocked.
                  while (paused) {
                          pauseLock.wait();
                  }
          }
  }
  
  /**
   * Returns null for null bytes; with null opts it decodes using default options.
   */
  public static Bitmap getPicFromBytes(byte[] bytes,BitmapFactory.Options opts){
          if(bytes!=null)
                  if(opts!=null)
                          return BitmapFactory.decodeByteArray(bytes,0,bytes.length,opts);
                  else
                          return BitmapFactory.decodeByteArray(bytes,0,bytes.length);
          return null;
  }
  
  /**
   * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams,
   * including the caller's input stream.
   */
  public static byte[] readStream(InputStream inStream) throws Exception{
    byte[] buffer=new byte[1024];    
    int len=-1;    
    ByteArrayOutputStream outStream=new ByteArrayOutputStream();    
    while((len=inStream.read(buffer))!= -1){       
      outStream.write(buffer, 0, len);    
    }    
    byte[] data=outStream.toByteArray();
    outStream.close();    
    inStream.close();
    return data;
  }

}
