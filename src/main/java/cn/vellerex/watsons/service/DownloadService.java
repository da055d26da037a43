/*
 * Saves the images of the discounts queued in SessionState into a local folder, and when started
 * with an update URL it downloads that file on a DownloadThread with a progress notification.
 * Clients bind to it and get a DownloadBinder. The DownloadHandler built on this service gets
 * messages: what 0 on create and on cancel, and what 1 after each saved file. The static accessors
 * at the end let those helper classes read and set private state. The cancelled flag and progress
 * are shared between the download loop and those callers.
 */
package cn.vellerex.watsons.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import cn.vellerex.watsons.R;
import cn.vellerex.watsons.activity.FileMgrActivity;
import cn.vellerex.watsons.model.MainApplication;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DbConstants;
import unnamed.DiscountCache;
import unnamed.DiscountInfo;
import unnamed.DownloadBinder;
import unnamed.DownloadHandler;
import unnamed.DownloadThread;
import unnamed.DateUtil;
import unnamed.DeviceInfo;
import unnamed.HttpFetcher;
import unnamed.JsonUtils;
import unnamed.SessionState;

public class DownloadService extends Service {
	
	/**
	 * 下载服务
	 */
	private DownloadBinder binder;
	
	private MainApplication app;
	
	/**
	 * Checked before each file; onDestroy and setCancelled set it so a running loop stops at its
	 * next file.
	 */
	private boolean cancelled = false;

	/**
	 * The 1-based index of the last file that was saved, so it also counts the files done.
	 */
	private int progress = 0;
	
	String downloadDir = DbConstants.hiddenImagePath;

	private Notification notification;

	private Context context = this;
	
	private String appName = "";
	
	private boolean ready = true;
	
	private String logTag = "DownloadService";
	
	/**
	 * Bound to this service, so message handling can reach back into it through the static
	 * accessors.
	 */
	private Handler handler = new DownloadHandler(this);
	
	/**
	 * 显示下载通知
	 */
	private void showNotification() {
		String tickerText = getString(R.string.download_ticker);
		
		long when = System.currentTimeMillis();
		
		notification = new Notification(R.drawable.on_my_way, tickerText, when);
		
		// An ongoing-event notification can't be cleared by the user while the download runs.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.download_notification);
	    contentView.setTextViewText(R.id.download_title, getString(R.string.app_name));
	    
	    notification.contentView = contentView;
	    
	    Intent notificationIntent = new Intent(context, FileMgrActivity.class);
	    
	    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
	            notificationIntent,
	            PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    notification.contentIntent = contentIntent;
	    
	    // Uses id 0, the same id DiscountDialogListener cancels when the user stops a download.
	    DiscountCache.notificationManager.notify(0, notification);
	}
	
	/**
	 * 开始下载
	 */
	private void downloadFiles() {
		// Reset first so a cancel from an earlier run does not stop this one at once.
		cancelled = false;
		int tickets = SessionState.getInstance().getItems().size();
		// With no network nothing is fetched and no message is posted.
		if (DeviceInfo.isNetworkAvailable(this)) {
			HttpFetcher fetcher = HttpFetcher.getInstance();
			// Runs 1-based so i is the count of files done when it is posted; the list is read at
			// i - 1.
			for(int i = 1; i<=tickets; i++){
				if(cancelled) {
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
					break;
				}
				
				String photoUrlReal = ((DiscountInfo) SessionState.getInstance().getItems().get(i - 1)).getImageUrl(); 
				
				byte[] bytes = fetcher.fetchBytes(photoUrlReal, i);
				int bytessize = bytes.length; 
				
				String filename =photoUrlReal.replace(".","");
				File file = new File(downloadDir,Uri.encode(filename));
				
				try {
					FileOutputStream fout;
					// An existing file is rewritten only when it is shorter than the new bytes; an
					// equal or longer file is kept.
					if (file.exists()) {
						if (file.length() < bytessize) {
							Log.i(logTag, "file.length():"+file.length());
							fout = new FileOutputStream(file);
							try {
								fout.write(bytes, 0, bytessize);
								fout.flush();
							} finally {
								fout.close();
							}
						}
					} else {
						fout = new FileOutputStream(file);
						try {
							fout.write(bytes, 0, bytessize);
							fout.flush();
						} finally {
							fout.close();
						}
					}
					
					// The discount is saved only after its file write succeeded.
					DiscountCache.saveDiscount(app, (DiscountInfo) SessionState.getInstance().getItems().get(i - 1));
					
					// Progress message: for the third of five files, arg1 is 3 and arg2 is 5.
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = i;
					msg.arg2 = tickets;

					progress = i;
					
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 创建下载进度的通知
	 */
	public Notification createProgressNotification(int id) {
		// Also sets the shared notificationManager that showNotification and
		// DiscountDialogListener later use.
		DiscountCache.notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); 
		int icon = R.drawable.on_my_way;
		CharSequence tickerText = null;
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);
		
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.apk_notification);
		// The bar runs from 0 to a maximum of 100 and starts empty.
		contentView.setProgressBar(R.id.content_view_progress, 100, 0, false);
		notification.contentView = contentView;
		
		// Tapping sends an intent back to this service that carries no update-URL extra.
		Intent notificationIntent = new Intent(this, DownloadService.class);
		notificationIntent.putExtra(
				"AppManagerService", "AppManagerService");
		PendingIntent contentIntent = PendingIntent.getService(this, 0, notificationIntent, 0);
		notification.contentIntent = contentIntent;
		
		DiscountCache.notificationManager.notify(id, notification);
		return notification;
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here so onBind always has a binder to return.
		binder = new DownloadBinder(this);
		app = (MainApplication)getApplication();
		appName = getString(R.string.app_name); 
		DiscountCache.initNotificationManager(this);
		// Posts what 0 as soon as the service exists, the same message a cancelled loop sends.
		Message msg = handler.obtainMessage();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			String url = intent.getStringExtra(DbConstants.updateUrlKey);
			if (JsonUtils.isNotEmpty(url)) {
				// The notification id comes from the current timestamp, so starts at different
				// times get their own notifications and threads.
				int notifyId = Integer.parseInt(DateUtil.getTimeStamp());
				Notification notification = createProgressNotification(notifyId);
				new DownloadThread(this, notification, notifyId, url).start();
			}
		}
	}

	/**
	 * Static accessors for the helper classes; each setter returns the value it stored.
	 */
	public static Notification getNotification(DownloadService service) {
		return service.notification;
	}
	public static void triggerShowNotification(DownloadService service) {
		service.showNotification();
	}
	public static void triggerDownload(DownloadService service) {
		service.downloadFiles();
	}
	public static boolean setCancelled(DownloadService service, boolean param) {
		service.cancelled = param;
		return param;
	}
	public static Context getContext(DownloadService service) {
		return service.context;
	}
	public static String getAppName(DownloadService service) {
		return service.appName;
	}
	public static int setProgress(DownloadService service, int param) {
		service.progress = param;
		return param;
	}
	public static int getProgress(DownloadService service) {
		return service.progress;
	}
	public static boolean isCancelled(DownloadService service) {
		return service.cancelled;
	}

}
