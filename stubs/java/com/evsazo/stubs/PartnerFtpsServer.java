/*
 * STAND-IN for the printing partner's FTPS server, which can't be had. It serves explicit FTPS
 * (AUTH TLS, PBSZ and PROT accepted before login, passive mode) on 127.0.0.1, at the port and for
 * the account that MailevaParms names, over a folder that holds the partner's reports folder.
 * The work is handed on to Apache FtpServer; the TLS certificate is made by keytool at each start.
 *
 * Start: mvn exec:java -Dexec.mainClass=com.evsazo.stubs.PartnerFtpsServer [-Dexec.args=<folder>]
 */
package com.evsazo.stubs;

import com.evsazo.maileva.MailevaParms;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class PartnerFtpsServer {

	public static final String DEFAULT_FOLDER = "/var/lib/simplify_post/partner_ftp";
	private static final String KEYSTORE_PASSWORD = "partner";

	/**
	 * Starts the server over the folder, creating it and its reports folder.
	 */
	public static FtpServer start(File folder) throws IOException, InterruptedException, FtpException {
		new File(folder, MailevaParms.getFtpReportDirectory()).mkdirs();

		File keystore = File.createTempFile("partner-ftps", ".p12");
		keystore.delete();
		keystore.deleteOnExit();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "partner", "-keyalg", "RSA",
				"-keysize", "2048", "-validity", "30", "-dname", "CN=localhost", "-storetype", "PKCS12",
				"-keystore", keystore.toString(), "-storepass", KEYSTORE_PASSWORD).inheritIO().start();
		if (process.waitFor() != 0) {
			throw new IOException("keytool failed to make the certificate");
		}
		SslConfigurationFactory ssl = new SslConfigurationFactory();
		ssl.setKeystoreFile(keystore);
		ssl.setKeystoreType("PKCS12");
		ssl.setKeystorePassword(KEYSTORE_PASSWORD);

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(MailevaParms.FTP_PORT);
		listener.setSslConfiguration(ssl.createSslConfiguration());
		listener.setImplicitSsl(false);

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(MailevaParms.FTP_LOGIN);
		user.setPassword(MailevaParms.FTP_PASSWORD);
		user.setHomeDirectory(folder.getAbsolutePath());
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		userManager.save(user);

		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(userManager);
		FtpServer server = factory.createServer();
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		File folder = new File(args.length > 0 ? args[0] : DEFAULT_FOLDER);
		start(folder);
		System.out.println("Partner FTPS stand-in on 127.0.0.1:" + MailevaParms.FTP_PORT + ", folder " + folder
				+ ", reports in " + MailevaParms.getFtpReportDirectory());
	}
}
