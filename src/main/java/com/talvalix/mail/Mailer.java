/*
 * Declares the operations of a mail or SMS sender implementation. MailServerParam creates
 * implementations by reflection, so a public no-argument constructor is needed. The order it uses
 * is setMailServerParam, init with the service or account properties, setUserAccount, then
 * getMailer to get the instance to use. The sending methods return an int count or status.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;
import com.talvalix.etl.ExtractorListener;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;

import brivavia.util.Exporteur;

public interface Mailer
{
	/**
	 * Parallel arrays of 11 characters each: the character at index i pairs with the letter at the
	 * same index of replaceMent.
	 */
	public static char charToReplace[] = { '\u00e9', '\u00ef', '\u00f6', '\u00e9', '\u00e8', '\u00e0', '\u00ea', '\u00ef', '\u00f9', '\u00fa', '\u00fe' };
	public static char replaceMent[] = { 'e', 'i', 'o', 'e', 'e', 'a', 'e', 'i', 'u', 'u', 'p' };

	public int sendToOneDestination(String from, String to, String subject, String expediteur, String attachedFile, double prixMax) throws Exception;
	public int send(String fromx, String to, String subject, double prixMax) throws Exception;
	public MailServerParam getMailServerParam();
	public void setMailServerParam(MailServerParam myService);
	public int send(String from, String to, String subject, String messageBody, String attachedFile, String dirSortie) throws Exception;
	public double getUnitPrice(String from, String to) throws Exception ;
	public void exportAndMailDataSetAndLinks(Exporteur exp, ExtractorListener monitor, DataSet vs, String emailExpediteur, String emailDestinataire, String subject, String messageBody, String dirSortie, String icone, String rapportLogFile) throws Exception ;
	public Message prepareMessage(String from, String to,String cc,String bcc,String subject,Date sd,String messageBody) throws Exception;
	public int sendJoinedFile(String from, String to,String cc,String bcc,String subject,String messageBody,String[] attachedFile) throws javax.mail.MessagingException ;
	public int envoiTexte(String expediteur,String destinataire,String copie,String cacheAcopie,String subject,String bodyText) throws Exception ;
	public void init(Properties props ) throws Exception;
	public Object getProperty(String key);
	public void setProperty(String key,Object value);
	public int send(String from, List to, String subject, String messageBody) throws Exception;
	public int send(String from, List to, List cc, List ccAcher) throws Exception;
	public int send(List from, List to, List cc, List ccAcher) throws Exception;
	public int send(List messages) throws Exception;
	public int send(Message sms) throws Exception;
	/**
	 * Builds the credentials on first request from the service's user and passWord, then reuses
	 * them. Later changes to the service are not seen, and the service must be set before the
	 * first call.
	 */
	static class MyAuthenticator extends Authenticator
	{
		PasswordAuthentication authentication;;
		final Mailer mailer;
		MyAuthenticator(Mailer mailer)
		{
			this.mailer = mailer;
		}
		public PasswordAuthentication getPasswordAuthentication()
		{
			if (authentication == null)
				authentication =  new PasswordAuthentication(mailer.getMailServerParam().user,mailer.getMailServerParam().passWord);
			 return authentication;
		}
	}
	public Mailer getMailer() ;
	public void releaseMailer() ;
	public void setUserAccount(String userAccount) ;
	public boolean canSend(String ss, String to) ;
	public double getSuccessProbability(String from,String to);
};
