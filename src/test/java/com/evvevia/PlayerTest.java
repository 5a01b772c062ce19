package com.evvevia;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.duoku.platform.DkPlatform;

import host.MidpRunner;
import host.Phone;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.runner.RunWith;

/** What the job tests share: the phone each test starts, and reads of what the game shows. */
@RunWith(MidpRunner.class)
public abstract class PlayerTest {
	static final long WAIT = 30000;
	Phone phone;

	@After
	public void close() {
		phone.close();
	}

	static Displayable current() {
		return Display.getDisplay(null).getCurrent();
	}

	static MainMenu menu() {
		return current() instanceof MainMenu ? (MainMenu) current() : null;
	}

	/** MainMenu's own screen; its constructor shows it before setting the first (-8). */
	static int screen() {
		return menu() == null ? 0 : (Byte) get(menu(), "screenId");
	}

	/** MainMenu shows the auth UI (-8), and that shows its master menu (0). */
	boolean atMainMenu() {
		return screen() == -8 && ((AuthenticateCommon) get(menu().AttctManager.attct, "authCommon")).screenId == 0;
	}

	static GameWorld world() {
		GameScreen s = StartGame.getInstance().gameScreen;
		return s == null ? null : s.gameWorld;
	}

	/** Starts the phone with the server up, and enters the world with a new role of that name. */
	void enterWorld(String name) {
		enterWorld(name, -1);
	}

	/** As enterWorld(name), with the forced tutorial's group the join starts (-1 none). */
	void enterWorld(String name, int guideGroup) {
		try {
			phone = new Phone(true);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		phone.server.addRole(DkPlatform.ACCOUNT_NAME, name, 0, 0, 0).guideGroup = guideGroup;
		assertTrue(phone.until(() -> atMainMenu() && (Boolean) get(menu(), "bConSuccess"), WAIT));
		phone.key(-1); // sign-in
		phone.key(-5);
		assertTrue(phone.until(PlayerTest::atServerList, WAIT));
		phone.key(-5); // the first server
		assertTrue(phone.until(() -> world() != null && get(world(), "roleLogin") != null
				&& (Byte) get(get(world(), "roleLogin"), "screenId") == 0, WAIT));
		phone.key(-5); // the role's menu
		phone.key(-5); // enter
		// The scene's NPCs (132) follow the scene (32) that shows the world.
		assertTrue(phone.until(() -> world().gameScreenState == 10 && !world().scene.npcs.isEmpty(), WAIT));
	}

	/** From the world: the game menu, then its entry at index of the first level and sub of the second. */
	void openMenu(int index, int sub) {
		world().screen.menuIndex = 0; // the menu opens on the entry chosen last
		phone.key(-6);
		pick(index, sub);
	}

	/** In a two-level menu: down to the entry at index of the first level, fire, then to sub, fire. */
	void pick(int index, int sub) {
		for (int i = 0; i < index; i++) {
			phone.key(-2);
		}
		phone.key(-5);
		for (int i = 0; i < sub; i++) {
			phone.key(-2);
		}
		phone.key(-5);
	}

	/** From the world: the game menu's entry with that label, under the first-level entry index. */
	void openEntry(int index, int label) {
		int[] sub = ((int[][]) get(world().screen, "SUBMENU"))[index];
		int i = 0;
		while (sub[i] != label) {
			i++;
		}
		openMenu(index, i);
	}

	/** Android keys each pressed and let go at once, all within one frame, then a few frames. */
	void quickKeys(int... keyCodes) {
		for (int k : keyCodes) {
			phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, k));
			phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, k));
		}
		phone.pass(300);
	}

	/** The last line the world's message strip shows (addmsg). */
	static String msg() {
		return (String) get(world(), "msg");
	}

	/** The confirm boxes and notices (addFrontAlertMessage) queued to show, the shown one first. */
	static Vector alerts() {
		return (Vector) get(world(), "frontAlerts");
	}

	/** A confirm box or notice shows. */
	boolean alertShown() {
		return !alerts().isEmpty();
	}

	/** The first queued alert's text, once there is one. */
	String notice() {
		assertTrue(phone.until(this::alertShown, WAIT));
		return ((FrontAlertMessage) alerts().elementAt(0)).alert;
	}

	/** The server list shows, with its list built (MainMenu takes no key before). */
	static boolean atServerList() {
		return screen() == -5 && get(menu(), "ui") != null;
	}

	static Object get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
