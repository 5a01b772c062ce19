// Stand-in for MIDP's javax.microedition.lcdui.StringItem on Android. Own code, written from its
// callers: a label and a line of text.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class StringItem extends Item {
	private final String text;

	public StringItem(String label, String text) {
		super(label);
		this.text = text;
	}

	View createControl(Context c) {
		TextView t = new TextView(c);
		t.setText(text);
		return t;
	}
}
