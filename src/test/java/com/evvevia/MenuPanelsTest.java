package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** The game menu and the panels it opens. */
public class MenuPanelsTest extends PlayerTest {
	@Test
	public void quickTeamUpListsTheInstancesAndQueuesForOne() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openMenu(1, 0); // social: quick team-up
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -32, WAIT));
		phone.key(-2);
		phone.key(-5); // the second instance
		assertTrue(phone.until(() -> (Byte) get(QTeam.getInstance(), "showWait") == 1, WAIT));
		phone.key(-7);
		assertEquals(12, screen.State);
		phone.key(-7);
		phone.key(-7);
		assertEquals(10, screen.State);

		phone.key(-6); // the menu again, on social
		quickKeys(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN); // two presses in one frame both count
		assertEquals(3, screen.menu.index);
	}

	@Test
	public void theOverlordRewardShowsItsTiersAndCloses() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openMenu(4, 0); // activities: overlord reward
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -38, WAIT));
		assertTrue(world().iconHash.containsKey("5001"));
		phone.key(-5);
		assertEquals(12, screen.State);
	}
}
