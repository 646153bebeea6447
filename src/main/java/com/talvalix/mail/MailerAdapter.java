/*
 * Abstract base for Mailer implementations that turns plain strings into javax.mail messages and
 * throttles how many callers may use one mail account. prepareMessage builds a MimeMessage with no
 * Session from comma-separated address lists, then copies each property whose key starts with
 * mdal_msg_header_ into a header. Every string and list overload ends in send(Message) or
 * sendJoinedFile, which this class does not define. getMailer and releaseMailer count borrowers
 * and sends under the smon lock, and the send budget resets after a pause. init must run before
 * getProperty, setProperty or canSend, and setMailServerParam before getMailer, releaseMailer or
 * controleSommeil, because those methods dereference props and mailAccount.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;
import com.talvalix.etl.ExtractorListener;
import com.talvalix.phone.SMSSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import brivavia.search.LocalFindModule;
import brivavia.util.Exporteur;

/**
 * Cette classe permet de communiquer avec un serveur en protocole smtp.
 * Elle prepare les messages et controle le nombre d'envois avant la pause du serveur.
 */
public abstract class MailerAdapter implements Mailer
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
	
	/**
	 * Holds the same Properties object passed to init, not a copy, so setProperty writes into the
	 * caller's object; getProperty and setProperty lowercase keys, but prepareMessage matches its
	 * header prefix without regard to case.
	 */
	protected Properties props;
	/**
	 * Supplies the limits read by getMailer, releaseMailer and controleSommeil; it must be set
	 * before those run, or they throw NullPointerException.
	 */
	protected MailServerParam  mailAccount;
  
    /**
     * <b>Description : </b> Specifie le compte mail de l'application
     * @param msp
     */
    public void setMailServerParam(MailServerParam msp)
	{
	     mailAccount=msp;
	   
   }
     public MailServerParam getMailServerParam()
     {
    	 return mailAccount;
     }
   
    
    boolean hasActiveThread = false;
    /**
     * Taken once when the object is built; the list-based send overloads stamp every message with
     * this time, not with the time of sending.
     */
    protected Date today = new Date();

    protected   LocalFindModule fm;
    String phoneNumber;
    int numport = 25;
    /**
     * True only while controleSommeil sleeps inside its lock.
     */
    boolean isSleeping=false;
    /**
     * Counts mailers handed out by getMailer since the last reset; it is compared with
     * maxMessagesSupportedByServerBeforePause.
     */
    private int nbEnvoisAvantSommeil=0;
    /**
     * Lock guarding nbThread and nbEnvoisAvantSommeil in getMailer, releaseMailer and
     * controleSommeil.
     */
    Object smon=new Object();
    /**
     * Number of mailers handed out by getMailer and not yet released.
     */
    int nbThread=0;
    /**
     * verifie si l'expediteur msg peut envoyer le message
     * @param from
     * @return
     */
    public boolean canSend(String from, String to)
    {
    	String fromFilter=(String)getProperty("mail.origin.filter");
    	String  toFilter=(String)getProperty("mail.destination.filter");
    	if(fromFilter!=null &&!from.matches(fromFilter))
    		return false;
    	if(toFilter!=null &&!to.matches(toFilter))
    		return false;
    	
    	return true;
    }

    public int  envoiTexte(String from, String sujet, String corps,
            String to, String cc, String bcc) throws Exception
    {
        // prepareMessage already sets CC and BCC; the two blocks below replace those lists with
        // the same parsed addresses, since setRecipients overwrites rather than appends.
        Message msg = prepareMessage(from, to, cc, bcc, sujet, new Date(),
                corps);
        String ads[] = null;
        InternetAddress address[] = null;
        if (cc != null && cc.trim().length() != 0)
        {
            ads = cc.split(",");
            address = new InternetAddress[ads.length];
            for (int i = 0; i < ads.length; i++)
            {
                address[i] = new InternetAddress(ads[i].trim());
            }
            msg.setRecipients(Message.RecipientType.CC, address);
        }
        if (bcc != null && bcc.trim().length() != 0)
        {
            ads = bcc.split(",");
            address = new InternetAddress[ads.length];
            for (int i = 0; i < ads.length; i++)
            {
                address[i] = new InternetAddress(ads[i].trim());
            }
            msg.setRecipients(Message.RecipientType.BCC, address);
        }
        return send(msg);
    }

    /*
     * Enverait le message au destinataire
     */
    public int send(String from, String to, String cc, String cci,
            String message, String subject) throws Exception
    {
        // Only from and to are defaulted to ""; a null cc or cci is accepted, and prepareMessage
        // skips it.
        if (from == null)
            from = "";
        if (to == null)
            to = "";
        Message msg = prepareMessage(from, to, cc, cci, subject, new Date(),
                message);
        return send(msg);
    }

    public int send(String from, String to, String cc, String cci,
            String msg) throws Exception
    {
    	// Prints the current stack trace to standard error on every call, then sends with an empty
    	// subject.
    	Thread.dumpStack();
        return send(from, to, cc, cci, msg, "");
    }

    public int send(String from, String to, String msg, double maxUnitPrice)
            throws Exception
    {
        // maxUnitPrice is not used; the message goes out with no cc, no bcc and an empty subject.
        return send(from, to, null, null, msg);
    }

    public Message getMessage()
    {   
        return new MimeMessage((Session)null);
        
    }

    public Message prepareMessage(String from, String to, String cc,
            String cci, String subject, Date date, String message)
            throws Exception
    { 
        Message msg = new MimeMessage((Session)null);
        msg.setFrom(new InternetAddress(from));
        String ads[] = to.split(",");
        InternetAddress address[] = new InternetAddress[ads.length];
        for (int i = 0; i < ads.length; i++)
        {
            address[i] = new InternetAddress(ads[i].trim());
        }
        msg.setRecipients(Message.RecipientType.TO, address);
        if (cc != null && cc.trim().length() != 0)
        {
            String adscc[] = cc.split(",");
            InternetAddress iadscc[] = new InternetAddress[adscc.length];
            for (int i = 0; i < adscc.length; i++)
            {
                iadscc[i] = new InternetAddress(adscc[i].trim());
            }
            msg.setRecipients(Message.RecipientType.CC, iadscc);
            if (cc != null)
                msg.setHeader("CC:", cc);
        }
        if (cci != null && cci.trim().length() != 0)
        {
            String adscci[] = cci.split(",");
            InternetAddress iadscci[] = new InternetAddress[adscci.length];
            for (int i = 0; i < adscci.length; i++)
            {
                iadscci[i] = new InternetAddress(adscci[i].trim());
            }
            msg.setRecipients(Message.RecipientType.BCC, iadscci);
            msg.setHeader("BCC", cci);
        }
        msg.setSubject(subject);
        msg.setSentDate(date);
        // Asks the receiving client for a read receipt sent back to the sender.
        msg.setHeader("Disposition-Notification-To:", from);
        if(this.props!=null)
        {
        	 // les proprietes prefixees par mdal_msg_header_ deviennent des entetes du message
        	 Set<Map.Entry<Object, Object>> se=props.entrySet();
        	 // Only entries stored directly in props are seen, not its defaults; for example the
        	 // key mdal_msg_header_X-Priority becomes the header X-Priority. addHeader adds a
        	 // header line rather than replacing one, and a key that is not a String throws
        	 // ClassCastException.
        	 for(Map.Entry e:se)
        	 {
        		 String key=(String)e.getKey();
        		 if(key.toLowerCase().startsWith("mdal_msg_header_"))
        		 {
        			 String tk=key.substring("mdal_msg_header_".length()).trim();
        			 msg.addHeader(tk,e.getValue().toString() );
        		 }
        	 }
        }
       
        // Set last so the body becomes the message's plain-text content.
        msg.setText(message);
     
        return msg;
    }

    public double getUnitPrice(String from, String to) throws Exception
    {
        // Returns 0 for every pair of addresses.
        return 0;
    }

    public double getSuccessProbability(String to, String from)
    {
        // Returns 1 for every pair of addresses.
        return 1;
    }
    /*
     * le fichier de proprietes peut contenir la cle
     * mail.fm->le module de recherche
     */
    public void init(Properties properties) throws Exception
    { props=properties;
    	// A find module set earlier through setFm is kept; "mail.fm" is read straight from props
    	// without lowercasing the key.
    	if(fm==null)
    	        this.fm=(LocalFindModule)props.get("mail.fm");
    
    }
	public Object getProperty(String prop) {
		// Lowercases the key, so an entry stored in props under a key with capitals is not found
		// here.
		return props.get(prop.toLowerCase());
	}
	public void setProperty(String prop,Object value) {
		 props.put(prop.toLowerCase(),value);
	}

	public void exportAndMailDataSetAndLinks(Exporteur exp,ExtractorListener etl,DataSet ds,String idJob,String from,String to,String cc,String bcc,String content,String subject) throws Exception
	{
		// Writes the export to a file named fic plus the current time in milliseconds, in the
		// working directory, then passes that name as the only attachment.
		String fileName="fic"+System.currentTimeMillis()+".obj";
		File fl=new File(fileName);
		exp.exporterStructure(ds, fileName, etl, idJob);
		sendJoinedFile(from,to, cc, bcc, content, subject, new String[]{fileName});
		
	}
	public int send(String from, List to, List message, List subject)throws Exception
	{
		// to, message and subject are parallel lists read by the same index, so message and
		// subject must hold at least to.size() entries. The return value is the total from
		// send(List).
		List l=new ArrayList();
		 MessagingException me=null;
		for(int i=0;i<to.size();i++)
		{
			try
			{
				Message msg = prepareMessage(from,((String)to.get(i)).toString(), null, null, (String)subject.get(i), today, (String)message.get(i));
				l.add(msg);
			}
			catch(MessagingException exp)
			{
				// Addresses that fail to parse are chained into me; that chain is thrown once
				// the other messages are sent.
				if(me==null)
					me=exp;
				else me.setNextException(exp);

			}
		}
		int nbm=send(l);
		if(me!=null)
			throw me;
		return nbm;
	}
	/**
	 *  Permet de creer les proprietes d'une session
	 * @param servername
	 * @param senderhost
	 * @param user
	 * @param password
	 * @param storeProtocol
	 * @param transportProtocol
	 * @return
	 * @throws Exception
	 */
	public static Properties createProperties(String servername,String senderhost ,final String user,final String password,
			String storeProtocol,String transportProtocol) throws Exception
			{  
		Properties props=new Properties();
		props.put("mail.smtp.host", servername);
		props.put("mail.sender.host", senderhost);
		props.put("mail.smtp.user", user);
		props.put("mail.user", user);
		props.put("mail.smtp.password", password);
		props.put("mail.smtp.passwd", password);

		props.put("mail.passwd", password);
		props.put("mail.host", servername);
		
		props.put("mail.store.protocol", storeProtocol);
		props.put("mail.transport.protocol", transportProtocol);
		props.put("mail.smtp.auth", "true");
		return props;
	}
	/**
	 *  Permet de creer les proprietes d'une session mail
	 * @param servername
	 * @param senderhost
	 * @param user
	 * @param password
	 * @return
	 * @throws Exception
	 */
	public static Properties createProperties(String servername,String senderhost ,final String user,final String password)
			throws Exception
			{  
       return createProperties(servername,senderhost ,user,password,"pop3","smtp");
	}
	
	public int send(List from, List to, List message, List subject)
			throws Exception {
		List l=new ArrayList();
		 MessagingException me=null;
		for(int i=0;i<to.size();i++)
		{
			try
			{
				Message msg = prepareMessage((String)from.get(i),((String)to.get(i)).toString(), null, null, (String)subject.get(i), today, (String)message.get(i));
				l.add(msg);
			}
			catch(MessagingException exp)
			{
				// Later failures are appended to the end of the chain started by the first one.
				if(me==null)
					me=exp;
				else me.setNextException(exp);

			}
		}
		int nbm=send(l);
		if(me!=null)
			throw me;
		return nbm;
	}
	/**
	 * Adds up what each send(Message) returns; any failure, not only a MessagingException, is
	 * chained under one empty MessagingException, and the loop goes on to the remaining messages.
	 * Because that exception is thrown after the loop, the count is returned only when every
	 * message succeeds.
	 */
	public int send(List msgs) throws Exception {
		MessagingException me=null;int nbm=0;
		for(int i=0;i<msgs.size();i++)
		{
			try {
			nbm+=send((Message)msgs.get(i));
			}
	
				catch(Exception exp)
				{
					if(me==null)
						me=new MessagingException();
					me.setNextException(exp);

				}}
		if(me!=null)
			throw me;
		return nbm;
		}
	public int send(String from, List to, String message, String subject)
			throws Exception {
		List l=new ArrayList();
		 MessagingException me=null;
		for(int i=0;i<to.size();i++)
		{
			try
			{
				// Calls toString on each entry, so the list may hold any objects whose string form
				// is an address list.
				Message msg = prepareMessage(from,to.get(i).toString(), null, null, subject, today, message);
				l.add(msg);
			}
			catch(MessagingException exp)
			{
				if(me==null)
					me=exp;
				else me.setNextException(exp);

			}
		}
		int nbm=send(l);
		if(me!=null)
			throw me;
		return nbm;
	}
	public static void main(String[] args) throws Exception {
        
	}
    /**
     * The reader decodes with the platform default charset; the caller must close it to release
     * the connection's stream.
     */
    public BufferedReader openURL(String surl) throws IOException {
        URL url = new URL(surl);
        URLConnection urlc = url.openConnection();
        InputStream is = urlc.getInputStream();
        return new BufferedReader(new InputStreamReader(is));
    }
	protected String userAccount;
	
	/**
	 * <b>Description : </b> Specifie le compte utilise permettant de differencier les comptes utilisateurs
	 * @param mailUserAccount Compte utilisateur
	 */
	public void setUserAccount(String mailUserAccount)
	{
		 userAccount=mailUserAccount;
	  
	}
	public String getUserAccount()
	{
		return userAccount;
	}
	/**
	 * @param newFm the fm to set
	 */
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
	 
