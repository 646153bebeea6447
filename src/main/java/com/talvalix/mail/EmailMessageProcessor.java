package com.talvalix.mail;

import java.util.Map;

import javax.mail.internet.MimeMultipart;

/**
 * Processing of one downloaded mail (TraitementMessage.newTraite hands each message of the inbox
 * over as a multipart).
 */
public interface EmailMessageProcessor {

    public void setParams(Map params);

    public void processMessage(MimeMultipart mp) throws Exception;
}
