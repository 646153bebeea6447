/*
 * Wraps the database table "listevariableobjet" as a data set tied to category 1076, with typed
 * accessors for its columns. The constructor picks a find module and runs jbInit, which opens the
 * set on a query for code '-1' and builds a VariableobjetDataSet detail with this set as its
 * master. When the module holds no data set for key "1076", the constructor also registers one
 * CreateurVariableObjet process and an empty report list under that key. When a master data set is
 * given, setMaster then closes this set and swaps in a master link and a query that takes its
 * parameters from the master. Each column has a getter and setter pair that works on this set's
 * current row, plus an overload pair that works on a row the caller passes in.
 */
package com.talvalix.ai.dataset;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.ffiles.Flistevariableobjet;
import com.talvalix.ai.impl.CreateurVariableObjet;
import com.talvalix.ai.impl.IListevariableobjet;
import com.talvalix.ai.impl.Listevariableobjet;
import com.talvalix.test.MainDataModule;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class ListevariableobjetDataSet
  extends SimpleDataSet
  implements IListevariableobjet
{
  /**
   * Category code used as a number in setCodeCategorie and getCodeCategorie, and as the string
   * "1076" for the find-module keys and getCategorie.
   */
  public static final int CODE_CATEGORIE = 1076;

  public static final int CODE_RECHERCHE = 11076;

  /**
   * Holds the SQL literal with its quotes, so appending it to "where code=" gives the clause
   * code='-1' with no extra quoting.
   */
  public static final String CODE_IND_EMPTY_REQ = "'-1'";

  /**
   * Table name spliced into every SELECT built here and passed to setTableName, so a rename must
   * keep these queries and the column constants in Flistevariableobjet in step.
   */
  public static final String TABLENAME = "listevariableobjet";

  /**
   * Alias of this. The accessors that take no row read and write through it, so they act on this
   * data set's current row.
   */
  DataSet myds = this;

  public static final Color COULEUR_CHAMP_OBLIGATOIRE = MainDataModule.COULEUR_CHAMP_OBLIGATOIRE;

  Table table;

  /**
   * Detail set built in jbInit with this set as its master. It exists only once the constructor
   * has passed jbInit.
   */
  VariableobjetDataSet detail;

  /**
   * The three shorter constructors all delegate to the four-argument one, filling null for the
   * missing master and/or find module.
   */
  public ListevariableobjetDataSet()
  {
    this(null, (LocalFindModule) null);
  }

  public ListevariableobjetDataSet(LocalFindModule lfm)
  {
    this(null, lfm);
  }

  public ListevariableobjetDataSet(DataSet ds)
  {
    this(ds, (LocalFindModule) null);
  }

  /**
   * Order matters here: fm must be set before jbInit, because jbInit passes fm to the detail set
   * it creates. setMaster runs last so it replaces the query that jbInit installed.
   */
  public ListevariableobjetDataSet(DataSet ds, LocalFindModule lfm)
  {
    // A caller-supplied module wins; otherwise the shared one from FindModuleProvider is cast to
    // LocalFindModule, which throws ClassCastException outside the try block if the provider
    // returns another kind.
    if (lfm != null)
    {
      fm = lfm;
    } else
    {
      fm = (LocalFindModule) FindModuleProvider.getFindModule();
    }
    try
    {
      jbInit();
      Categorie.get(CODE_CATEGORIE);
      String ccat = "" + CODE_CATEGORIE;
      // Registration happens only when the module reports no data set under "1076". The process
      // array then holds exactly one CreateurVariableObjet bound to this module, and the report
      // array is empty.
      if (!fm.hasDataSet(ccat))
      {
        fm.setProcesses(new Traitement[]
        {new CreateurVariableObjet(fm)}, "" + CODE_CATEGORIE);
        fm.setReports(new Reportable[0], "" + CODE_CATEGORIE);
      }
      // A null master leaves the initial query from jbInit in place; a non-null one switches this
      // set to master-linked loading.
      if (ds != null)
      {

        setMaster(ds);
      }

    } catch (Exception exp)
    {
      exp.printStackTrace();
    }
  }

  /**
   * Sets the category code and table name before init, so init can use them, then creates the
   * detail set once this set has been initialised.
   */
  private void jbInit()
          throws Exception
  {
    // With TABLENAME and CODE_IND_EMPTY_REQ this builds: select * from listevariableobjet where
    // code='-1'.
    String qInit = "select * from "+TABLENAME+" where code=" + CODE_IND_EMPTY_REQ;


    // The same flag goes into init as its last argument and guards the dataSetInitEnded call
    // below, so the two must change together.
    boolean notifyEnd = false;
    setCodeCategorie(CODE_CATEGORIE);
        setTableName(TABLENAME);
    init(qInit,true, true, true, true, true, true, notifyEnd);

    detail = new VariableobjetDataSet(this, fm);



  // With notifyEnd false this always runs, signalling the end of initialisation after the detail
  // set has been built.
  if (!notifyEnd)
    dataSetInitEnded(null);
  }


  private void lastjbInit()
          throws Exception
  {


    setCodeCategorie(CODE_CATEGORIE);


    setQuery(new QueryDescriptor(fm.getDatabase(), "select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ,
            null, true,
            0));

    DateTextFormatter.setDefaultSep('/');

        fm.setEditors(this, false, CODE_CATEGORIE, true);
        DistributedKeyProvider keys1 = new brivavia.util.DistributedKeyProvider(CODE_CATEGORIE);
        this.iel = new UpdaterEditListener(keys1, this.fm, CODE_CATEGORIE);
        addEditListener(this.iel);

    QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);

    setResolver(qr);

    //initialisation des liens avec une catégorie existante
    Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
    c.createExternalLink(this, fm);

    String[] requis = c.getRequiredFields();
    if (requis != null)
      fm.setRequiredColumn(this, requis);


  }



