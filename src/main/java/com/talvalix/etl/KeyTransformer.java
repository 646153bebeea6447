package com.talvalix.etl;

import InterGest.util.DataDescriptor;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.MainDataModule;
import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;

import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;

/**
 * Rewrites foreign key values in dependent tables from a reference table's old key column to its
 * new one.
 */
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
                    ig.printStackTrace();
            }
    }

    /**
     * A "#table,newkey,oldkey" line sets the reference table; each later "table,field" line is
     * rewritten from it.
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
           // Only "#" and "//" at the very start count; indented markers are not recognised.
           if(line.trim().length()==0 || line.startsWith("//"))
            {
             continue;
            }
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
             // Lists the whole reference table again for every dependent line; an empty table
             // skips that line.
             DataSet qds = dao.list(null, refTable, true);
             qds.first();
             if(qds.getRowCount()==0)
                 continue;
             do
             {
             LogicalTerm lt = null;
             String val = null;

             // For string keys both columns are read as strings, otherwise both as ints.
             if(qds.getColumn(keyfield).getDataType()== com.borland.dx.dataset.Variant.STRING)
                 {
                     val = qds.getString(keyfield);
                     lt = LT.getLogicalTerm(new String[]{field}, new String[]{qds.getString(lastkeyfield)},table);
                 }
             else
                 {
                 val = qds.getInt(keyfield)+"";
                 lt = LT.getLogicalTerm(new String[]{field}, new String[]{qds.getInt(lastkeyfield)+""},table);
                 }


             // Sets field to the new key wherever it holds the old key, one update per reference
             // row.
             dao.executeUpdate(lt, table, new String[]{field}, new String[]{val}, lfm.getDatabase());
             }while(qds.next());



          }

        }
         bfr.close();
    }

}
