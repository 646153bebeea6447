package com.talvalix.mail.middleware;

import javax.mail.Message;

/**
 * This interface defines the way to retrieve an account using an address and
 * optionnaly additionnal information retrieved in the given request
 * The mail is given only for futur use ,  like key or certificate retrieval in mail itself
 * Request is necessary
 * This interface is a sort of Account DAO
 */
public  interface MessageAccountProvider {
    /*
     * Define a kind of dao result containing account data
     */
    public String getMessageAccount(Message m,MessageRequest mr,String login) throws Exception;
}