/**
 * Implements CalcFieldsListener.
 */
class MyCalcListener implements CalcFieldsListener
{


  public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPost) throws DataSetException
  {

  }
}

/**
 * Extends ColumnChangeAdapter.
 */
class HeureFinChangeListener extends ColumnChangeAdapter
{


  public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException
  {

  }


}

/**
 * Rebinds this set to a new master by closing it, installing a master link and replacing its
 * query. The query's WHERE clause comes from LocalFindModule.getQueryCondition over the same two
 * column arrays as the link, so changing one array changes both the link and the condition.
 */
public void setMaster(DataSet master)
           throws Exception
  {
    String[] masterCols =
    {};
    String[] detailCols =
    {};
    // Closing first drops any open result before the link and query are swapped.
    close();


    this.setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols, true, true, true));
    Database database = fm.getDatabase();
    // The master is the third QueryDescriptor argument, so its current row is the parameter source
    // for the generated condition.
    setQuery(new QueryDescriptor(database, "select * from "+TABLENAME+" where " + LocalFindModule.getQueryCondition(masterCols, detailCols), master));

  }


  /**
   * Numeric form of the category code; getCategorie returns the same value as text, "1076".
   */
  public int getCodeCategorie() {
        return CODE_CATEGORIE;
    }

    public String getCategorie() {
        return "" + CODE_CATEGORIE;
    }




  /**
   * Reads the Code column of the current row. Any exception, such as no open row, yields null, so
   * a null result can mean either a stored null or a failed read.
   */
  public String getCode(){
      try
          {
            return myds.getString(Flistevariableobjet.Code);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  /**
   * Unlike the getter, the setter does not catch anything, so write failures reach the caller.
   */
  public void setCode(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Code,value);
    }
/**
 * The parameter myds hides the field, so this overload reads the row it is given, not this set's
 * current row. Every other overload taking a ReadRow or ReadWriteRow does the same.
 */
public String getCode(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Code);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setCode(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Code, value);
      }
/**
 * Integer getters return 0 on any exception, so 0 from this method cannot tell a stored zero from
 * a failed read.
 */
public int getTypeElementConcerne(){
      try
          {
            return myds.getInt(Flistevariableobjet.Type_element_concerne);
          } catch (Exception _exp)
          {
            return 0;
          }
    }

  public void setTypeElementConcerne(int value)
      throws Exception
  {

        myds.setInt(Flistevariableobjet.Type_element_concerne,value);
    }
public int getTypeElementConcerne(ReadRow myds){
      try
        {

          return myds.getInt(Flistevariableobjet.Type_element_concerne);
        } catch (Exception _exp)
        {
          return 0;
        }
  }
