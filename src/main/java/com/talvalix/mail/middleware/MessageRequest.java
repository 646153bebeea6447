package com.talvalix.mail.middleware;

import java.util.Enumeration;
import java.util.List;
import java.util.Set;

/**
 * Structured representation of mail message. This interface detail content of mail.
 * A request is retrieved frome mail using message parser.
 * A consumer is responsible to unpack mail parameters in messagerequest
 */
public interface MessageRequest {

    /**
     * Key for login parameter
     */
    public static final String LOGIN_KEY = "lg";
    /**
     * Key for password parameter
     */
    public static final String PASSWORD_KEY = "pw";
    /**
     * Key for authentificator parameter The value of this parameter is the
     * authentificator class name
     */
    public static final String AUTHENTICATOR_KEY = "au";
    /**
     * Key for action parameter
     */
    public static final String ACTION_KEY = "ac";
    /**
     * Key for sender parameter
     */
    public static final String SENDER_KEY = "from";
    /**
     * Key for receivers parameter
     */
    public static final String RECEIVERS_KEY = "to";
    /**
     * Key for the message body text, filled by the parser from mail content or SMS text.
     */
    public static final String MESSAGE_KEY = "msg";
    /**
     * Key for the list of absolute paths of saved attachments; present only when at least one was
     * saved.
     */
    public static final String MAIL_ATTACHMENT_KEY = "mailattachment";
    /**
     * Key for the raw mail subject, kept alongside the parsed subject query.
     */
    public static final String MAIL_SUBJECT = "mailsubject";

    /**
     * action to execute : passed to consumer
     * (consumer is determined from the mail/message destination)
     */
    public String getAction();

    /**
     * Attaches the session chosen by the session manager to this request.
     */
    public void setSession(MessageSession ms);

    public MessageSession getSession();

    /**
     * Sender address: the first From address for mail, the SMS sender for SMS.
     */
    public String getSender();

    /**
     * For mail this is the TO recipient addresses as a list; for SMS the SMS recipient list.
     */
    public List getReceivers();

    /**
     * Values are mostly strings, but attachments and receivers are stored as lists.
     */
    public Object getParameter(String paramName);

    public void putParameter(String paramName, Object paramValue);

    public void removeParameter(String paramName);

    public Set<String> getKeys();

    public boolean containsKey(String key);

    public Enumeration getParameterNames();
}
