// Stand-in for MIDP's javax.microedition.lcdui.ItemStateListener. Own code, written from its callers:
// told when the user changes an item (here, a ChoiceGroup's selection).
package javax.microedition.lcdui;

public interface ItemStateListener {
	void itemStateChanged(Item item);
}
