/*
 * Plays the fight through key presses and taps on the running game and checks client fields, the
 * screen's pixels and the server's records. walkTo() enters the world, waits until the farthest
 * monster can be hit, then taps the target spot and waits for the hero to stand there, so each
 * monster's distance from that spot decides whether it is NEAR, MIDDLE or FAR. startGuide() makes
 * a tutorial group active directly rather than through a server message. In the guided tests a
 * down press comes before each key, to show that the guide refuses it.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.duoku.platform.DkPlatform;

import java.util.Map;

import org.junit.Test;

import server.StandInServer;

/** The fight: targets, attacks and skills, death and relive, level-up, auto-hunt, skills and genius, key setup, custom battle, buffs. */
public class FightJobsTest extends PlayerTest {
	/** The monsters of the start scene by their distance from the spot the tests walk to first (360, 320). */
	static final String NEAR = "9001", MIDDLE = "9002", FAR = "9003";

	@Test
	public void fireSelectsTheNearestMonsterShownByItsRingAndAgainTheNextOnes() {
		walkTo(360, 320);
		GScene scene = world().scene;
		// Fire cycles through the monsters by distance and wraps back to the nearest after the
		// farthest; type 2 marks a monster as the choice.
		String[] order = { NEAR, MIDDLE, FAR, NEAR };
		for (String id : order) {
			phone.key(-5);
			assertEquals(id, String.valueOf(scene.choicedSpriteId));
			assertEquals(2, scene.choicedSpriteType);
		}
		GSprite m = monster(NEAR);
		// The ring is looked for at the monster's screen position, which is its map position less
		// the window origin.
		assertTrue(phone.until(() -> ring(phone.screen(), m.mapX - scene.win_x, m.mapY - scene.win_y), WAIT));
	}

	@Test
	public void theNormalAttackHitsTheMonsterInReachUntilItDiesAndItComesBack() {
		walkTo(380, 330);
		GUser hero = world().user;
		GSprite m = monster(NEAR);
		phone.key(-5);
		// 49 is the digit key 1, which here attacks the chosen monster.
		phone.key(49);
		// From 40, one hit brings NEAR to 30, and bloodUp is no longer empty.
		assertTrue(phone.until(() -> m.attr_baseHP == 30 && m.bloodUp.size() > 0, WAIT));
		assertTrue(phone.until(() -> m.state == GameWorld.DEAD && !m.visibleReady, WAIT));
		// A dead monster leaves the scene's npcs, and then a new one under the same id comes back
		// hittable (canHit 1).
		assertTrue(phone.until(() -> !world().scene.npcs.containsKey(NEAR), WAIT));
		assertEquals(200, hero.nextExp);
		assertTrue(phone.until(() -> world().scene.npcs.containsKey(NEAR) && monster(NEAR).canHit == 1, WAIT));
	}

	@Test
	public void aKillLevelsTheHeroUpOnceTheNoticeIsClosedAndItsPointsGoIntoItsSkills() {
		walkTo(380, 330);
		GUser hero = world().user;
		ForceGuide guide = (ForceGuide) get(world(), "forceGuide");
		phone.key(-5);
		phone.key(49);
		assertTrue(phone.until(() -> world().isup == 1 && guide.idOfGroup == ForceGuide.GROUP_FIRST_KILL_MONSTER, WAIT));
		assertEquals(1, hero.grade);
		assertEquals(200, hero.maxHp);
		// The level-up points have gone into skill 201 and raised it to level 5 before the notice
		// is closed.
		assertTrue(phone.until(() -> ((RoleSkill) hero.onSkillList.get("201")).level == 5, WAIT));
		phone.key(-5); // the level-up notice
		assertTrue(phone.until(() -> hero.grade == 2 && world().isup == 0, WAIT));
		assertFalse(hero.testGSE()); // the level-up effect and word
	}

	@Test
	public void anAttackOutOfReachWalksUpFirst() {
		walkTo(360, 320);
		GUser hero = world().user;
		GSprite m = monster(MIDDLE);
		phone.key(-5);
		phone.key(-5);
		phone.key(49);
		// controlType 3 is checked straight after the key, while the hero still walks toward the
		// target; 40 HP shows that no hit has landed yet.
		assertEquals(3, hero.controlType);
		assertEquals(40, m.attr_baseHP);
		assertTrue(phone.until(() -> m.attr_baseHP < 40, WAIT));
		// The hit lands only once the hero stands within normalAttackHitDistance.
		assertTrue(Util.testInterRound(m.mapX, m.mapY, hero.mapX, hero.mapY, world().normalAttackHitDistance));
	}

