/*
 * Drives the item features end to end by key presses on the phone against the test server. Each
 * test enters the world with a new role, opens a panel from the game menu, steps through its
 * menus, and waits with phone.until for the client's pack, user or world state, or the server's
 * own record, to change. Some tests edit the server's role or bags before the pack opens, so the
 * client's first load already shows the case. Forms take typed amounts through phone.text and
 * phone.cmd(0). The shared helpers are choose for an item menu's row, idle for no pending request,
 * and role and pack for the two sides' data.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.duoku.platform.DkPlatform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import server.ItemsArea;
import server.StandInServer;

/** The items: the pack's bags and outfits, the quick bar, 法宝 and 乾坤法器, 神装, amount forms, the auction. */
public class ItemsJobsTest extends PlayerTest {
	/** The starter kit's cells (ItemsArea.kit): outfit bag Armour, Helm (level 10); drugs Potion x5, Tonic x3. */
	static final int ARMOUR = 0, HELM = 1, POTION = 2001;

	/**
	 * Assigned once the world is entered; the waits' lambdas read it, so it must be set before
	 * they run.
	 */
	GameScreen screen;

	/** Enters the world with a new role and opens the pack (menu pack entry 0) on the outfit bag. */
	void openPack() {
		enterWorld("Ann");
		screen = world().screen;
		openMenu(6, 0);
		// The dialog alone is not enough: the outfit bag's Armour must have arrived from the
		// server before keys are sent, so that later keys act on a filled bag.
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == GameScreen.DIALOG_PACK
				&& world().pack.getGoodsFromPack((byte) 0, (byte) ARMOUR) != null, WAIT));
	}

	/** Fire on the focused entry, then the menu's row i. */
	void choose(int i) {
		phone.key(-5);
		// Row 0 takes no down presses: fire opens the menu, and fire again takes its first row.
		for (int k = 0; k < i; k++) {
			phone.key(-2);
		}
		phone.key(-5);
	}

	boolean idle() {
		// True when no request is waiting for its answer. Waits pair it with a state check so that
		// the next key is not sent while a reply is pending.
		return world().loading == GameWorld.NOLOADING;
	}

	StandInServer.Role role() {
		// The first role in the server's list for the SDK's account name. Tests change its fields
		// directly to set up a case.
		return phone.server.account(DkPlatform.ACCOUNT_NAME).roles.get(0);
	}

	Pack pack() {
		return world().pack;
	}

	@Test
	public void thePackShowsItsBagsInPagesAnItemsDetailAndDropsOneOnConfirm() {
		openPack();
		assertEquals(2, screen.ui.focus);
		phone.key(-4); // the drug bag
		// The first goods box of page label 3 shows the drug bag's first cell, which holds the
		// Potion stack.
		assertEquals("Potion", screen.getUI_PageLable(3).getUI_Goods(0).boxs[0].name);
		choose(1); // detail
		assertTrue(phone.until(() -> world().showIntro, WAIT));
		// The detail's first line is the item's name as the server gives it: "Item " plus the id
		// 2001.
		assertEquals("Item " + POTION, world().skillDetialIntro[0]);
		phone.key(-7);
		// Closing the detail makes no server round trip, so the check needs no wait.
		assertFalse(world().showIntro);
		phone.key(-2); // into the page
		phone.key(-4); // the Tonic
		choose(3); // drop: a confirm first
		// Drop asks for a confirm first, so the count of filled drug cells stays at 2 (Potion and
		// Tonic) until fire is pressed.
		assertEquals(2, pack().currrentDrugNum);
		phone.key(-5);
		// The Tonic sat in bag 1, cell 1; that cell empties and the filled-cell count falls from 2
		// to 1.
		assertTrue(phone.until(() -> pack().getGoodsFromPack((byte) 1, (byte) 1) == null, WAIT));
		assertEquals(1, pack().currrentDrugNum);
	}

	@Test
	public void usingAndSplittingAStackKeepPacksCounts() {
		openPack();
		// The server's role is wounded to 10 HP before the use, so the heal shows up as the
		// client's base HP reaching 60.
		role().hp = 10;
		phone.key(-4);
		choose(0); // use a Potion
		assertTrue(phone.until(() -> world().user.attr_baseHP == 60 && idle(), WAIT));
		// One Potion is used, so 5 becomes 4, and the stack keeps its cell, so the filled-cell
		// count stays at 2.
		assertEquals(4, pack().getDrugTotalNum(POTION));
		assertEquals(2, pack().currrentDrugNum);
		choose(2); // split
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("3");
		phone.cmd(0);
		// The split moves 3 of the 4 Potions to a new cell. Cell 0 keeps 1, cell 2 gets 3, and the
		// Tonic stays in cell 1, which gives 3 filled cells and still 4 Potions in all.
		assertTrue(phone.until(() -> pack().currrentDrugNum == 3 && idle(), WAIT));
		assertEquals(4, pack().getDrugTotalNum(POTION));
		assertEquals(1, pack().getDrugOneBlockNum(0));
		assertEquals(3, pack().getDrugOneBlockNum(2));
	}

	@Test
	public void aFullBagRefusesTheSplitAsTheServerAnswers() {
		enterWorld("Ann");
		screen = world().screen;
		ItemsArea.Bags goods = phone.server.items.of(role());
		// Every drug cell from index 2 on gets cell 1's goods, so the client loads a full drug bag
		// of 12 cells and has no free cell for a split.
		for (int i = 2; i < goods.bag[1].length; i++) {
			goods.bag[1][i] = goods.bag[1][1];
		}
		openMenu(6, 0);
		assertTrue(phone.until(() -> pack().currrentDrugNum == 12, WAIT));
		phone.key(-4);
		choose(2);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("1");
		phone.cmd(0);
		// The refusal comes back as a message; the client must keep its 12 cells and the Potion
		// stack of 5 as they were.
		assertTrue(phone.until(() -> Defaults.showMsg && idle(), WAIT));
		assertEquals(12, pack().currrentDrugNum);
		assertEquals(5, pack().getDrugOneBlockNum(0));
	}

	@Test
	public void theEquipmentGuideEquipsAnOutfitAndTheLookChangesThenItComesOff() {
		enterWorld("Ann");
		screen = world().screen;
		GUser hero = world().user;
		// Before anything is equipped, body slot 1 shows the default image, BODY_IMG + 1.
		assertEquals(StandInServer.BODY_IMG + 1, hero.imageDataIdList[1]);
		// The private forceGuide field is read by reflection and switched on, and the
		// equipped-item group is started directly rather than by the join.
		ForceGuide guide = (ForceGuide) get(world(), "forceGuide");
		guide.state = ForceGuide.ACTIVE;
		guide.startGroup(ForceGuide.GROUP_EQUIPED_ITEM, world());
		int[] keys = { -6, -5, -5, -5, -5, -7 }; // the menu, its pack entry, the equipment pack, the item's menu, equip, back
		for (int k : keys) {
			// Each step first sends a down press, which the guide must ignore, and then the key
			// the guide expects. If the down press moved the focus, the later fires would land on
			// the wrong rows.
			phone.key(-2); // refused while guided
			phone.key(k);
		}
		assertTrue(phone.until(() -> guide.state == ForceGuide.CLOSED, WAIT));
		assertEquals("Armour", hero.outFitOn[1].name);
		// With the Armour worn, slot 1's image id becomes the outfit's own 1111.
		assertEquals(1111, hero.imageDataIdList[1]);
		assertEquals(12, screen.State);
		// From the menu (state 12), one fire opens the pack again.
		phone.key(-5);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_PACK, WAIT));
		phone.key(-3);
		phone.key(-3); // the worn page of positions 0..6
		phone.key(-2);
		phone.key(-4);
		choose(0); // take off
		// Taking the Armour off empties worn position 1, and the body image goes back to the
		// default. The Armour returns to cell 0 of the outfit bag.
		assertTrue(phone.until(() -> hero.outFitOn[1] == null && idle(), WAIT));
		assertEquals(StandInServer.BODY_IMG + 1, hero.imageDataIdList[1]);
		assertEquals("Armour", pack().getGoodsFromPack((byte) 0, (byte) 0).name);
	}

	@Test
	public void anOutfitAboveTheRolesLevelIsNotEquipped() {
		openPack();
		phone.key(-2);
		phone.key(-4); // the Helm, level 10
		// This is the precondition: the Helm's level test fails for the new role's grade, so
		// equipping it must be refused on the client.
		assertFalse(pack().getGoodsFromPack((byte) 0, (byte) HELM).testLevel(world().user.grade));
		choose(0);
		// A fixed pass is used instead of a wait because nothing should change. After 500 ms no
		// outfit is worn, no request is pending, and the message is Language string 3727 of group
		// 1.
		phone.pass(500);
		assertNull(world().user.outFitOn[0]);
		assertTrue(idle());
		assertEquals(Language.getStr((byte) 1, 3727), msg());
	}

	@Test
	public void aDrugOnTheQuickBarIsUsedByItsKey() {
		openPack();
		phone.key(-4);
		choose(4); // quick slot
		// Key code 50 is the character '2', the phone's 2 key, and it fills quick slot index 1.
		phone.key(50); // slot 2
		assertEquals(POTION, world().quickBar[1].QUICK_SKILL_ID);
		phone.key(-7);
		phone.key(-7);
		phone.key(-7);
		// Three backs leave the item menu, the pack and the game menu for the world (state 10),
		// where the 2 key fires the slot.
		assertEquals(10, screen.State);
		phone.key(50);
		// Using the Potion through the slot takes one from the stack: 5 becomes 4.
		assertTrue(phone.until(() -> pack().getDrugTotalNum(POTION) == 4, WAIT));
	}

	@Test
	public void theFaBaoPackPutsOneInUseShowsItsDetailAndStrengthensIt() {
		enterWorld("Ann");
		screen = world().screen;
		openMenu(6, 1);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_FABAO, WAIT));
		FaBao[] f = pack().FabaoBlack;
		// The worn FaBao is at index 0 of FabaoBlack. Putting Treasure B in use moves it to index
		// 0 and clears onBody on the one now at index 1.
		assertTrue(f[0].onBody);
		phone.key(-2);
		choose(0); // put Treasure B in use
		assertTrue(phone.until(() -> pack().FabaoBlack[0].name.equals("Treasure B") && idle(), WAIT));
		assertTrue(pack().FabaoBlack[0].onBody);
		assertFalse(pack().FabaoBlack[1].onBody);
		choose(1);
		// The detail opens with no request; it switches the dialog's view state to 1.
		assertEquals(1, screen.viewStateOfDialog);
		phone.key(-5);
		choose(3); // strengthen, 2 times
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("2");
		phone.cmd(0);
		// Strengthen applies the typed count to the FaBao at index 1, the one in focus, so 2 times
		// raises its upGrade to 2.
		assertTrue(phone.until(() -> pack().FabaoBlack[1].upGrade == 2, WAIT));
	}

	@Test
	public void qianKunFaQiLearnsASkillAndSealsItOnConfirmThenGoesBack() {
		enterWorld("Ann");
		screen = world().screen;
		openMenu(6, 1);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_FABAO, WAIT));
		choose(2);
		// View state 29 is the QianKunFaQi panel inside the FaBao dialog.
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 29, WAIT));
		QianKunFaQi faqi = screen.qianKunFaQi;
		choose(0); // learn
		assertTrue(phone.until(() -> faqi.skillId[0] != 0 && idle(), WAIT));
		choose(2); // seal: a confirm first
		assertTrue(phone.until(this::alertShown, WAIT));
		// beLocked is private and is read by reflection. Slot 0 stays 0 while the confirm is up
		// and becomes 1 only after fire.
		assertEquals(0, ((byte[]) get(faqi, "beLocked"))[0]);
		phone.key(-5);
		assertTrue(phone.until(() -> ((byte[]) get(faqi, "beLocked"))[0] == 1, WAIT));
		phone.key(-7);
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 0 && idle(), WAIT));
		// Back returns to view 0, and the worn FaBao then counts one skill, the one just learned.
		assertEquals(1, pack().FabaoBlack[0].currentSkillNum);
	}

	@Test
	public void shenZhuangRaisesAStarAndSealsASpiritAndRaisesAGemOnConfirms() {
		openPack();
		// The server's own record of the Armour, so that the star, seal and gem changes are
		// checked where they are stored.
		ItemsArea.Goods armour = phone.server.items.of(role()).bag[0][ARMOUR];
		choose(3); // star
		// Dialog -22 is the star panel; the refine panel below is -23.
		assertTrue(phone.until(() -> screen.dialogId == -22, WAIT));
		phone.key(-5);
		assertTrue(phone.until(this::alertShown, WAIT));
		assertEquals(0, armour.stars);
		phone.key(-5);
		assertTrue(phone.until(() -> armour.stars == 1 && idle(), WAIT));
		phone.key(-7);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_PACK, WAIT));
		choose(4); // refine
		assertTrue(phone.until(() -> screen.dialogId == -23, WAIT));
		choose(0); // seal a spirit: the misc bag's spirits
		assertTrue(phone.until(() -> screen.viewStateOfDialog == 2, WAIT));
		phone.key(-4);
		phone.key(-5);
		assertTrue(phone.until(this::alertShown, WAIT));
		phone.key(-5);
		// Sealing takes a spirit from the misc bag (bag 4). After the confirm, that bag's cell 1
		// is empty, qilingIndex reads 2, and the view goes back to 0.
		assertTrue(phone.until(() -> screen.shenzhuang.qilingIndex == 2 && screen.viewStateOfDialog == 0, WAIT));
		assertNull(pack().getGoodsFromPack((byte) 4, (byte) 1));
		choose(1); // raise the first gem
		assertTrue(phone.until(this::alertShown, WAIT));
		phone.key(-5);
		assertTrue(phone.until(() -> armour.gems[0] == 1, WAIT));
	}

	@Test
	public void strengtheningAndBuyingCellsTakeTheirAmounts() {
		openPack();
		choose(5); // strengthen the Armour with 2 ore
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("2");
		phone.cmd(0);
		// Strengthening with 2 ore raises the Armour's upGrade to 2, and the ore stack in bag 2,
		// cell 0 falls to 8.
		assertTrue(phone.until(() -> ((RoleOutfit) pack().getGoodsFromPack((byte) 0, (byte) ARMOUR)).upGrade == 2 && idle(), WAIT));
		assertEquals(8, pack().getGoodsFromPack((byte) 2, (byte) 0).num);
		phone.key(-4);
		phone.key(-2);
		phone.key(-4);
		phone.key(-4); // an empty drug cell
		choose(0); // more cells
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("4");
		phone.cmd(0);
		// Buying cells on an empty drug cell adds the typed 4 to the 12 blocks, which gives 16.
		assertTrue(phone.until(() -> pack().drugBagBlock.length == 16, WAIT));
	}

	@Test
	public void theAuctionSearchesBuysAndPutsAPricedItemUpButNotWithoutAPrice() {
		enterWorld("Ann");
		screen = world().screen;
		openMenu(6, 2);
		// The list must hold the server's two lots before the search runs, so that the drop to one
		// lot proves the search worked.
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_AUCTION && world().auctionList.size() == 2, WAIT));
		choose(0); // search
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("Potion");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().auctionList.size() == 1 && idle(), WAIT));
		choose(2); // buy 3
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("3");
		phone.cmd(0);
		assertTrue(phone.until(() -> pack().getDrugTotalNum(2003) == 3 && idle(), WAIT));
		// Buying 3 of the Potion lot at 500 each puts 3 of item 2003 in the pack and takes 1500
		// from START_MONEY.
		assertTrue(phone.until(() -> world().user.money == StandInServer.START_MONEY - 3 * 500, WAIT));
		choose(1); // sell: the Armour
		assertEquals(1, screen.viewStateOfDialog);
		phone.key(-5);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.cmd(0); // no price
		// An empty price is refused on the client: an Alert shows, no request is sent, and then
		// the Form comes back.
		assertTrue(current() instanceof Alert);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("2");
		phone.cmd(0);
		// The typed 2 shows as 20000 in money box 3.
		assertTrue(phone.until(() -> screen.getUI_MoneyBox(3).money == 20000, WAIT));
		phone.pass(300);
		phone.key(-5); // confirm
		// The confirm lists the Armour for sale, so it leaves the outfit bag's cell 0.
		assertTrue(phone.until(() -> pack().getGoodsFromPack((byte) 0, (byte) ARMOUR) == null && idle(), WAIT));
		phone.key(-7);
		choose(0);
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("Armour");
		phone.cmd(0);
		assertTrue(phone.until(() -> world().auctionList.size() == 1 && idle(), WAIT));
		// A search for the Armour then finds one lot, whose element 4 is the seller's name, Ann.
		assertEquals("Ann", ((Object[]) world().auctionList.elementAt(0))[4]);
	}

	@Test
	public void anAuctionBuyThatCostsMoreThanTheHeroHasIsRefused() {
		enterWorld("Ann");
		screen = world().screen;
		openMenu(6, 2);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.DIALOG_AUCTION && world().auctionList.size() == 2 && idle(), WAIT));
		// The Shield lot costs 60000, more than the hero holds. The server's refusal comes back as
		// the message, and the money stays unchanged.
		phone.key(-2); // the Shield, at 60000
		choose(2); // buy
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("1");
		phone.cmd(0);
		assertTrue(phone.until(() -> "Error 25 (not enough money)".equals(msg()), WAIT));
		assertEquals(StandInServer.START_MONEY, world().user.money);
	}
}
