// Stand-in for MIDP's javax.microedition.lcdui.Command. Own code, written from its callers. Only the
// label is shown (as an options-menu item); the game matches commands by identity.
package javax.microedition.lcdui;

public class Command {
	public static final int BACK = 2;
	public static final int STOP = 6;

	final String label;

	public Command(String label, int commandType, int priority) {
		this.label = label;
	}
}
