/*
 * Round-trips one message body through IoBuffer: each value type is written into one buffer, and
 * its bytes are handed to a second buffer and read back in the same order. Reading must end
 * exactly at the written length.
 */
package com.evvevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every message body is written and read through IoBuffer: big-endian values, length-prefixed UTF-8. */
@RunWith(RobolectricTestRunner.class)
public class IoBufferTest {

	@Test
	public void writtenMessageReadsBackFieldByField() {
		IoBuffer out = new IoBuffer();
		out.putByte((byte) -3);
		out.putShort((short) 639);
		out.putInt(0x12345678);
		out.putLong(-2L);
		out.putBoolean(true);
		out.putString("角色 role");
		out.putString(null);
		byte[] bytes = out.toBuffer();
		// 639 is 0x027F, so the big-endian short follows the one byte at index 0: high byte 0x02
		// at index 1, low byte 0x7F at index 2.
		assertEquals((byte) 0x02, bytes[1]);
		assertEquals((byte) 0x7F, bytes[2]);

		IoBuffer in = new IoBuffer();
		in.setBuffer(bytes, bytes.length);
		assertEquals(-3, in.getByte());
		assertEquals(639, in.getShort());
		assertEquals(0x12345678, in.getInt());
		assertEquals(-2L, in.getLong());
		assertTrue(in.getBoolean());
		assertEquals("角色 role", in.getString());
		// A null string is written so that it reads back as an empty string, not null.
		assertEquals("", in.getString());
		// The read index must end at the length given to setBuffer, so no written byte is left
		// unread.
		assertEquals(in.length, in.getIndex());
	}
}
