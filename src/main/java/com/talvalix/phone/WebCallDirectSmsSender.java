/*
 * Sends SMS directly through EnvoiSmsWebcall, cutting long text into 160-character parts. The
 * constructor loads smsparams.props and ignores a load failure, leaving the properties empty. With
 * "send.autonome" unset, list sends go through the base class's pricing and debit, whose
 * per-number send lands in sendToOneDestination here. With it set, they call
 * sendSmsToOneDestination directly, with no price check or debit.
 */
package com.talvalix.phone;

import com.talvalix.util.MdalUtils;

import java.util.List;
import java.util.Properties;

import javax.mail.MessagingException;

public class WebCallDirectSmsSender extends SmsSenderAdapter {

    public WebCallDirectSmsSender() {
        props = new Properties();
        try {
            props.load(MdalUtils.getReader("smsparams.props"));
        } catch (Exception e) {
        }
    }

    @Override
    public int send(String from, List to, String msg, String subject) throws Exception {
        if (props.get("send.autonome") == null)
            return super.send(from, to, msg, subject);
        else {
            int tms = 0;
            for (int i = 0; i < to.size(); i++) {
                tms += sendSmsToOneDestination(from, to.get(i).toString(), msg);
            }
            return tms;
        }
    }

    /**
     * Returns the number of parts sent. Example: 350 characters after trimming give parts of 160,
     * 160 and 30, so 3, and trimming between parts can only shorten the later ones. Each part uses
     * a new EnvoiSmsWebcall with the mail.sms.user and mail.sms.password properties.
     */
    public int sendSmsToOneDestination(String from, String to, String msg) throws Exception {
        String rmes = msg.trim();
        int tailmax = 160;
        int nsms = 0;
        while (rmes != null) {
            // Character substitution from the charToReplace and replaceMent pairs applies only
            // while the remaining text has at least 157 characters, so a short final part keeps
            // its original characters.
            if (rmes.length() >= (tailmax - 3)) {
                for (int i = 0; i < charToReplace.length; i++)
                    rmes = rmes.replace(charToReplace[i], replaceMent[i]);
            }
            String tmes;
            if (rmes.length() > tailmax) {
                tmes = rmes.substring(0, tailmax).trim();
                rmes = rmes.substring(tailmax).trim();
            } else {
                tmes = rmes;
                rmes = null;
            }
            EnvoiSmsWebcall sms = new EnvoiSmsWebcall(
                    (String) getProperty("mail.sms.user"),
                    (String) getProperty("mail.sms.password"),
                    tmes,
                    to);
            sms.go();
            nsms++;
        }
        return nsms;
    }

    @Override
    public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice)
            throws Exception {
        return sendSmsToOneDestination(from, to, msg);
    }

    @Override
    public int sendJoinedFile(String from, String to, String cc, String cci, String msg, String subject, String[] files)
            throws MessagingException {
        return 0;
    }

}
