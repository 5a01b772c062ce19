// The phone stand-in's entry: it starts the game with the stand-in server and feeds it the input lines
// read from the file named by the first argument, or else from standard input, until quit or the end.
// With -Dphone.offline=true the server stays down.
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;

@RunWith(MidpRunner.class)
public class PhoneSession {
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("phone.script", args[0]);
		}
		PrintStream err = System.err;
		Result r = new JUnitCore().run(PhoneSession.class);
		for (Failure f : r.getFailures()) {
			err.println(f.getTrace());
		}
		// The game's threads do not end by themselves.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws IOException {
		String script = System.getProperty("phone.script");
		BufferedReader in = new BufferedReader(script == null ? new InputStreamReader(System.in) : new FileReader(script));
		// Lines are read aside, so the game runs on while the player types.
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try {
				for (String l; (l = in.readLine()) != null;) {
					lines.add(l);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("quit");
		});
		reader.setDaemon(true);
		reader.start();
		try (Phone phone = new Phone(!Boolean.getBoolean("phone.offline"))) {
			for (;;) {
				String line = lines.poll();
				if (line == null) {
					phone.pass(50);
				} else if (line.equals("quit")) {
					return;
				} else {
					try {
						phone.run(line);
					} catch (RuntimeException | IOException e) {
						phone.err.println(line + ": " + e);
					}
				}
			}
		}
	}
}
