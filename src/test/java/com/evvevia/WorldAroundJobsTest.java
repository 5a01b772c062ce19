/*
 * Checks the world around the hero after entering as Ann. It covers roles the server adds
 * appearing, walking and leaving the scene's users map. It also covers taps on the ground, on an
 * NPC and on the pad, scene changes through exits and a transfer area, the world map page, a
 * falling-flower effect, and NPC speech. Screen points become map points by adding the scene's
 * win_x and win_y, and sprites are tapped by subtracting them. Two helpers scan a screenshot, one
 * for a colour near a point and one for flower-coloured pixels near the top.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Vector;

import org.junit.Test;

import server.StandInServer;

/** The world around the hero: other roles, taps and the pad, scene change, the world map, weather, NPC speech. */
public class WorldAroundJobsTest extends PlayerTest {
	@Test
	public void anotherRoleComesIntoViewWithItsInfoAndWalks() throws Exception {
		enterWorld("Ann");
		StandInServer.Role bo = phone.server.addOther("Bo", 1, 1, 0, -1);
		String id = String.valueOf(bo.id);
		// Users are keyed by the role id as a string.
		assertTrue(phone.until(() -> world().scene.users.containsKey(id), WAIT));
		GUser u = (GUser) world().scene.users.get(id);
		assertEquals("Bo", u.name);
		// maxHp turning positive shows that the role's info has arrived, after which the base HP
		// matches the server's and the map position changes as Bo walks.
		assertTrue(phone.until(() -> u.maxHp > 0, WAIT));
		assertEquals(bo.hp, u.attr_baseHP);
		int x = u.mapX, y = u.mapY;
		assertTrue(phone.until(() -> u.mapX != x || u.mapY != y, WAIT));
	}

	@Test
	public void aRoleThatLeavesTheViewIsGoneFromTheScene() throws Exception {
		enterWorld("Ann");
		String id = String.valueOf(phone.server.addOther("Bo", 1, 1, 0, 1).id);
		GScene scene = world().scene;
		assertTrue(phone.until(() -> scene.users.containsKey(id), WAIT));
		GSprite bo = (GSprite) scene.users.get(id);
		assertTrue(phone.until(() -> !scene.users.containsKey(id), WAIT));
		// Once Bo is out of users, the object chain at objheads[1] is walked to check that he is
		// unlinked from it too.
		for (GMapObject p = scene.objheads[1]; p != null; p = p.next) {
			assertTrue(p != bo);
		}
	}

	@Test
	public void aTapOnTheGroundWalksTheHeroThereUnderTheMark() {
		enterWorld("Ann");
		GScene scene = world().scene;
		GUser hero = world().user;
		// The target is the tap point plus the window offset; for example, a tap at 420, 250 with
		// win_x 100 and win_y 0 targets 520, 250.
		int x = 420 + scene.win_x, y = 250 + scene.win_y;
		phone.tap(420, 250);
		assertEquals(x, GameWorld.tarWinX);
		assertEquals(y, GameWorld.tarWinY);
		// The mark is looked for in colour 0x40FF80 around the target mapped back to screen
		// coordinates, before the hero walks onto that point.
		assertTrue(near(phone.screen(), 0x40FF80, GameWorld.tarWinX - scene.win_x, GameWorld.tarWinY - scene.win_y));
		assertTrue(phone.until(() -> hero.mapX == GameWorld.tarWinX && hero.mapY == GameWorld.tarWinY, WAIT));
	}

	@Test
	public void aTapOnAnNpcSelectsIt() {
		enterWorld("Ann");
		GScene scene = world().scene;
		GSprite npc = (GSprite) scene.npcs.get("5001");
		// The tap sits 20 px above the NPC's map point; the selection shows as choicedSpriteId
		// 5001 with choicedSpriteType 2.
		phone.tap(npc.mapX - scene.win_x, npc.mapY - scene.win_y - 20);
		assertTrue(phone.until(() -> scene.choicedSpriteId == 5001 && scene.choicedSpriteType == 2, WAIT));
	}

	@Test
	public void thePadsKeysWalkTheHeroAndItsLeftSoftKeyOpensTheMenu() {
		enterWorld("Ann");
		GUser hero = world().user;
		int x = hero.mapX;
		phone.tap(111, 279); // the right arrow
		// The pad tap moves the hero at once, so this check needs no wait.
		assertTrue(hero.mapX > x);
		// A tap at 10, 350 opens the menu, which is State 11.
		phone.tap(10, 350);
		assertEquals(11, world().screen.State);
	}