public void setTypeElementConcerne(int value, ReadWriteRow myds)
          throws Exception
      {
        myds.setInt(Flistevariableobjet.Type_element_concerne, value);
      }
/**
 * Same pattern as getCode, on the Code_modele_filtre column: null on any read failure, exceptions
 * passed through on write.
 */
public String getCodeModeleFiltre(){
      try
          {
            return myds.getString(Flistevariableobjet.Code_modele_filtre);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setCodeModeleFiltre(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Code_modele_filtre,value);
    }
public String getCodeModeleFiltre(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Code_modele_filtre);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setCodeModeleFiltre(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Code_modele_filtre, value);
      }
/**
 * Filtre is also the single candidate-key column returned by getCandidatesKeys.
 */
public String getFiltre(){
      try
          {
            return myds.getString(Flistevariableobjet.Filtre);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setFiltre(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Filtre,value);
    }
public String getFiltre(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Filtre);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setFiltre(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Filtre, value);
      }
/**
 * Valide is read and written as text, with no conversion in these accessors.
 */
public String getValide(){
      try
          {
            return myds.getString(Flistevariableobjet.Valide);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setValide(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Valide,value);
    }
public String getValide(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Valide);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setValide(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Valide, value);
      }
/**
 * Dates are handled as strings through getString and setString. Any format, such as the '/'
 * separator, comes from the column or the caller, not from these methods.
 */
public String getDateActivation(){
      try
          {
            return myds.getString(Flistevariableobjet.Date_activation);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setDateActivation(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Date_activation,value);
    }
public String getDateActivation(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Date_activation);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setDateActivation(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Date_activation, value);
      }
/**
 * Same string handling as getDateActivation, on the Date_cloture column.
 */
public String getDateCloture(){
      try
          {
            return myds.getString(Flistevariableobjet.Date_cloture);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setDateCloture(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Date_cloture,value);
    }
public String getDateCloture(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Date_cloture);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setDateCloture(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Date_cloture, value);
      }
/**
 * The accessor name differs from its column: this pair works on the Statutvie column.
 */
public String getCodeStatutVie(){
      try
          {
            return myds.getString(Flistevariableobjet.Statutvie);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setCodeStatutVie(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Statutvie,value);
    }
public String getCodeStatutVie(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Statutvie);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setCodeStatutVie(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Statutvie, value);
      }
/**
 * Text accessor on Motif_statut_vie, returning null on any read failure.
 */
public String getMotifStatutVie(){
      try
          {
            return myds.getString(Flistevariableobjet.Motif_statut_vie);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setMotifStatutVie(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Motif_statut_vie,value);
    }
public String getMotifStatutVie(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Motif_statut_vie);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setMotifStatutVie(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Motif_statut_vie, value);
      }
/**
 * Date_statut_vie and Heure_statut_vie below are separate string columns; these accessors never
 * combine them.
 */
public String getDateStatutVie(){
      try
          {
            return myds.getString(Flistevariableobjet.Date_statut_vie);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setDateStatutVie(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Date_statut_vie,value);
    }
public String getDateStatutVie(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Date_statut_vie);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setDateStatutVie(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Date_statut_vie, value);
      }
public String getHeureStatutVie(){
      try
          {
            return myds.getString(Flistevariableobjet.Heure_statut_vie);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setHeureStatutVie(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Heure_statut_vie,value);
    }
public String getHeureStatutVie(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Heure_statut_vie);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setHeureStatutVie(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Heure_statut_vie, value);
      }
/**
 * Text accessor on Code_centre_gestion, with the same null-on-failure rule as the other string
 * getters.
 */
public String getCodeCentreGestion(){
      try
          {
            return myds.getString(Flistevariableobjet.Code_centre_gestion);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setCodeCentreGestion(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Code_centre_gestion,value);
    }
public String getCodeCentreGestion(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Code_centre_gestion);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setCodeCentreGestion(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Code_centre_gestion, value);
      }
/**
 * Integer column; like getTypeElementConcerne, a failed read returns 0.
 */
public int getCodeCreateur(){
      try
          {
            return myds.getInt(Flistevariableobjet.Code_createur);
          } catch (Exception _exp)
          {
            return 0;
          }
    }

  public void setCodeCreateur(int value)
      throws Exception
  {

        myds.setInt(Flistevariableobjet.Code_createur,value);
    }
