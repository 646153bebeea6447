/*
 * Abstract base for stores that keeps their settings in a Properties object. The ranged fetch, the
 * flag-filtered fetch and disconnect throw UnsupportedOperationException until a subclass
 * overrides them.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageStore;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Message;

public abstract class DefaultMessageStore implements MessageStore{

        protected Properties properties = new Properties();

        /**
         * Replaces the store properties with the given parameters.
         * @param params
         */
        public void init(Map params) throws Exception{
            // A fresh Properties replaces the old one, so earlier settings are dropped; a null
            // params throws NullPointerException from putAll.
            properties = new Properties();
            properties.putAll(params);
        }

        public String getProperty(String string) {            
            // Values are cast to String, so a non-String value stored through init throws
            // ClassCastException here.
            return (String) properties.get(string);
        }

        public List<Message> getNotifiableMessage(int startLimit, int endLimit) throws Exception {
            // The polling loops catch this exception and fall back to the no-argument
            // getNotifiableMessage.
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public List<Message> getMessages(int startLimit, int endLimit, Flags.Flag[] excludedMsgStatus) throws Exception {
            throw new UnsupportedOperationException("Not supported yet.");
        }
        
        public void disconnect() throws Exception {
            // The polling loops call this before every reconnect, so a store that does not
            // override it fails each round in the outer catch, which prints the error.
            throw new UnsupportedOperationException("Not supported yet.");
        }

    
}
