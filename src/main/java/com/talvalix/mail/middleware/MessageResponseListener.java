package com.talvalix.mail.middleware;

import javax.mail.Message;

/**
 * Interface of message response listener. It's here that submitter notifies parameter
 * and objects to restore port in response
 *
 */
public interface MessageResponseListener {

    /**
     *@param msg : the mail/message to answer
     *@param mr : mail request
     *@param response : response message content
     */
    public void notifyResponse(Message msg, MessageRequest mr, String response) throws Exception;
}
