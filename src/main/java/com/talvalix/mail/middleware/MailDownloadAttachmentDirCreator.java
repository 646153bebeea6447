package com.talvalix.mail.middleware;

import java.util.Map;

/**
 * Pluggable algorithm for attachement  directory creation
 *
 */
public interface MailDownloadAttachmentDirCreator {

    /**
     * Default name for attachments saving directory
     */
    public final static String MAIL_ATTACHMENT_DIRECTORY = "." + System.getProperty("file.separator") + "attachments" + System.getProperty("file.separator");

    /**
     * Initialise the creator
     *@param context could be null
     */
    public void init(Map context);

  

    /**
     *for the moment Mail subject is used to determine attachements directory
     *
     *@param mexp is 'from' mail header
     *@param mdest first destination of mail
     *@param mailsubject mail header
     *@return attachement saving directory
     */
    public String getAttachmentDir(String mailsubject, String mexp, String mdest);
}
