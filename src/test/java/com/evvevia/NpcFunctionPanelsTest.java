package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import server.StandInServer;

/** The panels an NPC's function opens: the stronghold map and the 封神 roster. */
public class NpcFunctionPanelsTest extends PlayerTest {
	/** Fire selects the guide NPC, fire again lists its functions (its quest first), then the one at index. */
	private GameScreen npcFunction(int index) {
		enterWorld("Ann");
		GameScreen screen = world().screen;
		phone.key(-5);
		phone.key(-5);
		assertTrue(phone.until(() -> screen.State == 17, WAIT));
		for (int i = 0; i < index; i++) {
			phone.key(-2);
		}
		phone.key(-5);
		return screen;
	}

	private GameScreen openMap() {
		GameScreen screen = npcFunction(2);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -24, WAIT));
		return screen;
	}

	@Test
	public void theRosterListsTheRolesThatEnteredAndPagesItsTabs() {
		GameScreen screen = npcFunction(3);
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == -37, WAIT));
		UList roster = (UList) get(screen.fengShen, "list1");
		assertEquals("Ann", roster.str[1]);
		assertEquals(3, roster.str.length); // the head, Ann, and the slot the reader leaves empty
		phone.key(-4);
		assertEquals(1, ((UPageLable) get(screen.fengShen, "page")).getIndex());
		phone.key(-7);
		assertEquals(10, screen.State);
	}

	@Test
	public void aTownIsChallengedItsDetailReadAndEntered() throws Exception {
		GameScreen screen = openMap();
		CampaignMap map = screen.campaignMap;
		phone.key(-1); // town 4, held by another gang
		phone.key(-5);
		phone.key(-2);
		phone.key(-5); // challenge
		Town town = ((Town[]) get(map, "town"))[4];
		assertTrue(phone.until(() -> town.fightState == 1, WAIT));
		phone.key(-2);
		phone.key(-5); // detail
		assertTrue(phone.until(() -> (Byte) get(map, "viewState") == 2, WAIT));
		assertEquals("Gang 2", get(map, "name"));
		assertEquals("Gang 1 (challenge)", get(map, "fightName"));
		phone.key(-5);
		phone.key(-1);
		phone.key(-1);
		phone.key(-5); // enter: a scene change into the stronghold's scene
		assertTrue(phone.until(() -> screen.State == 10 && world().gameScreenState == 10
				&& world().scene.intId == StandInServer.SCENES[1][0], WAIT));
	}

	@Test
	public void aChallengeOfTheOwnGangsTownIsRefused() {
		GameScreen screen = openMap();
		phone.key(-5); // town 12, the own gang's
		phone.key(-2);
		phone.key(-5);
		assertTrue(phone.until(() -> msg().startsWith("Error"), WAIT));
		assertEquals(0, ((Town[]) get(screen.campaignMap, "town"))[12].fightState);
	}
}
