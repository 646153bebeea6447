/*
 * Sends mail through Transport.send using a Session that a constructor builds, either with only
 * host and port or with credentials and SMTP authentication through the inner authenticator.
 * sendJoinedFile builds a multipart message with a text part first, then one attachment for each
 * file path. exportAndMailDataSetAndLinks exports a DataSet to a file and mails it through
 * sendJoinedFile. Every constructor resolves the server name first, so an unknown host fails at
 * construction.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;
import com.talvalix.etl.ExtractorListener;
import com.talvalix.phone.SMSSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import brivavia.search.LocalFindModule;
import brivavia.util.Exporteur;
import brivavia.util.dbu;

/**
 * Cette classe permet d'envoyer des messages a un serveur avec lequel on communique en protocole smtp
 */


public class SmtpSimpleMailer
{

	private String serverName;
	private String senderHost;

	PrintWriter out;
	BufferedReader in;
	Socket mailto;
	String user;
	String password;
	InetAddress me;
	SMSSender gsm;
	Properties props;
	Session session;
	PasswordAuthentication authentication;
	Date today= new Date();  
	private LocalFindModule fm;
	String phoneNumber;
	int numport=25; 
	 /**
	  * The session calls this when the server asks for login; it reads the outer user and password
	  * on the first call and reuses the same object afterward.
	  */
	 class MyAuthenticator extends Authenticator
	 {
		 PasswordAuthentication authentication;
		
		 public PasswordAuthentication getPasswordAuthentication() 
		 {
		        if (authentication == null) 
		        {
		            authentication =new PasswordAuthentication(user, password); 
		        }
		        return authentication;
		    }
	 }
	 /**
	  *  Envoi le message 
	  * @param msg
	  * @throws Exception
	  */
	 public void send(Message msg) throws Exception
	 {
		 // Transport.send saves the message's changes and delivers it through the Session that the
		 // message was created with.
		 Transport.send(msg );
	 }
	
	public SmtpSimpleMailer(String servername,String senderhost)throws Exception
	{
		// Uses the standard SMTP port 25.
		this(servername,senderhost,25);
		 
	}

	public SmtpSimpleMailer(String servername,String senderhost,int port)throws Exception
	{
		
	    dbu.print("dans le mailmler");
		serverName=servername;
		senderHost=senderhost;
		// The address is discarded; the lookup is here so that an unresolvable name throws
		// UnknownHostException before any state is built.
		InetAddress.getByName(serverName);
		
		props = new Properties();
		props.put("mail.smtp.host", serverName);
		props.put("mail.smtp.port", "" + port);
		// getInstance returns a new Session with no authenticator, so this mailer cannot log in to
		// the server.
		session= Session.getInstance(props, null);
		boolean debug=false;
		session.setDebug(debug);
		
	} 
	
