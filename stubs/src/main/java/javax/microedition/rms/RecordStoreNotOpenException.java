// Stand-in for MIDP's javax.microedition.rms.RecordStoreNotOpenException: the store was closed.
package javax.microedition.rms;

public class RecordStoreNotOpenException extends RecordStoreException {
	public RecordStoreNotOpenException(String message) {
		super(message);
	}
}
