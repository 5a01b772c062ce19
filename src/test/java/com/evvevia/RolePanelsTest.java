package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The role entry's panels of the game menu: the pet, constellations, 梦影 stones and 点化. */
public class RolePanelsTest extends PlayerTest {
	/** The role menu's entries (first level 0), by their labels. */
	static final int PET = 3128, CONSTELLATIONS = 3067, STONES = 3169, DIANHUA = 3076, PET_HOTKEYS = 612;

	static GameScreen gs() {
		return world().screen;
	}

	static boolean showing(int dialogId) {
		return gs().State == 30 && gs().dialogId == dialogId;
	}

	/** The shown alert's text, or null. */
	static String alert() {
		return alerts().isEmpty() ? null : ((FrontAlertMessage) alerts().elementAt(0)).alert;
	}

	/** A field's number, whatever its width. */
	static int num(Object o, String field) {
		return ((Number) get(o, field)).intValue();
	}

	/** Fire, then waits for the request's answer. */
	void fire() {
		phone.key(-5);
		assertTrue(phone.until(() -> world().loading == GameWorld.NOLOADING, WAIT));
	}

	@Test
	public void thePetSheetUpgradesAfterItsConfirm() {
		enterWorld("Ann");
		Pet pet = Pet.getIns();
		// The pushes of the join (620: the HUD strip, 621: the skills) are kept before the panel opens.
		assertTrue(phone.until(() -> pet.skillList.containsKey("301"), WAIT));
		assertEquals(1, num(pet, "bShowPet"));
		openEntry(0, PET);
		assertTrue(phone.until(() -> showing(-41), WAIT));
		assertEquals("Pet 1", pet.petName);
		phone.key(-2); // the sheet's first row
		phone.key(-5); // the upgrade menu
		phone.key(-5); // normal
		assertTrue(phone.until(() -> alert() != null, WAIT));
		assertEquals(0, pet.cur);
		fire(); // 624 confirmed
		assertEquals(20, pet.cur);
		assertTrue(msg().startsWith("Upgraded"));
	}

	@Test
	public void aPetNameIsRefusedEmptyByTheFormAndTakenByTheServer() {
		enterWorld("Ann");
		openEntry(0, PET);
		assertTrue(phone.until(() -> showing(-41), WAIT));
		phone.key(-2);
		phone.key(-2);
		phone.key(-2); // the name row
		phone.key(-5);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.cmd(0);
		assertTrue(current() instanceof Alert);
		assertEquals(GameWorld.NOLOADING, world().loading);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("Pet 1b"); // the role's other pet
		phone.cmd(0);
		assertTrue(phone.until(() -> world().loading == GameWorld.NOLOADING, WAIT));
		assertEquals("Error 13 (name taken)", msg());
		assertEquals("Pet 1", Pet.getIns().petName);
	}

	@Test
	public void aPetSkillIsLearnedFromTheTreeAndSetOnAHotkey() {
		enterWorld("Ann");
		Pet pet = Pet.getIns();
		openEntry(0, PET);
		assertTrue(phone.until(() -> showing(-41), WAIT));
		phone.key(-4);
		phone.key(-4); // the genius page
		phone.key(-2); // down to skill 303
		phone.key(-5);
		fire(); // 626
		assertEquals(1, ((RoleSkill) pet.skillList.get("303")).level);
		assertEquals(2, pet.skillPoint);
		phone.key(-7);
		openEntry(0, PET_HOTKEYS);
		assertTrue(showing(-39));
		phone.key(-4);
		phone.key(-4);
		phone.key(-4); // slot 3 is empty: no detail, and the game goes on
		phone.key(48);
		int tick = GameWorld.tickCounter;
		phone.pass(300);
		assertTrue(GameWorld.tickCounter > tick);
		assertFalse(world().showIntro);
		phone.key(-3); // slot 2: the second attack skill
		phone.key(53); // on hotkey 5
		phone.key(-5);
		fire(); // 622
		assertTrue(pet.petQuickID[2] > pet.PET_NOMALATTACKID);
		assertEquals(pet.petQuickID[2], pet.petQuickIDShow[4]);
		assertEquals("Hotkeys saved", msg());
	}

