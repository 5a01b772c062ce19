// Stand-in for MIDP's javax.microedition.midlet.MIDletStateChangeException. Own code, written from its
// callers: GameMIDlet declares and catches it, nothing throws it here.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
