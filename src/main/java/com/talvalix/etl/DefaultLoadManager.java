/*
 * Default LoadManager: it decides which tables load, copies rows column by column into destination
 * datasets and hands out the dataset each table is resolved into. Column lists come from
 * ImporteurTable and are cached in migrables, which also holds explicit source/destination
 * mappings, and releaseSessionData drops both together. getResolveDataSet picks, according to
 * processId and the static defaultResolveDataSetType, a dataset registered with setResolveDataSet,
 * a fresh QueryDataSet, a dataset from the find module for DEBEXCEL processes, or a SimpleDataSet.
 * Per-table finalizeLoad does nothing; finalizeAllLoad commits all destinations at once.
 */
package com.talvalix.etl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.ImporteurTable;
import brivavia.util.SimpleDataSet;

public class DefaultLoadManager implements ProcessableLoadManager,BasicLoadManager {

    /**
     * Keyed by processId + "-" + threadId. It holds the DataSet array fetched for a DEBEXCEL
     * process so later tables of the same thread reuse it, and releaseSessionData removes it.
     */
    Hashtable bases;
    /**
     * Lower-cased table names refused by isUpdatable; the entry "*" refuses every table.
     */
    Set noUpdatableTables = new HashSet();
    /**
     * Shared by two key schemes: "srcHash-destHash" for cached migrable column lists, and getKey
     * strings for mappings set through setSourceColumns and setDestinationColumns.
     */
    Hashtable migrables;
    ImporteurTable it;

    String processId;

    
	
    /**
     * Lower-cased names read by initLoading: in inclusive mode they are the only tables loaded,
     * otherwise they are the tables skipped.
     */
    Set tables = new HashSet();

	boolean inclusiveMode = false;

    public void addTables(String[] tablesToAdd)
	{
		for(String t:tablesToAdd)
		{
			tables.add(t.toLowerCase());
		}
	}

	public boolean getInclusiveMode()
	{
		return inclusiveMode;
	}
	public void setInclusiveMode(boolean bool)
	{
		inclusiveMode =bool;
	}


    public void setProcessId(String pId)
    {
        processId= pId;
    }
    
    public String getProcessId()
    {
        return processId;
    }

    public DefaultLoadManager() {
        bases = new Hashtable();
        migrables = new Hashtable();
        it = new ImporteurTable();
    }

    
 

    public EditListener getEditListener() {
       return null;
    }

    public ResolverListener getResolverListener() {
       return null;
    }

    boolean dump = true;
    /**
     * An empty src adds nothing. The row is inserted before the columns are known, so when no
     * column can be migrated it is cancelled rather than posted empty. Columns are copied by the
     * same name on both sides.
     */
    public void insert(DataSet src, DataSet dest) throws Exception {
       dump = false;
      if (src.getRowCount() == 0) {
            return;
        }
        dest.insertRow(false);
        String cols[] = getMigrableCols(src, dest);
        if(cols==null || cols.length==0)
        {
                dest.cancel();
                return;
        }
        DataSet tmp = src;
        DataSet.copyTo(cols, src, cols, dest);
        dest.post();
    }

   

    /**
     * Writes into dest's current row in place without adding a row, so the caller must have
     * positioned dest on the row to overwrite.
     */
    public void update(DataSet src, DataSet dest) throws Exception {
         String cols[] = getMigrableCols(src, dest);

         DataSet tmp = src;
        DataSet.copyTo(cols, src, cols, dest);
        dest.post();
    }

    /**
     * Names compare lower-cased. Example: with tables = {"client"} and a dataset table "Client",
     * inclusive mode loads it and exclusive mode returns false. A dataset without a table name
     * never loads.
     */
    public boolean initLoading(DataSet ds) {
       String table = ds.getTableName();
       if(table==null)
           return false;
	   if(getInclusiveMode())
	   {
	   if(!tables.contains(table.toLowerCase()))
			return false;
			else return true;
	   }
	   else if(!getInclusiveMode())
	   {
	        if(tables.contains(table.toLowerCase()))
			return false;
			else return true;
	   }
		return true;

    }

    public void finalizeLoad(DataSet src, DataSet dest) throws Exception {
    }

    public boolean prepareLoad() {
        return true;
    }

    /**
     * Commits every destination through one saveChanges call on the first dataset's Database; an
     * empty array saves nothing.
     */
    public void finalizeAllLoad(QueryDataSet[] dest) throws Exception {
        for(int i=0;i<dest.length;i++)
        {
        }
        if(dest.length>0)
        dest[0].getDatabase().saveChanges(dest);
    }
    
  
    
