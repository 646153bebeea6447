/*
 * Copies rows from an external source into the application's datasets and saves them. The source
 * can be an ODBC database, an Excel sheet read through ODBC or through a provider class loaded by
 * name, or tables already read into a SerializableVector. okPerformed reads six parameters by
 * index and chooses a path. For "bd" it calls recupereBdData. For "ex" with one sheet it calls the
 * row-by-row insert-or-update recupereExcelData; with several sheets it goes readExcelData, then
 * getDataSetArray, then transformExcelData, then Importeur. Columns are matched by name against
 * writable destination columns, and the setValue overloads convert each cell as a date, a number
 * or formatted text. The shared lfm module supplies datasets, the database, categories and
 * helpers, and the fields d and cal serve as scratch space for date conversion.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.etl.LoadManager;
import com.talvalix.etl.MigrableDataSet;
import com.talvalix.util.HtmlViewProcessListener;
import com.talvalix.util.InitializableProvider;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.FiltreColonne;
import brivavia.security.FiltreLigne;
import brivavia.security.FiltreLigneFilterListener;
import brivavia.security.UpdaterEditListener;
import brivavia.security.User;

/**
 * Cette classe importe des données d'une source quelconque dans la base de données.
 Cette source peut être une base données Access, un fichier Excel ou un autre dataset.
 Cette classe permet d'importer des données d'un dataset à un autre. La source peut être d'ailleurs une autre base de données.
 */

public class ImporteurTable   extends TraitementAdapter  implements ActionListener{
    /**
     * One dictionary shared by all instances, used for parameter captions and for warning and
     * error messages.
     */
    static Dictionnary res =Dictionnary.getDictionnary();
   /**
    * Find module used for datasets, the database, categories and helpers such as estVide. It can
    * be null after the no-argument constructor; okPerformed and the import methods then fetch it
    * from FindModuleProvider before use.
    */
   LocalFindModule lfm;

   /**
    * Reset to null by cancelPerformed and at the end of okPerformed; okPerformed declares its own
    * local of the same name, which shadows this field inside that method.
    */
   String source=null;


   /**Construit un traitement d'importation.
    *
    An ImporteurTable object has 6 parameters:
     1. source, the name of the ODBC data source (database or Excel file) or the path of the file to import.

     2. type, "bd" for a database and "ex" for Excel files

     3. the table name, the name of the table for a database file or the work sheet for an Excel file.
        Several work sheets can be given, separated by commas.

     4. process type:
     "1" to import into the current dataset, any other value loads the current table through a query.
     Only the super administrator may use a value other than "1".

     5. refresh fields: fields that will be used to refresh the data.
     During the import process, for each row, the row with the same key values is fetched.
     If a result is found, the data is updated, else the row is inserted in the database.

     6. the path of the uploaded file, used when no source is given.

     The table into which data will be inserted is the current table.
     **/

    Calendar cal;
    /**
     * Scratch objects used by the setValue overloads: the millis of a Timestamp are put into d, d
     * is loaded into cal, and cal is formatted by AwtUtils.getDbDate. The Calendar is created in
     * the constructor, and recupereExcelData0 replaces both objects.
     */
    Date d=new Date();

    /**
     * Passes a null module; the process listener is then built with null, and okPerformed fetches
     * the module lazily.
     */
    public ImporteurTable() {
        this(null);

    }

    /**
     * The six parameters are declared in the order that okPerformed reads them with
     * getParameterValue: 0 source, 1 type, 2 table or sheet(s), 3 mode, 4 refresh key fields, 5
     * upload path. Reordering this array changes what every index means.
     */
    public ImporteurTable(LocalFindModule lfm){
        this.lfm=lfm;
        setProcessListener(new HtmlViewProcessListener(lfm));
        cal=Calendar.getInstance();

        /**
         si source est à null alors c'est le paramètre chemin_upload_fichier qui est utilisé à la place.
          */
        setParametres(new Parametre[]{
            new Parametre(res.getString("Source"),res.getString("Nom_de_la_source_de")),
            new Parametre(res.getString("Type"),res.getString("Ex_pour_Excel_et_Bd")),
            new Parametre(res.getString("Nom_de_la_table"),res.getString("Le_nom_de_la_table_ou_de_la_feuille_excel")),
            new Parametre(res.getString("Mode_recuperation"),res.getString("1si_les_donn_es_r_cup")),
            new Parametre(res.getString("cles_de_mise_a_jour"),res.getString("cles_de_mise_a_jour_import_excel")),
             new Parametre("chemin_upload_fichier", Dictionnary.getString("chemin_upload_fichier"))

        },true);

    }

    /**
     * Cancel only clears the source field; no import state has been touched yet at that point.
     */
    public void cancelPerformed(java.awt.event.ActionEvent e) {
        source=null;
    }

    /**
     * Validates the parameters, then dispatches on the lowercased type. Every failure inside the
     * try is reported through notifyError rather than propagated, and the caption calculation
     * option is restored whatever happens.
     */
    public void okPerformed(java.awt.event.ActionEvent event) {
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        String source=getParameterValue(0);
        String type=getParameterValue(1);

        String table=getParameterValue(2);
        String mode=getParameterValue(3);
        String chemin=getParameterValue(5);
        // An empty mode means "1": import into the dataset of the current category.
        if(lfm.estVide(mode)) mode="1";

        String cles=getParameterValue(4);

        // When no source name is given, the upload path is used instead, so a source name takes
        // precedence over an uploaded file.
        if(lfm.estVide(source)) source=chemin;

        // Without a source or path there is nothing to read; the user is warned and nothing else
        // runs.
        if(lfm.estVide(source)) {
            notifyUser(res.getString("Avertissement_"), res.getString("Vous_devez_sp_cifier"));

            return;
        }

        if(lfm.estVide(type)) {
            notifyUser(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_un_type_de_donnees"));

            return;
        }
        // The type is matched case-insensitively after trimming, so " EX " selects the Excel
        // branch.
        String ltype=type.toLowerCase().trim();
        // Caption calculation is forced off for the duration of the import, and the previous
        // option is saved in cf; the finally block puts it back even when an import throws.
        int cf= DefaultCalcFieldManager.getInstance(lfm).getCaptionCalcOption();
        DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);


try{
        // Any mode other than "1" is refused unless the user code equals SUPER_ADMIN. The
        // exception lands in the catch below and is shown as an error.
        if(mode.compareToIgnoreCase("1")!=0&&
            lfm.getUser().getUserCode()!=User.SUPER_ADMIN) throw new Exception(trans("seul_super_admin_peut_utiliser_mode_0"));

        if(ltype.compareTo("bd")==0){
            recupereBdData(source, table, mode);
        }
        else if(ltype.compareTo("ex")==0){
            // Several sheet names separated by commas trigger the multi-table path. For example
            // "Feuil1, Feuil2" gives {"Feuil1","Feuil2"} after trimming. The process id is "exl__"
            // plus the current category code, so code 12 gives "exl__12".
            String[] tables=table.split(",");
            if(tables.length>1){
                for(int i=0;i<tables.length;i++){
                    tables[i]=tables[i].trim();
                }
                // In this branch the sheet names also serve as destination table names. A single
                // name instead goes to the keyed path with the mode and the refresh fields (cles).
                recupereExcelData(source, tables, "exl__"+Integer.toString(lfm.getCurrentCategorie().getCode()));
            }
            else recupereExcelData(source, table, mode, cles);
        }
        else{
               // A type other than "bd" or "ex" only produces a warning; no data is read.
               notifyUser(res.getString("Avertissement_"), res.getString("Type_de_source"));
        }
    }catch(Exception exp){
        exp.printStackTrace();
             // The stack trace goes to the console and the same exception is shown to the user
             // through the process listener.
             notifyError(res.getString("Erreur_"), exp);
    }finally{
        DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(cf);
    }
    // Clears the field; the value used during the run was the local variable.
    source=null;

    }



