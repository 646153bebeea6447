/*
 * Sends mail through an HTTP gateway instead of a mail transport, using form fields such as
 * txtfrom, txtobject, txtTo and fichierErr. Bulk sending walks a recipient file in batches. For
 * each batch it calls a GET URL built by getEmailUrl, sleeps, then reads back the gateway's error
 * list. Single messages go as one multipart POST to the address in "mail.http.baseurlattach".
 * Before that POST, sendJoinedFile can download attachments into temporary local files. Settings
 * come from the inherited props table, whose keys createProperties fills in and the send methods
 * read.
 */
package com.talvalix.mail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;

import brivavia.util.FileUploader;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * HttpMail class. contient des methodes pour l'envoi en masse de mail via http . Cette
 * classe contient aussi la methode d'envoi de mail
 */
public class HttpMailer extends MailerAdapter {
	/**
	 * session d'envoi. cette session est utiliser au niveau du serveur permettant de tenir les sessions ouvertes.
	 */
	int sessionId;

	/**
	 * retourne l'url d'envoi de mail
	 **
	 * 
	 * @return le lien dajoutement en masse
	 */
	public String getEmailUrl() {
		// Builds a batch URL from fixed test values: debut 10, taille 40, delai 120000 ms,
		// priority "3", receipt "1", no attachment "0", type "1", conn_id "0". The empty
		// error-file argument becomes "senderrorlist.txt" inside the long overload.
		return getEmailUrl("http://mailing.example/mailing/", 10, 40, 120000, "sender@mail.example", "test envoi java", "listetest2.txt", "3", "1", "0", "1", "",
				"mailing150409.txt", "", "", "0", "");
	}

	/**
	 * envoi en masse avec http. les erreurs d'envoi sont recuperees apres chaque lot via baseUrl et fichierErreur.
	 */
	public void postAllMail(int nbmails, String baseUrl, int debut, int taille, int delai, String from, String objet, String fichierDestinataires, String priorite,
			String accuse, String aUnFichierJoint, String typeFichier, String tableReponses, String fichierMessageTexte, String fichierAttache, String fichierMessageHtml,
			String conn_id, String fichierErreur) throws Exception {
		int deb = debut;
		int reste = nbmails;
		// the error list the gateway is told to write (getEmailUrl) is the one read after each batch
		if ((fichierErreur == null) || (fichierErreur.trim().length() == 0))
			fichierErreur = "senderrorlist.txt";

		// erreurs collects what the gateway reports after each batch, while erreursLocales
		// collects failures seen on this side, such as an unreachable host.
		StringBuffer erreurs = new StringBuffer();
		StringBuffer erreursLocales = new StringBuffer();
		// decal sets the step: 1 moves to the next batch and 0 resends the same start. With
		// nbmails 100, debut 0 and taille 40, batches start at 0, 40 and 80, and the loop ends
		// when debut reaches 120.
		int decal = 1;
		for (; debut < nbmails; debut += (decal * taille)) {
			String url = getEmailUrl(baseUrl, debut, taille, delai, from, objet, fichierDestinataires, priorite, accuse, aUnFichierJoint, typeFichier, tableReponses,
					fichierMessageTexte, fichierAttache, fichierMessageHtml, conn_id, fichierErreur);
			try {
				Logger.global.info(url) ;
				// Reset before every attempt, so only the batch that just hit UnknownHostException
				// is repeated.
				decal = 1;
				Logger.global.info("debut envoi debut " + debut + " , taille " + taille) ;
				// The gateway does the sending while it answers this request, so reading the body
				// to its end makes the loop wait for the batch; the text itself is discarded.
				BufferedReader reader = openURL(url);
				String msg;
				while ((msg = reader.readLine()) != null) {
				}
				reader.close();
				Logger.global.info("fin envoi debut " + debut + " , taille " + taille) ;
			} catch (Exception exp) {
				exp.printStackTrace();
				// hote introuvable : le meme lot est renvoye
				if (exp instanceof UnknownHostException) {
					decal = 0;
				}
				// The batch position and the exception message are appended with no separator
				// between entries.
				erreursLocales.append("debut " + debut + " , taille " + taille);
				erreursLocales.append(exp.getMessage());
			}

			try {
				Logger.global.info("je dors " + debut + " , taille " + taille) ;
				// Waits delai milliseconds, the same value passed to the gateway as seldelai,
				// before asking for that batch's errors.
				Thread.sleep(delai);

				erreurs.append("reveil " + debut + " , taille " + taille);
				// The error list is fetched as a plain resource at baseUrl + fichierErreur, the
				// same name the gateway received as fichierErr.
				BufferedReader reader = openErrorSession(baseUrl, fichierErreur);

				String msg;
				while ((msg = reader.readLine()) != null) {
					erreurs.append(msg);
				}
				reader.close();

			} catch (Exception exp) {
				exp.printStackTrace();
				erreurs.append(exp.getMessage());
			}

			// Both files in the working directory are rewritten after every batch with the totals
			// so far, so they stay current if a later batch ends the loop with an exception.
			PrintWriter pw = new PrintWriter("erreurs.txt");
			pw.println(erreurs.toString());
			pw.close();

			pw = new PrintWriter("erreursLocales.txt");
			pw.println(erreursLocales.toString());
			pw.close();
		}
	}

