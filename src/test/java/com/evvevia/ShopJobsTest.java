/*
 * Drives the shop the way a player would. The shop helper enters the world as Ann and opens menu
 * entry 5, 3903. It waits until the screen is in State 3 with a pay menu of type 0, then picks an
 * entry by index and sub-index. Index 0 leads to goods categories, index 1 to an order dialog, and
 * index 2 to the ways of recharging. Each test then polls the screen's State and dialogId, or
 * fields of the recharge view read reflectively through baidu(), before pressing keys. It checks
 * the resulting notice, message line, sent SMS, started intent or latest alert dialog.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.DK.t4game.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;

import server.ShopArea;

/** The shop (GoodsPayMenu type 0): goods, the ways of paying, Duoku pay; the charge-activity packs and VIP. */
public class ShopJobsTest extends PlayerTest {
	/** The shop's menu, then the entry sub of its first-level entry index. */
	GameScreen shop(int index, int sub) {
		// Each shop test starts from a fresh world as Ann. pick runs only after the wait confirms
		// that a type-0 pay menu is up, so its keys reach that menu.
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openEntry(5, 3903);
		assertTrue(phone.until(() -> screen.State == 3 && world().payGoodsMenu.type == 0, WAIT));
		pick(index, sub);
		return screen;
	}

