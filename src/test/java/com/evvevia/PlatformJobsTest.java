/*
 * Covers the platform side of the game through the phone: the start's sound question, the system
 * entry's sound and screen-quality switches, the push client id sent at join, downloads through
 * the app's provider against a local HTTP server, the SDK's sign-out followed by a new sign-in,
 * and the channel file read at start. Tests that need the start screens build their own Phone
 * instead of calling enterWorld. The helpers check the player state, walk the auth master menu to
 * its first entry, and read a download row's status.
 */
package com.evvevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.duoku.platform.DkPlatform;
import com.sun.net.httpserver.HttpServer;

import host.Phone;

import j2ab.android.app.J2ABMIDletActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import javax.microedition.media.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The platform's jobs: sound and settings, push, the download service, the SDK's sign-out, /Channels.bin. */
public class PlatformJobsTest extends PlayerTest {

	@Test
	public void soundChosenAtTheStartPlaysTheMenuTune() throws Exception {
		phone = new Phone(true);
		// The sound question, once drawn: it counts down its frames, then goes on with sound off.
		assertTrue(phone.until(() -> screen() == -1 && (Byte) get(menu(), "showTickTime") < 10, WAIT));
		phone.key(-6); // on
		assertTrue(phone.until(() -> atMainMenu() && playing(), WAIT));
	}

	@Test
	public void theSystemEntrySwitchesSoundAndStepsTheScreenQuality() {
		enterWorld("Ann"); // the start's question went by unanswered: sound off
		openMenu(7, 0);
		// The first fire on the entry turns sound on, and the menu tune starts playing.
		assertTrue(phone.until(() -> SoundPlayer.sSoundSwitch && playing(), WAIT));
		phone.key(-5); // the notice
		phone.key(-5); // the entry again
		assertTrue(phone.until(() -> !SoundPlayer.sSoundSwitch && !playing(), WAIT));
		phone.key(-5);
		phone.key(-2);
		phone.key(-5); // screen quality
		assertTrue(phone.until(() -> GameScreen.screenQuilityIndex == 1, WAIT));
	}

	@Test
	public void thePushClientIdReachesTheServerAtJoin() {
		enterWorld("Ann");
		String id = J2ABMIDletActivity.clientId;
		assertNotNull(id);
		// The id the push client got must appear on the server's account once the join has gone
		// through.
		assertTrue(phone.until(() -> id.equals(phone.server.account(DkPlatform.ACCOUNT_NAME).pushId), WAIT));
	}

	@Test
	public void aQueuedDownloadLandsInTheAppsFilesAndAMissingFileFails() throws Exception {
		phone = new Phone(true);
		byte[] body = "pack".getBytes();
		// Port 0 lets the system pick a free port, and the base URL reads it back.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/pack.bin", x -> {
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		http.start();
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			Uri ok = phone.download(base + "/pack.bin");
			Uri missing = phone.download(base + "/none.bin");
			// The provider records each row's HTTP status: 200 for the served file, and 404 for
			// the path that has no context.
			assertTrue(phone.until(() -> status(ok) == 200 && status(missing) == 404, WAIT));
			// The body is stored under the app's files dir, in download/.
			assertArrayEquals(body, Files.readAllBytes(new File(phone.activity.getFilesDir(), "download/pack.bin").toPath()));
		} finally {
			// Stopped in finally, so that a failed wait does not leave the port bound.
			http.stop(0);
		}
	}

	@Test
	public void theSdkSignsOutAndSigningInAgainReachesTheServerList() throws Exception {
		phone = new Phone(true);
		signIn();
		phone.key(-7); // back to the sign-in menu
		assertTrue(phone.until(this::atMainMenu, WAIT));
		SDKBaidu.getInstance().sdkHandler.sendEmptyMessage(3); // what T4game sends for action 9
		// Sign-out clears the SDK's session id; a second sign-in must still reach the server list.
		assertTrue(phone.until(() -> DkPlatform.getInstance().dkGetSessionId() == null, WAIT));
		signIn();
	}

	@Test
	public void theStartReadsChannelsBinWithoutAStackTrace() throws Exception {
		phone = new Phone(true);
		assertTrue(phone.until(this::atMainMenu, WAIT));
		assertEquals("0001", Defaults.CHANNELS);
		for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("System.err")) {
			// Any System.err line that starts with a tab and "at " is a stack trace frame.
			assertFalse(l.msg, l.msg.startsWith("\tat "));
		}
	}

	private static boolean playing() {
		Player p = Defaults.soundPlayer.player;
		// Only a player that exists and is in the STARTED state counts as playing.
		return p != null && p.getState() == Player.STARTED;
	}

	/** From the sign-in menu: its first entry, signed in by the SDK, up to the server list. */
	private void signIn() {
		assertTrue(phone.until(() -> atMainMenu() && (Boolean) get(menu(), "bConSuccess"), WAIT));
		AuthenticateCommon auth = (AuthenticateCommon) get(menu().AttctManager.attct, "authCommon");
		// Up presses until the master menu's index is 0, its first entry.
		while ((Byte) get(auth, "MasterMenuIndex") != 0) {
			phone.key(-1);
		}
		phone.key(-5);
		assertTrue(phone.until(PlayerTest::atServerList, WAIT));
	}

	private int status(Uri row) {
		try (Cursor c = phone.activity.getContentResolver().query(row, new String[] { "status" }, null, null, null)) {
			// -1 when the provider has no such row.
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}
}
