/*
 * Appends timestamped lines to a log file through one FileOutputStream, prefixing each message
 * with the local date and time. When the file grows past maxFileSizeInMo megabytes, write closes
 * the stream, deletes the file and starts a new empty one at the same path before writing. Errors
 * from opening, writing or closing are printed as stack traces instead of being thrown.
 */
package com.evsazo.commons.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class SystemLogger {
	
	/**
	 * Platform line separator, appended after each message in the file.
	 */
	private static final String CR_LF = System.getProperty("line.separator");
	  
	OutputStream logger;
  
	private boolean PRINT_ON_SYSTEM_OUT = false;
	
	/**
	 * Size limit in mebibytes; the default 20 triggers rotation once the file exceeds 20 * 1024 *
	 * 1024 = 20971520 bytes.
	 */
	private int maxFileSizeInMo = 20;

	private File logFile = null;
	
	 /**
	  * With deletePrevious false, the file is opened in append mode, so earlier content is kept.
	  */
	 public SystemLogger(File logFile, boolean deletePrevious) {
		 this.logFile = logFile;
		 if ((deletePrevious == true) && logFile.exists()) {
			 logFile.delete();
		 }		 		 
	 			
		 try {
			 logger = new FileOutputStream(logFile, true); // append mode = true
		 } 
		 catch (Exception e) {
			 e.printStackTrace();
		 }
	 }
	 
	 
	public int getMaxFileSizeInMo() {
		return maxFileSizeInMo;
	}


	public void setMaxFileSizeInMo(int maxFileSizeInMo) {
		this.maxFileSizeInMo = maxFileSizeInMo;
	}


	public void write(String msg) {
		if (logFile.length() > (maxFileSizeInMo * 1024 * 1024)) {
			String newLogfileStr = logFile.toString();
			close();
			boolean isDeleted = logFile.delete();
			// The delete outcome is appended to the first message of the new file, e.g. "... -
			// deleted: true".
			msg = msg + " - deleted: " + isDeleted;
			logFile = new File(newLogfileStr);
			try {
				logger = new FileOutputStream(logFile); // append mode = false
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
			
		 // Line format is year-month-day - hour:minute:second: msg, every field but the year
		 // zero-padded to two digits.
		 String fullMsg = getDateReverse() + " - " +
				   getTime() + 
				   ": " +
				   msg;
		 
	     try {
	  	   String fullMsgWithCrLf = fullMsg + CR_LF;
	    	 // getBytes encodes with the platform default charset.
	    	 logger.write(fullMsgWithCrLf.getBytes());
	    	 if (PRINT_ON_SYSTEM_OUT)
	    	   System.out.println(fullMsg);
	     } 
	     catch (Exception e) {
	    	 e.printStackTrace();
	     }    
	 }
 
	   
	 public void close() {
	   try { 
		 logger.flush();  
	     logger.close();  
	   }
	   catch (Exception e) {
	     e.printStackTrace();
	   }      
	 }
	 
	 
	 private String getDateReverse() {
		   String sDate = new String();    
		   int nDay = new GregorianCalendar().get(Calendar.DAY_OF_MONTH); 
		   int nMonth = new GregorianCalendar().get(Calendar.MONTH);  
		   // Calendar.MONTH is zero-based, so March arrives as 2, becomes 3 and prints as "03".
		   nMonth++;
		   
		   sDate = String.valueOf(new GregorianCalendar().get(Calendar.YEAR));    
		   if (nMonth < 10) { 
		     sDate = sDate + "-0";
		     sDate = sDate + nMonth;
		   }
		   else 
		     sDate = sDate + "-" + nMonth;    
		   if (nDay < 10) { 
		     sDate = sDate + "-0";
		     sDate = sDate + nDay;   
		   }
		   else { 
		     sDate = sDate + "-" + nDay;    
		   } 
		   return sDate; 
	}
	 
	 private String getTime() {
		   String sTime = new String();    
		   // HOUR_OF_DAY is the 24-hour field, so 9:07:03 in the morning prints as "09:07:03".
		   int nHour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
		   int nMin = new GregorianCalendar().get(Calendar.MINUTE); 
		   int nSec = new GregorianCalendar().get(Calendar.SECOND);    

		   if (nHour < 10)
			 sTime = "0" + nHour;
		   else sTime = String.valueOf(nHour);    
		   if (nMin < 10)
			   sTime = sTime + ":0" + nMin;
		   else sTime = sTime + ":" + nMin;    
		   if (nSec < 10)
			 sTime = sTime + ":0" + nSec;
		   else sTime = sTime + ":" + nSec;    
		   return sTime;
	}
}