	@Test
	public void aCategoryListsItsGoodsWithIconsAndPricesAndOneIsBought() {
		// The server's answer fills goodsPays and iconHash. The second goods costs 30 and icon key
		// "2001" is loaded. The confirm key buys the listed goods, and the notice names goods 101
		// and the 40 coins left.
		GameScreen screen = shop(0, 0);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.PAGE_GOODS, WAIT));
		assertEquals(30, world().goodsPays[1].money);
		assertTrue(world().iconHash.containsKey("2001"));
		phone.key(-5);
		assertEquals("Bought Goods 101, coins 40", notice());
	}

	@Test
	public void buyingWithTooFewCoinsIsRefused() {
		// The goods under entry 1 of category 0 cost more than the hero's coins, so the server's
		// answer is error 3 instead of a purchase.
		GameScreen screen = shop(0, 1);
		assertTrue(phone.until(() -> screen.dialogId == GameScreen.PAGE_GOODS, WAIT));
		phone.key(-5);
		assertEquals("Error 3 (not enough coins)", notice());
	}

	/** BaiduRecharge's view: 0 the exchange, 1 a way's form. */
	static Object baidu() {
		// attct is not reachable from the test, so it is read reflectively from the Recharge
		// singleton; tests then poll its screenId and viewStateOfDialog.
		return get(Recharge.getInstance(), "attct");
	}

	void type(String digits) {
		// Each char is sent as its own key press, so the digits reach the focused box one at a
		// time, as from a keypad.
		for (char c : digits.toCharArray()) {
			phone.key(c);
		}
	}

	@Test
	public void pointsAreExchangedIntoCoins() {
		GameScreen screen = shop(2, 0);
		// State 23 with screenId 0 is the exchange view; exchanging 30 points raises the coins
		// line to 80.
		assertTrue(phone.until(() -> screen.State == 23 && (Byte) get(baidu(), "screenId") == 0, WAIT));
		type("30");
		phone.key(-5);
		assertTrue(phone.until(() -> "Coins: 80".equals(msg()), WAIT));
	}

	@Test
	public void anExchangeAboveThePointsHeldIsNotSent() {
		GameScreen screen = shop(2, 0);
		assertTrue(phone.until(() -> screen.State == 23 && (Byte) get(baidu(), "screenId") == 0, WAIT));
		// 101 is more than the points held, so the refusal is message 850; the pause then checks
		// that no server answer overwrites it.
		type("101");
		phone.key(-5);
		phone.pass(1000); // no answer replaces the refusal
		assertEquals(Language.getStr((byte) 1, 850), msg());
	}

	@Test
	public void aGameCardNeedsItsNumberThenGoesToThePayDialog() {
		GameScreen screen = shop(2, 1);
		assertTrue(phone.until(() -> screen.State == 23 && (Byte) get(baidu(), "screenId") == 1, WAIT));
		// Confirming with the card fields empty shows message 857. Then three rounds each press
		// the down key and type 123 to fill the fields, and the final confirm brings up an alert
		// dialog.
		phone.key(-5);
		assertEquals(Language.getStr((byte) 1, 857), msg());
		for (int i = 0; i < 3; i++) {
			phone.key(-2);
			type("123");
		}
		phone.key(-5);
		assertTrue(phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT));
	}

	@Test
	public void chinaMobilePaysThroughTheCheckedWay() {
		GameScreen screen = shop(2, 2);
		assertTrue(phone.until(() -> screen.State == 23 && (Byte) get(baidu(), "screenId") == 1, WAIT));
		phone.key(-5); // checks the first way and sends it
		assertTrue(phone.until(() -> (Byte) get(baidu(), "viewStateOfDialog") == 1, WAIT));
		// Once viewStateOfDialog reaches 1, this key takes the screen back to the shop menu's
		// State 3.
		phone.key(-7);
		assertEquals(3, screen.State);
	}

	@Test
	public void smsSendsTheServersTextAndTheAmount() {
		GameScreen screen = shop(2, 3);
		assertTrue(phone.until(() -> screen.State == 23 && (Byte) get(baidu(), "screenId") == 1, WAIT));
		phone.tap(390, 112); // the amount box opens its form
		assertTrue(phone.until(() -> current() instanceof RechargeForm, WAIT));
		phone.text("5");
		phone.cmd(0);
		// The SMS shadow records the last text sent; it must go to the server's number and carry
		// the server's text with the typed amount 5 appended.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(ShopArea.SMS_NUMBER, sms.getDestinationAddress());
		assertEquals(ShopArea.SMS_TEXT + 5, sms.getText());
	}

	@Test
	public void onlineBankingOpensTheServersUrlAndTheShopStays() {
		GameScreen screen = shop(2, 4);
		// Online banking opens no form: it starts a view intent on the server's bank URL with the
		// hero's intId as the role parameter, and the shop stays in State 3.
		assertTrue(phone.until(() -> shadowOf(phone.activity).peekNextStartedActivity() != null, WAIT));
		Intent view = shadowOf(phone.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ShopArea.BANK_URL + "?role=" + world().user.intId, view.getDataString());
		assertEquals(3, screen.State);
	}

	@Test
	public void duokuPayOrdersThenTheDialogsPaymentIsReportedUnpaid() {
		// Entry 1, 0 places an order first, so orderID is already order-1 when the pay dialog
		// appears. Setting the charge type to 10 and confirming ends with the line tttt under the
		// log tag nafio.
		shop(1, 0);
		assertTrue(phone.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, WAIT));
		assertEquals("order-1", SDKBaidu.orderID);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.dk_chargetype)).setText("10");
		dialog.findViewById(R.id.dk_confirm).performClick();
		assertTrue(phone.until(() -> ShadowLog.getLogsForTag("nafio").stream().anyMatch(l -> l.msg.equals("tttt")), WAIT));
	}

	@Test
	public void chargePacksShowAnItemsDetailAndLeadToTheShop() {
		// The charge packs are a type-2 pay menu opened from entry 4, 3900 rather than through the
		// shop helper.
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openEntry(4, 3900);
		assertTrue(phone.until(() -> screen.State == 3 && world().payGoodsMenu.type == 2, WAIT));
		phone.key('7'); // packs 8: the first-recharge dialog
		// The pack's dialog is dialogId -34 in State 30, and key '0' opens an intro whose first
		// line is "Item 1080".
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -34, WAIT));
		phone.key('0');
		assertTrue(phone.until(() -> world().skillDetialIntro != null && world().showIntro, WAIT));
		assertEquals("Item 1080", world().skillDetialIntro[0]);
		// Closing the intro and then pressing the dialog's other key leads to the shop's type-0
		// menu.
		phone.key(-7);
		phone.key(-6);
		assertTrue(phone.until(() -> screen.State == 3 && world().payGoodsMenu.type == 0, WAIT));
	}

	@Test
	public void theVipEntryAsksThenActivates() {
		// Entry 5, 3904 asks for confirmation before anything is sent. Once it is accepted, the
		// notice and vipLevel 1 show the activation.
		enterWorld("Ann");
		openEntry(5, 3904);
		phone.key(-5); // OK on the confirmation
		assertEquals("VIP 1 active", notice());
		assertEquals(1, world().user.vipLevel);
		phone.key(-5); // the answer is a notice: OK only closes it
		phone.pass(1000);
		assertTrue(alerts().isEmpty());
	}
}
