package com.selroto.utilx;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Per-class debug switch and stack trace helper.
 * <p>
 * The classes to trace are named in the system property <code>debug</code>, separated by commas,
 * each as a simple or fully qualified class name, or a package prefix ending with ".*"; for
 * example <code>-Ddebug=StatementHttp,com.selroto.sql.cachedetect.*</code>.
 */
public class Debug {

	public static final String DEBUG_PROPERTY = "debug";

	/**
	 * @param object the object whose DEBUG flag is initialised
	 * @return true when the object's class is named in the debug property
	 */
	public static boolean isSet(Object object) {
		// The property is read on every call, so a change at run time affects every object checked
		// after it.
		String classes = System.getProperty(DEBUG_PROPERTY);
		if (classes == null || object == null) {
			return false;
		}
		Class<?> c = object.getClass();
		for (String name : classes.split(",")) {
			name = name.trim();
			// For "pkg.*" only the "*" is dropped and the class name must start with "pkg.". So
			// subpackages match too, and a class named just "pkg" does not.
			if (name.equals(c.getName()) || name.equals(c.getSimpleName())
					|| (name.endsWith(".*") && c.getName().startsWith(name.substring(0, name.length() - 1)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param throwable the exception
	 * @return the printable stack trace of the exception
	 */
	public static String GetStackTrace(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}
}
