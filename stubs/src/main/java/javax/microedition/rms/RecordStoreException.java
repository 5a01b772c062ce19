// Stand-in for MIDP's javax.microedition.rms.RecordStoreException: a record store operation failed.
package javax.microedition.rms;

public class RecordStoreException extends Exception {
	public RecordStoreException(String message) {
		super(message);
	}
}
