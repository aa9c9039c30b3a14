/*
 * Runs as a background thread that posts score records over HTTP, taken one at a time from a send
 * queue. Failed records go into a second queue for the caller to collect. Callers add a record and
 * then call Notify_, which wakes run's wait on this object's monitor. StopRequest ends the loop.
 */
package jzzz;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends score records to the records server in the background. CTopFrame queues a record
 * (PutRequest), wakes the thread (Notify_) and polls for records that failed (GetRequest), which
 * come back with err_ set. The server's address is the preference "recordserver".
 */
class CHttpThread extends Thread
{
	static final String defaultServer_ = "http://localhost:8150/record";
	private final CRequestQue sendQue_ = new CRequestQue();
	private final CRequestQue failedQue_ = new CRequestQue();
	private boolean stop_ = false;

	CHttpThread()
	{
		super("records");
		// A daemon thread, so a pending or hanging send never keeps the JVM from exiting.
		setDaemon(true);
	}

	void PutRequest(String name, int type, int time, int moves, int scrambles, int algoCount)
	{
		sendQue_.PutRequest(name, type, time, moves, scrambles, algoCount);
	}
	void PutRequest(CRequest request)
	{
		// Clears the failure flag so a record handed back from GetRequest can be queued again as
		// new.
		request.err_ = false;
		sendQue_.PutRequest(request);
	}
	CRequest GetRequest()
	{
		return failedQue_.GetRequest();
	}
	synchronized void Notify_()
	{
		notify();
	}
	synchronized void StopRequest()
	{
		stop_ = true;
		notify();
	}

	@Override
	public void run()
	{
		for (;;) {
			CRequest request = null;
			synchronized (this) {
				// The queue is checked before each wait, so a notify that arrived before waiting
				// is not lost; the loop also covers spurious wakeups.
				while (!stop_ && (request = sendQue_.GetRequest()) == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				// Once stopped, records still in the send queue are left unsent.
				if (stop_)
					return;
			}
			// Sending happens outside the lock, so Notify_ and StopRequest do not block while the
			// network call runs.
			if (!send(request)) {
				request.err_ = true;
				failedQue_.PutRequest(request);
			}
		}
	}

	/**
	 * Posts the record as a form; only a 200 answer counts as sent.
	 */
	private static boolean send(CRequest r)
	{
		// Preferences are reloaded for every record, so a changed server address applies to the
		// next send.
		CPreferences prefs = new CPreferences();
		prefs.LoadFile();
		String server = prefs.getPreference("recordserver", defaultServer_);
		try {
			String body = "name=" + URLEncoder.encode(r.name_, StandardCharsets.UTF_8)
				+ "&type=" + r.type_ + "&time=" + r.time_ + "&moves=" + r.moves_
				+ "&scrambles=" + r.scrambles_ + "&algorithms=" + r.algoCount_;
			HttpURLConnection c = (HttpURLConnection)new URL(server.trim()).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			int code = c.getResponseCode();
			// On a non-200 answer the error stream may be null; the trace then shows just the
			// code.
			try (InputStream in = (code == 200) ? c.getInputStream() : c.getErrorStream()) {
				CTracer.println("record " + code + " " + (in != null ? new String(in.readAllBytes(), StandardCharsets.UTF_8).trim() : ""));
			}
			c.disconnect();
			return code == 200;
		} catch (Exception e) {
			CTracer.println(e);
		}
		return false;
	}
}
