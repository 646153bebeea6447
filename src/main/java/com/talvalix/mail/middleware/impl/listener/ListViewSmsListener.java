/*
 * Replies to a request whose "id" parameter names a category. The reply is a comma-separated list
 * of "abreviation code" pairs, one per row of the category's "vueaffichage" data set, read from
 * the first row on. Each pair is also grouped in a map under every table name in the row's
 * "memo_liste_tables" column. Any exception is printed and nothing is sent back.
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

public class ListViewSmsListener extends SmsMessageConsumer{
    LocalFindModule fm;  
    Dao dao;
    
    private boolean vider_table ;
    public ListViewSmsListener (LocalFindModule lfm) {
    fm =lfm ;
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
            // Listing, moving to the last row and then back to the first leaves the cursor on the
            // first row before the do-while reads it.
            sp.list();
            sp.last();
            sp.first();
            do {
                code = sp.getInt("code");
                String listTable[] = sp.getString("memo_liste_tables").split(",");
                abreviation =sp.getString("abreviation");
                for (String s : listTable) {
                    //chargement de la map
                    if (!map.containsKey(s)) {
                        list = new ArrayList<String>();
                        list.add(abreviation+" "+code);
                    } else {
                        list =map.get(s);
                        list.add(abreviation+" "+code);
                    }
                    map.put(s, list);                   
                 }                                         
                // This is appended once per row, after the table loop. A row with abreviation "AB"
                // and code 7 gives "AB 7," however many tables it lists, and the text keeps its
                // trailing comma.
                sb.append(abreviation).append(" ").append(code).append(",");           
            }while(sp.next());
          String response = sb.toString();
          ms.notifyResponse(m, mr, response);
        }catch(Exception e) {
        e.printStackTrace();
        }
    }
}
