// Stand-in for MIDP's javax.microedition.rms.RecordFilter. The game only passes null, so no record
// is ever filtered and no member is declared.
package javax.microedition.rms;

public interface RecordFilter {
}
