// Part of the stand-in game server (see StandInServer): the system menu's account forms. It keeps each
// role's signature, and each account's security password, safety lock and Weibo binding; a role is
// renamed after a server merge when the name is free.
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class AccountArea implements Area {
	private final StandInServer server;
	/** Each role's signature, by role id. */
	private final Map<Integer, String> signatures = new HashMap<Integer, String>();
	/** Each account's security password, its lock and its Weibo account, by account name. */
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, Boolean> locks = new HashMap<String, Boolean>();
	private final Map<String, String> weibo = new HashMap<String, String>();

	AccountArea(StandInServer server) {
		this.server = server;
	}

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		if (r.role == null || a == null) {
			return false;
		}
		String password = passwords.get(a.name);
		Body b;
		switch (r.command) {
		case 368: // i8 type (2 the signature), str text, i8; answer, str the signature
			r.in.readByte();
			signatures.put(r.role.id, r.str());
			b = SocialArea.answer(true, "Signature changed");
			b.str(signatures.get(r.role.id));
			r.reply(368, b);
			return true;
		case 336: // str account, str identity code, str the new password; answer
			String account = r.str();
			r.str();
			String pw = r.str();
			if (account.equals(a.name)) {
				passwords.put(a.name, pw);
			}
			r.reply(336, SocialArea.answer(account.equals(a.name), account.equals(a.name) ? "Security password set" : "Error 17 (wrong account)"));
			return true;
		case 385: // str password; answer
			String error = check(password, r.str());
			r.reply(385, SocialArea.answer(error == null, error == null ? "Security password accepted" : error));
			return true;
		case 390: // i8 action (1 lock, 0 unlock), str password; answer, i8 locked
			boolean lock = r.in.readByte() == 1;
			error = check(password, r.str());
			if (error == null) {
				locks.put(a.name, lock);
			}
			b = SocialArea.answer(error == null, error == null ? (lock ? "Locked" : "Unlocked") : error);
			b.writeByte(Boolean.TRUE.equals(locks.get(a.name)) ? 1 : 0);
			r.reply(390, b);
			return true;
		case 457: // str Weibo account, str its password; answer
			String name = r.str();
			weibo.put(a.name, name);
			r.reply(457, SocialArea.answer(true, "Weibo " + name + " bound"));
			return true;
		case 356: // i8 type (0 the role's name), str value, str, str, i8; answer, str the role's name
			int type = r.in.readByte();
			name = r.str();
			error = type != 0 ? "Error 19 (nothing to change)" : server.roleNamed(name) != null ? "Error 20 (" + name + " is taken)" : null;
			if (error == null) {
				r.role.name = name;
			}
			b = SocialArea.answer(error == null, error == null ? "Renamed " + name : error);
			b.str(r.role.name);
			r.reply(356, b);
			return true;
		}
		return false;
	}

	/** Why the password entered is refused, or null when it is the account's. */
	private static String check(String password, String entered) {
		return password == null ? "Error 18 (no security password)" : !password.equals(entered) ? "Error 18 (wrong security password)" : null;
	}
}
