// Stand-in for MIDP's javax.microedition.rms.RecordComparator. The game only passes null, so
// records are always walked in id order and no member is declared.
package javax.microedition.rms;

public interface RecordComparator {
}
