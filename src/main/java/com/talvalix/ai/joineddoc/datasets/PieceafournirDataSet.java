/*
 * Provides row-level access to the pieceafournir table as a data set registered under category
 * 1079. The constructors choose a find module and run jbInit, which opens the set with a query
 * that matches only rows whose code equals '-1'. When given a master, they then link the set to
 * it. Each column has a getter and setter that act on this set's current row, plus overloads that
 * act on a row passed in. Getters swallow errors and return 0 or null, while setters let them
 * propagate. getValueObject turns a row into a Pieceafournir object.
 */
package com.talvalix.ai.joineddoc.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.joineddoc.Pieceafournir;
import com.talvalix.ai.joineddoc.ffiles.Fpieceafournir;
import com.talvalix.ai.joineddoc.ffiles.Fpiecejointe;
import com.talvalix.ai.joineddoc.interfaces.IPieceafournir;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class PieceafournirDataSet extends SimpleDataSet implements IPieceafournir
{

    /**
     * Category number for this data set. The constructor and getCategorie also use it as the
     * literal string "1079", so a change here must be repeated there.
     */
    public static final int CODE_CATEGORIE = 1079;
    
    public static final int CODE_RECHERCHE=11079;
    /**
     * Quoted literal for the '-1' code; jbInit builds the same '-1' value directly into its
     * initial query.
     */
    public static final String CODE_IND_EMPTY_REQ="'-1'";
    public final static String TABLENAME="pieceafournir";
    
/**
 * Every no-argument getter and setter goes through this reference, so they read and write the
 * current row of this data set itself.
 */
DataSet myds = this;
public static final Color COULEUR_CHAMP_OBLIGATOIRE=LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
Table table;

public PieceafournirDataSet()
{
    this(null, null);
}

public PieceafournirDataSet(LocalFindModule lfm)
{
    this(null, lfm);
}

public PieceafournirDataSet(DataSet master)
{
    this(master, null);
}

/**
 * Every other constructor delegates here, passing null for whichever argument it lacks.
 */
public PieceafournirDataSet(DataSet master, LocalFindModule lfm)
{
    // A null lfm falls back to the provider's module, cast to LocalFindModule; that cast runs
    // outside the try block, so a failure there escapes the constructor.
    if (lfm != null)
        {
        fm = lfm;
        }
    else
        {
        fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
    // Any exception from initialisation, registration or linking to the master is printed and
    // swallowed, so construction still returns an object that may be only partly set up.
    try {
        jbInit();
        Categorie.get(CODE_CATEGORIE);
        String ccat = "1079";
        // register empty process and report lists the first time this category is seen
        if (!fm.hasDataSet(ccat))
            {
            // Both lists have zero elements, so the category gets no processes and no reports.
            fm.setProcesses(new Traitement[0], "1079");
            fm.setReports(new Reportable[0], "1079");
            }
        // The master link is made only after jbInit has run, so setMaster closes and relinks an
        // already initialised set.
        if (master != null)
            {
            setMaster(master);
            }
    } catch (Exception exp) {
        exp.printStackTrace();
    }
}

/**
 * Wraps the set-up between dataSetInitStarted and dataSetInitEnded. Category and table name are
 * set before init runs the initial query.
 */
private void jbInit() throws Exception
{
    dataSetInitStarted(null);
    setCodeCategorie(CODE_CATEGORIE);
    setTableName("pieceafournir");
    // The code column is compared with '-1', the same value as CODE_IND_EMPTY_REQ, so the set
    // opens holding only rows with that code.
    String qInit = "select * from pieceafournir where " + Fpiecejointe.Code + "=" + "'-1'";
    boolean notifyEnd = false;
    init(qInit, true, true, true, true, true, true, notifyEnd);
    // notifyEnd is false and never reassigned, so this branch always runs and dataSetInitEnded
    // always follows init.
    if (!notifyEnd)
        {
        dataSetInitEnded(null);
        }
}

/**
 * Calculated-field callback whose calcFields body is empty, so it computes nothing for any row.
 */
class MyCalcListener implements CalcFieldsListener
{

    @Override
    public void calcFields(ReadRow readRow, DataRow dataRow, boolean flag)
            throws DataSetException {
    
}
}
/**
 * Column-change callback whose changed body is empty, so a change reported through it has no
 * effect.
 */
class HeureFinChangeListener extends ColumnChangeAdapter{

    @Override
    public void changed(DataSet dataSet, Column column, Variant variant)
            throws DataSetException {

    }

}

/**
 * An open set is closed before the relation is created. Both column arrays are empty, so the link
 * to the master names no master/detail column pairs.
 */
public void setMaster(DataSet master) throws Exception
{
    String[] masterCols=new String[0];
    String[] detailCols=new String[0];
    if (isOpen())
        {
        close();
        }
    createRelation(master, this, masterCols, detailCols, null, fm);
}


 //methodes locales
 @Override
 public int getCodeCategorie()
 {
     // Returns the same constant that jbInit passes to setCodeCategorie.
     return CODE_CATEGORIE;
 }

 @Override
 public String getCategorie()
 {
     return "1079";
 }

/**
* Getter for Code .
*/    
@Override
public int getCode()
{
    // Any exception from the read is swallowed and 0 returned, so a caller cannot tell a failed
    // read from a stored code of 0.
    try {
        return myds.getInt(Fpieceafournir.Code);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Code.
*/    
@Override
public  void setCode(int value)throws Exception
{
     // Unlike the getter, a failure here is not caught and reaches the caller.
     myds.setInt(Fpieceafournir.Code,  value);
}


/**
 * The parameter named myds hides the field, so this overload reads the given row rather than this
 * set's current row; it falls back to 0 on error in the same way.
 */
public int getCode(ReadRow myds)
{
    try {
        return myds.getInt(Fpieceafournir.Code);
    } catch (Exception e) {
        return 0;
    }
}
        

/**
 * Writes to the row passed in. The field of the same name is hidden here, so this set's current
 * row is left untouched.
 */
public void setCode(int value,ReadWriteRow myds) throws Exception
{
     myds.setInt(Fpieceafournir.Code,  value);
}
        

/**
* Getter for Code_liste_piece .
*/    
@Override
public String getCodeListePiece()
{
    // String getters return null on any exception, which callers cannot tell apart from a column
    // that holds null.
    try {
        return myds.getString(Fpieceafournir.Code_liste_piece);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Code_liste_piece.
*/    
@Override
public  void setCodeListePiece(String value)throws Exception
{
     myds.setString(Fpieceafournir.Code_liste_piece,  value);
}


/**
 * Reads from the supplied row instead of this set's current row, which lets a caller pass any
 * ReadRow.
 */
public String getCodeListePiece(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Code_liste_piece);
    } catch (Exception e) {
        return null;
    }
}
        

public void setCodeListePiece(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Code_liste_piece,  value);
}
        

/**
* Getter for Qualite_element .
*/    
@Override
public String getQualiteElement()
{
    // Follows the same pattern as the other string getters: read from the current row, or null if
    // the read throws.
    try {
        return myds.getString(Fpieceafournir.Qualite_element);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Qualite_element.
*/    
@Override
public  void setQualiteElement(String value)throws Exception
{
     myds.setString(Fpieceafournir.Qualite_element,  value);
}


public String getQualiteElement(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Qualite_element);
    } catch (Exception e) {
        return null;
    }
}
        

public void setQualiteElement(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Qualite_element,  value);
}
        

/**
* Getter for Code_document .
*/    
@Override
public String getCodeDocument()
{
    try {
        return myds.getString(Fpieceafournir.Code_document);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Code_document.
*/
@Override
public  void setCodeDocument(String value) throws Exception
{
     myds.setString(Fpieceafournir.Code_document,  value);
}


public String getCodeDocument(ReadRow myds)
{
    try {
        // Same null-on-error rule as the current-row getter, applied to the given row.
        return myds.getString(Fpieceafournir.Code_document);
    } catch (Exception e) {
        return null;
    }
}
        

public void setCodeDocument(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Code_document,  value);
}
        

/**
* Getter for Nature_piece .
*/    
@Override
public String getNaturePiece()
{
    try {
        return myds.getString(Fpieceafournir.Nature_piece);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Nature_piece.
*/
@Override
public  void setNaturePiece(String value) throws Exception
{
     myds.setString(Fpieceafournir.Nature_piece,  value);
}


public String getNaturePiece(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Nature_piece);
    } catch (Exception e) {
        return null;
    }
}
        

public void setNaturePiece(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Nature_piece,  value);
}
        

/**
* Getter for Designation .
*/    
@Override
public String getDesignation()
{
    // Reads the designation string from the current row and returns null if the read throws.
    try {
        return myds.getString(Fpieceafournir.Designation);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Designation.
*/
@Override
public  void setDesignation(String value) throws Exception
{
     myds.setString(Fpieceafournir.Designation,  value);
}


public String getDesignation(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Designation);
    } catch (Exception e) {
        return null;
    }
}
        

public void setDesignation(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Designation,  value);
}
        

/**
* Getter for Type_fournisseur_piece .
*/    
@Override
public String getTypeFournisseurPiece()
{
    try {
        return myds.getString(Fpieceafournir.Type_fournisseur_piece);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Type_fournisseur_piece.
*/
@Override
public  void setTypeFournisseurPiece(String value) throws Exception
{
     myds.setString(Fpieceafournir.Type_fournisseur_piece,  value);
}


public String getTypeFournisseurPiece(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Type_fournisseur_piece);
    } catch (Exception e) {
        return null;
    }
}
        

public void setTypeFournisseurPiece(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Type_fournisseur_piece,  value);
}
        