public int getCodeCreateur(ReadRow myds){
      try
        {

          return myds.getInt(Flistevariableobjet.Code_createur);
        } catch (Exception _exp)
        {
          return 0;
        }
  }
public void setCodeCreateur(int value, ReadWriteRow myds)
          throws Exception
      {
        myds.setInt(Flistevariableobjet.Code_createur, value);
      }
/**
 * Same int handling as getCodeCreateur, on Code_modificateur.
 */
public int getCodeModificateur(){
      try
          {
            return myds.getInt(Flistevariableobjet.Code_modificateur);
          } catch (Exception _exp)
          {
            return 0;
          }
    }

  public void setCodeModificateur(int value)
      throws Exception
  {

        myds.setInt(Flistevariableobjet.Code_modificateur,value);
    }
public int getCodeModificateur(ReadRow myds){
      try
        {

          return myds.getInt(Flistevariableobjet.Code_modificateur);
        } catch (Exception _exp)
        {
          return 0;
        }
  }
public void setCodeModificateur(int value, ReadWriteRow myds)
          throws Exception
      {
        myds.setInt(Flistevariableobjet.Code_modificateur, value);
      }
/**
 * String accessors for the creation date and, below, the last-update date. Nothing here fills them
 * in automatically.
 */
public String getDateCreation(){
      try
          {
            return myds.getString(Flistevariableobjet.Date_creation);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setDateCreation(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Date_creation,value);
    }
public String getDateCreation(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Date_creation);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setDateCreation(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Date_creation, value);
      }
public String getDateDerniereMaj(){
      try
          {
            return myds.getString(Flistevariableobjet.Date_derniere_maj);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setDateDerniereMaj(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Date_derniere_maj,value);
    }
public String getDateDerniereMaj(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Date_derniere_maj);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setDateDerniereMaj(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Date_derniere_maj, value);
      }
/**
 * Integer column Codeobjet, which returns 0 when the read fails.
 */
public int getCodeobjet(){
      try
          {
            return myds.getInt(Flistevariableobjet.Codeobjet);
          } catch (Exception _exp)
          {
            return 0;
          }
    }

  public void setCodeobjet(int value)
      throws Exception
  {

        myds.setInt(Flistevariableobjet.Codeobjet,value);
    }
public int getCodeobjet(ReadRow myds){
      try
        {

          return myds.getInt(Flistevariableobjet.Codeobjet);
        } catch (Exception _exp)
        {
          return 0;
        }
  }
public void setCodeobjet(int value, ReadWriteRow myds)
          throws Exception
      {
        myds.setInt(Flistevariableobjet.Codeobjet, value);
      }
/**
 * Holds the column value as plain text. These accessors store and return it unchanged.
 */
public String getAlertProcessorClass(){
      try
          {
            return myds.getString(Flistevariableobjet.Alert_processor_class);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setAlertProcessorClass(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Alert_processor_class,value);
    }
public String getAlertProcessorClass(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Alert_processor_class);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setAlertProcessorClass(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Alert_processor_class, value);
      }
/**
 * Last column pair. Signature is read and written as text like the others.
 */
public String getSignature(){
      try
          {
            return myds.getString(Flistevariableobjet.Signature);
          } catch (Exception _exp)
          {
            return null;
          }
    }

  public void setSignature(String value)
      throws Exception
  {

        myds.setString(Flistevariableobjet.Signature,value);
    }
public String getSignature(ReadRow myds){
      try
        {

          return myds.getString(Flistevariableobjet.Signature);
        } catch (Exception _exp)
        {
          return null;
        }
  }
public void setSignature(String value, ReadWriteRow myds)
          throws Exception
      {
        myds.setString(Flistevariableobjet.Signature, value);
      }

 /**
  * Returns a fresh one-element array holding the Filtre column name on each call.
  */
 public String[] getCandidatesKeys()
  {
    return new String [] {Flistevariableobjet.Filtre};
  }


    /**
     * Builds a new Listevariableobjet for each call from the given row, column-name-to-index map
     * and metadata.
     */
    protected DataRowValue getValueObject(ReadRow row,
            Map<String, Integer> columnsMap, RowValueMetaData metaData) {
        return new Listevariableobjet(row, columnsMap, metaData);
    }
}
