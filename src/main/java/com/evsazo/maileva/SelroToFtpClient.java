package com.evsazo.maileva;

import com.selroto.utilx.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * FTP class.
 */

public class SelroToFtpClient {

	/**
	 * These strings are the values returned by getErrorCode. Each one names the operation step
	 * that failed.
	 */
	private static final String SEND_FILE_COMMAND_FAILED = "SEND_FILE_COMMAND_FAILED";

	private static final String CREATE_DIRECTORY_ERROR = "CREATE_DIRECTORY_ERROR";

	private static final String CHANGE_WORKING_DIRECTORY_FAILURE = "CHANGE_WORKING_DIRECTORY_FAILURE";

	private static final String RENAME_FILE_ERROR = "RENAME_FILE_ERROR";

	private static final String NOT_CONNECTED_ERROR = "NOT_CONNECTED_ERROR";

	private static final String DISCONNECT_ERROR = "DISCONNECT_ERROR";

	private static final String SET_FILE_TYPE_ERROR = "SET_FILE_TYPE_ERROR";

	private static final String NEGATIVE_REPLY_ERROR = "NEGATIVE_REPLY_ERROR";

	private static final String LOGIN_INVALID = "LOGIN_INVALID";

	private static final String LOGIN_FAILED = "LOGIN_FAILED";

	private static final String CONNECTION_FAILED = "CONNECTION_FAILED";

	private static final String INPUT_FILE_NOT_FOUND = "INPUT_FILE_NOT_FOUND";

	private static final String RECV_FILE_COMMAND_FAILED = "RECV_FILE_COMMAND_FAILED";

	private static final String IMPOSSIBLE_TO_CREATE_OUTPUT_FILE = "IMPOSSIBLE_TO_CREATE_OUTPUT_FILE";

	private static final String IMPOSSIBLE_TO_DELETE_REMOTE_FILE = "IMPOSSIBLE_TO_DELETE_REMOTE_FILE";

	private static final String IMPOSSIBLE_TO_LIST_REMOTE_FILES = "IMPOSSIBLE_TO_LIST_REMOTE_FILES";

	private static final String EXEC_COMMAND_ERROR = "EXEC_COMMAND_ERROR";

	private static final String COMPLETE_PENDING_COMMAND_FAILED = "COMPLETE_PENDING_COMMAND_FAILED";

	protected boolean DEBUG = Debug.isSet(this);

	/**
	 * This is the platform line separator, used to build multi-line exception messages.
	 */
	public static String CR_LF = System.getProperty("line.separator");

	//
	// parameters
	//
	private String server_name;
	private String login;
	private String password;
	private int port;
	private int file_type = FTP.BINARY_FILE_TYPE;

	//
	// internals
	//
	private FTPSClient ftpsClient;
	private boolean operationOk;
	private String errorCode;
	/**
	 * This holds the cause of the last failure, or null when the last call succeeded or failed
	 * without an exception.
	 */
	private Exception exception;

	//
	// error report
	//

	/**
	 * Get operation status.
	 *
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean isOperationOk() {
		return operationOk;
	}

	/**
	 * Get error code.
	 *
	 * @return one of the published eror code.
	 */
	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * Get exception. It may be <code>null</code>.
	 *
	 * @return when an operation fail, returns the exception (can be <code>null</code>)
	 */
	public Exception getException() {
		return exception;
	}

	/**
	 * Set operation status and exception on successful operation.
	 */
	private void setOperationOk() {
		operationOk = true;
		exception = null;
	}

	/**
	 * Basic public constructor.
	 *
	 * @param server_name FTP server name.
	 * @param port        FTP server port.
	 * @param login       Login on the FTP server.
	 * @param password    Password associated to the login on the FTP server.
	 */
	public SelroToFtpClient(String server_name, int port, String login, String password) {
		// The false argument selects explicit FTPS: the connection opens in plain text and is
		// upgraded with AUTH TLS after connect, rather than starting TLS on the first byte
		// (implicit mode).
		ftpsClient = new FTPSClient(false);
		// The true argument hides the login arguments in the printed protocol trace, so the
		// credentials do not appear on standard output.
		if (DEBUG) {
			// login details are suppressed so the password is not printed
			ftpsClient.addProtocolCommandListener(
					new PrintCommandListener(new PrintWriter(System.out), true));
		}
		this.server_name = server_name;
		this.login = login;
		this.password = password;
		this.port = port;
	}

