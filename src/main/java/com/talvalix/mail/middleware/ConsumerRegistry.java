package com.talvalix.mail.middleware;

import java.util.List;
import java.util.Map;

import javax.mail.Message;

/**
 * Consumer registry is public interface. It allows to register and to call consumers.
 */
public abstract class ConsumerRegistry implements MessageSubmitter {

    /**
     * Abstract base; the only shown way to obtain a registry is getInstance, which always throws
     * here.
     */
    public ConsumerRegistry() {
    }

    /**
     * Always throws UnsupportedOperationException, so callers cannot get a registry from this
     * factory yet.
     */
    public static ConsumerRegistry getInstance(Map context) throws Exception {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * defines the parser used to extract requests from mails
     */
    @Override
    public abstract MessageParser getMessageParser();

    /**
     * delegates the message and it's request to corresponding Message Consumer
     * for all message in consumersMap <p>
     * mails in the notifiedMails list will be marked as notified , use the key message
     * to avoid circular calls
     *@param unread list of unread mail from mail box
     *@param msgNotified msg already notified
     *@param submi message submitter (hosting the current thread and implementing message response listener
     */
    public abstract List<Message> submitMessage(List<Message> unread, List<Message> msgNotified, MessageSubmitter submi) throws Exception;

    /**
     * Always throws UnsupportedOperationException; listeners cannot be registered through this
     * base class.
     */
    public void addMessageResponseListener(MessageResponseListener mrl) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     *@param msg message sent to mail box
     *@param mr message request
     *@param response message behavior (response) got after processing
     */
    @Override
    public abstract void notifyResponse(Message msg, MessageRequest mr, String response);

    /**
     * Always throws UnsupportedOperationException unless a subclass overrides it.
     */
    @Override
    public MessageStore getCurrentStore() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
