// Stand-in for the J2AB host interface that J2ABMIDletActivity implements. Own code, written from its
// callers: only the Activity methods that the javax.microedition stand-ins call.
package j2ab.android.lcdui;

import android.os.Handler;

import javax.microedition.lcdui.Displayable;

public interface Toolkit {
	/** A Handler of the UI thread. */
	Handler getHandler();

	/** Size of the activity's content view, the size a full-screen Canvas gets. */
	int getScreenWidth();

	int getScreenHeight();

	/** Runs the task on the UI thread; the calling thread waits until it is done. */
	void invokeAndWait(Runnable runnable);

	/** Shows the Displayable's view as the content view; UI thread only. */
	void setCurrentDisplay(Displayable displayable);
}
