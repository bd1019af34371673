package com.selroto.mail.smtp;

import java.util.Properties;

import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;

/**
 * Connection to an SMTP server, named "host" (port 25) or "host:port"; the domain is the name
 * this side gives in its greeting (EHLO).
 */
public class SMTPSession {

	private final Session session;
	private Transport transport;

	public SMTPSession(String smtpServer, String domain) {
		String host = smtpServer;
		String port = "25";
		// Split at the last colon: "host:587" gives host and port 587, and "host" alone keeps port
		// 25.
		int colon = smtpServer.lastIndexOf(':');
		if (colon != -1) {
			host = smtpServer.substring(0, colon);
			port = smtpServer.substring(colon + 1);
		}
		Properties properties = new Properties();
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		properties.put("mail.smtp.localhost", domain);
		// getInstance creates a new session rather than sharing the default one.
		session = Session.getInstance(properties);
	}

	public void connect() throws MessagingException {
		// connect must be called before disconnect or sending, which use this transport.
		transport = session.getTransport("smtp");
		transport.connect();
	}

	public void disconnect() throws MessagingException {
		transport.close();
	}

	Session getSession() {
		return session;
	}

	Transport getTransport() {
		return transport;
	}
}
