package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.duoku.platform.DkPlatform;

import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import server.StandInServer;

/** NPC talk and functions, quests, the tutor, the forced tutorial and the server's dialogs. */
public class WorldTalkJobsTest extends PlayerTest {
	private static final int GUIDE = StandInServer.GUIDE_NPC, SECOND = StandInServer.NPCS[1][0];

	@Test
	public void fireSelectsTheNpcThenListsItsFunctions() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		phone.key(-5);
		assertEquals(GUIDE, world().scene.choicedSpriteId);
		phone.key(-5);
		assertTrue(phone.until(() -> screen.State == 17, WAIT));
		assertEquals("Notices", ((NpcQuest) world().npcFunctionList.elementAt(1)).name);
		phone.key(-7);
		assertEquals(10, screen.State);
		assertEquals(world().user.intId, world().scene.choicedSpriteId);
	}

	@Test
	public void aQuestIsTakenLedToItsNpcDeliveredAndTheNextGivenUp() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		talkAbout(0); // the guide's quest 1
		assertEquals(0, screen.talkState);
		phone.key(-5); // accept
		assertTrue(phone.until(() -> mark(SECOND) == 2, WAIT)); // the NPC that takes it back
		openMenu(3, 3); // the quest list, then quest 1's detail and its lead
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == 0, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 1, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> near(SECOND, 30), WAIT));
		talkAbout(0);
		assertEquals(2, screen.talkState);
		phone.key(-5); // deliver; the NPC offers quest 2
		assertTrue(phone.until(() -> mark(SECOND) == 0, WAIT));
		talkAbout(0);
		phone.key(-5);
		assertTrue(phone.until(() -> mark(SECOND) == 1, WAIT));
		openMenu(3, 3);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == 0, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 1, WAIT));
		phone.key(-2);
		phone.key(-5); // give up: no quest left, so the menu again
		assertTrue(phone.until(() -> screen.State == 12 && mark(SECOND) == 0, WAIT));
	}

	@Test
	public void theTutorTalksThenLeadsToAnNpc() {
		enterWorld("Ann");
		openMenu(3, 2); // the tutor's lessons
		assertTrue(phone.until(() -> world().commListOn, WAIT));
		Vector rows = ((UI_List) world().commList.gameui.getUI((byte) 0)).Container;
		assertNotNull(((ListItem[]) rows.elementAt(0))[0].icon); // icon 0
		assertNotNull(((ListItem[]) rows.elementAt(1))[0].icon);
		phone.key(-2);
		phone.key(-2);
		phone.key(-2);
		phone.key(-5); // lead
		assertTrue(phone.until(() -> TianTian.start, WAIT));
		assertEquals(TianTian.LEADSTAR, world().tiantian.actionType);
		phone.key(-5);
		phone.key(-5); // its last line: it closes and walks the hero there
		assertTrue(phone.until(() -> !TianTian.start && near(SECOND, 30), WAIT));
	}

	@Test
	public void theForcedTutorialWalksToTheGuideSelectsItAndAsksItsFunctions() {
		enterWorld("Ann", ForceGuide.GROUP_FIRST_MOVE);
		ForceGuide guide = (ForceGuide) get(world(), "forceGuide");
		assertTrue(phone.until(() -> guide.state == ForceGuide.ACTIVE, WAIT));
		for (int i = 0; i < 20 && guide.idOfAction == ForceGuide.ACTION_FIRST_MOVE; i++) {
			phone.key(-4);
		}
		assertEquals(ForceGuide.ACTION_SELECT_NPC, guide.idOfAction);
		phone.key(-5);
		assertTrue(phone.until(() -> guide.idOfAction == ForceGuide.ACTION_NPC_FUNCTION, WAIT));
		phone.key(-5);
		StandInServer.Role ann = phone.server.account(DkPlatform.ACCOUNT_NAME).roles.get(0);
		assertTrue(phone.until(() -> world().screen.State == 17 && ann.guideGroup == -1, WAIT));
		assertEquals(ForceGuide.CLOSED, guide.state);
	}

	@Test
	public void theForcedTutorialAdmitsOnlyItsStepsKeys() {
		enterWorld("Ann", ForceGuide.GROUP_FIRST_MOVE);
		ForceGuide guide = (ForceGuide) get(world(), "forceGuide");
		assertTrue(phone.until(() -> guide.state == ForceGuide.ACTIVE, WAIT));
		phone.key(-6); // the menu, and fire, are not the first move's keys
		phone.key(-5);
		assertEquals(10, world().screen.State);
		assertEquals(world().user.intId, world().scene.choicedSpriteId);
		int x = world().user.mapX;
		phone.key(-4);
		assertTrue(world().user.mapX > x);
	}

	@Test
	public void theServersDialogsOpenAndTheirAnswersComeBack() {
		enterWorld("Ann");
		openNotices();
		phone.key(-5); // the alert
		assertTrue(phone.until(() -> world().commAlertOn, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> "Alert answer: yes".equals(world().commAlert.content), WAIT));
		phone.tap(10, 350); // the left soft key
		assertTrue(phone.until(() -> !world().commAlertOn, WAIT));
		openNotices();
		phone.key(-4); // the next page: the form
		assertTrue(phone.until(() -> world().commListOn && world().commList.currentPage == 1, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("Hi");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().commAlertOn && "Form answer: Hi".equals(world().commAlert.content), WAIT));
	}

	@Test
	public void aCommListPageBeyondTheLastIsNotAskedFor() {
		enterWorld("Ann");
		openNotices();
		phone.key(-3); // before the first
		phone.key(-4);
		assertTrue(phone.until(() -> world().commListOn && world().commList.currentPage == 1, WAIT));
		phone.key(-4); // after the last
		assertTrue(world().commListOn);
		assertEquals(GameWorld.NOLOADING, world().loading);
		assertEquals(1, world().commList.currentPage);
	}

	/** From the world: the guide's functions, then its notices list. */
	private void openNotices() {
		functions();
		phone.key(-2);
		phone.key(-5);
		assertTrue(phone.until(() -> world().commListOn, WAIT));
	}

	/** Fire shows the selected NPC's functions; a fire before selects the nearest NPC when none is. */
	private void functions() {
		if (world().scene.choicedSpriteType != 2) {
			phone.key(-5);
		}
		phone.key(-5);
		assertTrue(phone.until(() -> world().screen.State == 17, WAIT));
	}

	/** Lists the nearest NPC's functions and asks about the one at index. */
	private void talkAbout(int index) {
		GameScreen screen = world().screen;
		functions();
		for (int i = 0; i < index; i++) {
			phone.key(-2);
		}
		phone.key(-5);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == 1, WAIT));
	}

	/** The quest mark an NPC shows, -1 none. */
	private int mark(int npc) {
		GNPC n = (GNPC) world().scene.npcs.get(String.valueOf(npc));
		return n.iconList == null ? -1 : n.iconList[0];
	}

	private boolean near(int npc, int r) {
		GSprite n = (GSprite) world().scene.npcs.get(String.valueOf(npc));
		return Util.testInterRound(n.mapX, n.mapY, world().user.mapX, world().user.mapY, r);
	}
}
