package com.talvalix.mail.middleware;

import javax.mail.Message;

/**
 * This interface represents the way to submit the message. For the moment it's
 * simply used as a callback invoked by the consumer.
 * It's also a way to for consumer to save/log the response and the request.
 */
public interface MessageSubmitter extends MessageResponseListener{

    /**
     * this method is reserved for asynchronous jobs only.
     * in submitter notifications : it is used o find daemon capable to deal with mails
     *
     * @return the message parser
     */
    public MessageParser getMessageParser();

    /**
     * This method is used as a callback from asynchronous consumers
     *
     * @todo introduce daemon delegate
     * @param msg
     * @param mr
     * @param strMessage
     * @throws Exception
     */
    @Override
    public void notifyResponse(Message msg, MessageRequest mr, String strMessage) throws Exception;

    /**
     * Store the submitter is currently working against, so responses can be saved or sent back
     * there.
     */
    public MessageStore getCurrentStore();
}
