/*
 * Sends a bulk mailing through an HTTP gateway script in consecutive batches of recipients. It
 * first adapts the batch size, then the pause between batches, from the failure rate it observes.
 * postAllMail walks the recipient offsets and builds each request with getEmailUrl. It opens the
 * request with openURL, sleeps, reads the gateway's error list through openErrorSession, and
 * rewrites two local log files. A failed request is retried at the same offset. main reads its
 * settings from a properties file and starts postAllMail with fixed flag values.
 */
package com.talvalix.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.logging.Logger;

public class HttpMassMailer
{
	/**
	 * Builds one request URL from literal values only: offset 0, batch size 32, delay 60.
	 */
	public String getEmailUrl()
	{
		return getEmailUrl("http://www.mailing.example/mailing/",0,32,60,
				"sender@mail.example","test envoi java","listetest2.txt","3","1","0","1","",
				"mailing150409.txt","","", "0","");
	}

	/**
	 * debut is the first recipient index and nbmails the exclusive end. The call blocks until
	 * debut reaches nbmails.
	 */
	public void postAllMail(int nbmails,String baseUrl,int debut,int taille,int delai,
			String from,String objet,String fichierDestinataires,String priorite,String accuse,
			String aUnFichierJoint,String typeFichier,String tableReponses,String fichierMessageTexte,
			String fichierAttache,String fichierMessageHtml,String conn_id,String fichierErreur) throws Exception
			{
		int deb = debut, reste = nbmails;
		// the error list the gateway is told to write (getEmailUrl) is the one read after each batch
		if ((fichierErreur == null) || (fichierErreur.trim().length() == 0))
			fichierErreur = "senderrorlist.txt";

		int lastTaille = 0;
		int minGoodTaille = 0;
		int maxGoodTaille = 0;
		int maxGoodDelai = 0;
		int minGoodDelai = 0;
		int statSucc = 0;
		int statEchec = 0;
		// Failure rates are judged over windows of 10 attempts.
		int fenetreStat = 10;
		boolean changeTaille = true;
		StringBuffer erreurs = new StringBuffer ();
		
		StringBuffer erreursLocales = new StringBuffer ();
		
		// decal is 1 after a success and 0 after a failure, so a failed batch gives a loop step of
		// 0 and the same offset is sent again.
		int decal = 1;
		// Holds the smallest batch size seen in a bad window; 10000 means none yet. Growth is
		// pulled back toward it.
		int minBadTaille = 10000;
		
		// nbe counts failures in the current window, nbess counts attempts in it (from -1, so the
		// first pass reads 0 and does not close a window), and nbec counts consecutive failures.
		int nbe = 0;
		int nbess = -1;
		int nbec = 0;
		
		float toleranceEchec = 20.0f;
		int tolEchecConsecutifs = 2;
		float incToUse = 2.0f;
		int lastDelai = 0;
		
		for (; debut < nbmails; debut += decal*taille)
		{
			++nbess;
			// A window closes every 10 attempts, or early once 2 consecutive failures are seen;
			// nbec is cleared only by a success, not here.
			if (nbec >= tolEchecConsecutifs || (nbess != 0 && nbess % fenetreStat == 0))
			{
				// Percent of the fixed window that failed, e.g. 3 failures give 30.0, which is
				// above the 20% tolerance.
				float pech = (100.0f*nbe)/(float)fenetreStat;
				nbess = 0;
				nbe = 0;
				if (nbec >= tolEchecConsecutifs || pech > toleranceEchec)
				{
					if (changeTaille)
					{
						// diminuer la taille
						int te = taille;
						if (taille < minBadTaille)
							minBadTaille = taille;
						// From taille 64, lastTaille 32 after a bad window: minBadTaille becomes
						// 64, and 64 > 32 so taille returns to 32, with lastTaille 64.
						if (taille <= lastTaille)
							taille = Math.max(1, taille / 2);
						else
							taille = (lastTaille != 0)? lastTaille : (taille+lastTaille+1)/2;
						
						lastTaille = te;
					}
					else
					{
						// Delay example from 60 with lastDelai 0: a bad window gives 120, and
						// another gives 240 since 240 > 120.
						int te = delai;
						if (delai > lastDelai)
							delai *= 2;
						else
							delai = (lastDelai != 0)? lastDelai : (delai+lastDelai+1)/2;
						
						lastDelai = te;
					}
				}
				
				
				// Evaluated after the shrink block, so a clean window grows from the values it
				// left.
				if (pech <= 0.0f)
				{
					if (changeTaille)
					{
						// augmenter la taille
						int te = taille;
						// Once the size is within 1 of the smallest failing size, the loop tunes
						// only the delay from then on; it never goes back to the size.
						if (minBadTaille - taille <= 1)
						{
							changeTaille = false;
						}
						else
						{
							// From taille 32, lastTaille 64, minBadTaille 64: 32 < 64 gives
							// (32+64+1)/2 = 48. The next clean window doubles it to 96, which is
							// then averaged with 64 to 80.
							if (taille >= lastTaille)
								taille *= 2;
							else
								taille = (taille+lastTaille+1)/2;

							if (taille > minBadTaille)
								taille = (taille+minBadTaille)/2; // on prend un val moyenne
							
							lastTaille = te;
						}
					}
					else
					{
						int te = delai;
						// From delai 180, lastDelai 240: 180 <= 240, so the delay halves to 90.
						if (delai <= lastDelai)
							delai /= 2;
						else
							delai = (delai+lastDelai+1)/2;
						
						lastDelai = te;
					}
				}
			}
			
			String url = getEmailUrl(baseUrl, debut, taille, delai, from, objet, fichierDestinataires, priorite, accuse, aUnFichierJoint, typeFichier, tableReponses, fichierMessageTexte, fichierAttache, fichierMessageHtml,conn_id,fichierErreur);
			try
			{
				Logger.global.info(url);
				System.out.println(url);
				decal = 1;
				Logger.global.info("debut envoi debut " + debut +" , taille " + taille);
				BufferedReader reader = openURL(url);
				String line;
				
				// The body is read to the end and discarded, so the call returns only after the
				// gateway has sent its whole reply.
				while ((line = reader.readLine()) != null)
				{
					
				}
				
				reader.close();
				++statSucc;
				nbec = 0;
				Logger.global.info("fin envoi debut " + debut + " , taille " + taille);
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
				decal = 0;
				
				// An unresolvable host is left out of the failure counts, but decal is still 0, so
				// the batch is retried.
				if (!(exp instanceof UnknownHostException))
				{
					++nbe;
					++nbec;
				}
				
				erreursLocales.append("debut " + debut + " , taille " + taille);
				erreursLocales.append(exp.getMessage());
			}
			
			try
			{
				Logger.global.info("je dors " + debut +" , taille " + taille);
				// The pause of delai milliseconds also follows a failed request. The same value
				// reaches the gateway as seldelai.
				Thread.sleep(delai);
				erreurs.append("reveil " + debut + " , taille " + taille);

				// Reads the file the request named in fichierErr, fetched relative to the same
				// base URL.
				BufferedReader reader = openErrorSession(baseUrl, fichierErreur);

				String line;
				while ((line = reader.readLine()) != null)
				{
					erreurs.append(line);
				}
				reader.close();
			}
			catch (Exception exp)
			{
				exp.printStackTrace();
				erreurs.append(exp.getMessage());

			}
			// Both files in the working directory are overwritten after every batch with the full
			// content gathered so far. A FileNotFoundException here ends postAllMail.
			PrintWriter pw = new PrintWriter("erreurs.txt");
			pw.println(erreurs.toString());
			pw.close();
			pw = new PrintWriter("erreursLocales.txt");
			pw.println(erreursLocales.toString());
			pw.close();
		}
	}

