package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 神拳道 and 秘宝 (Gamble), from the activities entry of the game menu. */
public class GambleTest extends PlayerTest {
	private Gamble open() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openEntry(4, 2734);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -21, WAIT));
		assertEquals((short) 3, get(screen.gamble, "freeGambleTimes"));
		return screen.gamble;
	}

	private int played(Gamble g) {
		return (Integer) get(g, "hisWinTimes") + (Integer) get(g, "hisTieTimes") + (Integer) get(g, "hisFailTimes");
	}

	@Test
	public void threeFixedRoundsThenATreasurePickedWithItsConfirmAndItsDetail() {
		Gamble g = open();
		phone.key(-5);
		phone.key(-2);
		phone.key(-2);
		phone.key(-5); // fixed: 3 rounds
		assertTrue(phone.until(() -> played(g) == 3 && !(Boolean) get(g, "isSpark"), WAIT));
		assertEquals((short) 2, get(g, "freeGambleTimes"));
		assertEquals(3, ((byte[]) get(g, "result")).length);

		short picks = (Short) get(g, "pickMibaoTimes");
		phone.key(-5);
		phone.key(-5);
		phone.key(-7); // by hand, then cancelled: the menu again, with its own entries
		for (int i = 0; i < 3; i++) {
			phone.key(-2);
		}
		phone.key(-5); // pick a treasure: its confirm, then the pick
		assertTrue(phone.until(() -> alerts().size() == 1, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> (Short) get(g, "pickMibaoTimes") == picks - 1, WAIT));

		phone.key(48); // the focused treasure's detail
		assertTrue(phone.until(() -> (Integer) get(g, "viewStateOfDialog") == 3, WAIT));
		assertTrue(((String[]) get(g, "mibaoDetail"))[0].startsWith("Detail"));
		phone.key(-7);
		phone.key(-7);
		assertEquals(12, world().screen.State);
	}

	@Test
	public void aHandPlayedRoundIsReadInTheClassOrder() {
		Gamble g = open();
		phone.key(-5);
		phone.key(-5); // by hand
		phone.key(-2);
		phone.key(-5); // rock
		assertTrue(phone.until(() -> played(g) == 1, WAIT));
		byte[] fists = (byte[]) get(g, "resultId");
		byte result = ((byte[]) get(g, "result"))[0];
		assertEquals(1, fists[0]);
		// Scissors 0, rock 1, paper 2; win 0, tie 1, fail 2: each fist beats the one before it.
		int d = (fists[0] - fists[1] + 3) % 3;
		assertEquals(d == 0 ? 1 : d == 1 ? 0 : 2, result);
		assertEquals((short) (result == 0 ? 1 : 0), get(g, "winTimes"));
		assertEquals((short) 2, get(g, "freeGambleTimes"));
	}
}
