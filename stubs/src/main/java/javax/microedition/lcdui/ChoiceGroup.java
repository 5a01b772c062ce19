// Stand-in for MIDP's javax.microedition.lcdui.ChoiceGroup on Android. Own code, written from its
// callers, which make POPUP groups of strings only: a Spinner. A change of selection by the user is
// told to the form's ItemStateListener.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class ChoiceGroup extends Item implements Choice {
	private final String[] elements;
	private volatile int selected;

	public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
		super(label);
		elements = stringElements;
		selected = elements.length > 0 ? 0 : -1;
	}

	public int getSelectedIndex() {
		return selected;
	}

	public String getString(int elementNum) {
		return elements[elementNum];
	}

	public int size() {
		return elements.length;
	}

	View createControl(Context c) {
		Spinner s = new Spinner(c, Spinner.MODE_DROPDOWN);
		ArrayAdapter<String> a = new ArrayAdapter<String>(c, android.R.layout.simple_spinner_item, elements);
		a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s.setAdapter(a);
		s.setSelection(selected);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Also called when the spinner is first laid out, with the selection unchanged.
				if (position != selected) {
					selected = position;
					Form f = form;
					if (f != null) {
						f.itemChanged(ChoiceGroup.this);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return s;
	}
}
