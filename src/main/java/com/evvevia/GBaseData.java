/*
 * Base record for loadable game data, with an id, a load state, reference bookkeeping and list
 * links. Subclasses override init to parse a stream. initFromBytes and initFromJar wrap it,
 * setting STATE_READY on success and STATE_ERROR when init returns false or anything throws.
 * release resets links and state so the pooled instance can be reused.
 */
package com.evvevia;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class GBaseData extends AbstractPoolObject {
	
	public static final byte REFTYPE_NOUSE = 0;
	public static final byte REFTYPE_STATIC = 1;
	public static final byte REFTYPE_NOUSETIME = 2;
	public static final byte REFTYPE_SCENEREF = 3;

	public static final byte STATE_NULL = 0;
	public static final byte STATE_LOADING = 1;
	public static final byte STATE_ERROR = 2;
	public static final byte STATE_READY = 3;

	/**
	 * Returns -1 when no id is set; an id that is not numeric throws NumberFormatException.
	 */
	public final int getIntId() {
		return (id == null) ? -1 : Integer.parseInt(id);
	}

	public String id;
	public short intId;
	public byte state;
	public byte type;
	public GBaseData next;
	public boolean isDelayRelease;
	public GBaseData pre;
	public short refCount;
	public byte refType;

	public GBaseData() {
		this.isDelayRelease = false;
		this.state = STATE_NULL;
		this.refCount = 0;
		this.refType = REFTYPE_NOUSE;
	}

	/**
	 * Keeps the string and numeric ids in step; the parsed value is truncated to a short.
	 */
	public final void setId(String sid) {
		id = sid;
		intId = (short) ((sid == null) ? -1 : Integer.parseInt(sid));
	}

	public final void setId(short sid) {
		intId = sid;
		id = String.valueOf(sid);
	}

	public boolean init(InputStream in) throws Exception {
		return true;
	}

	public boolean initFromBytes(byte[] data)
    {
		try
		{
			if (init(new ByteArrayInputStream(data)))
			{
				state = STATE_READY;
				return true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		state = STATE_ERROR;
		return false;
	}

	/**
	 * Loads from the resource path dataPath/typeName/id.typeName, where typeName comes from
	 * GDataManager.DATATYPE_NAMES[type]. The stream is closed even when init throws.
	 */
	public boolean initFromJar()
    {
		try
		{
			String dataType = GDataManager.DATATYPE_NAMES[type];
			InputStream in = GBaseData.class.getResourceAsStream(GUtil.dataPath + dataType + "/" + id + "." + dataType);
			String path = GUtil.dataPath + dataType + "/" + id + "." + dataType;

			try
			{
				if (init(in))
				{
					state = STATE_READY;
					return true;
				}
			}
			finally
			{
				if (in != null)
				{
					in.close();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		state = STATE_ERROR;
		return false;
	}

	public boolean isReady() {
		return this.state == STATE_READY;
	}

	/**
	 * refCount and id are left as they are.
	 */
	@Override
	public void release() {
		next = null;
		pre = null;
		refType = REFTYPE_NOUSE;
		isDelayRelease = false;
		state = STATE_NULL;

	}

}
