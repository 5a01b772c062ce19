// Stand-in for MIDP's javax.microedition.lcdui.Alert on Android. Own code, written from its callers:
// a message shown in place of the current screen for its timeout (ms), after which the Display
// returns to the screen that was current before it.
package javax.microedition.lcdui;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import javax.microedition.midlet.MIDlet;

public class Alert extends Displayable {
	private final String title;
	private volatile String text;
	/** No timeout set means the alert stays until Back. */
	volatile int timeout;
	/** The Displayable to return to; set by Display. */
	volatile Displayable back;
	final Runnable dismiss = new Runnable() {
		public void run() {
			Display.display.dismiss(Alert.this);
		}
	};
	private TextView view;

	public Alert(String title) {
		this.title = title;
	}

	public void setString(String str) {
		text = str;
		Display.runOnUi(new Runnable() {
			public void run() {
				if (view != null) {
					show();
				}
			}
		});
	}

	public void setTimeout(int time) {
		timeout = time;
	}

	public View getView() {
		if (view == null) {
			view = new TextView(MIDlet.DEFAULT_ACTIVITY);
			view.setGravity(Gravity.CENTER);
			show();
		}
		return view;
	}

	private void show() {
		String t = text == null ? "" : text;
		view.setText(title == null || title.length() == 0 ? t : title + "\n" + t);
	}

	/** Back closes the alert at once. */
	public boolean onCancel() {
		dismiss.run();
		return true;
	}
}
