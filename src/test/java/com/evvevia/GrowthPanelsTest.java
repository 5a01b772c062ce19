package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The role entry's 五行, 化仙 and 境界 panels. */
public class GrowthPanelsTest extends PlayerTest {
	private GameScreen open(int label, int dialogId) {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openEntry(0, label);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == dialogId, WAIT));
		return screen;
	}

	@Test
	public void anElementIsPractisedOnceThenRefusedForWantOfBijou() {
		GameScreen screen = open(2358, GameScreen.DIALOG_WUXING);
		WuXing w = screen.wuxing;
		phone.key(-5); // the selected element's description
		phone.key(-5); // the cost prompt
		assertTrue(phone.until(() -> w.type == w.type_xiuxing_alert, WAIT));
		phone.key(-5);
		int e = w.wuxing_current;
		assertTrue(phone.until(() -> w.current_experience[e] == 50, WAIT));
		assertEquals(w.type_description, w.type);

		phone.key(-5);
		assertTrue(phone.until(() -> w.type == w.type_xiuxing_alert, WAIT));
		phone.key(-5); // no bijou left: the refusal stays up and the element keeps its data
		assertTrue(phone.until(() -> w.xiuxing_result != null && w.xiuxing_result.startsWith("Error"), WAIT));
		assertEquals(w.type_xiuxing_result, w.type);
		assertEquals(50, w.current_experience[e]);
		phone.key(-5);
		phone.key(-7);
		phone.key(-7); // leaving calls back to the menu it was opened from
		assertEquals(12, screen.State);
	}

	@Test
	public void anAvatarIsMadeThenTakenIntoUse() {
		GameScreen screen = open(3500, GameScreen.DIALOG_AVATAR);
		NewJob nj = screen.newJob;
		assertEquals(0, nj.hasNewjob);
		phone.key(-4);
		phone.key(-2);
		phone.key(-4); // the second job pair
		phone.key(-5);
		assertTrue(phone.until(() -> nj.hasNewjob == 1, WAIT));
		phone.key(-1);
		phone.key(-3);
		phone.key(-2);
		phone.key(-5); // tab 0: change to the listed avatar
		assertTrue(phone.until(() -> nj.currentId == nj.id[0], WAIT));
		assertEquals(2, nj.id[0]); // pair 1 of a man
		phone.key(-1); // the list's top: back to the tabs
		phone.key(-4);
		phone.key(-2);
		phone.key(-3); // the first job pair
		phone.key(-5);
		assertTrue(phone.until(() -> nj.id.length == 2, WAIT));
		phone.key(-1);
		phone.key(-3);
		phone.key(-2);
		phone.key(-2);
		phone.key(-1);
		phone.key(-2); // down, up, down: the second avatar
		phone.key(-5);
		assertTrue(phone.until(() -> nj.currentId == nj.id[1], WAIT));
		phone.key(-7);
		assertEquals(12, screen.State);
	}

	@Test
	public void aPointIsPractisedAndTheUpdatePushFinishesIt() {
		GameScreen screen = open(3501, GameScreen.DIALOG_REALM);
		phone.key(-5); // the first realm
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 1, WAIT));
		phone.key(-5); // practise its first point
		assertTrue(phone.until(() -> JingJie.jjtimeLock, WAIT));
		assertEquals("Money 40", JingJie.currentMoney);
		assertEquals(JingJie.STATE_UPDATE, world().realm.dianjiState[0]);
		assertTrue(phone.until(() -> !JingJie.jjtimeLock, WAIT));
		assertEquals(JingJie.STATE_FINISH, world().realm.dianjiState[0]);
		phone.key(-7);
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 0, WAIT));
		phone.key(-7);
		assertEquals(12, screen.State);
	}

	@Test
	public void practiceWithoutMoneyIsRefused() {
		GameScreen screen = open(3501, GameScreen.DIALOG_REALM);
		phone.key(-5);
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 1, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> JingJie.jjtimeLock, WAIT));
		phone.key(-2);
		phone.key(-5); // the second point costs more than is left
		assertTrue(phone.until(() -> msg().startsWith("Error"), WAIT));
		assertEquals("Money 40", JingJie.currentMoney);
		assertEquals(JingJie.STATE_UNLOCK, world().realm.dianjiState[1]);
	}
}
