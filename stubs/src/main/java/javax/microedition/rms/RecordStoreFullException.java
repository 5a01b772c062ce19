// Stand-in for MIDP's javax.microedition.rms.RecordStoreFullException: no room left for the data.
package javax.microedition.rms;

public class RecordStoreFullException extends RecordStoreException {
	public RecordStoreFullException(String message) {
		super(message);
	}
}
