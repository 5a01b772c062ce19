/*
 * One record describing a stored data item, with a fixed 16-byte binary form produced by save and
 * read back by init. The fields are packed as id short, version short, lastDate int, dataSize
 * short, flag byte, index int and state byte, which totals 16 bytes. In flag, bit 7 marks a file
 * and the low four bits give the data type. pre and next let records be chained.
 */
package com.evvevia;

/**
 * 数据索引文件操作
 * 处理单条数据.
 */
class DataIndexInfo
{
	public final static byte STATE_NULL		= 0;
	public final static byte STATE_LOADING	= 1;
	public final static byte STATE_ERROR	= 2;
	public final static byte STATE_READY	= 3;
	
	/**
	 * This must equal the packed size used by init and save.
	 */
	public static byte INFODATA_SIZE = 16;
    
	public byte flag;				//数据类型；bit7:是否RMS文件	bit0-3：类型定义
	public String id;				//标识
	public short version;			//当前存档的版本号
	public int lastDate;			//最后一次操作
	public short dataSize;			//存储数据长度
	public byte[] bufferedData;		//缓存数据
	public byte state;		
	
	public int index;				//所在索引文件中的位置
	public int infoIndex;			//所在INFO文件中的位置
	
	public static int MoveTime;
	
	public DataIndexInfo next;
	public DataIndexInfo pre;
	
	public DataIndexInfo()
	{
		flag		= 0;
		index		= -1;
		infoIndex	= -1;
		state		= STATE_NULL;
	}
	
	/**
	 * The isFile bit is set before the type is added, so flag carries both. File records start in
	 * STATE_READY.
	 */
	public DataIndexInfo(String id, int version, int lastDate, int dataSize, byte flag, boolean isFile, int index)
	{
		this.flag	= 0;
		infoIndex	= -1;
		state		= STATE_NULL;
		
		this.id		= id;
		this.version = (short)version;
		this.lastDate = lastDate;
		// A lastDate of -1 is replaced by the current time stamp.
		if ( lastDate == -1 )
		{
			updateDate();
		}
		this.dataSize	= (short)dataSize;
		if( isFile )
		{
			this.flag		|= 0x80;
			state	= STATE_READY;
		}
		this.flag		+= flag;
		this.index	= index;
	}
	
	public final boolean isFile()
	{
		return ( flag&0x80 ) != 0;
	}
	
	public final byte getDataType()
	{
		return (byte)(flag & ( 0xf ));
	}
	
	/**
	 * Returns false for null input, any length other than INFODATA_SIZE, or a read failure; fields
	 * read before a failure keep their new values.
	 */
	public boolean init( byte[] data )
	{
		if( data == null )
			return false;
		
		if( data.length != INFODATA_SIZE )
			return false;
		
		try
		{
			int p = 0;
			// The id is stored as a short, so it comes back as its decimal text.
			id = String.valueOf(GUtil.readShort(data, p));
			p += 2;
			version = GUtil.readShort(data, p);
			p += 2;
			lastDate = GUtil.readInt( data, p );
			p += 4;
			dataSize	= GUtil.readShort( data, p);
			p += 2;
			flag	= data[ p ];
			p += 1;
			index	= GUtil.readInt( data, p );
			p += 4;
			state	= data[ p ];		
		}catch (Exception e)
		{
			return false;
		}		
		return true;
	}
	
	public byte[] save()
	{
		byte[] rt = new byte[INFODATA_SIZE];
		int p = 0;
		// id must be numeric text. Integer.parseInt throws NumberFormatException otherwise.
		GUtil.writeShort( rt, p, Integer.parseInt(id));
		p += 2;
		GUtil.writeShort( rt, p, version );
		p += 2;
		GUtil.writeInt( rt, p, lastDate );
		p += 4;
		GUtil.writeShort( rt, p, dataSize );		
		p += 2;
		rt[p] = flag ;
		p += 1;
		GUtil.writeInt( rt, p, index );
		p += 4;
		rt[p] = state;
		p += 1;
		return rt;
		
	}
	
	public final void updateDate()
	{
		 // getTime() / 1000 is cast to int first and then reduced modulo 100000000, which keeps at
		 // most 8 decimal digits.
		 lastDate = (int)(Util.getTime()/1000)%100000000;
		
	}
	
	public String toString()
	{
		return ( "[dataType=" + (flag&0xf)  + ",dataId=" + id + ",version=" + version + ",lastDate=" + lastDate + ",dataSize=" + dataSize + ",isFile=" + isFile() + ",state=" + state +",infoIndex=" + infoIndex + "]");
	}
}
