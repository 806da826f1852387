/*
 * Seeks a marked stream to an entry whose absolute offset is stored in a table after a 24-byte
 * header and a count.
 */
package com.nornero.zuti;

import java.io.DataInputStream;
import java.io.IOException;

public final class RouteStreamReader {

	private int headerSize = 6*4;

	public static void skipEntry(DataInputStream stream, int entry) throws IOException {
		stream.reset();
        stream.skip(6*4);
		if (entry >= stream.readInt()) throw new IOException();
        entry *= 4;
		stream.skip(entry);
		// For entry 2 the offset read ends at byte 40, so skipping offset minus 40 lands on
		// offset.
		stream.skip( stream.readInt() - (7*4+entry+4));
	}

}
