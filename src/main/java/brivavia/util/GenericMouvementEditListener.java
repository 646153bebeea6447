/*
 * Keeps running totals in step with movement rows. When a movement is added, updated or deleted,
 * the amount columns listed in masterUpdaterFields are added to or subtracted from the matching
 * columns in detailUpdatedFields. The target is the current row of the master data set if one is
 * set; otherwise it is an account row fetched by a parameterized query on the link columns. The
 * adding, updating and deleting callbacks compute the new totals and record which data sets
 * changed. The added, updated and deleted callbacks post the master with its auto-save switched
 * off and, when auto-save is on, queue the recorded data sets before delegating to the parent
 * listener. setParams or setDataSet must run first, because they build the parameter rows and
 * account queries.
 */
package brivavia.util;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.math.BigDecimal;

import brivavia.search.FindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.security.ValeurValide;

public class GenericMouvementEditListener extends UpdaterEditListener
{

    /**
     * When true, a movement whose account row is not found leaves the totals untouched instead of
     * raising a DataSetException. This does not apply to the new account of an update that changes
     * the link values.
     */
    boolean createUnexistentCompte=false;

    /**
     * Pairs by index: masterLinkedFields are columns of the movement rows that supply the query
     * parameters, and detailLinkedFields are the account table columns they are matched against in
     * the where clause.
     */
    String[] masterLinkedFields;
    String[] detailLinkedFields;
    int linkedCodeCat;
    boolean useCustumDataSet;
    /**
     * Also paired by index: masterUpdaterFields name amount columns of the movement data set, and
     * detailUpdatedFields name the total columns they feed, so both arrays must be at least as
     * long as masterUpdaterFields.
     */
    String[] detailUpdatedFields;
    String[] masterUpdaterFields;
    String custumTableName;
    void setCreateUnexistentCompte(boolean value)
    {
        createUnexistentCompte=value;

    }
    /**
     * Account row found through updateRow; used for adds, deletes, and updates that keep the same
     * link values.
     */
    QueryDataSet compteDataSet=new QueryDataSet();

    /**
     * ud0 holds the account for the old row's link values (updateRow), and ud1 holds the account
     * for the new row's values (updateRow1); both are used when an update moves a movement to
     * another account.
     */
    QueryDataSet ud0=new QueryDataSet();
    QueryDataSet ud1=new QueryDataSet();
    DataSet mouvementDataSet;

    /**
     * Data sets queued for saving by updated() and by deletedoradded(). majCompte and
     * majCompteOnUpdating reassign them after each change, so their contents depend on the last
     * callback.
     */
    QueryDataSet updatedDataSet[]=new QueryDataSet[3] ;
    QueryDataSet addedDataSet[]=new QueryDataSet[2] ;
    /** 0 n'est pas initialisé (la prochaine demande lance l'initialisation)
    * 1 initialisé et disponible
    * -1 initialisé mais indisponible
    */
    int masterAutoSave;
    /**
     * Single resolver shared by compteDataSet, ud0 and ud1, built in createParameterRow.
     */
    QueryResolver qr;
    /**
     * updateRow feeds compteDataSet and ud0, and updateRow1 feeds ud1; all three rows get the same
     * link columns.
     */
    protected ParameterRow updateRow, updateRow1, updateRow2;

    /**
     * 0/1 flags. conero is set when the new, added or deleted row counts towards the totals, and
     * colaro is set when the old row counts. They serve as multipliers and decide whether saves
     * are queued.
     */
    int conero,colaro;

    public GenericMouvementEditListener()
    {
    }

    /**
     * Passes the key provider, find module and category code to the parent; the queries are set up
     * later by setParams.
     */
    public GenericMouvementEditListener(KeyProvider key,FindModule fim,int codecat)
    {
        super(key,fim,codecat);

        compteDataSet=new QueryDataSet();

    }

