/*
 * Replies with the processes that the find module returns for the "id" parameter. Each one that is
 * both a MessageConsumer and Abreviable is listed as "abreviation code,". A null array, or any
 * exception, is answered with "Aucun traitement trouvé". If sending that fallback also fails, the
 * error is printed.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.mail.middleware.MessageConsumer;
import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import javax.mail.Message;

import brivavia.search.LocalFindModule;
import brivavia.util.Abreviable;
import brivavia.util.Dao;
import brivavia.util.Traitement;

/**
 * Renvoie la liste des traitement de catégorie
 */
public class PreparedQuerySmsListener extends SmsMessageConsumer{

    LocalFindModule fm;
    Dao dao;
    
    public PreparedQuerySmsListener (LocalFindModule lfm) {
        fm =lfm ;
    }
    
    @Override
    public void submitMessage(Message m, MessageSubmitter ms, MessageRequest mr) {
    try {
            String ccat = (String)mr.getParameter("id");
            Traitement processes[] = fm.getProcesses(ccat);
            Abreviable ab = null;
            StringBuilder sb = new StringBuilder();
            String rep = "";
            if (processes == null) {
            rep = "Aucun traitement trouvé";
            } else {
                for (Traitement t : processes) {
                    // Processes lacking either type are skipped, so an empty array or one with no
                    // match sends empty text. Example: "EX" with code 12 and "RP" with code 30
                    // give "EX 12,RP 30,".
                    if (t instanceof MessageConsumer && t instanceof Abreviable) {
                        ab=((Abreviable)t);
                        sb.append(ab.getAbreviation());
                        sb.append(" ");
                        sb.append(ab.getCodeObjet());
                        sb.append(",");
                    }
                }
                rep = sb.toString();
            }
          String response =rep; 
          ms.notifyResponse(m, mr, response);
        }catch(Exception exp) {
            try {
                String response ="Aucun traitement trouvé";
                ms.notifyResponse(m, mr, response);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
}
}
