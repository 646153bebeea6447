/*
 * Polls a list of mail stores and hands their notifiable messages to a consumer registry in
 * batches, either on this thread or through one DefaultMessageSubmitter thread per store. Both
 * constructors call init, which merges parameters into the shared context and then uses that
 * context to look up the active stores and the consumer registry and to set up the parser. run
 * reads its settings from the same context before choosing a mode. The daemon passes itself to the
 * registry as the callback, and notifyResponse forwards each response to the listener set through
 * setMrl.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageParser;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.MessageStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.mail.Message;

public class DefaultMessageReceiverDaemon extends Thread implements com.talvalix.mail.middleware.MessageReceiverDaemon {

    /**
     * Shared by reference with every submitter started by run, which casts it to
     * DefaultMessageParser, so replacing it with another MessageParser type makes that cast throw
     * ClassCastException.
     */
    MessageParser defaultMessageParser = new DefaultMessageParser();
    
    /**
     * Read by run under the keys thread.per.store, work.as.daemon and mdal.sleeptime, and passed
     * by reference to every submitter.
     */
    private Map context = new HashMap();

    private List<MessageStore> stores;

    private DefaultConsumerRegistry consumers;

    /**
     * Holds the store the single-thread loop is working on, and is reset to null after each full
     * round over the stores.
     */
    MessageStore currentStore;
    
    /**
     * Merges params into the existing context instead of replacing it, and a null params leaves
     * the context unchanged.
     */
    public void init(Map params) throws Exception {
        if(params!=null)
            getContext().putAll(params);

        // The context is filled first because these lookups and the parser setup all read it.
        setStores(MessageStoreManager.getActiveStores(getContext()));
        setConsumers(DefaultConsumerRegistry.getInstance(getContext()));
        defaultMessageParser.setContext(getContext());
    }

    public DefaultMessageReceiverDaemon() throws Exception {
        init(null);
    }

    public DefaultMessageReceiverDaemon(Map params) throws Exception {
        init(params);
    }
    
    /**
     * run overwrites this from the context and clears it when the thread is interrupted, which
     * ends the loop after the current round.
     */
    private boolean workAsDaemon = true;
    @Override
    public void run() {
        // With no context this defaults to "1" (per-store threads), and with a missing key to "0".
        // Only an exact "1" after trimming selects threads, so " 1 " does but "true" does not.
        String nbthes = context == null? "1" :(String) context.get("thread.per.store");
        if(nbthes!=null)
            nbthes = nbthes.trim();
        else
            nbthes="0";
        boolean multiThread = nbthes.equals("1");
        
        
        // A missing key counts as "1". Only "1", "true" or "vrai" keep run looping; any other
        // value, such as "false", gives a single round.
        String swad = context == null? "1" :(String) context.get("work.as.daemon");
        if(swad!=null)
            swad = swad.trim();
        else
            swad="1";
        workAsDaemon = swad.equals("1") || swad.equals("true") || swad.equals("vrai");
        
        // A missing key yields null, and its trim throws inside the try. That failure, like a
        // non-numeric value such as "abc", leaves the pause at 100 ms.
        String tempsRepos = context == null? "100" :(String) context.get("mdal.sleeptime");
        
        int itempsRepos = 100;
        try{
            itempsRepos = Integer.parseInt(tempsRepos.trim());
        }catch(Exception exc) {}
        
        
        // Each submitter gets this daemon's registry, context, listener and parser. The listener
        // is read at this point, so setMrl must be called before start for the submitters to see
        // it. The threads are started but not joined, so run returns right away.
        if(multiThread){
            // one submitter thread per store
            List<Thread> mesThreads = new ArrayList<Thread>();
        
        for (MessageStore ms : getStores()) {                        
            DefaultMessageSubmitter dms = new DefaultMessageSubmitter(ms,consumers,context, mrl, (DefaultMessageParser)defaultMessageParser);
            dms.setAsDaemon(workAsDaemon);
            Thread th = new Thread(dms);
            th.start();
            mesThreads.add(th);            
        }
        
        
        }else {
            // Single-thread mode handles each store in turn until its notifiable messages run out,
            // pauses, and repeats while workAsDaemon holds.
            do {
            for (MessageStore ms : getStores()) {
                try {

                    Logger.global.fine("traite le store "+ms.toString());

                    // Drops any open connection first, so each store's round begins on a fresh
                    // connection.
                    if (ms.isConnected()) ms.disconnect();
                    ms.connect();
                                        Logger.global.fine("connecte "+ms.toString());

                    currentStore = ms;


                    // The batch size comes from the store's mail.imap.processsize property and
                    // defaults to 50. A value that does not parse prints its stack trace and keeps
                    // 50.
                    int tailBloc = 50;
                    String tailleLot = ms.getProperty("mail.imap.processsize");
                    if (tailleLot != null && tailleLot.trim().length() != 0) {
                        try {
                            tailBloc = Integer.parseInt(tailleLot);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A configured 0 would make every slice empty, so it is put back to 50.
                    if (tailBloc == 0) {
                        tailBloc = 50;
                    }



                    while (true) {
                        List<Message> messages = null;
                        try {
                            // Asks for the first tailBloc messages. A store that throws
                            // UnsupportedOperationException for the ranged form returns all its
                            // notifiable messages instead.
                            messages = ms.getNotifiableMessage(0, tailBloc);
                        } catch (UnsupportedOperationException ex) {
                            messages = ms.getNotifiableMessage();
                        }

                        // This is the only exit from the inner loop, so draining a store ends only
                        // once it reports no more notifiable messages.
                        if (messages == null || messages.size() == 0) {
                            break;
                        }

                        // Splits the fetched list into slices of tailBloc. For example, 120
                        // messages with a size of 50 give the ranges 0–50, 50–100 and 100–120,
                        // where the last end is clamped to the list size.
                        int pos = 0;
                        int pos1 = 0;
                        if (messages.size() != 0) {
                            while (pos1 < messages.size()) {
                                pos1 = pos + tailBloc;
                                if (pos1 > messages.size()) {
                                    pos1 = messages.size();
                                }
                                List<Message> messagesToProcess = messages.subList(pos, pos1);
                                List unfoundDest = new ArrayList();
                                List<Message> submittedmsg = new ArrayList<Message>();
                                try {
                                    // The registry gets this daemon as its callback for responses
                                    // and adds to unfoundDest the entries it could not route.
                                    submittedmsg = getConsumers().submitMessage((List) messagesToProcess, unfoundDest, this);
                                } catch (Exception ig) {
                                    ig.printStackTrace();
                                }
                                // If submission threw, submittedmsg is still the empty list, so
                                // the store is told that nothing in this slice was submitted.
                                ms.setSubmittedMessages(submittedmsg);

                                ms.setUnfoundConsumers(unfoundDest);
                                pos = pos1;
                            }
                        }
                        // Reconnects between fetches, so the next fetch runs on a new connection
                        // after the store has been told about the submitted messages.
                        ms.disconnect();
                        ms.connect();
                    }
                    try {
                        // The pause comes after each store is drained, not once per round.
                        Thread.sleep(itempsRepos);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag, stops daemon mode and leaves the store
                        // loop, which ends run.
                        Thread.currentThread().interrupt();
                        workAsDaemon = false;
                        break;
                    } catch (Exception e) {
                    }


                } catch (Exception exp) {
                    // A failure on one store is printed and the loop moves on to the next store.
                    exp.printStackTrace();
                }
            }
            currentStore = null;

        } while (workAsDaemon);
        }
    }

    @Override
    public MessageParser getMessageParser() {
        return defaultMessageParser;
    }

    private MessageResponseListener mrl;
    /**
     * Does nothing when no listener is set. A listener failure is printed, not passed on to the
     * caller.
     */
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
    
}
