package com.selroto.mail.smtp;

import java.io.UnsupportedEncodingException;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * One mail sent through a connected SMTPSession: addBody adds to the text, setMessage builds the
 * message for its recipient and sendMessage sends it. A body that starts with "&lt;" is sent as
 * HTML, any other as plain text.
 */
public class Mailer {

	private final SMTPSession smtpSession;
	private final InternetAddress from;
	private final String subject;
	private final StringBuilder body = new StringBuilder();
	private MimeMessage message;

	public Mailer(SMTPSession smtpSession, String fromEmail, String fromName, String subject) throws UnsupportedEncodingException {
		this.smtpSession = smtpSession;
		// The sender's display name is encoded as UTF-8.
		this.from = new InternetAddress(fromEmail, fromName, "UTF-8");
		this.subject = subject;
	}

	public void addBody(String text) {
		body.append(text);
	}

	/**
	 * @param recipient the address the mail is sent to
	 */
	public void setMessage(String recipient) throws MessagingException {
		// A new message each call, so one body can be sent to several recipients in turn. Text
		// added later goes into the next call only.
		message = new MimeMessage(smtpSession.getSession());
		message.setFrom(from);
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
		message.setSubject(subject, "UTF-8");
		String text = body.toString();
		// Leading whitespace is ignored when deciding on HTML.
		message.setText(text, "UTF-8", text.trim().startsWith("<") ? "html" : "plain");
		// Updates the headers before sending.
		message.saveChanges();
	}

	public void sendMessage() throws MessagingException {
		// setMessage and SMTPSession.connect must come first, or the message or transport is null.
		smtpSession.getTransport().sendMessage(message, message.getAllRecipients());
	}
}
