// Stand-in for MIDP's javax.microedition.io.Connection: what Connector.open returns.
package javax.microedition.io;

import java.io.IOException;

public interface Connection {
	void close() throws IOException;
}
