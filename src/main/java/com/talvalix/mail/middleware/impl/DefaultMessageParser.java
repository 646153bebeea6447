/*
 * Turns javax.mail messages into MessageRequest parameter maps, using a query of the form
 * ':port?key=value&key=value' carried in a mail subject or in the text of an SmsMessage.
 * isWellFormed checks that syntax, getPort reads the number before the first '?', and getRequest
 * builds the map, adding sender, receivers and body and, for mails, paths of saved attachments and
 * optional 'msgparams' body parameters. Each request returned by getRequest passes through
 * attribSession of the DefaultMessageSessionManager singleton. SMS requests with action 'sid' are
 * kept in an instance map under a sequential index, so that a later 'rd' request carrying 'irq'
 * returns them again. The attachment directory creator is built lazily from the map given to
 * setContext.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.SmsMessage;
import com.talvalix.mail.middleware.MailDownloadAttachmentDirCreator;
import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import brivavia.util.FileUploader;

/**
 * Parser service for message it allow to extract request from mail/sms
 *
 */
public class DefaultMessageParser implements MessageParser {

    public String MAIL_ATTACHMENT_DIRECTORY = "." + System.getProperty("file.separator") + "attachments" + System.getProperty("file.separator");
    /**
     * Saved SMS requests keyed by Integer index from 1 upward; entries are only ever added, so
     * size()+1 is always the next free index.
     */
    private Map savedSmsQuery;

    public DefaultMessageParser() {
        savedSmsQuery = new HashMap();
    }

