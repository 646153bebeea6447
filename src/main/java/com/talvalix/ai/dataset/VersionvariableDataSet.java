/*
 * Binds the versionvariable table to a SimpleDataSet-based dataset under category code 1067 and
 * exposes typed get/set pairs for each of its columns. Each constructor ends in the two-argument
 * one, which picks a LocalFindModule and runs jbInit. jbInit installs a query that matches code
 * '-1', editors, an edit listener, a resolver and any required columns. After that setMaster may
 * swap in a master-linked query. Every accessor has two forms: one works on this dataset's current
 * row through myds, the other on a row passed by the caller.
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
import com.talvalix.ai.ffiles.Fversionvariable;
import com.talvalix.ai.impl.IVersionvariable;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class VersionvariableDataSet
    extends SimpleDataSet
    implements IVersionvariable

{

  public static final int CODE_CATEGORIE = 1067;
  public static final int CODE_RECHERCHE = 11067;
  /**
   * Already quoted, so it is pasted into SQL as is: jbInit builds "select * from versionvariable
   * where code='-1'".
   */
  public static final String CODE_IND_EMPTY_REQ = "'-1'";
  public static final String TABLENAME = "versionvariable";
  /**
   * Accessors without a row argument read and write through this alias of the dataset itself. The
   * overloads that take a row declare a parameter with the same name, which hides this field
   * inside them.
   */
  DataSet myds = this;
  /**
   * Re-exports the LocalFindModule colour so callers can reach it through this class.
   */
  public static final Color COULEUR_CHAMP_OBLIGATOIRE =
      LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

  /**
   * Delegates with no master and no find module, so the one from FindModuleProvider is used and
   * the query stays on the '-1' placeholder.
   */
  public VersionvariableDataSet() {
    this(null, null);
  }

  public VersionvariableDataSet(LocalFindModule lfm) {
    this(null, lfm);
  }

  public VersionvariableDataSet(DataSet ds) {
    this(ds, null);
  }

  /**
   * Picking the find module sits outside the try block, so a provider result that is not a
   * LocalFindModule throws ClassCastException out of the constructor. Any failure after that is
   * only printed, and a partly set up dataset is still returned.
   */
  public VersionvariableDataSet(DataSet ds, LocalFindModule lfm) {

    if (lfm != null)
      fm = lfm;
    else
      fm = (LocalFindModule) FindModuleProvider.getFindModule();
    try {
      // Must run before setMaster, since it sets fm's query, editors, listener and resolver that
      // the master link then builds on.
      jbInit();
      Categorie.get(CODE_CATEGORIE);
      // Category key as a string, "1067", the same text getCategorie returns.
      String ccat = "" + CODE_CATEGORIE + "";

      // Empty process and report arrays are registered only when fm has no dataset yet for "1067".
      // A later instance therefore leaves what is registered there untouched.
      if ( ! fm.hasDataSet(ccat)) {
        fm.setProcesses(new Traitement[0], "" + CODE_CATEGORIE + "");
        fm.setReports(new Reportable[0], "" + CODE_CATEGORIE + "");
      }
      // With a master the placeholder query is replaced. Without one the dataset keeps matching
      // only rows whose code is '-1'.
      if (ds != null)
        setMaster(ds);
    }
    catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  /**
   * Order matters. The category code is set first, then the query, editors and edit listener, then
   * the resolver, and last the category's external link and required fields, which are read from
   * the Categorie looked up here.
   */
  private void jbInit() throws Exception {
    setCodeCategorie(CODE_CATEGORIE);
    // empty placeholder query until a real selection or master link is set
    setQuery(new QueryDescriptor(fm.getDatabase(),
                                 "select * from " + TABLENAME + " where "
                                 + "code=" + CODE_IND_EMPTY_REQ,
                                 null, true, 0));

    // Called on the class, not on this instance.
    DateTextFormatter.setDefaultSep('/');
    fm.setEditors(this, false, CODE_CATEGORIE, true);

    // The key provider and the listener are both built for category 1067, so edits on this dataset
    // are handled with that category's keys.
    DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
    iel = new UpdaterEditListener(keys1, fm, CODE_CATEGORIE);
    addEditListener(iel);

    // The resolver writes changes back through the same database the query reads from. The update
    // mode value 2 is passed through unchanged.
    QueryResolver qr = new QueryResolver();
    qr.setDatabase(fm.getDatabase());
    qr.setUpdateMode(2);
    this.setResolver(qr);

    Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
    c.createExternalLink(this, fm);

    // When the category reports no required fields (null), no required-column setup is done.
    String[] requis = c.getRequiredFields();
    if (requis != null)
      fm.setRequiredColumn(this, requis);
  }

  class MyCalcListener
      implements CalcFieldsListener {
    public MyCalcListener() {
    }

    public void calcFields(ReadRow readRow,
                           DataRow dataRow, boolean
                           boolean1) throws DataSetException {
     
    }

  }

  class HeureFinChangeListener
      extends ColumnChangeAdapter {
    public HeureFinChangeListener() {
    }

    public void changed(DataSet dataSet,
                        Column column, Variant variant) throws DataSetException {

   }

  }

  /**
   * Closes first, then sets the master link and a query that share the same masterCols/detailCols
   * arrays. The where clause comes from LocalFindModule.getQueryCondition over those arrays, and
   * master is handed to the QueryDescriptor as its parameter source. Any column added to one array
   * needs its partner at the same index in the other. Exceptions propagate to the caller; the
   * constructor's catch only covers the call made from there.
   */
  public void setMaster(DataSet master) throws Exception {
    String[] masterCols = new String[] {};
    String[] detailCols = new String[] {};
    close();
    setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols,
                                           true, true, true));

    Database database = fm.getDatabase();
    setQuery(new QueryDescriptor(database,
                                 "select * from "
                                 + TABLENAME + " where " +
                                 LocalFindModule.getQueryCondition(
        masterCols,
        detailCols),
        master));

  }

  public int getCodeCategorie() {

    return CODE_CATEGORIE;
  }

  /**
   * String form of the category code; for 1067 it yields "1067".
   */
  public String getCategorie() {

    return "" + CODE_CATEGORIE + "";
  }

  /**
   * Any exception, for example no current row or an unknown column, is caught, and null comes back
   * instead. Null therefore means either a stored null or a failed read.
   */
  public String getCode() {
    try {
      return (myds.getString(Fversionvariable.Code));
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Unlike the getters, setters let DataSet exceptions reach the caller.
   */
  public void setCode(String value) throws Exception {
    myds.setString(Fversionvariable.Code, value);
  }

  /**
   * Reads the caller's row, not this dataset's current row. The parameter hides the field of the
   * same name.
   */
  public String getCode(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Code));
    }
    catch (Exception e) {
      return null;
    }
  }

  /**
   * Writes into the row given, which may be a DataRow or any other ReadWriteRow, without moving
   * this dataset's cursor.
   */
  public void setCode(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Code, value);
  }

  /**
   * Same pattern for the Variable__historisee column: null on any read failure.
   */
  public String getVariableHistorisee() {
    try {
      return (myds.getString(Fversionvariable.
                             Variable__historisee));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setVariableHistorisee(String value) throws Exception {
    myds.setString(Fversionvariable.Variable__historisee, value);
  }

  public String getVariableHistorisee(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.
                             Variable__historisee));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setVariableHistorisee(String value, ReadWriteRow myds) throws
      Exception {
    myds.setString(Fversionvariable.Variable__historisee, value);
  }

  /**
   * Dates are read and written as strings. No parsing or format check is done here.
   */
  public String getDateDebut() {
    try {
      return (myds.getString(Fversionvariable.Date_debut));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setDateDebut(String value) throws Exception {
    myds.setString(Fversionvariable.Date_debut, value);
  }

  public String getDateDebut(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Date_debut));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setDateDebut(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Date_debut, value);
  }

  public String getDateFin() {
    try {
      return (myds.getString(Fversionvariable.Date_fin));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setDateFin(String value) throws Exception {
    myds.setString(Fversionvariable.Date_fin, value);
  }

  public String getDateFin(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Date_fin));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setDateFin(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Date_fin, value);
  }

  /**
   * Returns the formula text held in the row as a plain string, null on failure.
   */
  public String getFormuleValeur() {
    try {
      return (myds.getString(Fversionvariable.Formule_valeur));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setFormuleValeur(String value) throws Exception {
    myds.setString(Fversionvariable.Formule_valeur, value);
  }

  public String getFormuleValeur(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Formule_valeur));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setFormuleValeur(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Formule_valeur, value);
  }

  /**
   * Reads the column named by Fversionvariable.Modele, not one named after the method.
   */
  public String getCodeModeleChamp() {
    try {
      return (myds.getString(Fversionvariable.Modele));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setCodeModeleChamp(String value) throws Exception {
    myds.setString(Fversionvariable.Modele, value);
  }

  public String getCodeModeleChamp(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Modele));
    }
    catch (Exception e) {
      return null;
    }
  }

  public void setCodeModeleChamp(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Modele, value);
  }

  /**
   * Reads the Statutvie column of the current row; null if the read fails.
   */
  public String getCodeStatutVie() {
    try {
      return (myds.getString(Fversionvariable.Statutvie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setCodeStatutVie(String value) throws Exception {
    myds.setString(Fversionvariable.Statutvie, value);
  }
  public String getCodeStatutVie(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Statutvie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Statutvie, value);
  }
  public String getMotifStatutVie() {
    try {
      return (myds.getString(Fversionvariable.Motif_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setMotifStatutVie(String value) throws Exception {
    myds.setString(Fversionvariable.Motif_statut_vie, value);
  }
  public String getMotifStatutVie(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Motif_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setMotifStatutVie(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Motif_statut_vie, value);
  }
  /**
   * Like the other date columns, the status date travels as a string with no format check.
   */
  public String getDateStatutVie() {
    try {
      return (myds.getString(Fversionvariable.Date_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setDateStatutVie(String value) throws Exception {
    myds.setString(Fversionvariable.Date_statut_vie, value);
  }
  public String getDateStatutVie(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Date_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setDateStatutVie(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Date_statut_vie, value);
  }
  /**
   * The status time is also a plain string, returned as stored.
   */
  public String getHeureStatutVie() {
    try {
      return (myds.getString(Fversionvariable.Heure_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setHeureStatutVie(String value) throws Exception {
    myds.setString(Fversionvariable.Heure_statut_vie, value);
  }
  public String getHeureStatutVie(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Heure_statut_vie));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setHeureStatutVie(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Heure_statut_vie, value);
  }
  /**
   * Reads the Code_centre_gestion column as a string, null on any exception.
   */
  public String getCodeCentreGestion() {
    try {
      return (myds.getString(Fversionvariable.Code_centre_gestion));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setCodeCentreGestion(String value) throws Exception {
    myds.setString(Fversionvariable.Code_centre_gestion, value);
  }
  public String getCodeCentreGestion(ReadRow myds) {
    try {
      return (myds.getString(Fversionvariable.Code_centre_gestion));
    }
    catch (Exception e) {
      return null;
    }
  }
  public void setCodeCentreGestion(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fversionvariable.Code_centre_gestion, value);
  }
/**
 * The int getters return 0 on any exception, so a stored 0 and a failed read look the same to the
 * caller.
 */
public int getCodeCreateur() {
  try {
    return (myds.getInt(Fversionvariable.Code_createur));
  } catch (Exception e) {
    return 0;
  }
}
public void setCodeCreateur(int value) throws Exception {
  myds.setInt(Fversionvariable.Code_createur, value);
}
/**
 * Same 0-on-failure rule, applied to the row given.
 */
public int getCodeCreateur(ReadRow myds) {
  try {
    return (myds.getInt(Fversionvariable.Code_createur));
  } catch (Exception e) {
    return 0;
  }
}
public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {
  myds.setInt(Fversionvariable.Code_createur, value);
}
public int getCodeModificateur() {
  try {
    return (myds.getInt(Fversionvariable.Code_modificateur));
  } catch (Exception e) {
    return 0;
  }
}
public void setCodeModificateur(int value) throws Exception {
  myds.setInt(Fversionvariable.Code_modificateur, value);
}
public int getCodeModificateur(ReadRow myds) {
  try {
    return (myds.getInt(Fversionvariable.Code_modificateur));
  } catch (Exception e) {
    return 0;
  }
}
public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception {
  myds.setInt(Fversionvariable.Code_modificateur, value);
}
/**
 * Date_creation comes back as a string, or null if the read fails.
 */
public String getDateCreation() {
 try {
   return (myds.getString(Fversionvariable.Date_creation));
 } catch (Exception e) {
   return null;
 }
}
public void setDateCreation(String value) throws Exception {
 myds.setString(Fversionvariable.Date_creation, value);
}
public String getDateCreation(ReadRow myds) {
 try {
   return (myds.getString(Fversionvariable.Date_creation));
 } catch (Exception e) {
   return null;
 }
}
public void setDateCreation(String value, ReadWriteRow myds) throws Exception {
 myds.setString(Fversionvariable.Date_creation, value);
}
/**
 * Date_derniere_maj is handled like the other date columns: a string in, a string out.
 */
public String getDateDerniereMaj() {
 try {
   return (myds.getString(Fversionvariable.Date_derniere_maj));
 } catch (Exception e) {
   return null;
 }
}
public void setDateDerniereMaj(String value) throws Exception {
 myds.setString(Fversionvariable.Date_derniere_maj, value);
}
public String getDateDerniereMaj(ReadRow myds) {
 try {
   return (myds.getString(Fversionvariable.Date_derniere_maj));
 } catch (Exception e) {
   return null;
 }
}
public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception {
 myds.setString(Fversionvariable.Date_derniere_maj, value);
}
/**
 * Reads Signature from the current row; null on failure.
 */
public String getSignature() {
 try {
   return (myds.getString(Fversionvariable.Signature));
 } catch (Exception e) {
   return null;
 }
}
public void setSignature(String value) throws Exception {
 myds.setString(Fversionvariable.Signature, value);
}
public String getSignature(ReadRow myds) {
 try {
   return (myds.getString(Fversionvariable.Signature));
 } catch (Exception e) {
   return null;
 }
}
public void setSignature(String value, ReadWriteRow myds) throws Exception {
 myds.setString(Fversionvariable.Signature, value);
}
/**
 * Reads Codeobjet as an int and yields 0 when the read throws.
 */
public int getCodeobjet() {
    try {
        return (myds.getInt(Fversionvariable.Codeobjet));
    } catch (Exception e) {
        return 0;
    }
}
public void setCodeobjet(int value) throws Exception {
    myds.setInt(Fversionvariable.Codeobjet, value);
}
public int getCodeobjet(ReadRow myds) {
    try {
        return (myds.getInt(Fversionvariable.Codeobjet));
    } catch (Exception e) {
        return 0;
    }
}
/**
 * Writes Codeobjet into the given row. Any DataSet exception is passed to the caller.
 */
public void setCodeobjet(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fversionvariable.Codeobjet, value);
}
}
