// Stand-in for MIDP's javax.microedition.media.Player: the members the game calls on a player from
// Manager.createPlayer, with MIDP's state values for getState.
package javax.microedition.media;

public interface Player {
	int CLOSED = 0;
	int UNREALIZED = 100;
	int REALIZED = 200;
	int PREFETCHED = 300;
	int STARTED = 400;

	void realize() throws MediaException;

	/** -1 plays forever; any other count plays once (the game uses -1 and 1). */
	void setLoopCount(int count);

	void start() throws MediaException;

	/** Pauses; a later start goes on from the same place. */
	void stop() throws MediaException;

	void close();

	int getState();
}
