// Stand-in for MIDP's javax.microedition.lcdui.TextField on Android. Own code, written from its
// callers: an EditText holding at most maxSize characters. NUMERIC takes an optionally signed whole
// number; any other constraints value (the game also passes 32 and 1024) takes plain text. A null
// text is empty.
package javax.microedition.lcdui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

public class TextField extends Item {
	public static final int ANY = 0;
	public static final int NUMERIC = 2;

	private final int maxSize;
	private final boolean numeric;
	/** The text as the user left it, readable from any thread. */
	private volatile String text;
	private EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.maxSize = maxSize;
		// The low 16 bits hold the input kind, the high bits modifiers.
		numeric = (constraints & 0xFFFF) == NUMERIC;
		this.text = cut(text);
	}

	private String cut(String s) {
		if (s == null) {
			return "";
		}
		return s.length() > maxSize ? s.substring(0, maxSize) : s;
	}

	public String getString() {
		return text;
	}

	public void setString(String s) {
		text = cut(s);
		Display.runOnUi(new Runnable() {
			public void run() {
				if (edit != null && !edit.getText().toString().equals(text)) {
					edit.setText(text);
				}
			}
		});
	}

	public int size() {
		return text.length();
	}

	View createControl(Context c) {
		edit = new EditText(c);
		edit.setSingleLine(true);
		InputFilter length = new InputFilter.LengthFilter(maxSize);
		if (numeric) {
			edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
			edit.setFilters(new InputFilter[] {length, DigitsKeyListener.getInstance(true, false)});
		} else {
			edit.setFilters(new InputFilter[] {length});
		}
		edit.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				text = s.toString();
			}
		});
		edit.setText(text);
		return edit;
	}
}