	//debug only
	public static void main(String[] args) throws Exception {
		// Debug entry point that only prints the body of one fixed page through openURL.
		HttpMailer mailer = new HttpMailer();

		BufferedReader reader = mailer.openURL("https://portal.example/include/connexion.php");
		String msg;
		while ((msg = reader.readLine()) != null) {
			System.out.println(msg);
		}
	}

	/**
	 * retourne l'url d'ouverture de session d'envoi de mail
	 *
	 * @param baseUrl
	 *            adresse de base
	 * @param debut
	 * @param taille
	 * @param delai
	 * @param from
	 * @param objet
	 * @param fichierDestinataires
	 * @param priorite
	 * @param accuse
	 * @param aUnFichierJoint
	 *            si un le corps du mail possede un fichier
	 * @param typeFichier
	 *            html ou non , type
	 * @param tableReponses
	 * @param fichierMessageTexte
	 * @param fichierAttache
	 * @param fichierMessageHtml
	 * @param conn_id
	 * @param fichierErreur
	 *            si le mail comports des erreurs
	 * @return
	 */
	public String getEmailUrl(String baseUrl, int debut, int taille, int delai, String from, String objet, String fichierDestinataires, String priorite, String accuse, String aUnFichierJoint,
			String typeFichier, String tableReponses, String fichierMessageTexte, String fichierAttache, String fichierMessageHtml, String conn_id, String fichierErreur) {
		// Each batch URL announces 1000 addresses and starts both the success and the failure
		// counters at zero.
		int nbAddEm = 1000;
		int nbSucc = 0 , nbEchec = 0;

		String url = "";

		// A null conn_id becomes empty so the query never carries the text "null".
		if (conn_id == null) {
			conn_id = "";
		}

		if ((fichierErreur == null) || (fichierErreur.trim().length() == 0)) {
			fichierErreur = "senderrorlist.txt";
		}

		// Only objet is URL-encoded here (with the platform default charset), and every other
		// value is appended as given, so callers pass values already encoded for a query string.
		url = baseUrl + "envoiMail2.php?txtfrom=" + from;

		url = url + "&txtobject=" + URLEncoder.encode(objet);

		url = url + "&nbAddEm=" + nbAddEm;
		url = url + "&nbSucc=" + nbSucc;
		url = url + "&nbEchec=" + nbEchec;

		url = url + "&debut=" + debut;
		url = url + "&taille=" + taille;

		url = url + "&txtdestfiledist=" + fichierDestinataires;

		url = url + "&selpriority=" + priorite;

		url = url + "&chkreceipt=" + accuse;
		url = url + "&chkjoint=" + aUnFichierJoint;

		url = url + "&seldelai=" + delai;
		url = url + "&seltype=" + typeFichier;

		url = url + "&txttablerep=" + tableReponses;

		url = url + "&txtmessagefile=" + fichierMessageTexte;
		url = url + "&txtattachfile=" + fichierAttache;

		url = url + "&txthtmfile=" + fichierMessageHtml;
		url = url + "&conn_id=" + conn_id;

		url = url + "&fichierErr=" + fichierErreur;
		return url;
	}

