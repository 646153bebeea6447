/*
 * MimeMessage with no Session that also keeps every recipient string it is given in its public
 * list to.
 */
package com.talvalix.mail;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/* Permet de creer les SMS */

public class SmsMessage extends  MimeMessage
{
 public    List  to ;
   public String from;
 

 public  SmsMessage()
 { super((Session)null);
 }
    
 
    /**
     * The type argument is ignored: each address goes in as TO, and the list is created on the
     * first call.
     */
    public void addRecipient(MimeMessage.RecipientType adressType,String dest) throws MessagingException
{
  super.addRecipients(RecipientType.TO,dest);

      if(to==null)
                  to=new ArrayList();
                  to.add(dest);
 }

}
