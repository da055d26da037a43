/*
 * Turns an uncaught throwable into its stack-trace text and logs it with the thread's name, id and
 * state. For the main thread it also fills params with model, device id, trace, thread name and
 * app version. A CrashReportSender is then built with this reporter unless
 * DiscountCache.validStatus is "-1".
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import comm.base.utils.CommApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Uncaught-exception handler. It logs the stack trace and, for the main thread only, fills params
 * with device details for a report.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    CommApplication app;

    /**
     * Shared across crashes; each main-thread crash overwrites the same six keys.
     */
    HashMap params;

    private File cacheDir;

    public CrashReporter(CommApplication app) {
        params = new HashMap();
        this.app = app;
        cacheDir = new File(CommApplication.errorLogPath);
    }

   @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String error = null;
        ByteArrayOutputStream os = null;
        PrintStream ps = null;

        try {
            // printStackTrace writes into an in-memory buffer, so the full trace with its causes
            // becomes a String decoded in the platform default charset.
            os = new ByteArrayOutputStream();
            ps = new PrintStream(os);
            ex.printStackTrace(ps);
            byte[] data = os.toByteArray();
            error = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long tid = thread.getId();
        Log.d("List", "Thread.getName()=" + thread.getName() + " id=" + tid
                + " state=" + thread.getState());
        Log.d("List", "Error[" + error + "]");

        // only crashes of the main thread are reported
        if (thread == Looper.getMainLooper().getThread()) {
            params.put("phType", DeviceInfo.getModel());
            params.put("imei", DeviceInfo.getImei(app));
            params.put("Content", error);
            params.put("ThreadName", thread.getName());
            params.put("Version", DeviceInfo.getVersionCode(app) + "");
            // Fixed value, the same for every crash.
            params.put("PRODUCTTYPE", "6");
            if (!"-1".equals(DiscountCache.validStatus)) {
                // The sender receives this reporter and so can read params.
                new CrashReportSender(this);
            }
        }
    }

}
