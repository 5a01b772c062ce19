// Stand-in for MIDP's javax.microedition.midlet.MIDlet as hosted by J2ABMIDletActivity. Own code,
// written from its callers: the lifecycle that GameMIDlet overrides, notifyDestroyed and
// platformRequest, and the J2AB members the Activity sets and calls.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import j2ab.android.lcdui.Toolkit;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

public abstract class MIDlet {
	/** Set by the Activity before the MIDlet is built. */
	public static Activity DEFAULT_ACTIVITY;
	public static Toolkit DEFAULT_TOOLKIT;

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public void doStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public void doPauseApp() {
		pauseApp();
	}

	public void doDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyApp(unconditional);
	}

	/** The options menu, which shows the current Displayable's commands. */
	public void setMenu(Menu menu) {
		Display.getDisplay(this).setMenu(menu);
	}

	/** Finishes the Activity, whose onDestroy then destroys the app. */
	public final void notifyDestroyed() {
		DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {
			public void run() {
				DEFAULT_ACTIVITY.finish();
			}
		});
	}

	/** Opens the URL in another app; the MIDlet never has to exit first. */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			DEFAULT_ACTIVITY.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}
