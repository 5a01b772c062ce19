/*
 * Reads "key|value" lines from the config.txt resource into a table when an instance is built, and
 * serves values by key. getExParam returns the stored value, or the caller's default when the key
 * is absent, its value is empty, or loading failed. A missing or unreadable file sets flag to 0,
 * and from then on every lookup returns the default.
 */
package com.evvevia;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ExDate {
	public static ExDate instance;

	private final String NAME = "config.txt"; // 文件名称
	private final String SPLIT_CHAR = "|"; // 文件截取文件用的分割字符

	/**
	 * Set to 0 by getDataFromFile on a missing file or any read or parse error.
	 */
	private byte flag = 1; // 0 不能取得文件中正确的值, 1 可以取得正确的值

	private Hashtable hb = new Hashtable();

	private ExDate() {
		getDataFromFile(NAME);
	}

	/**
	 * Reads to end of stream, and each '\n' closes a line; '\r' and '\n' are not kept. A read
	 * error ends reading silently with the lines gathered so far.
	 */
	private static String[] ReadLine(InputStreamReader isr) {
		StringBuffer sb = new StringBuffer();
		Vector v = new Vector();
		try {
			while (true) {
				int c = isr.read();
				if (c == -1)
					break;
				char ch = (char) c;
				if (ch == '\n') {
					v.addElement(sb.toString());
					sb.delete(0, sb.length());
				}
				if (ch != '\r' && ch != '\n') {
					sb.append(ch);
				}
			}
		} catch (Exception e) {
		}
		String[] str = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			str[i] = (String) v.elementAt(i);
		}
		return str;
	}

	/**
	 * Splits at the first separator: "a|b|c" gives "a" and "b|c". A line without the separator
	 * throws, which getDataFromFile catches and turns into flag 0.
	 */
	private String[] SplitWithChar(String str, String str1) { // 将字符串分割成2部分
		String[] temp = new String[2];
		temp[0] = str.substring(0, str.indexOf(str1));
		temp[1] = str.substring(str.indexOf(str1) + 1, str.length());
		return temp;
	}

	private void getDataFromFile(String fileName) {
		String[] strs = null;
		InputStream is = null;
		InputStreamReader isr = null;
		try {
			is = this.getClass().getResourceAsStream("./" + fileName);		
			if(is == null){
				System.out.println("找不到：" + fileName);
				flag = 0;
			}else{
				isr = new InputStreamReader(is);
				while (is != null && is.available() > 0) {
					strs = ReadLine(isr);
					for (int i = 0; i < strs.length; i++) {
						hb.put(SplitWithChar(strs[i], SPLIT_CHAR)[0], SplitWithChar(strs[i], SPLIT_CHAR)[1]);
					}
				}
				isr.close();
			}
		} catch (Exception e) {
			flag = 0;
			e.printStackTrace();
		} finally {
			try {
				if (isr != null) {
					isr.close();
				} else if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns instance when it has been set; otherwise it constructs a new ExDate, which rereads
	 * the file.
	 */
	public static ExDate getInstance() {
		return instance != null ? instance : new ExDate();
	}

	/**
	 * Compares each key to the name and returns its value, or an empty string when none matches or
	 * the table is empty.
	 */
	private String getKeyValue(String a) {
		String b = "";

		if (hb != null && !hb.isEmpty()) {
			Enumeration esKey = hb.keys();
			while (esKey.hasMoreElements()) {
				Object tempKey = esKey.nextElement();
				if (a.equals(tempKey)) {
					b = (String) hb.get(tempKey);
					System.out.println(a + ":" + b);
					return b;
				}
			}
		}

		return b;
	}

	/**
	 * Prints the looked-up values for three keys.
	 */
	public static void main(String arg[]) {
		System.out.println("1--->" + getInstance().getKeyValue("UID"));
		System.out.println("2--->" + getInstance().getKeyValue("SID"));
		System.out.println("3--->" + getInstance().getKeyValue("IP"));
	}

	private void printString(String str) {
		if (flag == 1) {
			System.out.println(str);
		}
	}

	/**
	 * 按键名取配置文件中的值，取不到时返回传入的默认值
	 * 
	 * @param ex 默认值
	 * @param a 键名
	 * @return
	 */
	public String getExParam(String ex, String a) {
		String b = "";
		if (flag == 0) {
			b = ex;
		} else {
			b = getKeyValue(a);
			if (b.equals("")) {
				System.out.println("未改变传入变量值");
				b = ex;
			}
		}
		return b;
	}
}
