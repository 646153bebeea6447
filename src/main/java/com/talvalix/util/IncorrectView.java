/*
 * Lists the views the DAO reports as incorrect and reads each view's definition. It then works out
 * which of those views reference each other by searching every definition for the backtick-quoted,
 * lowercased name of each listed view. Each view becomes an IncorrectView whose dependances
 * collect the names of the views that mention it, so after sorting the most referenced views come
 * first. The report is logged, printed and returned as one string.
 */
package com.talvalix.util;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.test.MainClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.DefaultDao;
import brivavia.util.SimpleDataSet;

public class IncorrectView implements Comparable{
    String name;
   /**
    * Names of listed views whose definitions mention this view, kept in the case returned by the
    * query.
    */
   List<String> dependances;
   String query;
    public IncorrectView(String name) {
        this.name = name;
        dependances=new ArrayList<String>();
    }

    public String toString() {
       
        return name.toString()+" requete : "+System.getProperty("line.separator") + query + System.getProperty("line.separator")+
                " dependances : "+ dependances.toString();
        
    }
    public void addDependance(String dep){
        dependances.add(dep);
    }

    /**
     * Orders by dependance count descending, then by name descending: a view with 3 dependances
     * sorts before one with 1 (1-3 = -2), and with equal counts "y" sorts before "x".
     */
    public int compareTo(Object o) {
        IncorrectView iv = (IncorrectView)o;
        if(dependances.size()==iv.dependances.size()) return iv.name.compareTo(name);
        return iv.dependances.size()-dependances.size();
    }
    
    public static String listIncorrectViews(LocalFindModule lfm) throws Exception{
         DefaultDao dao = (DefaultDao)lfm.createDao();
        List views = dao.getIncorrectViews(lfm.getDatabase());
        for(Object s:views) System.out.println(s);
        SimpleDataSet ivq = new SimpleDataSet(lfm,"vuesmysql",false,false);
        QueryDataSet qds = new QueryDataSet();
        ivq.select(qds, "vuesmysql","TABLE_NAME",views);
        // Despite sharing the field's name, this map indexes each listed view's IncorrectView by
        // its lowercased name.
        Map<String,IncorrectView> dependances = new HashMap<String,IncorrectView>();
        List<IncorrectView> vues = new ArrayList<IncorrectView>();
        for(Object s:views){
            IncorrectView iv = new IncorrectView(s.toString().toLowerCase());
            dependances.put(s.toString().toLowerCase(), iv);
            vues.add(iv);
        }

         String del="`";
        // do-while reads the current row before advancing, so the first row is processed without
        // an initial next(); an empty result skips the loop.
        if(!views.isEmpty() && qds.getRowCount()>0) do{
            String requete = qds.getString("view_definition").toLowerCase();
            // Every returned TABLE_NAME must match a listed view case-insensitively, because the
            // lookup key is lowercased.
            dependances.get(qds.getString("TABLE_NAME").toLowerCase()).setQuery(requete);
            for(Object s:views){
                String s1 = s.toString().toLowerCase();
                // A definition that quotes its own view's name adds that view to its own
                // dependances.
                if(requete.contains(del+s1+del)){
                    dependances.get(s1).addDependance(qds.getString("TABLE_NAME"));
                }
            }
        }while(qds.next());
        Collections.sort(vues);
        StringBuilder sb = new StringBuilder();
        for(IncorrectView iv : vues){
            Logger.global.info(iv.toString());
            sb.append(iv.toString()).append(System.getProperty("line.separator"));
            System.out.println(iv.toString());
        }
        return sb.toString();
    }

    public static void main(String[] args) throws Exception {
    LocalFindModule lfm =MainClass.getFindModule();
    listIncorrectViews(lfm);
    lfm.closeSession();
    System.exit(0);


    }

    public void setQuery(String requete) {
        query=requete;
    }

}
