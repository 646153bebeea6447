/*
 * Looks up the processes for the category in the "id" parameter and returns, for each one that is
 * both a MessageConsumer and Abreviable, its abbreviation and object code as "abbr code,". When
 * the lookup gives null or anything throws, the reply is "Aucun traitement trouvé". A failure to
 * send that reply is printed.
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

public class ProcessSmsListener extends SmsMessageConsumer{

    LocalFindModule fm;  
    Dao dao;
    
    public ProcessSmsListener (LocalFindModule lfm) {
        fm =lfm ;
    }
    
    @Override
    public void submitMessage(Message m, MessageSubmitter ms,MessageRequest mr) {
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
                    // Both type checks must pass, so a process implementing only one of the two is
                    // left out. If none qualify, an empty string is sent.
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
