package com.selroto.utilx.http;

import java.awt.Window;
import java.io.File;

/**
 * Thread that downloads a URL to a file. A monitor reads the progress, from 0 to
 * getMAXIMUM_PROGRESS(), and the note; the progress reaches the maximum when the download ends,
 * and the return code is then 1 on success, 0 on failure with its message and exception.
 * Interrupting the thread cancels the download.
 */
public class DownloaderEngine extends Thread {

	private static final int MAXIMUM_PROGRESS = 100;

	private final File file;
	private final int size;
	private final String url;

	/**
	 * These fields are volatile because the download thread writes them while the monitor reads
	 * them from another thread.
	 */
	private volatile int current = 0;
	private volatile String note = null;
	private volatile int returnCode = 0;
	private volatile String errorMessage = null;
	private volatile Exception exception = null;

	/**
	 * @param owner the window showing the progress
	 * @param file  the file to write
	 * @param size  the expected size in bytes, which paces the progress
	 * @param url   the URL to download
	 */
	public DownloaderEngine(Window owner, File file, int size, String url) {
		this.file = file;
		this.size = size;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			new HttpTransferOne(this).downloadFileFromUrl(file, size, url, "Téléchargement de " + file.getName());
			// This line is reached only when the transfer returns normally, so a return code of 1
			// always means success.
			returnCode = 1;
		} catch (InterruptedException e) {
			errorMessage = "Téléchargement annulé.";
			exception = e;
		} catch (Exception e) {
			errorMessage = "Téléchargement impossible : " + url;
			exception = e;
		} finally {
			// This write comes last and happens in every case. A monitor that reads the maximum
			// from this volatile field therefore also sees the return code, message and exception
			// written before it.
			current = MAXIMUM_PROGRESS;
		}
	}

	public static int getMAXIMUM_PROGRESS() {
		return MAXIMUM_PROGRESS;
	}

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Exception getException() {
		return exception;
	}

	public File getFile() {
		return file;
	}
}