	@Test
	public void stonesAreDrawnWithTheFreeCounterAndTheLastFreeDrawIsRefused() {
		enterWorld("Ann");
		DreamShadow ds = DreamShadow.getInstance();
		openEntry(0, STONES);
		assertTrue(showing(GameScreen.DIALOG_DREAMSHADOW));
		phone.tap(Defaults.DIALOG_LEFTX + 288, 117); // the fourth entry, where it is drawn
		assertEquals(3, num(ds, "selectedMenuIndex"));
		phone.tap(Defaults.DIALOG_LEFTX + 72, 117); // the first again
		fire(); // the draws (629)
		phone.key(-3); // one draw
		for (int i = 0; i < 3; i++) {
			fire();
		}
		assertEquals(0, num(ds, "leftTimesOne"));
		assertEquals(3, ((byte[][]) get(ds, "stoneType"))[1].length);
		fire();
		assertEquals("Error 11 (no free draw left)", alert());
	}

	@Test
	public void aStoneTakenOutAfterItsConfirmAndAnExchangeRefused() {
		enterWorld("Ann");
		DreamShadow ds = DreamShadow.getInstance();
		openEntry(0, STONES);
		phone.key(-4);
		phone.key(-5); // the slots and the bag
		phone.key(-5); // slot 1's menu
		for (int i = 0; i < 4; i++) {
			phone.key(-2);
		}
		phone.key(-5); // take out: confirm 639
		assertTrue(alert() != null);
		phone.key(-7);
		assertEquals(GameWorld.NOLOADING, world().loading);
		phone.key(-5);
		phone.key(-2);
		phone.key(-2);
		phone.key(-2);
		phone.key(-2);
		phone.key(-5);
		fire();
		assertEquals("Stone 5 taken out", msg());
		assertEquals(-1, ((byte[][]) get(ds, "stoneType"))[0][0]);
		phone.key(-7);
		phone.key(-4);
		fire(); // the great stones (633)
		phone.key(-4);
		phone.key(-6);
		assertTrue(phone.until(() -> alert() != null, WAIT));
		assertTrue(alert().startsWith("Error 10"));
	}

	@Test
	public void aStarPointIsStudiedAfterItsConfirmUntilTheMoneyIsShort() {
		enterWorld("Ann");
		openEntry(0, CONSTELLATIONS);
		assertTrue(phone.until(() -> showing(-30), WAIT));
		Constellation cons = gs().cons;
		fire(); // the dragon's star map, its last page (606)
		assertEquals(1, num(cons, "currentPage"));
		phone.key(-1);
		assertTrue(phone.until(() -> num(cons, "currentPage") == 0, WAIT));
		phone.key(-2);
		assertTrue(phone.until(() -> num(cons, "currentPage") == 1, WAIT));
		for (int i = 1; i <= 3; i++) {
			fire(); // 607, asking
			assertTrue(alert().startsWith("Study"));
			fire();
			assertEquals(i, num(cons, "clickNum"));
		}
		assertTrue(msg().endsWith("0 left"));
		fire();
		assertNull(alert());
		assertTrue(msg().startsWith("Error 9"));
	}

	@Test
	public void dianHuaShowsTheItemAndEnlightensItAfterItsConfirm() {
		enterWorld("Ann");
		DianHua dh = DianHua.getInstance();
		openEntry(0, DIANHUA);
		assertTrue(phone.until(() -> showing(-31), WAIT));
		phone.key(-4); // the second master
		phone.key(-5);
		phone.key(-2);
		phone.key(-2);
		phone.key(-5); // slot 3 is not offered: nothing is asked
		assertEquals(DianHua.MENU, num(dh, "viewState"));
		assertEquals(GameWorld.NOLOADING, world().loading);
		phone.key(-2);
		fire(); // slot 1 (603)
		assertEquals(DianHua.DIANHUA, num(dh, "viewState"));
		assertEquals(0, num(dh, "dhCurValue"));
		fire(); // 604, asking
		assertTrue(alert().startsWith("Enlighten"));
		fire();
		assertEquals(50, num(dh, "dhCurValue"));
		assertFalse(msg().startsWith("Error"));
	}
}
