/*
 * Runs the same batch-submission loop as the receiver daemon, but usually for the single store
 * given to its five-argument constructor, which shares the daemon's registry, context, listener
 * and parser. With no store given, it loops over the stores found by init. It repeats with a fixed
 * 100 ms pause while workAsDaemon is true, and the daemon sets that flag through setAsDaemon
 * before starting the thread.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.MessageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Message;

public class DefaultMessageSubmitter implements com.talvalix.mail.middleware.MessageReceiverDaemon {

    /**
     * The five-argument constructor overwrites this with the daemon's parser, so all submitters
     * share one parser.
     */
    DefaultMessageParser defaultMessageParser = new DefaultMessageParser();
    
    private boolean workAsDaemon = true;
    
    /**
     * Neither init nor the store list is set here, so run processes only the given store.
     */
    public DefaultMessageSubmitter(MessageStore store,DefaultConsumerRegistry consumers,Map context, MessageResponseListener  mrel, DefaultMessageParser dmp){
        currentStore = store;
        this.consumers = consumers;
        this.context = context;        
        this.mrl = mrel;
        this.defaultMessageParser = dmp;
    }
    
    /**
     * Field initializers run before any constructor body, so the five-argument constructor
     * replaces this map with the caller's context, while the other constructors merge parameters
     * into it.
     */
    private Map context = new HashMap();

    private List<MessageStore> stores;

    private DefaultConsumerRegistry consumers;

    MessageStore currentStore;
    
    /**
     * Unlike the daemon's init, this does not pass the context to the parser.
     */
    public void init(Map params) throws Exception {
        if(params!=null)
            getContext().putAll(params);

        setStores(MessageStoreManager.getActiveStores(getContext()));
        setConsumers(DefaultConsumerRegistry.getInstance(getContext()));        
    }

    public DefaultMessageSubmitter() throws Exception {
        init(null);
    }

    public DefaultMessageSubmitter(Map params) throws Exception {
        init(params);
    }


    
    @Override
    public void run() {
        // Captured once because currentStore is cleared after each store. This keeps later rounds
        // on the same store.
        MessageStore single = currentStore;
        do {
            // A null store list from init is treated as empty.
            List<MessageStore> toProcess = single != null ? Collections.singletonList(single) : getStores();
            if (toProcess == null) {
                toProcess = Collections.emptyList();
            }
            for (MessageStore ms : toProcess) {
                try {

                    Logger.global.fine("traite le store "+ms.toString());

                    if (ms.isConnected()) ms.disconnect();
                    ms.connect();
                                        Logger.global.fine("connecte "+ms.toString());

                    currentStore = ms;


                    // The batch size comes from mail.imap.processsize with a default of 50; a
                    // value that does not parse keeps 50 and a 0 is put back to 50.
                    int tailBloc = 50;
                    String tailleLot = ms.getProperty("mail.imap.processsize");
                    if (tailleLot != null && tailleLot.trim().length() != 0) {
                        try {
                            tailBloc = Integer.parseInt(tailleLot);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    if (tailBloc == 0) {
                        tailBloc = 50;
                    }



                    while (true) {
                        List<Message> messages = null;
                        try {
                            // A store that rejects the ranged fetch with
                            // UnsupportedOperationException hands back all its notifiable
                            // messages, which are then sliced below.
                            messages = ms.getNotifiableMessage(0, tailBloc);
                        } catch (UnsupportedOperationException ex) {
                            messages = ms.getNotifiableMessage();
                        }

                        // The only exit from the drain loop is an empty or null fetch.
                        if (messages == null || messages.size() == 0) {
                            break;
                        }

                        int pos = 0;
                        int pos1 = 0;
                        if (messages.size() != 0) {
                            while (pos1 < messages.size()) {
                                // For example, 75 messages with a size of 50 give the slices 0–50
                                // and 50–75, where the end is clamped to the list size.
                                pos1 = pos + tailBloc;
                                if (pos1 > messages.size()) {
                                    pos1 = messages.size();
                                }
                                List<Message> messagesToProcess = messages.subList(pos, pos1);
                                List unfoundDest = new ArrayList();
                                List<Message> submittedmsg = new ArrayList<Message>();
                                try {
                                    // This submitter is the callback, so responses reach the
                                    // listener handed over by the daemon. If submission throws,
                                    // the store receives an empty submitted list.
                                    submittedmsg = getConsumers().submitMessage((List) messagesToProcess, unfoundDest, this);
                                } catch (Exception ig) {
                                    ig.printStackTrace();
                                }
                                ms.setSubmittedMessages(submittedmsg);

                                ms.setUnfoundConsumers(unfoundDest);
                                pos = pos1;
                            }
                        }
                        // Reconnects so the next fetch uses a new connection after the store has
                        // recorded the submitted messages.
                        ms.disconnect();
                        ms.connect();
                    }
                    try {
                        // Fixed pause: mdal.sleeptime from the context is not read here.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Keeps the interrupt flag set and stops looping, so run returns after
                        // this store.
                        Thread.currentThread().interrupt();
                        workAsDaemon = false;
                        break;
                    } catch (Exception e) {
                    }


                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            
                // Cleared after each store, so getCurrentStore reports null between stores.
                currentStore = null;
            }
        } while (workAsDaemon);
    }

    @Override
    public MessageParser getMessageParser() {
        return defaultMessageParser;
    }

    private MessageResponseListener mrl;
    public void notifyResponse(Message m, MessageRequest mr, String response) {
        if (getMrl() != null) {
            try {
                getMrl().notifyResponse(m, mr, response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @return the context
     */
    public Map getContext() {
        return context;
    }

    /**
     * @param context the context to set
     */
    public void setContext(Map context) {
        this.context = context;
    }

    /**
     * @return the stores
     */
    public List<MessageStore> getStores() {
       return stores;
    }

    /**
     * @param stores the stores to set
     */
    public void setStores(List<MessageStore> stores) {
        this.stores = stores;
    }

    /**
     * @return the consumers
     */
    public DefaultConsumerRegistry getConsumers() {
        return consumers;
    }

    /**
     * @param consumers the consumers to set
     */
    public void setConsumers(DefaultConsumerRegistry consumers) {
        this.consumers = consumers;
    }

    /**
     * @return the mrl
     */
    public MessageResponseListener getMrl() {
        return mrl;
    }

    /**
     * @param mrl the mrl to set
     */
    public void setMrl(MessageResponseListener mrl) {
        this.mrl = mrl;
    }
    
    @Override
    public MessageStore getCurrentStore() {
        return currentStore;
    }
    
    /**
     * With false, run makes one pass over its stores and returns.
     */
    public void setAsDaemon(boolean workAsDaemon) {
        this.workAsDaemon = workAsDaemon;
    }
    
}
