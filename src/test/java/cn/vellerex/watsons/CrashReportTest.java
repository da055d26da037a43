/*
 * Checks that an exception left uncaught on the main thread ends up as a crash report on the
 * backend stub. The report carries the stack trace, the thread's name and version "1".
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.Map;

import org.junit.Test;

import unnamed.CrashReportSender;

public class CrashReportTest extends AppTestBase {

	@Test
	public void anUncaughtCrashOnTheMainThreadIsReported() throws InterruptedException {
		Thread main = Looper.getMainLooper().getThread();
		// What the runtime does with an exception nothing caught on the thread.
		main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("ticket list broke"));
		waitUntil("the report", () -> !server.crashReports().isEmpty());
		// Reports are sent from CrashReportSender threads. Joining each one for up to 5 s lets the
		// send finish before the fields are read.
		for (Thread sender : Thread.getAllStackTraces().keySet()) {
			if (sender instanceof CrashReportSender) {
				sender.join(5000);
			}
		}
		Map<String, String> report = server.crashReports().get(0);
		// Content starts with the exception's toString, which is the first line of its stack
		// trace.
		assertTrue(report.get("Content"), report.get("Content").startsWith("java.lang.IllegalStateException: ticket list broke"));
		assertEquals(main.getName(), report.get("ThreadName"));
		assertEquals("1", report.get("Version"));
	}
}
