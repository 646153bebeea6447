/*
 * Rewrites key values across the database from a descriptor file, using a reference table that
 * holds each row's new key beside its previous one. Header lines starting with # choose the
 * reference table and its two key columns. Each following line names a table and column whose
 * values are replaced by a single UPDATE built from all reference rows. main connects to the
 * database given in args[0] and runs keytransformerdescriptor.txt from the working directory.
 */
package com.talvalix.etl;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.Dao;

public class KeyTransformer{

    public static void main(String args[]) throws Exception
    {
    try {
            // args[0], when given, is the database URL (e.g. jdbc:mysql://127.0.0.1:3306/base?user=root)
            String url = args.length > 0 ? args[0] : "jdbc:mysql://localhost:3307/bderpunifiee?user=root&password=PASSWORD";
            DataDescriptor dd = new DataDescriptor(url, "", "", "com.mysql.jdbc.Driver");
            LocalFindModule.setDd(dd);

            MainDataModule.verify("system", "mongui");
            FindModuleProvider.setDefaultProvider(MainDataModule.getProvider());
            LocalFindModule lfm = (MainDataModule) MainDataModule.getDataModule(dd.url, dd.login, dd.passWord, dd.driver);
             lfm.createDao();
         KeyTransformer kt = new KeyTransformer();
         String fileKeyDescriptor = "."+System.getProperty("file.separator")+"keytransformerdescriptor.txt";
         kt.transformKeys(fileKeyDescriptor, lfm);
         lfm.closeSession();
         System.exit(0);
            }
    catch(Exception ig)
            {
                    // The exit runs only on success; on an exception the trace is printed and main
                    // returns normally.
                    ig.printStackTrace();
            }
    }

    /**
     * State carries over between lines: refTable, keyfield and lastkeyfield stay in force until
     * the next # line, and one Dao is created on first need and reused.
     */
    public void transformKeys(String fileKeyDescriptor,LocalFindModule lfm)throws Exception
    {
        BufferedReader bfr = MdalUtils.getReader(fileKeyDescriptor);
        String line;
        String refTable = null;
        String keyfield= null;
        String lastkeyfield = null;
        Dao dao = null;
        while((line =bfr.readLine())!=null)
        {
           // Only the blank test trims, so a // comment must start in the first column.
           if(line.trim().length()==0 || line.startsWith("//"))
            {
             continue;
            }
           // Header form is #referenceTable,newKeyColumn,oldKeyColumn, as in "#ref,k,oldk"; the
           // leading # is cut from the table name.
           if(line.startsWith("#"))
           {
               String params[] = line.split(",");
              refTable = params[0].trim().substring(1);
              keyfield = params[1].trim();
              lastkeyfield = params[2].trim();
              continue;
           }
           else
           {
                String params[] = line.split(",");
              String table  = params[0].trim();
              String field  = params[1].trim();
              if(dao==null)
              dao = lfm.createDao();
             // The reference table is re-read for every target line, and an empty one leaves that
             // target untouched.
             DataSet qds = dao.list(null, refTable, true);
             qds.first();
             if(qds.getRowCount()==0)
                 continue;
             StringBuffer cases = new StringBuffer();
             StringBuffer olds = new StringBuffer();
             List<String> keys = new ArrayList<String>();
             do
             {
             String old = null;
             String val = null;

             // Non-string key columns are read as int and turned into text, which is then bound
             // through the target column's Field.
             if(qds.getColumn(keyfield).getDataType()== com.borland.dx.dataset.Variant.STRING)
                 {
                     val = qds.getString(keyfield);
                     old = qds.getString(lastkeyfield);
                 }
             else
                 {
                 val = qds.getInt(keyfield)+"";
                 old = qds.getInt(lastkeyfield)+"";
                 }


             // Gathers old key -> new key for one update of the table, so that each row takes the
             // new key of the key it held before and a key just written is never read as another
             // reference row's old key.
             cases.append(" when ? then ?");
             olds.append(olds.length()==0 ? "?" : ",?");
             keys.add(old);
             keys.add(val);
             }while(qds.next());
             String wfield = dao.wrap(field);
             // Example with reference rows 5→7 and 7→9: update t set f = case f when ? then ? when
             // ? then ? end where f in (?,?), bound 5,7,7,9 then 5,7. A row holding 5 becomes 7
             // and one holding 7 becomes 9, in one statement.
             PreparedStatement ps = lfm.getDatabase().createPreparedStatement("update "+dao.wrap(table)+" set "+wfield+" = case "+wfield+cases+" end where "+wfield+" in ("+olds+")");
             // The column must be known to the Table metadata, otherwise the run stops with an
             // exception.
             Field f = Table.getTable(table).getField(field);
             if(f == null)
                 throw new Exception("champ " + field + " inconnu pour table " + table);
             for(int i=0;i<keys.size();i++)
                 f.set(ps, i+1, keys.get(i));
             // The second pass binds each old key (even indexes) after the 2n case parameters:
             // with n=2 they take positions 5 and 6.
             for(int i=0;i<keys.size();i+=2)
                 f.set(ps, keys.size()+i/2+1, keys.get(i));
             ps.executeUpdate();
             ps.close();



          }

        }
         bfr.close();
    }

}
