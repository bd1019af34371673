package com.evsazo.client.api;

import com.selroto.sql.http.ConnectionHttp;
import com.selroto.sql.util.TimestampConverter;
import com.selroto.utilx.StringMgr;
import com.selroto.utilx.http.ErrorManager;
import com.selroto.utilx.http.HttpProxyParameters;
import com.selroto.utilx.http.Registry;
import com.selroto.utilx.http.caller.api.ServerCaller;
import com.evsazo.client.parms.ClientParms;
import com.evsazo.client.util.DesktopWrapper;
import com.evsazo.client.util.FileCreationUtil;
import com.evsazo.client.util.MsWordManager;
import com.evsazo.client.util.PrinterManager;
import com.evsazo.client.util.UserPreferencesManager;
import com.evsazo.commons.util.PdfTextExtractor;
import com.evsazo.database.Job;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Facade over the print, sign, post and job-query operations. Every public method first resets the
 * error state, so getErrorCode, getStackTrace and isOperationOk always describe only the most
 * recent call; read them before calling anything else.
 */
public class EvsaZoApi {

	// Return Codes
	//
	public static final int RC_OK = 1;
	/**
	 * RC_ERROR is 0, so methods that return a count or a job id (formatPdf, postPdfFile) use 0 to
	 * mean failure; a real result of 0 cannot be told apart from an error except through
	 * isOperationOk.
	 */
	public static final int RC_ERROR = 0;
	
	// Error codes
	//
	public static final String PDF_WRITER_NOT_DEFAULT_PRINTER = "PDF_WRITER_NOT_DEFAULT_PRINTER";
	public static final String IO_EXCEPTION = "IO_EXCEPTION";
	public static final String UNKNOWN_EXCEPTION = "UNKNOWN_EXCEPTION";
	public static final String JOB_DOES_NOT_EXISTS = "JOB_DOES_NOT_EXISTS";
	
	private ErrorManager errorMgr = new ErrorManager();
	
	private HttpProxyParameters httpProxyParameters;
	
	
	// Job status filtering
	//
	public static final String STATUS_ALL                 = "STATUS_ALL";

 
	public static final String STATUS_WAITING_FOR_PROCESS = "STATUS_WAITING_FOR_PROCESS";
	public static final String STATUS_IN_PROCESS          = "STATUS_IN_PROCESS";

	public static final String STATUS_POSTED              = "STATUS_POSTED";
	public static final String STATUS_ARCHIVED            = "STATUS_ARCHIVED";

	public static final String STATUS_REFUSED             = "STATUS_REFUSED";
	
	/**
	 * The largest limit getJobsInfo accepts, and the limit it uses when given 0.
	 */
	public static final int MAX_ALLOWED_LIMIT = 1000;
	

	
	/**
	 * Set the value of the proxy to connect to the Simplify Post server
	 * @param proxyAddress
	 * @param proxyPort
	 * @param username
	 * @param password
	 */
	public void setHttpProxy(String proxyAddress, int proxyPort, String username, String password)
	{
		errorMgr.setOperationOk();

		httpProxyParameters = new HttpProxyParameters();
		httpProxyParameters.setHttpProxyAddress(proxyAddress);
		httpProxyParameters.setHttpProxyPort(proxyPort);
		httpProxyParameters.setHttpProxyUsername(username);
		httpProxyParameters.setHttpProxyPassword(password);
	}
	
