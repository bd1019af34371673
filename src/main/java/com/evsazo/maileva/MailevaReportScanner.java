/*
 * Polls an FTP server for delivery reports from the print service, saves them in the local report
 * directory, then applies each report to its job row in the database. scanLoop connects a new FTP
 * client each round and calls scan. scan downloads and deletes the remote files through
 * getFtpFiles, then treats the local "_1.txt" files before the "_2.txt" files. Each report goes
 * through treatReport inside one SQL transaction on the shared connection, so its job update,
 * refund and error record commit or roll back together. Most failures are written to the log file
 * in the report directory and end the process with exit code -1.
 */
package com.evsazo.maileva;

import com.selroto.sql.util.ConnectionLoader;
import com.selroto.utilx.Debug;
import com.evsazo.commons.util.BasicFileFilter;
import com.evsazo.commons.util.FileUtil;
import com.evsazo.commons.util.SystemLogger;
import com.evsazo.database.Job;
import com.evsazo.database.JobErrorDetail;
import com.evsazo.database.util.BillUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class MailevaReportScanner
{
    private static final String OK = "OK";
    private static final String BAD = "BAD";
    private static final String YES = "YES";
    private static final String DATE_OK = "DATE_OK";
    private static final String NAC = "NAC";
    private static final String AC = "AC";
    private static final String NAC_ERROR = "NAC_ERROR";
    private static final String TYPE_SUIVI = "TYPE_SUIVI";
    private static final String CLIENT_RFR = "CLIENT_RFR";
    private static final String VALID = "VALID";
    private static final String VALID_ERROR = "VALID_ERROR";
    private static final String RFR = "RFR";
    
    /**
     * Line separator of the running platform, used to lay out log entries and the error text
     * stored for a job.
     */
    public static String CR_LF = System.getProperty("line.separator");
    private Connection connection;
    private SystemLogger systemLogger = null;
    /**
     * Replaced by a new client at the start of each scanLoop round and used by scan and its
     * helpers during that round.
     */
    private SelroToFtpClient ftpClient = null;
    /**
     * Pause between polling rounds in milliseconds; the single optional command-line argument
     * overrides the default of 2000.
     */
    private static int sleepDuration = 2000;
    
    
    public static void main(String[] args) throws Exception
    {
        if (args.length==1)
        	sleepDuration = Integer.parseInt(args[0]);
        
        File connectionBroker = null;
        File reportScannerLock = null;
        // Any OS name containing "Windows" picks the Windows paths, and every other platform uses
        // the Unix paths; ReportScannerFailureAlert checks the same lock paths.
        if (System.getProperty("os.name").indexOf("Windows")!=-1)
        {
        	reportScannerLock = new File("C:\\temp\\ReportScanner.lock");
        	connectionBroker = new File("C:\\Tomcat 5.0\\webapps\\simplify_post\\WEB-INF\\conf\\connectionbroker.ini");
        }
        else
        {
        	reportScannerLock = new File("/home/admin/bin/ReportScanner.lock");
        	connectionBroker = new File("/usr/local/tomcat5/webapps-www.postapp.example/simplify_post/WEB-INF/conf/connectionbroker.ini");
        }
        // Removing the lock at startup lets ReportScannerFailureAlert send a new alert at the next
        // failure, since it mails only when no lock file exists.
        if (reportScannerLock.exists())
        	reportScannerLock.delete();
        // Open DB Connection
    	ConnectionLoader connectionLoader = new ConnectionLoader(connectionBroker);
        Connection connection = connectionLoader.getConnection();
        // Call MailevaReportScanner business stuff
    	MailevaReportScanner mailevaReportScanner = new MailevaReportScanner(connection);
    	mailevaReportScanner.scanLoop();
    }
    
    
    public MailevaReportScanner(Connection connection)
    {
    	this.connection = connection;
    	String log = MailevaParms.getReportDir() + "MailevaReportScanner.txt";
    	systemLogger = new SystemLogger(new File(log), false);
    }
    
    /**
     * The loop has no exit of its own, so the process stops only through the System.exit calls in
     * scan and logFtpErrorAndExit.
     */
    public void scanLoop()
    {
    	systemLogger.write(new Date()+" Starting scan...");
    	while (true)
    	{
	    	ftpClient = new SelroToFtpClient(MailevaParms.FTP_HOST, MailevaParms.FTP_PORT, MailevaParms.FTP_LOGIN, MailevaParms.FTP_PASSWORD);
	    	boolean isOk = ftpClient.connect();
	    	// A failed connect is logged and the round is skipped; the loop sleeps and retries
	    	// with a new client, so an unreachable FTP server does not end the process.
	    	if (isOk)
	    	{
	    		scan();
	    	}
	    	else
	    	{
	    		String errorCode = ftpClient.getErrorCode();
	    		Exception exception = ftpClient.getException();
	    		systemLogger.write(CR_LF);
	    		systemLogger.write(errorCode+CR_LF+exception);
	    		System.out.println(errorCode+CR_LF+exception);
	    	}
	    	try
	    	{
				Thread.sleep(sleepDuration);
			}
	    	catch (InterruptedException e)
	    	{
				e.printStackTrace();
			}
    	}
    }
    
    /**
     * Remote files are downloaded before the local ones are treated, and type 1 reports are
     * treated before type 2. Any exception, including a failed report transaction, is logged with
     * its stack trace and ends the process, which leaves the untreated report file on disk for the
     * next start.
     */
    private void scan()
    {
    	try
    	{
    		getFtpFiles();
    		treatReportsType(1);
    		treatReportsType(2);
    	}
    	catch (Exception e)
    	{
    		String stackTrace = Debug.GetStackTrace(e);
    		systemLogger.write(CR_LF);
    		systemLogger.write(stackTrace);
    		System.out.println(stackTrace);
    		System.exit(-1);
    	}
    }
 
    /**
     * A failure to change directory or to list files ends the process, while a failed download
     * ends only this round. Each remote file is deleted right after it is saved, so from then on
     * the local file is the only copy.
     */
    private void getFtpFiles()
    {
    	boolean isOk = ftpClient.changeWorkingDirectory(MailevaParms.getFtpReportDirectory());
    	if (! isOk)
    	{
    		logFtpErrorAndExit();
    	}
    	List<String> ftpFiles = ftpClient.listFiles();
    	if (!ftpClient.isOperationOk())
    	{
    		logFtpErrorAndExit();
    	}
    	for (int i=0; i<ftpFiles.size(); i++)
    	{
    		String ftpFile = ftpFiles.get(i);
			File file = new File(MailevaParms.getReportDir()+File.separator+ftpFile);
			
			try
			{
				Thread.sleep(100);  // short pause between FTP accesses
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
    		isOk = ftpClient.retrieveFile(ftpFile, file);
    		if (! isOk)
    		{
        		String errorCode = ftpClient.getErrorCode();
        		Exception exception = ftpClient.getException();
        		systemLogger.write("IMPOSSIBLE TO READ FILE ON FTP SERVER: "+ftpFile+CR_LF+errorCode+CR_LF+exception);
        		systemLogger.write("RESTARTING AT: scanLoop()");
        		ftpClient.disconnect();
        		// Back to scanLoop, whose next round reconnects and tries this file again; the copy
        		// the failed download left is dropped so that this round does not treat it.
        		file.delete();
        		return;
    		}
    		
    		try
    		{
        		// A false result from deleteFile ends the process, while an exception from it is
        		// only logged as a warning, and the loop goes on with the next file.
        		isOk = ftpClient.deleteFile(ftpFile);
        		if (!isOk)
        		{
        			logFtpErrorAndExit();
        		}
    		}
    		catch (Exception e)
    		{
    			systemLogger.write(new Date()+" WARNING! IMPOSSIBLE TO DELETE FILE ON FTP: "+ftpFile);
    			systemLogger.write(new Date()+e.toString());
    		}
    	}
    	// Reached only when every file was downloaded; the early return above disconnects on its
    	// own path.
    	isOk = ftpClient.disconnect();
    	if (!isOk)
    	{
			systemLogger.write(new Date()+" WARNING! IMPOSSIBLE DISCONNECT.");
    	}
    }
    
    /**
     * Handles FTP failures that cannot be retried within the round: it disconnects, writes the
     * client's error code and exception to the log file and the console, then exits with -1, so it
     * never returns.
     */
    private void logFtpErrorAndExit()
    {
		String errorCode = ftpClient.getErrorCode();
		Exception exception = ftpClient.getException();
		ftpClient.disconnect();
		systemLogger.write(errorCode+CR_LF+exception);
		System.out.println(errorCode+CR_LF+exception);
		System.exit(-1);
    }
    
    /**
     * Type 1 treats files ending in "_1.txt" through the work copy report_1.tmp, and type 2 uses
     * "_2.txt" and report_2.tmp. Each file is copied over the same temp file, treated, and only
     * then deleted, so a treatment that throws stops before the delete and the original stays for
     * a later run.
     */
    private void treatReportsType(int reportType) throws Exception
    {
    	if (reportType!=1 && reportType!=2)
    		throw new IllegalArgumentException("Report Type must be 1 or 2 only!");
    	String extension = null;
    	if (reportType==1)
    		extension = "_1.txt";
       	else
    		extension = "_2.txt";
    	BasicFileFilter basicFileFilter = new BasicFileFilter(extension);
    	String reportDir = MailevaParms.getReportDir()+File.separator;
    	File[] fileArray = new File(reportDir).listFiles(basicFileFilter);
    	List<File> files = Arrays.asList(fileArray);
    	
    	String reportTemp = null;
    	if (reportType==1)
    		reportTemp = "report_1.tmp";
    	else
    		reportTemp = "report_2.tmp";
    	File temp = new File(reportDir+reportTemp);
    	for (int i=0; i<files.size(); i++)
    	{
    		File file = files.get(i);
    		// copy file in order to treat copy on scanner loop ahead
    		FileUtils.copyFile(file, temp);
    		// treat reports
    		treatReportInSqlTransaction(temp);
    		// delete original file
    		FileUtils.forceDelete(file);
    	}
    }

    /**
     * Turns off auto-commit so every statement issued by treatReport joins one transaction; on any
     * exception it rolls back and rethrows, and the finally block restores auto-commit whether the
     * report succeeded or not.
     */
    private void treatReportInSqlTransaction(File file) throws IOException, Exception
    {
		connection.setAutoCommit(false);
		try
		{
			treatReport(file);
			connection.commit();
		}
		catch (Exception e)
		{
			System.out.println(Debug.GetStackTrace(e));
			connection.rollback();
			throw e;
		}
		finally
		{
			connection.setAutoCommit(true);
		}
    }
    
    /**
     * Reads the report as a Java properties file and picks a branch from TYPE_SUIVI. A report that
     * cannot be tied to a job returns normally after logging, so the transaction has nothing to
     * undo and the caller still deletes the file.
     */
    private void treatReport(File file) throws SQLException, IOException
    {
		// Extract fields from file
		Properties fileProperties = new Properties();
		FileInputStream in = new FileInputStream(file);
		fileProperties.load(in);
		in.close();
		String typeSuivi = fileProperties.getProperty(TYPE_SUIVI);
		String mailevaRfr = fileProperties.getProperty(RFR);
		String clientRfr = fileProperties.getProperty(CLIENT_RFR);
		
		// Extract Job Id from CLIENT_RFR
		String idJobStr = null;
		int idJob = -1;
		if (typeSuivi==null)
		{
			systemLogger.write(CR_LF);
			systemLogger.write("ERROR IN MAILEVA FILE: TYPE_SUIVI is null!"+CR_LF);
			systemLogger.write(getMailevaFileContent(file)+CR_LF);
			return;
		}
		try
		{
			// CLIENT_RFR holds the prefix "simplify_post_" followed by the job id, so
			// "simplify_post_123" gives 123. A missing CLIENT_RFR, a shorter value or a
			// non-numeric tail throws here and is logged through the catch below.
			idJobStr = clientRfr.substring("simplify_post_".length());
			idJob = Integer.parseInt(idJobStr);
		}
		catch (Exception e)
		{
			systemLogger.write(CR_LF);
			systemLogger.write("ERROR IN MAILEVA FILE: Impossible to extract Job Id from CLIENT_RFR : "+CR_LF+e);
			systemLogger.write(getMailevaFileContent(file)+CR_LF);
			return;
		}
		
		// Read Job from DB
		Job job = new Job();
		job.setIdJob(idJob);
		job.read(connection);
		
		// The NAC test is needed because "NAC" itself contains "AC": a value of "NAC" fails this
		// branch and falls to the next one, while "AC" sets status 1 and records the
		// acknowledgement time and the provider's reference.
		if (typeSuivi.contains(AC) && ! typeSuivi.contains(NAC))
		{
			// Job accepted for print on Maileva server
			
			job.setJobStatus(1);
			job.setAckMailevaDate(new Timestamp(new Date().getTime()));
			job.setMailevaRfr(mailevaRfr);
			job.update(connection);
			
		}
		else if (typeSuivi.contains(NAC))
		{
			// Job not accepted for print
			
			String mailevaErrorMessage = fileProperties.getProperty(NAC_ERROR);
			// update job
			job.setJobStatus(4);
			job.setAckMailevaDate(new Timestamp(new Date().getTime()));
			job.setMailevaRfr(mailevaRfr);
			job.update(connection);
			// refund customer
			String errorMessage = "Job refusé par Maileva à la Prise en Compte. ";
			// The provider's error text is added only when it is present and non-empty, while the
			// report content block is always appended.
			if (mailevaErrorMessage!=null && mailevaErrorMessage.length()>0)
			{
				errorMessage += CR_LF;
				errorMessage += CR_LF;
				errorMessage += mailevaErrorMessage;
			}
			errorMessage += getMailevaFileContent(file);
			// The job row is updated, the customer refunded and any earlier error detail for this
			// job replaced by the new message, all inside the caller's transaction.
			BillUtil.refundJob(connection, idJob);
			// log error
			JobErrorDetail jobErrorDetail = new JobErrorDetail();
			jobErrorDetail.setIdJob(idJob);
			jobErrorDetail.delete(connection);
			jobErrorDetail.setErrorMessage(errorMessage);
			jobErrorDetail.add(connection);
		}
		else if (typeSuivi.contains(OK))
		{
			// Job has been printed and sent by Maileva
			
			// extract fields from file
			String dateOk = fileProperties.getProperty(DATE_OK);
			String valid = fileProperties.getProperty(VALID);
			String validError = fileProperties.getProperty(VALID_ERROR);
			
			// Success needs VALID to contain "YES" and not "BAD"; a missing VALID counts as a
			// failure and takes the refund path.
			if (valid!=null && valid.contains(YES) && !valid.contains(BAD))
			{
				job.setJobStatus(2);
				job.setMailevaRfr(mailevaRfr);
				if (dateOk!=null && dateOk.length()>0)
				{
					try
					{
						// HH is the 0-23 hour field, so "05/03/2024 12:30" is half past noon; an
						// unparsable date falls back to now.
						DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH':'mm");
						Date date = dateFormat.parse(dateOk);
						job.setMailedDate(new Timestamp(date.getTime()));
					}
					catch (Exception e)
					{
						systemLogger.write(CR_LF);
						systemLogger.write(Debug.GetStackTrace(e)+CR_LF);
						// on error, set date to  "Now"
						job.setMailedDate(new Timestamp(new Date().getTime()));
					}
				}
				else
				{
					// no date given, set date to  "Now"
					job.setMailedDate(new Timestamp(new Date().getTime()));
				}
				job.update(connection);
			}
			else
			{
				job.setJobStatus(4);
				job.setMailevaRfr(mailevaRfr);
				job.setAckMailevaDate(new Timestamp(new Date().getTime()));
				job.update(connection);
			// refund customer
			String errorMessage = "Job refusé par Maileva à la Réalisation. ";
			errorMessage += CR_LF;
			errorMessage += CR_LF;
			// The VALID_ERROR text is added only when DATE_OK is non-empty as well.
			if (dateOk!=null && dateOk.length()>0 && validError!=null)
				errorMessage += validError;
			errorMessage += getMailevaFileContent(file);
				BillUtil.refundJob(connection, idJob);
				// log error
				JobErrorDetail jobErrorDetail = new JobErrorDetail();
				jobErrorDetail.setIdJob(idJob);
				jobErrorDetail.delete(connection);
				jobErrorDetail.setErrorMessage(errorMessage);
				jobErrorDetail.add(connection);
			}
		}
		else
		{
			systemLogger.write(CR_LF);
			systemLogger.write("ERROR IN MAILEVA FILE: Incorrect value for TYPE_SUIVI: "+CR_LF);
			systemLogger.write(getMailevaFileContent(file)+CR_LF);
			return;
		}
    }
    
    /**
     * Builds the block appended to log entries and stored error messages: a header with the file
     * name, then the file text between BEGIN and END markers. If reading fails, the exception text
     * takes the place of the content, so the message is still built.
     */
    private String getMailevaFileContent(File file)
    {
    	String fileContent = "";
    	fileContent += CR_LF;
    	fileContent += CR_LF;
    	fileContent += "Contenu du fichier Maileva : "+file.getName();
    	fileContent += CR_LF;
    	fileContent += CR_LF;
    	fileContent += "*** FILE BEGIN ***";
    	fileContent += CR_LF;
    	try
    	{
    		fileContent += new FileUtil().getTextContent(file);
    	}
    	catch (Exception e)
    	{
    		fileContent += e.toString();
    	}
    	fileContent += CR_LF;
    	fileContent += "*** FILE   END ***";
    	fileContent += CR_LF;
    	return fileContent;
    }

}