    /**
     * Stores the link and amount column arrays before calling setDataSet, so the queries can be
     * built within that same call.
     */
    public void setParams(String[] champsLiaisonsDuFils,String[] champsLiaisonDuPere,
        String[] masterUpdaterFields,String[] detailspdaterFields, QueryDataSet movdataset,String tableName) throws Exception
    {
        masterLinkedFields=champsLiaisonsDuFils;
        detailLinkedFields=champsLiaisonDuPere;
        this.masterUpdaterFields=masterUpdaterFields;
        detailUpdatedFields=detailspdaterFields;
        custumTableName=tableName;
        setDataSet(movdataset);
    }
    /**
     * Source of the localized messages used in the unknown-account exceptions.
     */
    static Dictionnary res=Dictionnary.getDictionnary();
    /**
     * Both flags are reset, then the validateRow hook and the parent checks run before the totals
     * are adjusted by the difference between the old and new rows.
     */
    public void updating(DataSet dataSet,ReadWriteRow  newRow,ReadRow oldRow) throws Exception
    {
        colaro=0;
        conero=0;
        validateRow();
        super.updating( dataSet,newRow, oldRow);
        majCompteOnUpdating(dataSet,newRow,oldRow,compteDataSet);
    }

    /**
     * Adds the new row's amounts to its account (multiplier 1). conero stays 0 when the row does
     * not count, so added() then queues nothing extra.
     */
    public void adding(DataSet dataSet,ReadWriteRow  newRow) throws Exception
    {
        conero=0;
        validateRow();
        super.adding(dataSet,newRow);
        majCompte(dataSet,newRow,1);

    }


    /**
     * Routed through deletedoradded with deleted=false, so the parent's added() runs after the
     * master post.
     */
    public void added(DataSet dataSet) throws DataSetException
    {
        deleted(dataSet,false);
    }

    /**
     * The first call probes whether the master implements AutoSave and caches the answer in
     * masterAutoSave. Afterwards the value 1 forwards the flag, and -1 makes this a no-op.
     */
    void setMasterAutoSave(boolean autoSave)
    {
        if(masterAutoSave==0)
        {
            initMasterAutoSave(autoSave);
            return ;
        }
        if(masterAutoSave==1)
        {
            AutoSave autoSaveDataSet =(AutoSave)masterDataSet;
            autoSaveDataSet.setAutoSave(autoSave);
            return;
        }
        if(masterAutoSave==-1) return;

    }


    /**
     * A master that is not an AutoSave makes the cast throw; the catch then marks auto-save as
     * unavailable (-1) instead of failing.
     */
    void initMasterAutoSave(boolean autoSave)
    {
        try
        {
            AutoSave autoSaveDataSet =(AutoSave)masterDataSet;
            autoSaveDataSet.setAutoSave(autoSave);
            masterAutoSave=1;
        }
        catch (Exception exp )
        {
            masterAutoSave=-1;
        }
    }

    public void deleted(DataSet dataSet,boolean deleted) throws DataSetException
    {
        deletedoradded( dataSet,deleted);
    }

    /**
     * Auto-save is turned off while the master is posted, so that the totals written by majCompte
     * reach it in one post. On failure auto-save is restored and the exception rethrown. The
     * recorded data sets are queued only when conero is 1, i.e. when the totals changed. Auto-save
     * is restored on both the success and the failure path.
     */
    public void deletedoradded(DataSet dataSet,boolean deleted) throws DataSetException
    {
        if(masterDataSet!=null)
        {
            setMasterAutoSave (false);
            try
            {
                masterDataSet.post();
            }
            catch (DataSetException exp)
            {
                setMasterAutoSave (true);
                throw exp;
            }
        }
        try
        {
            if(getAutoSave())
            {
                if(conero==1)
                {
                    QueryDataSet qda[]=addedDataSet;
                    for(DataSet d:qda) addDataSetToSave(d);
                }

                if(deleted)
                    super.deleted(dataSet);
                else
                    super.added(dataSet);

            }

            if(masterDataSet!=null)
            {
                setMasterAutoSave (true);
            }
        }
        catch (DataSetException exp)
        {
            if(masterDataSet!=null)
            {
                setMasterAutoSave (true);
            }
            throw exp;
        }

    }