	@Test
	public void aSkillCoolingDownOrShortOfMpIsRefused() {
		walkTo(380, 330);
		GUser hero = world().user;
		phone.key(-5);
		phone.key(50); // skill 201: 10 MP
		// 50 MP less skill 201's 10 leaves 40.
		assertTrue(phone.until(() -> hero.attr_baseMP == 40, WAIT));
		// A second 201 at once meets its cooldown (text 3607) and 202 needs 80 MP (text 3608); MP
		// still at 40 after 500 ms shows that neither was cast.
		phone.key(50);
		assertEquals(Language.getStr((byte) 1, 3607), msg());
		phone.key(51); // skill 202: 80 MP
		assertEquals(Language.getStr((byte) 1, 3608), msg());
		phone.pass(500);
		assertEquals(40, hero.attr_baseMP);
	}

	@Test
	public void aSkillsBuffShowsWhileItLasts() {
		walkTo(380, 330);
		phone.key(-5);
		phone.key(50);
		assertTrue(phone.until(() -> world().buffs.size() == 1, WAIT));
		// 0x12 is the buff's icon id; the list empties again once the buff runs out.
		assertEquals(0x12, ((Buf) world().buffs.elementAt(0)).iconId);
		assertTrue(phone.until(() -> world().buffs.isEmpty(), WAIT));
	}

	@Test
	public void aDeadHeroCannotAttackAndRisesOnRequest() {
		walkTo(380, 330);
		GUser hero = world().user;
		GSprite m = monster(NEAR);
		// The server's role gets 5 HP, so the hero dies in the fight.
		phone.server.account(DkPlatform.ACCOUNT_NAME).roles.get(0).hp = 5;
		phone.key(-5);
		phone.key(49);
		assertTrue(phone.until(() -> hero.state == GameWorld.DEAD, WAIT));
		int hp = m.attr_baseHP;
		// Back declines reliving; an attack made while dead must leave the monster's HP unchanged
		// a second later.
		phone.key(-7); // not yet
		phone.key(49);
		phone.pass(1000);
		assertEquals(hp, m.attr_baseHP);
		phone.key(-5); // the relive question again: rise
		assertTrue(phone.until(() -> hero.state == 0 && hero.attr_baseHP == hero.maxHp, WAIT));
	}

	@Test
	public void autoHuntFromTheQuickBarHitsMonstersUntilAMoveKey() {
		walkTo(360, 320);
		GUser hero = world().user;
		// QUICK_SLOTS maps key 4 to its quick-bar box, and the tap lands 19 pixels into the box
		// from its corner.
		int[] box = PointerUtil.QUICK_USE_SKILL_XY[GameWorld.QUICK_SLOTS[3]]; // key 4's
		phone.tap(box[0] + 19, box[1] + 19);
		assertEquals(1, hero.autoAttackGuaJi);
		assertTrue(phone.until(() -> monster(NEAR).attr_baseHP < 40, WAIT));
		// A move key (left, -3) ends auto-hunt and clears both the hero's flag and the world's
		// flag.
		phone.key(-3);
		assertEquals(0, hero.autoAttackGuaJi);
		assertFalse(world().autoGuaJi);
	}

	@Test
	public void beingHitWhileAutoHuntingFightsTheRoleBack() throws Exception {
		walkTo(360, 320);
		GUser hero = world().user;
		StandInServer.Role bo = phone.server.addOther("Bo", 1, 1, 0, -1);
		assertTrue(phone.until(() -> world().scene.users.containsKey(String.valueOf(bo.id)), WAIT));
		openMenu(8, 0);
		assertEquals(1, hero.autoAttackGuaJi);
		phone.server.hit("Bo");
		// Being hit sets beatBack 2 and makes Bo the choice; the server's record of Bo then loses
		// HP.
		assertTrue(phone.until(() -> hero.beatBack == 2 && world().scene.choicedSpriteId == bo.id, WAIT));
		int full = bo.hp;
		assertTrue(phone.until(() -> bo.hp < full, WAIT));
	}

	@Test
	public void theSkillPageListsTheSkillsWithTheirDetail() {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		openMenu(2, 1);
		assertEquals(GameScreen.DIALOG_SKILLS, screen.dialogId);
		assertEquals(3, world().user.canUsedPoint);
		// Down then fire opens the second skill, whose detail names skill 202.
		phone.key(-2);
		phone.key(-5);
		assertTrue(phone.until(() -> world().showIntro, WAIT));
		assertEquals("Skill 202", world().skillDetialIntro[0]);
	}