	/**
	 * Properties come from the first argument, or from massmailerparams.props.txt in the working
	 * directory.
	 */
	public static void main(String[] args) throws Exception
	{
		HttpMassMailer po = new HttpMassMailer();
		Properties p = new Properties();
		String file = "massmailerparams.props.txt";
		if (args.length > 0)
			file = args[0];

		File f = new File(file);
		System.out.println("chemin fichier " + f.getAbsolutePath());
		p.load(new FileInputStream(file));
		String temp = p.getProperty("nbmails");
		// A missing or non-numeric nbmails makes parseInt throw; the stack trace is printed and
		// 7000 is kept.
		int nbmails = 7000;
		try
		{
			nbmails = Integer.parseInt(temp);
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}

		String adress = p.getProperty("baseaddress");

		temp  = p.getProperty("debut");
		int debut = 0;
		try
		{
			debut = Integer.parseInt(temp);
		}
		catch (Exception exp)
		{
			exp.printStackTrace();
		}

		temp  = p.getProperty("taille");
		int taille = 25;
		try
		{
			taille = Integer.parseInt(temp);
		}
		catch (Exception e) {}

		temp  = p.getProperty("delai");
		int delai = 60;
		try
		{
			delai = Integer.parseInt(temp);
		}
		catch (Exception e) {}

		String expediteur = p.getProperty("expediteur");
		// A missing sender, subject or message file ends main without sending anything.
		if (expediteur == null)
			return;

		String subject = p.getProperty("subject");
		if (subject == null)
			return;

		String mailfile = p.getProperty("mailfile");
		if (mailfile == null)
			mailfile = "allemail1.txt";

		String msgfile = p.getProperty("messagefile");
		if (msgfile == null)
			return;

		po.postAllMail(nbmails,adress,debut,taille,delai,
				expediteur,subject,mailfile,"3","1","0","1",
				"",msgfile,"","","0","");
	}