    /**
     * Builds an ODBC URL unless the source is already a JDBC URL; for example "Compta " becomes
     * "jdbc:odbc:compta". It then calls the full overload with empty credentials and the JDBC-ODBC
     * bridge driver. Category -1023 there means "use the current category", and the source table
     * is kept.
     */
    public void  recupereBdData( String source, String tablename,String defaultQueryDataSet) throws Exception{
        if(!source.startsWith("jdbc:"))
        source = "jdbc:odbc:" + source.toLowerCase().trim();
        String driver="sun.jdbc.odbc.JdbcOdbcDriver";
        String login="";
        String password="";
        int ccat=-1023;
recupereBdData(  source,  driver,  login,  password,  tablename,defaultQueryDataSet,Integer.parseInt(ccat+"".trim()),false);
    }
    /**
     * Loads the destination dataset, collects its writable columns, and opens the source table
     * through a new Database connection. It copies every source row into new destination rows for
     * the columns both share by name, then saves. If deleteOriginalData is set, it empties the
     * source table after the save. The connection is closed in the finally block whatever the
     * outcome.
     */
    public void  recupereBdData( String source,String driver,String login,String password, String tablename,String defaultQueryDataSet,int ccat,boolean deleteOriginalData) throws Exception{
        DataSet ds=null;
         UpdaterEditListener uel=null;
         boolean pc=true;
         if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
         // -1023 is the value the short overload passes to ask for the current category.
         if(ccat== -1023) ccat=lfm.getCurrentCategorie().getCode();

        // Mode "1" uses the category's own dataset. Its UpdaterEditListener has its confirmation
        // prompt turned off so that each posted row does not ask the user; the old setting is kept
        // in pc.
        if(defaultQueryDataSet.compareToIgnoreCase("1")==0){
            ds=lfm.getDataSet(ccat);
            try{
            EditListenable el=(EditListenable)ds;

            uel=(UpdaterEditListener)el.getEditListener();
            pc=uel.getPromptConfirm();

            uel.setPromptConfirm(false);
            }catch(Exception ex){
                ex.printStackTrace();
            }

        }
        else {
            QueryDataSet qds=new QueryDataSet();
            // One row is enough here: the query is run only so that the dataset learns its columns
            // before being closed.
            qds.setMaxRows(1);
            // The start query is read from the application parameter "initquery" plus the current
            // category code, for example "initquery7". This branch uses the current category even
            // when a different ccat was passed.
            String queryInit=lfm.getAppliParameters().getParameter("initquery"+lfm.getCurrentCategorie().getCode());
            Logger.global.log(Level.INFO, "code de la categorie courante "+lfm.getCurrentCategorie().getCode() );
            Logger.global.log(Level.INFO, "query init "+queryInit );
        Logger.global.log(Level.INFO, "current table "+lfm.getCurrentCategorie().getTable() );
        // Without a configured start query, the whole table named by the current category's table
        // label is selected.
        if(lfm.estVide(queryInit)) queryInit="select * from "+lfm.getCurrentCategorie().getTable().getLibelle();

        qds.setQuery(new QueryDescriptor(lfm.getDatabase(),queryInit));
            qds.executeQuery();
              System.out.println("nombre de lignes du dataset "+qds.getRowCount());
              qds.close();
            QueryResolver qr = new QueryResolver();
            qr.setDatabase(lfm.getDatabase());
            // A QueryResolver on the application database is attached so that saveChanges later
            // writes the inserted rows back, with update mode 2.
            qr.setUpdateMode(2);
            qds.setResolver(qr);
            ds=qds;
        }

        Database db=new Database();
      try{
      // Opening once makes the dataset set up its columns; it is closed again so that the column
      // list can be read before rows are inserted.
      if(!ds.isOpen()) ds.open();
         ds.close();
         Column[] colonnes=ds.getColumns();
         int i=0;
         Vector cols=new Vector();
         for(i=0;i<colonnes.length;i++){
             // Read-only destination columns are never candidates for import.
             if(!colonnes[i].isReadOnly()){
                 cols.add(colonnes[i]);
             }
         }

         db.setConnection(new ConnectionDescriptor(source,login, password,false,driver));
         QueryDataSet qds=null;
         Vector colsAMigrer=null;
         try{
                     qds = new QueryDataSet();
        qds.setQuery(new QueryDescriptor(db,"select * from "+tablename));
        // -1 removes the row limit, so the whole source table is loaded.
        qds.setMaxRows(-1);

        qds.executeQuery();
          System.out.println("nombre de lignes à migrer "+qds.getRowCount());
         colsAMigrer = new Vector();
         // Each writable destination column is looked up by name in the source. When the source
         // has no such column the lookup fails or returns null, and the column is skipped. Source
         // columns unknown to the destination are therefore ignored.
         for(i = 0; i < cols.size(); i++){
             try{
             Column col=(Column)cols.get(i);

              Column col1=qds.getColumn(col.getColumnName());
              System.out.println(col.getColumnName());
             if(col1!=null) colsAMigrer.add(col1);
             }catch(Exception exp){
                 exp.printStackTrace();
             }
            }
        // With no shared column, the method returns before opening the destination; the finally
        // block still closes the source connection.
        if(colsAMigrer.size() == 0){
            System.out.println("pas de colonne à migrer");
            qds.close();
             return;

        }
         }catch(Exception rep){
             rep.printStackTrace();
             if(uel!=null) uel.setPromptConfirm(pc);
                 throw rep;
         }
         String[] migrants = new String[colsAMigrer.size()];
         for(i = 0; i < colsAMigrer.size(); i++){
             Column col = (Column)colsAMigrer.get(i);
             // The names come from the source columns, and copyTo uses the same names on both
             // sides.
             migrants[i] = col.getColumnName();
         }
         ds.open();

         // After executeQuery the cursor is on the first row, so do-while copies that row first
         // and next() ends the loop after the last one. An empty source inserts nothing.
         if(qds.getRowCount()!=0) do{

             ds.insertRow(false);
             // Copies the current source row's values for the shared columns into the freshly
             // inserted destination row; post then commits the row to the dataset, not yet to the
             // database.
             DataSet.copyTo(migrants,qds,migrants,ds);
             ds.post();

         }while(qds.next());
                 qds.close();
                 System.out.println("Sauvegarde migration ");
                  // All posted inserts are written in one saveChanges call. This cast needs the
                  // destination to be a QueryDataSet in both modes.
                  QueryDataSet qds1=(QueryDataSet)ds;
                     qds1.saveChanges();
                 if(deleteOriginalData){
                  // The delete runs on the source connection only after the destination save has
                  // returned.
                  Statement st=db.createStatement();
                  st.executeUpdate("delete from "+tablename);
                 }
                     db.closeConnection();
                 if(uel!=null) uel.setPromptConfirm(pc);

      }finally{
       db.closeConnection();
      }
    }
    /**
     * Without key fields, the single-sheet import only inserts rows.
     */
    public void recupereExcelData(String source, String tablename,String defaultQueryDataSet) throws Exception{
        recupereExcelData(source,tablename,defaultQueryDataSet,null);
    }
/**
 * Pour l'importation, il serait judicieux de fusionner les données des
 * méthodes getExcelDataMap et importerDataSet, les méthodes suivantes importent
 * les données.
 *
 *
 */

    public  void recupereExcelData(){

    }

    /**
     * Uses the sheet names as destination table names as well.
     */
    public  void recupereExcelData(String source, String[] tablenames,String idProcess) throws Exception {
        recupereExcelData(source,tablenames,tablenames,idProcess);
    }

    /**
     * Reads the sheets, maps each to its destination table, and hands the resulting datasets to
     * Importeur. The current time in milliseconds, as text, is passed as the third argument. The
     * map is returned so that the caller can still see the transformed data.
     */
    public  DataSetMap recupereExcelData(String source, String[] srcTablenames, String[] destTablenames,String idProcess) throws Exception {
        DataSetMap dsm=getExcelDataMap( source,  srcTablenames, destTablenames,idProcess);
        Importeur ip=new Importeur(lfm);
        ip.importerDataSets(dsm.getArray(), idProcess, System.currentTimeMillis()+"");
        return dsm;
    }

    /**
     * Same flow as the Excel variant, but it reads from an already configured Database with
     * unquoted table names; readData closes that connection when done.
     */
    public  DataSetMap recupereData(Database db, String[] srcTablenames, String[] destTablenames,String idProcess) throws Exception {
        DataSetMap dsm=getDataMap( db,  srcTablenames, destTablenames,idProcess);
        Importeur ip=new Importeur(lfm);
        ip.importerDataSets(dsm.getArray(), idProcess, System.currentTimeMillis()+"");
        return dsm;
    }
    public DataSetMap getDataMap(Database source, String[] srcTablenames, String[] destTablenames, String idProcess) throws Exception {
        DataSet[] qds = getDataSetArray( source, srcTablenames, destTablenames,idProcess);
        DataSetMap dsm=new DataSetMap();
        // Pairs each transformed dataset with the destination name at the same index.
        dsm.setArray(qds, destTablenames );
        return dsm;
    }
    public DataSet[] getDataSetArray(Database source, String[] srcTablenames, String[] destTablenames, String idProcess) throws Exception {
        // Empty padding leaves table names unquoted in the select, unlike readExcelData, which
        // wraps them as "name$".
        SerializableVector sv=readData(source,srcTablenames,"","");
        return getDataSetArray(sv, srcTablenames, destTablenames,idProcess);

    }
    public DataSetMap getExcelDataMap(String source, String[] srcTablenames, String[] destTablenames, String idProcess) throws Exception {
        DataSet[] qds = getExcelDataSetArray( source, srcTablenames, destTablenames,idProcess);
        DataSetMap dsm=new DataSetMap();
        dsm.setArray(qds, destTablenames );
        return dsm;
    }

