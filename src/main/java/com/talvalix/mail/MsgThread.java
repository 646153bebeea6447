/*
 * Thread that, when run, passes its stored text to Messager.messageDlg with the title " erreur"
 * and the value 1.
 */
package com.talvalix.mail;

import InterGest.util.Messager;

public class MsgThread extends Thread
{
    String    message;

    public MsgThread(String msg)
    {
        message = msg;
    }

    public void run()
    { 
        Messager.messageDlg(message, " erreur", 1);
    }
}
