/*
 * Builds an editable query dataset over the "menu" table under category -7. It follows the same
 * steps as the group dataset, minus detail datasets and processing steps. setEditors runs first,
 * then the edit listener with distributed keys is attached, then a QueryResolver on the module's
 * database. Errors during setup are printed and rethrown.
 */
package brivavia.security;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;

public class MenuDataSet extends QueryDataSet {
  public static int CODE_CATEGORIE=-7;

  public MenuDataSet() throws Exception {
    this((LocalFindModule)FindModuleProvider.getFindModule());
  }


   public MenuDataSet(LocalFindModule lfm) throws Exception {
  try{
  
    lfm.setEditors(this,"menu","code","-1",CODE_CATEGORIE);
    // The dataset is read-only whenever the module reports read-only.
    setEditable(!lfm.getReadOnly());
    DistributedKeyProvider    keys=new DistributedKeyProvider(this.CODE_CATEGORIE);
    UpdaterEditListener iel=new UpdaterEditListener(keys,lfm,this.CODE_CATEGORIE);
    this.addEditListener(iel);

    QueryResolver qr=new QueryResolver();
    qr.setDatabase(lfm.getDatabase());
    qr.setUpdateMode(2);

    this.setResolver(qr);

  } catch(Exception exp){exp.printStackTrace();throw exp;}
  }

}