    public DataSet[] getExcelDataSetArray(String source,String[] srcTablenames, String[] destTablenames,String idProcess) throws Exception{
        SerializableVector sv=readExcelData(source,srcTablenames);
        return getDataSetArray(sv, srcTablenames, destTablenames,idProcess);
    }
    
    /**
     * Builds one destination dataset per source table and asks the LoadManager for column
     * mappings. It then converts the read data with transformExcelData. Destinations are made
     * non-resolvable while this runs, so the conversion writes nothing to the database; their
     * flags are restored in the finally block.
     */
    public DataSet[]  getDataSetArray(SerializableVector sv,String[] srcTablenames, String[] destTablenames,String idProcess) throws Exception {
        QueryDataSet[] qdt=new QueryDataSet[srcTablenames.length];
        boolean[] resolvables=new boolean[qdt.length];
        int i,pos=0;
        DataSet[] qds=null;
        String[][] srcCols=new String[qdt.length][];
        String[][] destCols=new String[qdt.length][];
        try{

        for(i=0;i<qdt.length;i++)
        {
            
            QueryDataSet temp=new QueryDataSet();
              // The category's dataset is used when one is registered for the table; otherwise a
              // SimpleDataSet is built on the table name. A null name leaves a blank QueryDataSet
              // whose table name stays null, and transformExcelData then takes the name from the
              // read data.
              if(destTablenames[i]!=null) {
                  Categorie ctab=Categorie.getCategorieByTable(destTablenames[i],lfm);

                  if(ctab!=null)
                  temp=lfm.getDataSet(ctab);
                  else temp=new SimpleDataSet(lfm,destTablenames[i],false);
              }

            temp.setTableName(destTablenames[i]);
            qdt[i]= temp;
            resolvables[i]=temp.isResolvable();
            // pos advances once per dataset whose flag has been saved, so the finally block
            // restores exactly those, even when a later step in the loop throws.
            if(resolvables[pos++]) temp.setResolvable(false);
            LoadManager lm=lfm.getLoadManager(idProcess,destTablenames[i]);
            // Source and destination lists are paired position by position by transformExcelData.
            // A null list for a table makes it fall back to automatic matching by column name.
            srcCols[i]=lm.getSourceColumns(idProcess,srcTablenames[i],destTablenames[i]);
            destCols[i]=lm.getDestinationColumns(idProcess,srcTablenames[i],destTablenames[i]);
        }
           qds=transformExcelData( sv, qdt, srcCols, destCols);
          }finally{
               for(i=0;i<pos;i++){
                  qdt[i].setResolvable(resolvables[i]);
             }
          }
        return qds;
    }
    public static void main(String args[])
    {
           System.out.println("je me construite");

        
    }
/*********************FILTRAGE DE LIGNES*********/
    
    List<FiltreLigneFilterListener> getRowFilterListener(String filtre,DataSet[] qds,DataSet descData)throws Exception{
            // The spec holds groups separated by ";", and each group holds column names separated
            // by ",". Group f filters qds[f], and the value for its i-th column is read from
            // descData under the i-th name of the first group. For example, "code,annee;ref,an"
            // filters qds[0] on code and annee, and qds[1] on ref = code and an = annee. No group
            // may name more columns than the first.
            String[] allFiltres=filtre.split(";");//plusieurs serie de filtres separees par un ;

            String[] masterFiltre=null;
            List<FiltreLigneFilterListener> totlist=new ArrayList();
            for(int f=0;f<allFiltres.length;f++){
                String[] filtres=allFiltres[f].split(",");
                if(f==0) masterFiltre=filtres;
                Vector filtrec = new Vector(filtres.length);
                for(int i=0;i<filtres.length;i++){
                    FiltreColonne fc=FiltreColonne.getFiltreColonne(qds[f],filtres[i].trim(),"=",descData.getString(masterFiltre[i].trim()),lfm,true);
                    filtrec.add(fc);
                }
                // Each group becomes one equality row filter wrapped in its own listener; the list
                // keeps them in group order.
                FiltreLigne fl=new FiltreLigne(filtrec);
                FiltreLigneFilterListener flfl=new FiltreLigneFilterListener(fl);
                totlist.add(flfl);
            }
            return totlist;
    }
    public List recupereCrossTableExcelData( String source,String descTable, String[] excelTablenames,String[] dbtablesNames,String idProcess) throws Exception {
        // Saving is on by default.
        return recupereCrossTableExcelData( source, descTable, excelTablenames,dbtablesNames,idProcess,true) ;
    }
    /**
     * Reads the data sheets and a description sheet ("mdalcrossdesc" when descTable is null). For
     * each description row it converts the sheets with that row's column mappings, then filters
     * the first dataset by that row's values. It imports the result when saveData is set. It
     * returns one Object[]{DataSet[], filter listeners} per description row.
     */
    public List recupereCrossTableExcelData( String source, String descTable,String[] excelTablenames,String[] dbtablesNames,String idProcess,boolean saveData) throws Exception {

      List allDataAndFilter=new ArrayList();
         int i,pos=0;

         // Sized on the destination names, or on the sheet names when there are none.
         boolean[] resolvables=new boolean[dbtablesNames==null?excelTablenames.length:dbtablesNames.length];
         QueryDataSet qdt[]=null;
         try{
         SerializableVector sv=readExcelData(source,excelTablenames);

         // Without destination names, each sheet is imported into the table of the same name.
         if(dbtablesNames==null)
             dbtablesNames=excelTablenames;

         if(descTable==null) descTable="mdalcrossdesc";
         String s="  mdalcrossdescsss";
SerializableVector svdesc =readExcelData(source, new String[]{descTable});
        qdt = new QueryDataSet[dbtablesNames.length];
         List colstemp=new ArrayList();

         for(i=0;i<qdt.length;i++){
             QueryDataSet temp=new QueryDataSet();
              if(dbtablesNames[i]!=null) {
                 // The category registered for the table supplies the dataset; a null name leaves
                 // a blank QueryDataSet with a null table name.
                 temp=lfm.getDataSet(Categorie.getCategorieByTable(dbtablesNames[i],lfm));

              }
                else temp.setTableName(dbtablesNames[i]);

              qdt[i]= temp;
              resolvables[pos++]=temp.isResolvable();
            // When nothing is to be saved, resolution is switched off so that the conversion and
            // filtering stay in memory; the finally block restores the flags only in that case.
            if(temp.isResolvable()&&!saveData) temp.setResolvable(false);

         }
         DataSet descData=new MigrableDataSet();

         // The description sheet is the only table read into svdesc, so it is element 0.
         DataSetData dsd=(DataSetData)svdesc.get(0);
         dsd.loadDataSet(descData);
         descData.open();
         // A description sheet without rows cannot drive any import, so this is reported as an
         // error.
         if(descData.getRowCount()==0){
            throw new Exception(lfm.getDefaultResourceValue("aucune_ligne_description"));
         }
        do{
             String excol=descData.getString("source_Columns");
             if(lfm.estVide(excol))
                throw new Exception(lfm.getDefaultResourceValue("colonnes_sources_pas_precisees"));
             String bdcol=descData.getString("destination_Columns");
             if(lfm.estVide(bdcol))
                throw new Exception(lfm.getDefaultResourceValue("colonnes_sources_pas_precisees"));
             // Each column description is split on ";". Segment 0 holds reserved columns and is
             // skipped, segment k+1 lists the columns of table k, and "-" means automatic
             // matching. For example, "x;code,nom;-" gives {"code","nom"} for table 0 and null for
             // table 1. There must be one segment per read sheet after the first.
             String[] tsrcCols=excol.split(";");
             String[] tdestCols=bdcol.split(";");
             String srcCols[][]=new String[tsrcCols.length-1][];//on prend pas la premiere ligne qui contient les colonnes réservées
             String destCols[][]=new String[tdestCols.length-1][];

             for(i=0;i<srcCols.length;i++){
                String[] scols0=tsrcCols[0].split(",");

                 String tempo=tsrcCols[i+1];
                 if(tempo.trim().compareTo("-")==0) srcCols[i]=null;
                 else {
                     srcCols[i]=tempo.split(",");
                     for(int j=0;j<srcCols[i].length;j++) {
                         srcCols[i][j]=srcCols[i][j].trim();
                     }
                 }

                tempo=tdestCols[i+1];
                 if(tempo.trim().compareTo("-")==0) destCols[i]=null;
                 else {
                     destCols[i]=tempo.split(",");
                     for(int j=0;j<destCols[i].length;j++) {
                         destCols[i][j]=destCols[i][j].trim();
                     }
                 }
             }
             // The same destination datasets are converted again for every description row, so
             // each row produces its own set of MigrableDataSets.
             DataSet[] qds=transformExcelData( sv, qdt, srcCols, destCols);
             Importeur ip=new Importeur(lfm);

              String filterColumn=descData.getString("filter_columns");
            
              if(lfm.estVide(filterColumn))
                throw new Exception(lfm.getDefaultResourceValue("colonnes_de_filtrage_pas_precisees"));

             // Only the first listener is attached, and only to qds[0]; the whole list is still
             // returned so the caller can apply the others.
             List<FiltreLigneFilterListener> totfil=getRowFilterListener(filterColumn, qds, descData);
                  FiltreLigneFilterListener flfl=totfil.get(0);
              try{
                // Removing first keeps the same listener from being attached twice; the failure
                // when it is not attached is ignored.
                qds[0].removeRowFilterListener(flfl);
             }catch(Exception e){}
           qds[0].addRowFilterListener(flfl);
           // refilter applies the newly attached filter to the rows already loaded.
           qds[0].refilter();
            if(saveData){
                ip.importerDataSets(qds, idProcess, System.currentTimeMillis()+"");
            }

             allDataAndFilter.add(new Object[]{qds,totfil});

         }while(descData.next());
         }
         finally{
             if(!saveData)
              for(i=0;i<pos;i++){
                  qdt[i].setResolvable(resolvables[i]);
             }
         }
      return allDataAndFilter;
}
 /*****************************/
    public SerializableVector  readExcelData(String source,String[] tablenames) throws Exception{

        // The source is lowercased and used as an ODBC data source name. Sheets are queried as
        // select * from "Name$", for example "Feuil1" becomes "Feuil1$" in quotes.
        Database db=new Database();
        source = "jdbc:odbc:" + source.toLowerCase().trim();
        db.setConnection(new ConnectionDescriptor(source, "", "", false, "sun.jdbc.odbc.JdbcOdbcDriver"));
        return readData( db,tablenames ,"\"","$\"");
    }
    /**
     * Runs one select * per table name, wrapping each name between the two pads. Each result is
     * added to the vector in the order of the names. The given connection is closed in the finally
     * block even though the caller supplied it.
     */
    public SerializableVector  readData(Database source,String[] tablenames,String lpadTableNameInQuery,String rpadTableNameInQuery) throws Exception{

       int i;
       Database db=source;
        SerializableVector sv=null;
        try{
            sv=new SerializableVector();
            for(i=0;i<tablenames.length;i++){
                QueryDataSet qds=new QueryDataSet();
                QueryDescriptor qd=new QueryDescriptor(db,"select  *  from "+lpadTableNameInQuery+tablenames[i].trim()+rpadTableNameInQuery,null,true,0);
                qds.setQuery(qd);
                qds.executeQuery();
                // Moving to the last row walks through the whole result before the dataset is
                // stored in the vector.
                qds.last();
                sv.addData(qds);
            }
        }finally{
        db.closeConnection();
        }
        return sv;
    }


