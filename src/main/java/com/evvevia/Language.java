/*
 * Looks up UI strings by number. Type 0 indexes a small table built at class load, and type 1
 * reads resource files and keeps the last 20 results in a ring cache. Any other type, or a failed
 * lookup, returns "".
 */
package com.evvevia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Language
{
  private static final byte BufferLen = 20;
  public static final byte Type_Current = 0;
  public static final byte Type_Buffer = 1;
  private static byte BufferSize = 0;
  private static byte BufferIndex = 0;

  /**
   * These arrays are declared above StrCurrent because static fields initialize in textual order,
   * and building StrCurrent already calls getStr with type 1.
   */
  private static String[] StrBuffer = new String[20];
  private static short[] StrIndex = new short[20];

  private static final String[] StrCurrent = { getStr((byte)1, 2575), getStr((byte)1, 2573), getStr((byte)1, 2682), getStr((byte)1, 2572), getStr((byte)1, 2690), getStr((byte)1, 2691), getStr((byte)1, 2574), getStr((byte)1, 2717), getStr((byte)1, 2650), getStr((byte)1, 2651), getStr((byte)1, 2441) };

  public static final String getStr(byte type, int index)
  {
    String str = "";
    DataInputStream dis = null;
    InputStream in = null;

    if (type == 0) {
      if ((index >= 0) && (index < StrCurrent.length)) {
        str = StrCurrent[index];
      }
      else {
        System.out.println("常量自符串索引越界！ index=" + index);
      }

    }
    else if (type == 1)
    {
      for (byte i = 0; i < BufferSize; i = (byte)(i + 1)) {
        if (StrIndex[i] == index) {
          return StrBuffer[i];
        }
      }
      try
      {
        // each resource file holds 100 strings
        byte fileNo = (byte)(index / 100);
        in = Language.class.getResourceAsStream("/Language/Language" + fileNo + ".str");
        dis = new DataInputStream(in);

        // Each file starts with a short count followed by readUTF entries, and earlier entries are
        // read and discarded to reach the wanted one; for index 3105 the stream is Language31.str
        // and entry 5 is wanted.
        short len = dis.readShort();
        if ((index < len) && (index >= 0))
        {
          for (int i = 0; i < len; i = (short)(i + 1))
            if (i == index - 100 * fileNo)
            {
              str = dis.readUTF();
              // Ring cache: BufferIndex wraps from 20 to 0 and overwrites the oldest entry, while
              // BufferSize stops at 20.
              StrBuffer[BufferIndex] = str;
              StrIndex[BufferIndex] = (short)index;
              BufferIndex = (byte)(BufferIndex + 1);
              if (BufferIndex == 20)
                BufferIndex = 0;
              if (BufferSize < 20)
                BufferSize = (byte)(BufferSize + 1);
              break;
            }
            else {
              dis.readUTF();
            }

        }
        else
        {
          System.out.println("自符串数据流索引越界！index=" + index);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        try {
          if (dis != null)
            dis.close();
          if (in != null)
            in.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return str;
  }
}
