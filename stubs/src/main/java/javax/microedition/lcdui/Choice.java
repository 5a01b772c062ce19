// Stand-in for MIDP's javax.microedition.lcdui.Choice. Own code, written from its callers, which use
// only the POPUP type.
package javax.microedition.lcdui;

public interface Choice {
	int POPUP = 4;
}
