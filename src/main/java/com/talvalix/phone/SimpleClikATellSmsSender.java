/*
 * Sends SMS through an HTTP gateway, issuing one GET request per message part and reading its
 * settings from smsparams.props. send loops over the recipients through sendSmsToOneDestination
 * when send.autonome is set, and otherwise defers to the parent class. sendToOneDestination also
 * delegates to it and ignores maxUnitPrice.
 */
package com.talvalix.phone;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.MessagingException;

public class SimpleClikATellSmsSender extends SmsSenderAdapter {

	public SimpleClikATellSmsSender() {
		props = new Properties();
		try {
			// A missing or unreadable file is ignored, which leaves props empty, so send takes the
			// parent path.
			props.load(MdalUtils.getReader("smsparams.props"));
		} catch (Exception e) {
		}
	}

	@Override
	public int send(String from, List to, String msg, String subject)
			throws Exception {
		if (props.get("send.autonome") == null)
			return super.send(from, to, msg, subject);
		int tms = 0;
		for (int i = 0; i < to.size(); ++i) {
			// Sums the part counts for each recipient: a message split into two parts and sent to
			// two recipients yields 4.
			int nms = sendSmsToOneDestination(from, to.get(i).toString(), msg);
			tms += nms;
		}
		return tms;
	}

	public int sendSmsToOneDestination(String from, String to, String msg)
			throws Exception {
		// the gateway's address: property mail.sms.clickatell.url
		String gateway = (String) getProperty("mail.sms.clickatell.url");
		if (gateway == null)
			gateway = "https://api.clickatell.com/http/sendmsg";
		String surl = gateway + "?user="
				+ getProperty("mail.sms.user") + "&password="
				+ getProperty("mail.sms.password") + "&api_id="
				+ getProperty("mail.sms.api_id") + "&to=";
		surl += to;
		surl += "&text=";
		String rmes = msg.trim();
		String tmes;
		int tailmax = 160;
		int nsms = 0;
		while (rmes != null) {
			// Accented characters are replaced using charToReplace and replaceMent only while the
			// remaining text is at least 157 characters (160 - 3).
			if (rmes.length() >= tailmax - 3) {
				// retrait des accents
				for (int i = 0; i < charToReplace.length; ++i) {
					rmes = rmes.replace(charToReplace[i], replaceMent[i]);
				}
			}
			// Cuts the text into 160-character parts; 350 characters gives 160, 160 and 30, each
			// sent as its own request.
			if (rmes.length() > tailmax) {
				tmes = rmes.substring(0, tailmax).trim();
				rmes = rmes.substring(tailmax).trim();
			} else {
				tmes = rmes;
				rmes = null;
			}
			String furl = surl + URLEncoder.encode(tmes);
			Logger.global.info("envoi sms vers " + to);

			// The response is only read and logged, so nsms counts requests made, not confirmed
			// deliveries.
			BufferedReader reader = openURL(furl);
			StringBuffer bf = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				bf.append(line);
			}
			reader.close();
			Logger.global.info(bf.toString());
			++nsms;
		}
		return nsms;
	}

	@Override
	public int sendJoinedFile(String from, String to, String cc, String cci,
			String subject, String msg, String[] files)
			throws MessagingException {
		return 0;
	}

	/**
	 * envoi de sms au destinataire to. maxUnitPrice n'est pas pris en compte.
	 * 
	 * @param from
	 *            émetteur du message
	 * @param to
	 *            destinataire du message
	 * @param msg
	 *            le message
	 * @param maxUnitPrice
	 *            prix maximal de l'unité.
	 * @throws Exception
	 */
	@Override
	public int sendToOneDestination(String from, String to, String cc,
			String cci, String msg, double maxUnitPrice) throws Exception {
		return sendSmsToOneDestination(from, to, msg);
	}

}
