// Stand-in for MIDP's javax.microedition.media.MediaException: a player could not be made or driven.
package javax.microedition.media;

public class MediaException extends Exception {
	public MediaException(String message) {
		super(message);
	}
}