    /**
     * mul is 1 for adding and -1 for deleting. For example, deleting a counted movement of 25.50
     * from a total of 100.00 leaves 74.50. Columns whose type is not INT, DOUBLE or BIGDECIMAL are
     * left unchanged. Rows that do not count return before conero is set.
     */
    void majCompte(DataSet dataSet,ReadWriteRow  newRow,int mul) throws Exception
    {

        if(!estCumulable(newRow)) return;
        conero=1;

        // With a master data set, only its current row is changed here; the master is posted later
        // in deletedoradded.
        if(masterDataSet!=null)
        {
            for(int i=0;i<masterUpdaterFields.length;i++)
            {
                Column col=mouvementDataSet.getColumn(masterUpdaterFields[i]);
                if(col.getDataType()==Variant.INT)
                {
                    int temp1=masterDataSet.getInt(detailUpdatedFields[i]);
                    temp1+=mul*newRow.getInt(col.getColumnName());
                    SimpleDataSet.setAsInt(masterDataSet,detailUpdatedFields[i],temp1);
                }
                else if(col.getDataType()==Variant.DOUBLE)
                {
                    double temp= masterDataSet.getDouble(detailUpdatedFields[i]);
                    temp+=mul*newRow.getDouble(col.getColumnName());
                    masterDataSet.setDouble(detailUpdatedFields[i],temp);
                }
                else if(col.getDataType()==Variant.BIGDECIMAL)
                {
                    BigDecimal bdtemp=masterDataSet.getBigDecimal (detailUpdatedFields[i]);
                    bdtemp= bdtemp.add(newRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(mul)));
                    masterDataSet.setBigDecimal(detailUpdatedFields[i],bdtemp);
                }
            }
            // The cast requires the movement data set to be a QueryDataSet.
            addedDataSet[0]=(QueryDataSet)dataSet;
            addedDataSet[1]=masterDataSet;
            return;
        }

