/*
 * Thread that downloads one byte range of url into a shared RandomAccessFile for an ApkDownloader.
 * It requests everything from rangeStart onward and writes at most endOffset minus baseOffset
 * bytes. After each write it reports baseOffset plus the bytes written as both progress and
 * downloaded count. On any exception it stops the downloader's progress notifier and closes the
 * file, and the connection is always disconnected.
 */
package unnamed;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("all")
public class RangeDownloader extends Thread{

	private URL url;
	/**
	 * Written at its current file pointer; nothing here seeks, so the caller must position it at
	 * the range start.
	 */
	private RandomAccessFile file;
	/**
	 * Set true only after the loop ends and both streams close without an exception.
	 */
	private boolean finished=false;
	private int rangeStart;
	private int endOffset;
	
	private int baseOffset=0;
	
	private int downloadedBytes=0;
	
	private boolean running=true;
	private static void log(String msg){
	}
	private ApkDownloader downloader;
	public RangeDownloader(ApkDownloader downloader,URL url,RandomAccessFile file,int endOffset,int rangeStart,int baseOffset) {
		this.url=url;
		this.file=file;
		this.endOffset=endOffset;
		this.rangeStart=rangeStart;
		this.downloader=downloader;
		this.baseOffset=baseOffset;
	}
	
	@Override
	public void run() {
		HttpURLConnection conn = null;
		try{
			conn =  (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(RequestMethod.GET);
            conn.setRequestProperty("Accept",HttpHeaders.accept);
            conn.setRequestProperty("Accept-Language",HttpHeaders.acceptLanguage);
            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset",HttpHeaders.charset);
            conn.setRequestProperty("Range", "bytes=" + rangeStart+ "-");
            conn.setRequestProperty("User-Agent",HttpHeaders.userAgent);
            conn.setRequestProperty("Connection",HttpHeaders.connection);
            final InputStream is=conn.getInputStream();
            // The number of bytes this thread is responsible for; the server may send more, since
            // the Range header has no end.
            int bytesToWrite=endOffset-baseOffset;//需要写的字节数
            int readSize=1;
            // Read size scales with the work: over 10240 bytes uses 10240, over 1024 uses 1024,
            // otherwise 1. For 5000 bytes, the buffer is 1024.
            if(bytesToWrite>10*1024){
            	readSize=10*1024;
            }else if(bytesToWrite>1024){
            	readSize=1024;
            }
            
            byte[] buffer=new byte[readSize];
            int length=-1;
            // stop once the remaining byte count reaches zero
            while(running&&readSize>0&&(length=is.read(buffer, 0, readSize))!=-1){
            	file.write(buffer, 0, length);
            	downloadedBytes+=length;
            	downloader.setProgress(baseOffset+downloadedBytes);
            	downloader.setDownloaded(baseOffset+downloadedBytes);
            	// Shrinks the read size to the bytes left, so readSize reaches 0 and the loop ends. For
            	// example, 5000 expected after 4096 read gives 904.
            	if((bytesToWrite-downloadedBytes)<readSize){
            		readSize=bytesToWrite-downloadedBytes;
            	}
            }
            file.close();
            is.close();
            log("this has downed  sussecc");
            finished=true;
		}catch(Exception e){
			e.printStackTrace();
			// Ends the progress notifier, which would otherwise wait for bytes that never come.
			downloader.running = false;
			// disconnect() below releases the response stream; the file is released here.
			try{
				file.close();
			}catch(Exception closing){
			}
		}finally{
			if(conn!=null)
            conn.disconnect();
		}
	}
}
