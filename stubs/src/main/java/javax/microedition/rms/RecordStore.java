// Stand-in for MIDP's javax.microedition.rms.RecordStore. A store is a folder under the app's files
// dir (rms/<name>) with one file per record, named by its id, and a file "next" with the next id, so
// records last across starts. Ids start at 1 and are never reused within a store.
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TreeSet;

import javax.microedition.midlet.MIDlet;

public class RecordStore {
	private static final String NEXT = "next";
	/** Open stores by folder path; opening an open store again returns it and counts the open. */
	private static final Hashtable openStores = new Hashtable();

	private final File dir;
	private final TreeSet ids = new TreeSet();
	private int nextId = 1;
	private int openCount;

	private RecordStore(File dir) throws IOException {
		this.dir = dir;
		String[] names = dir.list();
		for (int i = 0; names != null && i < names.length; i++) {
			if (!names[i].equals(NEXT)) {
				ids.add(Integer.valueOf(names[i]));
			}
		}
		File next = new File(dir, NEXT);
		if (next.exists()) {
			DataInputStream in = new DataInputStream(new FileInputStream(next));
			try {
				nextId = in.readInt();
			} finally {
				in.close();
			}
		}
		if (!ids.isEmpty()) {
			nextId = Math.max(nextId, ((Integer) ids.last()).intValue() + 1);
		}
	}

	private static File folder(String name) {
		return new File(new File(MIDlet.DEFAULT_ACTIVITY.getFilesDir(), "rms"), name);
	}

	/**
	 * A name that is empty or longer than 32 characters is not rejected, unlike MIDP, which throws
	 * IllegalArgumentException. A missing store without createIfNecessary gives a plain
	 * RecordStoreException, where MIDP throws RecordStoreNotFoundException.
	 */
	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException, RecordStoreFullException {
		File dir = folder(recordStoreName);
		synchronized (openStores) {
			RecordStore rs = (RecordStore) openStores.get(dir.getPath());
			if (rs == null) {
				if (!dir.isDirectory() && !(createIfNecessary && dir.mkdirs())) {
					throw new RecordStoreException("cannot open record store " + recordStoreName);
				}
				try {
					rs = new RecordStore(dir);
				} catch (IOException e) {
					throw new RecordStoreException(e.toString());
				}
				openStores.put(dir.getPath(), rs);
			}
			synchronized (rs) {
				rs.openCount++;
			}
			return rs;
		}
	}

	/** Fails while the store is open, as in MIDP. */
	public static void deleteRecordStore(String recordStoreName) throws RecordStoreException {
		File dir = folder(recordStoreName);
		synchronized (openStores) {
			if (openStores.containsKey(dir.getPath())) {
				throw new RecordStoreException("record store is open: " + recordStoreName);
			}
			String[] names = dir.list();
			// A missing store again gives a plain RecordStoreException, not MIDP's
			// RecordStoreNotFoundException.
			if (names == null) {
				throw new RecordStoreException("no record store " + recordStoreName);
			}
			for (int i = 0; i < names.length; i++) {
				new File(dir, names[i]).delete();
			}
			dir.delete();
		}
	}

	/** The store stays open until it has been closed as many times as it was opened. */
	public void closeRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
		synchronized (openStores) {
			synchronized (this) {
				checkOpen();
				if (--openCount == 0) {
					openStores.remove(dir.getPath());
				}
			}
		}
	}

	public synchronized int getNumRecords() throws RecordStoreNotOpenException {
		checkOpen();
		return ids.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes)
			throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
		checkOpen();
		int id = nextId;
		write(Integer.toString(id), data, offset, numBytes);
		ids.add(Integer.valueOf(id));
		nextId++;
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, NEXT)));
			try {
				out.writeInt(nextId);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return id;
	}

	/** A record written with no bytes reads back as null, as in MIDP. */
	public synchronized byte[] getRecord(int recordId) throws RecordStoreNotOpenException, RecordStoreException {
		checkOpen();
		checkId(recordId);
		File f = new File(dir, Integer.toString(recordId));
		byte[] data = new byte[(int) f.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return data.length == 0 ? null : data;
	}

	public synchronized void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreNotOpenException, RecordStoreException, RecordStoreFullException {
		checkOpen();
		checkId(recordId);
		write(Integer.toString(recordId), newData, offset, numBytes);
	}

	public synchronized void deleteRecord(int recordId) throws RecordStoreNotOpenException, RecordStoreException {
		checkOpen();
		checkId(recordId);
		ids.remove(Integer.valueOf(recordId));
		new File(dir, Integer.toString(recordId)).delete();
	}

	/** Walks the ids present now, in ascending order; later changes are not seen. */
	public synchronized RecordEnumeration enumerateRecords(RecordFilter filter, RecordComparator comparator,
			boolean keepUpdated) throws RecordStoreNotOpenException {
		// The filter, comparator and keepUpdated are ignored: with keepUpdated true MIDP tracks
		// later changes, but this snapshot does not.
		checkOpen();
		final int[] snapshot = new int[ids.size()];
		Iterator it = ids.iterator();
		for (int i = 0; it.hasNext(); i++) {
			snapshot[i] = ((Integer) it.next()).intValue();
		}
		return new RecordEnumeration() {
			private int index;

			public boolean hasNextElement() {
				return index < snapshot.length;
			}

			public int nextRecordId() throws RecordStoreException {
				// Past the end this throws a plain RecordStoreException, where MIDP throws
				// InvalidRecordIDException.
				if (index >= snapshot.length) {
					throw new RecordStoreException("no more records");
				}
				return snapshot[index++];
			}
		};
	}

	private void checkOpen() throws RecordStoreNotOpenException {
		if (openCount == 0) {
			throw new RecordStoreNotOpenException("record store is closed: " + dir.getName());
		}
	}

	/**
	 * An unknown id gives a plain RecordStoreException, where MIDP throws its subclass
	 * InvalidRecordIDException.
	 */
	private void checkId(int recordId) throws RecordStoreException {
		if (!ids.contains(Integer.valueOf(recordId))) {
			throw new RecordStoreException("invalid record id " + recordId);
		}
	}

	private void write(String file, byte[] data, int offset, int numBytes) throws RecordStoreException {
		if (numBytes > dir.getUsableSpace()) {
			throw new RecordStoreFullException("no room for " + numBytes + " bytes");
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, file));
			try {
				if (numBytes > 0) {
					out.write(data, offset, numBytes);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
