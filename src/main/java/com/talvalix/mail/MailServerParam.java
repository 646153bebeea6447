/*
 * Holds the configuration of each mail or SMS service and a static registry of services keyed by
 * code. loadServices fills the registry once from the mailservice table. It decodes long
 * passwords, parses the memo_params text into properties and applies the throttling limits. Each
 * instance builds Mailer implementations by reflection from mailerClassName and caches them per
 * user account. canSend and the mailer's own canSend decide whether an address is accepted.
 */
package com.talvalix.mail;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.AES;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import brivavia.search.LocalFindModule;
import brivavia.util.Dao;

/** Pour un e-mail, le destinataire a un @mail.ext,
 * s'il s'agit d'un SMS, le destinataire n'a pas d'extension.
 */
public class MailServerParam 
{ 
	/**
	 * Cache key of the shared mailer used by getMailer(from, to).
	 */
	public final static String DEFAULT_USER_ACCOUNT = "_def_";
	public final static int EMAIL_TYPE = 1;
	public final static int SMS_TYPE = 2;
	/**
	 * Decides the address form in canSend: email needs an '@', SMS must have none.
	 */
	public int type = MailServerParam.EMAIL_TYPE;
	public String host,port,user,passWord;
	
	public String getCodeService() {
		return codeService;
	}
	private String codeService;
	public int maxMessagesSupportedByServerBeforePause;
	public int delayBeforeSendingMoreMessagesToServer;
	public int maxConcurrentThreadsByMailer;
	public boolean hasActiveMailer;
	public String mailerClassName;
	Properties props;
	/**
	 * Shared by every caller. reloadServices replaces it wholesale.
	 */
	static Hashtable<String, MailServerParam> mailServices = new Hashtable<String, MailServerParam>();
	public static MailServerParam getMailService(String service) { return mailServices.get(service); }
	public static Enumeration<MailServerParam> getServices() { return mailServices.elements(); }
	public static int getServiceCount() { return mailServices.size();}
	
	public Hashtable<String, Mailer> mailers = new Hashtable<String, Mailer>();
	static private Hashtable classNames = new Hashtable();
	static {
		classNames = new Hashtable();
		classNames.put("http", "com.talvalix.mail.HttpMailer");
		classNames.put("smtp", "com.talvalix.mail.SmtpMailer");
	}
	
	/**
	 * A number with no '@' is refused by an email service. When set, mail.destination.filter must
	 * match the whole address, since String.matches is a full match.
	 */
	public boolean canSend(String to)
	{
		if (type == SMS_TYPE && to.indexOf("@") > -1)
			return false; // on n'envoie pas de mail à un automate SMS
		
		if (type == EMAIL_TYPE && to.indexOf("@") == -1)
			return false;
		
		if (props == null)
			return true;
		
		String toFilter = props.getProperty("mail.destination.filter");
		if (toFilter != null && !to.matches(toFilter))
			return false;
		
		return true;
	}
	
	static public String decrypt(String s) { return s; }
	public static void reloadServices(LocalFindModule lfm, Dao dao) throws Exception
	{
		// Emptying the registry first is required, because loadServices returns early while any
		// service is present.
		mailServices = new Hashtable<String, MailServerParam>();
		loadServices(lfm,dao);
	}
	
	public static void loadServices(LocalFindModule lfm, Dao dao) throws Exception
	{
		if (mailServices.size() > 0)
			return;
		// Rows are read from the current one onward until next() returns false. An empty table
		// leaves the registry empty.
		DataSet ds = dao.list(null,"mailservice",true);
		Fmailservice fm = new Fmailservice();
		if (ds.getRowCount() == 0)
			return;
		
        do
        {
        	MailServerParam msp = new MailServerParam();
			msp.setMailerClassName(ds.getString("classname"));
			String pass = ds.getString("password");
			String pass1 = pass;
			// A stored password longer than 20 characters goes through AES.aes_decrypt. Shorter
			// ones, and a null result, are used as stored.
			if (pass != null && pass.length() > 20)
				pass1 = AES.aes_decrypt(pass);
			if (pass1 == null)
				pass1 = pass;
			msp.type = ds.getInt("type");
			Properties p = new Properties();
			String params = ds.getString("memo_params");
			if (!lfm.estVide(params))
			{
				p.load( new BufferedReader(new StringReader(params)));
			}
			// The Properties object is stored by reference, so the entries put below are visible
			// through getProperties. They are not seen by setProperties' fields.
			msp.setProperties(p);
			msp.codeService = ds.getString("code");
			// A non-String value, so it can only be read back with get, not getProperty.
			p.put("mail.fm", lfm);
			if (pass1 != null)
			{
				p.put("mail.smtp.password", pass1);
				p.put("mail.sms.password", pass1);
				p.put("mail.http.password", pass1);
				p.put("mail.password", pass1);
			}
			// Database values replace the constructor defaults.
			msp.delayBeforeSendingMoreMessagesToServer = ds.getInt("duree_pause");
			msp.maxConcurrentThreadsByMailer = ds.getInt("max_threads_concurrents");
			msp.maxMessagesSupportedByServerBeforePause = ds.getInt("max_messages_concurrents");
			
			
			String service = ds.getString("code");
			mailServices.put(service, msp);
        } while (ds.next());
	}
	
	
	public MailServerParam()
	{
		// Defaults: 50 messages, a pause of 2*60*1000 = 120000, and 5 threads.
		maxMessagesSupportedByServerBeforePause = 50;
		delayBeforeSendingMoreMessagesToServer = 2*60*1000;
		maxConcurrentThreadsByMailer = 5;
	}
	
