package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import host.Phone;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The jobs of the start: each test starts the game as the phone does and works it as a player. */
public class StartJobsTest extends PlayerTest {

	@Test
	public void startShowsLogoThenMainMenuWithThreeButtonsAndVersion() throws Exception {
		phone = new Phone(true);
		Bitmap logo = image("/logo.png");
		assertTrue(phone.until(() -> phone.screen().getPixel(320, 180) == logo.getPixel(320, 180), WAIT));
		assertTrue(phone.until(() -> atMainMenu() && flag("bConSuccess"), WAIT));
		phone.pass(300); // a few frames, so the screen shows the menu drawn whole

		Bitmap shot = phone.screen();
		// Repair is lit; the others are drawn smaller, inset by the paddings.
		for (int i = 0; i < 3; i++) {
			Bitmap button = image(i == 1 ? "/login/botton15.png" : i == 0 ? "/login/botton1.png" : "/login/botton4.png");
			int inset = i == 1 ? 0 : 1;
			int x = PointerUtil.MM_MASTER_MENU_X + inset * PointerUtil.MM_MASTER_MENU_ITEM_PADDING_H + 4;
			int y = PointerUtil.MM_MASTER_MENU_Y + inset * PointerUtil.MM_MASTER_MENU_ITEM_PADDING_V
					+ i * PointerUtil.MM_MASTER_MENU_ITEM_SAPCE + button.getHeight() / 2;
			assertEquals("button " + i, button.getPixel(4, button.getHeight() / 2), shot.getPixel(x, y));
		}
		// The version line's digits, centred 20 px above the bottom.
		Bitmap digits = image("/ui/normalNum.png");
		int ink = 0;
		for (int x = 0; ink == 0; x++) {
			ink = digits.getPixel(x % digits.getWidth(), x / digits.getWidth());
		}
		boolean version = false;
		for (int x = 320 - 38; x < 320 + 38; x++) {
			for (int y = 340; y < 347; y++) {
				version |= shot.getPixel(x, y) == ink;
			}
		}
		assertTrue(version);
	}

	@Test
	public void serverDownShowsConnectionErrorWhereFireRetries() throws Exception {
		phone = new Phone(false);
		assertTrue(phone.until(() -> flag("bConError"), WAIT));
		phone.server.start();
		phone.key(-5);
		assertTrue(phone.until(() -> atMainMenu() && flag("bConSuccess"), WAIT));
	}

	@Test
	public void serverDownRightSoftKeyQuits() throws Exception {
		phone = new Phone(false);
		assertTrue(phone.until(() -> flag("bConError"), WAIT));
		phone.key(-7);
		assertTrue(phone.until(phone.activity::isFinishing, WAIT));
	}

	@Test
	public void repairWipesAndRebuildsRecordStoresAndSaysSo() throws Exception {
		phone = new Phone(true);
		assertTrue(phone.until(this::atMainMenu, WAIT));
		RecordStore rs = RecordStore.openRecordStore("img", false);
		rs.addRecord(new byte[] { 1 }, 0, 1);
		rs.closeRecordStore();

		phone.key(-5); // Repair is lit
		Object auth = menu().AttctManager.attct;
		assertTrue(phone.until(() -> Defaults.showMsg && Language.getStr((byte) 1, 1468).equals(get(auth, "PopMsg")), WAIT));
		assertEquals(0, RecordStore.openRecordStore("img", false).getNumRecords());
	}

	@Test
	public void quitAsksFirstNoReturnsYesEndsTheApp() throws Exception {
		phone = new Phone(true);
		assertTrue(phone.until(this::atMainMenu, WAIT));
		phone.key(-2);
		phone.key(-5);
		assertTrue(phone.until(() -> screen() == -6, WAIT));
		phone.tap(PointerUtil.button2X + 10, PointerUtil.button2Y + 10); // no
		assertTrue(phone.until(this::atMainMenu, WAIT));

		phone.key(-5); // Quit is still lit
		assertTrue(phone.until(() -> screen() == -6, WAIT));
		phone.key(-5); // yes
		assertTrue(phone.until(phone.activity::isFinishing, WAIT));
	}

	@Test
	public void backReachesTheCurrentScreensOnCancel() throws Exception {
		phone = new Phone(true);
		phone.back(); // before the game shows a screen: nothing to cancel
		assertTrue(phone.until(this::atMainMenu, WAIT));
		quickKeys(KeyEvent.KEYCODE_DPAD_DOWN); // taps shorter than a frame count too
		quickKeys(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(phone.until(() -> screen() == -6, WAIT));
		phone.back(); // the confirm screen's cancel: back to the menu
		assertTrue(phone.until(this::atMainMenu, WAIT));
	}

	private static boolean flag(String name) {
		return menu() != null && (Boolean) get(menu(), name);
	}

	private static Bitmap image(String resource) {
		return BitmapFactory.decodeStream(StartJobsTest.class.getResourceAsStream(resource));
	}
}
