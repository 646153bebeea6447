/*
 * Exports the column layout of database tables to files. process resolves a table list, either
 * comma-separated names or "*" for all tables, and adds three fixed tables. For each table known
 * to Table it builds a SimpleDataSet and clears its rows, except for the fixed tables. It
 * serializes these datasets, either together into persistant_columns.obj or one file per table. It
 * also writes one text line per field to persistant_columns.txt and every table name to
 * tables.txt. processObj does only the serialization, without the fixed tables or text files.
 */
package com.talvalix.util;

import com.borland.dx.dataset.Column;
import com.talvalix.mail.middleware.impl.FieldDataTraitement;
import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Dao;
import brivavia.util.SerializableVector;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class PersistantFieldCreator extends TraitementAdapter {
    Dao dao;
    public PersistantFieldCreator(LocalFindModule lfm) {
        fm = lfm;
        
        setLibelle("Fichier champs persistants");
        setDescription("Genere le fichier des champs persistants de la base");
        // memo_tables is the single parameter; both button handlers read it and always run a
        // global export.
        setParametres(new String[]{"memo_tables"}, true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            process(getParameterValue("memo_tables"),true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            process(getParameterValue("memo_tables"),true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void process(Map params) throws Exception {
        // The map must hold memo_tables; a missing entry makes toString throw
        // NullPointerException.
        process(params.get("memo_tables").toString(), true);
    }
    public static final int CODE_CATEGORIE = 0;
/**
 * Tables always exported with their rows, whatever list is given, matched against the lower-cased
 * table name.
 */
String[] lallTables = new String[]{"categorie","tablesc","fielddata"};
    public void process(String ltables,boolean global) throws Exception {
        // When ltables is null or blank nothing happens at all: every step below sits in the else
        // branch, so no file is created.
        dao = fm.createDao();

        Set lstables = new HashSet();
        for(String s:lallTables)
        lstables.add(s);
        new FieldDataTraitement(fm);
        List<String> tables = null;
        if(ltables == null || ltables.trim().length()==0){
        }
        else{
        if(ltables.trim().equals("*")){
            // "*" asks the Dao for every table of the database; otherwise names are split on
            // commas and trimmed, so "a, b" gives [a, b].
            tables = dao.getTables(fm.getDatabase(), new HashSet() , true);
        }
        else{
            String[] tb = ltables.split(",");
            tables = new ArrayList();
            for(String s:tb)
                tables.add(s.trim());
        }
         System.out.println("\nLe nombre de table est : "+tables.size());
         // An empty list returns before any output file is opened.
         if(tables.size()==0)
         return;

        SimpleDataSet sp ;
        SerializableVector sv = null;
        if(global)
            sv = new SerializableVector();
        Map types = new HashMap();
        PrintWriter pout = new PrintWriter("persistant_columns.txt");
        StringBuffer bf = new StringBuffer();
        // Header line naming the columns of each field record: the table, a semicolon, then nine
        // comma-separated values.
        bf.append("//nomtable").append(";").append("nomchamp").
                append(",").append("type").append(",").append("datatype").append(",").append("numeroordre").append(",")
                .append("obligatoire").append(",")
                .append("precision").append(",")
                .append("champcle")
                .append(",")
                .append("valeurpardefaut")
                .append(",").append("description")
                .append(System.getProperty("line.separator")); ;
        // The set union processes a fixed table that is also named in ltables only once; iteration
        // follows HashSet order, not the input order.
        Set<String> stables = new HashSet<String>();
        stables.addAll(tables);
        stables.addAll(lstables);
        PrintWriter listtables = new PrintWriter("tables.txt");
        for(String s:stables)
        {
            // Each table has its own try, so an Exception or Error on one table is printed and the
            // loop moves on to the next.
            try{
            listtables.println(s);
            Table t = Table.getTable(s);
            if(s.equalsIgnoreCase("caution"))
                Logger.global.log(Level.INFO,"les cautions {0}",s);
            // Names unknown to Table are still listed in tables.txt, but they get no fields and no
            // serialized data.
            if(t==null){
                Logger.global.info("table non trouvee "+s);
                continue;
            }
            Enumeration enu = t.getFields();
           bf.append("//champs de la table "+s).append(System.getProperty("line.separator"));
           sp = new SimpleDataSet(fm,s, false, false);
                    // For the fixed tables the row limit is lifted and all rows are loaded, then
                    // the cursor moves to the last row.
                    if(lstables.contains(s.toLowerCase())){
                     sp.setMaxRows(-1);
                     sp.list();
                     sp.last();
                     sp.getRowCount();
                    }
            // The else pairs with the inner if: a non-empty dataset of any other table is cleared
            // so only its columns are saved, while a fixed table keeps its rows and is removed
            // from the set.
            if(sp.isOpen() && sp.getRowCount()!=0)
            if(lstables.contains(s.toLowerCase())){
            lstables.remove(s);
            }else
                sp.emptyAllRows();
            try{
                    // Global mode gathers every dataset in one vector written after the loop;
                    // otherwise each table gets its own file named table_persistant_columns.obj.
                    if(global)
                        sv.addData(sp);
                    else{
                    sv = new SerializableVector();
                            sv.addData(sp);
                            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(s+"_"+"persistant_columns.obj"));
                            oos.writeObject(sv);
                            oos.close();
                    }
            }catch(Exception err){
                err.printStackTrace();
            }
           while(enu.hasMoreElements())
           {
               Field f = (Field)enu.nextElement();
               String lib = f.getLibelle();
               int type = f.getType();
               int dbord = f.getDbOrdinal();
               String desc = f.getDescription();
               // Commas inside the description and the default value become "---" so they cannot
               // shift the comma-separated columns; empty values become "-".
               if(!fm.estVide(desc))
                   desc = desc.replace(",", "---");
               else
                   desc = "-";
               String dbdef = f.getDbDefaultValue();
               if(!fm.estVide(dbdef))
                   dbdef = dbdef.replace(",", "---");
               else
                   dbdef = "-";
               // Records, for each field type code, the first field and table seen with it, so
               // field code of table client is stored as "code-client"; the map is appended to the
               // text file as a final comment line.
               if(types.get(type+"")==null)
                   types.put(type+"", lib+"-"+s);
               int ir = f.isRequired()?1:0;
                 // Precision, data type and the row-id flag come from the dataset column named by
                 // the field's label, so each line joins Table metadata with dataset metadata.
                 Column col= sp.getColumn(lib);
                 int prec = col.getPrecision();
                 int dt = col.getDataType();
                 int irowid = col.isRowId()?1:0;
               // For example, client;code,T,D,1,1,20,0,-,- describes a required field at position
               // 1 with precision 20, no row id, and no default or description, where T and D are
               // the field type and the column data type.
               bf.append(s).append(";")
                       .append(lib).append(",")
                       .append(type).append(",")
                       .append(dt).append(",")
                       .append(dbord).append(",")
                       .append(ir).append(",")
                       .append(prec).append(",")
                       .append(irowid).append(",")
                       .append(dbdef).append(",")
                       .append(desc)
                   .append(System.getProperty("line.separator")); ;
           }
           }catch(Exception exx){
               exx.printStackTrace();
           }catch(Error err){
               err.printStackTrace();
           }
        }
        bf.append("//").append(types.toString());
        pout.println(bf.toString());
        pout.close();
        // In global mode the single vector holding all tables is written once, after the text file
        // is closed.
        if(global){
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("persistant_columns.obj"));
            oos.writeObject(sv);
            oos.close();
            
        }
        listtables.close();

        } 
    }

    /**
     * Serializes the datasets of the listed tables as process does, but without the fixed tables
     * or text output and with every table's rows cleared; the global file is named
     * _persistant_columns.obj.
     */
    public void processObj(String ltables,boolean global) throws Exception {
        dao = fm.createDao();
        List<String> tables = null;
        if(ltables == null || ltables.trim().length()==0){
        }
        else{
        if(ltables.trim().equals("*")){
            tables = dao.getTables(fm.getDatabase(), new HashSet() , true);
        }
        else{
            String[] tb = ltables.split(",");
            tables = new ArrayList();
            for(String s:tb)
                tables.add(s.trim());
        }
         System.out.println("\nLe nombre de table est : "+tables.size());
         if(tables.size()==0)
         return;

        SimpleDataSet sp ;
        PrintWriter pout = null;
        SerializableVector sv = null;
        if(global)
            sv = new SerializableVector();
        StringBuffer bf = new StringBuffer();
       
        for(String s:tables)
        {
            try{
            Logger.global.info("Utilise la table :"+s);
                Table t = Table.getTable(s);
            if(t==null){
                Logger.global.info("table non trouvee "+s);
                continue;
            }
            String fileName =s+"_"+"persistant_columns.obj";
            if(!global)
            pout = new PrintWriter(fileName);
           
            sp = new SimpleDataSet(fm,s, false, false);
            // Rows are always cleared here, so only column definitions are kept.
            if(sp.isOpen() && sp.getRowCount()!=0)
                sp.emptyAllRows();
            if(global){
                sv.addData(sp);
            }else{
                    sv = new SerializableVector();
                            sv.addData(sp);
                            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
                            oos.writeObject(sv);
                            oos.close();
            }
            }
            catch(Exception err){
                // A failing table is logged by name and skipped.
                err.printStackTrace();
                Logger.global.info("erreur pour la table "+s);
            }
           catch(Error r){
                r.printStackTrace();
           }
           
         }
         if(global){
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream("_persistant_columns.obj"));
            oos.writeObject(sv);
            oos.close();

         }
        }
    }

    /**
     * Runs a global export of all tables with the given find module.
     */
    public static void processGlobal(LocalFindModule lfm) throws Exception{
        PersistantFieldCreator field = new PersistantFieldCreator(lfm);
        field.process("*",true);

    }

    
  /**
   * Command-line entry point: exports all tables globally, then closes the find module's session
   * and exits the JVM.
   */
  public static void main(String[] args) throws Exception {
      
      LocalFindModule lfm = MainClass.getFindModule();
      PersistantFieldCreator field = new PersistantFieldCreator(lfm);
      field.process("*",true);
      lfm.closeSession();
      System.exit(0);
  }
}
