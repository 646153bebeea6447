package brivavia.util;

import InterGest.util.KeyProvider;
import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.EditListener;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.jb.util.ErrorResponse;
import com.borland.jb.util.VetoException;

import java.math.BigDecimal;

import brivavia.search.FindModule;

/**
 * <p>Title: Mega-Uniquelines</p>
 *
 * <p>Description: D&eacute;finit comment doit &eacute;tre g&eacute;r&eacute; la suppression,l'ajout<br>
 * la modification de certaines donn&eacute;es:</p>
 *
 * <p>comme elle fixe lorsque c'est possible la valeurde la clef primaire<br>
 *
 *
 *  </p>
 */
public class UniqueEditListener
    implements EditListener
{
    /**
     * keys must be set before an insert completes. The no-argument constructor leaves it null, and
     * inserted then cancels the new row.
     */
    KeyProvider keys;
    /**
     * fm may stay null, and deleting then skips the deleteItem call.
     */
    FindModule fm;
    int ccat;
    /**
     * constructeur par d&eacute;faut
     */
    public UniqueEditListener()
    {}

    public UniqueEditListener(KeyProvider key)
    {
        keys = key;
    }

    /**
     *
     * @param key KeyProvider
     * @param fim FindModule
     * @param codecat int
     */
    public UniqueEditListener(KeyProvider key, FindModule fim, int codecat)
    {
        fm = fim;
        ccat = codecat;
        keys = key;
    }
    /**
     * demande une confirmation
        *
        * @param message String
        * @throws Exception
        */
       public static void confirmDelete(String message) throws Exception
       {
               // A reply of 4 from the dialog vetoes the delete by throwing VetoException. Any
               // other reply lets the delete go on.
               int answer = Messager.
                                messageDlg("Confirmation",
                                           message,
                                   6
                                   );
           ;
           if (answer == 4) {
               throw new com.borland.jb.util.VetoException("Suppression annule");

        }
    }

    /**
     * annule tout	
     * @param dataSet DataSet
     * @throws Exception
     */
    public void canceling(DataSet dataSet)	throws Exception {
        dataSet.clearStatus();
    }

    /**
     *
     * @param dataSet DataSet
     * @param newRow ReadWriteRow
     * @param oldRow ReadRow
     * @throws Exception
     */
    public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow)
      throws Exception {
		
		}

    /**
     * enregistre les donn&eacute;es
     * @param dataSet DataSet
     * @throws DataSetException
     */
    public void updated(DataSet dataSet) throws DataSetException {

          // Every completed update, insert and delete is saved at once, one row per save.
          dataSet.saveChanges();

    }

    /**
     *
     * @param dataSet DataSet
     * @param newRow ReadWriteRow
     * @throws Exception
     */
    public void adding(DataSet dataSet, ReadWriteRow newRow)
    throws Exception {
		
		}

    /**
     *  enregistre immedideatement l'insertion
     * @param dataSet DataSet
     * @throws DataSetException
     */
    public void added(DataSet dataSet) throws DataSetException {

          dataSet.saveChanges();

    }

    /**
     *
     * @param dataSet DataSet
     * @throws Exception
     */
    public void deleting(DataSet dataSet)
    throws Exception {

          // The confirmation comes first, so a refusal stops the delete before anything is removed
          // from fm.
          confirmDelete("Confirmez la suppression");
          int i=-1;

          // If "code" cannot be read as an int, the dataset delete still goes on but fm is not
          // told.
          try {
                i= dataSet.getInt("code");
            }catch (Exception exp)
			{
				return;
            }

            if (fm != null)
                fm.deleteItem(i, ccat);

    }

    /**
     * enregistre postriori
     * @param dataSet DataSet
     * @throws DataSetException
     */
    public void deleted(DataSet dataSet) throws DataSetException {

          dataSet.saveChanges();

    }

    /**
     *
     * @param dataSet DataSet
     * @throws Exception
     */
    public void modifying(DataSet dataSet)
    throws Exception {
		
		}

    /**
     * verifie la validit&eacute; du statut de modification  des donn&eacute;es
     * @param dataSet DataSet
     * @throws Exception
     */
    public void inserting(DataSet dataSet) throws Exception {
          // An insert into a dataset that already holds a row is vetoed, so the dataset never
          // holds more than one row through inserts.
          if (dataSet.getRowCount() > 0)
          {
			 throw new com.borland.jb.util.VetoException("Il ne peut y avoir plus d'un enregistrement") ; 
          }

    }

    /**
     * cette m&eacute;thode fixe la value de la clef primaire avant l'enrégistrement
     * @param dataSet DataSet
     * @throws DataSetException
     */
    public void inserted(DataSet dataSet) throws DataSetException {
        
        try {
            
        	// The key comes from keys for this table name and column "code", one step at a time.
        	// Only column data types 4 and 10 get a key, and other types leave code unset.
        	Column col=dataSet.getColumn("code");
        	if(col.getDataType()==4)
				dataSet.setInt("code", (int)keys.
                                   getNext(dataSet.getTableName()	,
                                           "code", 1));
        	else
        	if(col.getDataType()==10)
				dataSet.setBigDecimal("code", new java.math.BigDecimal((int)keys.
                                   getNext(dataSet.getTableName()	,
                                           "code", 1)));
            
    
        	
        } catch (Exception ex) {
            // Any failure while setting the key cancels the new row instead of keeping it without
            // a code.
            dataSet.cancel();
            ex.printStackTrace();
        }
          
    }

    /**
     *
     * @param dataSet DataSet
     * @param column Column
     * @param value Variant
     * @param ex DataSetException
     * @param response ErrorResponse
     * @throws DataSetException
     */
    public void editError(DataSet dataSet, Column column, Variant value,
                              DataSetException ex, ErrorResponse response) throws
        DataSetException {

          // Edit, add, update and delete errors only show a dialog. response is left as received.
          Messager.
                  messageDlg("Erreur d'ecriture ",
                             ex.getMessage(),
                             1);
    }
    /**
     * affiche l'erreur de l'ajout par une bo&icirc;te de dialogue
     * @param dataSet DataSet
     * @param row ReadWriteRow
     * @param ex DataSetException
     * @param response ErrorResponse
     * @throws DataSetException
     */
    public void addError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) throws
        DataSetException {

          Messager.
                  messageDlg("Erreur d'Ajout ",
                             ex.getMessage(),
                             1);

    }

    /**
     * affiche l'erreur de la modification par une boite de dialogue
     * @param dataSet DataSet
     * @param row ReadWriteRow
     * @param ex DataSetException
     * @param response ErrorResponse
     * @throws DataSetException
     */
    public void updateError(DataSet dataSet, ReadWriteRow row,
                           DataSetException ex, ErrorResponse response) throws
        DataSetException {

          Messager.
                  messageDlg(	"Erreur de modification ",
          "Assurez-vous que chaQUE CHAMP POSSede une valeur correcte et que vous n'avez pas a tord donn  une valeur d ja affect e "+ex.getMessage(),
                             1);

    }

    /**
     * affiche l'erreur de la suppression par une bo&icirc;te de dialogue
     * @param dataSet DataSet
     * @param ex DataSetException
     * @param response ErrorResponse
     * @throws DataSetException
     */
    public void deleteError(DataSet dataSet,
                           DataSetException ex, ErrorResponse response) throws
        DataSetException {

          Messager.
                  messageDlg("Erreur de suppression ",
                             ex.getMessage(),
                             1);

    }
}
