/*
 * Exercises the social entries of the game menu, opened as openMenu(1, n) with n from 1 to 7: chat
 * channels, the social list, team, gang, mail and trade. The server can add other roles to act
 * against. Helpers open a channel's chat form and fill form fields in order with a down key
 * between them. They also wait for one of two things: a FormContr to become current, or the game
 * screen to have drawn a page in State 30 with a given dialogId. Every key press or command hands
 * control between a form and a page, so each step waits for the right one before the next input.
 * Results are read from the world's chat lines, friends, teamList, gang and roleTrade, which the
 * server's answers fill.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

import server.StandInServer;

/** Chat, the social list, team, gang, mail and trade, from the game menu's social entry. */
public class SocialJobsTest extends PlayerTest {
	/** The newest chat line the world shows. */
	static ChatMessage lastLine() {
		// chatLines is not reachable from the test, so it is read reflectively. An empty vector
		// gives null, which lets callers poll until a first line arrives.
		Vector v = (Vector) get(world(), "chatLines");
		return v.isEmpty() ? null : (ChatMessage) v.lastElement();
	}

	boolean formShows() {
		return phone.until(() -> current() instanceof FormContr, WAIT);
	}

	boolean pageShows(int dialogId) {
		GameScreen s = world().screen;
		// A page counts only once gamescreenDraw is set along with State 30 and the dialogId, so
		// the next key reaches that page and not the one drawn before.
		return phone.until(() -> s.gamescreenDraw && s.State == 30 && s.dialogId == dialogId, WAIT);
	}

