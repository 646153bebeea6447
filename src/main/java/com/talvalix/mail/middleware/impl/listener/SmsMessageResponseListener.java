/*
 * Turns a text response into an outgoing mail record and sends it. notifyResponse asks generateSms
 * to insert and post a new row in a mail data set, addressed back to whoever sent the incoming
 * message. It then hands that data set to a MailSender. The find module is resolved once and kept
 * in a field for later calls. Request parameters can override the timing, account, model and
 * target data set.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.mail.Fcourrier;
import com.talvalix.mail.MailSender;
import com.talvalix.mail.SmsMessage;
import com.talvalix.mail.ValeurEtatCourrier;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.impl.DefaultMessageAccountProvider;
import com.talvalix.mail.middleware.impl.Main;

import java.util.Calendar;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

/** Utiliser pour notifier une réponse par sms */
public class SmsMessageResponseListener implements MessageResponseListener {
    /**
     * Category code used to fetch the mail data set when the request supplies none under
     * "smsdataset:".
     */
    int CODE_CATEGORIE_COURRIER = 540;
    Dao dao;
    LocalFindModule lfm;
    String adresseRacine;
    MailSender s;
    /**
     * Taken from "smscode:" on each call, or from the new row's "code" column when that parameter
     * is empty.
     */
    String codecourrier;    
    public SmsMessageResponseListener(LocalFindModule lfm) {
        this.lfm = lfm;
    }
     
    public SmsMessageResponseListener() {
     super();
    }    

    @Override
    public void notifyResponse(Message m, MessageRequest mr, String response) throws Exception{
        
        DataSet cds = generateSms(m, mr, response);
        // Nothing is sent when the returned data set is closed or has no rows.
        if (!cds.isOpen() || cds.getRowCount() == 0) 
            return;
        // With no sender held, a temporary MailSender is built, and the finally block closes it
        // even when sending throws.
        if (s == null) {
            MailSender tmp = new MailSender(lfm);
            try {
                tmp.envoyerLeCourrierCourant(cds);
            } finally {
                tmp.close();
            }
        } else {
            s.envoyerLeCourrierCourant(cds);
        }
    }
    
    /**
     * Builds the reply subject as "RE: " plus the trimmed SMS content or mail subject. A null
     * content gives "RE: null" through string concatenation.
     */
    private DataSet generateSms(Message m, MessageRequest mr, String response) throws Exception {
        String content;
        if (m instanceof SmsMessage) {            
            SmsMessage sms = (SmsMessage)m;
            content = (String)sms.getContent();
        } else {
            content = m.getSubject();
        }
        if (content != null)
            content = content.trim();
        return generateSms(m, mr, response,"RE: "+content);
    }
    