	public void exportAndMailDataSetAndLinks(Exporteur exp,ExtractorListener etl,DataSet ds,String idJob,String from,String to,String cc,String bcc,String content,String subject) throws Exception
	{
		// The file name comes from the current time in milliseconds and sits in the working
		// directory; it becomes the only attachment.
		String fileName="fic"+System.currentTimeMillis()+".obj";
		File fl=new File(fileName);
		exp.exporterStructure(ds, fileName, etl, idJob);
		sendJoinedFile(from,to, cc, bcc, content, subject, new String[]{fileName});
		
	}
	public void sendJoinedFile(String from,String to,String cc,String bcc,String content,String subject ,String[]fileJoint) throws MessagingException
	{
		System.out.println("\nSENDING message from "+from + " to "+to);
		MimeMessage msg=new MimeMessage(session);
		msg.setSubject(subject); 
		if(to!=null)
		{   StringTokenizer stcc=new StringTokenizer(to,";,");
		 String ch=null;
		while(stcc.hasMoreTokens())
		{
			ch=stcc.nextToken().trim();
			msg.addRecipients(Message.RecipientType.TO,ch );
		}	
		}
		if(cc!=null)
		{   StringTokenizer stcc=new StringTokenizer(cc,";,");
		 String ch=null;
		while(stcc.hasMoreTokens())
		{
			ch=stcc.nextToken().trim();
			msg.addRecipients(Message.RecipientType.CC,ch );
		}	
		}
		if(bcc!=null)
		{   StringTokenizer stcc=new StringTokenizer(bcc,";,");
		 String ch=null;
		while(stcc.hasMoreTokens())
		{
			ch=stcc.nextToken().trim();
			msg.addRecipients(Message.RecipientType.BCC,ch );
		}	
		}
			msg.setHeader("Disposition-Notification-To:", from);
		
		msg.setFrom(new InternetAddress(from)); 
		Multipart multipart = new MimeMultipart();
		 BodyPart messageBodyPart = new MimeBodyPart();
		 if(content!=null)
		 messageBodyPart.setText(content);
		 multipart.addBodyPart(messageBodyPart);
		 if(fileJoint!=null)
		 for(int i=0;i<fileJoint.length;i++)
		 {
			 messageBodyPart = new MimeBodyPart();
			 // The file is read only when the message is written out during Transport.send, so it
			 // must still exist at that point.
			 DataSource source = new FileDataSource(fileJoint[i]);
		         messageBodyPart.setDataHandler(new DataHandler(source));
		         // The attachment is named with the path string exactly as given, directories
		         // included.
		         messageBodyPart.setFileName(fileJoint[i]);
		         multipart.addBodyPart(messageBodyPart);
		 }
		  msg.setContent(multipart);
		    Transport.send(msg);
		    // Reached only when Transport.send returns without throwing.
		    Logger.global.info( "************ fichier attach\u00e9 transmis avec succ\u00e8s !!! ****************");
	}
	public SmtpSimpleMailer(String servername,String senderhost ,final String user,final String password,
String storeProtocol,String transportProtocol) throws Exception
	{  
		dbu.print("dans le mailmler");
		serverName=servername;
		senderHost=senderhost;
		// Stored before the Session is created, so MyAuthenticator can read them when the server
		// asks for login.
		this.user=user;
		this.password=password;
		InetAddress.getByName(serverName);
		
		props = new Properties();
		// Properties rejects null values, so a null host, user, password or protocol makes this
		// constructor throw NullPointerException.
		props.put("mail.smtp.host", serverName);
		props.put("mail.smtp.user", user);
		props.put("mail.smtp.password", password);
		props.put("mail.smtp.passwd", password);
		
		props.put("mail.passwd", password);
		props.put("mail.host", serverName);
		
		props.put("mail.store.protocol", storeProtocol);
		props.put("mail.transport.protocol", transportProtocol);
		// With this flag set, the SMTP transport asks the authenticator below for the login.
		props.put("mail.smtp.auth", "true");
		session = Session.getInstance(props,new MyAuthenticator());
		boolean debug=false;
		session.setDebug(debug);
		
	}
	
	public SmtpSimpleMailer(String servername,String senderhost ,final String user,final String password)throws Exception
	{  
		// Uses pop3 to read mail and smtp to send it.
		this(servername,senderhost ,user,password,"pop3","smtp");
	}
	public SmtpSimpleMailer(String servername) throws Exception
	{
	// The sending host name is the local machine's name, and the port is 25.
	this(servername,InetAddress.getLocalHost().getHostName(),25);
	}

    



    
    public void envoiTexte(String from, String sujet, String corps,
            String to, String cc, String bcc) throws Exception
    {
        
        
    }
    public void send(String from,String to, String message,String subject) throws Exception {}

    public static void main(String[] args) throws Exception
    {
    
    }
    public void setFm(LocalFindModule newFm)
	{
		fm=newFm; 
	}

	/**
	 * @return the fm
	 */
	public LocalFindModule getFm()
	{    
		return fm;
	}
    public int sendToOneDestination(String from, String to, String msg,
            double maxUnitPrice) throws Exception
    { 
        return 0; 
    }

}