    /**
     * Returns the destination column names worth copying from src, or null when there are none.
     * Columns with a ColumnChangeListener come first, then the others, each in destination order.
     * It skips columns that src marks as not migrable and master-link detail columns. It also
     * skips non-editable, read-only or calculated (calc type 1 or 2) columns, and columns that src
     * lacks. Row-id columns and columns with a "_cal_" companion in src are kept even when src
     * lacks them.
     */
    public String[]  getMigrableColumns(DataSet src,DataSet dest){

        Hashtable hash=new Hashtable();
        DataSet ds=dest;
        MasterLinkDescriptor mld=dest.getMasterLink();
        if(mld!=null){
            int i;
            for (i = 0; i < mld.getDetailLinkColumns().length; i++) {
                // Keys are lowercased so that the detail-column check below ignores case.
                hash.put(mld.getDetailLinkColumns()[i].toLowerCase(), "");

            }
        }
        boolean copyCles=true;

        int i;

         Vector v11=new Vector();
         Vector v12=new Vector();
        boolean isTestCalc=false;
        MigrableDataSet md=null;
        if(src instanceof MigrableDataSet) md=(MigrableDataSet)src;
         for(i=0;i<ds.getColumnCount();i++){

                 Column colcle=ds.getColumn(i);
                isTestCalc=false;
                 try{
                       // Only a MigrableDataSet source can mark columns as not migrable; an error
                       // from that check is ignored and the column is treated as migrable.
                       if(md!=null)  if(md.isNotMigrable(colcle.getColumnName())) continue;
                 }catch(Exception e){}

                 try{
                     // A source column named like the destination plus TEST_CALC_COLUMN_SYMBOL
                     // (for example "prix_cal_" for "prix") makes the column a test-calculation
                     // column, which skips every exclusion below.
                     Column col=src.getColumn(colcle.getColumnName()+brivavia.util.ImporteurTable.TEST_CALC_COLUMN_SYMBOL);
                      if(col!=null) isTestCalc=true;
                 }catch(Exception e){}
                  // les colonnes de test de calcul et les cles sont toujours retenues
                  if(!isTestCalc&&!colcle.isRowId()){
                      if(!colcle.isEditable()||colcle.isReadOnly()||
                           colcle.getCalcType()==1||colcle.getCalcType()==2||
                           hash.containsKey(colcle.getColumnName().toLowerCase()))
                          continue;
                      try{
                               Column col=src.getColumn(colcle.getColumnName());
                               // A missing source column may come back as null or as an exception;
                               // both drop the column.
                               if(col==null) continue;
                           }catch(Exception exp){

                             continue;
                           }
                  }
                  if(colcle.getColumnChangeListener()!=null) v11.add(colcle.getColumnName());
                  else v12.add(colcle.getColumnName());
            }
      // Example: listener columns {"a"} and others {"b","c"} give {"a","b","c"}.
      int len=v11.size()+v12.size();
    if(len==0) return null;
    String[] t11=new String[len];
    for(i=0;i<v11.size();i++){
        t11[i]=(String)v11.get(i);
    }
    for(i=0;i<v12.size();i++){
        t11[v11.size()+i]=(String)v12.get(i);
    }
    return t11;


    }

    /**
     * Simpler matching: writable destination columns that src also has by name. The returned names
     * are the source column names, and null is returned when none match.
     */
    public String[]  getMigrableColumns0(DataSet src,DataSet dest){

      Vector colsAMigrer = new Vector();
            Vector cols=new Vector();
             Column[] colonnes=dest.getColumns();
             int i = 0;
             for(i=0;i<colonnes.length;i++){
                 if(!colonnes[i].isReadOnly()){
                     cols.add(colonnes[i]);
                 }
             }
for(i = 0; i < cols.size(); i++){
              Column col1=null;
             try{
             Column col=(Column)cols.get(i);

               col1=src.getColumn(col.getColumnName());
             if(col1!=null) colsAMigrer.add(col1);
             }catch(Exception exp){

             }
            }
        String[] migrants = new String[colsAMigrer.size()];
        for(i = 0; i < colsAMigrer.size(); i++){
             Column col = (Column)colsAMigrer.get(i);
             migrants[i] = col.getColumnName();
         }
        if(migrants.length == 0)
             return null;
         else return migrants;

    }

    public void loadExcelData(SerializableVector sv,QueryDataSet[] qdts,String[] srcNoms,String[][] srcCols,String[][] destCols) throws Exception{

    }

