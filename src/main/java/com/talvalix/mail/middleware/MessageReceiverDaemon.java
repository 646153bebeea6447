package com.talvalix.mail.middleware;

import java.util.Map;

import javax.mail.Message;

/**
 * It's the main class of middleware. It's a daemon : It accepts mails (messages)
throught messageStore and dispatches it to consumer registry or to a message consumer.
The class run method is the main task manager of the Daemon
 */
public interface MessageReceiverDaemon extends Runnable, MessageSubmitter {
    /**
     * initialisation
     * @param context initalisation parameters
     * @exception exception
     */
    public void init(Map context) throws Exception;

    /**
     * this method give access to various elements used  to parse message : extract request from it
     * @return a parser
     */
    @Override
    public MessageParser getMessageParser();

    /**
     * this method is used as a callback from asynchronous consumers
     * TODO introduce daemon delegate
     */
    @Override
    public void notifyResponse(Message answer, MessageRequest mr, String response);
    
}
