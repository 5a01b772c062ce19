// Stand-in for MIDP's javax.microedition.lcdui.CommandListener. Own code, written from its callers.
// Called off the UI thread, because the game's handlers send on the network.
package javax.microedition.lcdui;

public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
