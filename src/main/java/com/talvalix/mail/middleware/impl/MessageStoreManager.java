/*
 * Builds the list of active message stores from a semicolon-separated text file named by the
 * context's activestorepath entry, defaulting to activestores.txt. Each line whose first field is
 * ac names a store class. That class is created by reflection, loaded with its own properties file
 * and initialized before being added to the result, in file order.
 */
package com.talvalix.mail.middleware.impl;

import com.talvalix.mail.middleware.MessageStore;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

/**
 *
 * @see MessageConsumer
 * @see MessageStore
 *
 * la classe maitre des mesagestores
 */
public class MessageStoreManager {

    /**
     * cette methode permet de
     * initialiser et charger et instancier les messagestores actifs
     * @param context
     * @return
     * @throws java.lang.Exception
     */
    public static  List<com.talvalix.mail.middleware.MessageStore> getActiveStores(Map context) throws Exception{
        List<com.talvalix.mail.middleware.MessageStore> result =new ArrayList();
        String filepath = (String)context.get("activestorepath");
        if(filepath==null)
            filepath="activestores.txt";
        
        Properties properties=new Properties();
        BufferedReader bfr = MdalUtils.getReader(filepath);
        Logger.global.info("active stores file "+filepath);

        String line;
        while((line = bfr.readLine())!= null){
          if(line.startsWith("//")||line.trim().length()==0) continue;
           String vals[] = line.split(";");
          
          if(vals[0].trim().toLowerCase().equals("ac")==false) continue;
           String propname=vals[1];
           
           // The class needs a public no-argument constructor, and any reflection failure ends the
           // whole load with an exception.
           com.talvalix.mail.middleware.MessageStore mc = (com.talvalix.mail.middleware.MessageStore)(Class.forName(vals[2].trim()).newInstance());
           // A fresh Properties object per line keeps one store's settings out of the next.
           properties=new Properties();
           String proppath=vals[3];
           
           
           
           // A blank fourth field falls back to messagestore.properties.
           if(proppath.trim().length()==0){
               proppath="messagestore.properties";               
           }
           Logger.global.info("store properties path "+proppath);
           properties.load(MdalUtils.getReader(proppath));

           mc.init(properties);
           result.add(mc);
       
        }
     return result;
    }


}