	public void setPassiveMode(){
		ftpsClient.enterLocalPassiveMode();
	}

	/**
	 * These are JVM-wide system properties, so they affect every socket the process opens, not
	 * only this client. Passing a null host removes only the host entry.
	 */
	private void setSocksProxy(String socksProxyHost, int socksProxyPort) {
		if (socksProxyHost != null) {
			// assume using socks proxy if socket host set
			System.getProperties().put("socksProxyHost",
					socksProxyHost);
			System.getProperties().put("socksProxyPort",
					socksProxyPort);
		} else {
			Properties systemProp = System.getProperties();
			systemProp.remove("socksProxyHost");
		}
	}

	/**
	 * Open a FTP connection to the server.
	 *
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean connect() {
		int reply;
		boolean loginOk;

		// Every public operation first clears the exception left by the previous call, so
		// getException only ever reports the most recent call.
		setOperationOk();

		//
		// open FTP connection
		//
		try {
			ftpsClient.connect(server_name, port);				
			debug("ftpsClient.getAuthValue(): "
					+ ftpsClient.getAuthValue());
		} catch (Exception e) {
			silentDisconnect();
			operationOk = false;
			errorCode = CONNECTION_FAILED;
			exception = e;
			return false;
		}
		// Turning verification off allows the passive data connection to come from a different IP
		// address than the control connection, as happens behind NAT or load balancers.
		ftpsClient.setRemoteVerificationEnabled(false);	
		// Passive mode makes this client open every data connection to the server, so transfers
		// work when the client cannot accept inbound connections.
		ftpsClient.enterLocalPassiveMode();
		//
		// send login
		//
		loginOk = false;
		try {
			// PBSZ 0 must come before PROT P, and both must come after the TLS handshake that
			// connect performs. PROT P protects the data channel, so every later listing and file
			// transfer is encrypted too, not just the commands.
			ftpsClient.execPBSZ(0);
			ftpsClient.execPROT("P");
		} catch (IOException e) {
			silentDisconnect();
			operationOk = false;
			errorCode = EXEC_COMMAND_ERROR;
			exception = e;
			return false;
		}
		try {
			loginOk = ftpsClient.login(login, password);
			debug("loginOk: " + loginOk);
		} catch (Exception e) {
			silentDisconnect();
			operationOk = false;
			errorCode = LOGIN_FAILED;
			exception = e;
			return false;
		}

		//
		// check whether the login has been validated
		//
		if (!loginOk) {
			operationOk = false;
			errorCode = LOGIN_INVALID;
			return false;
		}

		reply = ftpsClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			silentDisconnect();
			operationOk = false;
			errorCode = NEGATIVE_REPLY_ERROR;
			return false;
		}
		debug("isPositiveCompletion() " + reply);

		//
		// reset file type
		//
		try {
			// The type is always set to binary after login, whatever value changeFileType stored
			// earlier.
			ftpsClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (IOException e) {
			silentDisconnect();
			operationOk = false;
			errorCode = SET_FILE_TYPE_ERROR;
			exception = e;
			return false;
		}

		//
		// SUCCESS !
		//
		return true;
	}

	/**
	 * Errors while closing are swallowed so that the error code and exception describing the
	 * original failure are not replaced.
	 */
	private void silentDisconnect() {
		if (ftpsClient.isConnected()) {
			try {
				ftpsClient.disconnect();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Close the FTP connection to the server.
	 *
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean disconnect() {
		setOperationOk();

		try {
			if (ftpsClient.isConnected()) {
				// Logout is sent before the socket is closed, so the server ends the session
				// cleanly.
				ftpsClient.logout();
				ftpsClient.disconnect();
			}
			return true;
		} catch (IOException e) {
			operationOk = false;
			errorCode = DISCONNECT_ERROR;
			exception = e;
			return false;
		}
	}

	/**
	 * Change current working directory.
	 *
	 * @param path new working directory.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean changeWorkingDirectory(String path) {
		setOperationOk();

		boolean succeed = false;

		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		}

		try {
			// The library returns false when the server rejects the path, so a nonexistent
			// directory is reported through the return value rather than an exception.
			succeed = ftpsClient.changeWorkingDirectory(path);
		} catch (IOException e) {
			operationOk = false;
			errorCode = CHANGE_WORKING_DIRECTORY_FAILURE;
			return false;
		}

		operationOk = succeed;
		return succeed;
	}

	/**
	 * Create a new directory.
	 *
	 * @param dirName name of the directory to create.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean createDir(String dirName) {
		setOperationOk();

		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		}

		try {
			int result = ftpsClient.sendCommand("MKD", dirName);
			if (result == FTPReply.PATHNAME_CREATED) {
				return true;
			} else {
				operationOk = false;
				errorCode = CREATE_DIRECTORY_ERROR;
				return false;
			}
		} catch (IOException e) {
			operationOk = false;
			errorCode = CREATE_DIRECTORY_ERROR;
			exception = e;
			return false;
		}
	}

	/**
	 * Rename a file.
	 *
	 * @param filenameOld old file name.
	 * @param filenameNew new file name.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean renameFile(String filenameOld, String filenameNew) {
		setOperationOk();

		boolean succeed = false;

		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		}

		try {
			succeed = ftpsClient.rename(filenameOld, filenameNew);
		} catch (IOException e) {
			operationOk = false;
			errorCode = RENAME_FILE_ERROR;
			exception = e;
			return false;
		}

		operationOk = succeed;
		return succeed;
	}

	/**
	 * Change file type.
	 * <ul>
	 * <li>FTP.BINARY_FILE_TYPE
	 * <li>FTP.ASCII_FILE_TYPE
	 * </ul>
	 * The default is : FTP.BINARY_FILE_TYPE.
	 *
	 * @param new_file_type the new file_type.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 * @throws IllegalArgumentException thrown when specified file type is invalid
	 */
	public boolean changeFileType(int new_file_type)
			throws IllegalArgumentException {
		setOperationOk();

		//
		// check if new_file_type is valid
		//
		if ((new_file_type != FTP.BINARY_FILE_TYPE)
				&& (new_file_type != FTP.ASCII_FILE_TYPE)) {
			throw new IllegalArgumentException("Invalid file type!" + CR_LF
					+ "Must be:"
					+ CR_LF
					+ "- FTP.BINARY_FILE_TYPE"
					+ CR_LF
					+ "- FTP.ASCII_FILE_TYPE"
					+ CR_LF
					+ "- FTP.IMAGE_FILE_TYPE"
					);
		}

		boolean succeed = true;

		//
		// set new file type
		//
		file_type = new_file_type;

		//
		// update file type if connected
		//
		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		} else {
			try {
				// Only a connected client sends TYPE to the server. When not connected, the new
				// type is still stored in the field, but the method returns false.
				succeed = ftpsClient.setFileType(file_type);
			} catch (IOException e) {
				operationOk = false;
				errorCode = SET_FILE_TYPE_ERROR;
				exception = e;
				return false;
			}
		}

		operationOk = succeed;
		return succeed;
	}

	/**
	 * Send file contents to storage on the FTP server.
	 *
	 * @param in             File which contents is to be send.
	 * @param remoteFileName Name of the remote file to be stored on the FTP server.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean sendFile(File in, String remoteFileName) {
		setOperationOk();

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(in);
			// The stream overload neither closes the stream it is given nor takes ownership of it,
			// so this method closes the stream it opened in the finally block.
			return sendFile(inputStream, remoteFileName);
		} catch (FileNotFoundException e) {
			operationOk = false;
			errorCode = INPUT_FILE_NOT_FOUND;
			exception = e;
			return false;
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Send file contents to storage on the FTP server.
	 *
	 * @param inputStream    InputStream to be sent
	 * @param remoteFileName Name of the remote file to be stored on the FTP server.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean sendFile(InputStream inputStream, String remoteFileName) {
		setOperationOk();

		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		}

		OutputStream outputStream = null;
		try {
			// A null stream means the server refused the store. Turning it into an IOException
			// sends that case through the same error handling as transport failures.
			outputStream = ftpsClient.storeFileStream(remoteFileName);
			if (outputStream == null) {
				throw new IOException("Unable to create remote file");
			}
			IOUtils.copy(inputStream, outputStream);
			outputStream.flush();
			outputStream.close();
			// This must run only after the data stream has been closed. It reads the server's
			// final transfer reply. Skipping it leaves that reply unread, and the next command
			// would read it instead of its own reply.
			if (ftpsClient.completePendingCommand()) {
				return true;
			} else {
				operationOk = false;
				errorCode = COMPLETE_PENDING_COMMAND_FAILED;
				return false;
			}
		} catch (IOException e) {
			operationOk = false;
			errorCode = SEND_FILE_COMMAND_FAILED;
			exception = e;
			return false;
		} finally {
			IOUtils.closeQuietly(outputStream);
		}

	}

	/**
	 * Retrieve file contents from storage on the FTP server.
	 *
	 * @param remoteFileName Name of the remote file to be retrieved from the FTP server.
	 * @param outputStream   OutputStream to receive retrieved file
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */

	public boolean retrieveFile(String remoteFileName, OutputStream outputStream) {
		setOperationOk();

		if (!ftpsClient.isConnected()) {
			operationOk = false;
			errorCode = NOT_CONNECTED_ERROR;
			return false;
		}

		InputStream inputStream = null;
		try {
			// A null stream means the server refused the retrieve, for example because the file is
			// missing. It is handled as an IOException like any transport failure.
			inputStream = ftpsClient.retrieveFileStream(remoteFileName);
			if (inputStream == null) {
				throw new IOException("Unable to read remote file");
			}
			IOUtils.copy(inputStream, outputStream);
			inputStream.close();
			// Same rule as in the upload: close the data stream first, then read the final
			// transfer reply here so that later commands stay in step with the server.
			if (ftpsClient.completePendingCommand()) {
				return true;
			} else {
				operationOk = false;
				errorCode = COMPLETE_PENDING_COMMAND_FAILED;
				return false;
			}
		} catch (IOException e) {
			operationOk = false;
			errorCode = RECV_FILE_COMMAND_FAILED;
			exception = e;
			return false;
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
	}

	/**
	 * Retrieve file contents from storage on the FTP server.
	 *
	 * @param remoteFileName Name of the remote file to be retrieved from the FTP server.
	 * @param out            File which contents is to be retrieved.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean retrieveFile(String remoteFileName, File out) {
		setOperationOk();

		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(out);
			// The stream overload leaves the caller's stream open, so this method closes the file
			// it created, on success and on failure alike.
			return retrieveFile(remoteFileName, outputStream);
		} catch (FileNotFoundException e) {
			operationOk = false;
			errorCode = IMPOSSIBLE_TO_CREATE_OUTPUT_FILE;
			exception = e;
			return false;
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
	}

	/**
	 * Delete the given file.
	 *
	 * @param remoteFileName File to be deleted.
	 * @return <code>true</code> if the operation was successful, <code>false</code> otherwise.
	 */
	public boolean deleteFile(String remoteFileName) {
		setOperationOk();
		try {
			operationOk = ftpsClient.deleteFile(remoteFileName);
			return operationOk;
		} catch (IOException e) {
			operationOk = false;
			errorCode = IMPOSSIBLE_TO_DELETE_REMOTE_FILE;
			exception = e;
			return false;
		}
	}

	/**
	 * List files contained in the current directory.
	 *
	 * @return a vector containing the file names.
	 */
	public List<String> listFiles() {
		setOperationOk();

		FTPFile[] ftpFiles;
		try {
			ftpFiles = ftpsClient.listFiles();

			List<String> files = new Vector<String>();
			for (int i = 0; i < ftpFiles.length; i++) {
				files.add(ftpFiles[i].getName());
			}

			return files;
		} catch (IOException e) {
			operationOk = false;
			errorCode = IMPOSSIBLE_TO_LIST_REMOTE_FILES;
			exception = e;
			// An empty list is returned both for an empty directory and for a failed listing. Only
			// getException tells them apart, because it is non-null only after a failure in this
			// call.
			return new Vector<String>();
		}
	}

	private void debug(String s) {
		if (DEBUG) {
			System.out.println(s);
		}
	}

	public static void main(String[] args) throws FileNotFoundException {

		System.out.println(new Date());

		//
		// create new FTP class
		//
		SelroToFtpClient ftpClient = new SelroToFtpClient(MailevaParms.FTP_HOST, MailevaParms.FTP_PORT,
				MailevaParms.FTP_LOGIN, MailevaParms.FTP_PASSWORD);

		//
		// try to connect on ftp server
		//
		boolean isOk = ftpClient.connect();
		if (!isOk) {
			System.out.println();
			System.out.println("connect failed!");
			System.out.println("Error Code: " + ftpClient.getErrorCode());
			System.out.println("Exception : " + ftpClient.getException());
		} else {
			System.out.println(new Date() + " Connected!");
		}

		//
		// change current working directory
		//
		ftpClient.changeWorkingDirectory("/Test");

		//
		// list all files in current working directory
		//
		List<String> files = ftpClient.listFiles();
		// An empty list is treated as a failure here, although an empty remote directory produces
		// the same result.
		if (files.isEmpty()) {
			System.out.println();
			System.out.println("listFiles failed!");
			System.out.println("Error Code: " + ftpClient.getErrorCode());
			System.out.println("Exception : " + ftpClient.getException());
		} else {
			System.out.println(files.toString());
		}

		//
		// open local file
		//
		FileInputStream fis = null;
		// The local sample path is chosen from the operating system name. Any os.name containing
		// "Windows" uses the drive path.
		if (System.getProperty("os.name").indexOf("Windows") != -1) {
			// Windows things
			fis = new FileInputStream("i:\\temp\\example.doc");
		} else {
			// Linux things
			fis = new FileInputStream("/home/admin/example.doc");
		}

		//
		// send this file on ftp server
		//
		isOk = ftpClient.sendFile(fis, "example.doc");
		if (!isOk) {
			System.out.println();
			System.out.println("sendFile failed!");
			System.out.println("Error Code: " + ftpClient.getErrorCode());
			System.out.println("Exception : " + ftpClient.getException());
		} else {
			System.out.println(new Date() + " sendFile done!");
		}


		//
		// rename this file on ftp server
		//
		isOk = ftpClient.renameFile("example.doc", "example_renamed.doc");
		if (!isOk) {
			System.out.println();
			System.out.println("renameFile failed!");
			System.out.println("Error Code: " + ftpClient.getErrorCode());
			System.out.println("Exception : " + ftpClient.getException());
		} else {
			System.out.println(new Date() + " renameFile done!");
		}

		//
		// retrieve remote file
		//
		File file = null;
		if (System.getProperty("os.name").indexOf("Windows") != -1) {
			// Windows things
			file = new File("i:\\temp\\example_renamed.doc");
		} else {
			// Linux things
			file = new File("/home/admin/example_renamed.doc");
		}
		isOk = ftpClient.retrieveFile("example_renamed.doc", file);
		if (!isOk) {
			System.out.println();
			System.out.println("retrieveFile failed!");
			System.out.println("Error Code: " + ftpClient.getErrorCode());
			System.out.println("Exception : " + ftpClient.getException());
		} else {
			System.out.println(new Date() + " retrieveFile done!");
		}

		//
		// disconnect to ftp server
		//
		ftpClient.disconnect();

		System.out.println(new Date());
	}

}
