/*
 * Exception that carries a message and, when given, a separate reason string kept in the raison
 * field.
 */
package com.talvalix.mail;

public class  BreakMailerException extends Exception{
    String raison;

    public BreakMailerException(String msg){
        super(msg);

    }

    public BreakMailerException(String msg, String raison){
        super(msg);
        this.raison=raison;
    }

}
