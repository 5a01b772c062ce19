/*
 * Runs one background attempt, and one retry if the first fails, to fetch a user id and key over
 * HTTP. The values are stored in the shared Defaults fields, and GameWorld is flagged once both
 * are real. The constructor starts the thread at once. start() first resets both Defaults values
 * to the placeholder "1", so a later check can tell whether a reply has arrived. The result is
 * taken from the response headers when an hRet header is present, and otherwise parsed from the
 * response body.
 */
package com.evvevia;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class ChinaMoblieKey implements Runnable {
	private GameWorld gw;
	private String ChinaMoblileHttpCon2 = "";
	private String ChinaMoblileHttpCon1 = "";
	/**
	 * Attempt count read by run(); each attempt may change it, to -1 to stop or to 2 to allow a
	 * second attempt.
	 */
	byte tick = 1;

	public ChinaMoblieKey(GameWorld g, String C1, String C2) {
		gw = g;
		ChinaMoblileHttpCon1 = C1;
		ChinaMoblileHttpCon2 = C2;
		tick = 1;
		this.start();
	}

	private Thread thread;

	private void sendChinaMoblieLogin() {
		HttpConnection c = null;
		DataInputStream is = null;

		try {
			// Mode 0 opens the URL through a proxy host and passes the real host in X-Online-Host;
			// any other mode connects directly to host plus path.
			if (Defaults.NetConnectTypeWap == 0) {
				c = (HttpConnection) Connector.open(Defaults.httpHead + Defaults.TW_Wap_URL[Defaults.TW_OP_ID] + ChinaMoblileHttpCon2, Connector.READ_WRITE);
				c.setRequestProperty("X-Online-Host", ChinaMoblileHttpCon1);
				c.setRequestProperty("Accept", "*/*");
			} else {
				c = (HttpConnection) Connector.open(Defaults.httpHead + ChinaMoblileHttpCon1 + ChinaMoblileHttpCon2, Connector.READ_WRITE);
			}
			c.setRequestMethod(HttpConnection.GET);

			int responseCode = c.getResponseCode();
			// A non-200 status throws, and the catch below then schedules a retry.
			if (responseCode != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + responseCode);
			}

			String hRet = c.getHeaderField("hRet");
			c.getHeaderField("status");
			Defaults.userIdChinaMoblie = c.getHeaderField("userId");
			Defaults.keyChinaMoblie = c.getHeaderField("key");
			// When an hRet header is present, the header values already copied into Defaults are
			// used and the body is not read.
			if (hRet != null) {
				tick = -1;
			} else {
				is = c.openDataInputStream();

				String result = null;
				// getLength() is -1 when the size is unknown; then the stream is read to its end,
				// otherwise exactly cl bytes are read and a shorter stream throws EOFException.
				int cl = (int) c.getLength();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				if (cl <= 0) {
					while ((n = is.read(buf)) != -1) {
						bos.write(buf, 0, n);
					}
					if (bos.size() > 0) {
						result = new String(bos.toByteArray(), "UTF-8");
					}
				} else {
					int remaining = cl;
					while (remaining > 0 && (n = is.read(buf, 0, Math.min(buf.length, remaining))) != -1) {
						bos.write(buf, 0, n);
						remaining -= n;
					}
					if (remaining > 0) {
						throw new EOFException();
					}
					result = new String(bos.toByteArray(), "UTF-8");
				}
				if (result != null) {
					result = Util.removeString(result, "\r\n");
					Defaults.printR = result;
					// The body is expected to hold the labels hRet=, status=, userId= and key= in
					// that order, and each value runs to the next label. For
					// "hRet=0status=1userId=7key=9", userId is substring(21,22)="7" and key is
					// substring(26,27)="9". Missing or reordered labels can make substring throw,
					// which is caught as a failure.
					int idx[] = { result.indexOf("hRet=") + 5, result.indexOf("status="), result.indexOf("status=") + 7, result.indexOf("userId="),
							result.indexOf("userId=") + 7, result.indexOf("key="), result.indexOf("key=") + 4, result.length() };
					// hRet、status 字段只做校验
					result.substring(idx[0], idx[1]);
					result.substring(idx[2], idx[3]);
					Defaults.userIdChinaMoblie = result.substring(idx[4], idx[5]);
					Defaults.keyChinaMoblie = result.substring(idx[6], idx[7]);
				}
				if (is != null)
					is.close();
			}
			// Success needs both values non-null and different from the "1" placeholder set in
			// start(). Otherwise tick becomes 2, which also overrides a -1 set above.
			if (Defaults.userIdChinaMoblie != null && !Defaults.userIdChinaMoblie.equals("1") && Defaults.keyChinaMoblie != null
					&& !Defaults.keyChinaMoblie.equals("1"))
				gw.getChinaMoblieKey = true;
			else
				tick = 2;
		} catch (Exception err) {
			// Any failure sets tick to 2, so run() makes a second attempt if this was the first.
			tick = 2;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public void run() {
		// tick is re-read on each pass. With tick 1 and a failed first call it becomes 2, so i=1
		// runs once more; tick -1 ends the loop.
		for (byte i = 0; i < tick; i++) {
			sendChinaMoblieLogin();
		}
	}

	public void start() {
		if (thread == null) {
			thread = new Thread(this);
		}
		Defaults.userIdChinaMoblie = "1";
		Defaults.keyChinaMoblie = "1";
		thread.start();
	}
}
