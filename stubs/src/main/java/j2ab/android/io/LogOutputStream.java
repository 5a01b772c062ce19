// Stand-in for J2AB's LogOutputStream, which J2ABMIDletActivity puts under System.out and System.err.
// Own code, written from its callers: bytes are kept until '\n' or flush, then the line is decoded as
// UTF-8 and written to android.util.Log under the tag.
package j2ab.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class LogOutputStream extends OutputStream {
	private final String tag;
	private final ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	@Override
	public synchronized void write(int b) {
		if (b == '\n') {
			writeLine();
		} else {
			line.write(b);
		}
	}

	@Override
	public synchronized void flush() {
		if (line.size() > 0) {
			writeLine();
		}
	}

	private void writeLine() {
		Log.i(tag, new String(line.toByteArray(), StandardCharsets.UTF_8));
		line.reset();
	}
}
