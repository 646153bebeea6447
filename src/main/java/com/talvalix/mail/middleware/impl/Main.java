/*
 * Starts the mail middleware. main sends standard error to a per-run log file, takes an optional
 * properties path from the first argument and calls initMrl. initMrl fills a parameter map with
 * defaults, overlays the properties file, builds the process-wide authenticator through initNpa,
 * initializes a consumer, then starts a DefaultMessageReceiverDaemon with this object as its
 * response listener. The static npa field holds the authenticator, and initNpa builds it only
 * while it is null. notifyResponse hands each response to a new SmsMessageResponseListener and
 * keeps the last response in result.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.impl.listener.SmsMessageResponseListener;
import com.talvalix.util.LogUtil;
import com.talvalix.util.MdalUtils;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.mail.Message;

import brivavia.search.LocalFindModule;

/**
 *
 * cette classe peut servir de mainclass de lancement du MDAL mail middleware
 */
public class Main implements MessageResponseListener{

    public static void main(String[] args) {

        try {
			// The current time in milliseconds makes each run's error file name distinct, in the
			// form logfile_message_<millis>.txterr.
			FileOutputStream pout = new FileOutputStream ("logfile_message_"+System.currentTimeMillis()+".txterr");
			// Autoflush is on, so each println of a stack trace reaches the file without an
			// explicit flush.
			PrintStream per = new PrintStream(pout, true);//la on redirige aussi les erreurs
			 System.setErr(per);
             Main m = new Main();
             // With no argument, the default messagestore.properties path stays in place.
             if(args!=null&&args.length!=0)
                 m.messageStorePropertiesPath=args[0].trim();
            Logger.global.info("le properties utilise "+m.messageStorePropertiesPath);
            String s=null;

            m.initMrl();
             int i=0;

        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("\nException survenue : " + ex.getMessage());
        }
    }

 /**
   * le chemin du properties de configuratio nde la mailerdaemon
   */
    String messageStorePropertiesPath="messagestore.properties";
    public static NormalPasswordAuthenticator getNpa() {
        return npa;
    }

    public static void setNpa(NormalPasswordAuthenticator aNpa) {
        npa = aNpa;
    }

    static NormalPasswordAuthenticator npa;
    /**
     * Returns at once when npa is already set. A configpath ending in .properties (in any case) is
     * used as is. Any other value gets messagestore.properties appended with no separator, so
     * conf/ gives conf/messagestore.properties.
     */
    public static  void initNpa(Map params) throws Exception{
        String chemin = null;
        if(npa==null){


            SmsMessageConsumer smsc = new SmsMessageConsumer();
            Properties p=new Properties();
            try{
                chemin = (String) params.get("configpath");
                if((chemin!=null)&&(!chemin.toLowerCase().endsWith(".properties")))
                    chemin=chemin+"messagestore.properties";
               

               Logger.global.info("chemin utilise "+chemin);
              // If loading fails, the exception is only printed and p stays the empty Properties
              // created above, and the authenticator is still built from it.
              p= MdalUtils.getProperties(chemin,null);
                }
                catch(Exception ig){
                ig.printStackTrace();

            }
           npa=smsc.getPasswordAuthenticator(p);
           // The mailer daemon's own account, read from the loaded properties, is authenticated
           // once when npa is first built.
           npa.authenticate(p.getProperty("mdal.mailerdaemon.user"), p.getProperty("mdal.mailerdaemon.password"),"0+/*");
        }
    }
    /**
     * Shared configuration handed to initNpa, the consumer and the daemon. Keys from the
     * properties file replace the built-in defaults because putAll runs after them.
     */
    Map params=new HashMap();
    String result;//le resultat du traitement

    SmsMessageResponseListener smr0;

      public void initMrl() throws Exception{

         params.put("host", "localhost");
         params.put("port", "3306");
         params.put("user", "root");
         params.put("password", "root");
         params.put("database", "sms");
         params.put("filepath","config.txt");
         params.put("activestorepath","activestores.txt");
           
         // A missing or unreadable properties file is only printed, and startup goes on with the
         // defaults alone.
         try{
                Properties p=new Properties();
                p= MdalUtils.getProperties(messageStorePropertiesPath,null);
                params.putAll(p);

                Logger.global.info("properties "+params.keySet());

                String logOption=p.getProperty("loglevel");
                if(logOption!=null&&logOption.trim().length()!=0)
                     LogUtil.setLogLevel(logOption);

                }
                catch(Exception ex){
                ex.printStackTrace();

            }
        
            // A failure here stops startup.
            try{
                 // Unlike the other startup steps, an authenticator failure is rethrown and ends
                 // initMrl before the daemon is created.
                 initNpa(params);                
            }catch(Exception e){
                throw e;
            }


         try{
             SmsMessageConsumer smr;
             smr=new SmsMessageConsumer();
             smr.init(params);
         }catch(Exception e){
             
         }

         DefaultMessageReceiverDaemon dmrd=new DefaultMessageReceiverDaemon(params);
          // The listener is set before start, so every response the daemon reports reaches
          // notifyResponse on this object.
          dmrd.setMrl(this);

          dmrd.start();

        }
       
      
    /**
     * The request's fm parameter must hold a LocalFindModule; NormalPasswordAuthenticator puts one
     * there after a request-based login. Any failure is printed, and result then keeps its
     * previous value.
     */
    public void notifyResponse(Message m, MessageRequest mr, String response) throws Exception{
            try{
               
               SmsMessageResponseListener smr=new SmsMessageResponseListener((LocalFindModule)mr.getParameter("fm"));
               smr.notifyResponse(m, mr, response);
               result=response;//mise a jour du rsultat
            }catch(Exception ex){
                ex.printStackTrace();
            }
      }



}