 /**
  * The key joins both hash codes, so 12 and 34 give "12-34". The list is computed once per pair
  * and reused until releaseSessionData replaces migrables.
  */
 String[] getMigrableCols(DataSet src,DataSet dest)
 {
     String key = src.hashCode()+"-"+dest.hashCode();
     String cols[] = (String[]) migrables.get(key);
     if(cols == null)
     {
     cols = it.getMigrableColumns(src, dest);
     migrables.put(key, cols);
     }
     return cols;
 } 

   /**
    * Chains to the importType overload with "def", which passes a null Database, so the
    * six-argument version falls back to the find module's database.
    */
   public QueryDataSet getResolveDataSet(String processId,String threadId,String tableName,Object context)
     {
         return  getResolveDataSet(processId, threadId,tableName, context,"def");
     }

    public QueryDataSet getResolveDataSet(String processId,String threadId,String tableName,Object context,String importType)
     {
         return  getResolveDataSet(processId, threadId,tableName, context,null,importType);
     }
     
     /**
      * Tables registered here, lower-cased, are returned by getResolveDataSet ahead of every other
      * rule, whatever the processId.
      */
     Map<String,QueryDataSet> resolveDataSet = new HashMap<String, QueryDataSet>();
     
      public static final int SIMPLE_DATASET_RESOLVE_TYPE = 1;
     public static final int  QUERY_DATASET_RESOLVE_TYPE = 2;
     /**
      * processId is not part of the key, so a registration applies to every process.
      */
     public void setResolveDataSet(String processId,String tableName,QueryDataSet dataset)
     {
            resolveDataSet.put(tableName.toLowerCase(), dataset);
     }

    @Override
    public QueryDataSet getResolveDataSet(String processId,String threadId,String tableName,Object context,Database database)
     {
        return  getResolveDataSet(processId, threadId,tableName, context,database, "def");
     }
    
