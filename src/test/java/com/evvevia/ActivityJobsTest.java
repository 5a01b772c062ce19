/*
 * Drives the game menu's activity entries by key presses and waits for the screen state and dialog
 * that the server's answers lead to. activity() enters the world, opens entry 3900 and waits for
 * the menu of type 2 before pressing a digit, and it sets screen for the helpers that follow.
 * page() then waits for state 30 with the given dialog id. rows(), the page text and takeNotice()
 * read what the screen or the alert queue shows. The tests cover the quiz, the activity list, the
 * lottery, the bulletin, take-out, rankings, the daily lottery and nested help.
 */
package com.evvevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The activities entry of the game menu: the server's activities, rankings, the daily lottery and help. */
public class ActivityJobsTest extends PlayerTest {
	/**
	 * Set by activity() or by a test itself before page() or rows() read it; it is null until
	 * then.
	 */
	GameScreen screen;

	/** The activities' menu (GoodsPayMenu type 2), then the digit key of its first-level entry. */
	void activity(char digit) {
		enterWorld("Ann");
		screen = world().screen;
		openEntry(4, 3900);
		assertTrue(phone.until(() -> screen.State == 3 && world().payGoodsMenu.type == 2, WAIT));
		phone.key(digit);
	}

	void page(byte id) {
		assertTrue(phone.until(() -> screen.State == 30 && screen.dialogId == id, WAIT));
	}

	String[] rows() {
		return (String[]) get(screen, "pageRows");
	}

	/** Takes the first queued alert's text off, once there is one; the next key goes to the menu. */
	String takeNotice() {
		String s = notice();
		alerts().removeElementAt(0);
		return s;
	}

	@Test
	public void theQuizShowsAQuestionAndItsAnswersAndTakesOne() {
		activity('1');
		phone.key(-5); // Quiz 1
		page(GameScreen.PAGE_QUIZ);
		assertArrayEquals(new String[] { "Question 1 of 3" }, (String[]) get(screen, "pageText"));
		assertEquals(3, rows().length);
		phone.key(-5);
		assertTrue(phone.until(() -> ((String[]) get(screen, "pageText"))[0].equals("Right.  Question 2 of 3"), WAIT));
	}

	@Test
	public void theActivityListShowsAKindsActivities() {
		activity('3');
		phone.key(-5);
		page(GameScreen.PAGE_ACTIVITIES);
		assertEquals("Activity 41-1  10:00-12:00", rows()[0]);
	}

	@Test
	public void theLotteryDrawsUntilNoDrawsAreLeft() {
		activity('4');
		phone.key(-5);
		// Three prizes, each followed by fire to close it and draw again; the fourth draw gets
		// error 4.
		for (int i = 1; i <= 3; i++) {
			assertEquals("Prize " + i, takeNotice());
			phone.key(-5);
		}
		assertEquals("Error 4 (no draws left)", takeNotice());
	}

	@Test
	public void theGameBulletinShowsItsText() {
		activity('5');
		page(GameScreen.PAGE_BULLETIN);
		assertEquals("Bulletin 6", get(screen, "pageTitle"));
		// Back from the bulletin returns to the menu's state 3.
		phone.key(-7);
		assertEquals(3, screen.State);
	}

	@Test
	public void goodsAreTakenOutOneByOne() {
		activity('2');
		page(GameScreen.PAGE_TAKEOUT);
		assertEquals(2, rows().length);
		assertTrue(world().iconHash.containsKey("7001"));
		phone.key(-5);
		// Taking one out leaves one row and puts the item's name in the page text.
		assertTrue(phone.until(() -> rows().length == 1, WAIT));
		assertArrayEquals(new String[] { "Taken: Reward 1" }, (String[]) get(screen, "pageText"));
	}

	@Test
	public void rankingsShowTheChosenListUnderItsTitle() {
		enterWorld("Ann");
		screen = world().screen;
		openEntry(4, 3901);
		assertTrue(phone.until(() -> screen.State == 3 && world().payGoodsMenu.type == 1, WAIT));
		// Down moves to the second ranking, which the title and typeOfSeniority 2 then confirm.
		phone.key(-2);
		phone.key(-5);
		page(GameScreen.PAGE_RANKING);
		assertEquals("Ranking 2", screen.str_TitleOfSeniority);
		assertEquals(2, screen.typeOfSeniority);
		assertEquals("1. Ann  1", rows()[0]);
	}

	@Test
	public void theDailyLotteryDrawsOnceADay() {
		enterWorld("Ann");
		openEntry(4, 3902);
		assertEquals("Daily prize 1", takeNotice());
		phone.key(-5);
		assertEquals("Error 9 (already drawn today)", takeNotice());
	}

	@Test
	public void helpGoesDownToADescriptionAndStepsBackUpToTheMenu() {
		enterWorld("Ann");
		screen = world().screen;
		openEntry(4, 315);
		assertTrue(phone.until(() -> screen.State == 124 && ActivityHelp.getCurDailog() != null, WAIT));
		ActivityHelp root = ActivityHelp.getCurDailog();
		phone.key(-5); // Basics: a list
		assertTrue(phone.until(() -> ActivityHelp.getCurDailog() != root, WAIT));
		ActivityHelp list = ActivityHelp.getCurDailog();
		phone.key(-2);
		phone.key(-5); // Fighting: its description
		assertTrue(phone.until(() -> ActivityHelp.getCurDailog() != list && ActivityHelp.getCurDailog() != root, WAIT));
		assertEquals("Help 12: fire attacks the target.", ((String[]) get(ActivityHelp.getCurDailog(), "helpContent"))[0]);
		// Each back steps one level up the help stack, until the last one leaves it empty and the
		// screen in state 11.
		phone.key(-7);
		assertEquals(list, ActivityHelp.getCurDailog());
		phone.key(-7);
		assertEquals(root, ActivityHelp.getCurDailog());
		phone.key(-7);
		assertEquals(11, screen.State);
		assertEquals(null, ActivityHelp.getCurDailog());
	}
}
