package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

/** The account forms of the game menu's system entry, each with the server's answer. */
public class AccountFormsTest extends PlayerTest {
	/** Opens the system entry's form with that label, fills its fields from the first down and sends it (command ok). */
	void send(int label, int ok, String... texts) {
		openEntry(7, label);
		assertTrue(phone.until(() -> current() instanceof FormContr, WAIT));
		for (int i = 0; i < texts.length; i++) {
			if (i > 0) {
				phone.key(-2);
			}
			phone.text(texts[i]);
		}
		phone.cmd(ok);
		assertTrue(phone.until(() -> current() == world().screen, WAIT));
		phone.key(-7);
		phone.key(-7);
	}

	@Test
	public void theSignatureWeiboAndMergedServerRenameGetTheServersAnswers() {
		enterWorld("Ann");
		send(3807, 0, "Hi all");
		assertTrue(phone.until(() -> world().screen.mySelfSignature.equals("Hi all"), WAIT));
		send(1985, 0, "wb", "secret");
		assertTrue(phone.until(() -> msg().equals("Weibo wb bound"), WAIT));
		send(2021, 0, "Dee");
		assertTrue(phone.until(() -> world().user.name.equals("Dee"), WAIT));
	}

	@Test
	public void aSecurityPasswordSetLocksAndAWrongOneIsRefused() {
		enterWorld("Ann");
		send(247, 0, com.duoku.platform.DkPlatform.ACCOUNT_NAME, "id0001", "pass12", "pass12");
		assertTrue(phone.until(() -> world().screen.curStateOfSecurityPW == 1, WAIT));
		send(3808, 0, "wrong1");
		assertTrue(phone.until(() -> msg().equals("Error 18 (wrong security password)"), WAIT));
		send(2020, 0, "pass12");
		assertTrue(phone.until(() -> world().safetyLocked, WAIT));
		send(3808, 0, "pass12");
		assertTrue(phone.until(() -> msg().equals("Security password accepted"), WAIT));
	}

	@Test
	public void anEmptyWeiboFormRaisesItsAlertAndSendsNothing() {
		enterWorld("Ann");
		openEntry(7, 1985);
		assertTrue(phone.until(() -> current() instanceof FormContr, WAIT));
		phone.cmd(0);
		assertTrue(phone.until(() -> current() instanceof Alert, WAIT));
		// The form shows again once the alert's time is over, when a sent request would have its answer.
		assertTrue(phone.until(() -> current() instanceof FormContr, WAIT));
		assertEquals("", msg());
	}
}
