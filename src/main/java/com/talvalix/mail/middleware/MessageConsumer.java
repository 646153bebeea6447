package com.talvalix.mail.middleware;

import java.util.Map;

import javax.mail.Message;

/**
 * Interface defining consumer behavior.
 * All consumer is called through this interface.
 *
 */
public interface MessageConsumer {

    /** session identifier key
     */
    public static final String APPLI_SESSION_ID_KEY = "ns";
    /** custom parameters key
     */
    public static final String CUSTOM_PARAMS_KEY = "cparams";
    /** command key
     */
    public static final String COMMAND = "cmd";
    /** action to be done key
     */
    public static final String ACTION_KEY = "ac";

    /**
     * @action key parameter for opening session
     */
    public static final String OPEN_SESSION = "ms";

    /**
     * initialisation
     * @param context initalisation parameters
     * @exception exception
     */
    public void init(Map context) throws Exception;

    /**
     * Submit the message to the consumer. Used only when sending consumer
     * is used to send mails via middleware
     *
     * @param mess
     * @param submitter submitter used to deliver response(and to save/log response)
     */
    public void submitMessage(Message mess, MessageSubmitter submitter);

    /**
     * Submit the message to the consumer.
     *
     * @param mess
     * @param submitter submitter used to deliver response(and to save/log response)
     * @param mr : already retrieved request
     */
    public void submitMessage(Message mess, MessageSubmitter submitter, MessageRequest mr);


    /**
     * Determines the consumer interested by the message.
     *TODO replace by daemon consumer relation ship!!!
     * @param mess mail or sms
     * @return a boolean: true message is for consumer
     */
    public boolean isDestinator(Message mess);
  
}
