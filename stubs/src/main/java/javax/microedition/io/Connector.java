// Stand-in for MIDP's javax.microedition.io.Connector: "socket://host:port" opens a java.net.Socket
// and "http://..." an HttpURLConnection that leaves redirects to the caller. Host names are resolved
// by the JDK as usual.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

public class Connector {
	public static final int READ_WRITE = 3;

	public static Connection open(String name, int mode) throws IOException {
		return open(name, mode, false);
	}

	/** Connections are always read-write, and reads wait without a time limit. */
	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		if (name.startsWith("socket://")) {
			String target = name.substring("socket://".length());
			int colon = target.lastIndexOf(':');
			if (colon < 0) {
				throw new IllegalArgumentException("no port in " + name);
			}
			return new SocketLink(new Socket(target.substring(0, colon), Integer.parseInt(target.substring(colon + 1))));
		}
		if (name.startsWith("http://")) {
			HttpURLConnection c = (HttpURLConnection) new URL(name).openConnection();
			c.setInstanceFollowRedirects(false);
			return new HttpLink(c);
		}
		throw new ConnectionNotFoundException(name);
	}

	private static class SocketLink implements SocketConnection {
		private final Socket socket;

		SocketLink(Socket socket) {
			this.socket = socket;
		}

		public void setSocketOption(byte option, int value) throws IOException {
			switch (option) {
			case DELAY:
				socket.setTcpNoDelay(value == 0);
				break;
			case LINGER:
				socket.setSoLinger(value != 0, value);
				break;
			case KEEPALIVE:
				socket.setKeepAlive(value != 0);
				break;
			// Options 3 and 4, MIDP's RCVBUF and SNDBUF, throw here, where MIDP sets the socket's
			// receive and send buffer sizes.
			default:
				throw new IllegalArgumentException("socket option " + option);
			}
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(socket.getInputStream());
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(socket.getOutputStream());
		}

		/**
		 * Closing the socket also closes the streams opened from it, unlike MIDP, where open
		 * streams keep the connection open until they are closed.
		 */
		public void close() throws IOException {
			socket.close();
		}
	}

	private static class HttpLink implements HttpConnection {
		private final HttpURLConnection c;

		HttpLink(HttpURLConnection c) {
			this.c = c;
		}

		public void setRequestMethod(String method) throws IOException {
			c.setRequestMethod(method);
		}

		public void setRequestProperty(String key, String value) {
			c.setRequestProperty(key, value);
		}

		public int getResponseCode() throws IOException {
			return c.getResponseCode();
		}

		public String getHeaderField(String name) {
			return c.getHeaderField(name);
		}

		public long getLength() {
			return c.getContentLength();
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(c.getInputStream());
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			c.setDoOutput(true);
			return new DataOutputStream(c.getOutputStream());
		}

		public void close() {
			c.disconnect();
		}
	}
}