	/**
	 * ouvre la session d'envoi pour recuperer les erreurs.
	 *
	 * @param baseUrl
	 *            adresse de base
	 * @param fichierErreur
	 * @return
	 * @throws IOException
	 */
	public BufferedReader openErrorSession(String baseUrl, String fichierErreur) throws IOException {
		// The error list is read by plain concatenation, so baseUrl must end with the separator
		// that the file name needs.
		return openURL(baseUrl + fichierErreur);
	}

	@Override
	public int sendJoinedFile(String from, String to, String cc, String bcc, String content, String subject, String[] attachedFiles) throws MessagingException {
		// Fills the same form fields as the bulk URL but with one-message values, then adds a file
		// part for each attachment.
		ArrayList<Part> datas = new ArrayList<Part>();

		// from and to are encoded without a null check, unlike cc, bcc, subject and content, which
		// fall back to empty strings.
		StringPart temp = new StringPart("txtfrom", URLEncoder.encode(from));
		datas.add(temp);

		temp = new StringPart("txtTo", URLEncoder.encode(to));
		datas.add(temp);

		temp = new StringPart("cc", cc != null ? URLEncoder.encode(cc) : "");
		datas.add(temp);

		temp = new StringPart("cci", bcc != null ? URLEncoder.encode(bcc) : "");
		datas.add(temp);


		temp = new StringPart("txtobject", subject != null ? URLEncoder.encode(subject) : "");
		datas.add(temp);

		temp = new StringPart("msgbody", content != null ? URLEncoder.encode(content) : "");
		datas.add(temp);

		// nbAddEm 1 with empty debut and taille marks a single direct message rather than a batch
		// from a recipient file.
		temp = new StringPart("nbAddEm", "1");
		datas.add(temp);
		temp = new StringPart("nbSucc", "0");
		datas.add(temp);
		temp = new StringPart("nbEchec", "0");
		datas.add(temp);

		temp = new StringPart("debut", "");
		datas.add(temp);

		temp = new StringPart("taille", "");
		datas.add(temp);

		temp = new StringPart("txtdestfiledist", "");
		datas.add(temp);

		temp = new StringPart("selpriority", "3");
		datas.add(temp);

		temp = new StringPart("chkreceipt", "1");
		datas.add(temp);

		temp = new StringPart("chkjoint", "0");
		datas.add(temp);

		temp = new StringPart("seldelai", "0");
		datas.add(temp);

		temp = new StringPart("seltype", "1");
		datas.add(temp);

		temp = new StringPart("txttablerep", "");
		datas.add(temp);

		temp = new StringPart("txtmessagefile", "");
		datas.add(temp);

		temp = new StringPart("txtattachfile", "");
		datas.add(temp);

		temp = new StringPart("txthtmfile", "");
		datas.add(temp);

		// "mail.http.errorfile" must be set; a missing key makes toString throw
		// NullPointerException before anything is sent.
		temp = new StringPart("fichierErr", props.get("mail.http.errorfile").toString());
		datas.add(temp);

		temp = new StringPart("conn_id", "0");
		datas.add(temp);

		// Prints the current call stack to standard error as a trace of who requested the send.
		Thread.dumpStack();
		Logger.global.info("attache les fichiers");

		StringBuilder fn = new StringBuilder();
		ArrayList<File> tfichiers = new ArrayList<File>();

		// "mail.http.baseurlattach" must also be set; it is the POST target.
		String baseurl = props.get("mail.http.baseurlattach").toString();
		PostMethod filePost = new PostMethod(baseurl);

		if (attachedFiles != null) {
			for (int i = 0; i < attachedFiles.length; i++) {
				String file = attachedFiles[i];
				System.out.println(" fichier attache " + file);

				String tempfile = file;
				File fdata = null;
				File fdir = null;
				FileOutputStream destination = null;
				try {
					// Each entry is first tried as a URL. When it opens, the content is copied
					// into a new directory named "f" plus the current milliseconds, keeping the
					// last path segment as the file name.
					URL url = new URL(file);
					InputStream source = url.openStream();

					tempfile = "f" + System.currentTimeMillis();
					fdir = new File(tempfile);
					fdir.mkdirs();

					int ip = file.lastIndexOf("/");
					if (ip != -1) {
						tempfile = file.substring(ip + 1);
					}

					try {
						fdata = new File(fdir, tempfile);
						destination = new FileOutputStream(fdata);
					} catch (Exception bn) {
						bn.printStackTrace();
						fdata = new File("f" + System.currentTimeMillis());
						destination = new FileOutputStream(fdata);
					}

					FileUploader.copier(source, destination);
					source.close();
					destination.close();
				} catch (Exception exp) {
					exp.printStackTrace();
				}

				File targetFile;
				if (fdata == null) {
					targetFile = new File(tempfile);
				} else {
					targetFile = fdata;
				}
				String msgerr = "erreur lors de l'attachment du fichier " + file;
				// A missing file aborts the whole send with MessagingException before any request
				// is made.
				if (!targetFile.exists()) {
					throw new MessagingException(msgerr, new Exception(msgerr));
				}

				// fichier telecharge localement : a supprimer apres l'envoi
				if (tempfile.compareTo(file) != 0) {
					tfichiers.add(targetFile);
					tfichiers.add(fdir);
				}

				Logger.global.info("fichier attache " + file) ;
				Logger.global.info("fichier attache " + targetFile.getAbsolutePath() + " " + targetFile.exists() + " " + targetFile.getName()) ;
				System.out.println("fichier attache " + file);
				System.out.println("fichier attache " + targetFile.getAbsolutePath() + " " + targetFile.exists() + " " + targetFile.getName());

				// The index suffix keeps part names distinct when several attachments are handled
				// in the same millisecond.
				String tfpart = "f" + System.currentTimeMillis() + "_" + i;

				FilePart fp;
				try {
					fp = new FilePart(tfpart, targetFile);
				} catch (Exception ig) {
					ig.printStackTrace();
					// A file that FilePart rejects is left out both of the parts and of the
					// attachedFiles list.
					continue;
				}
				// Part names are joined with a trailing comma: two files give "f123_0,f123_1,",
				// which is then URL-encoded into attachedFiles so the gateway can find the file
				// parts.
				fn.append(tfpart).append(",");
				datas.add(fp);
			}//end for

			String joinedFiles = fn.toString();
			System.out.println("fichiers attaches " + joinedFiles);
			StringPart patt = new StringPart("attachedFiles", URLEncoder.encode(joinedFiles));
			datas.add(patt);

		}//end if

		else {
			// With no attachment array the field is still sent, empty.
			StringPart patt = new StringPart("attachedFiles", "");
			datas.add(patt);
		}

		Part[] parts = new Part[datas.size()];
		datas.toArray(parts);
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));

		try {
			HttpClient client = new HttpClient();
			// Only the connection timeout of 5000 ms is set; reading the response has no limit
			// here.
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(5000);

			int status = client.executeMethod(filePost);
			String response = filePost.getResponseBodyAsString();

			System.out.println("la reponse est " + response);
			Logger.global.info(response) ;
			if (status != HttpStatus.SC_OK) {
				throw new Exception("Upload failed, response="
						+ HttpStatus.getStatusText(status));
			} else {
				System.out.println("Upload complete, response="
						+ filePost.getResponseBodyAsString());
			}

		} catch (Exception ex) {
			// Any failure, including a non-200 status, is rethrown as a MessagingException whose
			// next exception holds the cause.
			MessagingException mexp = new MessagingException();
			mexp.setNextException(ex);
			throw mexp;
		} finally {
			// Runs on success and on failure: it frees the connection and deletes the temporary
			// files, ignoring any failed deletion.
			filePost.releaseConnection();

			for (int i = 0; i < tfichiers.size(); i++) {
				try {
					tfichiers.get(i).delete();
				} catch (Exception ec) {
				}
			}
		}
		// Returns 1 whenever no exception was thrown.
		return 1;
	}

	public String getEmailUrl(Message msg) throws Exception {
		// Prints every property, replacing values whose key contains "pwd" or "password" in any
		// case with "****".
		Enumeration keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement().toString();
			String value = props.get(key).toString();
			String lowerKey = key.toLowerCase();
			if (lowerKey.contains("pwd") || lowerKey.contains("password")) {
				value = "****";
			}
			System.out.println("cle i " + key.toString() + "  "
					+ value);
		}

		// mail.http.baseurl is used as the URL prefix, with "txtfrom=" appended directly after it
		// and no separator added.
		String baseurl = props.get("mail.http.baseurl").toString();
		Address[] ad = msg.getAllRecipients();
		StringBuffer bf = new StringBuffer();
		StringBuffer bfcc = new StringBuffer();
		StringBuffer bfcci = new StringBuffer();

		// The first recipient goes into To with no type check; each later one is sorted by
		// isRecipient. For To a, Cc b, Bcc c this gives To "a", cc "b", cci "c". A message without
		// recipients fails here.
		bf.append((ad[0]).toString());
		for (int i = 1; i < ad.length; i++) {
			if (isRecipient(msg, Message.RecipientType.CC, ad[i])) {
				if (bfcc.length() != 0) {
					bfcc.append(",");
				}
				bfcc.append(ad[i]);
			} else if (isRecipient(msg, Message.RecipientType.BCC, ad[i])) {
				if (bfcci.length() != 0) {
					bfcci.append(",");
				}
				bfcci.append(ad[i]);
			} else {
				bf.append(",").append(ad[i]);
			}
		}

		String to = URLEncoder.encode(bf.toString());
		String cc = "";
		String cci = "";
		if (bfcc.length() != 0) {
			cc = URLEncoder.encode(bfcc.toString());
		}
		if (bfcci.length() != 0) {
			cci = URLEncoder.encode(bfcci.toString());
		}

		String from = URLEncoder.encode(msg.getFrom()[0].toString());
		String subject = URLEncoder.encode(msg.getSubject());
		// The message must carry a header under exactly this name, colon included, or indexing the
		// null result throws.
		String notify = URLEncoder.encode(msg
				.getHeader("Disposition-Notification-To:")[0]);

		// The To buffer is reused to build the URL once its list has been encoded into to.
		bf.setLength(0);
		bf.append(baseurl);
		bf.append("txtfrom=").append(from).append("&txtobject=").append(subject);
		// nbAddEm and taille both equal the recipient count and debut is 0, so one batch covers
		// every address.
		bf.append("&nbAddEm=").append(ad.length);
		bf.append("&nbSucc=").append(0);
		bf.append("&nbEchec=").append(0);

		bf.append("&debut=").append(0);
		bf.append("&taille=").append(ad.length);

		bf.append("&txtdestfiledist=").append("");

		bf.append("&chkjoint=").append(0);
		bf.append("&seldelai=").append(0);

		bf.append("&attachedFiles=").append("");
		bf.append("&txtmessagefile=").append("");
		bf.append("&txtTo=").append(to).append("&selpriority=3")
				.append("&chkreceipt=1").append("&notify=").append(notify);

		bf.append("&seltype=1&msgbody=").append(
				URLEncoder.encode(msg.getContent().toString()));
		// mail.http.session goes in unencoded; createProperties makes sure the key exists, at
		// least as an empty string.
		bf.append("&conn_id=").append(props.get("mail.http.session").toString())
				.append("&fichierErr=").append(
						URLEncoder.encode(props.get("mail.http.errorfile")
								.toString()));
		bf.append("&cc=").append(cc).append("&cci=").append(cci);

		return bf.toString();
	}

	static boolean isRecipient(Message msg, Message.RecipientType type, Address a) throws MessagingException {
		Address[] l = msg.getRecipients(type);
		// Membership uses Address.equals. getRecipients returns null when the message has no
		// address of that type, which counts as not a member.
		return l != null && java.util.Arrays.asList(l).contains(a);
	}

	/**
	 * principale methode . elle permet denvoyer le mail
	 *
	 * bien veillir completer les proprietes .
	 */
	@Override
	public int send(Message msg) throws Exception {
		// Splits recipients into To, cc and cci the same way as getEmailUrl(Message), then posts
		// one multipart form without attachments.
		Address[] ad = msg.getAllRecipients();
		StringBuffer bf = new StringBuffer();
		StringBuffer bfcc = new StringBuffer();
		StringBuffer bfcci = new StringBuffer();
		bf.append((ad[0]).toString());
		for (int i = 1; i < ad.length; i++) {
			if (isRecipient(msg, Message.RecipientType.CC, ad[i])) {
				if (bfcc.length() != 0) {
					bfcc.append(",");
				}
				bfcc.append(ad[i]);
			} else if (isRecipient(msg, Message.RecipientType.BCC, ad[i])) {
				if (bfcci.length() != 0) {
					bfcci.append(",");
				}
				bfcci.append(ad[i]);
			} else {
				bf.append(",").append(ad[i]);
			}
		}

		String to = bf.toString();
		String cc = "";
		String cci = "";
		if (bfcc.length() != 0) {
			cc = URLEncoder.encode(bfcc.toString());
		}
		if (bfcci.length() != 0) {
			cci = URLEncoder.encode(bfcci.toString());
		}

		String from = URLEncoder.encode(msg.getFrom()[0].toString());

		String subject = URLEncoder.encode(msg.getSubject());
		// Same requirement as in getEmailUrl(Message): the header must exist under this exact
		// name.
		String notify = msg.getHeader("Disposition-Notification-To:")[0];
		notify = URLEncoder.encode(notify);
		ArrayList<Part> datas = new ArrayList<Part>();

		StringPart temp = new StringPart("txtfrom", from);
		datas.add(temp);

		temp = new StringPart("txtTo", to);
		datas.add(temp);

		temp = new StringPart("cc", cc);
		datas.add(temp);

		temp = new StringPart("cci", cci);
		datas.add(temp);

		temp = new StringPart("txtobject", subject);
		datas.add(temp);

		Object content = msg.getContent();
		// A null body is sent as a single space, so msgbody is never empty.
		if (content == null) {
			content = " ";
		}//end if

		temp = new StringPart("msgbody", URLEncoder.encode(content
				.toString()));
		datas.add(temp);

		temp = new StringPart("nbAddEm", "1");
		datas.add(temp);
		temp = new StringPart("nbSucc", "0");
		datas.add(temp);
		temp = new StringPart("nbEchec", "0");
		datas.add(temp);

		temp = new StringPart("debut", "");
		datas.add(temp);

		temp = new StringPart("taille", "");
		datas.add(temp);

		temp = new StringPart("txtdestfiledist", "");
		datas.add(temp);

		temp = new StringPart("selpriority", "3");
		datas.add(temp);

		temp = new StringPart("chkreceipt", "1");
		datas.add(temp);

		temp = new StringPart("notify", notify);
		datas.add(temp);

		temp = new StringPart("chkjoint", "0");
		datas.add(temp);

		temp = new StringPart("seldelai", "0");
		datas.add(temp);

		temp = new StringPart("seltype", "1");
		datas.add(temp);

		temp = new StringPart("txttablerep", "");
		datas.add(temp);

		temp = new StringPart("txtmessagefile", "");
		datas.add(temp);

		temp = new StringPart("txtattachfile", "");
		datas.add(temp);

		temp = new StringPart("txthtmfile", "");
		datas.add(temp);

		// Unlike sendJoinedFile, a missing "mail.http.errorfile" falls back to "errfile.txt"
		// instead of throwing.
		String errfile = "errfile.txt";

		if (props.get("mail.http.errorfile") != null) {
			errfile = props.get("mail.http.errorfile").toString();
		}

		temp = new StringPart("fichierErr", errfile);
		datas.add(temp);

		temp = new StringPart("conn_id", "0");
		datas.add(temp);

		Logger.global.info(" attache les fichiers");

		StringBuilder fn = new StringBuilder();
		String baseurl = props.get("mail.http.baseurlattach").toString();
		PostMethod filePost = new PostMethod(baseurl);

		// This method never attaches files, so attachedFiles is always empty.
		StringPart patt = new StringPart("attachedFiles", "");
		datas.add(patt);

		Part[] parts = new Part[datas.size()];
		datas.toArray(parts);
		HttpMethodParams htmp = filePost.getParams();
		// Sets UTF-8 as the charset for the part headers of the multipart body.
		htmp.setHttpElementCharset("UTF-8");
		filePost.setRequestEntity(new MultipartRequestEntity(parts, htmp));

		try {
			HttpClient client = new HttpClient();
			// The proxy is used only when "mail.http.proxyhost" is set. The port defaults to 8080
			// when its key is absent or does not parse; a parse error is printed and the default
			// is kept.
			String proxyHost = (String) props.get("mail.http.proxyhost");
			if (proxyHost != null) {
				HostConfiguration config = client.getHostConfiguration();
				int proxyPort = 8080;
				String proxyPort1 = (String) props.get("mail.http.proxyport");
				if (proxyPort1 != null) {
					try {
						proxyPort = Integer.parseInt(proxyPort1.trim());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				config.setProxy(proxyHost.trim(), proxyPort);
				String proxyUsr = (String) props.get("mail.http.proxyuser");
				String proxypwd = (String) props.get("mail.http.proxypwd");
				// Proxy credentials are set only when a user is given; a missing password becomes
				// an empty string.
				if (proxyUsr != null) {
					if (proxypwd == null) {
						proxypwd = "";
					}
					Credentials credentials = new UsernamePasswordCredentials(
							proxyUsr, proxypwd);
					// The credentials are scoped to the proxy host and port, so they are offered
					// only to that proxy.
					AuthScope authScope = new AuthScope(proxyHost, proxyPort);
					client.getState().setProxyCredentials(authScope, credentials);
				}
			}
			client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
			int status = client.executeMethod(filePost);
			String response = filePost.getResponseBodyAsString();

			System.out.println("la reponse est " + response);
			Logger.global.info(response) ;

			if (status != HttpStatus.SC_OK) {
				throw new Exception("Upload failed, response=" + HttpStatus.getStatusText(status));
			} else {
				System.out.println("Upload complete, response=" + filePost.getResponseBodyAsString());
			}

		} catch (Exception ex) {
			// Same wrapping as in sendJoinedFile: the cause is available through getNextException.
			MessagingException mexp = new MessagingException();
			mexp.setNextException(ex);
			throw mexp;
		} finally {
			filePost.releaseConnection();
		}
		// Returns 1 whenever the gateway answered 200.
		return 1;
	}

	public Properties createProperties(String servername, String senderhost, String user, String password, String baseUrl, String storeProtocol, String transportProtocol,
			String errFile) throws Exception {
		// Starts from the inherited base properties, then adds the HTTP base URL and error file.
		// The session is defaulted to empty only when the base properties do not already define
		// it.
		Properties props = MailerAdapter.createProperties(servername, senderhost, user, password, storeProtocol, transportProtocol);
		props.put("mail.http.baseurl", baseUrl);
		props.put("mail.http.errorfile", errFile);
		if (props.get("mail.http.session") == null) {
			props.put("mail.http.session", "");
		}
		return props;
	}

	// "mail.http.baseurl"
	// mail.http.errorfile.
	public Properties createProperties(String servername, String senderhost, String user, String password, String baseUrl) throws Exception {
		// Uses pop3 and smtp as protocols and "errorfile.txt" as the error file.
		return createProperties(servername, senderhost, user, password, baseUrl, "pop3", "smtp", "errorfile.txt");
	}

	@Override
	public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice) throws Exception {
		// Delegates to the five-argument send; maxUnitPrice is not used.
		return send(from, to, cc, cci, msg);
	}
}
