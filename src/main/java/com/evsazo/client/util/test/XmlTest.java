/*
 * Round-trips a Properties object through the XML properties format. Two keys, one holding a line
 * separator, are written with storeToXML, then read back into a fresh Properties with loadFromXML
 * and printed, showing whether the embedded line break survives.
 */
package com.evsazo.client.util.test;

import com.evsazo.commons.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Properties;

public class XmlTest {

	public static void main (String[] args) throws Exception {
		
FileOutputStream fos = new FileOutputStream(new File ("c:\\test\\out.xml"));
Properties defaultProps = new Properties();
defaultProps.setProperty("myKey1", "myValue2");
defaultProps.setProperty("myKey2", "myValue" + FileUtil.CR_LF + "line2");
defaultProps.storeToXML(fos, "my Comments");

fos.close();
System.out.println(new Date()+ " End..." );

defaultProps = new Properties();
defaultProps.loadFromXML(new FileInputStream(new File ("c:\\test\\out.xml")));
System.out.println("myKey1: "   + defaultProps.getProperty("myKey1"));
System.out.println("myKey2: " + defaultProps.getProperty("myKey2"));
System.out.println("end");
	}
}