/**
* Getter for Chemin_upload_modele .
*/    
@Override
public String getCheminUploadModele()
{
    // The path is read as a plain string column; nothing here checks or normalises it.
    try {
        return myds.getString(Fpieceafournir.Chemin_upload_modele);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Chemin_upload_modele.
*/
@Override
public  void setCheminUploadModele(String value) throws Exception
{
     myds.setString(Fpieceafournir.Chemin_upload_modele,  value);
}


public String getCheminUploadModele(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Chemin_upload_modele);
    } catch (Exception e) {
        return null;
    }
}
        

public void setCheminUploadModele(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Chemin_upload_modele,  value);
}
        

/**
* Getter for Operation .
*/    
@Override
public int getCodeOperation()
{
    // The accessor is named CodeOperation but reads the column named by Fpieceafournir.Operation,
    // as an int that falls back to 0.
    try {
        return myds.getInt(Fpieceafournir.Operation);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Operation.
*/
@Override
public  void setCodeOperation(int value) throws Exception
{
     // Writes the int into the Operation column of the current row; errors propagate.
     myds.setInt(Fpieceafournir.Operation,  value);
}


public int getCodeOperation(ReadRow myds)
{
    try {
        return myds.getInt(Fpieceafournir.Operation);
    } catch (Exception e) {
        return 0;
    }
}
        

public void setCodeOperation(int value,ReadWriteRow myds) throws Exception
{
     myds.setInt(Fpieceafournir.Operation,  value);
}
        

/**
* Getter for Commentaires .
*/    
@Override
public String getCommentaires()
{
    try {
        return myds.getString(Fpieceafournir.Commentaires);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Commentaires.
*/
@Override
public  void setCommentaires(String value) throws Exception
{
     myds.setString(Fpieceafournir.Commentaires,  value);
}


public String getCommentaires(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Commentaires);
    } catch (Exception e) {
        return null;
    }
}
        

public void setCommentaires(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Commentaires,  value);
}
        

/**
* Getter for Code_createur .
*/    

public int getCodeCreateur()
{
    // Neither this pair nor the Code_modificateur and date pairs below carry @Override, so
    // IPieceafournir does not require them through these signatures.
    try {
        return myds.getInt(Fpieceafournir.Code_createur);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Code_createur.
*/

public  void setCodeCreateur(int value) throws Exception
{
     myds.setInt(Fpieceafournir.Code_createur,  value);
}


public int getCodeCreateur(ReadRow myds)
{
    try {
        return myds.getInt(Fpieceafournir.Code_createur);
    } catch (Exception e) {
        return 0;
    }
}
        

public void setCodeCreateur(int value,ReadWriteRow myds) throws Exception
{
     myds.setInt(Fpieceafournir.Code_createur,  value);
}
        

/**
* Getter for Code_modificateur .
*/    

public int getCodeModificateur()
{
    try {
        return myds.getInt(Fpieceafournir.Code_modificateur);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Code_modificateur.
*/

public  void setCodeModificateur(int value) throws Exception
{
     myds.setInt(Fpieceafournir.Code_modificateur,  value);
}


public int getCodeModificateur(ReadRow myds)
{
    try {
        return myds.getInt(Fpieceafournir.Code_modificateur);
    } catch (Exception e) {
        return 0;
    }
}
        

public void setCodeModificateur(int value,ReadWriteRow myds) throws Exception
{
     myds.setInt(Fpieceafournir.Code_modificateur,  value);
}
        

/**
* Getter for Date_creation .
*/    

public String getDateCreation()
{
    // The creation date is held as a string, so any date format is whatever the stored text holds.
    try {
        return myds.getString(Fpieceafournir.Date_creation);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Date_creation.
*/

public  void setDateCreation(String value) throws Exception
{
     myds.setString(Fpieceafournir.Date_creation,  value);
}


public String getDateCreation(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Date_creation);
    } catch (Exception e) {
        return null;
    }
}
        

public void setDateCreation(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Date_creation,  value);
}
        

/**
* Getter for Date_derniere_maj .
*/    

public String getDateDerniereMaj()
{
    // The last-update date is also a string column and returns null when the read fails.
    try {
        return myds.getString(Fpieceafournir.Date_derniere_maj);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Date_derniere_maj.
*/

public  void setDateDerniereMaj(String value) throws Exception
{
     myds.setString(Fpieceafournir.Date_derniere_maj,  value);
}


public String getDateDerniereMaj(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Date_derniere_maj);
    } catch (Exception e) {
        return null;
    }
}
        

public void setDateDerniereMaj(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Date_derniere_maj,  value);
}
        

/**
* Getter for Temps_derniere_maj .
*/    
@Override
public double getTempsDerniereMaj()
{
    // A failed read returns 0, which becomes 0.0 as a double.
    try {
        return myds.getDouble(Fpieceafournir.Temps_derniere_maj);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Temps_derniere_maj.
*/
@Override
public  void setTempsDerniereMaj(double value) throws Exception
{
     // Stores the value with setDouble, so the column is read and written as a double.
     myds.setDouble(Fpieceafournir.Temps_derniere_maj,  value);
}


public double getTempsDerniereMaj(ReadRow myds)
{
    try {
        return myds.getDouble(Fpieceafournir.Temps_derniere_maj);
    } catch (Exception e) {
        return 0;
    }
}
        

public void setTempsDerniereMaj(double value,ReadWriteRow myds) throws Exception
{
     myds.setDouble(Fpieceafournir.Temps_derniere_maj,  value);
}
        

/**
* Getter for Signature .
*/    
@Override
public String getSignature()
{
    try {
        return myds.getString(Fpieceafournir.Signature);
    } catch (Exception e) {
        return null;
    }
}


/**
* Set for Signature.
*/
@Override
public  void setSignature(String value) throws Exception
{
     myds.setString(Fpieceafournir.Signature,  value);
}


@Override
public String getSignature(ReadRow myds)
{
    try {
        return myds.getString(Fpieceafournir.Signature);
    } catch (Exception e) {
        return null;
    }
}
        

/**
 * Writes the signature into the given row, not this set's current row; exceptions propagate.
 */
@Override
public void setSignature(String value,ReadWriteRow myds) throws Exception
{
     myds.setString(Fpieceafournir.Signature,  value);
}
        

/**
* Getter for Codeobjet .
*/    
@Override
public int getCodeobjet()
{
    // Reads the object code as an int from the current row and returns 0 on any exception.
    try {
        return myds.getInt(Fpieceafournir.Codeobjet);
    } catch (Exception e) {
        return 0;
    }
}


/**
* Set for Codeobjet.
*/
@Override
public  void setCodeobjet(int value) throws Exception
{
     myds.setInt(Fpieceafournir.Codeobjet,  value);
}


/**
 * Row-taking variant of getCodeobjet, with the same 0 fallback.
 */
public int getCodeobjet(ReadRow myds)
{
    try {
        return myds.getInt(Fpieceafournir.Codeobjet);
    } catch (Exception e) {
        return 0;
    }
}
        

public void setCodeobjet(int value,ReadWriteRow myds) throws Exception
{
     myds.setInt(Fpieceafournir.Codeobjet,  value);
}
        

/**
 * Creates a new Pieceafournir on each call from the row, the column-index map and the metadata.
 * Nothing is cached here.
 */
@Override
protected Pieceafournir getValueObject(ReadRow row, Map<String, Integer> mcols, RowValueMetaData rvmd) {
   return new Pieceafournir(row,mcols,rvmd);
}

}
