/*
 * Downloads a file into HttpHeaders.downloadDir while a ProgressNotifier mirrors progress in a
 * status bar notification, then opens the package installer. The constructor parses the URL and
 * creates the directory. download() sends a GET only to learn the content length and pick the
 * target file. startRangeDownload() sizes that file and hands it to a RangeDownloader thread, and
 * startProgressNotifier() starts polling. The downloaded counter, fileSize and running flag are
 * the state shared with those threads, so download() must succeed before startRangeDownload() does
 * anything.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.vellerex.watsons.service.DownloadService;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkDownloader {

    /**
     * Stays null when the string is malformed; the exception is only printed.
     */
    private URL url = null; 
    private int fileSize = 0;
    private File targetFile = null;
    private File targetDir;
    
    private String tag = "InitDownLoader";
    /**
     * Bytes written so far, used as the resume offset and polled each second by ProgressNotifier.
     */
    private int downloaded = 0;
    private String urlString = null;
    /**
     * Taken from the first startRangeDownload call and used by installApk; ProgressNotifier sets
     * it to null after installing.
     */
    Context context;
    Notification notification = null;
    NotificationManager notificationManager;
    DownloadService service;
    /**
     * Polled by ProgressNotifier; download() clears it on failure so the polling loop ends.
     */
    boolean running = true;
    /**
     * Used with notificationManager to update and later cancel the same notification.
     */
    int notificationId = 0;
        // 构造方法，传入下载地址和状态栏通知
        public ApkDownloader(DownloadService service, String url, Notification notification, int id, NotificationManager notificationManager)
        {   
        	urlString = url;
        	this.service = service;
        	this.notification = notification;
        	this.notificationManager = notificationManager;
        	this.notificationId = id;
        	try {
       		 this.url = new URL(urlString);
   		 
        	} catch (MalformedURLException e) {
				e.printStackTrace();
			}    
        	targetDir = new File(HttpHeaders.downloadDir);
        	if (!targetDir.exists()) {
        		targetDir.mkdirs();
        	}
        }

        
        /**
         * Builds the path from the URL's file name the same way prepareFile does, so it names the
         * file that was written. FLAG_ACTIVITY_NEW_TASK is needed because the context here is not
         * necessarily an activity.
         */
        void installApk(String appUrl) {
        	File file = new File(HttpHeaders.downloadDir);
        	if(!file.exists()) file.mkdirs();
        	String appFile = HttpHeaders.downloadDir + "/" + HttpHeaders.getFileName(appUrl);
        	File f = new File(appFile);
        	Intent i = new Intent();
        	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	  i.setAction(Intent.ACTION_VIEW);
        	  i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        	  context.startActivity(i);  
        }

        public String getUrl() {
        	return urlString;
        }

        public void setDownloaded(int newVal) {
        	downloaded = newVal;
        }
        
        /**
         * Does nothing until download() has set a positive fileSize; any exception is printed and
         * no thread starts.
         */
        public void startRangeDownload(Context ctx) {
        	try {         		
            // 创建输出文件的RandomAccessFile对象
        		if (context == null) context = ctx;
        		if (fileSize > 0) {
            final RandomAccessFile rFile = new RandomAccessFile(targetFile, "rw");        			
            		// Preallocates the full length so the thread can write at any offset. A
            		// resumed download seeks to the stored count, e.g. with 4096 bytes done,
            		// writing resumes at offset 4096.
            		rFile.setLength(this.fileSize);
            	    int rangeStart = getDownloaded();
	  	    	    if (downloaded > 0) {
	  	    	    	rFile.seek(downloaded);
	  	    	    }
	  	    		downloadThread =  new RangeDownloader(this, url, rFile,this.fileSize, rangeStart,downloaded);
	  	    		
	            	// Priority 7 is above Thread.NORM_PRIORITY, which is 5.
	            	downloadThread.setPriority(7);
	            	downloadThread.start();

        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        }
        
        private RangeDownloader downloadThread;
    
        public int getDownloaded() {
        	return downloaded;
        }
        

        public void setProgress(int newVal) {
        	
        }
        
        public int getFileSize() {
        	return fileSize;
        }
        
 //     通过URL连接请求要下载的文件
        public void download()
        {   
            // Only the headers are used: the body is never read. The content length becomes
            // fileSize and prepareFile picks the target file.
            HttpURLConnection conn = null;
            try
            {   
                // 通过封装的URL生成HttpURLConnection连接对象conn
                conn = (HttpURLConnection) url.openConnection();
                // 设置连接超时时间
                conn.setConnectTimeout(6000); 
                // 设置请求头的各项内容
                conn.setRequestMethod(RequestMethod.GET);    
                conn.setRequestProperty("Accept", HttpHeaders.accept);
                conn.setRequestProperty("Accept-Language", HttpHeaders.acceptLanguage);
                conn.setRequestProperty("Referer", getUrl());
                conn.setRequestProperty("Charset", HttpHeaders.charset);
                conn.setRequestProperty("User-Agent", HttpHeaders.userAgent);
                conn.setRequestProperty("Connection", HttpHeaders.connection);
                // 让服务器返回被请求的文件全部内容
                conn.connect();
                // Any status other than 200, or a length that is zero or -1 (unknown), ends in the
                // catch with no file chosen, so fileSize may be left at -1.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                	throw new RuntimeException(" server code:" + conn.getResponseCode());
                }
                fileSize = conn.getContentLength();
                if (fileSize <= 0) {
                	throw new RuntimeException("not get fileSize " + fileSize);
                }
                prepareFile();
            }
            catch (Exception e)
            {   
                e.printStackTrace();
                // Nothing is downloaded, so the progress notifier stops instead of reporting done.
                running = false;
            }
            finally
            {   
                // 断开连接
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        
        public void prepareFile() {
        	// Keeps the first chosen file, so repeated download() calls reuse the same target.
        	if (targetFile == null) {
        		String name = HttpHeaders.getFileName(getUrl());
        		targetFile = new File(targetDir, name);
        	}
        }
        
        /**
         * The notifier reads this object's fields on its own thread until running is false or
         * downloaded equals fileSize.
         */
        public void startProgressNotifier() {
        	ProgressNotifier notifier = new ProgressNotifier(this);
        	notifier.start();
        }
        
}
