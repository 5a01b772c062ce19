// Stand-in for MIDP's javax.microedition.lcdui.Form on Android. Own code, written from its callers.
// The view, built in code, is a scrolling column: the title, then each item's label and control.
// Items may be appended or deleted from any thread while the form shows; the view follows on the UI
// thread. Its commands are in the Activity's options menu.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class Form extends Displayable {
	private final Vector items = new Vector();
	private volatile String title;
	private volatile ItemStateListener itemListener;
	private ScrollView view;
	private LinearLayout column;
	private TextView titleView;

	public Form(String title) {
		this.title = title;
	}

	public void setTitle(String s) {
		title = s;
		update();
	}

	public int append(Item item) {
		int n;
		synchronized (items) {
			items.addElement(item);
			n = items.size() - 1;
		}
		item.form = this;
		update();
		return n;
	}

	public void delete(int itemNum) {
		synchronized (items) {
			((Item) items.elementAt(itemNum)).form = null;
			items.removeElementAt(itemNum);
		}
		update();
	}

	public int size() {
		return items.size();
	}

	public void setItemStateListener(ItemStateListener l) {
		itemListener = l;
	}

	/** The user changed item (UI thread); the listener hears of it on the event thread. */
	void itemChanged(final Item item) {
		final ItemStateListener l = itemListener;
		if (l != null) {
			Display.dispatch(new Runnable() {
				public void run() {
					l.itemStateChanged(item);
				}
			});
		}
	}

	/** Called as the form is shown; its first field gets the focus. */
	public View getView() {
		if (view == null) {
			Context c = MIDlet.DEFAULT_ACTIVITY;
			titleView = new TextView(c);
			column = new LinearLayout(c);
			column.setOrientation(LinearLayout.VERTICAL);
			view = new ScrollView(c);
			view.addView(column);
			fill();
		}
		// Asked of the column: the ScrollView finds no focus before layout.
		column.requestFocus();
		return view;
	}

	private void update() {
		Display.runOnUi(new Runnable() {
			public void run() {
				if (view != null) {
					fill();
				}
			}
		});
	}

	private void fill() {
		column.removeAllViews();
		titleView.setText(title);
		column.addView(titleView);
		Object[] a = items.toArray();
		for (int i = 0; i < a.length; i++) {
			column.addView(((Item) a[i]).getView());
		}
	}

	/**
	 * The game's forms are left only through their commands, and in FormContr several commands of
	 * type BACK are not Cancel; so Back opens the options menu, where the player picks one.
	 */
	public boolean onCancel() {
		MIDlet.DEFAULT_ACTIVITY.openOptionsMenu();
		return true;
	}
}
