/*
 * Manages game resource data of five kinds (images, objects, scenes, PNG groups, world maps) that
 * can come from three places: files in the jar, MIDP record stores, or a network update requested
 * through the game world. getObjectData returns a cached GBaseData for a type and id; otherwise it
 * takes an instance from a per-type object pool and lets initObjectData pick a source from the
 * item's DataIndexInfo. Reference counts decide release, and unreferenced images or objects can
 * wait on a doubly linked list whose estimated memory total evicts the oldest entry. Downloaded
 * bytes are queued in SaveDateV and written one at a time, together with an index record. init
 * must run before any lookup, because it opens the record stores and rebuilds dataIndexInfos. User
 * login settings and first-time flags are kept in their own record stores.
 */
package com.evvevia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class GDataManager {
	/**
	 * Head of the delay-release list, which holds the entry added most recently; listEnd is the
	 * oldest entry, and total evicts it first.
	 */
	static GBaseData listHead = null;
	static GBaseData listEnd = null;
	/**
	 * Running estimate of the memory held by linked entries, counted in the units that total
	 * computes.
	 */
	public static int totalM = 0;
	/**
	 * Adding to the delay list when totalM is at or above this value evicts the tail entry.
	 */
	public final static int MAX_M = 1000;
	/**
	 * FIFO queue of DataIndexInfo entries whose bufferedData still has to be written. Every drain
	 * writes element 0 and then removes it.
	 */
	public static Vector SaveDateV = new Vector();
	/**
	 * Data whose initialisation was deferred. releaseObjectData removes an entry from here when
	 * its last reference goes.
	 */
	public static Vector readResV = new Vector();
	static boolean breakFlag1 = false;
	static boolean breakFlag2 = false;
	/**
	 * LoadingSave drains the queue only while this is true, and stops part-way if it becomes
	 * false.
	 */
	public static boolean saving = false;
	/**
	 * Counts consecutive idle update calls. A queued save is written once the count passes 15.
	 */
	private static int standTime = 0;
	public static int inGameTime = 0;
	/**
	 * Pool ids index poolHeads. getFromPool can construct a new instance only for ids 0 to 10 and
	 * 12; for the other ids an empty pool yields null.
	 */
	public static final byte POOL_SINGLETILEOBJECT = 0;
	public static final byte POOL_DOODADOBJECT = 1;
	public static final byte POOL_NPCOBJECT = 2;
	public static final byte POOL_USEROBJECT = 3;
	public static final byte POOL_SEOBJECT = 4;
	public static final byte POOL_SEITEMOBJECT = 5;
	public static final byte POOL_ANIMOBJECT = 6;
	public static final byte POOL_IMAGEDATA = 7;
	public static final byte POOL_OBJECTDATA = 8;
	public static final byte POOL_PNGGROUPDATA = 9;
	public static final byte POOL_WORLDMAPDATA = 10;
	public static final byte POOL_TILEANIMDATA = 11;
	public static final byte POOL_OUTSPRITEOBHECT = 12;
	public static final byte POOL_SINGLECLIPOBJECT = 13;
	public static final byte POOL_COLLECTION = 14;
	public static final byte POOL_PET = 15;
	public static final byte POOL_BUILDING = 16;
	public static final byte POOL_NUM = 17;
	/**
	 * One singly linked free list per pool id, chained through poolNext.
	 */
	public static AbstractPoolObject[] poolHeads = new AbstractPoolObject[POOL_NUM];
	/**
	 * These values index objectDatas, rsList, dataIndexInfos, dataModifyFlag and DATATYPE_NAMES,
	 * so they must stay in the range 0 to DATATYPE_NUM - 1.
	 */
	public static byte DATATYPE_IMAGE = 0;
	public static byte DATATYPE_OBJECT = 1;
	public static byte DATATYPE_SCENE = 2;
	public static byte DATATYPE_PNGGROUP = 3;
	public static byte DATATYPE_WORLDMAP = 4;
	public static final int DATATYPE_NUM = 5;
	/**
	 * Each name is used as the record store name and also as the jar folder and file extension,
	 * e.g. image 1000 is probed at dataPath + "img/1000.img".
	 */
	public static final String[] DATATYPE_NAMES = new String[] { "img", "obj", "scn", "pgg", "wmp" };
	public static final String[] DATATYPE_CNAMES = new String[] {
		Language.getStr((byte) 1, 1419),
		Language.getStr((byte) 1, 1420),
		Language.getStr((byte) 1, 1421),
		Language.getStr((byte) 1, 1422),
		Language.getStr((byte) 1, 1423) };
	/**
	 * Per-type caches from id to loaded data. getObjectData creates them lazily; release and
	 * cleanRMSData set them back to null.
	 */
	public final static Hashtable[] objectDatas = new Hashtable[DATATYPE_NUM];
	public final static RecordStore[] rsList = new RecordStore[DATATYPE_NUM];
	public final static Hashtable[] dataIndexInfos = new Hashtable[DATATYPE_NUM];
	/**
	 * Set to 1 when a record of that type is stored or a new index entry is created. Nothing in
	 * this class clears it.
	 */
	public final static byte[] dataModifyFlag = new byte[DATATYPE_NUM];
	/**
	 * Sum of dataSize over the index entries loaded in init, plus any RMS-backed entries indexed
	 * for the first time later.
	 */
	public static int RMSDataNowSize = 0;
	public static int RMSDataTotalSize = 0;
	public static RecordStore indexRS;
	public static RecordStore mapBlockDataRS;
	public static GameWorld gameWorld = null;
	/**
	 * -1 means no size limit is applied.
	 */
	public static int RMS_MAXSIZE = -1;
	public static byte TimeState = 0;
	/**
	 * Source codes returned by checkNeedDownload. NOVERSION is the sentinel a version lookup
	 * returns when it finds no entry or the table is null.
	 */
	private final static byte LOCAL = 0;
	private final static byte RMS = 1;
	private final static byte NET = 2;
	private final static byte NOVERSION = -99;

	/**
	 * Writes queued data only while the screen state is 30 and saving is set.
	 */
	public static void LoadingSave() {
		if (gameWorld.gameScreenState == 30) {
			while (SaveDateV.size() > 0 && saving) {
				saveDataToRMS((DataIndexInfo) SaveDateV.elementAt(0));
				SaveDateV.removeElementAt(0);
			}
		}
	}

	/**
	 * Drains the whole save queue with no state checks, e.g. before leaving the game.
	 */
	public static void saveAllReadyForSaveRes() {
		while (SaveDateV.size() > 0) {
			saveDataToRMS((DataIndexInfo) SaveDateV.elementAt(0));
			SaveDateV.removeElementAt(0);
		}
	}

	/**
	 * Asks the VM for a garbage collection; release and cleanOldRMS call it after dropping large
	 * data.
	 */
	public static final void SystemGC() {
		try {
			Integer.parseInt("a");
		} catch (Exception e) {
		}
		System.gc();
	}

	/** 保存数据到rms */
	private static boolean _saveDataToRS(DataIndexInfo ii) {
		// Writes bufferedData to the record store for its type. An existing index overwrites that
		// record; otherwise a new record is added. Returns false when there are no buffered bytes
		// or the write fails.
		boolean resault = false;
		byte[] data = ii.bufferedData;
		if (data != null) {
			byte dataType = ii.getDataType();
			RecordStore rs = rsList[dataType];
			if (ii.index != -1) {
				// updateRecordToRS returns 1 on success, -2 when the store is full and -1 on other
				// errors.
				resault = (updateRecordToRS(rs, ii.index, data) == 1 ? true : false);
			} else {
				int testSize = RMSDataNowSize + data.length;
				if (RMS_MAXSIZE != -1 && testSize > RMS_MAXSIZE) {

				}
				// The new record id becomes the entry's index, so later saves of the same entry
				// overwrite it in place.
				int rid = addRecordToRS(rs, data);
				if (rid != -1) {
					ii.index = (short) rid;
					resault = true;
				}
			}
			// Marks the type's store as changed only after a successful write.
			if (resault) {
				dataModifyFlag[dataType] = 1;
			}
		}
		return resault;
	}

	public static final void addDataIndexInfo(DataIndexInfo dii) {
		// The low four bits of flag select the type table, e.g. flag 0x13 goes to table 3. A
		// duplicate id is ignored, so the first entry registered is kept.
		int flag = dii.flag & 0xf;
		Hashtable ht = dataIndexInfos[flag];
		if (!ht.containsKey(dii.id)) {
			ht.put(dii.id, dii);
			if (!dii.isFile()) {
			}
		}
	}

	private static void addDataVersionToRms(byte dataType, int dataId) {
		// Returns the record id of an existing version record in "dataRs", or -999 to mean add a
		// new one.
		int id = ifVersionExistInRms(dataType, dataId);//决定添加到rms还是更新rms
		int i = getDataNetVersion(dataType, dataId);//取net版本表的的索引
		try {
			// Record layout: type byte at offset 0, id short at offset 1, version short at offset
			// 3. If the net table has no entry, i is NOVERSION, the array access throws and the
			// catch discards it, so nothing is written.
			byte[] data = new byte[5];
			data[0] = (byte) GameWorld.netDataVersion[0][i];// 类型
			GUtil.writeShort(data, 1, GameWorld.netDataVersion[1][i]);//ID
			GUtil.writeShort(data, 3, GameWorld.netDataVersion[2][i]);//版本
			RecordStore rsh = RecordStore.openRecordStore("dataRs", true);
			if (id != -999) {
				rsh.setRecord(id, data, 0, data.length);
			} else {
				rsh.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
		}
	}

	/** 添加记录到rms */
	public static final synchronized int addRecordToRS(RecordStore rs, byte[] data) {
		// Returns the new record id, -2 when the store is full, or -1 on any other failure.
		int id = -1;
		try {
			id = rs.addRecord(data, 0, data.length);
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			id = -2;
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	private static void addToLink(GBaseData p) {
		// total runs before p is linked, so any eviction it triggers removes the previous tail
		// rather than p.
		total(p, true);
		if (listHead == null) {
			listEnd = p;
			listHead = p;
			p.pre = null;
			p.next = null;
		} else {
			p.next = listHead;
			listHead.pre = p;
			listHead = p;
		}
	}

	private static byte checkNeedDownload(byte datetype, String datastr) {
		// Decides where an item should be loaded from by comparing its version in the bundled,
		// stored and net tables. For example, net 3, local 2, rms 3 gives RMS; net 3, local 3
		// gives LOCAL; net 3, local 2, rms 2 gives NET. A non-numeric datastr throws
		// NumberFormatException.
		int localverstion = getDataVersion(MainMenu.versionData, datetype,
			Integer.parseInt(datastr));
		int rmsverstion = getDataVersion(MainMenu.verInRms, datetype,
			Integer.parseInt(datastr));
		int netversion = getDataVersion(GameWorld.netDataVersion, datetype,
			Integer.parseInt(datastr));
		byte result = 0;
		// With no net entry, a stored copy wins if one exists; otherwise the bundled data is used.
		if (netversion == NOVERSION) {
			if (rmsverstion == NOVERSION) {
				result = LOCAL;
			} else {
				result = RMS;
			}
		} else {
			// The net has the item but the jar lacks it, so download unless a stored copy exists.
			if (localverstion == NOVERSION) {
				if (rmsverstion == NOVERSION) {
					result = NET;
				} else {
					result = RMS;
				}
			} else if (localverstion == netversion) {
				result = LOCAL;
			} else {
				if (rmsverstion != netversion) {
					result = NET;
				} else {
					if (rmsverstion == NOVERSION) {
						result = NET;
					} else {
						result = RMS;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Deletes every data store and the index store, reopens them empty through init, resets the
	 * resource version and writes the user record back.
	 */
	public static final void cleanOldRMS() {
		cleanRMSData();
		SystemGC();
		init();
		Defaults.ResVer = "2009-04-07-00";
		writeUserDataToRMS();//把用户资源版本信息写入默认资源版本里去
	}

	public static final void cleanRMSData() {
		// Any exception ends the whole loop, so stores after the failing one may be left
		// undeleted.
		try {
			for (int i = 0; i < DATATYPE_NUM; i++) {
				Hashtable ht = objectDatas[i];
				if (ht != null) {
					Enumeration e = ht.elements();
					while (e.hasMoreElements()) {
						GBaseData od = (GBaseData) e.nextElement();
						if (od != null) {
							od.release();
						}
					}
					ht.clear();
					objectDatas[i] = null;
				}
				if (dataIndexInfos[i] != null) {
					dataIndexInfos[i].clear();
				}
				if (rsList[i] != null) {
					// A store must be closed before deleteRecordStore can remove it.
					rsList[i].closeRecordStore();
					RecordStore.deleteRecordStore(DATATYPE_NAMES[i]);
				}
			}
			if (null != indexRS) {
				indexRS.closeRecordStore();
				RecordStore.deleteRecordStore("index");
			}
			// Linked entries were held in the caches cleared above, so the list and its total are
			// reset with them.
			listHead = null;
			listEnd = null;
			totalM = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops one cached item back to its pool. With isDeleteRecord its record and index entry are
	 * deleted. Without it the index state is set to 0 and getObjectData is called again, which
	 * sends a new download request and leaves the new instance holding one reference.
	 */
	public static final void cleanRMSDataBy(byte type, String filename, boolean isDeleteRecord) {
		try {
			Hashtable ht = objectDatas[type];
			if (ht != null) {
				GBaseData od = (GBaseData) ht.get(filename);
				if (od != null) {
					ht.remove(filename);
					od.state = 0;
					putToPool(od);
				}
			}
			Hashtable dii = dataIndexInfos[type];
			if (dii != null) {
				DataIndexInfo ii = (DataIndexInfo) dii.get(filename);
				if (ii != null) {
					if (isDeleteRecord) {
						removeDataFromRS(ii);
						dataIndexInfos[type].remove(filename);
						delDataIndexInfoFromRMS(ii);
					} else {
						ii.state = 0;
						getObjectData(type, filename, false);
					}
				} else {
					if (!isDeleteRecord) {
						getObjectData(type, filename, false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final void delDataIndexInfo(byte dataType, String dataId) {
		// Removes the entry from the table and deletes its index record when it has one.
		Hashtable ht = dataIndexInfos[dataType];
		DataIndexInfo dii = (DataIndexInfo) ht.get(dataId);
		if (dii != null) {
			ht.remove(dataId);
			if (dii.infoIndex != -1) {
				delDataIndexInfoFromRMS(dii);
			}
		}
	}

	/** 从索引rms删除索引信息 */
	public static final void delDataIndexInfoFromRMS(DataIndexInfo dii) {
		RecordStore rs = indexRS;
		if (dii.infoIndex != -1) {
			deleteRecordFromRS(rs, dii.infoIndex);
		}
	}

	/**
	 * Deletes the record whose key matches. testFirstTimeInGame returns the record id, or -1 when
	 * the key is absent.
	 */
	public static synchronized void deletFirstTimeInGame(int key) {
		try {
			RecordStore rs = RecordStore.openRecordStore("firstinfo", true);
			int recordnum = rs.getNumRecords();
			if (recordnum > 0) {
				int id = testFirstTimeInGame(recordnum, rs, key, false);
				if (id != -1) {
					rs.deleteRecord(id);
				}
			}
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
		} catch (RecordStoreException e) {
		}
	}

	/** 从rms删除 记录 */
	public static final synchronized boolean deleteRecordFromRS(RecordStore rs, int id) {
		// True only when deleteRecord returned without throwing.
		boolean resault = false;
		try {
			rs.deleteRecord(id);
			resault = true;
		} catch (Exception e) {
			e.printStackTrace();
			resault = false;
		}
		return resault;
	}

	/**
	 * Looks only at the cache; it does not load data or change refCount.
	 */
	public static final GBaseData getBufferedObjectData(byte type, String id) {
		Hashtable ht = objectDatas[type];
		if (ht != null) {
			return (GBaseData) ht.get(id);
		}
		return null;
	}

	/**
	 * Requires an existing index entry for fileName; without one, data is null and the index read
	 * throws.
	 */
	public static synchronized byte[] getDataFromRS(byte type, String fileName) {
		byte[] ret = null;
		DataIndexInfo data = (DataIndexInfo) dataIndexInfos[type].get(fileName);
		ret = getRecordFromRS(rsList[type], data.index);
		return ret;
	}

	public static final DataIndexInfo getDataIndexInfo(byte type, String id) {
		// A missing entry is created from a probe of the jar and added to the table. It is written
		// to the index store only when the jar has the file, and the type is flagged as modified
		// in both cases.
		Hashtable ht = dataIndexInfos[type];
		DataIndexInfo dataInfo = (DataIndexInfo) ht.get(id);
		if (dataInfo == null) {
			boolean isFile = GDataManager.isHaveFile(type, id);
			dataInfo = new DataIndexInfo(id, 0, -1, 0, type, isFile, -1);
			addDataIndexInfo(dataInfo);
			if (isFile) {
				saveDataIndexInfo(dataInfo);
			}
			dataModifyFlag[type] = 1;
		}
		return dataInfo;
	}

	/**
	 * Returns the column index in the net table, not the version, or NOVERSION when the item is
	 * absent.
	 */
	private static int getDataNetVersion(byte datetype, int dataid) {
		if (GameWorld.netDataVersion != null) {
			for (int i = 0; i < GameWorld.netDataVersion[0].length; i++) {
				if (datetype == GameWorld.netDataVersion[0][i]
					&& dataid == GameWorld.netDataVersion[1][i]) {
					return i;
				}
			}
			return NOVERSION;
		}
		return NOVERSION;
	}

	/**
	 * Version tables are short[3][n]: row 0 holds the type, row 1 the id, row 2 the version. The
	 * lookup is a linear search.
	 */
	private static int getDataVersion(short[][] versionList, byte datetype, int dataid) {
		if (versionList != null) {
			for (int i = 0; i < versionList[0].length; i++) {
				if (versionList[0][i] == datetype && versionList[1][i] == dataid) {
					return versionList[2][i];
				}
			}
			return NOVERSION;
		}
		return NOVERSION;
	}

	/**
	 * Pops the head of the free list or constructs a new instance. Ids at or above POOL_NUM return
	 * null; a negative id would throw.
	 */
	public static AbstractPoolObject getFromPool(byte type) {
		if (type >= POOL_NUM) {
			return null;
		}
		AbstractPoolObject ret = poolHeads[type];
		if (ret != null) {
			// Clearing poolNext stops a handed-out object from keeping the rest of the pool
			// reachable.
			poolHeads[type] = ret.poolNext;
			ret.poolNext = null;
		} else {
			if (type == POOL_SINGLETILEOBJECT) {
				ret = new GSingleTileObject();
			} else if (type == POOL_DOODADOBJECT) {
				ret = new GDoodadObject();
			} else if (type == POOL_NPCOBJECT) {
				ret = new GNPC();
			} else if (type == POOL_USEROBJECT) {
				ret = new GUser();
			} else if (type == POOL_SEOBJECT) {
				ret = new GSEObject();
			} else if (type == POOL_SEITEMOBJECT) {
				ret = new GSEItemObject();
			} else if (type == POOL_ANIMOBJECT) {
				ret = new GMapAnimObject();
			} else if (type == POOL_IMAGEDATA) {
				ret = new GImageData();
			} else if (type == POOL_OBJECTDATA) {
				ret = new GObjectData();
			} else if (type == POOL_PNGGROUPDATA) {
				ret = new GPNGGroupData();
			} else if (type == POOL_WORLDMAPDATA) {
				ret = new GWorldMap();
			} else if (type == POOL_OUTSPRITEOBHECT) {
				ret = new GOuterSprite();
			}
		}
		return ret;
	}

	public static GBaseData getObjectData(byte type, String id, boolean isUseLater) {
		// Caches are created lazily, so the first call for a type allocates its table.
		Hashtable ht = objectDatas[type];
		if (ht == null) {
			ht = new Hashtable();
			objectDatas[type] = ht;
		}
		GBaseData od = (GBaseData) ht.get(id);
		if (od == null) {
			// Only image, object, PNG group and world map types get a pooled instance here.
			if (type == DATATYPE_OBJECT) {
				od = (GBaseData) getFromPool(POOL_OBJECTDATA);
			} else if (type == DATATYPE_IMAGE) {
				od = (GBaseData) getFromPool(POOL_IMAGEDATA);
			} else if (type == DATATYPE_PNGGROUP) {
				od = (GBaseData) getFromPool(POOL_PNGGROUPDATA);
			} else if (type == DATATYPE_WORLDMAP) {
				od = (GBaseData) getFromPool(POOL_WORLDMAPDATA);
			}
			od.setId(id);
			// Deferred loading applies only when system setting [0][6] is on, and only to images
			// and objects; other types always load at once.
			boolean isDelayInit = isUseLater;
			if (!Defaults.sysSetBoolean[0][6]) {
				isDelayInit = false;
			}
			if (type == DATATYPE_IMAGE || type == DATATYPE_OBJECT) {
				// On failure nothing is cached and the caller gets null.
				if (initObjectData(od, isDelayInit)) {
					ht.put(id, od);
				} else {
					return null;
				}
			} else {
				if (initObjectData(od, false)) {
					ht.put(id, od);
				} else {
					return null;
				}
			}
		} else {
			// A cached entry with no references sits on the delay list; taking it off stops it
			// from being evicted while in use.
			if (od.refCount <= 0) {
				// 链表处理
				removeFromLink(od);
			}
		}
		// Each successful call must be matched by one releaseObjectData.
		od.refCount++;
		return od;
	}

	/** 从rms读取指定位置数据 */
	public static final synchronized byte[] getRecordFromRS(RecordStore rs, int id) {
		// Returns null on any error, including an unknown id.
		try {
			return rs.getRecord(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static boolean hasSameImage(GImageData imgdata) {
		// True when the image's intId appears in the user's imageDataIdList.
		boolean isSame = false;
		for (int i = 0; i < gameWorld.user.imageDataIdList.length; i++) {
			if (imgdata.intId == gameWorld.user.imageDataIdList[i]) {
				isSame = true;
				return isSame;
			}
		}
		return isSame;
	}

	private static int ifVersionExistInRms(byte datetype, int dataid) {
		// Returns the stored record id from verInRmsId for the item, or -999 when it is not
		// listed.
		if (MainMenu.verInRms != null) {
			for (int i = 0; i < MainMenu.verInRms[0].length; i++) {
				if (datetype == MainMenu.verInRms[0][i]
					&& dataid == MainMenu.verInRms[1][i]) {
					return MainMenu.verInRmsId[i];
				}
			}
			return -999;
		}
		return -999;
	}

	/** 初始化数据管理数据 */
	public static void init() {
		// Opens or creates one store per type plus the index store, then rebuilds dataIndexInfos
		// from every index record that parses. initDefaultData runs last because getObjectData
		// needs the tables and stores.
		try {
			RMSDataNowSize = 0;
			for (int i = 0; i < DATATYPE_NUM; i++) {
				dataIndexInfos[i] = new Hashtable();
				RecordStore rs = RecordStore.openRecordStore(DATATYPE_NAMES[i], true);
				rsList[i] = rs;
			}
			indexRS = RecordStore.openRecordStore("index", true);
			RecordEnumeration re = indexRS.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				DataIndexInfo dii = new DataIndexInfo();
				// infoIndex is set before parsing so later saveDataIndexInfo calls overwrite this
				// record instead of adding one.
				dii.infoIndex = re.nextRecordId();
				byte[] data = indexRS.getRecord(dii.infoIndex);
				if (dii.init(data)) {
					addDataIndexInfo(dii);
					RMSDataNowSize += dii.dataSize;
				}
			}
			initDefaultData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initDefaultData() {
		// Loads a fixed set of data with refType 1. releaseObjectData never pools such entries at
		// zero references; releaseDefaultData removes them.
		Defaults.bufIcon = (GImageData) getObjectData(GDataManager.DATATYPE_IMAGE,
			String.valueOf(1000), false);
		Defaults.bufIcon.refType = 1;

		((GObjectData) getObjectData(DATATYPE_OBJECT, "9000", false)).refType = 1;

		for (int i = 0, length = CommonConstants.DEFAULT_WEAPON_EFFECT_IMAGEID.length; i < length; i++)
			((GImageData) getObjectData(DATATYPE_IMAGE, CommonConstants.DEFAULT_WEAPON_EFFECT_IMAGEID[i], false)).refType = 1;

		((GObjectData) getObjectData(DATATYPE_OBJECT, String.valueOf(1), false)).refType =
			1;
		((GObjectData) getObjectData(DATATYPE_OBJECT, String.valueOf(2), false)).refType =
			1;
		((GObjectData) getObjectData(DATATYPE_OBJECT, String.valueOf(3), false)).refType =
			1;
		((GObjectData) getObjectData(DATATYPE_OBJECT, String.valueOf(4), false)).refType =
			1;
	}

	public static boolean initObjectData(GBaseData od, boolean isDelayInit) {
		// State 0 requests a download and succeeds only when gameWorld is set. State 1 succeeds
		// without loading, and state 2 fails. Any other state loads from the jar or the record
		// store, or queues the item in readResV when loading is deferred.
		boolean resault = false;
		byte type = od.type;
		String id = od.id;
		DataIndexInfo dii = getDataIndexInfo(type, id);
		// 如果要更新 或 正在获得网络数据
		if (dii.state == 0) {
			Util.println("启动网络更新");
			if (gameWorld != null) {
				gameWorld.requestUpdateResource(dii);
				resault = true;
			}
		} else if (dii.state == 1) {
			resault = true;
		} else if (dii.state == 2) {
			resault = false;
		} else {
			if (dii.isFile()) {// read from jar
				if (isDelayInit) {
					readResV.addElement(od);
				} else {
					od.initFromJar();
				}
			} else {// read from rms
				if (isDelayInit) {
					readResV.addElement(od);
				} else {
					// Bytes still waiting in the save queue are used directly; saveDataToRMS
					// clears bufferedData only after writing them.
					byte[] data = dii.bufferedData;
					if (data == null) {
						data = getDataFromRS(type, id);
					}
					if (data != null) {
						od.initFromBytes(data);
						// Refreshes the entry's date; updateDataIndexInfo does this only for data
						// not in the jar.
						updateDataIndexInfo(dii);
					}
				}
			}
			resault = true;
		}
		return resault;
	}

	private static final boolean isHaveFile(int type, String id) {
		// Probes the jar for the resource and closes the stream at once; only whether it exists
		// matters.
		boolean isFile = false;
		String name = DATATYPE_NAMES[type];
		InputStream is = GDataManager.class.getResourceAsStream(GUtil.dataPath + name + "/" + id
			+ "." + name);
		if (is != null) {
			isFile = true;
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return isFile;
	}

	public static final boolean isVersionOlder(String s) {
		// True when s sorts after the current ResVer. With fixed-width strings a later version
		// sorts greater, e.g. "...-01" against "...-00".
		return s.compareTo(Defaults.ResVer) > 0;
	}

	public static final void putToPool(AbstractPoolObject p) {
		// release runs before linking, so pooled objects hold no data. A poolId outside the range
		// is simply not pooled.
		byte type = p.poolId;
		if (type >= POOL_NUM) {
			return;
		}
		p.release();
		p.poolNext = poolHeads[type];
		poolHeads[type] = p;
	}

	/**
	 * Sets FIRST_TIME_IN_GAME to the byte stored for key, or to 0 when no record matches.
	 */
	public static synchronized void readFirstTimeInGame(int key) {
		try {
			RecordStore rs = RecordStore.openRecordStore("firstinfo", true);
			int recordnum = rs.getNumRecords();
			if (recordnum > 0) {
				testFirstTimeInGame(recordnum, rs, key, true);
			}
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/** 读取角色数据 */
	public static synchronized boolean readUserDataFromRMS() {
		// Reads record 1 only when the store holds exactly one record. Fields must be read in the
		// order writeUserDataToRMS writes them, and the network-type byte is skipped. Returns true
		// only when every field was read.
		boolean isNullrms = false;
		try {
			RecordStore rs = RecordStore.openRecordStore("userinfo", true);
			if (rs.getNumRecords() == 1) {
				byte[] b = rs.getRecord(1);
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(b));
				try {
					Defaults.remenber = dis.readBoolean();
					Defaults.userInfo[0] = dis.readUTF();
					Defaults.userInfo[1] = dis.readUTF();
					Defaults.userInfo[2] = dis.readUTF();
					Defaults.ResVer = dis.readUTF();
					dis.readByte();
					Defaults.userInfo[3] = dis.readUTF();
					Defaults.userInfo[4] = dis.readUTF();
					Defaults.userInfo[5] = dis.readUTF();
					Defaults.userInfo[6] = dis.readUTF();
					Defaults.userInfo[7] = dis.readUTF();
					Defaults.userPhoneNum = dis.readUTF();
					Defaults.smsUrl = dis.readUTF();
					Defaults.getWhiteList = dis.readByte();
					Defaults.RegistAgain = dis.readByte();
					Defaults.RegistName = dis.readUTF();
					isNullrms = true;
				} catch (IOException e) {
					isNullrms = false;
				} finally {
					try {
						dis.close();
					} catch (IOException e2) {
					}
					System.gc();
				}
			}
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			isNullrms = false;
		} catch (RecordStoreException e) {
			isNullrms = false;
		}
		return isNullrms;
	}

	/**
	 * Frees all cached data, closes the stores without deleting them, and empties the pools.
	 */
	public static final void release() {
		try {
			for (int i = 0; i < DATATYPE_NUM; i++) {
				Hashtable ht = objectDatas[i];
				if (ht != null) {
					Enumeration e = ht.elements();
					while (e.hasMoreElements()) {
						GBaseData od = (GBaseData) e.nextElement();
						if (od != null) {
							od.release();
						}
					}
					ht.clear();
					objectDatas[i] = null;
				}
				if (rsList[i] != null) {
					rsList[i].closeRecordStore();
				}
				if (dataIndexInfos[i] != null) {
					dataIndexInfos[i].clear();
				}
			}
			if (null != indexRS)
				indexRS.closeRecordStore();
			releasePools();
			listHead = null;
			listEnd = null;
			totalM = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SystemGC();
	}

	public static void releaseDefaultData() {
		releaseTemporaryData(1);
	}

	/**
	 * Decrements the reference count and returns early while references remain; a count already at
	 * 0 is left alone. At zero, entries with refType 0 go back to the pool. When deferred loading
	 * is on, an image or object still queued in readResV is dequeued and pooled, while a loaded
	 * one marked isDelayRelease is parked on the delay list and stays cached. Entries with any
	 * other refType stay cached.
	 */
	public static final GBaseData releaseObjectData(byte type, String id) {
		GBaseData od = null;
		Hashtable ht = objectDatas[type];
		if (ht == null) {
			return null;
		}
		od = (GBaseData) ht.get(id);
		if (od == null || od.refCount <= 0) {
			return od;
		}
		od.refCount--;
		if (od.refCount > 0) {
			return od;
		}
		if (od.refType == 0) {
			boolean canRlease = true;
			if ((od.type == DATATYPE_IMAGE || od.type == DATATYPE_OBJECT)
				&& Defaults.sysSetBoolean[0][6]) {// 如果仍旧要读
				canRlease = false;
				for (int i = 0; i < readResV.size(); i++) {
					GBaseData d = (GBaseData) readResV.elementAt(i);
					if (od == d) {
						readResV.removeElementAt(i);
						canRlease = true;
						break;
					}
				}
				// 不在加载队列中的数据才可延迟释放
				if (!canRlease) {
					if (od.isDelayRelease) {// 延迟
						addToLink(od);
						return od;
					}
					canRlease = true;
				}
			}
			if (canRlease) {
				ht.remove(id);
				od.state = 0;
				putToPool(od);
			}
		}
		return od;
	}

	public static final GBaseData releaseObjectData(GBaseData od) {
		return releaseObjectData(od.type, od.id);
	}

	public static final void releasePools() {
		// Unlinks every chain so its nodes can be garbage collected.
		AbstractPoolObject next = null;
		for (int i = 0; i < POOL_NUM; i++) {
			AbstractPoolObject p = poolHeads[i];
			while (p != null) {
				next = p.poolNext;
				p.poolNext = null;
				p = next;
			}
			poolHeads[i] = null;
		}
	}

	public static final void releaseTemporaryData(int refType) {
		// Removes every cached item with the given refType and returns it to its pool. For refType
		// 3 the hero's object data is kept.
		for (int i = 0; i < DATATYPE_NUM; i++) {
			Hashtable ht = objectDatas[i];
			if (ht != null) {
				Enumeration e = ht.elements();
				while (e.hasMoreElements()) {
					GBaseData od = (GBaseData) e.nextElement();
					if (od != null && od.refType == refType) {
						if (refType == 3) {
							if (od.intId == GSprite.heroObjDataId) {
								continue;
							}
						}
						ht.remove(od.id);
						putToPool(od);
					}
				}
			}
		}
	}

	/**
	 * Deletes the record behind an index entry. Returns false for null, for an entry with no
	 * record, or when deletion throws.
	 */
	private static synchronized boolean removeDataFromRS(DataIndexInfo di) {
		// 释放DataIndexInfo对应的数据
		boolean ret = false;
		if (di == null) {
			return ret;
		}
		RecordStore jar = rsList[di.getDataType()];
		try {
			if (di.index == -1) {
				return ret;
			}
			jar.deleteRecord(di.index);
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static void removeFromLink(GBaseData p) {
		// Unlinking at either end updates listHead or listEnd, and the entry's size is subtracted
		// from totalM.
		total(p, false);
		if (p.pre != null) {
			p.pre.next = p.next;
		} else {
			listHead = p.next;
		}
		if (p.next != null) {
			p.next.pre = p.pre;
		} else {
			listEnd = p.pre;
		}
		p.next = null;
		p.pre = null;
	}

	/** 保存 IndexInfo 信息到索引rms */
	public static final void saveDataIndexInfo(DataIndexInfo dii) {
		// The first save adds an index record and counts the size of RMS-backed data; later saves
		// overwrite the same record.
		byte[] data = dii.save();
		if (dii.infoIndex == -1) {
			dii.infoIndex = addRecordToRS(indexRS, data);
			if (!dii.isFile()) {
				RMSDataNowSize += dii.dataSize;
			}
		} else {
			updateRecordToRS(indexRS, dii.infoIndex, data);
		}
	}

	/**
	 * The data is written before its index, so the index record stores the new record id. The
	 * buffered bytes are dropped afterwards to free memory.
	 */
	public static void saveDataToRMS(DataIndexInfo ii) {
		_saveDataToRS(ii);
		saveDataIndexInfo(ii);
		ii.bufferedData = null;
	}

	/**
	 * Only queues the entry; update and the drain methods do the actual writes. Always returns
	 * true.
	 */
	public static boolean saveDataToRS(DataIndexInfo dii) {
		SaveDateV.addElement(dii);
		return true;
	}

	/**
	 * Persists the version only when it is newer than the stored one.
	 */
	public static final void setNewResVersion(String newVersion) {
		if (isVersionOlder(newVersion)) {
			Defaults.ResVer = newVersion;
			writeUserDataToRMS();
		}
	}

	public static void startReadThread() {
	}

	private static synchronized int testFirstTimeInGame(int recordnum, RecordStore rs, int key,
		boolean isRead) {
		// Each record holds an int key decoded from its first bytes and a value byte at offset 4;
		// column 2 keeps the record id. In read mode the method sets the flag and returns -1;
		// otherwise it returns the record id for key, or -1 when absent.
		int[][] keys = new int[recordnum][3];
		try {
			RecordEnumeration recordenum = rs.enumerateRecords(null, null, false);
			int index = 0;
			while (recordenum.hasNextElement()) {
				int id = recordenum.nextRecordId();
				byte[] data = rs.getRecord(id);
				keys[index][0] = Util.ByteToInt(data);
				keys[index][1] = data[4];
				keys[index][2] = id;
				index++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isRead) {
			Defaults.FIRST_TIME_IN_GAME = 0;
			for (int i = 0; i < recordnum; i++) {
				if (key == keys[i][0]) {
					Defaults.FIRST_TIME_IN_GAME = (byte) keys[i][1];
					break;
				}
			}
			return -1;
		} else {
			for (int i = 0; i < recordnum; i++) {
				if (key == keys[i][0]) {
					return keys[i][2];
				}
			}
		}
		return -1;
	}

	/**
	 * 判断顶层资源是否需要从服务器获取
	 * @param fileType 读取的数据的类型 byte
	 * @param fileName 读取的数据的ID short
	 */
	public static final boolean testLoadFromServer(byte fileType, short fileName) {
		// True when the item has to be fetched from the server. Calling it may create and store a
		// new index entry.
		DataIndexInfo dii = getDataIndexInfo(fileType, String.valueOf(fileName));
		return dii.state == 0;
	}

	private static void total(GBaseData p, boolean isAdd) {
		// Cost estimate: 10 for non-images, width*height/512 for images. A 64x64 image costs 4096
		// >> 9 = 8 and a 128x128 image costs 32.
		int t = 10;
		if (p.type == DATATYPE_IMAGE) {
			t = (((GImageData) p).img_h * ((GImageData) p).img_w) >> 9;
		}
		if (isAdd) {
			totalM += t;
		} else {
			totalM -= t;
		}
		if (isAdd) {
			// At most one entry, the oldest, is evicted per addition. Its refCount is reset and it
			// is removed from the cache before pooling.
			if (totalM >= MAX_M) {
				// p is reused to hold the evicted tail.
				p = listEnd;
				removeFromLink(listEnd);
				Hashtable ht = objectDatas[p.type];
				if (ht != null) {
					GBaseData od = (GBaseData) ht.get(p.id);
					if (od != null) {
						od.refCount = 0;
						ht.remove(p.id);
						od.state = 0;
						putToPool(od);
					}
				}
			}
		}
	}

	public static void update(long frame) {
		// For the first 210 calls with frame > 0 only the counter advances. After that, frame > 5
		// writes one queued entry per call, and frame <= 5 writes one only after more than 15
		// consecutive calls with the user idle or auto-attacking. The idle count resets only after
		// a save, so it keeps growing while the queue is empty.
		if (frame > 0) {
			if (inGameTime < 210) {
				inGameTime += 1;
			} else {
				if (frame > 5) {
					if (gameWorld.user != null) {
						if (SaveDateV.size() > 0) {
							saveDataToRMS((DataIndexInfo) SaveDateV.elementAt(0));
							SaveDateV.removeElementAt(0);
						}
					}
				} else {
					if (gameWorld.user != null && (gameWorld.user.actionType == 0
						|| gameWorld.user.autoAttackGuaJi == 1)) {
						standTime += 1;
						if (standTime > 15) {
							if (SaveDateV.size() > 0) {
								saveDataToRMS((DataIndexInfo) SaveDateV.elementAt(0));
								SaveDateV.removeElementAt(0);
								standTime = 0;
							}
						}
					} else {
						standTime = 0;
					}
				}
				// Bit 0 of speedbit records that the screen speed differs from the computed value
				// and bit 1 that the sound speed differs; the masks 0xFE and 0xFD clear each bit.
				byte f = Util.Num_R2(gameWorld.speedtemp);
				if (f != gameWorld.screen.userspeed) {
					gameWorld.speedbit |= 1;// 屏幕
				} else {
					gameWorld.speedbit &= 0xFE;
				}
				if (f != SoundPlayer.UserSpeed) {
					gameWorld.speedbit |= 2;// 音效
				} else {
					gameWorld.speedbit &= 0xFD;
				}
			}
		}
	}

	/** 更新管理信息 */
	public static final void updateDataIndexInfo(DataIndexInfo dii) {
		// 不是代码包中数据
		if (!dii.isFile()) {
			dii.updateDate();
		}
	}

	public static final synchronized int updateRecordToRS(RecordStore rs, int index, byte[] data) {
		// Returns 1 on success rather than a record id, -2 when the store is full and -1 on other
		// errors.
		int id = -1;
		try {
			rs.setRecord(index, data, 0, data.length);
			id = 1;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			id = -2;
		} catch (Exception e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	public static synchronized void writeFirstTimeInGame(int key, byte value) {
		// Replaces the record for key if one exists, otherwise adds one. The finally block closes
		// the store even when a write throws.
		try {
			RecordStore rs = RecordStore.openRecordStore("firstinfo", true);
			int recordnum = rs.getNumRecords();
			byte[] data = Util.IntToByte(key, value);
			try {
			if (recordnum > 0) {
				int id = testFirstTimeInGame(recordnum, rs, key, false);
				if (id == -1) {
					rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(id, data, 0, data.length);
				}
			} else {
				rs.addRecord(data, 0, data.length);
			}
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/** 写角色数据入RMS */
	public static synchronized void writeUserDataToRMS() {
		// Serialises the user fields in the order readUserDataFromRMS expects. Record 1 is
		// overwritten when the store holds exactly one record; otherwise the data is added as a
		// new record.
		try {
			RecordStore rs = RecordStore.openRecordStore("userinfo", true);
			int recordnum = rs.getNumRecords();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				dos.writeBoolean(Defaults.remenber);
				dos.writeUTF(Defaults.userInfo[0]);
				dos.writeUTF(Defaults.userInfo[1]);
				dos.writeUTF(Defaults.userInfo[2]);
				dos.writeUTF(Defaults.ResVer);// 默认资源版本信息
				dos.writeByte(Defaults.NetConnectTypeWap);// 网络类型
				dos.writeUTF(Defaults.userInfo[3]);
				dos.writeUTF(Defaults.userInfo[4]);
				dos.writeUTF(Defaults.userInfo[5]);
				dos.writeUTF(Defaults.userInfo[6]);
				dos.writeUTF(Defaults.userInfo[7]);
				dos.writeUTF(Defaults.userPhoneNum);// 设备手机号
				dos.writeUTF(Defaults.smsUrl);// 短信http地址
				dos.writeByte(Defaults.getWhiteList);// 得到白名单
				dos.writeByte(Defaults.RegistAgain);// 重新注册标记
				dos.writeUTF(Defaults.RegistName);// 注册名
				dos.flush();
				byte[] data = baos.toByteArray();
				if (recordnum == 1) {
					rs.setRecord(1, data, 0, data.length);
				} else {
					rs.addRecord(data, 0, data.length);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					dos.close();
					baos.close();
				} catch (IOException e) {
				}
				rs.closeRecordStore();
				System.gc();
			}
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
