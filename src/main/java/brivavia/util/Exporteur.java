/*
 * Exports database rows to a file as one serialized SerializableVector of datasets tagged with a
 * job id. In the dataset-driven path, exporterStructure copies the rows of a dataset and its
 * detail datasets into one QueryDataSet per table, held in a HashVect. It records each row's
 * foreign key values in a map of parent table to key to Relation. getExportDataStructure then
 * queries those parent rows round after round until no new key appears, and orders the tables by
 * the level TestDataGenerator gives them. In the table-list path, each named table (or every known
 * table for "*") is queried whole with its LogicalTerm, level by level.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.etl.ExtractorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;

/*
 * Principe de l'exporteur
 *  recuperer la structure de la base, la stocker dans un HashVect
 *  calculer le niveau des tables pour en etablir un ordre d'insertion
 */
public class Exporteur implements EtlJob
{
    /**
     * Find module used for key columns, relations, the database and exported columns; several
     * methods fetch it from FindModuleProvider when it is null.
     */
    LocalFindModule fm;
    TestDataGenerator tdg;// qui connait les niveaux des tables
    /**
     * Key Field arrays cached per lowercase table name by getKeyFields; never cleared, so the
     * cache outlives a single export.
     */
    Hashtable       keyFields = new Hashtable();
    Dao dao;
    /**
     * Depth counter for the recursive exporterStructure: incremented on entry, decremented after
     * the row loop, and only used in log output.
     */
    int nbapp = 0;
    /**
     * Exported column names cached per lowercase table name; reset at the end of the
     * dataset-driven getExportDataStructure so the next export asks the filter again.
     */
    Hashtable exportedColumns = new Hashtable();
    public Exporteur()throws Exception
    {
        // The provider's find module must be a LocalFindModule, otherwise this cast throws
        // ClassCastException.
        this((LocalFindModule)FindModuleProvider.getFindModule());
    }

    public Exporteur(LocalFindModule lfm)throws Exception
    {
        fm = lfm;
        // Single Dao reused to build the select queries for foreign tables and to run whole-table
        // queries.
        dao = fm.createDao();
        tdg = new TestDataGenerator();
    }

