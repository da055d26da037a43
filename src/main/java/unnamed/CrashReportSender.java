/*
 * Posts the reporter's params to the feedback URL on a background thread and discards the reply,
 * so reporter.params must be filled before construction.
 */
package unnamed;

/**
 * Sends a crash report on its own thread, started as soon as it is made.
 */
public class CrashReportSender extends Thread {
	final CrashReporter reporter;

	public CrashReportSender(CrashReporter reporter) {
		this.reporter = reporter;
		start();
	}

	@Override
	public void run() {
		try {
			reporter.app.getRequestManager().request(new HttpNetRequest(reporter.params,
					ServerUrls.commFeedbackUrl, ResultType.stringsType), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
