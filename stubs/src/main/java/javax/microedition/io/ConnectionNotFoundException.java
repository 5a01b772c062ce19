// Stand-in for MIDP's javax.microedition.io.ConnectionNotFoundException: no handler for the target.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
	public ConnectionNotFoundException(String message) {
		super(message);
	}
}