	public BufferedReader openErrorSession(String baseUrl, String fichierErreur) throws IOException
	{
		return openURL(baseUrl + fichierErreur);
	}

	/**
	 * Wraps the response stream with the platform default charset. The caller must close the
	 * reader.
	 */
	public BufferedReader openURL(String surl) throws IOException
	{
		URL url = new URL(surl);
		url.openConnection();
		InputStream is = url.openConnection().getInputStream();
		return new BufferedReader (new InputStreamReader(is));
	}

	/**
	 * Only objet goes through URLEncoder.encode, which uses the platform default encoding. Every
	 * other value is appended as is and must already be URL-safe. The counter parameters are
	 * always sent as 1000, 0 and 0.
	 */
	public String getEmailUrl(String baseUrl,
			int debut,
			int taille,
			int delai,
			String from,
			String objet,
			String fichierDestinataires,
			String priorite,
			String accuse,
			String aUnFichierJoint,
			String typeFichier,
			String tableReponses,
			String fichierMessageTexte,
			String fichierAttache,
			String fichierMessageHtml,
			String conn_id, String fichierErreur)
	{
		int nbAddEm = 1000;
		int nbSucc = 0;
		int nbEchec = 0;
		String url = "";
		if (conn_id == null)
			conn_id = "";

		// Uses the same default name as postAllMail, so the error list read back matches the one
		// requested.
		if (fichierErreur == null || fichierErreur.trim().length() == 0)
		{
			fichierErreur = "senderrorlist.txt";
		}

		url = baseUrl + "envoiMail2.php?txtfrom=" + from;
		url += "&txtobject=" + URLEncoder.encode(objet);
		url += "&nbAddEm=" + nbAddEm;
		url += "&nbSucc=" + nbSucc;
		url += "&nbEchec=" + nbEchec;
		url += "&debut=" + debut;
		url += "&taille=" + taille;
		url += "&txtdestfiledist=" + fichierDestinataires;
		url += "&selpriority=" + priorite;
		url += "&chkreceipt=" + accuse;
		url += "&chkjoint=" + aUnFichierJoint;
		url += "&seldelai=" + delai;
		url += "&seltype=" + typeFichier;
		url += "&txttablerep=" + tableReponses;
		url += "&txtmessagefile=" + fichierMessageTexte;
		url += "&txtattachfile=" + fichierAttache;
		url += "&txthtmfile=" + fichierMessageHtml;
		url += "&conn_id=" + conn_id;
		url += "&fichierErr=" + fichierErreur;
		return url;
	}
}
