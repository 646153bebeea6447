package com.talvalix.mail.middleware;

import java.util.List;
import java.util.Map;

import javax.mail.Flags;
import javax.mail.Message;

/**
 * This interface is the simplified representation of message store. It represents
 * the way Megamail use any mail store. This interface can
 * be implemented using Java mail API or using some imap or pop library.
 */
public interface MessageStore {

    public void disconnect() throws Exception;


    /**
     * Must run before connect so the store knows its settings.
     */
    public void init(Map mid) throws Exception;

    /**
     * Call init first; isConnected reports the result.
     */
    public void connect() throws Exception;

    /**
     * message available from last successfull retrieval
     *
     * @throws Exception
     */
    public List<Message> getNotifiableMessage() throws Exception;
    /**
     * message available from last successfull retrieval
     *
     *@throws Exception
     */
    public List<Message> getNotifiableMessage(int from, int max) throws Exception;

    /**
     * get last messages
     *@param max interval
     *@return list of matching messages
     */
    public List<Message> getMessages(int last, int max,Flags.Flag[] flags) throws Exception;

  
    /**
     * This method is used by message listener to send the submitted message
     * 
     * @param mails : list of submitted message
     * @throws Exception
     */
    public void setSubmittedMessages(List<Message> mails) throws Exception;

    /**
     * send the list of unfound messages to delete mail from mail box
     * @param mails : messages to delete from store
     */
    public void setUnfoundConsumers(List<Message> mails) throws Exception;

   

    /**
     * Returns true when the message was stored.
     */
    public boolean add(Message m) throws Exception;

    public void clear() throws Exception;

    public boolean isConnected();

    /**
     * Reads a store setting given through init.
     */
    public String getProperty(String key);


}
