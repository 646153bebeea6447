/*
 * Answers a request whose "id" parameter names a category by loading that category and walking
 * each row of the "vueaffichage" data set built for its code. It sends back text made from each
 * row's abreviation and code. A row's entry is repeated once per table listed in its
 * "memo_liste_tables" column, and the row ends with a semicolon. Any exception is printed and no
 * response is sent.
 */
package com.talvalix.mail.middleware.impl.listener;

import com.talvalix.mail.middleware.MessageRequest;
import com.talvalix.mail.middleware.MessageSubmitter;
import com.talvalix.mail.middleware.impl.SmsMessageConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SimpleDataSet;

/**
 * Recherche les vue d'une catégorie par nom de champs
 */
public class FieldViewSmsListener extends SmsMessageConsumer{
    LocalFindModule fm;  
    Dao dao;
    private boolean vider_table ;
    public FieldViewSmsListener (LocalFindModule lfm) {
    this.fm =lfm ;
    }
    @Override
    public void submitMessage(Message m, MessageSubmitter ms,MessageRequest mr) {
        Map<String,List> map = new HashMap<String, List>();
        List<String> list = new ArrayList<String>();
        int code ;
        String abreviation = "";
        StringBuilder sb = new StringBuilder();
        try {
            String ccat = (String)mr.getParameter("id");
            Categorie c = Categorie.get(ccat,fm);
            Table t = c.getTable();
            String tit = t.getLibelle();
            SimpleDataSet sp = new SimpleDataSet(fm, "vueaffichage",c.getCode());
            dao =fm.createDao();
            sp.list();
            // The cursor goes to the last row and then back to the first, so the do-while below
            // starts on the first row.
            sp.last();
            sp.first();
            do {
                code = sp.getInt("code");
                String listTable[] = sp.getString("memo_liste_tables").split(",");
                abreviation =sp.getString("abreviation");
                // Splitting on commas gives one pass per table name, and each pass appends the
                // row's entry once.
                for (String s : listTable) {
                    //chargement de la map
                    if (!map.containsKey(s)) {
                        list = new ArrayList<String>();
                        list.add(abreviation+" "+code);
                    } else {
                        list =map.get(s);
                        list.add(abreviation+" "+code);
                    }
                    // Example: a row with abreviation "AB", code 7 and tables "t1,t2" adds "AB
                    // 7,AB 7," here and then ";" after the loop.
                    sb.append(abreviation).append(" ").append(code).append(",");
                    map.put(s, list);
                 }
                sb.append(";");
            }while(sp.next());
            String response = sb.toString();
            ms.notifyResponse(m, mr, response);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    
}
