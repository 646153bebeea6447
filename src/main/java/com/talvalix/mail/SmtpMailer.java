/*
 * Sends through send(Message): it saves the message's changes, connects an SMTP transport from the
 * lazily built session, sends to all recipients and always closes the transport. sendJoinedFile
 * builds a multipart message and ends in that same path.
 */
package com.talvalix.mail;

import java.util.Date;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;

/**
 * The mailer of the "smtp" services (MailServerParam): sends the messages through the SMTP server
 * the service's properties name (mail.smtp.host, mail.smtp.port; mail.smtp.user or mail.user with
 * the service's password when the server asks for a login).
 */
public class SmtpMailer extends MailerAdapter
{
	Session session;

	/**
	 * Built from props on the first call and reused afterwards.
	 */
	Session getSession()
	{
		if (session == null)
			session = Session.getInstance(props);
		return session;
	}

	@Override
	public int send(Message msg) throws Exception
	{
		msg.saveChanges();
		Transport t = getSession().getTransport("smtp");
		// mail.smtp.user is preferred over mail.user. A blank or missing name connects without a
		// login, from the properties alone.
		String user = props.getProperty("mail.smtp.user", props.getProperty("mail.user"));
		if (user == null || user.trim().length() == 0)
			t.connect();
		else
			t.connect(user, props.getProperty("mail.smtp.password"));
		try
		{
			t.sendMessage(msg, msg.getAllRecipients());
		}
		finally
		{
			t.close();
		}
		// The result is 1 whenever no exception was thrown.
		return 1;
	}

	@Override
	public int sendJoinedFile(String from, String to, String cc, String bcc, String content, String subject, String[] attachedFiles) throws MessagingException
	{
		try
		{
			Message msg = prepareMessage(from, to, cc, bcc, subject, new Date(), content);
			Multipart multipart = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			// A null content gives an empty text part, which comes first, before the attachments.
			text.setText(content == null ? "" : content);
			multipart.addBodyPart(text);
			for (String f : attachedFiles)
			{
				MimeBodyPart p = new MimeBodyPart();
				FileDataSource source = new FileDataSource(f);
				p.setDataHandler(new DataHandler(source));
				// Attachments carry the bare file names of the given paths.
				p.setFileName(source.getName());
				multipart.addBodyPart(p);
			}
			msg.setContent(multipart);
			return send(msg);
		}
		catch (MessagingException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure is wrapped, so callers only see MessagingException.
			throw new MessagingException(ex.getMessage(), ex);
		}
	}

	@Override
	public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice) throws Exception
	{
		return send(from, to, cc, cci, msg);
	}
}