        // Copies the movement's link values into the query parameters, so the account query
        // selects the matching account; only its current row is updated.
        newRow.copyTo(updateRow);
        compteDataSet.executeQuery();
        if(compteDataSet.getRowCount()==0)
        {
            // In this case the totals are left unchanged and addedDataSet keeps its earlier
            // contents, though conero is already 1.
            if(createUnexistentCompte) return;
            throw new DataSetException(res.getString("mouvement_sur_un_compte_inconnu")+" "
                +newRow.toString());
        }
        for(int i=0;i<masterUpdaterFields.length;i++)
        {
            Column col=mouvementDataSet.getColumn(masterUpdaterFields[i]);

            System.out.println(" le champ cumule "+masterUpdaterFields[i]);
            if(col.getDataType()==Variant.INT)
            {
                int temp1=compteDataSet.getInt(detailUpdatedFields[i]);
                temp1+=mul*newRow.getInt(col.getColumnName());
                compteDataSet.setInt (detailUpdatedFields[i],temp1);
            }
            else if(col.getDataType()==Variant.DOUBLE)
            {
                double temp= compteDataSet.getDouble(detailUpdatedFields[i]);
                temp+=mul*newRow.getDouble(col.getColumnName());
                compteDataSet.setDouble(detailUpdatedFields[i],temp);
            }
            else if(col.getDataType()==Variant.BIGDECIMAL)
            {
                BigDecimal bdtemp=compteDataSet.getBigDecimal(detailUpdatedFields[i]);
                bdtemp=bdtemp.add(newRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(mul)));
                compteDataSet.setBigDecimal(detailUpdatedFields[i],bdtemp);
            }

        }
        // The posted change is held in compteDataSet until it is saved through the queue filled in
        // deletedoradded.
        compteDataSet.post();

        addedDataSet[0]=(QueryDataSet)dataSet;
        addedDataSet[1]=compteDataSet;

    }

    /**
     * Same post, queue and restore sequence as deletedoradded. Here the saves are queued when
     * either the new or the old row counted.
     */
    public void updated(DataSet dataSet) throws DataSetException
    {
        if(masterDataSet!=null)
        {
            setMasterAutoSave (false);
            try
            {
                masterDataSet.post();
            }
            catch (DataSetException exp)
            {
                setMasterAutoSave (true);
                throw exp;
            }
        }
        try
        {
            if(getAutoSave())
            {
                if(conero!=0 || colaro!=0)
                {
                    QueryDataSet qda[]=updatedDataSet;
                    for(DataSet d:qda) addDataSetToSave(d);

                }
                super.updated( dataSet) ;

            }

            if(masterDataSet!=null)
            {
                setMasterAutoSave (true);
            }
        }
        catch (DataSetException exp)
        {
            if(masterDataSet!=null)
            {
                setMasterAutoSave (true);
            }
            throw exp;
        }


    }

    /**
     * Mode 2 always counts. STANDARD counts every row unless auto-valid is on, and then reads the
     * validity column as a boolean or as a string equal to ValeurValide.VALIDE. VALID_STRING
     * always uses the string test. Any other mode counts. A null string does not count, while an
     * exception is printed and the row is counted.
     */
    public boolean estCumulable(ReadRow row)
    {
        try
        {
            int cm=getCumulMode();
            if(cm==2) return true;

            if(cm==CumulMode.STANDARD)
            {
                if(!getAutoValid()) return true;

                if(isBooleanValidType(row))
                {
                    return row.getBoolean (getValidColumn ());
                }
                String vs=row.getString (getValidColumn ());
                if(vs==null) return false;
                return vs.compareTo(ValeurValide.VALIDE)==0;
            }
            if(cm==CumulMode.VALID_STRING)
            {
                String vs=row.getString (getValidColumn ());
                if(vs==null) return false;
                return vs.compareTo(ValeurValide.VALIDE)==0;
            }
            if(cm!=2) return true;

            return   row.getBoolean (getValidColumn ());
        }
        catch (Exception exp )
        {
            exp.printStackTrace();
            return true;
        }

    }

    /**
     * The data set's current row is the movement being removed, so its amounts are subtracted with
     * multiplier -1.
     */
    public void deleting(DataSet dataSet) throws Exception
    {
        super.deleting(dataSet);
        majCompte( dataSet,dataSet,-1);
    }

    /**
     * Builds three parameter rows that share the same Column objects, each named and typed after a
     * movement link column. It then builds the account query. For example, with link columns
     * {"CPT"} against {"NUMERO"} and table COMPTE, the query is "select * from COMPTE where
     * (NUMERO=:CPT)". The link arrays must be non-empty, because element 0 is read
     * unconditionally.
     */
    void createParameterRow() throws DataSetException
    {
        updateRow = new ParameterRow();
        updateRow1 = new ParameterRow();
        updateRow2 = new ParameterRow();
        Column[] colp = new Column[masterLinkedFields.length];
        Column[] colp1 = new Column[masterLinkedFields.length];
        Column[] colp2 = new Column[masterLinkedFields.length];

        for(int i=0;i<masterLinkedFields.length;i++)
        {
            Column temp= mouvementDataSet.getColumn(masterLinkedFields[i]);
            Column col = new Column(temp.getColumnName(), "aucun", temp.getDataType() );
            colp[i]=col;
        }

        updateRow.setColumns(colp);

        System.arraycopy(colp,0,colp1,0,colp.length);
        updateRow1.setColumns(colp1);

        System.arraycopy(colp,0,colp2,0,colp.length);
        updateRow2.setColumns(colp2);

        this.qr = new QueryResolver();
        qr.setDatabase(fm.getDatabase());
        qr.setUpdateMode(2);

        StringBuffer bf=new StringBuffer();
        bf.append("select * from ");
        bf.append(custumTableName).append(" where (");
        bf.append(detailLinkedFields[0]).append("=:").append(masterLinkedFields[0]);
        for(int i=1; i<masterLinkedFields.length;i++)
        {
            bf.append(" and ").append(detailLinkedFields[i]).append("=:").append(masterLinkedFields[i]);
        }
        bf.append(")");
        final String query=bf.toString();

        dbu.print(query);
        QueryDescriptor cd = new QueryDescriptor(fm.getDatabase(),query, updateRow);

        compteDataSet.setQuery(cd);
        compteDataSet.setResolver(qr);

        // compteDataSet and ud0 get separate descriptors, but both are bound to updateRow, so they
        // read the same parameter values.
        QueryDescriptor cd0 = new QueryDescriptor(fm.getDatabase(),query, updateRow);

        // The query is attached to a new set stored in the field ud0 and in
        // updatedDataSet[0].
        ud0=new QueryDataSet ();
        ud0.setQuery(cd0);
        ud0.setResolver(qr);

        QueryDescriptor cd1 = new QueryDescriptor(fm.getDatabase(),query, updateRow1);

        ud1.setQuery(cd1);
        ud1.setResolver(qr);

        // Overwrites the first two slots that setDataSet filled, leaving slot 2 as ud1.
        updatedDataSet[0]=ud0;
        updatedDataSet[1]=ud1;

    }


    /**
     * Rebuilds the queries only once the movement data set is known; otherwise setDataSet builds
     * them later.
     */
    void setMasterLinkedFields(String[] fields) throws DataSetException
    {
        this.masterLinkedFields=fields;
        if(mouvementDataSet!=null) createParameterRow();
    }

    /**
     * Seeds the save lists with the movement and account data sets. The queries are built only
     * when both link arrays are already set, which is why setParams assigns them before calling
     * this.
     */
    void setDataSet(QueryDataSet mouvementDataSet) throws DataSetException
    {
        this.mouvementDataSet=mouvementDataSet;

        addedDataSet[0]=mouvementDataSet;
        addedDataSet[1]=compteDataSet;

        updatedDataSet[0]=mouvementDataSet;
        updatedDataSet[1]=ud0;
        updatedDataSet[2]=ud1;

        if(masterLinkedFields!=null && detailLinkedFields!=null)createParameterRow();
    }

    /**
     * Empty hook that runs before the parent checks in adding and updating; an override can reject
     * a row by throwing.
     */
    public void validateRow()  throws DataSetException
    {
    }

    /**
     * The new row is added if it counts and the old row is subtracted if it counts. For example,
     * counted old 40 and new 55 on the same account take a total of 200 to 215; if only the new
     * row counts, the total becomes 255. A change in any link column means the movement has
     * switched accounts, so two account rows are adjusted.
     */
    void majCompteOnUpdating(DataSet dataSet,ReadWriteRow  newRow,ReadRow oldRow,DataSet monDataSet) throws Exception
    {
        Variant  oldValue = new Variant(), newValue = new Variant();
        if(  estCumulable(newRow)) conero=1;
        else conero=0;
        if( estCumulable(oldRow)) colaro=1;
        else colaro=0;

        if(conero==0 && colaro==0)  return;

        if(masterDataSet!=null)
        {
            for(int i=0;i<masterUpdaterFields.length;i++)
            {
                Column col=mouvementDataSet.getColumn(masterUpdaterFields[i]);
                if(col.getDataType()==Variant.INT)
                {
                    int temp1=masterDataSet.getInt(detailUpdatedFields[i]);
                    temp1+=conero*newRow.getInt(col.getColumnName());
                    temp1-=colaro*oldRow.getInt(col.getColumnName());
                    masterDataSet.setInt(detailUpdatedFields[i],temp1);
                }
                else if(col.getDataType()==Variant.DOUBLE)
                {
                    double temp= masterDataSet.getDouble(detailUpdatedFields[i]);
                    temp+=conero*newRow.getDouble(col.getColumnName());
                    temp-=colaro*oldRow.getDouble(col.getColumnName());
                    masterDataSet.setDouble(detailUpdatedFields[i],temp);
                }
                else if(col.getDataType()==Variant.BIGDECIMAL)
                {
                    BigDecimal btemp=masterDataSet.getBigDecimal(detailUpdatedFields[i]);
                    btemp= btemp.add(newRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(conero)).subtract(oldRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(colaro))));
                    masterDataSet.setBigDecimal(detailUpdatedFields[i],btemp);
                }
            }
            // The save list is replaced by a two-element array holding the movement and master
            // data sets.
            updatedDataSet=new QueryDataSet[2];
            updatedDataSet[0]=(QueryDataSet)dataSet;
            updatedDataSet[1]= masterDataSet;
            return;
        }

        boolean usetwo=false;

        for(int i=0;i<masterLinkedFields.length;i++)
        {
            oldRow.getVariant ( masterLinkedFields[i],oldValue);
            newRow.getVariant ( masterLinkedFields[i],newValue);
            if(!oldValue.equals(newValue))
            {
                usetwo=true;
                break;
            }
        }

        // The link values are unchanged, so one account row, located from the old row's values,
        // takes the whole difference.
        if(! usetwo)
        {
            oldRow.copyTo(updateRow);
            compteDataSet.executeQuery();
            if(compteDataSet.getRowCount()==0)
            {
                if(createUnexistentCompte) return;
                throw new DataSetException(res.getString("mouvement_sur_un_compte_inconnu")+newRow.toString());
            }

            for(int i=0;i<masterUpdaterFields.length;i++)
            {

                Column col=mouvementDataSet.getColumn(masterUpdaterFields[i]);
                if(col.getDataType()==Variant.INT)
                {
                    int temp1=compteDataSet.getInt(detailUpdatedFields[i]);
                    temp1+=conero*newRow.getInt(col.getColumnName());
                    temp1-=colaro*oldRow.getInt(col.getColumnName());
                    compteDataSet.setInt (detailUpdatedFields[i],temp1);
                }
                else if(col.getDataType()==Variant.DOUBLE)
                {
                    double temp= compteDataSet.getDouble(detailUpdatedFields[i]);
                    temp+=conero*newRow.getDouble(col.getColumnName());
                    temp-=colaro*oldRow.getDouble(col.getColumnName());
                    compteDataSet.setDouble(detailUpdatedFields[i],temp);
                }
                else if(col.getDataType()==Variant.BIGDECIMAL)
                {
                    BigDecimal btemp= compteDataSet.getBigDecimal(detailUpdatedFields[i]);
                    btemp=btemp.add(newRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(conero)));
                    btemp=btemp.subtract(oldRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(colaro)));
                    compteDataSet.setBigDecimal(detailUpdatedFields[i],btemp);
                    
                }

            }

            compteDataSet.post();
            updatedDataSet=new QueryDataSet[2];
            updatedDataSet[0]=(QueryDataSet)dataSet;
            updatedDataSet[1]= compteDataSet;
            return;

        }

        oldRow.copyTo(updateRow);
        newRow.copyTo(updateRow1);

        // The account queries set up by createParameterRow are held in the fields ud0 and ud1,
        // so replacing updatedDataSet does not affect them.

        ud0.executeQuery();
        ud1.executeQuery();

        // budo records that the old account is missing; an empty ud0 is then tolerated only when
        // createUnexistentCompte is set.
        boolean budo=ud0.getRowCount()==0;

        // A missing new account always fails, whatever createUnexistentCompte says.
        if(  ud1.getRowCount()==0)   throw new DataSetException(res.getString("numero_de_Compte_inconnu")+" "+newRow.toString());

        // When the source account is missing and tolerated, the loop below leaves the empty ud0
        // untouched.
        if(budo)
        {
            if(!createUnexistentCompte) throw new DataSetException(res.getString("mouvement_sur_un_compte_inconnu")+newRow.toString());
        }

        for(int i=0;i<masterUpdaterFields.length;i++)
        {
            Column col=mouvementDataSet.getColumn(masterUpdaterFields[i]);
            if(col.getDataType()==Variant.INT)
            {
                int temp1;
                if(!budo)
                {
                    temp1=ud0.getInt(detailUpdatedFields[i]);
                    temp1-=colaro*oldRow.getInt(col.getColumnName());
                    ud0.setInt(detailUpdatedFields[i],temp1);
                }

                temp1=ud1.getInt(detailUpdatedFields[i]);
                temp1+=conero*newRow.getInt(col.getColumnName());
                ud1.setInt(detailUpdatedFields[i],temp1);

            }
            else if(col.getDataType()==Variant.DOUBLE)
            {

                double temp;
                if(!budo)
                {
                    temp= ud0.getDouble(detailUpdatedFields[i]);
                    temp-=colaro*oldRow.getDouble(col.getColumnName());
                    ud0.setDouble(detailUpdatedFields[i],temp);
                }

                temp= ud1.getDouble(detailUpdatedFields[i]);
                temp+=conero*newRow.getDouble(col.getColumnName());
                ud1.setDouble(detailUpdatedFields[i],temp);

            }
            else if(col.getDataType()==Variant.BIGDECIMAL)
            {
                BigDecimal btemp;
                if(!budo)
                {
                    btemp= ud0.getBigDecimal(detailUpdatedFields[i]);
                    btemp=btemp.subtract(oldRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(colaro)));
                    ud0.setBigDecimal(detailUpdatedFields[i],btemp);
                }

                btemp= ud1.getBigDecimal(detailUpdatedFields[i]);
                btemp=btemp.add(newRow.getBigDecimal(col.getColumnName()).multiply(BigDecimal.valueOf(conero)));
                ud1.setBigDecimal(detailUpdatedFields[i],btemp);
                
            }
        }
        // ud0 is posted only if it was found and changed; ud1 is always posted.
        if(!budo) ud0.post();
        ud1.post();
        // All three data sets are queued, even when ud0 was empty and unchanged.
        updatedDataSet=new QueryDataSet[3];
        updatedDataSet[0]=(QueryDataSet)dataSet;
        updatedDataSet[1]=ud0;
        updatedDataSet[2]=ud1;
    }
    /**
     * When set, every adjustment goes to this data set's current row instead of the account
     * queries, and its auto-save is managed during posts.
     */
    private QueryDataSet masterDataSet;
    public void setMasterDataSet(QueryDataSet newMasterDataSet) {
           masterDataSet=newMasterDataSet;
       }

       public QueryDataSet getMasterDataSet() {
           return masterDataSet;
       }






}
