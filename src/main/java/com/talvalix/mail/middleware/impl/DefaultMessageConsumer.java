package com.talvalix.mail.middleware.impl;

import InterGest.util.DataDescriptor;

import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;

import java.util.HashMap;
import java.util.Map;

import javax.mail.Message;

/**
 * Base of the message consumers: keeps the initialisation parameters and turns a message into
 * its request with the submitter's parser before handing it to the three-argument submitMessage.
 */
public abstract class DefaultMessageConsumer implements MessageConsumer {

    /** the database the consumer's sessions are opened on, when a subclass sets it */
    protected DataDescriptor dd;

    private Map params = new HashMap();

    public void init(Map context) throws Exception {
        if (context != null) {
            params = context;
        }
    }

    public Map getParams() {
        return params;
    }

    public void submitMessage(Message mess, MessageSubmitter submitter) {
        // Declared before the try so the notification still gets the request when the failure
        // comes after parsing; it stays null when parsing itself failed.
        MessageRequest mr = null;
        try {
            mr = submitter.getMessageParser().getRequest(mess);
            submitMessage(mess, submitter, mr);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure of the notification is only printed, so no Exception leaves submitMessage,
            // whatever went wrong.
            try {
                submitter.notifyResponse(mess, mr, ex.getMessage());
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
    }
}