//***********************************************************************************************************
	//  les  fonction de controle de sommeil du server
	//
	//*********************************************************************************************************
	protected void controleSommeil()
	{  
		 
	      // When the budget is used up, this polls every second until no borrowers remain, reading
	      // nbThread without the lock, then sleeps for the configured delay while holding smon.
	      // During that sleep, getMailer and releaseMailer block at their synchronized blocks; an
	      // interrupt is printed and ends the wait early.
	      if(nbEnvoisAvantSommeil>=mailAccount.maxMessagesSupportedByServerBeforePause)
	      {  while(nbThread>0)
	    	  {  try 
	    		{Logger.global.info("controle sommeil ");
				Thread.sleep(1000);
				} 
	    		catch (InterruptedException ex) 
	    		{
				ex.printStackTrace();}
	    	  }
	           synchronized (smon) 
	            {    nbEnvoisAvantSommeil=0;
	                 isSleeping=true;
		             try {
		                 
		                 Thread.sleep(mailAccount.delayBeforeSendingMoreMessagesToServer);
		            } catch (InterruptedException ex) {
		                ex.printStackTrace();
		            }
		             isSleeping=false;
	            }
	            
	    }
	    }
		@Override
		public Mailer getMailer()
		{ 
		   synchronized (smon) 
		   {
			   // Returns this, or null when the borrower limit or the send budget is reached; for
			   // example, with maxConcurrentThreadsByMailer 2 and two unreleased borrowers, the
			   // third caller gets null. Each non-null result must be matched by exactly one
			   // releaseMailer call.
			   if((mailAccount.maxConcurrentThreadsByMailer)<=nbThread)
			   {
				 Logger.global.info("mailAccount.maxConcurrentThreadsByMailer<=nbThread "+(mailAccount.maxConcurrentThreadsByMailer)+" "+ nbThread);
				 
				   return  null;
			   }
			   if(nbEnvoisAvantSommeil>=mailAccount.maxMessagesSupportedByServerBeforePause)
			   {
				   Logger.global.info("nbEnvoisAvantSommeil>=mailAccount.maxMessagesSupportedByServerBeforePause "+nbEnvoisAvantSommeil+" "+mailAccount.maxMessagesSupportedByServerBeforePause);
				   return  null;
			   }
			 Logger.global.info("retourne le service"); 
			   this.nbThread++;
			  
			  this.nbEnvoisAvantSommeil++;
			
				
		   return this;
		   }
		}
	 
		@Override
		public void releaseMailer()
		{    
			 
			 // Remains -1 when there was nothing to release, which prevents the pause below.
			 int lth=-1;
			  synchronized (smon) 
			   {
			if(nbThread>0)
			   { nbThread--;
			    lth=nbThread;
		   }}
	      // Only the caller that brings nbThread to 0 after the budget is spent pauses; it sleeps
	      // outside the lock, so getMailer keeps returning null until the counter is reset.
	      if(lth==0 && nbEnvoisAvantSommeil>=mailAccount.maxMessagesSupportedByServerBeforePause)
	      {
	    	  try {
	                 
	                 Thread.sleep(mailAccount.delayBeforeSendingMoreMessagesToServer);
	            } catch (InterruptedException ex) {
	                ex.printStackTrace();
	            }
	           synchronized (smon) 
	            {
	                 nbEnvoisAvantSommeil=0;
	            }
	            
	    }
		}
    
}