	public void setMailerClassName(String cn)
	{
		Object val = classNames.get(cn);
		this.mailerClassName = (val == null) ? cn : val.toString();
	}

	public void setProperties(Properties hp)
	{
		props = hp;
		// Values are cast to String, so a non-String entry under these keys throws
		// ClassCastException. passWord reads mail.passwd, not the mail.password keys added by
		// loadServices.
		host = (String) hp.get("mail.host");
		port = (String) hp.get("mail.port");
		user = (String) hp.get("mail.user");
		passWord = (String) hp.get("mail.passwd");
	}
	
	public Properties getProperties()
	{
		return props;
	}
	
	/**
	 * Copies only the object's own entries into a new Properties, so per-account additions leave
	 * the service's properties untouched.
	 */
	Properties init(Properties p)
	{
		Properties t =  new Properties();
		
		for (Enumeration e = p.keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			t.put(key,p.get(key));
			
			System.out.println("clonepro " + key);
		}
		
		return t; 
	}
	
	/**
	 * On a cache hit, password, params and solde are not used; the cached mailer is only re-linked
	 * to this service and given the account. A new mailer gets a copy of the service properties
	 * with solde boxed as a Double, and the params text may override keys. A class that cannot be
	 * loaded or instantiated raises BreakMailerException with CLASSE_SERVICE_INCONNUE.
	 */
	public Mailer getMailer(String mailUserAccount, String password, String params, double solde) throws Exception
	{
		Mailer m = mailers.get(mailUserAccount);
		if (m != null)
		{
			if (m.getMailServerParam() == null)
				m.setMailServerParam(this);
			m.setUserAccount(mailUserAccount);
			return m.getMailer();
		}

		Properties puser = init(getProperties());
		puser.put("solde",solde);
		if (params != null && params.trim().length() != 0)
			puser.load( new BufferedReader(new StringReader(params)));
		try
		{
			m = (Mailer)Class.forName(this.mailerClassName).newInstance();
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
			throw new BreakMailerException(exp.getMessage()+ " : "+ this.mailerClassName + " service "+ codeService, RaisonEchecEnvoi.CLASSE_SERVICE_INCONNUE);
		}
		mailers.put(mailUserAccount,m);
		if (m.getMailServerParam() == null)
			m.setMailServerParam(this);
		
		m.init(puser);
		m.setUserAccount(mailUserAccount);
		return m.getMailer();
	}
	
	/**
	 * Returns null for an address this service cannot take. The shared mailer is initialised with
	 * the service's own properties object, not a copy, and a pair it refuses raises
	 * BreakMailerException with MAUVAISE_ADRESSE.
	 */
	public Mailer getMailer(String from, String to) throws Exception
	{
		if (!canSend(to))
			return null;
		
		Mailer m = mailers.get(MailServerParam.DEFAULT_USER_ACCOUNT);
		
		if (m == null)
		{
			try
			{
				m = (Mailer)Class.forName(this.mailerClassName).newInstance();
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
				throw new BreakMailerException(exp.getMessage()+ " : "+ this.mailerClassName  + " service "+ codeService,RaisonEchecEnvoi.CLASSE_SERVICE_INCONNUE);
			}
			mailers.put(MailServerParam.DEFAULT_USER_ACCOUNT,m);
			if (m.getMailServerParam() == null)
				m.setMailServerParam(this);
			m.init(getProperties());
		}
		
		if (m.getMailServerParam() == null)
			m.setMailServerParam(this);
        
        m.setUserAccount(MailServerParam.DEFAULT_USER_ACCOUNT);
        if (!m.canSend(from, to))
        	throw new BreakMailerException("Ce message ne peut tre envoy par le service choisi",RaisonEchecEnvoi.MAUVAISE_ADRESSE);
		
		return  m.getMailer();
	}

}
