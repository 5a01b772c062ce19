// Stand-in for MIDP's javax.microedition.lcdui.Item on Android. Own code, written from its callers:
// an item's view is its label above its control, built on the UI thread when its form first shows.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

public abstract class Item {
	private final String label;
	/** The form holding this item, told when the user changes it. */
	volatile Form form;
	private View view;

	Item(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** UI thread. */
	View getView() {
		if (view == null) {
			Context c = MIDlet.DEFAULT_ACTIVITY;
			LinearLayout row = new LinearLayout(c);
			row.setOrientation(LinearLayout.VERTICAL);
			if (label != null && label.length() > 0) {
				TextView t = new TextView(c);
				t.setText(label);
				row.addView(t);
			}
			row.addView(createControl(c));
			view = row;
		}
		return view;
	}

	abstract View createControl(Context c);
}
