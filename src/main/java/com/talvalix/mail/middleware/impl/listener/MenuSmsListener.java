/*
 * Replies with a short menu of the children of the category named by the "id" parameter, each
 * shown as a three-letter label prefix followed by its code. A repeated prefix gets a numeric
 * suffix counted from the prefixes already used. If the category lookup returns null, nothing is
 * sent. If any step throws, the fixed text "Aucune catégorie correspondante" is sent instead.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import java.util.Iterator;
import java.util.Vector;

import javax.mail.Message;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class MenuSmsListener extends SmsMessageConsumer{
    private final LocalFindModule fm ;
    /**
     * Holds the children of the last category handled, and each request overwrites it.
     */
    private Vector<Categorie> subcat;
    public MenuSmsListener (LocalFindModule lfm) {
    fm =lfm ;
    }
    @Override
    public void submitMessage(Message m, MessageSubmitter ms,MessageRequest mr) {
        try {
            Vector<String> libele = new Vector<String>();
            String ccat = (String)mr.getParameter("id");
            SimpleDataSet sp = null;
            Categorie c= Categorie.get(ccat,fm);
            StringBuilder sb = new StringBuilder();
            if (c!=null) {
                subcat = c.getChildren(); 
                for(Categorie sc :subcat) {
                    // A label shorter than three characters is used whole as its prefix.
                    String lib = sc.getLibelle().substring(0, Math.min(3, sc.getLibelle().length()));
                    String lib2 =lib;
                        // A prefix seen n times before gets n appended. Labels "Alpha", "Alto",
                        // "Alpine" and "Alpaca" give "Alp", "Alt", "Alp1" and "Alp2".
                        if (libele.contains(lib)) {
                           lib= lib+getCount(libele,lib);
                        }
                         // The bare prefix is stored, not the suffixed one, so getCount keeps
                         // counting earlier uses of the same letters.
                         libele.add(lib2);
                        
                         int code =sc.getCode();
                         // Entries take the form "Alp1 12," and the reply keeps its trailing
                         // comma.
                         sb.append(lib).append(" ").append(code).append(",");
                     }                    
            String response = sb.toString();
            ms.notifyResponse(m, mr, response);
        }
        }catch(Exception ex) {
            ex.getMessage();
            try {
                ms.notifyResponse(m, mr, "Aucune catégorie correspondante");
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }          
        }          
    }
    /**
     * Counts the entries of libele equal to lib with a linear scan, so a prefix not yet seen gives
     * 0.
     */
    private int getCount(Vector<String> libele,String lib) throws Exception {
        Iterator it = libele.iterator();
        int i =0;
        String courrant ="";
        while(it.hasNext()) {
          courrant = (String)it.next();
          if (courrant.equals(lib)) {
          i++;
          }
        }
        return i;
    }
}