    /**
     * Strips everything from the first "$" onward, then everything up to and including the first
     * double quote. For example, "\"Feuil1$\"" becomes "\"Feuil1" and then "Feuil1", and
     * "Clients$" becomes "Clients".
     */
    String convertNomTable(String tnam){
        Logger.global.info("table "+tnam);
        int i=tnam.toLowerCase().indexOf("$".toLowerCase());
        if(i!=-1) tnam=tnam.substring(0,i);
        i=tnam.toLowerCase().indexOf('"');
        if(i!=-1) tnam=tnam.substring(i+1);
        return tnam;
    }
    /**
     * Each read table l is converted into a new MigrableDataSet. It uses the columns of
     * destDataSets[l], taken by name, caption, data type, SQL type and row-id flag. Source values
     * are then copied row by row through setValue. destDataSets needs at least as many entries as
     * sv. The returned array has one entry per read table, including an empty, column-less dataset
     * for a table with nothing to migrate.
     */
    public DataSet[] transformExcelData( SerializableVector sv,QueryDataSet[] destDataSets,String[][] srcCols,String[][] destCols) 
      throws Exception
    {
        MigrableDataSet tds;
        QueryDataSet ds=null;
        int i;
        TableDataSet[] transformes=new TableDataSet[sv.size()];
        UpdaterEditListener uel=null;
        boolean pc=true;
        if(lfm==null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
        print( "// dans une première phase, on identifie les colonnes importables");
        String tnam=null;
       for(int l=0;l<sv.size();l++){
            ds=destDataSets[l];
            // tnam carries the cleaned table name for naming the converted dataset.
            if(ds.getTableName()!=null)
             tnam=convertNomTable(ds.getTableName());

            // A destination without a query is given select * on its table, run for a single row
            // to obtain its columns. A resolver on the application database is attached, and the
            // array slot is updated so that the caller sees the query-backed dataset.
            if(ds.getQuery()==null){
              if(ds==null) ds=new QueryDataSet();

                       if(ds.isOpen()) ds.close();
                       QueryDataSet qds=ds;
                        // Without a table name on the destination, the name recorded for the read
                        // table is used, then cleaned by convertNomTable.
                        if(ds.getTableName()==null)   tnam=sv.getTableName(l).trim();
                        else tnam=ds.getTableName();
                      Logger.global.info("table "+tnam );

                      tnam=convertNomTable(tnam);


                      String queryInit="select * from "+tnam;

                      Logger.global.info("requete "+queryInit );

                      qds.setQuery(new QueryDescriptor(lfm.getDatabase(),queryInit));
                      qds.setMaxRows(1);
                      qds.executeQuery();
                      System.out.println("nombre de lignes du dataset "+qds.getRowCount());
                      qds.close();
                      QueryResolver qr = new QueryResolver();
                      qr.setDatabase(lfm.getDatabase());
                      qr.setUpdateMode(2);
                      qds.setResolver(qr);
                      ds=qds;
                      destDataSets[l]=qds;
            }

         // Open-then-close makes the destination set up its columns, as in recupereBdData.
         if(!ds.isOpen()) ds.open();
         ds.close();
         Column[] documentColonnes=ds.getColumns();


         tds=new MigrableDataSet();
        DataSetData dsd=(DataSetData)sv.get(l);
        dsd.loadDataSet(tds);


          print(" Nombre de lignes " + tds.getRowCount());
          System.out.println("dataset a transformer "+tds);
          String[] srcMCols=null;
          String[] destMCols=null;
          // Mappings can be missing entirely or for a single table; either way srcMCols stays null
          // and columns are matched automatically by getMigrableColumns.
          if(srcCols!=null){
              srcMCols=srcCols[l];
              destMCols=destCols[l];
          }
          MigrableDataSet tdds=new MigrableDataSet();
          // The converted dataset is named after the destination table so that Importeur can route
          // it.
          tdds.setTableName(tnam);
          Logger.global.info(" nom de table fixee "+tnam );
          transformes[l]=tdds;
          if(srcMCols==null){
           String[] migrants = getMigrableColumns( tds, ds);

           if(migrants == null ){
                ds.close();
               print( "pas de colonnes à migrer");
               continue;
           }
           // With automatic matching, source and destination use the same names.
           srcMCols =migrants;
           destMCols =migrants;
          }

           ds.open();


 for(i=0; i < destMCols.length;i++){

      Column ttc =ds.getColumn(destMCols[i]);
      System.out.println(" colonne  destination "+destMCols[i]);
      // Only the name, caption, data type, SQL type and row-id flag are copied; other destination
      // settings such as calculation or read-only status are left out.
      Column tdcol=new Column(ttc.getColumnName(),ttc.getCaption(),ttc.getDataType());

      tdcol.setSqlType(ttc.getSqlType());
      if(ttc.isRowId())  tdcol.setRowId(true);
      tdds.addColumn(tdcol);
      // Columns fed from a test-calculation source are marked non-migrable in the converted
      // dataset, which getMigrableColumns honours when that dataset is later used as a source.
      if(isTestCalcCol(tds,srcMCols[i]))   tdds.addNonMigrables(destMCols[i]);
 }

 Field[]     champs=new Field[destMCols.length];
           for(i=0;i<champs.length;i++){
               // One Field per destination column, chosen by the destination data type; setValue
               // uses it to parse text values.
               champs[i]=Field.getFieldByDataType(destMCols[i],ds.getColumn(destMCols[i]).getDataType());
             }

         int numligne=0;

         // The loaded source starts on its first row, and each pass appends one converted row
         // until next() reports the end.
         do{
                if(debug)  print( "// il n'y a pas eu de maj, il faut faire une insertion");

                  if(!tdds.isOpen()) tdds.open();
                  System.out.println("dataset destination "+tdds);
                  System.out.println("dataset source "+tds);
                  tdds.insertRow(false);
                   for(i=0;i<destMCols.length;i++){
                       Column col =tds.getColumn(srcMCols[i]);
                       // The overload taking a destination name is used because mapped source and
                       // destination names can differ.
                       setValue(destMCols[i], col,tds, tdds, i, champs);
                   }
                   if(debug)  print( "sauvegarde insertion "+ds.getString("code"));
                   ds.post();
                   if(debug)  print( "continue");


      }while(tds.next());
      // The source copy is closed after its last row; the converted data lives on in tdds.
      tds.close();

       }

         return transformes;
      }


    /**
     * Returns true in two cases. The first is when the column exists in src and its name ends with
     * "_cal_" in any case, such as "prix_cal_". The second is when src also has a companion named
     * the column plus "_cal_", such as "prix" with "prix_cal_". Lookup errors count as no.
     */
    private boolean isTestCalcCol(DataSet src, String string) {
        boolean isTestCalc=false;
           try{
                    if(src.getColumn(string)!=null)
                          {
                            if(string.toLowerCase().endsWith(TEST_CALC_COLUMN_SYMBOL.toLowerCase()))
                            return true;
                          }
                }catch(Exception e){}


   try{
                    if(src.getColumn(string+TEST_CALC_COLUMN_SYMBOL)!=null)  isTestCalc=true;
                }catch(Exception e){}
        return isTestCalc;
    }

    public static final String TEST_CALC_COLUMN_SYMBOL="_cal_";
    /**
     * Single-sheet import with optional update. It opens the sheet from a file through a provider
     * class, or through ODBC. Without key fields it inserts every row. With key fields the
     * destination is requeried per source row on those keys. A found row has its non-key columns
     * updated; otherwise a new row is inserted. Inserts are saved every 100 rows and at the end,
     * and the confirmation prompt is restored when done.
     */
    public void recupereExcelData(String source, String tablename,String defaultQueryDataSet,String keyUpdateFields) throws Exception{
           DataSet ds=null;
           UpdaterEditListener uel=null;
           boolean pc=true;
           if(this.lfm==null) this.lfm=(LocalFindModule)FindModuleProvider.getFindModule();
           print( "// dans une première phase, on identifie les colonnes importables");

           // Mode "1" targets the current dataset and turns its confirmation prompt off, as in
           // recupereBdData.
           if(defaultQueryDataSet.compareToIgnoreCase("1")==0){
                ds=lfm.getCurrentDataset();



                try{
                EditListenable el=(EditListenable)ds;

                uel=(UpdaterEditListener)el.getEditListener();
                pc=uel.getPromptConfirm();

                uel.setPromptConfirm(false);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            else {
                  QueryDataSet qds=new QueryDataSet();
                  String queryInit;
                  Logger.global.log(Level.INFO, "code de la categorie courante "+lfm.getCurrentCategorie().getCode() );
                  queryInit=lfm.getAppliParameters().getParameter("initquery"+lfm.getCurrentCategorie().getCode());
                  Logger.global.log(Level.INFO, "query init "+queryInit );
                  Logger.global.log(Level.INFO, "current table "+lfm.getCurrentCategorie().getTable().getLibelle() );

           if(lfm.estVide(queryInit)) queryInit="select * from "+lfm.getCurrentCategorie().getTable().getLibelle();

           if(lfm.estVide(queryInit)) queryInit="select * from "+lfm.getCurrentCategorie().getTable().getLibelle();

            qds.setQuery(new QueryDescriptor(lfm.getDatabase(),queryInit));
            // The destination query is run for one row only, to learn its columns.
            qds.setMaxRows(1);
            qds.executeQuery();
              System.out.println("nombre de lignes du dataset "+qds.getRowCount());
              qds.close();

           QueryResolver qr = new QueryResolver();
            qr.setDatabase(lfm.getDatabase());
            qr.setUpdateMode(2);
            qds.setResolver(qr);
            ds=qds;
          }



          String[] colsNames=null;
          StorageDataSet qds;
          Vector colsAMigrer=null;
          Database db = new Database();
          try{
            try{
           if(!ds.isOpen()) ds.open();

              ds.close();
              Column[] colonnes=ds.getColumns();
              int i=0;
              Vector cols=new Vector();
              for(i=0;i<colonnes.length;i++){
                  if(!colonnes[i].isReadOnly()){
                      cols.add(colonnes[i]);
                  }
              }


              // A value containing ":", "\" or "/" is treated as a file path, for example
              // "C:\data\ventes.xls". Anything else, such as "compta", is treated as an ODBC data
              // source name.
              if (source.contains(":") || source.contains("\\") || source.contains("/")) {
                    // alors c'est un fichier

                    Logger.global.info("nombre de lignes excelavant " + source);
                    // An optional descriptor path is read from the parameter named after the sheet
                    // plus "-exdesc", for example "Feuil1-exdesc".
                    String cheminDescripteur = lfm.getAppliParameters().getParameter(tablename + "-exdesc");
                    // The provider class is loaded by name and configured through a map with the
                    // module, file path, and table and sheet names. The descriptor path is added
                    // only when it is set. The provider fills a TableDataSet when opened.
                    InitializableProvider ip = (InitializableProvider) Class.forName("com.talvalix.util.ExcelProvider").newInstance();
                    Map m = new HashMap();
                    m.put("fm", lfm);
                    m.put("filepath", source);
                    m.put("tablename", tablename);
                    m.put("sheetname", tablename);
                    if (!lfm.estVide(cheminDescripteur)) m.put("descriptorpath", cheminDescripteur);

                    ip.init(m);
                    qds = new TableDataSet();
                    qds.setProvider(ip);
                    qds.open();

                    int rc = qds.getRowCount();
                    Logger.global.info("nombre de lignes excel " + rc);
                } else {
                    source = "jdbc:odbc:" + source.toLowerCase().trim();

                    db.setConnection(new ConnectionDescriptor(source, "", "", false, "sun.jdbc.odbc.JdbcOdbcDriver"));
                    qds=new QueryDataSet();
              ((QueryDataSet)qds).setQuery(new QueryDescriptor(db,"select * from \""+tablename.trim()+"$\""));
                    ((QueryDataSet)qds).executeQuery();
                }

              Logger.global.info("nombre de lignes excel2 " + qds.getRowCount());
            try{
                // Marks the key column of the sheet as a row id. When several keys are listed, the
                // whole comma list is not a column name, so the lookup fails and the error is
                // ignored.
                if(!lfm.estVide(keyUpdateFields))
                 qds.getColumn(keyUpdateFields).setRowId(true);
            }catch(Exception e){}
         print(" Nombre de lignes " + qds.getRowCount());

         colsAMigrer = new Vector();
         // Same matching as recupereBdData: writable destination columns that the sheet also has
         // by name.
         for(i = 0; i < cols.size(); i++){
              Column col1=null;
             try{
             Column col=(Column)cols.get(i);

               col1=qds.getColumn(col.getColumnName());
             if(col1!=null) colsAMigrer.add(col1);
             }catch(Exception exp){

             }
            }
        // With nothing in common the method returns before touching the destination.
        if(colsAMigrer.size() == 0){
            qds.close();
            print( "pas de colonnes à migrer");
            return;

        }
            }catch(Exception rep){
                rep.printStackTrace();
                if(uel!=null) uel.setPromptConfirm(pc);
                db.closeConnection();
                    throw rep;
            }
          }finally{

         }
         try{
         String[] migrants = new String[colsAMigrer.size()];
         int i;
         for(i = 0; i < colsAMigrer.size(); i++){
             Column col = (Column)colsAMigrer.get(i);
             migrants[i] = col.getColumnName();
         }
         ds.open();

         Field[]     champs=new Field[migrants.length];
           for(i=0;i<champs.length;i++){
               // Parsers are chosen by destination type for each migrated column, in the order of
               // migrants, so setValue's index i lines up with champs[i].
               champs[i]=Field.getFieldByDataType(migrants[i],ds.getColumn(migrants[i]).getDataType());
             }
         Field[]     cles=null;
         Date d=new Date();
         Calendar cal=Calendar.getInstance();
         Column colExcel;
         QueryDataSet qds1;
         ParameterRow pr=null;
         String queryRefresh=null;

         if(!lfm.estVide(keyUpdateFields)){
            if(debug)  print( "//on crée la ligne de paramètres qui seront utilisés pour la mise à jour");
            // Keys are a comma list and are trimmed, so "code, annee" gives code and annee. Each
            // key becomes a plain copy of the destination column and forms the parameter row of
            // the refresh query.
            StringTokenizer st= new StringTokenizer(keyUpdateFields,",");
            Column[] colus=new Column[st.countTokens()];

            colsNames=new String[st.countTokens()];
            int nc=0;
            while(st.hasMoreTokens()){
                String kc=st.nextToken().trim();

                Column tempc=ds.getColumn(kc);
                tempc=new Column(tempc.getColumnName(),tempc.getCaption(),tempc.getDataType());

                colus[nc]=tempc;colsNames[nc++]=tempc.getColumnName();
             }
            cles=new Field[colus.length];
              for(i=0;i<colus.length;i++){
                  cles[i]=Field.getFieldByDataType(colsNames[i],ds.getColumn(colsNames[i]).getDataType());
                }
             pr=new ParameterRow();
             pr.setColumns(colus);

             // The where clause comes from the find module, using the key names both as column
             // names and as parameter names.
             queryRefresh="select * from "+ds.getTableName()+" where "+lfm.getQueryCondition(colsNames,colsNames);
             print( "requete " + queryRefresh);


              // From here the destination holds only the rows matching the current key values. It
              // must be a QueryDataSet for this cast.
              ds.close();
              qds1 = (QueryDataSet)ds;

              qds1.setQuery(new QueryDescriptor(lfm.getDatabase(),queryRefresh,pr));
         }

         int numligne=0;
         // The sheet cursor starts on its first row, and each pass handles one sheet row.
         do{
                 try{
                   if(debug)  print( "//Il s'agit de données Excel, on ne peut proceder par copy "+(++numligne)+" "+qds.getDouble("code"));
                }catch(Exception exp){
                  exp.printStackTrace();
                }
               if(pr!=null){
                    if(debug)  print( "// on fixe les paramètres de la requete");

                    // Pending edits are saved and the destination refreshed before its parameters
                    // change, so that the previous row's changes are written before the requery.
                    if(ds.isOpen()){
                    if(ds.getRowCount()!=0) ds.saveChanges();
                        ds.refresh();
                    }
                   for(i=0;i<cles.length;i++){

                         // Key values are copied from the sheet column named by the key field into
                         // the parameter row.
                         colExcel=qds.getColumn(cles[i].getLibelle());
                        setValue(colExcel, qds,pr, i, cles);
                   }
                  qds1 = (QueryDataSet)ds;

                   if(qds1.isOpen()){
                        qds1.refresh();
                   }
                   else qds1.executeQuery();
                 // A match means the current sheet row updates the first matching destination row.
                 if(qds1.getRowCount()!=0){
                    if(debug)   print( " // il y a un enregistrement, on effectue la maj "+ qds.getString("code"));
                    for(i=0; i < migrants.length;i++){
                        boolean continuer=false;
                        // Key columns are skipped in the update, since the keys already match.
                        if(colsNames!=null)
                        for(String ccc:colsNames) if(migrants[i].equalsIgnoreCase(ccc)) {continuer=true;break;}
                        if(continuer) continue;
                        colExcel =qds.getColumn(migrants[i]);
                        setValue(colExcel,qds,ds, i, champs);
                      }
                       ds.post();
                         print( "nb lignes "+qds.getRowCount());

                     // In a do-while, continue jumps to the next() test, so the insert code below
                     // is skipped for updated rows.
                     continue;

                 }

               }

                if(debug)  print( "// il n'y a pas eu de maj, il faut faire une insertion");

                  // Reached for every row without key fields, and for rows with no match. The
                  // destination is reopened if the periodic save closed it.
                  if(!ds.isOpen()) ds.open();
                  ds.insertRow(false);
                   for(i=0;i<migrants.length;i++){
                            Column col =qds.getColumn(migrants[i]);
                        setValue(col, qds, ds, i, champs);
                   }
                   if(debug)  print( "sauvegarde insertion "+ds.getString("code"));
                   ds.post();
                   numligne++;
                   // Saves and closes after every 100 inserts; for example, 250 inserted rows are
                   // saved at 100, at 200, and at the end. With debug on, the trace at the top of
                   // the loop also advances numligne, which shifts these points.
                   if(numligne%100==0){
                        ds.saveChanges();
                        ds.close();
                   }
                   if(debug)  print( "continue");


         }while(qds.next());
         qds.close();
         qds1 = (QueryDataSet)ds;


            // The remaining posted rows are saved only if the destination is still open; when the
            // last insert fell on a multiple of 100, they are already saved.
            if(ds.isOpen())  qds1.saveChanges();

            if(uel!=null) uel.setPromptConfirm(pc);
       }finally{
         db.closeConnection();
       }

   }

    /**
     * Variant of the keyed single-sheet import that reads only through ODBC and replaces the
     * shared d and cal fields. When a match is found it rewrites every migrated column, keys
     * included. A key field that is not a single sheet column makes the setRowId call throw, which
     * aborts the import.
     */
    public  void  recupereExcelData0( String source, String tablename,String defaultQueryDataSet,String keyUpdateFields) throws Exception{
        DataSet ds=null;
         UpdaterEditListener uel=null;
         boolean pc=true;
         if(this.lfm==null) this.lfm=(LocalFindModule)FindModuleProvider.getFindModule();
         print( "// dans une première phase, on identifie les colonnes importables");

        if(defaultQueryDataSet.compareToIgnoreCase("1")==0){
            ds=lfm.getCurrentDataset();



            try{
            EditListenable el=(EditListenable)ds;

            uel=(UpdaterEditListener)el.getEditListener();
            pc=uel.getPromptConfirm();

            uel.setPromptConfirm(false);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        else {


            QueryDataSet qds=new QueryDataSet();
            String queryInit=lfm.getAppliParameters().getParameter("initquery"+lfm.getCurrentCategorie().getCode());
                   if(lfm.estVide(queryInit)) queryInit="select * from "+lfm.getCurrentCategorie().getTable().getLibelle();
            qds.setQuery(new QueryDescriptor(lfm.getDatabase(),queryInit));
            qds.setMaxRows(1);
            qds.executeQuery();
              System.out.println("nombre de lignes du dataset "+qds.getRowCount());
              qds.close();
               QueryResolver qr = new QueryResolver();
            qr.setDatabase(lfm.getDatabase());
            qr.setUpdateMode(2);
            qds.setResolver(qr);
            ds=qds;
        }

        QueryDataSet qds;
        Vector colsAMigrer;
      try{
      if(!ds.isOpen()) ds.open();
         ds.close();
         Column[] colonnes=ds.getColumns();
         int i=0;
         Vector cols=new Vector();
         for(i=0;i<colonnes.length;i++){
             if(!colonnes[i].isReadOnly()){
                 cols.add(colonnes[i]);
             }
         }

            source = "jdbc:odbc:" + source.toLowerCase().trim();


        Database db = new Database();
        db.setConnection(new ConnectionDescriptor(source, "", "", false, "sun.jdbc.odbc.JdbcOdbcDriver"));
        qds=new QueryDataSet();
        qds.setQuery(new QueryDescriptor(db,"select * from \""+tablename.trim()+"$\""));

        qds.executeQuery();
            if(!lfm.estVide(keyUpdateFields))
             qds.getColumn(keyUpdateFields).setRowId(true);
         print(" Nombre de lignes " + qds.getRowCount());
         colsAMigrer = new Vector();

         for(i = 0; i < cols.size(); i++){
              Column col1=null;
             try{
             Column col=(Column)cols.get(i);

               col1=qds.getColumn(col.getColumnName());
             if(col1!=null) colsAMigrer.add(col1);
             }catch(Exception exp){

             }
            }
        if(colsAMigrer.size() == 0){
            qds.close();
            print( "pas de colonnes à migrer");
            return;

        }
         }catch(Exception rep){
             rep.printStackTrace();
             if(uel!=null) uel.setPromptConfirm(pc);
                 throw rep;
         }
         String[] migrants = new String[colsAMigrer.size()];
         int i;
         for(i = 0; i < colsAMigrer.size(); i++){
             Column col = (Column)colsAMigrer.get(i);
             migrants[i] = col.getColumnName();
         }
         ds.open();

         Field[]     champs=new Field[migrants.length];
           for(i=0;i<champs.length;i++){
               champs[i]=Field.getFieldByDataType(migrants[i],ds.getColumn(migrants[i]).getDataType());
             }
         Field[]     cles=null;
         d=new Date();
         cal=Calendar.getInstance();
         Column colExcel;
         QueryDataSet qds1;
         ParameterRow pr=null;
         String queryRefresh=null;

         if(!lfm.estVide(keyUpdateFields)){
            if(debug)  print( "//on crée la ligne de paramètres qui seront utilisés pour la mise à jour");
            StringTokenizer st= new StringTokenizer(keyUpdateFields,",");
            Column[] colus=new Column[st.countTokens()];

            String[] colsNames=new String[st.countTokens()];
            int nc=0;
            while(st.hasMoreTokens()){
                String kc=st.nextToken().trim();

                Column tempc=ds.getColumn(kc);
                tempc=new Column(tempc.getColumnName(),tempc.getCaption(),tempc.getDataType());

                colus[nc]=tempc;colsNames[nc++]=tempc.getColumnName();
             }
            cles=new Field[colus.length];
              for(i=0;i<colus.length;i++){
                  cles[i]=Field.getFieldByDataType(colsNames[i],ds.getColumn(colsNames[i]).getDataType());
                }
             pr=new ParameterRow();
             pr.setColumns(colus);

             queryRefresh="select * from "+ds.getTableName()+" where "+lfm.getQueryCondition(colsNames,colsNames);
             print( "requete " + queryRefresh);


              ds.close();
              qds1 = (QueryDataSet)ds;

              qds1.setQuery(new QueryDescriptor(lfm.getDatabase(),queryRefresh,pr));
         }

         int numligne=0;
         do{
                try{
                   if(debug)  print( "//Il s'agit de données Excel, on ne peut proceder par copy "+(++numligne)+" "+qds.getDouble("code"));
                }catch(Exception e0){
                   e0.printStackTrace();
                }
               if(pr!=null){
                    if(debug)  print( "// on fixe les paramètres de la requete");

                    if(ds.isOpen()){
                    if(ds.getRowCount()!=0) ds.saveChanges();
                        ds.refresh();
                    }
                   for(i=0;i<cles.length;i++){

                         colExcel=qds.getColumn(cles[i].getLibelle());
                        setValue(colExcel, qds,pr, i, cles);
                   }
                  qds1 = (QueryDataSet)ds;

                   if(qds1.isOpen()){
                        qds1.refresh();
                   }
                   else qds1.executeQuery();
                 if(qds1.getRowCount()!=0){
                    if(debug)   print( " // il y a un enregistrement, on effectue la maj "+ qds.getString("code"));
                    for(i=0; i < migrants.length;i++){
                        // Unlike recupereExcelData, key columns are written too; they receive the
                        // same values that were used to find the row.
                        colExcel =qds.getColumn(migrants[i]);
                        setValue(colExcel,qds,ds, i, champs);
                      }
                       ds.post();
                         print( "nb lignes "+qds.getRowCount());

                     continue;

                 }

               }

                if(debug)  print( "// il n'y a pas eu de maj, il faut faire une insertion");

                  if(!ds.isOpen()) ds.open();
                  ds.insertRow(false);
                   for(i=0;i<migrants.length;i++){
                            Column col =qds.getColumn(migrants[i]);
                        setValue(col, qds, ds, i, champs);
                   }
                   if(debug)  print( "sauvegarde insertion "+ds.getString("code"));
                   ds.post();
                   numligne++;
                   if(numligne%100==0){
                        ds.saveChanges();
                        ds.close();
                   }
                   if(debug)  print( "continue");


         }while(qds.next());
         qds.close();
         qds1 = (QueryDataSet)ds;

            if(ds.isOpen())  qds1.saveChanges();

            if(uel!=null) uel.setPromptConfirm(pc);
      }



    /**
     * Converts one cell from a java.sql.ResultSet. A column whose name Field.isDate accepts is
     * first copied as text, then through its Timestamp formatted by AwtUtils.getDbDate. A numeric
     * column is read as double, falling back to int, and cast to the destination type. Anything
     * else goes through the Field parser as text; empty text is skipped.
     */
    void setValue(Column colExcel,ResultSet excel,ReadWriteRow bd,int i,Field[] champs)throws Exception{
          Column col=colExcel;
          Column colBd = bd.getColumn(col.getColumnName());
          if(Field.isDate(col.getColumnName().toLowerCase())){
                    try{
                         bd.setString(col.getColumnName(), excel.getString(col.getColumnName()));
                        return;
                    }catch(Exception e){
                        try{
                              Timestamp ts=excel.getTimestamp(col.getColumnName());
                                    d.setTime(ts.getTime());
                                    cal.setTime(d);
                                    String temp = AwtUtils.getDbDate(cal);
                                    bd.setString(col.getColumnName(), temp);
                              return;
                        }catch(Exception e1){}
                    }
                }
                String temp = null;
                boolean isNumber = lfm.isNumber(col);

                if(isNumber){
                                    double val=0;
          try{
               val=excel.getDouble(col.getColumnName());
               if(debug)      System.out.println("doubleval "+val);
          }catch(Exception ignore){
              try{
                 val=excel.getInt(col.getColumnName());
              }catch(Exception e){}
          }
                                    // A string destination gets the truncated whole number, so
                                    // 12.7 becomes "12". A destination type not listed receives
                                    // nothing, yet the method still returns.
                                    if(colBd.getDataType()==Variant.INT)
                                        bd.setInt(col.getColumnName(), (int)val);
                                    else if(colBd.getDataType()==Variant.DOUBLE)
                                        bd.setDouble(col.getColumnName(), val);
                else  if(colBd.getDataType()==Variant.STRING)
                     bd.setString(col.getColumnName(), Long.toString(new Double(val).longValue()));
                else  if(colBd.getDataType()==Variant.FLOAT)
                     bd.setFloat(col.getColumnName(),(float)val);
                else  if(colBd.getDataType()==Variant.BYTE)
                     bd.setByte(col.getColumnName(),(byte)val);
                 else  if(colBd.getDataType()==Variant.LONG)
                     bd.setLong(col.getColumnName(),(long)val);
                        return;

                }
                if(debug)print( "temp "+temp);
       temp=excel.getString(col.getColumnName());
                if(lfm.estVide(temp)) return;
                champs[i].set(bd,temp);
    }
    /**
     * Uses the source column name as the destination name.
     */
    void setValue(Column colExcel,DataSet excel,ReadWriteRow bd,int i,Field[] champs)throws DataSetException{
           setValue(colExcel.getColumnName(),colExcel , excel, bd, i, champs);
    }

    /**
     * Converts one cell from a DataSet into bd[destCol]. A null source value writes an empty
     * Variant. A date destination, judged by its name, takes the text through AwtUtils.getDbDate,
     * falling back to the Timestamp. A numeric source is read by its own type and cast to the
     * destination type. Anything else is formatted by the source column's formatter, trimmed, and
     * parsed by champs[destColChampsNumber]; empty text leaves the destination untouched.
     */
    void setValue(String destCol,Column colExcel,DataSet excel,ReadWriteRow bd,int destColChampsNumber,Field[] champs)throws DataSetException{
          Column col=colExcel;
          Column colBd = bd.getColumn(destCol);

       try{
           Variant v=new Variant();
           excel.getVariant(colExcel.getColumnName(),v);
           // An error while testing for null is only printed, and conversion continues.
           if(v.isNull()||v.isAssignedNull()){
               bd.setVariant(destCol, new Variant());
               return;
           }
        
        }catch(Exception warn){
            warn.printStackTrace();
        }
          if(Field.isDate(colBd.getColumnName().toLowerCase())){
                    try{

                        String dval= excel.getString(col.getColumnName());
                        
                        dval= AwtUtils.getDbDate(dval);
                        bd.setString(destCol,dval);
                        return;
                    }catch(Exception e){
                        try{
                              Timestamp ts=excel.getTimestamp(col.getColumnName());
                                    d.setTime(ts.getTime());
                                    cal.setTime(d);
                                    String temp = AwtUtils.getDbDate(cal);
                                    bd.setString(destCol, temp);
                              return;
                        }catch(Exception e1){}
                    }
                }
                String temp = null;
                boolean isNumber = lfm.isNumber(col);

                if(isNumber){
                    int typeEx=col.getDataType();
                                    double val=0;
          try{
               if(typeEx==Variant.DOUBLE)
                     val=excel.getDouble(col.getColumnName());
               else if(typeEx==Variant.INT)
                     val=excel.getInt(col.getColumnName());
               else if(typeEx==Variant.SHORT)
                     val=excel.getShort(col.getColumnName());
               else if(typeEx==Variant.FLOAT)
                     val=excel.getFloat(col.getColumnName());
               else if(typeEx==Variant.LONG)
                     val=excel.getLong(col.getColumnName());
               else if(typeEx==Variant.BIGDECIMAL){
                   BigDecimal bg= excel.getBigDecimal(col.getColumnName());
                   // A null BigDecimal counts as 0, and any read failure below also leaves 0.
                   if(bg==null) val=0;
                   else val=bg.doubleValue();
               }
               else if(typeEx==Variant.BYTE)
                   val=excel.getByte(col.getColumnName());

               if(debug)      System.out.println("doubleval "+val);
          }catch(Exception ignore){
              try{
                  ignore.printStackTrace();
                 val=0;
              }catch(Exception e){}
          }
                                    // Example: a source value of 3.9 gives 3 for an INT
                                    // destination, "3" for a STRING destination, and 3.9 for
                                    // DOUBLE or BIGDECIMAL.
                                    if(colBd.getDataType()==Variant.BIGDECIMAL)
                                        bd.setBigDecimal(destCol, new BigDecimal(val));
                else  if(colBd.getDataType()==Variant.INT)
                     bd.setInt(destCol, (int)val);
                else  if(colBd.getDataType()==Variant.DOUBLE)
                     bd.setDouble(destCol, val);
                else  if(colBd.getDataType()==Variant.STRING)
                     bd.setString(destCol, Long.toString(new Double(val).longValue()));
                else  if(colBd.getDataType()==Variant.FLOAT)
                     bd.setFloat(destCol,(float)val);
                else  if(colBd.getDataType()==Variant.BYTE)
                     bd.setByte(destCol,(byte)val);
                 else  if(colBd.getDataType()==Variant.LONG)
                     bd.setLong(destCol,(long)val);
                        return;

                }
                if(debug)print( "temp "+temp);
               if(temp==null){
                Variant value=new Variant();

               excel.getVariant(col.getColumnName(),value);
               // Non-numeric values are turned into text with the source column's formatter, so
               // the text follows that column's display format.
               temp = col.getFormatter().format(value).trim();
               if(debug)print( "temp "+temp);
               }
                if(lfm.estVide(temp)) return;
                champs[destColChampsNumber].set(bd,temp);
    }



    /**
     * Caption of the process, taken from the dictionary.
     */
    public String getLibelle() {
        return res.getString("Importer_les_donn_es");
    }



    /**
     * Delegates to the inherited doAction; any failure is printed and shown to the user instead of
     * being thrown to the event dispatcher.
     */
    public void actionPerformed(ActionEvent e) {
      try{
           doAction(e);
      }catch(Exception exp){
          exp.printStackTrace();
         notifyError(res.getString("Erreur_"), exp);
      }
    }

    /**
     * Gates the verbose traces in the conversion and import loops. In recupereExcelData and
     * recupereExcelData0 the trace also increments the row counter used for the periodic save.
     */
    private boolean debug = false;
    private Double valcon = new Double(0.0);
    /**Settor for the debug variable
     * @param newDebug new value of the debug variable
     */
    public void setDebug(boolean newDebug) {
        debug=newDebug;
    }
    /**Getter for the debug variable
     * @return the debug variable, the default value is false
     */
    public boolean isDebug() {
        return debug;
    }
    /**
     * prints the specified Object to the console.
     * This is a method of convenience to avoid the System.out.println
     * repeated calls.
     * @param o        an object
     */
    public void print(Object o) {
        System.out.println(o);
    }



}