	@Test
	public void anExitLeadsToTheSecondSceneAndItsExitBack() {
		enterWorld("Ann");
		GScene scene = world().scene;
		phone.tap(200, 256 - scene.win_y); // the gate on the road
		// Each trip ends back in gameScreenState 10. The hero lands at x 232 in scene 2 and at
		// 232, 256 on return to scene 1.
		assertTrue(phone.until(() -> scene.intId == 2 && world().gameScreenState == 10, WAIT));
		assertEquals(232, world().user.mapX);
		phone.tap(168, 192 - scene.win_y);
		assertTrue(phone.until(() -> scene.intId == 1 && world().gameScreenState == 10, WAIT));
		assertEquals(232, world().user.mapX);
		assertEquals(256, world().user.mapY);
	}

	@Test
	public void aTransferAreaThatLeadsNowhereIsRefusedByTheServersAnswer() {
		enterWorld("Ann");
		GScene scene = world().scene;
		phone.tap(264, 216 - scene.win_y); // area 2, which no exit of the server names
		// The screen passes through state 40 and returns to 10 with the scene still 1.
		// isInTransferAreaM giving null shows the hero ends outside any area.
		assertTrue(phone.until(() -> world().gameScreenState == 40, WAIT));
		assertTrue(phone.until(() -> world().gameScreenState == 10, WAIT));
		assertEquals(1, scene.intId);
		assertEquals(null, scene.isInTransferAreaM(world().user.mapX, world().user.mapY));
	}

	@Test
	public void theWorldMapShowsTheLocationsAndTheCursorMoves() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openMenu(3, 0);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == GameScreen.DIALOG_WORLDMAP, WAIT));
		// The cursor starts on scene 1's location, and key -4 moves it to scene 2's; the other key
		// leaves the map for State 12.
		assertEquals(1, screen.worldMap.nowLocation.targetSceneId);
		phone.key(-4);
		assertEquals(2, screen.worldMap.nowLocation.targetSceneId);
		phone.key(-7);
		assertEquals(12, screen.State);
	}

	@Test
	public void aSceneTheServerFlagsShowsFallingFlowers() {
		enterWorld("Ann");
		GScene scene = world().scene;
		// Scene 2 is reached through the same gate tap as the exit test, and the flowers are
		// polled as they fall.
		phone.tap(200, 256 - scene.win_y);
		assertTrue(phone.until(() -> scene.intId == 2 && world().gameScreenState == 10, WAIT));
		assertTrue(phone.until(() -> flowers(phone.screen()), WAIT));
	}

	@Test
	public void walkingNearNpcsShowsAPopAndAChatLine() {
		enterWorld("Ann");
		GSprite pop = (GSprite) world().scene.npcs.get("5101");
		phone.key(-3);
		// Walking near NPC 5101 sets its pop bubble to Welcome. Walking to the tapped point then
		// brings another NPC's speech as the single chat line.
		assertTrue(phone.until(() -> pop.SayInPop == 1 && "Welcome".equals(pop.words), WAIT));
		GScene scene = world().scene;
		phone.tap(230, 300 - scene.win_y);
		Vector lines = (Vector) get(world(), "chatLines");
		assertTrue(phone.until(() -> lines.size() == 1 && ((ChatMessage) lines.elementAt(0)).finalMessage.endsWith("Hello there"), WAIT));
	}

	/** Whether the colour shows within 4 pixels of x, y. */
	private static boolean near(Bitmap shot, int rgb, int x, int y) {
		// The scan covers the 9 by 9 square around the point and masks off alpha, comparing RGB
		// only.
		for (int i = x - 4; i <= x + 4; i++) {
			for (int j = y - 4; j <= y + 4; j++) {
				if ((shot.getPixel(i, j) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a flower (white or pink, unlike the sand of scene 2) shows above the hero, left of the small map. */
	private static boolean flowers(Bitmap shot) {
		// The region is x below 540 and y below 100. A pixel counts when red is at least 240 and
		// blue at least 170: white passes, and so does a pink such as 0xFFC0CB.
		for (int x = 0; x < 540; x++) {
			for (int y = 0; y < 100; y++) {
				int c = shot.getPixel(x, y);
				if ((c >> 16 & 0xFF) >= 240 && (c & 0xFF) >= 170) {
					return true;
				}
			}
		}
		return false;
	}
}
