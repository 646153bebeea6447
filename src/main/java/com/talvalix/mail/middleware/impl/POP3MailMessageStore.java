/*
 * Polls a POP3 mailbox and hands out only the messages it has not yet seen handled, and sends
 * outgoing mail over SMTP. init reads the connection settings and creates the three in-memory UID
 * sets, so it must run before any other call. getNotifiableMessage reconnects, lists the folder
 * and filters out every UID found in those sets. The other methods then record UIDs into the sets,
 * so later polls skip those messages.
 */
package com.talvalix.mail.middleware.impl;

import com.sun.mail.pop3.POP3Folder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

public class POP3MailMessageStore extends DefaultMessageStore{
   /**
    * UIDs reported as submitted. Together with unfounds and deleteds, these are excluded by
    * getNotifiableMessage and kept only in memory.
    */
   private  Set processes;
   private Set unfounds;
   private Set deleteds;
   private String server;
   private String user;
   private String password;
   private Store store;
   private com.sun.mail.pop3.POP3Folder folder;
   private Session session;
    public POP3MailMessageStore() {
    }
    
    public void init(Map params) throws Exception{
        super.init(params);
        // An explicit key wins over the SMTP fallback. For example, with no "server" entry the
        // value of "mail.smtp.host" is used; the same applies to user and password.
        server=(String)params.get("server");
        if(server==null){
            server=(String)params.get("mail.smtp.host");
        }
        user=(String) params.get("user");
        if(user==null){
             user=(String)params.get("mail.smtp.user");            
        }
        
         password=(String) params.get("password");
        if(password==null){
             password=(String)params.get("mail.smtp.password");            
        }        
         processes=new HashSet();   
         unfounds=new HashSet();   
         deleteds=new HashSet();   
         
    }
    
      
    public void connect() throws Exception{
        if(isConnected())
            return;
    // getDefaultInstance returns a shared session, so properties passed on later calls may not
    // take effect.
    session = Session.getDefaultInstance(properties, null);
    store = session.getStore("pop3");
    store.connect(server, user, password);
      String storefolder= properties.getProperty("mail.store.folder");
             if (storefolder == null)
            storefolder= "INBOX";
        // The cast to the POP3 folder type is what exposes getUID. READ_ONLY means nothing is
        // changed or deleted on the server.
        folder = (com.sun.mail.pop3.POP3Folder) store.getFolder(storefolder);
         folder.open(Folder.READ_ONLY);        
    }
    
    public List<Message> getNotifiableMessage() throws Exception{
        // reopen the connection so the folder reflects newly arrived messages
        if(isConnected()){
            disconnect();
        }
        connect();
        List messages=new ArrayList();
        Message[] ms=folder.getMessages();
        for (int i = 0; i < ms.length; i++) {
            // Messages with a null UID are never returned, because they cannot be tracked in the
            // sets.
            String uid= folder.getUID(ms[i]);
            if(uid!=null && !processes.contains(uid) && !unfounds.contains(uid) && !deleteds.contains(uid)){
                messages.add(ms[i]);
            }
        }
        return messages;
    }
    
    public void setSubmittedMessages(List<Message> submittedmsg) throws Exception{
        Iterator it=submittedmsg.iterator();
        while(it.hasNext()){
            Message m=(Message)it.next();
            // The UID is looked up in the currently open folder, so the messages must come from
            // the latest poll.
            String uid= folder.getUID(m);
            if(uid!=null)
                processes.add(uid);
        }
    }
    
     public void setUnfoundConsumers(List<Message> unfoundDest) throws Exception{
        Iterator it=unfoundDest.iterator();
        while(it.hasNext()){
             Message m=(Message)it.next();
            String uid= folder.getUID(m);
            if(uid!=null)
                unfounds.add(uid);
        }
     }
    
     /**
      * The message is sent through SMTP with Transport rather than stored. Non-MIME messages are
      * refused with false.
      */
     public boolean add(Message m) throws Exception{
         if(m instanceof MimeMessage){
        MimeMessage message = (MimeMessage)m;
        message.setHeader("X-Mailer", "Java");
        message.setSentDate(new java.util.Date());
        Transport.send(message);
             return true;
         }
      return false;   
     }
     public void clear() throws Exception{
          // Only records the current UIDs as deleted, so they are skipped from now on. The server
          // copy stays, and the folder must already be open.
          Message[] ms=folder.getMessages();
        for (int i = 0; i < ms.length; i++) {
              String uid= folder.getUID(ms[i]);
            if(uid!=null){
                deleteds.add(uid);
            }
        }        
     }
     
    public boolean isConnected(){
        return store!=null?store.isConnected():false;
    }
      
    public void disconnect() throws Exception{
        if(!isConnected())
            return;
        // false closes the folder without expunging.
        folder.close(false);
        store.close();
    }

}
