// Part of the stand-in game server (see StandInServer): the answers of one area of the game (the
// world, pets, items, ...), each area in its own file and registered in StandInServer's constructor.
// An area keeps its own per-role state.
package server;

import java.io.IOException;

interface Area {
	/** Answers r (the account a signed in, or null) when its command is this area's; whether it was. */
	boolean game(Request r, StandInServer.Account a) throws IOException;

	/** Adds to the join's answer what the area pushes once a role is in the world. */
	default void joined(Request r) throws IOException {
	}
}
