// Stand-in for MIDP's javax.microedition.rms.RecordEnumeration: walks the record ids a store held
// when it was enumerated.
package javax.microedition.rms;

public interface RecordEnumeration {
	boolean hasNextElement();

	int nextRecordId() throws RecordStoreException;
}