	@Test
	public void theGeniusGuideOpensTheTreeAndAPointGoesIntoANode() {
		ForceGuide guide = startGuide(ForceGuide.GROUP_GENIUS_ADD);
		int[] keys = { -6, -5, -5, -5 }; // the menu, its genius entry, the tree, study
		// Each key comes after a refused down press, which shows that the guide lets only its own
		// step through.
		for (int k : keys) {
			phone.key(-2); // refused while guided
			phone.key(k);
		}
		// The guide closes once its last step is done and leaves the genius dialog open.
		assertEquals(ForceGuide.CLOSED, guide.state);
		assertEquals(GameScreen.DIALOG_GENIUS, world().screen.dialogId);
		phone.key(-5); // confirm
		GUser hero = world().user;
		// Study spends a point, so 3 become 2, and skill 301 is learned.
		assertTrue(phone.until(() -> hero.onSkillList.containsKey("301") && hero.canUsedPoint == 2, WAIT));
		// 48, the digit 0, shows the learned node's detail.
		phone.key(48);
		assertTrue(phone.until(() -> world().showIntro, WAIT));
		assertEquals("Skill 301", world().skillDetialIntro[0]);
	}

	@Test
	public void theKeySetupGuidePutsASkillOnKeyOneAndTheServerKeepsIt() {
		ForceGuide guide = startGuide(ForceGuide.GROUP_SET_KEYBOARD);
		int[] keys = { -6, -5, -4, 49 }; // the menu, its system entry, key setup, key 1
		for (int k : keys) {
			phone.key(-2);
			phone.key(k);
		}
		// The save step's bubble points at the soft keys, at the screen's foot.
		assertEquals(Defaults.CANVAS_H - 36, ((Number) get(get(guide, "bubble"), "y")).intValue());
		phone.key(-2);
		phone.key(-6); // save
		assertEquals(ForceGuide.CLOSED, guide.state);
		// The key-1 slot holds skill 201 in the client, and the server's fighter record keeps 201
		// in keys[0][1].
		assertEquals(201, world().quickBar[0].QUICK_SKILL_ID);
		assertEquals(12, world().screen.State);
		Map<?, ?> fighters = (Map<?, ?>) get(get(phone.server, "fight"), "fighters");
		Object f = fighters.get(world().user.intId);
		assertTrue(phone.until(() -> ((int[][]) get(f, "keys"))[0][1] == 201, WAIT));
	}

	@Test
	public void theCustomBattleGuideGivesTheNormalAttackTurns() {
		ForceGuide guide = startGuide(ForceGuide.GROUP_SET_CUSTOM_BATTLE);
		int[] keys = { -6, -6, -5, -4, 49, -6 }; // the menu, its fight entry, custom battle, the normal attack's turns, 1, accept
		for (int k : keys) {
			phone.key(-2);
			phone.key(k);
		}
		assertEquals(ForceGuide.CLOSED, guide.state);
		// guaJiTimes[0] is the normal attack's turn count, set to 1 by the digit key.
		assertEquals(1, world().guaJiTimes[0]);
		assertEquals(12, world().screen.State);
		int[] more = { -5, -2, 49, -6, -7, -7 }; // custom battle again: skill 201 one turn too, accept, back to the world
		for (int k : more) {
			phone.key(k);
		}
		GScene scene = world().scene;
		phone.tap(360 - scene.win_x, 320 - scene.win_y);
		GUser hero = world().user;
		assertTrue(phone.until(() -> hero.mapX == 360 && hero.mapY == 320, WAIT));
		phone.key(52); // auto-hunt: the normal attack, then the skill
		// MP below its starting 50 proves that the skill's turn came.
		assertTrue(phone.until(() -> hero.attr_baseMP < 50, WAIT));
	}

	/** Enters the world and walks the hero to the scene point (x, y). */
	private void walkTo(int x, int y) {
		enterWorld("Ann");
		GScene scene = world().scene;
		// The walk starts only once FAR is in the scene and hittable.
		assertTrue(phone.until(() -> monster(FAR) != null && monster(FAR).canHit == 1, WAIT));
		phone.tap(x - scene.win_x, y - scene.win_y);
		GUser hero = world().user;
		assertTrue(phone.until(() -> hero.mapX == x && hero.mapY == y && hero.actionType == 0, WAIT));
	}

	private static GSprite monster(String id) {
		return (GSprite) world().scene.npcs.get(id);
	}

	/** Enters the world and runs the forced tutorial's group as the server's 427 would. */
	private ForceGuide startGuide(byte group) {
		enterWorld("Ann");
		ForceGuide guide = (ForceGuide) get(world(), "forceGuide");
		// The guide is made ACTIVE before startGroup, because the test starts the group itself.
		guide.state = ForceGuide.ACTIVE;
		guide.startGroup(group, world());
		return guide;
	}

	/** Whether the selection's ring colour shows within 24 pixels of x, y. */
	private static boolean ring(Bitmap shot, int x, int y) {
		// Scans a 49 by 25 box around the point for the colour 0xFFE000, with alpha masked off.
		for (int i = x - 24; i <= x + 24; i++) {
			for (int j = y - 12; j <= y + 12; j++) {
				if ((shot.getPixel(i, j) & 0xFFFFFF) == 0xFFE000) {
					return true;
				}
			}
		}
		return false;
	}
}
