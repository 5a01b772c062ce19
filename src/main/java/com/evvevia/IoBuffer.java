/*
 * Reads and writes big-endian binary fields through one byte array and a single cursor, index,
 * which every get and put moves forward by the field's size. Received data is loaded with
 * setBuffer and parsed in wire order. Outgoing data is built with the put methods after clearSend
 * and taken out with toBuffer. Strings travel as a signed 16-bit byte count followed by UTF-8
 * bytes, and the returnX fields only hold the last value read.
 */
package com.evvevia;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.UnsupportedEncodingException;

public class IoBuffer
{
  /**
   * Cursor shared by reads and writes, and no bounds are checked, so stepping past the array end
   * throws from the array access or System.arraycopy.
   */
  private int index = 0;
  private byte[] longTemp = new byte[8];
  private byte[] intTemp = new byte[4];
  private byte[] shortTemp = new byte[2];
  private byte[] tempByte = new byte[270];
  /**
   * The char literal has code point 1024, so a fresh buffer holds 1024 bytes for outgoing
   * messages.
   */
  private byte[] buffer = new byte['Ѐ'];
  private int returnInt;
  private long returnLong;
  private short returnShort;
  private byte returnByte;
  private String returnString;
  private byte[] StringTemp;
  /**
   * Count of valid received bytes, set only by the two-argument setBuffer and used by
   * getDataInputStream as the end of the data.
   */
  public int length;

  public IoBuffer()
  {
    this.index = 0;
  }

  /**
   * Drops the array, so setBuffer must run before the next get or put.
   */
  public void clearRecived()
  {
    this.index = 0;
    this.length = 0;
    this.buffer = null;
  }

  public void clearSend() {
    this.index = 0;
  }

  public boolean getBoolean() {
    byte b = getByte();
    return b != 0;
  }

  public byte getByte()
  {
    this.returnByte = this.buffer[this.index];
    this.index += 1;
    return this.returnByte;
  }

  public byte[] getByteBuffer(short len)
  {
    byte[] tb = new byte[len];
    System.arraycopy(this.buffer, this.index, tb, 0, len);
    this.index += len;

    return tb;
  }

  public byte[] getByteBuffer(byte[] des, int start, short len) {
    System.arraycopy(this.buffer, this.index, des, start, len);
    this.index += len;
    return des;
  }

  /**
   * Hands the unread bytes [index, length) to a stream and moves index to length, so later gets
   * start past them.
   */
  public DataInputStream getDataInputStream() {
    byte[] tb = this.buffer;
    int supposeLen = this.length - this.index;
    ByteArrayInputStream bais = new ByteArrayInputStream(tb, this.index, supposeLen);

    this.index = this.length;
    return new DataInputStream(bais);
  }

  public int getIndex() {
    return this.index;
  }

  public final int getInt()
  {
    this.returnInt = ((this.buffer[(this.index + 0)] & 0xFF) << 24 | (this.buffer[(this.index + 1)] & 0xFF) << 16 | (this.buffer[(this.index + 2)] & 0xFF) << 8 | this.buffer[(this.index + 3)] & 0xFF);

    this.index += 4;

    return this.returnInt;
  }

  /**
   * Each byte is stored into the long ll before it is shifted, so shifts of 56 down to 32 happen
   * in 64-bit arithmetic and do not wrap as int shifts would.
   */
  public long getLong()
  {
    long ll;
    this.returnLong = ((ll = this.buffer[(this.index + 0)] & 0xFF) << 56 | (ll = this.buffer[(this.index + 1)] & 0xFF) << 48 | (ll = this.buffer[(this.index + 2)] & 0xFF) << 40 | (ll = this.buffer[(this.index + 3)] & 0xFF) << 32 | (ll = this.buffer[(this.index + 4)] & 0xFF) << 24 | (ll = this.buffer[(this.index + 5)] & 0xFF) << 16 | (ll = this.buffer[(this.index + 6)] & 0xFF) << 8 | (ll = this.buffer[(this.index + 7)] & 0xFF) << 0);

    this.index += 8;

    return this.returnLong;
  }

  public short getShort() {
    // XOR acts as OR here because the two bytes do not overlap: bytes FF FE give (short)0xFFFE =
    // -2, while getUnsignedShort reads the same bytes as 65534.
    this.returnShort = ((short)((this.buffer[(this.index + 0)] & 0xFF) << 8 ^ this.buffer[(this.index + 1)] & 0xFF));

    this.index += 2;
    return this.returnShort;
  }

