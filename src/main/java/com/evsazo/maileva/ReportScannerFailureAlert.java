/*
 * Sends one alert mail saying the report scanner is not running, using a lock file as the marker
 * that an alert has already gone out. sendAlertEmail mails only when createLockFile finds no lock
 * and creates one. The lock stays until MailevaReportScanner deletes it at startup or the send
 * fails. main runs it as a standalone program.
 */
package com.evsazo.maileva;

import com.selroto.mail.smtp.Mailer;
import com.selroto.mail.smtp.SMTPSession;
import com.evsazo.parms.ServerParms;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportScannerFailureAlert
{
	/**
	 * Set by createLockFile; sendAlertEmail needs it set before it can delete the lock after a
	 * failed send.
	 */
	private File reportScannerLock = null;
	
	public void sendAlertEmail()
	{
		// Create file. If already exists, return false
		boolean isMailToSend = createLockFile();
		
		if (isMailToSend)
		{
			String smtpServer;
			
	        // Configuration differs between test and production servers
			if (System.getProperty("os.name").indexOf("Windows") != -1)
				smtpServer = ServerParms.SMTP_SERVER_TEST;
			else
				smtpServer = ServerParms.SMTP_SERVER_PROD;
			
			try
			{
				SMTPSession smtpSession = new SMTPSession(smtpServer, "sender.example");
				smtpSession.connect();
				
				Mailer mailer = new Mailer(smtpSession, "contact@sender.example", "ReportScanner Monitor", "ReportScannerFailure");
				
				// Create mail body
				DateFormat df = new SimpleDateFormat("hh:mm:ss - dd/MM/yyyy");
				Date date = new Date(System.currentTimeMillis());
				String body = "ReportScanner is not running at "+df.format(date);
				mailer.addBody(body);
				
				// Send mail
				mailer.setMessage("contact@sender.example");
				mailer.sendMessage();
				smtpSession.disconnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// The alert is not sent: without the lock the next run tries again.
				reportScannerLock.delete();
			}
		}
	}

	/**
	 * Returns false when the lock already exists, so no second alert is sent. Otherwise it writes
	 * the failure time into a new lock and returns true, even if the write threw.
	 */
	private boolean createLockFile()
	{
        if (System.getProperty("os.name").indexOf("Windows")!=-1)
        	reportScannerLock = new File("C:\\temp\\ReportScanner.lock");
        else
        	reportScannerLock = new File("/home/admin/bin/ReportScanner.lock");
        if (reportScannerLock.exists())
        	return false;
        else
        {
			try
			{
		        // create file using String
		        OutputStream out = new FileOutputStream(reportScannerLock);
		        BufferedOutputStream bout = new BufferedOutputStream(out);
				DateFormat df = new SimpleDateFormat("hh:mm:ss - dd/MM/yyyy");
				Date date = new Date(System.currentTimeMillis());
				String sLine = "ReportScanner fails at : "+df.format(date);
				bout.write(sLine.getBytes());
				bout.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
    		return true;
        }
	}
	
	/**
	 * Standalone mode function, dedicated to send alert mail
	 */
	public static void main(String[] args)
	{
		ReportScannerFailureAlert rsfa = new ReportScannerFailureAlert();
		rsfa.sendAlertEmail();
	}
	
}
