// Stand-in for MIDP's javax.microedition.lcdui.Display on Android. Own code, written from its callers.
// The one Display shows the current Displayable's view through the J2AB Toolkit (the Activity), keeps
// the options menu filled with the current Displayable's commands, and runs the game's callbacks
// (commands, item changes, keys, pointer, show/hide) one at a time on an event thread, off the UI
// thread, as MIDP runs them on its event thread.
package javax.microedition.lcdui;

import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.midlet.MIDlet;

public class Display {
	static final Display display = new Display();
	private static final Executor events = Executors.newSingleThreadExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "lcdui events");
			t.setDaemon(true);
			return t;
		}
	});

	private volatile Displayable current;
	private Menu menu;

	private Display() {
	}

	/** There is one MIDlet, so there is one Display; it works while the MIDlet is still built. */
	public static Display getDisplay(MIDlet m) {
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * Shows next from any thread and returns once it is the content view. An Alert is shown for its
	 * timeout and then gives way to the Displayable that was current before it.
	 */
	public void setCurrent(Displayable next) {
		final Displayable previous;
		synchronized (this) {
			previous = current;
			if (next instanceof Alert && previous != next) {
				((Alert) next).back = previous instanceof Alert ? ((Alert) previous).back : previous;
			}
			current = next;
		}
		MIDlet.DEFAULT_TOOLKIT.invokeAndWait(new Runnable() {
			public void run() {
				// The latest current wins when several threads set it at once.
				Displayable d = current;
				MIDlet.DEFAULT_TOOLKIT.setCurrentDisplay(d);
				fillMenu();
			}
		});
		if (next instanceof Alert) {
			Alert a = (Alert) next;
			Handler h = MIDlet.DEFAULT_TOOLKIT.getHandler();
			h.removeCallbacks(a.dismiss);
			if (a.timeout > 0) {
				h.postDelayed(a.dismiss, a.timeout);
			}
		}
		if (previous != next) {
			if (previous instanceof Canvas) {
				final Canvas c = (Canvas) previous;
				dispatch(new Runnable() {
					public void run() {
						c.hideNotify();
					}
				});
			}
			if (next instanceof Canvas) {
				final Canvas c = (Canvas) next;
				dispatch(new Runnable() {
					public void run() {
						c.showNotify();
					}
				});
			}
		}
	}

	/** Back to the Displayable before the alert, unless something else was shown meanwhile. */
	void dismiss(Alert a) {
		if (current == a && a.back != null) {
			setCurrent(a.back);
		}
	}

	/** J2AB: the Activity's options menu, handed on by MIDlet.setMenu. */
	public void setMenu(Menu m) {
		menu = m;
		runOnUi(new Runnable() {
			public void run() {
				fillMenu();
			}
		});
	}

	/** Called when a Displayable's commands change. */
	void commandsChanged(Displayable d) {
		if (d == current) {
			runOnUi(new Runnable() {
				public void run() {
					fillMenu();
				}
			});
		}
	}

	/** One menu item per command of the current Displayable, item id = its index (UI thread). */
	private void fillMenu() {
		if (menu == null) {
			return;
		}
		menu.clear();
		final Displayable d = current;
		if (d == null) {
			return;
		}
		Object[] commands = d.commands.toArray();
		for (int i = 0; i < commands.length; i++) {
			final Command c = (Command) commands[i];
			menu.add(Menu.NONE, i, i, c.label).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					final CommandListener l = d.listener;
					if (l != null) {
						dispatch(new Runnable() {
							public void run() {
								l.commandAction(c, d);
							}
						});
					}
					return true;
				}
			});
		}
	}

	/**
	 * Runs a game callback on the event thread, after the ones before it. As on MIDP, an exception
	 * thrown by the callback is printed and the application goes on.
	 */
	static void dispatch(final Runnable r) {
		events.execute(new Runnable() {
			public void run() {
				try {
					r.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** Runs view work on the UI thread: now when called there, else posted. */
	static void runOnUi(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MIDlet.DEFAULT_TOOLKIT.getHandler().post(r);
		}
	}
}
