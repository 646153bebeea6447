/*
 * Alternative launcher for the mail middleware. main calls initMrl and then keeps the main thread
 * alive. initMrl reads messagestore.properties over built-in defaults, builds the shared
 * authenticator through initNpa, initializes a consumer and starts a DefaultMessageReceiverDaemon
 * with this object as listener. Unlike Main, errors from initNpa are dropped, so startup goes on
 * even when no authenticator could be built. notifyResponse forwards each response to a new
 * SmsMessageResponseListener and stores it in result.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageResponseListener;
import com.talvalix.mail.middleware.impl.listener.SmsMessageResponseListener;
import com.talvalix.util.MdalUtils;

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
public class Main1 implements MessageResponseListener{

    public static void main(String[] args) {

        try {

            Main1 m = new Main1();
            System.out.println("la bonne mainclass");
            Logger.global.info("la bonne mainclass");
            m.initMrl();


             int i=0;
            // The loop never ends by itself. It is left only through an exception, such as an
            // interrupt during sleep, which the catch below prints.
            while(true){
             Thread.sleep(3000);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("\nException survenue : " + ex.getMessage());
        }
    }

    public static NormalPasswordAuthenticator getNpa() {
        return npa;
    }

    static NormalPasswordAuthenticator npa;
    /**
     * Does nothing once npa is set, so only the first successful assignment is kept.
     */
    public static  void initNpa(Map params) throws Exception{
        if(npa==null){
            SmsMessageConsumer smsc = new SmsMessageConsumer();
            Properties p=new Properties();
            try{
                // configpath is concatenated with no separator. If configpath is absent, no
                // prefix is used.
                String configpath = (String) params.get("configpath");
                // For example, a configpath of conf/ gives conf/messagestore.properties, while a
                // missing configpath gives plain messagestore.properties.
                String chemin = (configpath == null ? "" : configpath)+ "messagestore.properties";
                Logger.global.info("chemin utilise "+chemin);
                System.out.println("chemin utilise "+chemin);
                // A read failure leaves p empty, and the authenticator below is still built and
                // called with those empty properties.
                p.load(MdalUtils.getReader(chemin));
                }
                catch(Exception ig){
                ig.printStackTrace();

            }
       Logger.global.info("properties associees "+p.keySet());
       System.out.println("properties associees "+p.keySet());
           npa=smsc.getPasswordAuthenticator(p);
           // Authenticates the mailer daemon's own account from the loaded properties.
           npa.authenticate(p.getProperty("mdal.mailerdaemon.user"), p.getProperty("mdal.mailerdaemon.password"),"0+/*");
        }
    }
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
            
         try{
                Properties p=new Properties();
                Logger.global.info("properties messagestore.properties");
                Logger.global.info("properties messagestore.properties");
                // A failure here is only printed and leaves the parameter map with the defaults
                // alone. Loaded keys replace same-named defaults.
                p.load(MdalUtils.getReader("messagestore.properties"));
                params.putAll(p);

                Logger.global.info("properties messagestore.properties");
                Logger.global.info("properties "+p.keySet());
                    System.out.println("properties associees "+p.keySet());
                }
                catch(Exception ex){
                ex.printStackTrace();

            }

            // Any exception from initNpa is dropped here. If it came before npa was assigned, npa
            // stays null and a later initNpa call tries again.
            try{
            initNpa(params);
            }catch(Exception e){
                
            }


         try{
             SmsMessageConsumer smr;
             smr=new SmsMessageConsumer();
             smr.init(params);
         }catch(Exception e){
             
         }


         DefaultMessageReceiverDaemon dmrd=new DefaultMessageReceiverDaemon(params);

          // The listener must be set before start, so that responses come back to notifyResponse
          // here.
          dmrd.setMrl(this);

                   dmrd.start();
   
        }


    /**
     * Needs a LocalFindModule under the request's fm parameter. Any failure is printed and leaves
     * result unchanged.
     */
    public void notifyResponse(Message m, MessageRequest mr, String response) throws Exception{
            try{

               SmsMessageResponseListener smr=new SmsMessageResponseListener((LocalFindModule)mr.getParameter("fm"));
               smr.notifyResponse(m, mr, response);
               result=response;
            }catch(Exception ex){
                ex.printStackTrace();
            }
      }



}