    private DataSet generateSms(Message m, MessageRequest mr, String response,String subject) throws Exception{
        // Falls back first to the "fm" request parameter, then to the module from Main.getNpa().
        // The result is stored in the field, so later calls skip this lookup.
        if (lfm == null) {                       
                   lfm =(LocalFindModule) mr.getParameter("fm");
                   if (lfm == null) {
                        lfm= Main.getNpa().getFindModule();
                   }
        }
        if (lfm ==null) {
            throw new Exception("local find module est null");
        }
        if (!lfm.getDatabase().isOpen())
            lfm.getDatabase().openConnection();
        System.out.println("\n local non null");
	    String objet = subject;
	    String dateEnvoi = (String)mr.getParameter("exp-date");             
            // Without an "exp-date" parameter the send date is today.
            if (lfm.estVide(dateEnvoi))
       	    dateEnvoi = AwtUtils.dbToday();
	    String dest = "";
	    String exp = "";
	    String modele = (String)mr.getParameter("model:");
	    // The reply reverses the roles: the incoming sender becomes the recipient (dest) and the
	    // first incoming recipient becomes the sender (exp). Any other message type leaves both
	    // empty.
	    if (m instanceof SmsMessage) {
	       SmsMessage sms = (SmsMessage)m;
               dest = sms.from;
               List list = sms.to;
               exp = (String)list.get(0);                
	    } else if (m instanceof MimeMessage) {	        
	       MimeMessage sms = (MimeMessage)m;
               dest = sms.getFrom()[0].toString();
               exp = sms.getAllRecipients()[0].toString();
	    }
        codecourrier = (String)mr.getParameter("smscode:");
        String messagerie = (String)mr.getParameter("messagerie");
        // Without a "messagerie" parameter, the default SMS account is used for SmsMessage input
        // and the default e-mail account otherwise.
        if (messagerie == null) {
            DefaultMessageAccountProvider dmap = new DefaultMessageAccountProvider();
            if (m instanceof SmsMessage) {
                messagerie = dmap.getDefaultUserSmsAccount(lfm);
            } else {
                messagerie = dmap.getDefaultUserEmailAccount(lfm);   
            }
        }
        if (codecourrier == null) {
                codecourrier = "";
        }

        // generation du sms
         DataSet cds = (DataSet) mr.getParameter("smsdataset:");
         if (cds == null)
               cds = lfm.getDataSet(CODE_CATEGORIE_COURRIER);
           if (!cds.isOpen())
               cds.open();
         // The data set must be a QueryDataSet. Any other kind throws ClassCastException here, and
         // notifyResponse passes it on.
         QueryDataSet qcds =  (QueryDataSet)cds;
         Database db = qcds.getQuery().getDatabase();
         if (!db.isOpen())
            db.openConnection();
         String message = response;
         try {
             // Any pending edit is discarded, with failures ignored, before a new row is inserted.
             cds.cancel();
         } catch (Exception e) {}
         cds.insertRow(false);
         // Reads the code of the row just inserted.
         if (lfm.estVide(codecourrier))
                codecourrier = cds.getString("code");
         long tempsEnvoi = -1;
         long tempsDelai = -1;
         // Times arrive as Double milliseconds and are truncated by longValue. A value of any
         // other type throws ClassCastException.
         if (mr.getParameter("tempsenvoi:")!= null)                 
                 tempsEnvoi =((Double)mr.getParameter("tempsenvoi:")).longValue() ;
         if (mr.getParameter("tempsdelai:")!= null)                
                 tempsDelai= ((Double)mr.getParameter("tempsdelai:")).longValue() ;
         Calendar cal = null;
         // With no send time, the current timer time is used. A given send time schedules the mail
         // and replaces the send date with that time's day.
         if (tempsEnvoi == -1) {
                tempsEnvoi = LocalFindModule.getTimer().currentTimeMillis();
         } else {// envoi planifie
                cal = Calendar.getInstance();
                cal.setTimeInMillis(tempsEnvoi);
                dateEnvoi = AwtUtils.dbToday(cal);
         }
                //le courrier n'a pas de delai, on ajoute 20
                //minutes de delai
         if (tempsDelai == -1) {
                // Example: a tempsEnvoi of 1,000,000 gives a tempsDelai of 1,000,000 + 1,200,000 =
                // 2,200,000. A given "tempsdelai:" value is stored as it is.
                tempsDelai =  tempsEnvoi +(20*60*1000);
         }
         cds.setString("objet",objet);
         cds.setString("compte_message_", messagerie);
         cds.setString("date_envoi",dateEnvoi);
         SimpleDataSet.setFromDouble(cds, "temps_delai", tempsDelai);
         SimpleDataSet.setFromDouble(cds, "temps_envoi", tempsEnvoi);
         // The model is trimmed only when it is longer than one character, and a null model is
         // stored as null.
         if(modele != null && modele.length()>1) {
        	 modele = modele.trim();
         }
         cds.setString("zoom_code_541_modele", modele);
         // New rows start in the not-sent state.
         cds.setString(Fcourrier.Etatcourrier,ValeurEtatCourrier.NON_ENVOYE);
         cds.setString("memo_destinataire",dest);
         cds.setString("expediteur",exp);
         cds.setString("memo_message",message);
         // Posting saves the row, and the data set is returned for notifyResponse to send.
         cds.post();
         return cds;
    }
}
