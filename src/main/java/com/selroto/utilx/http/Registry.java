package com.selroto.utilx.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Current user's registry values and printer attributes, on Windows. The writes and the printer
 * calls go through the RegistryJni library; a call whose native method can't be reached (library
 * or method missing, as on any other system) throws NoSuchMethodException. String values are read
 * with the system's "reg query" command.
 */
public class Registry {

	private static final String HKCU = "HKEY_CURRENT_USER\\";

	/**
	 * @return the string value, or null when the key, the value or the command is missing
	 */
	public String getCurrentUserKeyValue(String subKey, String valueName) {
		try {
			// Error output is merged into standard output so there is only one pipe to drain.
			// Error lines never match the value pattern below.
			Process process = new ProcessBuilder("reg", "query", HKCU + subKey, "/v", valueName).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String value = null;
			String line;
			// A value line reads "    <name>    REG_SZ    <data>"
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				int typePos = trimmed.indexOf("    REG_");
				// Only a line whose name equals valueName, ignoring case, is used. If several
				// lines match, the last one wins.
				if (typePos != -1 && trimmed.substring(0, typePos).equalsIgnoreCase(valueName)) {
					String rest = trimmed.substring(typePos).trim();
					int dataPos = rest.indexOf("    ");
					// A value with nothing after its type gives an empty string.
					value = dataPos == -1 ? "" : rest.substring(dataPos).trim();
				}
			}
			reader.close();
			// The output is read to the end before waiting, so the process is never left blocked
			// on an unread pipe.
			process.waitFor();
			return value;
		} catch (IOException e) {
			return null;
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the caller can still see the interruption.
			Thread.currentThread().interrupt();
			return null;
		}
	}

	public int setCurrentUserKeyValue(String subKey, String valueName, String data) throws NoSuchMethodException {
		try {
			return new RegistryJni().setCurrentUserKeyValue(subKey, valueName, data);
		} catch (LinkageError e) {
			throw noSuchMethod("setCurrentUserKeyValue", e);
		}
	}

	public int setCurrentUserKeyValueDword(String subKey, String valueName, long data) throws NoSuchMethodException {
		try {
			return new RegistryJni().setCurrentUserKeyValueDword(subKey, valueName, data);
		} catch (LinkageError e) {
			throw noSuchMethod("setCurrentUserKeyValueDword", e);
		}
	}

	public boolean setPrinterAttributeQueued(String printerName) throws NoSuchMethodException {
		try {
			return new RegistryJni().setPrinterAttributeQueued(printerName);
		} catch (LinkageError e) {
			throw noSuchMethod("setPrinterAttributeQueued", e);
		}
	}

	public boolean arePrinterJobsInProgress(String printerName) throws NoSuchMethodException {
		try {
			return new RegistryJni().arePrinterJobsInProgress(printerName);
		} catch (LinkageError e) {
			throw noSuchMethod("arePrinterJobsInProgress", e);
		}
	}

	private NoSuchMethodException noSuchMethod(String method, LinkageError e) {
		return new NoSuchMethodException("RegistryJni." + method + ": " + e);
	}
}
