/*
 * Scratch code: a buffered stream copy that main runs on two local files, and integer addition
 * whose methods take a Connection first parameter and add either two ints or the first two entries
 * of a string array.
 */
package com.evsazo.client.util.test;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;

public class Test {

	public static final String CR_LF = System.getProperty("line.separator");

	/**
	 * Writes only the nRead bytes filled on each pass and sums them into the result; for a
	 * 1300-byte file read in full chunks that is 512, 512 and 276, returning 1300. Neither stream
	 * is closed here.
	 */
	public static int copy(InputStream isIn, OutputStream osOut, boolean flushOutput) throws IOException {

		int nCopied = 0;
		byte[] bBuffer = new byte[512];
		int nRead = 0;
		while ((nRead = isIn.read(bBuffer)) > 0) {
			osOut.write(bBuffer,0,nRead);
			nCopied += nRead;
			System.out.println("available: " + isIn.available());
		}
		if (flushOutput) osOut.flush();

		return nCopied;
	}

	public static void main(String[] args) throws Exception  {
		FileInputStream in = new FileInputStream(new File("c:\\temp\\1.jpg"));
		FileOutputStream out =  new FileOutputStream(new File("c:\\temp\\1.out.jpg"));
		copy(in, out, true);
	}

	public String computeAdd ( Connection con, int first, int second) {
			int result = first + second;
			return "" + result; 
	}
	/**
	 * Non-numeric entries throw NumberFormatException, and fewer than two entries throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String computeAdd (Connection con, String[] values) {
		int first  = Integer.parseInt(values[0]);
		int second = Integer.parseInt(values[1]);
		int result = first + second;
		return ""+result;
	}
}
