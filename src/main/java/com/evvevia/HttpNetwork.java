package com.evvevia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The HTTP counterpart of TcpNetwork for the login flow (Defaults.isHttp). A worker thread posts
 * the listener's request (getSendBuffer) to Defaults.httpHead + httpCon1 + httpCon2 each time it
 * holds a new one. The reply body is a run of commands, each a short id and its fields, as
 * MainMenu.processMessage reads them over TCP: it goes to StartGame's readBuffer and each id to
 * the listener's processMessage.
 */
public class HttpNetwork implements Runnable {
	private static HttpNetwork instance = null;
	/** How long a request may stay unanswered before isTimeOut. */
	private static final long TIME_OUT = 30000L;
	/** Set when a request failed; MainMenu clears it once its alert is confirmed. */
	public boolean isNotNetSteady = false;
	private IAuthenticate listener;
	private Thread worker;
	/** The request posted last, so that each is posted once; dropped when it failed. */
	private byte[] lastSent;
	private volatile boolean working = false;
	private volatile long sentTime;

	public static HttpNetwork getInstance() {
		if (instance == null) {
			instance = new HttpNetwork();
		}
		return instance;
	}

	public void setListener(IAuthenticate listener) {
		this.listener = listener;
	}

	public void Start() {
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		}
	}

	/** The worker ends after its current request. */
	public void Stop() {
		worker = null;
	}

	public boolean isNetError() {
		return isNotNetSteady;
	}

	/** True while a request is out, so that a time-out is told apart from a failed link. */
	public boolean isNetWork() {
		return working;
	}

	public boolean isTimeOut() {
		return working && Util.getTime() - sentTime >= TIME_OUT;
	}

	public void run() {
		Thread current = Thread.currentThread();
		while (current == worker) {
			IAuthenticate l = listener;
			// Nothing new is posted until the failure alert has been confirmed.
			if (l != null && !isNotNetSteady) {
				byte[] data = l.getSendBuffer();
				if (data.length > 0 && !Arrays.equals(data, lastSent)) {
					lastSent = data;
					post(l, data);
				}
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}

	private void post(IAuthenticate l, byte[] data) {
		HttpConnection hc = null;
		sentTime = Util.getTime();
		working = true;
		try {
			hc = (HttpConnection) Connector.open(Defaults.httpHead + Defaults.httpCon1 + Defaults.httpCon2, Connector.READ_WRITE, true);
			hc.setRequestMethod(HttpConnection.POST);
			hc.setRequestProperty("Content-Type", "application/octet-stream");
			DataOutputStream os = hc.openDataOutputStream();
			try {
				os.write(data);
			} finally {
				os.close();
			}
			if (hc.getResponseCode() != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP " + hc.getResponseCode());
			}
			DataInputStream is = hc.openDataInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] b = new byte[1024];
				int n;
				while ((n = is.read(b)) != -1) {
					body.write(b, 0, n);
				}
			} finally {
				is.close();
			}
			working = false;
			IoBuffer readBuffer = StartGame.getInstance().readBuffer;
			readBuffer.setBuffer(body.toByteArray(), body.size());
			while (readBuffer.getIndex() < readBuffer.length) {
				l.processMessage((byte) readBuffer.getShort());
			}
			readBuffer.clearRecived();
		} catch (IOException e) {
			e.printStackTrace();
			lastSent = null;
			isNotNetSteady = true;
		} finally {
			working = false;
			if (hc != null) {
				try {
					hc.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
