/*
 * Returns a per-installation identifier. On the first call it writes a random UUID to a file in
 * the app's private files directory, then reads the file back and keeps the text in a static field
 * so later calls skip disk I/O.
 */
package com.nornero.zuti;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public final class InstallationId {
	private static String cachedId;

	public synchronized static String getInstallationId(Context context) {
		if(cachedId == null) {
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			try {
				if(!installation.exists()) {
					FileOutputStream output = new FileOutputStream(installation);
					String uid = UUID.randomUUID().toString();
					try {
						output.write(uid.getBytes());
					} finally {
						output.close();
					}
				}

				RandomAccessFile file = new RandomAccessFile(installation, "r");
				byte[] buffer = new byte[(int) file.length()];
				file.readFully(buffer);
				file.close();
				cachedId = new String(buffer);
			} catch (Exception e) {
				// Any I/O failure leaves cachedId null, so the next call retries from the start.
				throw new RuntimeException(e);
			}
		}
		
		return cachedId;
	}
}
