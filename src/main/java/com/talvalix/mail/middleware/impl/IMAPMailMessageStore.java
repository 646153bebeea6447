package com.talvalix.mail.middleware.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

/**
 *  une spécialisation pour le store imap
 */
public class IMAPMailMessageStore extends DefaultMessageStore{

    /**
     * le host du store mail
     */
    private String host;
    /**
     * le user compte Mail  du store
     */
    private String user;

    /**
     * le mot de passe du compte du store
     */
    private String password;

    /**
     * le store imap
     */
    private Store store;

    /**
     * le dossier imap parcouru ou consulted
     */
    private Folder folder;

    /**
     * la session de messagerie associee
     */
    private Session session;

    /**
     * Reads the server host, account and password from the mail.smtp.* keys, even though they are
     * used for the IMAP store connection; a missing key leaves the field null.
     */
    @Override
    /**
     * specialisation default init
     */
    public void init(Map parameters) throws Exception{
         super.init(parameters);
         host=(String)parameters.get("mail.smtp.host");
         user=(String)parameters.get("mail.smtp.user");
         password=(String)parameters.get("mail.smtp.password"); 
    }

    /**
     * 	Lists all the folders in the email store
     */
    private void listFolders()
	{
		// This sets mail.store.protocol on the JVM-wide system properties, not on this store's own
		// properties.
		Properties props = System.getProperties();
		props.setProperty("mail.store.protocol", "imaps");

		try {
			Folder[] folders = store.getDefaultFolder().list("*");

			for(Folder folder : folders) {
				// Only folders that can hold messages are printed; folders that only hold
				// subfolders are skipped.
				if((folder.getType() & Folder.HOLDS_MESSAGES) != 0) {
					System.out.println(folder.getFullName() + ": " + folder.getMessageCount());
				}
			}

		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}
    /**
     * specialisation connexion imap
     * @throws java.lang.Exception
     */
    public void connect() throws Exception {
        // Calling connect again while connected does nothing, so the session, store and folder are
        // not reopened.
        if(isConnected())
            return ;

        Logger.global.fine("newimap ");
        session = Session.getDefaultInstance(properties, null);

        // With no mail.store.protocol set, the protocol falls back to imaps.
        String storetype=properties.getProperty("mail.store.protocol");

        if(storetype==null)
          storetype="imaps";

        store = session.getStore(storetype);
        store.connect(host, user, password);
        
        String lf=properties.getProperty("mail.store.listfolders");
        if(lf!=null&&lf.trim().equalsIgnoreCase("true"))
            listFolders();

        // With no mail.store.folder set, the folder falls back to INBOX.
        String storefolder=properties.getProperty("mail.store.folder");

         if(storefolder==null)
          storefolder="INBOX";

        folder = store.getFolder(storefolder);
        // The folder is opened READ_WRITE because the flags are later set on its messages and
        // close(true) expunges it.
        folder.open(Folder.READ_WRITE);
    }

    /**
     * specialisation recherche  pour des messages non encore traites, autrement dit qui ne sont marques ni ANSWERED ni FLAGGED
     * @param startLimit indice à partir duquel recuperer les objets si la recherche etait avec une tranche
     * @param endLimit indice limite dans la recherche si la recherche etait avec une tranche
     * @return la liste des messages obtenu
     * @throws java.lang.Exception
     */
    public List<Message> getNotifiableMessage(int startLimit, int endLimit) throws Exception{
			// The reconnect only happens when mail.store.alwaysreconnect is true and a message has
			// been flagged since the last disconnect, so a fresh folder view includes those
			// changes.
			String alwaysReconnect=properties.getProperty("mail.store.alwaysreconnect");
        //reconnexion forcee si des messages ont ete marques depuis la derniere connexion
        if(alwaysReconnect!=null&&alwaysReconnect.trim().length()!=0&&alwaysReconnect.trim().equalsIgnoreCase("true")&&(flaggedMessage)){
            disconnect();
            connect();
        }
            
        List messages=new ArrayList();
        Message[] ms = folder.getMessages();

        int nm=0;
        
        // The counter nm only counts unprocessed messages. The first startLimit of them are
        // skipped, and the scan stops once nm reaches endLimit. With endLimit -1 the limit is
        // never reached, so all are returned.
        for (int i = 0; i < ms.length; i++) {
            if(!ms[i].isSet(Flags.Flag.ANSWERED)&&!ms[i].isSet(Flags.Flag.FLAGGED)&&!ms[i].isSet(Flags.Flag.DRAFT)) {//le client marque le fait en definitive de traiter le message
                
                // nm is also incremented for each skipped message, so the first startLimit
                // messages are passed over.
                if(nm<startLimit){
                    nm++;
                    continue;
                }
                if(nm==endLimit)
                    return messages;

                nm++;
                messages.add(ms[i]);
            }

         
        }

        return messages;
    }

    public List<Message> getMessages(int startLimit, int endLimit, Flags.Flag[] excludedMsgStatus) throws Exception{
        List messages=new ArrayList();
        Message[] ms = folder.getMessages();

        int nm=0;

        boolean allowed=true;

        for (int i = 0; i < ms.length; i++) {

            allowed=true;
            if(excludedMsgStatus!=null)//un message est exclu des qu'il porte l'un des statuts exclus
                for (int j = 0; j < excludedMsgStatus.length; j++)
                    if(ms[i].isSet(excludedMsgStatus [j])){
                        allowed=false;
                        break;
                    }

            // An excluded message is skipped without being counted. As above, the first startLimit
            // allowed messages are counted and skipped.
            if(!allowed)
                    continue;
            if(nm<startLimit){
                    nm++;
                    continue;
            }

            if(nm==endLimit)
                    return messages;

            nm++;
            messages.add(ms[i]);


        }

        return messages;
    }
    
     /**
     * specialisation de verification de recherche
     * @return la liste des messages obtenu
     * @throws java.lang.Exception
     */
    public List<Message> getNotifiableMessage() throws Exception{
        // An endLimit of -1 is never equal to the counter, so all unprocessed messages are
        // returned.
        return getNotifiableMessage(0,-1);
    }
    /**
     *
     * mark submitted message with their flag
     *specialisation
     * @param submittedmsg
     * @throws java.lang.Exception exception lance par un message store lors de la soumission
     * @see #setUnfoundConsumers(java.util.List)
     */
    public void setSubmittedMessages(List<Message> submittedmsg) throws Exception{
        Iterator it=submittedmsg.iterator();
        Flags.Flag f= Flags.Flag.ANSWERED;
        // Processed messages are flagged ANSWERED, or DELETED when mail.store.deleteprocessedmail
        // is true. Deleted ones are expunged when the folder is closed on disconnect.
        String submitType=properties.getProperty("mail.store.deleteprocessedmail");

        if(submitType!=null&&submitType.equalsIgnoreCase("true"))
            f=Flags.Flag.DELETED;

        while(it.hasNext()){
            Message m=(Message)it.next();
            m.setFlag(f,true);
            // This flag makes the next getNotifiableMessage reconnect when alwaysreconnect is on.
            flaggedMessage=true;

        }
    }

    /**
     * marque les messages ayant un destinataires externe inexistant
     * @param unfoundDest
     * @throws java.lang.Exception
     */
    public void setUnfoundConsumers(List<Message> unfoundDest) throws Exception{
        Iterator it=unfoundDest.iterator();
        while(it.hasNext()){
            Message m=(Message)it.next();
            // Messages with no consumer are marked DRAFT, which keeps them out of
            // getNotifiableMessage.
            m.setFlag(Flags.Flag.DRAFT,true);
            flaggedMessage=true;
            
        }
    }

      private boolean flaggedMessage=false;

    /**
	 * specialisation depot: envoie le message s'il s'agit d'un MimeMessage
     */
	public boolean add(javax.mail.Message m) throws Exception {
     // Only a MimeMessage is sent, stamped with the current date; any other message is ignored and
     // false is returned.
     if(m instanceof MimeMessage){
         m.setHeader("X-Mailer", "Java");
         m.setSentDate(new Date());
         Transport.send(m);
         return true;
     }
	 return false;
	}

    /**
     * marque tous les messages du dossier store associe pour suppression puis reconnecte le store
     * @throws java.lang.Exception
     */
    public void clear() throws Exception {
        Message[] ms = folder.getMessages();

       for (int i = 0; i < ms.length; i++)
          ms[i].setFlag(Flags.Flag.DELETED, true);

        // Reconnecting closes the folder with expunge, which removes the messages just flagged
        // DELETED.
        disconnect();
        connect();
    }

    /**
     * verifie si la connexion du store est viable
     * @return true si la connexion est established
     * @see #connect()
     * @see #disconnect()
     */
    public boolean isConnected(){
        return store!=null?store.isConnected():false;
    }
    /**
     * specialisation; marque suppression definitive des messages marques, ferme la connexion et la session
     * @throws java.lang.Exception
     * @see #getNotifiableMessage()
     */
    @Override
    public void disconnect() throws Exception{

        // Does nothing when not connected, so flaggedMessage is only reset after a real close.
        if(!isConnected())
            return;

        Thread.dumpStack();
        // close(true) expunges every message flagged DELETED before the store is closed.
        folder.close(true);
        store.close();

        flaggedMessage=false;
    }
}