  public String getString() {
    short len = getShort();
    // A length of zero or below returns "" after consuming only the 2-byte prefix.
    if (len > 0) {
      try {
        this.returnString = new String(this.buffer, this.index, len, "UTF-8");
      } catch (Exception e) {
      }
      this.index += len;
      return this.returnString;
    }
    return "";
  }

  /**
   * Reads a fixed-width field and drops every zero byte before decoding, yet always advances by
   * len: 'a','b',0,0,0,0 with len 6 gives "ab" and moves index by 6.
   */
  public String getString(int len)
  {
    int j = 0;
    for (int i = 0; i < len; i++) {
      if (this.buffer[(this.index + i)] != 0) {
        this.tempByte[(j++)] = this.buffer[(this.index + i)];
      }
    }
    try
    {
      this.returnString = new String(this.tempByte, 0, j, "UTF-8");
    } catch (Exception e) {
    }
    this.index += len;
    return this.returnString;
  }

  public int getUnsignedByte()
  {
    this.returnInt = (this.buffer[this.index] & 0xFF);
    this.index += 1;
    return this.returnInt;
  }

  public int getUnsignedShort() {
    this.returnInt = ((this.buffer[(this.index + 0)] & 0xFF) << 8 ^ this.buffer[(this.index + 1)] & 0xFF);

    this.index += 2;
    return this.returnInt;
  }

  public void putBoolean(boolean b)
  {
    if (b)
      putByte((byte)1);
    else
      putByte((byte)0);
  }

  public void putByte(byte b)
  {
    this.buffer[this.index] = b;
    this.index += 1;
  }

  /**
   * Big-endian: 0x12345678 is written as 12 34 56 78.
   */
  public void putInt(int i)
  {
    this.intTemp[3] = (byte)(i & 0xFF);
    this.intTemp[2] = (byte)((i & 0xFF00) >> 8);

    this.intTemp[1] = (byte)((i & 0xFF0000) >> 16);

    this.intTemp[0] = (byte)((i & 0xFF000000) >> 24);

    System.arraycopy(this.intTemp, 0, this.buffer, this.index, 4);
    this.index += 4;
  }

  /**
   * The high 32 bits fill longTemp[0..3] and the low 32 bits fill longTemp[4..7], the same order
   * getLong reads.
   */
  public void putLong(long ll)
  {
    this.longTemp[3] = (byte)(int)(ll >> 32 & 0xFF);

    this.longTemp[2] = (byte)(int)((ll >> 32 & 0xFF00) >> 8);

    this.longTemp[1] = (byte)(int)((ll >> 32 & 0xFF0000) >> 16);

    this.longTemp[0] = (byte)(int)((ll >> 32 & 0xFF000000) >> 24);

    this.longTemp[7] = (byte)(int)(ll & 0xFF);

    this.longTemp[6] = (byte)(int)((0xFF00 & ll) >> 8);

    this.longTemp[5] = (byte)(int)((0xFF0000 & ll) >> 16);

    this.longTemp[4] = (byte)(int)((0xFF000000 & ll) >> 24);

    System.arraycopy(this.longTemp, 0, this.buffer, this.index, 8);
    this.index += 8;
  }

  public void putShort(short s)
  {
    this.shortTemp[1] = (byte)(s & 0xFF);
    this.shortTemp[0] = (byte)((0xFF00 & s) >> 8);

    System.arraycopy(this.shortTemp, 0, this.buffer, this.index, 2);
    this.index += 2;
  }

  public void putString(String str)
  {
    // Null and "" both write a zero length, which getString reads back as "".
    if ((str == null) || (str.equals(""))) {
      putShort((short)0);
    } else {
      try {
        this.StringTemp = str.getBytes("UTF-8");
      }
      catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      short sl = (short)this.StringTemp.length;

      putShort(sl);
      System.arraycopy(this.StringTemp, 0, this.buffer, this.index, sl);
      this.index += sl;
    }
  }

  /**
   * Keeps a reference to the caller's array without copying it, and leaves length unchanged.
   */
  public void setBuffer(byte[] b) {
    this.index = 0;
    this.buffer = b;
  }

  /**
   * Copies the first Len bytes into a new array, so later changes to b do not show here.
   */
  public void setBuffer(byte[] b, int Len) {
    this.length = Len;
    this.index = 0;
    this.buffer = new byte[Len];
    System.arraycopy(b, 0, this.buffer, 0, Len);
  }

  public void skipByte(int count) {
    this.index += count;
  }

  /**
   * Returns a copy of bytes 0..index-1, which is everything written since the last clearSend.
   */
  public byte[] toBuffer() {
    byte[] temp = new byte[this.index];

    System.arraycopy(this.buffer, 0, temp, 0, this.index);

    return temp;
  }
}
