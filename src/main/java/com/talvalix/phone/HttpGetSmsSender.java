package com.talvalix.phone;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.MessagingException;

/**
 * transform an http call to sms call
 * the following properties are used
 * - mail.sms.urlbase : the base url of the request
 * - mail.sms.passwordvar, mail.sms.password : the password parameter name and value
 * - mail.sms.propertynames : additional parameter names, valued by mail.sms.(name)
 * - mail.sms.destvar, mail.sms.msgvar : the destination and message parameter names
 * - mail.sms.successtoken : the text expected in the answer
 *
 * where using the http get protocol.
 */

public class HttpGetSmsSender extends SmsSenderAdapter {


    /**
     * A missing or unreadable smsparams.props is ignored. props then stays empty and send()
     * delegates to the superclass.
     */
    public HttpGetSmsSender() {
        props = new Properties();
        try {
            props.load(MdalUtils.getReader("smsparams.props"));
        } catch (Exception ex) {
        }
    }

    @Override
    public int send(String from, List to, String msg, String subject) throws Exception {
        // The mere presence of send.autonome, whatever its value, switches to sending here. The
        // return is the total number of chunks sent to all destinations.
        if (props.get("send.autonome") == null) {
            return super.send(from, to, msg, subject);
        } else {
            int tms = 0;
            for (int i = 0; i < to.size(); i++) {
                tms += sendSmsToOneDestination(from, to.get(i).toString(), msg);
            }
            return tms;
        }

    }

    public int sendSmsToOneDestination(String from, String to, String msg) throws Exception {
        //construction de l'url d'envoi du sms
        String custp = (String) getProperty("mail.sms.propertynames");
        String surl = (String) getProperty("mail.sms.urlbase");
        //construction des proprietes
        StringBuffer bf = new StringBuffer();
        // The password variable is appended right after urlbase, so urlbase must end with '?' or
        // '&'. The password and custom values are not encoded.
        bf.append(surl);
        bf.append((String) getProperty("mail.sms.passwordvar"));
        bf.append("=");
        bf.append((String) getProperty("mail.sms.password"));

        if (custp != null) {
            String[] cpp = custp.split(",");
            for (String s : cpp) {

                // The value is read under the trimmed, lowercased name, but the name is appended
                // as written. For example, "Sender" reads mail.sms.sender and appends &Sender=. A
                // name with no value is skipped.
                String pval = "mail.sms." + s.trim().toLowerCase();
                pval = (String) getProperty(pval);
                if (pval != null) {
                    bf.append("&").append(s).append("=");
                    bf.append(pval);
                }
            }
        }

        bf.append("&").append((String) getProperty("mail.sms.destvar")).append("=").append(URLEncoder.encode(to));
        // The URL ends with "msgvar=", and each encoded chunk is appended to it.
        bf.append("&").append((String) getProperty("mail.sms.msgvar")).append("=");
        surl = bf.toString();
        BufferedReader reader;
        String line;

        //le message est decoup par 160 caracteres
        String rmes = msg.trim();
        int tailmax = 160;
        int nsms = 0;
        while (rmes != null) {
            //on remplace les caracteres speciaux si le message approche la taille maximale
            if (rmes.length() >= (tailmax - 3)) {
                for (int i = 0; i < charToReplace.length; i++) {
                    rmes = rmes.replace(charToReplace[i], replaceMent[i]);
                }
            }
            String tmes;
            // Cuts at 160 characters. A 350-character text gives chunks of 160, 160 and 30, so
            // three requests; trimming can shorten them.
            if (rmes.length() > tailmax) {
                tmes = rmes.substring(0, tailmax).trim();
                rmes = rmes.substring(tailmax).trim();
            } else {
                tmes = rmes;
                rmes = null;
            }
            //si la taille du message est superieure a la taille maximale par sms le reste est envoye ensuite

            //le texte du sms doit etre encode URLEncoder.encode(tmes)
            String furl =  surl + URLEncoder.encode(tmes);
            Logger.global.info("envoi sms vers " + to);
            reader = this.openURL(furl);
            bf = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                bf.append(line);
            }
            reader.close();
            String resenv = bf.toString();
            Logger.global.info(resenv);
            String stok = (String)getProperty("mail.sms.successtoken");
            // Without successtoken every answer counts as sent. A failed chunk throws after the
            // earlier chunks have already gone out.
            if (stok != null && !resenv.contains(stok.trim())) {
                throw new Exception(resenv);
            }
            nsms++;

        }
        return nsms;

    }

    @Override
    public int sendJoinedFile(String from, String to, String cc, String cci, String subject, String msg, String[] attachments) throws MessagingException {
        // Attachments are not supported, and 0 is always returned.
        return 0;
    }

    @Override
    public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice) throws Exception {
        return sendSmsToOneDestination(from, to, msg);
    }
}
