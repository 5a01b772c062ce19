// Stand-in for MIDP's javax.microedition.lcdui.Displayable as J2AB extends it. Own code, written from
// its callers: the commands and their listener, and the two members J2ABMIDletActivity calls, the
// Android view that is shown while this is current and what the Back key does.
package javax.microedition.lcdui;

import android.view.View;

import java.util.Vector;

public abstract class Displayable {
	final Vector commands = new Vector();
	volatile CommandListener listener;

	/** The view the Activity shows while this is current (UI thread). */
	public abstract View getView();

	/** The Back key while this is current; true when it was used. */
	public abstract boolean onCancel();

	/** Adding a command already present does nothing. */
	public void addCommand(Command cmd) {
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
			Display.display.commandsChanged(this);
		}
	}

	public void removeCommand(Command cmd) {
		if (commands.removeElement(cmd)) {
			Display.display.commandsChanged(this);
		}
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}
}
