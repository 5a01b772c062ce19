package com.evvevia;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks the gzip-compressed scene files.
 */
public class GZIP {

	public static byte[] inflate(byte[] data) throws IOException {
		return GUtil.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
	}
}
