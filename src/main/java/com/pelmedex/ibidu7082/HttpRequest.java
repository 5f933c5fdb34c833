/*
 * Runs one GET per instance. addParam builds the query, startRequest fixes the URL and starts a
 * thread, and run reads the body. A message carries the body to handleMessage on the main looper,
 * which passes it on with requestId and tag.
 */
package com.pelmedex.ibidu7082;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET request run on a worker thread; the reply (null on failure) is delivered on the main thread.
 */
public class HttpRequest extends Handler implements Runnable {
	public Object tag;
	private StringBuffer params = new StringBuffer();
	private String url;
	private DataCallback listener;
	private int requestId;
	private volatile boolean cancelled;

	public HttpRequest() {
		super(Looper.getMainLooper());
	}

	/** The value must already be URL-encoded. */
	public void addParam(String name, String value) {
		if (params.length() > 0) {
			params.append('&');
		}
		params.append(name).append('=').append(value);
	}

	public void startRequest(String url, DataCallback listener, int requestId) {
		// Params are appended with no separator, so url must already end where the query begins,
		// e.g. a url ending in '?' followed by "a=1&b=2".
		this.url = url + params;
		this.listener = listener;
		this.requestId = requestId;
		new Thread(this).start();
	}

	public void cancel() {
		cancelled = true;
		// Removes a reply that is queued but not yet handled. handleMessage also checks the flag,
		// which covers a reply sent just after this.
		removeMessages(0);
	}

	@Override
	public void run() {
		byte[] body = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			body = out.toByteArray();
		} catch (Exception e) {
			// Any failure, including an error status that makes getInputStream throw, leaves body
			// null, and the listener then receives null.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!cancelled) {
			sendMessage(obtainMessage(0, body));
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!cancelled) {
			listener.onDataReceived((byte[]) msg.obj, requestId, tag);
		}
	}
}
