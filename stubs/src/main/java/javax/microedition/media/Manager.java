// Stand-in for MIDP's javax.microedition.media.Manager. The stream the game hands in (a class-path
// resource such as "/mid/0.mid") is copied to a file in the app's cache dir and played with
// android.media.MediaPlayer; the content type is not needed for that.
package javax.microedition.media;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.midlet.MIDlet;

public class Manager {
	public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
		if (in == null) {
			throw new MediaException("no media stream");
		}
		// A file of its own, so a player still reading an earlier copy is not disturbed.
		File file = File.createTempFile("media", null, MIDlet.DEFAULT_ACTIVITY.getCacheDir());
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
		}
		return new FilePlayer(file);
	}

	private static class FilePlayer implements Player {
		private final File file;
		private MediaPlayer mp;
		private int state = UNREALIZED;
		private boolean looping;

		FilePlayer(File file) {
			this.file = file;
		}

		public synchronized void realize() throws MediaException {
			if (state == CLOSED) {
				throw new IllegalStateException("player is closed");
			}
			if (mp == null) {
				MediaPlayer p = new MediaPlayer();
				try {
					p.setDataSource(file.getPath());
					p.prepare();
				} catch (Exception e) {
					p.release();
					throw new MediaException(e.toString());
				}
				mp = p;
				state = REALIZED;
			}
		}

		public synchronized void setLoopCount(int count) {
			looping = count == -1;
			if (mp != null) {
				mp.setLooping(looping);
			}
		}

		public synchronized void start() throws MediaException {
			realize();
			try {
				mp.setLooping(looping);
				mp.start();
			} catch (IllegalStateException e) {
				throw new MediaException(e.toString());
			}
			state = STARTED;
		}

		public synchronized void stop() throws MediaException {
			if (state == STARTED) {
				try {
					mp.pause();
				} catch (IllegalStateException e) {
					throw new MediaException(e.toString());
				}
				state = PREFETCHED;
			}
		}

		public synchronized void close() {
			if (mp != null) {
				mp.release();
				mp = null;
			}
			file.delete();
			state = CLOSED;
		}

		public synchronized int getState() {
			return state;
		}
	}
}
