// Part of the stand-in game server (see StandInServer): the detail lines of an item (43) or a
// skill (129), written from what the request names.
package server;

import java.io.IOException;

class DetailArea implements Area {
	static final int WHITE = 0xffffff, GREEN = 0x00ff00;

	public boolean game(Request r, StandInServer.Account a) throws IOException {
		switch (r.command) {
		case 43: // i8 where shown, i8 goods type, i32 id
			r.in.readByte();
			int type = r.in.readByte(), id = r.in.readInt();
			detail(r, 43, new String[] { "Item " + id, "Kind " + id / 1000, "Type " + type });
			return true;
		case 129: // i16 skill id, i16 level
			short skill = r.in.readShort(), level = r.in.readShort();
			detail(r, 129, new String[] { "Skill " + skill, "Level " + level, "Next level " + (level + 1) });
			return true;
		}
		return false;
	}

	/** Reply: i8 count, per line str text and i32 colour (the first line white, the rest green). */
	private static void detail(Request r, int command, String[] lines) throws IOException {
		Body b = new Body();
		b.writeByte(lines.length);
		for (int i = 0; i < lines.length; i++) {
			b.str(lines[i]);
			b.writeInt(i == 0 ? WHITE : GREEN);
		}
		r.reply(command, b);
	}
}
