/*
 * Holds per-entry fields, shared static state and state constants 0 to 3. Its only logic,
 * toAlertString, joins lines for display.
 */
package com.evvevia;

public class JingJie
{
  public String[] JingJieInfo;
  byte[] dianjiState;
  public byte JingJieInfoFlag;
  public int iconId;
  public byte state;
  public static short[] otherValue;
  public static String[] dianjiInfo;
  public static int[] dianjiInfoColor;
  public static String currentMoney = "";

  public static boolean jjtimeLock = false;
  public static long jjlastTime = 0L;
  public static int jjtime = 3500;
  public static int timeCount = 0;
  public static int jjtimeRate = 1;

  public static final byte STATE_LOCK = 0;

  public static final byte STATE_UNLOCK = 1;

  public static final byte STATE_UPDATE = 2;

  public static final byte STATE_FINISH = 3;
  byte id;
  public boolean JingJieInfoFlag0;

  /**
   * Puts "\n" between elements but not after the last one, so {"a","b"} gives "a\nb" and an empty
   * array gives "".
   */
  public static String toAlertString(String[] content)
  {
    String ret = "";
    for (int i = 0; i < content.length; i++) {
      if (i == content.length - 1)
        ret = ret + content[i];
      else {
        ret = ret + content[i] + "\n";
      }
    }
    return ret;
  }
}