    /**
     * Returns the port number extracted from message. If a mail is not well-
     * formed, returns -1; a malformed SMS raises an exception.
     */
    @Override
    public int getPort(Message m) throws Exception {

        // Content is read before any check below.
        Object contenu = m.getContent();

        // Only a MimeMessage is examined; an SmsMessage that is not a MimeMessage also yields -1.
        if (m instanceof MimeMessage) {
            //on verifie que le message a des physical key value 
            String portString;
            StringTokenizer stringTokenizer = null;
            if (m instanceof SmsMessage) {
                //on verifie que le message a des physical key value 
                if (isWellFormed(m)) {
                    // The trimmed SMS text is the query, and the token before the first '?' is the
                    // port.
                    stringTokenizer = new StringTokenizer(((String) m.getContent()).trim(), "?");
                } else {
                    throw new Exception("Bad sms syntax!");
                }
            } else {
                if (isWellFormed(m)) {

                    // A mail that is not well formed leaves the tokenizer null, so -1 is returned
                    // below instead of an exception.
                    stringTokenizer = new StringTokenizer(m.getSubject().trim(), "?");

                }
            }
            if (stringTokenizer != null) {
                // Example: ':8080?ac=ls' gives the token ':8080', every ':' is removed and 8080 is
                // returned; ':abc?ac=ls' passes isWellFormed but fails parseInt, giving -1.
                portString = stringTokenizer.nextToken().trim().replace(":", "");
                try {
                    return Integer.parseInt(portString);
                } catch (NumberFormatException ex) {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Returns null for non-MIME messages and for a redo SMS whose saved index is unknown; a
     * malformed SMS throws.
     */
    @Override
    public MessageRequest getRequest(Message m) throws Exception {


        MessageRequest mr;
        // Two kinds of request: a MIME mail, whose query is in its subject, and an SmsMessage,
        // whose query is its text.
        if (m instanceof MimeMessage) {

            if (!(m instanceof SmsMessage)) {


                // Subject parameters go in first; the built-in keys put later overwrite them,
                // while msgparams from the body never overwrite anything.
                Map requests = new HashMap();
                //retrieve query from subject
                if (isWellFormed(m)) {
                    // Only the text between the first '?' and a possible second '?' is split into
                    // pairs, although isWellFormed checks everything after the first '?'.
                    StringTokenizer st = new StringTokenizer(m.getSubject().trim(), "?");
                    st.nextToken(); //this is the port
                    st = new StringTokenizer(st.nextToken().trim(), "&");// these are the physical key-value pairs
                    //Let's parse that query
                    while (st.hasMoreTokens()) {
                        String[] key_value = st.nextToken().split("=");
                        // split drops trailing empty strings: 'a==' gives one element and is
                        // stored with an empty value, while 'tok=x=y' gives three and the value is
                        // rejoined as 'x=y'.
                        if (key_value.length == 1) {
                            requests.put(key_value[0], "");
                        } else {
                            if (key_value.length == 2) {
                                requests.put(key_value[0], key_value[1]);
                            } else {
                                String value = key_value[1];
                                for (int i = 2; i < key_value.length; i++) {
                                    value += "=" + key_value[i];
                                }
                                requests.put(key_value[0], value);
                            }
                        }
                    }
                }

                // A mail that fails isWellFormed still reaches this point and yields a request
                // without subject parameters.
                MimeMessage mail = (MimeMessage) m;
                String msubjet = m.getSubject();
                Address[] froms = mail.getFrom();
                // The first From address is the sender and replaces any 'from' given in the
                // subject query.
                InternetAddress sender = (InternetAddress) froms[0];
                String mexp = sender.getAddress();
                requests.put("from", mexp);
                Address[] to = mail.getRecipients(Message.RecipientType.TO);
                // Only the first TO address drives the attachment directory.
                String mdest = to == null ? null : ((InternetAddress) to[0]).getAddress();
                String content;
                // The body text is the first part of a multipart mail, or the first part of that
                // part when it is itself multipart (such as text and HTML alternatives); a
                // non-multipart mail uses its whole content as a string.
                if (mail.getContent() instanceof MimeMultipart) {

                    Logger.global.fine("message multipart ");
                    MimeMultipart mm = (MimeMultipart) mail.getContent();
                    MimeBodyPart mbp = (MimeBodyPart) mm.getBodyPart(0);
                    if (mbp.getContent() instanceof MimeMultipart) {
                        MimeMultipart mm2 = (MimeMultipart) mbp.getContent();
                        MimeBodyPart mbp2 = (MimeBodyPart) mm2.getBodyPart(0);
                        content = mbp2.getContent().toString().trim();
                    } else {
                        content = mbp.getContent().toString().trim();

                    }

                    Multipart fp = (Multipart) m.getContent();
                    List attachements = new ArrayList();


                    // The directory is computed once per multipart mail, before any part is
                    // examined, and ends with the platform separator after the next check.
                    String attachDir = getAttachmentDir(msubjet, mexp, mdest);
                    if (!attachDir.endsWith(System.getProperty("file.separator"))) {
                        attachDir += System.getProperty("file.separator");
                    }
                    // Only top-level parts are scanned, part 0 included; those with an attachment
                    // or inline disposition are written to disk.
                    for (int i = 0; i < fp.getCount(); i++) {

                        Part p = fp.getBodyPart(i);
                        String disposition = p.getDisposition();
                        Logger.global.fine("parcourt les contenus " + disposition);
                        if (disposition != null && (disposition.equalsIgnoreCase(Part.ATTACHMENT) || disposition.equalsIgnoreCase(Part.INLINE))) {

                            File f1 = new File(attachDir);
                            // The directory is created only when a part is actually saved.
                            if (!f1.exists()) {
                                f1.mkdirs();
                            }
                            String fileName = p.getFileName();
                            if (fileName != null) {
                                // keep only the name part, never a path chosen by the sender
                                fileName = new File(fileName).getName();
                            }
                            String fn = attachDir + fileName;
                            File save = new File(fn);
                            int nf = 1;

                            // Each candidate is built from the original name, so an existing
                            // 'a.pdf' leads to 'a1.pdf', then 'a2.pdf', never 'a12.pdf'.
                            while (save.exists()) {
                                fn = attachDir + fileName;
                                int ipo = fn.lastIndexOf(".");
                                // A '.' found only in the directory path means the name has no
                                // extension, so the counter goes at the end: 'README' becomes
                                // 'README1'.
                                if (ipo < attachDir.length()) {
                                    // no extension in the file name: append the counter
                                    ipo = fn.length();
                                }
                                fn = fn.substring(0, ipo) + nf + fn.substring(ipo);
                                save = new File(fn);
                                nf++;
                            }

                            Logger.global.fine("message multipart chemin fichier a sauver " + (fn));
                            FileOutputStream fos = new FileOutputStream(fn);
                            new FileUploader();
                            FileUploader.copier(p.getInputStream(), fos);

                            // The absolute path of the file written is recorded; the list is put
                            // under the attachment key once it holds a path, and that same list
                            // keeps growing.
                            attachements.add(save.getAbsolutePath());

                        }
                        if (attachements.size() != 0) {
                            requests.put(MessageRequest.MAIL_ATTACHMENT_KEY, attachements);
                        }
                    }
                } else {
                    content = mail.getContent().toString().trim();
                }

                requests.put(MessageRequest.MESSAGE_KEY, content);
                // Receivers are all TO addresses as Address objects, while only the first one
                // chose the attachment directory.
                requests.put(MessageRequest.RECEIVERS_KEY, Arrays.asList(to));
                requests.put(MessageRequest.MAIL_SUBJECT, mail.getSubject());
                //on recupere les parametres optionnel 
                StringTokenizer st = new StringTokenizer(content, "\n");
                String msgparams, line;
                while (st.hasMoreTokens()) {
                    line = st.nextToken().trim();
                    StringTokenizer lt = new StringTokenizer(line, "?");
                    if (lt.countTokens() == 2) {
                        msgparams = lt.nextToken().trim();
                        if (msgparams.equalsIgnoreCase("msgparams")) {
                            //Let's parse that query
                            StringTokenizer st2 = new StringTokenizer(lt.nextToken().trim(), "&");// these are the physical key-value pairs

                            String[] key_value;
                            while (st2.hasMoreTokens()) {
                                key_value = st2.nextToken().split("=");
                                if (requests.containsKey(key_value[0])) {
                                    continue;
                                }
                                if (key_value.length == 1) {
                                    requests.put(key_value[0], "");
                                } else {
                                    if (key_value.length == 2) {
                                        requests.put(key_value[0], key_value[1]);
                                    } else {
                                        String value = key_value[1];
                                        for (int i = 2; i < key_value.length; i++) {
                                            value += "=" + key_value[i];
                                        }
                                        requests.put(key_value[0], value);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                mr = new DefaultMessageRequest(requests);
                // The request has gone through attribSession before any caller sees it.
                DefaultMessageSessionManager.getInstance().attribSession(mr);
                return mr;

            } else {
                //SMS 
                //on verifie que le message a des physical key value 
                if (!isWellFormed(m)) {
                    // A malformed SMS is an error, unlike a malformed mail, which still produces a
                    // request.
                    throw new Exception("Bad sms syntax!");
                }
                boolean saveQuery = false, redoQuery = false;
                //retrieve request from message content


                Map requests = new HashMap();

                if (m instanceof SmsMessage) {
                    SmsMessage cmm = (SmsMessage) m;
                    // The raw untrimmed text is stored as the message; receivers and sender come
                    // from the SmsMessage fields to and from.
                    requests.put(MessageRequest.MESSAGE_KEY, (String) m.getContent());
                    List to = cmm.to;
                    requests.put(MessageRequest.RECEIVERS_KEY, to);
                    requests.put(MessageRequest.SENDER_KEY, cmm.from);
                    StringTokenizer st = new StringTokenizer(((String) m.getContent()).trim(), "?");
                    st.nextToken(); //this is the port number 
                    st = new StringTokenizer(st.nextToken().trim(), "&");// these are the physical key-value pairs                   
                    //Let's parse that query
                    while (st.hasMoreTokens()) {
                        String[] key_value = st.nextToken().split("=");
                        if (key_value.length == 1) {
                            requests.put(key_value[0], "");
                            continue;
                        } else {
                            if (key_value.length == 2) {
                                // 'ac=sid' and 'ac=rd' (key and value in any case) only set a flag
                                // and are not stored as parameters; 'ac' with any other value is
                                // stored normally.
                                if (key_value[0].equalsIgnoreCase(MessageRequest.ACTION_KEY) && key_value[1].equalsIgnoreCase("sid")) {
                                    saveQuery = true;
                                    continue;
                                }
                                if (key_value[0].equalsIgnoreCase(MessageRequest.ACTION_KEY) && key_value[1].equalsIgnoreCase("rd"))
                                {
                                    redoQuery = true;
                                    continue;
                                } else {
                                    requests.put(key_value[0], key_value[1]);
                                }
                            } else {
                                String value = key_value[1];
                                for (int i = 2; i < key_value.length; i++) {
                                    value += "=" + key_value[i];
                                }
                                requests.put(key_value[0], value);
                            }
                        }
                    }

                    mr = new DefaultMessageRequest(requests);
                    // If both sid and rd appear, sid wins. The first saved request gets irq 1, the
                    // next 2, and so on, stored in the request as an Integer.
                    if (saveQuery) {
                        //conserve l'index de la requete 
                        saveQuery = false;
                        mr.putParameter("irq", savedSmsQuery.size() + 1);
                        savedSmsQuery.put(savedSmsQuery.size() + 1, mr);

                    } else {
                        if (redoQuery) {

                            redoQuery = false;
                            int irq;
                            try {
                                // For a redo, irq comes from the SMS query as a String:
                                // ':25?ac=rd&irq=1' returns the object saved first and runs
                                // attribSession on it again; an unknown index returns null and a
                                // non-numeric one throws 'Missing request id!'.
                                irq = Integer.parseInt((String) mr.getParameter("irq"));
                                if (savedSmsQuery.containsKey(irq)) {
                                    mr = (MessageRequest) savedSmsQuery.get(irq);
                                } else {
                                    return null;
                                }
                                DefaultMessageSessionManager.getInstance().attribSession(mr);
                                return mr;
                            } catch (NumberFormatException ex) {
                                throw new Exception("Missing request id!");
                            }
                        }

                    }
                    DefaultMessageSessionManager.getInstance().attribSession(mr);
                    return mr;
                }

            }

        }
        // Reached only for non-MIME messages.
        return null; //no recognized request to process in that mail

    }

    // Validates the syntax of a message request.
    @Override
    public boolean isWellFormed(Message m) throws Exception {
        // The query is the trimmed subject of a mail or the trimmed text of an SmsMessage; a mail
        // without subject and any non-MIME message are rejected.
        if (m instanceof MimeMessage) {
            String content;
            if (m instanceof SmsMessage) {
                SmsMessage sms = (SmsMessage) m;
                content = ((String) sms.getContent()).trim();
            } else {
                if (m.getSubject() == null) {
                    return false;
                }
                content = m.getSubject().trim();
            }

            // StringTokenizer skips empty tokens, so '?ac=ls' or ':25?' give fewer than two tokens
            // and fail.
            StringTokenizer port_request = new StringTokenizer(content, "?");
            if (port_request.countTokens() < 2) {
                return false;
            }
            String port = port_request.nextToken();
            // check the syntax of the port number  
            StringTokenizer st = new StringTokenizer(port, ":");
            // The port part must start with ':' and hold one non-empty run between colons: ':25'
            // passes, while '25' and ':2:5' fail.
            if (!(st.countTokens() == 1 && port.indexOf(":") == 0)) {
                return false;
            }
            // check the syntax of the request
            StringTokenizer request = new StringTokenizer(content.substring(content.indexOf("?") + 1), "&");
            // Each trimmed '&' piece needs an '=' that is not its last character, so
            // ':25?ac=ls&lg=bob' passes and ':25?ac=' fails.
            while (request.hasMoreTokens()) {
                String aRequest = request.nextToken().trim();
                int i = aRequest.indexOf("=");
                if (i == -1 || i == aRequest.length() - 1) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds the creator on first use and caches it in mdadc, so later setContext calls do not
     * change a creator already made.
     */
    private String getAttachmentDir(String msubjet, String mexp, String mdest) throws Exception {

        Thread.dumpStack();
        if (mdadc == null) {
            // The class named under 'mdal.mailattachmentdir.creator' in the context is used; with
            // a null context or without that key the default class is loaded.
            String mdc = "com.talvalix.mail.middleware.impl.DefaultAttachmentDirCreator";

            if (context != null) {
                mdc = (String) context.get("mdal.mailattachmentdir.creator");
                if (mdc == null) {
                    mdc = "com.talvalix.mail.middleware.impl.DefaultAttachmentDirCreator";
                }
            }
            // Needs an accessible no-argument constructor; a missing class or a failed cast
            // propagates as an exception out of getRequest.
            mdadc = (MailDownloadAttachmentDirCreator) Class.forName(mdc).newInstance();
            mdadc.init(context);
        }
        Logger.global.info("contexte mail " + context);
        return mdadc.getAttachmentDir(msubjet, mexp, mdest);

    }
    /**
     * Starts as an empty map so lookups work before setContext; setContext may replace it with
     * null, which the creator lookup handles.
     */
    private Map context = new HashMap();

    @Override
    public void setContext(Map context) {
        this.context = context;
    }
    /**
     * Null until the first multipart mail reaches getAttachmentDir.
     */
    MailDownloadAttachmentDirCreator mdadc;
}
