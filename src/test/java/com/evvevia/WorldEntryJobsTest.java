package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.duoku.platform.DkPlatform;

import host.Phone;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import server.StandInServer;

/** The path into the world: sign-in, server list, role list and its jobs, and the first scene. */
public class WorldEntryJobsTest extends PlayerTest {
	private static final String ACCOUNT = DkPlatform.ACCOUNT_NAME;

	@Test
	public void signInReachesTheServerListWhereABlockedRowShowsItsText() throws Exception {
		phone = new Phone(true);
		signIn();
		String[][] rows = (String[][]) get(menu(), "serverList");
		assertEquals(StandInServer.HOST + ":" + phone.server.gamePort(), rows[0][2]);

		phone.key(-2);
		phone.key(-5); // row 2 is under maintenance
		assertTrue(Defaults.showMsg);
		assertEquals(phone.server.servers.get(1).notice, rows[(Byte) get(menu(), "CommonMenuIndex")][5]);
		phone.pass(300);
		assertEquals(-5, screen());
	}

	@Test
	public void aWrongSignInRequestShowsTheServersMessage() throws Exception {
		phone = new Phone(true);
		assertTrue(phone.until(this::atMainMenu, WAIT));
		Defaults.CHANNELS = "";
		phone.key(-1);
		phone.key(-5);
		Object auth = menu().AttctManager.attct;
		assertTrue(phone.until(() -> (Byte) get(auth, "showAlert") == 1, WAIT));
		assertEquals(StandInServer.BAD_REQUEST, get(auth, "AlertMsg"));
	}

	@Test
	public void pickingAServerReachesTheRoleList() throws Exception {
		phone = new Phone(true);
		phone.server.addRole(ACCOUNT, "Ann", 1, 1, 2);
		enterRoleList("Ann");
		MiniPlayer ann = (MiniPlayer) roles().elementAt(0);
		assertEquals(1, ann.job);
		assertEquals(2, ann.countryId);
		int top = 28 + (Defaults.sfh >> 1) + Defaults.sfh, row = (Defaults.CANVAS_H - top - 37) >> 2;
		phone.tap(100, top + 4 * row); // the list's very foot: its last row
		assertEquals((byte) 3, get(roleLogin(), "playerRoleListWindow_focus"));
	}

	@Test
	public void createRefusesAnEmptyOrTakenNameThenListsTheNewRole() throws Exception {
		phone = new Phone(true);
		phone.server.addRole(ACCOUNT, "Ann", 0, 0, 0);
		enterRoleList("Ann");
		phone.key(-2);
		Map sessions = (Map) get(phone.server, "sessions");
		Map signedIn = new HashMap(sessions);
		sessions.clear(); // the server lost the sign-in: it refuses the templates
		phone.key(-5);
		assertTrue(phone.until(() -> Language.getStr((byte) 1, 1202).equals(msg()), WAIT));
		assertEquals((byte) 0, get(roleLogin(), "screenId")); // the list again
		sessions.putAll(signedIn);
		phone.key(-5); // the empty slot: the templates, then the create window
		assertTrue(phone.until(() -> roleLogin().roleOriginal != null, WAIT));
		phone.key(-5); // no name yet: the name form
		phone.cmd(0);
		assertTrue(current() instanceof Alert);
		assertEquals(Language.getStr((byte) 1, 1757), get(current(), "text"));
		assertTrue(phone.until(() -> current() instanceof Form, WAIT));
		phone.text("Ann");
		phone.cmd(0);
		phone.key(-5);
		assertTrue(phone.until(() -> roleLogin().httpProcessOk == 2, WAIT)); // the server's "taken"

		phone.key(-5); // back to the window, and the name form offers the refused name
		assertEquals("Ann", ((TextField) get(current(), "inPTF")).getString());
		phone.text("Bo");
		phone.cmd(0);
		// Fire, watched while held: the reply lists the role, and the client joins with it at once.
		phone.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(phone.until(() -> names().contains("Bo"), WAIT));
		assertEquals("Bo", phone.server.account(ACCOUNT).roles.get(1).name);
	}

	@Test
	public void deleteTakesOnlyTheTypedConfirmation() throws Exception {
		phone = new Phone(true);
		phone.server.addRole(ACCOUNT, "Ann", 0, 0, 0);
		phone.server.addRole(ACCOUNT, "Bo", 1, 0, 0);
		enterRoleList("Ann", "Bo");
		chooseDeleteAndType("wrong");
		assertTrue(phone.until(() -> roleLogin().input_state == 1, WAIT));
		assertEquals(2, phone.server.account(ACCOUNT).roles.size());

		phone.key(-7);
		chooseDeleteAndType(StandInServer.DELETE_CONFIRMATION);
		assertTrue(phone.until(() -> !names().contains("Ann") && names().contains("Bo"), WAIT));
		assertEquals(1, phone.server.account(ACCOUNT).roles.size());
	}

