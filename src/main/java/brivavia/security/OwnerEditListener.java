/*
 * Edit listener that lets a user delete or update only rows whose code_createur equals his own
 * user code; each allowed change is passed on to the parent listener.
 */
package brivavia.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.jb.util.VetoException;

import brivavia.search.FindModule;
import brivavia.util.Dictionnary;

public class OwnerEditListener extends UpdaterEditListener {


  static Dictionnary res=Dictionnary.getDictionnary();

  public OwnerEditListener() {

  }

  public OwnerEditListener(KeyProvider key) {
    super(key);

  }


  public OwnerEditListener(KeyProvider key, FindModule fim, int codecat) {
    super(key, fim, codecat);

  }

  /**
   * When the row has no readable code_createur, the ownership check is skipped and the parent
   * handles the delete.
   */
  public void deleting(DataSet dataSet) throws Exception {
    int code=0;
    try{
      code = dataSet.getInt("code_createur");
    }
    catch (Exception exp){
        super.deleting(dataSet);
        return;
    }

    int codeUtilisateur = fm.getUser().getUserCode();
    if (code != codeUtilisateur) {
      throw new VetoException(Dictionnary.getString("Vous_ne_pouvez_supprimer_que_vos_donnees"));
    }
    super.deleting(dataSet);
    return;
  }

  /**
   * Ownership is read from the old row, so the creator before the edit is what counts. A refused
   * update is cancelled on the data set before the veto is thrown.
   */
  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception{
     int code=0;
     try{
       code = oldRow.getInt("code_createur");
     }
     catch (Exception exp){

        super.updating(dataSet, newRow, oldRow);
        return ;
     }

        int codeUtilisateur = fm.getUser().getUserCode();

        if (code != codeUtilisateur) {
          dataSet.cancel();
          throw new VetoException(res.getString("Vous_ne_pouvez1"));
         }
      super.updating(dataSet, newRow, oldRow);
  }

}
