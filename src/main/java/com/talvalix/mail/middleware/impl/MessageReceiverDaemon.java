/*
 * Polls every active message store in an endless loop. For each store it connects, fetches the
 * messages not yet handled and submits them to the consumer registry. It then marks the submitted
 * messages and those left without a consumer, and always disconnects at the end. The constructor
 * calls init, so the store list and the registry are set from the context field before run starts.
 * currentStore holds the store in progress, getCurrentStore returns it, and the registry receives
 * this daemon in submitMessage.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.ConsumerRegistry;
import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.mail.Message;

/**
 *  noyeau  des  mail Middlewares
 * @see MessageReceiverDaemon
 * @see MessageStore
 * @see ConsumerRegistry
 * @see ApplicationMessageExtractor
 * @see MessageResponseListener
 * @see MessageParser
 *
 */
public class MessageReceiverDaemon extends Thread implements com.talvalix.mail.middleware.MessageReceiverDaemon {

    Map context;
    List<MessageStore> stores;
    ConsumerRegistry consumers;
    MessageStore currentStore;

    public void init(Map params) throws Exception {
        stores = MessageStoreManager.getActiveStores(context);
        consumers=ConsumerRegistry.getInstance(context);
    }

    public MessageReceiverDaemon() throws Exception {
        init(null);
    }
    public void run() {

        // There is no pause between passes, so a new pass over the stores starts as soon as the
        // last one ends.
        for (;;) {

            //pour chaque store
            //1 connecter
            //2 obtenir messages
            //3 soumettre les messages aux consommateurs
            //4 marquer les messages soumis et ceux sans destinataire
             for(MessageStore ms: stores)
             try {
                 currentStore = ms;
                 ms.connect();
                 List<Message>messages=ms.getNotifiableMessage();
                 // Starts empty and is handed to submitMessage; whatever it holds afterward is
                 // marked by setUnfoundConsumers.
                 List<Message>unfoundDest=new ArrayList();
                 List<Message>submittedmsg=consumers.submitMessage(messages, unfoundDest,this);
                 // Marking must come before the disconnect in finally. For the IMAP store,
                 // disconnect closes the folder with expunge, and that is when flags such as
                 // DELETED take effect.
                 ms.setSubmittedMessages(submittedmsg);      
                 ms.setUnfoundConsumers(unfoundDest);//marque les messages sans destinataire trouve
             
             } catch (Exception exp) {
                // An error in one store is printed, and the loop moves on to the next store;
                // finally still disconnects the failed one.
                exp.printStackTrace();
             } finally {
                try {
                    ms.disconnect();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
             }
             
        }
    }

    public MessageStore getCurrentStore() {
        return currentStore;
    }

    public MessageParser getMessageParser() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void notifyResponse(Message m, MessageRequest mr, String xmlresponse) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
