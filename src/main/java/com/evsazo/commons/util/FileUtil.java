package com.evsazo.commons.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * File helpers. Text is read and written with the platform charset, as the rest of the code reads
 * and writes its text files.
 */
public class FileUtil {

	// End Of Line
	public static String CR_LF = System.getProperty("line.separator");

	/**
	 * @return the size in kilobytes, rounded up, e.g. "4 Ko" for 4,000 bytes
	 */
	public static String getCleanFileLengthInKo(long length) {
		// For example, 0 bytes gives "0 Ko", 1 to 1024 bytes give "1 Ko", and 1025 bytes give "2
		// Ko".
		return ((length + 1023) / 1024) + " Ko";
	}

	public static String getCleanFileLengthInKo(File file) {
		return getCleanFileLengthInKo(file.length());
	}

	/**
	 * @return the last modification date as "dd/MM/yyyy HH:mm"
	 */
	public static String getCleanLastModifed(File file) {
		// A file that does not exist has lastModified 0, which is formatted like any other time.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(file.lastModified()));
	}

	/**
	 * Creates the directory and its missing parents.
	 * 
	 * @return true when the directory exists afterwards
	 */
	public static boolean createDirectory(String directory) {
		File dir = new File(directory);
		dir.mkdirs();
		// The mkdirs result is ignored because it is false for a directory that already exists.
		// isDirectory covers both cases.
		return dir.isDirectory();
	}

	public String getTextContent(File file) throws IOException {
		return FileUtils.readFileToString(file, Charset.defaultCharset());
	}

	/**
	 * Writes the text to the file, replacing its content.
	 */
	public void putTextContent(String content, File file) throws IOException {
		FileUtils.writeStringToFile(file, content, Charset.defaultCharset());
	}

	/**
	 * @return true when the file exists, can be opened for writing and no other process holds a
	 *         lock on it
	 */
	public boolean isUnlockedForWrite(File file) {
		// Checked first, so opening in "rw" mode never creates a missing file.
		if (!file.isFile()) {
			return false;
		}
		// An open that fails, such as a read-only file, returns false. So does a lock already held
		// in this JVM, which throws OverlappingFileLockException.
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// tryLock returns null when another process holds the lock.
			FileLock lock = raf.getChannel().tryLock();
			if (lock == null) {
				return false;
			}
			lock.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
