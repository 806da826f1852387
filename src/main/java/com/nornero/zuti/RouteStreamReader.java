package com.nornero.zuti;

import java.io.DataInputStream;
import java.io.IOException;

public final class RouteStreamReader {

	private int headerSize = 6*4;

	public static void skipEntry(DataInputStream stream, int oStopId) throws IOException {
		stream.reset();
        stream.skip(6*4);
		if (oStopId >= stream.readInt()) throw new IOException();
        oStopId *= 4;
		stream.skip(oStopId);
		stream.skip( stream.readInt() - (7*4+oStopId+4));
	}

}
