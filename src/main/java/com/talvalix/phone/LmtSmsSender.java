/*
 * Sends SMS through an HTTP GET service whose account settings come from properties loaded from
 * smsparams.props at construction. send() hands the list to the parent class unless send.autonome
 * is set. In that case it sends to each recipient in turn and sums the parts sent.
 * sendSmsToOneDestination cuts the message into parts of at most 160 characters and opens one URL
 * per part.
 */
package com.talvalix.phone;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.MessagingException;

/**
 * LmtSms sending. it is an sms sender using the lmtgroup http service for sending sms
 *
 */

public class LmtSmsSender extends SmsSenderAdapter{


    public LmtSmsSender(){
        props=new Properties();
        try {
            // A load failure is ignored and props stays empty.
            props.load(MdalUtils.getReader("smsparams.props"));
        } catch (Exception ex) {
        }
    }

    @Override
    public int send(String from, List to, String msg, String subject) throws Exception {
        // Only the key's presence counts; any value, even an empty one, selects the local loop.
        if (props.get("send.autonome")==null)
            return super.send(from, to, msg, subject);
        else{
            int tms=0;
            for (int i=0;i<to.size();i++){
                tms+=sendSmsToOneDestination(from, to.get(i).toString(), msg);
            }
            return tms;
        }

    }

    public int sendSmsToOneDestination(String from, String to, String msg) throws Exception {
        //construction de l'url d'envoi du sms
        String surl="http://lmtgroup.dyndns.org/sendsms/sendsms.php?UserName="+getProperty("mail.sms.user")+"&Password="+getProperty("mail.sms.password")+"&SOA="+getProperty("mail.sms.soa")+"&MN=";
        surl=surl+URLEncoder.encode(to);
        surl+="&SM=";
        BufferedReader reader;
        String line;

        //le message est decoup par 160 caracteres
        String rmes=msg.trim();
        int tailmax=160;
        int nsms=0;
        // For a 350-character text, the first pass sends 160 characters and keeps 190. The second
        // sends 160 and keeps 30, and the third sends the 30 and sets rmes to null, returning 3.
        // An empty text still sends one empty part.
        while (rmes!=null){
            //on remplace les caracteres speciaux si le message approche la taille maximale
            if (rmes.length()>=(tailmax-3)){
                for (int i=0;i<charToReplace.length;i++){
                 rmes =  rmes.replace(charToReplace[i], replaceMent[i]);
                }
            }
            String tmes;
            if (rmes.length()>tailmax){
                tmes=rmes.substring(0,tailmax).trim();
                rmes=rmes.substring(tailmax).trim();
            }
            else{
                tmes=rmes;
                rmes=null;
            }
            //si la taille du message est superieure a la taille maximale par sms le reste est envoye ensuite

            String furl=surl+URLEncoder.encode(tmes);
            Logger.global.info("envoi sms vers " + to);
            reader=this.openURL(furl);
            StringBuffer bf=new StringBuffer();
            while((line=reader.readLine())!=null){
                bf.append(line);
            }
            reader.close();
            String resenv=bf.toString();
            Logger.global.info(resenv);
            // A part whose answer lacks "success" throws with the answer as its message; earlier
            // parts are already sent and their count is not returned.
            if (resenv.contains("success")) nsms++;
            else  throw new Exception(resenv);
        }
        return nsms;

    }

    @Override
    public int sendJoinedFile(String from, String to, String cc, String cci, String subject, String msg, String[] attachments) throws MessagingException {
        return 0;
    }

    @Override
    public int sendToOneDestination(String from, String to, String cc, String cci, String msg, double maxUnitPrice) throws Exception {
        return sendSmsToOneDestination(from, to, msg);
    }

}
