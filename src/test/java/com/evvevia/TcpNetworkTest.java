package com.evvevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import host.MidpRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The links' streams are static: StartGame.linkTcpNet stops the auth link and opens the game link into them. */
@RunWith(MidpRunner.class)
public class TcpNetworkTest {
	static final long WAIT = 30000;

	/** The receiver thread that is inside recieveData, once there is one. */
	static Thread receiverInRead() throws InterruptedException {
		for (long end = System.currentTimeMillis() + WAIT; System.currentTimeMillis() < end; Thread.sleep(10)) {
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
				for (StackTraceElement e : t.getValue()) {
					if (e.getMethodName().equals("recieveData")) {
						return t.getKey();
					}
				}
			}
		}
		throw new AssertionError("no receiver reads");
	}

	@Test
	public void aReceiverThatFailsAfterItsLinkStoppedLeavesTheNextLinksStreamsOpen() throws Exception {
		ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
		String target = "127.0.0.1:" + server.getLocalPort();
		PrintStream out = System.out;
		CountDownLatch linked = new CountDownLatch(1);
		try {
			TcpNetwork auth = new TcpNetwork(null, target);
			// A frame's head without its body: the receiver waits in recieveData for the body.
			DataOutputStream head = new DataOutputStream(server.accept().getOutputStream());
			head.writeShort(0x2425);
			head.writeShort(20);
			head.writeByte(0);
			head.writeInt(0);
			head.flush();
			Thread receiver = receiverInRead();
			// The failed read's report waits for the next link, as a slow receiver's does.
			System.setOut(new PrintStream(out) {
				public void println(String s) {
					if (s.startsWith("[FATAL ERROR]")) {
						try {
							linked.await();
						} catch (InterruptedException e) {
						}
					}
					super.println(s);
				}
			});
			auth.stop();
			TcpNetwork game = new TcpNetwork(null, target);
			DataInputStream gameIn = TcpNetwork.is;
			assertNotNull(gameIn);
			linked.countDown();
			receiver.join(WAIT);
			assertSame(gameIn, TcpNetwork.is);
			assertNotNull(TcpNetwork.os);
			game.stop();
		} finally {
			linked.countDown();
			System.setOut(out);
			server.close();
		}
	}
}
