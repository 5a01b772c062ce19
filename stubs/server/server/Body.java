// Part of the stand-in game server (see StandInServer): a message body as IoBuffer writes it.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Body extends DataOutputStream {
	Body() {
		super(new ByteArrayOutputStream());
	}

	Body str(String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		writeShort(b.length);
		write(b);
		return this;
	}

	byte[] toByteArray() {
		return ((ByteArrayOutputStream) out).toByteArray();
	}
}