    /**
     * Writes a dataset and its details with no foreign key expansion: each dataset from
     * getDataSetAndDetails is opened if needed and added in array order, then the whole vector is
     * written with one writeObject.
     */
    public void exporterStructure(DataSet dataSet,String fileName,String jobId) throws Exception
    {

        if(fm == null)fm = (LocalFindModule)FindModuleProvider.getFindModule();
        SerializableVector sv = new SerializableVector();
        sv.setEtlId(jobId);
        DataSet[] qds = fm.getDataSetAndDetails(dataSet);
        // The output file is created, or truncated, before any dataset is opened.
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));
        int i = 0;
        while(i < qds.length)
        {
            try
            {
            	if (!qds[i].isOpen())
            		qds[i].open();
                sv.addData(qds[i]);
                // The index advances only after a successful add; a failure leaves the loop
                // through the rethrow below.
                i++;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                System.out.println("classeqds "+qds[i].getTableName()+" "+qds[i]);
                System.out.println("classeparqds "+qds[i].getMasterLink().getMasterDataSet());
                throw ex;
            }
        }

        oos.writeObject(sv);
        oos.close();
    }
    /*
     * methode utilitaire pour recuperer le dataset d'export d'une table, cree au besoin
     * */
    DataSet getDataSet(String tableName,HashVect exportDataSet)
    {
        // Names are lowercased, so "Facture" and "facture" share one target dataset; a new
        // QueryDataSet starts without columns, which exporterStructure sets on first use.
        QueryDataSet don = (QueryDataSet)exportDataSet.get(tableName.toLowerCase());
        if(don == null)
        {
            don = new QueryDataSet();
            don.setTableName(tableName);
        }
        exportDataSet.put(tableName.toLowerCase(),don,false);
        return don;
    }

    Hashtable getKeys(String tableName,Hashtable foreignDataSetKeys)
    {
        // Same lookup-or-create pattern as above, for the per-table key maps; the returned map is
        // the one stored, so callers add to it directly.
        Hashtable don = (Hashtable)foreignDataSetKeys.get(tableName.toLowerCase());
        if(don == null)
        {
            don = new Hashtable();
        }
        foreignDataSetKeys.put(tableName.toLowerCase(),don);
        return don;
    }

    /**
     * Converts the id columns that fm reports into Fields of the same name and data type; a null
     * result from fm is returned without caching, so fm is asked again on the next call.
     */
    Field[] getKeyFields(DataSet ds)
    {
        Field[] champs = (Field[])keyFields.get(ds.getTableName().toLowerCase());
        if(champs == null)
        {
            Column[] cles = fm.getIdColumns(ds);
            if(cles == null)
            {
                return null;
            }

         champs = new Field[cles.length];
          for(int i = 0;i < champs.length;i++)
          {
           champs[i]=(Field.getFieldByDataType(cles[i].getColumnName(),cles[i].getDataType()));
          }

            keyFields.put(ds.getTableName().toLowerCase(),champs);
        }
        return champs;
    }

    /**
     * Builds the row key by concatenating the string values of every key field of the current row,
     * reusing bf when given. For a composite key each value is preceded by its length and ':', so
     * key values "12" and "3" give "2:121:3". When getKeyFields returns null this loop throws.
     */
    String getKeyValue(DataSet ds,StringBuffer bf)
    {
        Field[] champs;
        if(bf == null)bf = new StringBuffer();
        else bf.setLength(0);

        champs = getKeyFields(ds);
        for(int i = 0;i < champs.length;i++)
        {
            Field field = champs[i];
            String val = Field.getString(ds, champs[i].getLibelle());
            // A null value is appended as the text "null" with length 4, so a null key part gives
            // "4:null".
            if(champs.length > 1)bf.append(String.valueOf(val).length()).append(':');
            bf.append(val);
        }
      return bf.toString();
    }

    boolean isEmpty(Hashtable foreignDataSetKeys)
    {
    	// The loop in getExportDataStructure runs until this returns true; since putKey always
    	// adds an entry, every table present holds at least one key.
    	return foreignDataSetKeys.size() == 0;
    }

    /**
     * A duplicate key replaces the stored Relation, so each foreign key value is queried only once
     * per round.
     */
    void putKey(String tableName,Hashtable foreignDataSetKeys,Object key,Relation r)
    {
        Hashtable don = getKeys(tableName,foreignDataSetKeys);
        don.put(key,r);
    }

    /**
     * A table with no recorded keys counts as unused for every key.
     */
    boolean isUsedKey(String tableName,Hashtable usedKeys,String key)
    {
        Hashtable don = (Hashtable)usedKeys.get(tableName.toLowerCase());
        if(don == null)return false;

        return don.get(key) != null;
    }

    void putKey(String tableName,Hashtable foreignDataSetKeys,int key,Relation r)
    {
        Hashtable don = getKeys(tableName,foreignDataSetKeys);
        // The int is stored as its decimal text so it matches String keys: 42 is stored as "42".
        don.put(Integer.toString(key),r);
    }

    /*
     * donne un tableau de tables dont les champs IDs ont des valeurs
     * */

    Vector getDataSet(Hashtable foreignDataSetKeys)
    {
     // For each parent table, builds "select ... where <parent field> in (?,...)" with one
     // placeholder per collected key and runs it on fm's database. The parent field and data type
     // come from the Relation of the first key enumerated and are used for all keys of that table.
     Enumeration e = foreignDataSetKeys.elements();
        Vector v = new Vector();
        StringBuffer bquery = new StringBuffer();
        while(e.hasMoreElements())
        {
          Hashtable hash = (Hashtable)e.nextElement();
          int i = hash.size();
          // Empty maps are skipped so no query with an empty in list is built.
          if(i == 0)continue;
          Enumeration keys = hash.keys();
          String cle = (String)keys.nextElement();
          bquery.setLength(0);
          Relation r = (Relation)hash.get(cle);
          Field field = Field.getFieldByDataType(r.getChampsPere()[0],r.getDataType());
          bquery.append(dao.getQuerySelect(r.getTablePere())).append(" where ");
          bquery.append(dao.wrap(field.getLibelle())).append(" in (?");
          // The first placeholder is already written, so i-1 more are added: with i=3 the text
          // ends in " in (?,?,?)".
          for(int j = 0;j < i-1;j++)
          {
              bquery.append(",?");
          }
          bquery.append(")");
          ParameterRow pr = new ParameterRow();
          // la valeur est de type String car dans local on manipule des hashtable
          Field[] fields = new Field[i];

    for(int j=0;j<i;j++)
    {
       // Parameters key0 to key(i-1) all take the relation's data type; each is filled from a
       // String key through a Field of that type.
       Column col = new Column("key"+j,"r", r.getDataType());
       pr.addColumn(col);
       fields[j] = Field.getFieldByDataType("key"+j, r.getDataType());
    }
    // The first key was already taken from the enumeration, and the rest continue it, so parameter
    // j gets the j-th key enumerated.
    fields[0].set(pr, cle);
    int j = 1;
    while(keys.hasMoreElements())
    {
        fields[j++].set(pr, (String)keys.nextElement());
    }
          QueryDataSet qds = new QueryDataSet();
          qds.setQuery(new QueryDescriptor(fm.getDatabase(), bquery.toString(), pr));
          qds.executeQuery();
          // Parent tables whose query returns no rows are not passed on to the next round.
          if(qds.getRowCount()!= 0)
          {
              v.add(qds);
          }
        }
        return v;
    }

    String[] getExportedColumns(DataSet dataSet,ExtractorListener filter)
    {
        String[] temp = (String[])exportedColumns.get(dataSet.getTableName().toLowerCase());
        if(temp == null)
        {
            // The filter's excluded columns are read only on the first call for a table, until the
            // cache is reset.
            temp = fm.getCopiableAndResolvableColumns(dataSet,filter.getExcludedColumns(dataSet.getTableName()),true);
            exportedColumns.put(dataSet.getTableName().toLowerCase(),temp);
        }
        return temp;
    }
    /**
     * copie les lignes du dataset et de ses details dans exportDataSet
     * et memorise les clefs etrangeres a extraire ensuite
     * */
    public void exporterStructure(DataSet dataSet,HashVect exportDataSet,
    		Hashtable foreignDataSetKeys,Hashtable usedKeys,ExtractorListener filter)throws Exception
    {
	// One buffer reused by getKeyValue for every row of this call.
	StringBuffer bf = new StringBuffer();
        try
        {
            nbapp++;
            String apptot = nbapp+ " nbappels " + 1000+nbapp;
            System.out.println(apptot);
            System.out.println(nbapp);
            Logger.global.info(apptot);
            if(!dataSet.isOpen())dataSet.open();

            // An empty dataset returns here, before its events are disabled and before any target
            // dataset is created for its table.
            int nl = dataSet.getRowCount();
            if(nl == 0)
            {
                return;
            }
        }
        catch(Exception exp)
        {
            throw exp;
        }
        // Dataset events stay off while the rows are walked, and are turned back on after the row
        // loop.
        dataSet.enableDataSetEvents(false);
    	  // on va s'interesser aux clefs primaires pour eviter de reinserer
    	// la meme  ligne lors des insert
        // tableau des colonnes exportees de la table

        String[] colonnes = getExportedColumns(dataSet,filter);
        // The target dataset is shared by table name across all calls, so rows of one table
        // reached as master, detail or foreign table pile up in the same dataset.
        DataSet temp = getDataSet(dataSet.getTableName(),exportDataSet);
        Column[] colt = temp.getColumns();

        // Columns are defined only on first use, from the source columns' names, captions and
        // types in exported order; later calls copy into these columns.
        if((colt == null) || (colt.length == 0))
        {
            colt = new Column[colonnes.length];
            for(int i = 0;i < colt.length;i++)
            {
                Column tcol = dataSet.getColumn(colonnes[i]);
            	colt[i] = new Column(tcol.getColumnName(),tcol.getCaption(),tcol.getDataType());
            }
            ((StorageDataSet)temp).setColumns(colt);
        }

        if (!temp.isOpen())
        temp.open();

        // se positionner sur le premier element
        dataSet.first();

            // Parent relations are read once per call and applied to every copied row below.
            Vector externalKeys = Relation.getFatherRelation(dataSet,null,fm);

            // les donnees sont inserees de facon a respecter les contraintes
            // d'integrite:
            // inserer le pere d'abord
            //inserer un enfant apres toutes ses clefs etrangeres
           // je vais supposer que, possible, la cle est en debut de table
            DataSet[] details = dataSet.getDetails();
            boolean newkey = false;

            // Only the first key field is used to build the self relation stored in usedKeys; when
            // getKeyFields returns null, the row loop is skipped and no row of this table is
            // copied.
            Field[] champs = getKeyFields(dataSet);
            String[] cles0 = null;
            if (champs != null)
               cles0 = new String[]{champs[0].getLibelle()};
            Relation ri = null;
            if(cles0 != null)
                ri = new Relation(dataSet.getTableName(),dataSet.getTableName(),cles0,cles0);

        	// The do-while handles the current row before calling next(); first() was called
        	// above, and the row count check guarantees at least one row.
        	if(cles0!= null)
        	do
            {
            	if(filter.canAdd(dataSet)){
            		String forval = getKeyValue(dataSet,bf);
            	// A row whose table and key were already copied earlier in this export is skipped,
            	// together with its details and foreign keys.
            	if(!isUsedKey(dataSet.getTableName(),usedKeys,forval))
        	{
// trace de debogage pour une facture particuliere
		if((forval.compareTo("1000000490") == 0)
                        && (dataSet.getTableName().compareToIgnoreCase("facture")== 0))
                    Thread.dumpStack();

                        // insertRow, copyTo and post together append one copy of the exported
                        // columns to the target dataset.
                        temp.insertRow(false);
                    DataSet.copyTo(colonnes,
                            dataSet,colonnes,
                            temp);
            temp.post();

        //maintenant mettre les valeurs de l'ID dans usedKeys
            putKey(dataSet.getTableName(),usedKeys,forval,ri);

            if(details != null)
            {
                for(int i = 0;i < details.length;i++)
                {
                    // Recurses into each detail dataset while this master row is current, sharing
                    // the same maps.
                    exporterStructure(details[i],exportDataSet,foreignDataSetKeys,usedKeys,filter);
                }
            }

////////////////// debut des clefs etrangeres
          if(externalKeys != null)
          {
            for(int i = 0;i < externalKeys.size();i++)
            {
               Relation r = (Relation)externalKeys.get(i);
               // Only the first child column of each relation is read; its data type is stored on
               // the relation for the typed query parameters built in getDataSet(Hashtable).
               String colname = r.getChampsFils()[0];
               forval = Field.getString(dataSet,colname);
               r.setDataType(dataSet.getColumn(colname).getDataType());
               if(forval != null)// la cle etrangere est valide
               {
                 // Stored under the parent table's name, so the next round queries the parent
                 // table for this value; null foreign keys are not recorded.
                 putKey(r.getTablePere(),foreignDataSetKeys,forval,r);  // je la stocke dans le vecteur
               }

            }
          }
        System.out.println(dataSet);


    }

// incrementation vers le prochain rang
        }

        } while(dataSet.next());
        dataSet.enableDataSetEvents(true);
          nbapp--;
    }
    /**
     * extrait les tables demandees, par niveau
     * */
   public  HashVect getExportDataStructure(List tables,Hashtable filters,
                 					LogicalTerm defaultFilter,Hashtable exclues) throws Exception
    {
	Hashtable keycols = new  Hashtable();
        if(fm == null)fm = (LocalFindModule)FindModuleProvider.getFindModule();
        Hashtable usedKeys = new  Hashtable();

        HashVect exportDataSet = new  HashVect();
        HashVect finalExportDataSet = new  HashVect();
        StringBuffer bf = new  StringBuffer();
        Hashtable foreignDataSetKeys = new Hashtable();
        if(tdg == null)tdg.calculeNiveau(Categorie.get(1),new Hashtable());

        // One bucket per level; tables are exported in ascending level order.
        int nivsiz = tdg.getNumberOfLevels();
        List mylist = new ArrayList(nivsiz);
        for(int i = 0;i < nivsiz;i++)
        {
            mylist.add(new ArrayList());
        }

        // "*" exports every table TestDataGenerator knows, level by level, ignores the other names
        // in the list and returns from here.
        if(tables.contains("*"))
        {
            for(int i = 0;i < nivsiz;i++)
            {
                Enumeration nitables = tdg.getTablesOfLevel(i);
                while(nitables.hasMoreElements())
                {
                    String lib = (String)nitables.nextElement();
                   LogicalTerm ltemp = (LogicalTerm)filters.get(lib.toLowerCase());
                   // Without a filter for the table, ltemp stays null and the private
                   // exporterStructure builds LT.getLogicalTerm("", lib) instead.
                   if(ltemp==null)defaultFilter.setTableName(lib);
                            try
                            {
                                if((exclues == null) || (exclues.get(lib.toLowerCase()) == null))
                                {

                                    exporterStructure(lib,ltemp,exportDataSet);
                                }
                            }
                            catch(Exception err)
                            {
                                err.printStackTrace();
                                // A table that throws is logged and added to exclues, and the loop
                                // goes on with the next table.
                                exclues.put(lib,lib);
                            }
                }
            }
        	return exportDataSet;
        }

        for(int i = 0;i < tables.size();i++)
        {
            String temp = ((String)tables.get(i)).toLowerCase();
            // getNiveau's result indexes mylist, so it must lie between 0 and getNumberOfLevels()
            // - 1.
            int nivtab = tdg.getNiveau(temp,null);
            ((List)mylist.get(nivtab)).add(temp);
        }

        for(int i = 0;i < mylist.size();i++)
        {
            List tlist = (List)mylist.get(i);
            for(int j = 0;j < tlist.size();j++)
            {
                String lib = (String)tlist.get(j);
               LogicalTerm ltemp = (LogicalTerm)filters.get(lib.toLowerCase());
               if(ltemp==null)defaultFilter.setTableName(lib);
                        try
                        {
                            if((exclues == null) || (exclues.get(lib.toLowerCase()) == null))
                            {

                                exporterStructure(lib,ltemp,exportDataSet);
                            }
                        }
                        catch(Exception err)
                        {
                            err.printStackTrace();
                            exclues.put(lib,lib);
                        }
            }
        }
        return exportDataSet;
    }
    /**
     * extrait le dataset, ses details et les tables etrangeres referencees,
     * ordonnes par niveau
     * */
   public  HashVect getExportDataStructure(DataSet dataSet,ExtractorListener filter) throws Exception
    {
	Hashtable keycols = new  Hashtable();
        if(fm == null)fm = (LocalFindModule)FindModuleProvider.getFindModule();
        Hashtable usedKeys = new  Hashtable();
        HashVect exportDataSet = new  HashVect();
        HashVect finalExportDataSet = new  HashVect();
        StringBuffer bf = new  StringBuffer();
        Hashtable foreignDataSetKeys = new Hashtable();
        if(tdg == null)tdg.calculeNiveau(Categorie.get(1),new Hashtable());
        // Seeds the export with the dataset, its details and the first set of foreign keys.
        exporterStructure(dataSet,exportDataSet,foreignDataSetKeys,usedKeys,filter);

        // Foreign keys are only collected from newly copied rows, and each row is copied once, so
        // the rounds stop once a round copies no new row with a non-null foreign key.
        while(!isEmpty(foreignDataSetKeys))
        {
          Vector v = getDataSet(foreignDataSetKeys);
        	// A fresh map per round: keys gathered while exporting these datasets feed the next
        	// round.
        	foreignDataSetKeys = new Hashtable();
    	  for (int i=0;i<v.size();i++)
          {
            // Parent tables for which the filter answers "2" are queried but their rows are not
            // exported.
            if(!"2".equals(filter.getExportAsForeignTableType(((StorageDataSet)v.get(i)).getTableName()))){
                exporterStructure((DataSet)v.get(i),exportDataSet,foreignDataSetKeys,usedKeys,filter);
              }
          }

        }

        int nivsiz = tdg.getNumberOfLevels();
        List mylist = new ArrayList(nivsiz);
        for(int i = 0;i < nivsiz;i++)
        {
            mylist.add(new ArrayList());
        }

        for(int i = 0;i < exportDataSet.size();i++)
        {
              DataSet temp = (DataSet)exportDataSet.get(i);
              String tn = temp.getTableName().toLowerCase();
              int nivtab = tdg.getNiveau(tn,null);
        ((List)mylist.get(nivtab)).add(temp);
              filtrer(temp,filter);
        }

        // Rebuilds the result in level order, so a table at level 0 comes before a table at level
        // 1, whatever order it was reached in.
        for(int i = 0;i < mylist.size();i++)
        {
            List tlist = (List)mylist.get(i);
            for(int j = 0;j < tlist.size();j++)
            {
                DataSet temp = (DataSet)tlist.get(j);
                finalExportDataSet.put(temp.getTableName().toLowerCase(),temp,false);
            }
        }
        keycols=null;
        usedKeys = null;

          foreignDataSetKeys = null;
          exportedColumns = new Hashtable();
        return finalExportDataSet;
    }

    /**
     * Dataset-driven export to a file: builds the level-ordered structure with foreign tables,
     * adds each dataset to the vector in that order, then writes it as one object.
     */
    public void exporterStructure(DataSet dataSet,String fileName,ExtractorListener filter,String jobId) throws Exception
    {

         HashVect exportDataSet = getExportDataStructure(dataSet,filter);

        SerializableVector sv = new SerializableVector();
        sv.setEtlId(jobId);

        int i = 0;
        while(i < exportDataSet.size())
        {
            try
            {

                sv.addData((DataSet)exportDataSet.get(i));
                i++;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();

                throw ex;
            }
        }
        File file = new File(fileName);
      File fp = file.getParentFile();
      // A bare file name has no parent, so no directory is created.
      if(fp != null)
          if(!fp.exists())
              fp.mkdirs();
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));

        oos.writeObject(sv);
       oos.close();

    }

    /**
     * Table-list export to a file; the datasets go into the vector in the order
     * getExportDataStructure put them.
     */
    public void exporterStructure(String fileName,
            List tables,Hashtable filters,LogicalTerm defaultFilter,Hashtable exclues,String jobId) throws Exception
    {

        HashVect exportDataSet = getExportDataStructure(tables,filters,defaultFilter,exclues);

        SerializableVector sv = new SerializableVector();
        sv.setEtlId(jobId);
        int i = 0;
        while(i < exportDataSet.size())
        {
            try
            {
                sv.addData((DataSet)exportDataSet.get(i));
                i++;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(fileName));

        oos.writeObject(sv);
        oos.close();
    }
    void filtrer(DataSet dataset,Object obj)
    {

    }
    public void exporterStructure(String fileName) throws Exception
    {

        // Exports fm's current dataset and its details under job id "default", with no foreign key
        // expansion.
        exporterStructure(fm.getCurrentDataset(),fileName,
        "default");
    }

    public void exportDatabase(String fileName,Set<String> tables,
    boolean excluded,String jobId) throws Exception
    {

    	// The table set and the excluded flag go to dao.getTables; a null set is replaced by an
    	// empty one before the call.
    	Dao dao = fm.createDao();
    	if (tables == null)
    		tables = new HashSet<String>();
    	// No per-table filters and no exclusions are passed, and the default LogicalTerm is built
    	// from two empty strings.
    	List<String> etables = dao.getTables(fm.getDatabase(),tables,excluded);
    	if(jobId ==null)jobId="default";
    	exporterStructure(fileName,
        etables,new Hashtable(),LogicalTerm.getLogicalTerm("",""),new Hashtable(),jobId);
    }

    public void exportSystemTables(String fileName,String jobId) throws Exception
    {

    	Dao dao = fm.createDao();
    	// Same flow as exportDatabase, with fm's system tables as the list.
    	List<String> etables = dao.getTables(fm.getDatabase(),fm.getSystemTables(),false);
    	if(jobId ==null)jobId="default";
    	exporterStructure(fileName,
        etables,new Hashtable(),LogicalTerm.getLogicalTerm("",""),new Hashtable(),jobId);
    }

    public void exporter(String fileName) throws Exception
    {
        exporterStructure(fileName);
    }

    private void exporterStructure(String lib,LogicalTerm ltemp,HashVect exportDataSet) throws Exception
	{
	   QueryDataSet qds = new QueryDataSet();
     if(ltemp==null)ltemp= LT.getLogicalTerm("",lib);
     System.out.println(" table \u00e0 exporter "+lib);
       // Queries the whole table through the LogicalTerm; the result is stored under lib as given,
       // not lowercased.
       dao.executeQuery(qds,ltemp,Table.getTable(lib),false);
	   exportDataSet.put(lib,qds,false);
	}

    public void getExportDataStructure(DataSet dataSet,String exportId) throws Exception
    {
        // Runs the dataset-driven extraction with the filter fm gives for exportId.
        getExportDataStructure(dataSet,fm.getExportFilterListener(exportId));
    }
}
