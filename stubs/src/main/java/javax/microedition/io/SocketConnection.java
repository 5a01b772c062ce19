// Stand-in for MIDP's javax.microedition.io.SocketConnection: the members the game calls on a
// socket:// connection from Connector.open.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface SocketConnection extends Connection {
	/** 0 turns off the small-write delay (Nagle), anything else turns it on. */
	byte DELAY = 0;
	/** Seconds to wait on close for unsent data; 0 turns the wait off. */
	byte LINGER = 1;
	/** 0 turns keep-alive off, anything else turns it on. */
	byte KEEPALIVE = 2;

	void setSocketOption(byte option, int value) throws IllegalArgumentException, IOException;

	DataInputStream openDataInputStream() throws IOException;

	DataOutputStream openDataOutputStream() throws IOException;
}
