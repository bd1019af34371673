/*
 * Callbacks that receive entry names sorted into file, directory or unknown kinds; each callback
 * may throw IOException.
 */
package com.selroto.utilx.dir;

import java.io.IOException;

public interface DirWalkApplication {
	void handleFile(String fileName) throws IOException;

	void handleDir(String dirName) throws IOException;

	void handleUnknown(String fileName) throws IOException;
}
