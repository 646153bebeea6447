/*
 * Entry point whose main method does nothing.
 */
package com.talvalix.mail;

public class MailerDaemon
{

    public static void main(String[] args) throws Exception
    {

    }


}
