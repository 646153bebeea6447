package com.talvalix.mail.middleware;

import java.util.Map;

import javax.mail.Message;

/**
 * Parser used  to extract information from message.
 */
public interface MessageParser {
    /**
     * Regular expression used to retrieve SMS request parameter
     */
    public static final String VAL_EXP = "(\\w+|\\p{Punct})+";
    /**
     * Regular expression used to retrieve SMS query header
     */
    public static final String SMS_EXPRESSION = "^(:(\\d)*\\p{Punct}(\\w+=" + VAL_EXP + "))(&\\w+=" + VAL_EXP + ")*";

    /**
     * Determines if the string representation of a request is well formed
     *@param m message to be checked
     * @return a boolean value : true if request is well formed
     */
    public boolean isWellFormed(Message m) throws Exception;


    /**
     * Retrieves port in message
     * @param m message to be parsed
     * @return the port number
     */
    public int getPort(Message m) throws Exception;

    /**
     * Retrieves MessageRequest in the message
     * @param m message to be parsed
     * @return a MessageRequest object (SMS or Mail)
     */
    public MessageRequest getRequest(Message m) throws Exception;

    /**
     * Provide initial context to parser
     */
    public void setContext(Map context);
}
