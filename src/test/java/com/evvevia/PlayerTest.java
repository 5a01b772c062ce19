package com.evvevia;

import host.MidpRunner;
import host.Phone;

import java.lang.reflect.Field;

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