	/**
	 * Log in Simplify Post server
	 * @param login
	 * @param password
	 * @return RC_OK or RC_ERROR
	 */
	public int login(String login, String password)
	{
		errorMgr.setOperationOk();

		String response = null;

		try
		{
			if (login == null)
			{
				String errorCode = "INVALID_LOGIN_OR_PASSWORD";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			if (password == null)
			{
				String errorCode = "INVALID_LOGIN_OR_PASSWORD";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}


			ServerCaller serverCaller = new ServerCaller();
			response = serverCaller.httpsLogin(ClientParms.getUrlHost(), login, password, this.httpProxyParameters);
			if (response.equals("OK"))
				return RC_OK;
			else
			{	
				errorMgr.setErrorCode(serverCaller.getErrorCode(), serverCaller.getException());
				return RC_ERROR;
			}

		}
		catch(Exception e)
		{
			String errorCode = "SERVER_ON_ERROR";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
	}
	
	/**
	 * 
	 * Log out from Simplify Post server
	 * 
	 */
	public void logoff()
	{
		errorMgr.setOperationOk();

		ServerCaller serverCaller = new ServerCaller();
		serverCaller.httpsLogoff();
		
	}

	/**
	 * 
	 * Format the PDF and return the number of pages in this PDF.
	 * 
	 * @param filename Storage place of the document to format
	 * @return the number of pages of the created PDF, or RC_ERROR
	 */
	public int formatPdf(String filename)
	{
		errorMgr.setOperationOk();

		
		try
		{
			if (filename == null)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			File file = new File(filename);
			
			if (!file.exists())
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			// Only non-PDF documents are accepted here, because the PDF is produced by printing
			// the source document; a file already ending in .pdf is rejected.
			if (filename.toLowerCase().endsWith(".pdf"))
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			
			
			// The copy goes to the temp directory under the same base name, so two sources with
			// the same name in different folders overwrite each other's temp copy, and the printed
			// PDF name derives from that base name.
			String filenameTemp = System.getProperty("java.io.tmpdir") + File.separator + file.getName();
			
			File fileTemp = new File(filenameTemp);
			
			FileUtils.copyFile(file, fileTemp);
						
			// The temp copy is removed only when the JVM exits, not when this call returns,
			// because the print job may still be reading it.
			fileTemp.deleteOnExit();
			 
			
			MsWordManager msWordManager = new MsWordManager();
			// The check runs on the original file, but the temp copy is what gets printed.
			if (msWordManager.isMsWordSilentelyPrintable(file))
			{
				msWordManager.printSilent(fileTemp);
			}
			else 
			{
				// The default printer must be Simplify Post
				//
				PrinterManager printerManager = new PrinterManager();
				// The fallback path prints through the desktop default printer, so the PDF only
				// lands in the depot directory when that printer is the PDF writer.
				if (!printerManager.isDefaultPrinterEvsaZo())
				{
					String errorCode = "PDF_WRITER_NOT_DEFAULT_PRINTER";
					errorMgr.setErrorCode(errorCode, null);
					return RC_ERROR;
				}
				
				DesktopWrapper.print(fileTemp);
				
			}
			
			
			
			// At this point we have printed the file
			// We have to search for the nbPages of the .PDF file created in depot directory
			//
			Registry registry = new Registry();
			// The writer's output directory is read from the current user's registry key; the
			// expected PDF is looked up there, not next to the source file.
			String outputDir = registry.getCurrentUserKeyValue("Software\\Simplify Post PDF Writer", "OutputFile");
			
			// Get the newly created pdf file
			//
			File filePdf = new File(StringUtils.substringBeforeLast(filename, ".") + ".pdf");
			String pdfInDepotDirStr = outputDir + File.separator + filePdf.getName();
			File pdfInDepotDir = new File(pdfInDepotDirStr);
			// Blocks until the printer has finished writing the PDF; reading pages earlier would
			// see a partial file.
			FileCreationUtil.waitForCreationEnd(pdfInDepotDir);


			// Count the number of pages in this PDF
			//
			
			PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(pdfInDepotDir, 0);
			int nbPages = pdfTextExtractor.getPagesNumber();
			// A page count of 0 would be returned as 0, which equals RC_ERROR.
			return nbPages;
  
		} 
		catch (IOException  e)
		{
			String errorCode = "IO_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		} 
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}

	}

	/**
	 * 
	 * Extract the address in a PDF file
	 *
	 * @param filename
	 * @param minimumLineToStart
	 * @return the address block, or null on error
	 */
	public String extractAddressBlockFromPdfFile(String filename, int minimumLineToStart)
	{
		errorMgr.setOperationOk();

		try
		{
			if (filename == null)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return null;
			}

			// A name without directory is relative to the depot directory
			//
			if (!filename.contains(File.separator))
			{
				String depotDir = UserPreferencesManager.getDepotDir();
				filename = depotDir + File.separator + filename;
			}

			
			File file = new File(filename);
			
			
			if (!file.exists())
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return null;
			}
			
			if (!filename.toLowerCase().endsWith(".pdf"))
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return null;
			}
			
			
			PdfTextExtractor pdfTextExtractor = new PdfTextExtractor(file, minimumLineToStart);
			String addressBloc = pdfTextExtractor.getRecipientAddressBlock();
			
			// A missing address block is returned as an empty string, so null from this method
			// always means an error.
			if (addressBloc == null)
				addressBloc = "";
			
			// Curly and back quotes are turned into plain apostrophes so the address holds one
			// quote character.
			addressBloc = StringMgr.ReplaceAll(addressBloc, "’", "'");
			addressBloc = StringMgr.ReplaceAll(addressBloc, "`", "'");
			
			
			
			return addressBloc;

			
		} catch (IOException e)
		{
			
			String errorCode = "IO_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return null;

		} catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return null;
		}
		
	}

	/**
	 * 
	 * sign the input file with the CPS signature stored in the smart card
 
	 * @param filename : PDF file to be signed
	 * @param code     : Smart card pin to validate the signature
	 * @return	       RC_OK or RC_ERROR
	 */
	public int signFileWithCps(String filename, String code)
	{
		errorMgr.setOperationOk();

		try
		{
			if (filename == null)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			if (!filename.contains(File.separator))
			{
				String depotDir = UserPreferencesManager.getDepotDir();
				filename = depotDir + File.separator + filename;
			}

			File file = new File(filename);
			if (!file.exists())
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			CpsFileSignerApi cpsFileSignerApi = new CpsFileSignerApi(file, code);
			if (cpsFileSignerApi.isSignatureOk())
			{
				return RC_OK;
			}

			String errorCode = cpsFileSignerApi.getErrorCode();
			Exception e      = cpsFileSignerApi.getException();

			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
			
		}
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
	}

	/**
	 * Post the new PDF file to Simplify Post paper mail manager
	 * 
	 * @param isSigned                            If the file has been signed before
	 * @param printColor                          Printing in color ?
	 * @param postage                             The postage type
	 * @param envelope                            The envelope type
	 * @param printType                           The printing sides type
	 * @param printSender                         Print the sender below the recipient address
	 * @param addressBlock                        The recipient address bloc
	 * @param filename                            PDF file to be posted
	 * @return the job id, or RC_ERROR
	 */
	public int postPdfFile(boolean isSigned, String printColor, String postage, String envelope, String printType,
						   boolean printSender, String addressBlock, String filename)
	{
		errorMgr.setOperationOk();

		try
		{
			if (filename == null)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			if (!filename.contains(File.separator))
			{
				String depotDir = UserPreferencesManager.getDepotDir();
				filename = depotDir + File.separator + filename;
			}

			File pdfFile = new File(filename);
			if (!pdfFile.exists())
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			FileSenderToPrintApi fileSenderToPrintApi = new FileSenderToPrintApi(
					isSigned, printColor, postage, envelope, printType, printSender, addressBlock, pdfFile);
			
			// The poster reports success by leaving its error code null; only then is the job id
			// meaningful.
			if (fileSenderToPrintApi.getErrorCode() == null)
			{
				return fileSenderToPrintApi.getJobId();
			}

			String errorCode = fileSenderToPrintApi.getErrorCode();
			Exception e = fileSenderToPrintApi.getException();
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
			
		}
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
	}

	/**
	 * Get the Job detail characteristics of the Job
	 * 
	 * @param jobId    : jobId to get details
	 * @param filename : file to write the results into
	 * @return RC_OK or RC_ERROR
	 */
	public int getJobDetail(int jobId, String filename)
	{
		errorMgr.setOperationOk();
		
		Connection connection = null;

		try
		{
			if (filename == null)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			if (!filename.contains(File.separator))
			{
				String depotDir = UserPreferencesManager.getDepotDir();
				filename = depotDir + File.separator + filename;
			}
			
			// control the filename is createable
			//
			File file = new File(filename);
			// Opening the target for writing proves the path is creatable before any server work;
			// the empty file is deleted right away, whether or not the open succeeded, so the real
			// writer creates it fresh.
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(filename);
				
			}
			catch (IOException e)
			{
				String errorCode = "INVALID_FILE_NAME";
				errorMgr.setErrorCode(errorCode, e);
				return RC_ERROR;
			}
			finally
			{
				IOUtils.closeQuietly(fos);
				file.delete();
			}
			
			try
			{
				connection = getConnection();
			}
			catch(SQLException e)
			{
				// Failure to build the connection means no prior login, so it is reported as a
				// login problem without an exception.
				String errorCode = "INVALID_LOGIN_OR_PASSWORD";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}

			JobsMonitorApi jobsMonitorApi = new JobsMonitorApi(connection);
			
			// A false result means the job id is unknown; the XML file has then not been written.
			boolean jobExists = jobsMonitorApi.storeJobDetailInXmlFile(jobId, file);
			if (!jobExists)
			{
				String errorCode = "JOB_DOES_NOT_EXISTS";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			return RC_OK;
			
		}
		catch(SQLException e)
		{
			// Assumes the connection is the HTTP one made by getConnection, which holds the
			// detailed error; any error code containing "HTTP_" is collapsed into one generic HTTP
			// error.
			ConnectionHttp connectionHttp = (ConnectionHttp) connection;

			String errorCode = connectionHttp.getErrorCode();

			if (errorCode.contains("HTTP_"))
				errorCode = "HTTP_CONNECTION_ERROR";

			Exception wrappedException = connectionHttp.getException();

			errorMgr.setErrorCode(errorCode, wrappedException);
			return RC_ERROR;
		}
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}

	}	
		
	
	/**
	 * 
	 * Gather information about every job that meets the criteria and store it in the XML filename
	 * 
	 * @param status        One of the STATUS_ALL, STATUS_POSTED, ...
	 * @param startDate     not before this date
	 * @param endDate       not after this date
	 * @param offset        Skip all jobs before this number
	 * @param limit         Max number of jobs returned
	 * @param pdfFilePattern
	 * @param filename      result is stored in the Xml file
	 * @return RC_ERROR or RC_OK
	 */
	public int getJobsInfo(String status, String startDate, String endDate, int offset, int limit, String pdfFilePattern, String filename)
	{

		// Null status is defaulted here, before the error state is reset; the later null check
		// cannot fire anymore and only handles the empty string.
		if (status == null)
			status = STATUS_ALL;
		
		
		errorMgr.setOperationOk();

		// A limit of 0 means "as many as allowed"; values above MAX_ALLOWED_LIMIT are refused, not
		// clamped. Negative values pass through unchanged.
		if (limit == 0)
			limit = MAX_ALLOWED_LIMIT;
		
		if (limit > MAX_ALLOWED_LIMIT)
		{
			String errorCode = "LIMIT_TOO_BIG";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
			
		if (status == null || status.equals(""))
			status = STATUS_ALL;
		
		// Status must be exactly one of the STATUS_ constants; the comparison is case-sensitive.
		if ( (!status.equals(STATUS_ALL)         ) &&
			 (!status.equals(STATUS_WAITING_FOR_PROCESS)) &&  
			 (!status.equals(STATUS_IN_PROCESS)  ) &&
			 (!status.equals(STATUS_POSTED)      ) &&
			 (!status.equals(STATUS_ARCHIVED)    ) &&
			 (!status.equals(STATUS_REFUSED)     ) )
		{
			String errorCode = "INVALID_STATUS";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
		
		TimestampConverter tsConverter = new TimestampConverter();
		// Missing dates default to today, so with no dates only today's jobs are selected.
		if (startDate == null || startDate.equals(""))
			startDate = tsConverter.GetDateReverse(new GregorianCalendar());
	
		if (endDate == null || endDate.equals(""))
			endDate = tsConverter.GetDateReverse(new GregorianCalendar());
		
		try
		{
			// Conversion is done only to validate the format; the original strings are what gets
			// passed on.
			tsConverter.ToTimestamp(startDate);
		}
		catch (Exception e)
		{
			String errorCode = "INVALID_START_DATE";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
		
		try
		{
			tsConverter.ToTimestamp(endDate);
		}
		catch (Exception e)
		{
			String errorCode = "INVALID_END_DATE";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
		
		
		// control the filename is createable
		//
		if (filename == null)
		{
			String errorCode = "INVALID_FILE_NAME";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
		
		// Unlike the job-detail call, this name is not placed in the depot directory; a plain name
		// is relative to the working directory.
		File file = new File(filename);
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(filename);
			
		}
		catch (IOException e)
		{
			String errorCode = "INVALID_FILE_NAME";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
		finally
		{
			IOUtils.closeQuietly(fos);
			file.delete();
		}


		Connection connection = null;

		try
		{
			connection = getConnection();
		}
		catch(SQLException e)
		{
			String errorCode = "INVALID_LOGIN_OR_PASSWORD";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}
		
		JobsMonitorApi jobsMonitorApi = new JobsMonitorApi(connection);
		
		try
		{
			// offset and limit are passed on unchanged after the checks above; the call either
			// writes the file or throws.
			jobsMonitorApi.storeJobsInXmlFile(status, startDate, endDate, offset, limit, pdfFilePattern, file);

			return RC_OK;
		}
		catch(SQLException e)
		{
			ConnectionHttp connectionHttp = (ConnectionHttp) connection;

			String errorCode = connectionHttp.getErrorCode();

			if (errorCode.contains("HTTP_"))
				errorCode = "HTTP_CONNECTION_ERROR";

			Exception wrappedException = connectionHttp.getException();

			errorMgr.setErrorCode(errorCode, wrappedException);
			return RC_ERROR;
		}
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
	
	}	
	
	/**
	 * Download the PDF file that was previously sent
	 * @param jobId    : jobId to get details
	 * @param filename : file to write the PDF results into
	 * @return RC_OK or RC_ERROR
	 */
	public int downloadPdfFile(int jobId, String filename)
	{
		errorMgr.setOperationOk();

		if (filename == null)
		{
			String errorCode = "INVALID_FILE_NAME";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}

		// As with getJobsInfo, a plain file name here stays relative to the working directory.
		File f = new File(filename);
		FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(filename);
		}
		catch (IOException e)
		{
			String errorCode = "INVALID_FILE_NAME";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
		finally
		{
			IOUtils.closeQuietly(fos);
			f.delete();
		}


		Connection connection = null;

		try
		{
			connection = getConnection();
		}
		catch(SQLException e)
		{
			String errorCode = "INVALID_LOGIN_OR_PASSWORD";
			errorMgr.setErrorCode(errorCode, null);
			return RC_ERROR;
		}

		
		try
		{
			// Cannot be true, since null was already rejected above; kept as a guard before the
			// job lookup.
			if (filename == null)
				throw new IllegalArgumentException("filename can not be null!");
	
			Job job = new Job();
			job.setIdJob(jobId);
	
	
			if (!job.exists(connection))
			{
				String errorCode = "JOB_DOES_NOT_EXISTS";
				errorMgr.setErrorCode(errorCode, null);
				return RC_ERROR;
			}
			
			job.read(connection);
			// The server stores uploads as "<jobId>_<original name>", e.g. job 42 with
			// "letter.pdf" is fetched as "42_letter.pdf".
			String filenameOnHost = jobId + "_" + job.getFileName();
	
			ServerCaller serverCaller = new ServerCaller();
			System.out.println("filenameOnHost: " +  filenameOnHost);
			System.out.println("filename      : " +  filename);
			serverCaller.httpsDownloadFile(filenameOnHost, new File(filename));
			
			if (serverCaller.isOperationOk())
			{
				return RC_OK;
			}
			else
			{
				String errorCode = serverCaller.getErrorCode();
				Exception e      = serverCaller.getException();
				errorMgr.setErrorCode(errorCode, e);
				return RC_ERROR;
			}
		}
		catch(SQLException e)
		{
			ConnectionHttp connectionHttp = (ConnectionHttp) connection;

			String errorCode = connectionHttp.getErrorCode();

			if (errorCode.contains("HTTP_"))
				errorCode = "HTTP_CONNECTION_ERROR";

			Exception wrappedException = connectionHttp.getException();

			errorMgr.setErrorCode(errorCode, wrappedException);
			return RC_ERROR;
		}
		catch(Exception e)
		{
			String errorCode = "UNKNOWN_EXCEPTION";
			errorMgr.setErrorCode(errorCode, e);
			return RC_ERROR;
		}
	}
	
	
	
	/**
	 * Builds an HTTP-backed JDBC connection from the session kept by ServerCaller; throws
	 * SQLException when no login has been done, so login must succeed first.
	 */
	private Connection getConnection() throws SQLException
	{
		String host = ClientParms.getUrlHost();
		
		String login = ServerCaller.getLogin();
        String authenticationToken = ServerCaller.getAuthenticationToken();
        
        if ( (login == null) || (authenticationToken == null) )
        {
        	throw new SQLException("No Login done on Host: " + host);
        }
        
		// The proxy settings are read at connection time, so setHttpProxy must be called before
		// login and queries to take effect.
		return new ConnectionHttp(host, "/do/SqlHttpServer", login, authenticationToken, this.httpProxyParameters);
	}
	
	/**
	 * The error code of the last operation
	 * @return the error code
	 */
	public String getErrorCode()
	{
		return errorMgr.getErrorCode();
	}

	
	/**
	 * The Stack trace of the last exception (if there is one)
	 * @return the stack trace
	 */
	public String getStackTrace()
	{
		return errorMgr.getStackTrace();
	}
	
	
	/**
	 * Check if the last operation was OK or not
	 * @return true if the last operation was OK
	 */
	public boolean isOperationOk() { return errorMgr.isOperationOk(); }
	
	
}