	@Test
	public void aRoleFlaggedForRenamingIsRenamed() throws Exception {
		phone = new Phone(true);
		StandInServer.Role ann = phone.server.addRole(ACCOUNT, "Ann", 0, 1, 0);
		ann.mustRename = true;
		enterRoleList("Ann");
		phone.key(-5); // the flagged menu: rename first
		phone.key(-5);
		phone.text("Cy");
		phone.cmd(0);
		assertTrue(phone.until(() -> roleLogin().httpProcessOk == 6, WAIT));
		assertEquals("Cy", ann.name);
		assertFalse(ann.mustRename);
	}

	@Test
	public void enteringTheWorldShowsTheSceneTheHeroAndTheNpc() throws Exception {
		phone = new Phone(true);
		phone.server.addRole(ACCOUNT, "Ann", 0, 0, 0);
		enterRoleList("Ann");
		phone.key(-5);
		phone.key(-5); // enter
		String npcId = String.valueOf(StandInServer.NPCS[0][0]);
		assertTrue(phone.until(() -> world().gameScreenState == 10 && world().scene.npcs.containsKey(npcId), WAIT));
		GScene scene = world().scene;
		assertEquals(StandInServer.SCENES[0][0], scene.intId);
		assertEquals("Ann", world().user.name);
		GSprite npc = (GSprite) scene.npcs.get(npcId);
		assertTrue(phone.until(() -> shows(phone.screen(), 2000, 0, 0, Phone.W, Phone.H), WAIT)); // the scene's tiles
		Bitmap shot = phone.screen();
		assertTrue(shows(shot, 1101, world().user.mapX - scene.win_x - 12, world().user.mapY - scene.win_y - 24, 24, 24));
		assertTrue(shows(shot, 100, npc.mapX - scene.win_x - 12, npc.mapY - scene.win_y - 24, 24, 24));
	}

	private void signIn() {
		assertTrue(phone.until(() -> atMainMenu() && (Boolean) get(menu(), "bConSuccess"), WAIT));
		phone.key(-1); // sign-in is the first item; repair is lit
		phone.key(-5);
		assertTrue(phone.until(PlayerTest::atServerList, WAIT));
	}

	/** Signs in, picks the first server and waits for the role list to show the names. */
	private void enterRoleList(String... names) {
		signIn();
		phone.key(-5);
		assertTrue(phone.until(() -> roleLogin() != null && (Byte) get(roleLogin(), "screenId") == 0
				&& names().size() == names.length, WAIT));
		for (String n : names) {
			assertTrue(names().contains(n));
		}
	}

	/** From the list: the focused role's menu, delete, and the typed confirmation. */
	private void chooseDeleteAndType(String word) {
		phone.key(-5);
		phone.key(50); // menu entry 2
		phone.key(-5); // nothing typed yet: the form
		phone.text(word);
		phone.cmd(0);
		phone.key(-5);
	}

	/** Whether the colour at the middle of an image pack's picture shows in the screen's box x, y, w, h. */
	private static boolean shows(Bitmap shot, int imageId, int x0, int y0, int w, int h) {
		GImageData d = new GImageData();
		try {
			d.init(WorldEntryJobsTest.class.getResourceAsStream(GUtil.dataPath + "img/" + imageId + ".img"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		int[] c = new int[1];
		d.img.getRGB(c, 0, 1, d.img_w / 2, d.img_h / 2, 1, 1);
		for (int x = Math.max(0, x0); x < Math.min(Phone.W, x0 + w); x++) {
			for (int y = Math.max(0, y0); y < Math.min(Phone.H, y0 + h); y++) {
				if (shot.getPixel(x, y) == c[0]) {
					return true;
				}
			}
		}
		return false;
	}

	private static RoleLogin roleLogin() {
		return world() == null ? null : (RoleLogin) get(world(), "roleLogin");
	}

	private static Vector roles() {
		return roleLogin().playerRoleListWindow_list;
	}

	private static Vector names() {
		Vector names = new Vector();
		RoleLogin r = roleLogin();
		for (int i = 0; r != null && i < r.playerRoleListWindow_list.size(); i++) {
			MiniPlayer p = (MiniPlayer) r.playerRoleListWindow_list.elementAt(i);
			if (p != null) {
				names.addElement(p.name);
			}
		}
		return names;
	}

}