	/** Puts texts in a form's fields from the focused one down. */
	void fill(String... texts) {
		// The first text goes into the focused field, and each later one follows a down key, so
		// the texts land in consecutive fields in order.
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				phone.key(-2);
			}
			phone.text(texts[i]);
		}
	}

	/** The chat form of the channel at index (0 private, with a name). */
	void openChannel(int index) {
		openMenu(1, 1);
		// The channel list is walked with one down key per step from its top. For example, index 2
		// takes two steps before the confirm key opens that channel's form.
		for (int i = 0; i < index; i++) {
			phone.key(-2);
		}
		phone.key(-5);
		assertTrue(formShows());
	}

	@Test
	public void aLineWithAFaceAnItemAndAFaBaoShowsOnItsChannelWithTheLinks() {
		enterWorld("Ann");
		// Each attach command leaves the form for a page, and confirming there returns to the
		// form, so every step waits for the form before the next command.
		openChannel(2);
		phone.text("hi");
		phone.cmd(1); // a face
		assertTrue(pageShows(GameScreen.DIALOG_ATTACH));
		// The key moves the face selection before confirming; the expected line holds face code
		// =01.
		phone.key(-4);
		phone.key(-5);
		assertTrue(formShows());
		phone.cmd(0); // goods: the pack, on the outfit bag
		assertTrue(pageShows(GameScreen.DIALOG_PACK));
		// The first goods of the outfit bag is read here because it is the one the confirm
		// attaches.
		RoleGoods outfit = world().pack.getGoodsFromPackOfType((byte) 0)[0];
		phone.key(-5);
		assertTrue(formShows());
		phone.cmd(2); // a 法宝: the server's 法宝 pack comes first
		assertTrue(pageShows(GameScreen.DIALOG_ATTACH));
		// The FaBao pack comes from the server after the page opens, so confirming waits until its
		// first entry is visible.
		assertTrue(phone.until(() -> world().pack.FabaoBlack != null && world().pack.FabaoBlack[0].visable, WAIT));
		FaBao fb = world().pack.FabaoBlack[0];
		phone.key(-5);
		assertTrue(formShows());
		phone.cmd(4); // send
		assertTrue(phone.until(() -> lastLine() != null && lastLine().type == 3, WAIT));
		ChatMessage line = lastLine();
		// finalMessage joins the channel label, speaker, text, face code and bracketed names.
		// HString, goodsId, color, cimeliaRoleId and cimeliaGridId keep one entry per link in
		// attach order, and index 1's color is the FaBao's quility.
		assertEquals(CommonConstants.chatType[3] + "Ann: hi=01[" + outfit.name + "][" + fb.name + "]", line.finalMessage);
		assertEquals("[" + outfit.name + "]", line.HString[0]);
		assertEquals(outfit.id, line.goodsId[0]);
		assertEquals(outfit.color, line.color[0]);
		assertEquals("[" + fb.name + "]", line.HString[1]);
		assertEquals(world().user.intId, line.cimeliaRoleId[0]);
		assertEquals(0, line.cimeliaGridId[0]);
		assertEquals(fb.quility, line.color[1]);
		assertEquals(10, world().screen.State);
	}

	@Test
	public void aPrivateLineToAnotherRoleComesBackFromIt() throws Exception {
		enterWorld("Ann");
		// Bo is online, so the server echoes the private line back under Bo's name as a type-1
		// line.
		phone.server.addOther("Bo", 1, 1, 0, -1);
		openChannel(0);
		fill("Bo", "hey");
		phone.cmd(4);
		assertTrue(phone.until(() -> lastLine() != null && "Bo".equals(lastLine().name), WAIT));
		assertEquals(1, lastLine().type);
		assertEquals(CommonConstants.chatType[1] + "Bo: hey", lastLine().finalMessage);
	}

	@Test
	public void aPrivateLineToAnOfflineRoleIsRefusedByTheServer() {
		enterWorld("Ann");
		// Cy exists under the platform account but is not online, so the answer is error 9, shown
		// as a type-7 line ending in the error text.
		phone.server.addRole(com.duoku.platform.DkPlatform.ACCOUNT_NAME, "Cy", 1, 0, 0);
		openChannel(0);
		fill("Cy", "hey");
		phone.cmd(4);
		assertTrue(phone.until(() -> lastLine() != null, WAIT));
		assertEquals(7, lastLine().type);
		assertTrue(lastLine().finalMessage.endsWith("Error 9 (Cy is offline)"));
	}

	@Test
	public void theChatFormSendsNoEmptyLineAndCutsADraftTooLong() {
		enterWorld("Ann");
		openChannel(2);
		// Sending an empty draft brings up an Alert and adds no chat line.
		phone.cmd(4);
		assertTrue(phone.until(() -> current() instanceof Alert, WAIT));
		assertTrue(phone.until(() -> current() instanceof FormContr, WAIT)); // the alert times out
		assertEquals(null, lastLine());
		// The draft is 50 chars long. After the face page is confirmed, addString still equals
		// exactly these 50 chars, so the face was not appended to the draft.
		String fifty = "0123456789012345678901234567890123456789012345678x";
		phone.text(fifty);
		phone.cmd(1); // a face makes the draft 53 long
		assertTrue(pageShows(GameScreen.DIALOG_ATTACH));
		phone.key(-5);
		assertTrue(formShows());
		assertEquals(fifty, GameScreen.addString);
	}

	@Test
	public void aRoleAddedByNameShowsOnTheListOnlineWithItsSceneAndAnUnknownNameIsRefused() throws Exception {
		enterWorld("Ann");
		phone.server.addOther("Bo", 1, 1, 0, -1);
		// The same add form serves both lists. On the first list, an unknown name gets error 8 as
		// the message, and Bo is added with relation 0, online and with his scene's name.
		openMenu(1, 2);
		assertTrue(pageShows(GameScreen.DIALOG_SOCIAL));
		phone.key(-6);
		assertTrue(formShows());
		phone.text("Nobody");
		phone.cmd(0);
		assertTrue(phone.until(() -> msg().equals("Error 8 (no role Nobody)"), WAIT));
		phone.key(-6);
		assertTrue(formShows());
		phone.text("Bo");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().friends.size() == 1, WAIT));
		Friend bo = (Friend) world().friends.elementAt(0);
		assertEquals("Bo", bo.name);
		assertEquals(0, bo.relation);
		assertEquals(1, bo.online);
		assertEquals("Scene 1", bo.sceneName);
		// The confirm key selects Bo before key 52 acts on him; the list empties once the server
		// answers.
		phone.key(-5);
		phone.key(52); // remove
		assertTrue(phone.until(() -> world().friends.isEmpty(), WAIT));
		phone.key(-3); // the enemies
		phone.key(-6);
		assertTrue(formShows());
		phone.text("Bo");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().friends.size() == 1, WAIT));
		// Adding Bo on the enemies list gives relation 2, while the first list gave 0.
		assertEquals(2, ((Friend) world().friends.elementAt(0)).relation);
	}

	@Test
	public void aRoleInvitedByNameJoinsTheTeamAndTheHeroLeavesIt() throws Exception {
		// Inviting Bo by name fills teamList with two entries keyed by intId as a string. The
		// hero's entry has leader 1, and entry 1, 4 then leaves the team and empties the list.
		enterWorld("Ann");
		phone.server.addOther("Bo", 1, 1, 0, -1);
		openMenu(1, 3);
		assertTrue(formShows());
		phone.text("Bo");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().teamList.size() == 2, WAIT));
		TeamRole leader = (TeamRole) world().teamList.get(String.valueOf(world().user.intId));
		assertEquals(1, leader.leader);
		// The two key presses close the team views before the next menu entry is opened.
		phone.key(-7);
		phone.key(-7);
		openMenu(1, 4);
		assertTrue(phone.until(() -> world().teamList.isEmpty(), WAIT));
	}

	@Test
	public void aGangIsFoundedRenamedAndShownWithItsBulletinAndMembers() throws Exception {
		enterWorld("Ann");
		phone.server.addOther("Bo", 1, 1, 0, -1);
		Gang gang = world().gang;
		openMenu(1, 5);
		assertTrue(pageShows(GameScreen.DIALOG_GANG));
		phone.key(-6);
		phone.key(-5); // found one
		assertTrue(formShows());
		phone.text("Gx");
		phone.cmd(0);
		// Founding takes two forms in turn. A set inputGangName marks the nick form, which follows
		// the name form.
		assertTrue(phone.until(() -> current() instanceof FormContr && current() != null && gang.inputGangName != null, WAIT));
		phone.text("G"); // its nick
		phone.cmd(0);
		// The gang is ready once its name, nick and single member, the founder, are all set; each
		// later action is checked the same way on the gang fields.
		assertTrue(phone.until(() -> gang.name.equals("Gx") && gang.nick.equals("G") && gang.members.size() == 1, WAIT));
		gangAction(49, "Bo"); // invite
		assertTrue(phone.until(() -> gang.members.size() == 2, WAIT));
		gangAction(50, "Meet at noon"); // the bulletin
		assertTrue(phone.until(() -> gang.bulletin.equals("Meet at noon"), WAIT));
		gangAction(51, "Gy"); // the name
		assertTrue(phone.until(() -> gang.name.equals("Gy") && gang.nick.equals("G"), WAIT));
		gangAction(53, null); // search the first rank listed, the leaders
		assertTrue(phone.until(() -> gang.members.size() == 1, WAIT));
		assertEquals("Ann", ((Friend) gang.members.elementAt(0)).name);
	}

	/** The gang page's action at the digit key, its form filled with text (none: as it opens) and sent. */
	void gangAction(int digit, String text) {
		// Each action waits for the gang page first, because the previous action's answer redraws
		// it. The digit key then picks that action's form.
		assertTrue(pageShows(GameScreen.DIALOG_GANG));
		phone.key(-6);
		phone.key(digit);
		assertTrue(formShows());
		if (text != null) {
			phone.text(text);
		}
		phone.cmd(0);
	}

	@Test
	public void aMailToARoleIsTakenAndOneToAnUnknownNameRefused() throws Exception {
		// The fields are the title first and the recipient second, then the body. The unknown
		// recipient gets error 8 in an Alert, after which the form comes back.
		enterWorld("Ann");
		phone.server.addOther("Bo", 1, 1, 0, -1);
		openMenu(1, 6);
		assertTrue(formShows());
		fill("Hello", "Nobody", "How are you");
		phone.cmd(1);
		assertTrue(phone.until(() -> current() instanceof Alert, WAIT));
		assertEquals("Error 8 (no role Nobody)", msg());
		assertTrue(formShows());
		phone.key(-2); // the form shows again from its first field
		phone.text("Bo");
		phone.cmd(1);
		// A mail that is taken returns control to the world screen with the sent message.
		assertTrue(phone.until(() -> current() == world().screen, WAIT));
		assertEquals("Mail to Bo sent", msg());
	}

	/** Selects the other role by a tap on it, and opens a trade with it. */
	void tradeWith(String id) {
		// Screen points are map points minus the window offset, and each tap aims 16 px above the
		// role's point. Up to five taps are tried until the scene selects the role.
		GScene scene = world().scene;
		assertTrue(phone.until(() -> scene.users.containsKey(id), WAIT));
		GSprite bo = (GSprite) scene.users.get(id);
		for (int i = 0; i < 5 && scene.choicedSpriteId != bo.intId; i++) {
			phone.tap(bo.mapX - scene.win_x, bo.mapY - scene.win_y - 16);
		}
		// The selection must be of type 3 before the trade entry opens, and the trade page must
		// name the role as otherId.
		assertEquals(3, scene.choicedSpriteType);
		openMenu(1, 7);
		assertTrue(pageShows(GameScreen.DIALOG_TRADE));
		assertEquals(bo.intId, world().roleTrade.otherId);
	}

	@Test
	public void aTradeWithASelectedRoleHandsTheGoodsAndMoneyOver() throws Exception {
		enterWorld("Ann");
		StandInServer.Role bo = phone.server.addOther("Bo", 1, 1, 0, -1);
		tradeWith(String.valueOf(bo.id));
		// The first trade goods is read before the confirm key offers it, so its absence from the
		// pack can be checked once the trade is done.
		RoleGoods first = world().pack.getTradeGoods()[0];
		phone.key(-5); // the first goods
		phone.key(-6);
		phone.key(49); // money
		assertTrue(formShows());
		phone.text("1");
		phone.cmd(0);
		assertTrue(pageShows(GameScreen.DIALOG_TRADE));
		// Typing 1 offers 10000 money, so the form's amount is counted in units of 10000.
		assertEquals(10000, world().roleTrade.tradeGoodsMoney);
		phone.key(-6);
		phone.key(50); // confirm
		assertTrue(phone.until(() -> world().roleTrade == null, WAIT));
		// After confirmation roleTrade is cleared, the hero's START_MONEY drops by 10000 and Bo's
		// rises by 10000.
		assertEquals(StandInServer.START_MONEY - 10000, world().user.money);
		assertEquals(StandInServer.START_MONEY + 10000, bo.money);
		assertEquals(null, world().pack.getGoodsById(first.type, first.id));
	}

	@Test
	public void aTradeOfMoreMoneyThanTheHeroHasIsRefused() throws Exception {
		enterWorld("Ann");
		tradeWith(String.valueOf(phone.server.addOther("Bo", 1, 1, 0, -1).id));
		phone.key(-6);
		phone.key(49);
		assertTrue(formShows());
		// At 10000 per unit, 9 asks for 90000, more than the hero holds. An Alert shows and the
		// offered money stays 0.
		phone.text("9");
		phone.cmd(0);
		assertTrue(phone.until(() -> current() instanceof Alert, WAIT));
		assertEquals(0, world().roleTrade.tradeGoodsMoney);
	}
}
