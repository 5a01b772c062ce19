// Stand-in for MIDP's javax.microedition.io.HttpConnection: the members the game calls on an
// http:// connection from Connector.open.
package javax.microedition.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface HttpConnection extends Connection {
	String GET = "GET";
	String POST = "POST";
	int HTTP_OK = 200;

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	int getResponseCode() throws IOException;

	String getHeaderField(String name) throws IOException;

	/** The content length, or -1 when the reply does not give it. */
	long getLength();

	DataInputStream openDataInputStream() throws IOException;

	/** The request body; write it before asking for the response. */
	DataOutputStream openDataOutputStream() throws IOException;
}