    public QueryDataSet getResolveDataSet(String processId,String threadId,String tableName,Object context,Database database,String importType)
    {

        
        LocalFindModule lfm = (LocalFindModule) context;
        if(database==null)
        {
            database = lfm.getDatabase();
        }
        QueryDataSet qqd = resolveDataSet.get(tableName.toLowerCase());
        if(qqd!=null)
            return qqd;
        // A null processId works because the || on the next line stops before processId is read.
        // Example: processId "import1" with the default SIMPLE type gives useFirst false and goes
        // to the SimpleDataSet branch; after setting the QUERY type it gets a QueryDataSet.
        boolean useFirst = processId == null || (processId.equals("database"));
        useFirst = useFirst || ( !processId.toLowerCase().startsWith(LoadManager.DEBEXCEL) && defaultResolveDataSetType== QUERY_DATASET_RESOLVE_TYPE);
        if (useFirst) {
          
            QueryDataSet qds = new QueryDataSet();

        // The init query is looked up as parameter "initquery" + the table's category code, then
        // "initquery" + tableName, and finally defaults to select * from the table. A failing
        // category lookup is logged and falls through.
        String queryInit= null;
        try {
            queryInit = lfm.getAppliParameters().getParameter("initquery"+Categorie.getCategorieByTable(tableName, lfm).getCode());
        } catch (Exception ex) {
            Logger.getLogger(DefaultLoadManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        if(lfm.estVide(queryInit))
            queryInit = lfm.getAppliParameters().getParameter("initquery"+tableName);
		Logger.global.log(Level.INFO,"query init "+queryInit +" "+tableName);
            if (lfm.estVide(queryInit)) {
                queryInit = "select * from " + tableName;
            }
            // The query runs on the find module's database, while the resolver below writes to
            // database, which may be the one passed in.
            qds.setQuery(new QueryDescriptor(lfm.getDatabase(), queryInit));
            // Fetches at most one row so the structure is read without loading the table, then
            // closes and lifts the limit (-1), returning the dataset closed.
            qds.setMaxRows(1);
            qds.executeQuery();
            System.out.println("nombre de lignes du dataset "+qds.getRowCount());
            qds.close();
            qds.setMaxRows(-1);

            QueryResolver qr = new QueryResolver();
           qr.setDatabase(database);
        qr.setUpdateMode(2);
            qds.setResolver(qr);
            return qds;
           
        }
        else if ( processId.toLowerCase().startsWith(LoadManager.DEBEXCEL)) {


            // Cached per process and thread. The part of processId after the DEBEXCEL prefix names
            // the dataset asked from the find module.
            String idd = processId + "-" + threadId;
            DataSet temp[] = (DataSet[]) bases.get(idd);
            DataSet dsd = null;
            if (temp == null) {
                String ccat = processId.substring(LoadManager.DEBEXCEL.length());
	Logger.global.info("ccat pid "+ccat);

                try
                {
                // Any failure is swallowed and ends in the null return below.
                dsd =   lfm.getDataSet(ccat);
                }
                catch(Exception e)
                {}
                if(dsd==null)
                    return null;
                LocalFindModule tmp = lfm;
            temp = lfm.getDataSetAndDetails(dsd);
                bases.put(idd, temp);
            }
            
            // Datasets without a table name are opened and checked again, and those still unnamed
            // are skipped. If no table matches, dsd stays the dataset fetched on this call, or
            // null when the array came from bases.
            for (int i = 0; i < temp.length; i++) {
                if(temp[i].getTableName() == null)
                    temp[i].open();
                if(temp[i].getTableName() == null) {
                    System.out.println("tempitablename is null "+i+" "+temp[i]);
                    continue;
                }
                if (temp[i].getTableName().compareToIgnoreCase(tableName) == 0) {
                    dsd = temp[i];
                    break;
                }
            }

            return (QueryDataSet) dsd;
        }
        else
        {
            SimpleDataSet temp;
            // The fourth argument is false only for importType "obj"; constructor failures come
            // back as RuntimeException.
            try { temp = new SimpleDataSet(lfm, tableName,false, !importType.equalsIgnoreCase("obj")); } catch (Exception e) { throw new RuntimeException(e); }
             temp.setTableName(tableName);
             // Batch mode is off only when processId contains "_db_".
             if(processId.contains("_db_"))
             temp.setBatchMode(false);
             else
                 temp.setBatchMode(true);
             
           // Only "obj" imports get a resolver, and it writes to the find module's database.
           if(importType.equalsIgnoreCase("obj"))
            {
            QueryResolver qr = new QueryResolver();
           qr.setDatabase(lfm.getDatabase());
           qr.setUpdateMode(2);
           temp.setResolver(qr);
            }
           return temp;
        }
    }
    /**
     * Static, so setDefaultResolveDataSetType affects every DefaultLoadManager instance,
     * subclasses included.
     */
    private static int defaultResolveDataSetType = SIMPLE_DATASET_RESOLVE_TYPE;
    public static void setDefaultResolveDataSetType(int drdt)
    {
        defaultResolveDataSetType = drdt;
    }

    public static int getDefaultResolveDataSetType(int drdt)
    {
        return defaultResolveDataSetType;
    }

    /**
     * Also replaces migrables, so cached column lists and every mapping set by setSourceColumns or
     * setDestinationColumns are lost for all processes, not only this one.
     */
    public void releaseSessionData(String processId, String threadId, Object context) {
        String idd = processId + "-" + threadId;
        bases.remove(idd);
        migrables = new Hashtable();
    }

    public String[] getSourceColumns(String idProcess, String sourceTable, String destTable)
    {
        return  (String[]) migrables.get(getKey("src",idProcess, sourceTable, destTable));
    }

    /**
     * Every part is lower-cased, and base is joined without a separator:
     * getKey("src","P1","Client","clients") gives "srcclient-clients-p1".
     */
    public String getKey(String base,String idProcess, String sourceTable, String destTable)
    {
        return base.toLowerCase()+  sourceTable.toLowerCase() + "-" +  destTable.toLowerCase() + "-"+idProcess.toLowerCase();
    }

    public String[] getDestinationColumns(String idProcess, String sourceTable, String destTable)
    {
         return  (String[]) migrables.get(getKey("dest",idProcess, sourceTable, destTable));
    }

    public void setSourceColumns(String idProcess, String sourceTable,  String destTable ,String [] srccols)
    {                          
        migrables.put( getKey("src",idProcess, sourceTable, destTable),srccols);
    }
    public void setDestinationColumns(String idProcess,   String sourceTable, String destTable,String [] destcols )
    {
        migrables.put( getKey("dest",idProcess, sourceTable, destTable),destcols);
    }

    /**
     * A table listed by name is refused, otherwise "*" refuses all. setUpdatable(name,true) only
     * removes that name, so it cannot lift a "*".
     */
    public boolean isUpdatable(String tableName)
    {
         if(noUpdatableTables.contains(tableName.toLowerCase()))
        {
            return false;
        }
        return !noUpdatableTables.contains("*");
    }
    public void setUpdatable(String tableName,boolean updatable)
      {
      if(updatable)
      {
      noUpdatableTables.remove(tableName.toLowerCase());
      }
      else
      {
       noUpdatableTables.add(tableName.toLowerCase());
      }
    }
}
