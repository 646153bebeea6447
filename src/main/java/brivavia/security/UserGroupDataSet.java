package brivavia.security;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.LocalFindModule;
import brivavia.util.DistributedKeyProvider;

/**
 * Dataset of the "usergroup" table (category -10), opened empty on the given master field
 * (code_groupe by default); the callers then set the master link and the detail query.
 */
public class UserGroupDataSet extends QueryDataSet {
  /**
   * The category code used for the editors, the key provider and the edit listener of this
   * dataset.
   */
  public static int CODE_CATEGORIE = -10;

  public UserGroupDataSet(LocalFindModule lfm) throws Exception {
    this(FUserGroup.CODE_GROUPE, lfm);
  }

  public UserGroupDataSet(String masterField, LocalFindModule lfm) throws Exception {
    try {
      // "-1" is the value given for the master field when the dataset is opened, which is how it
      // opens empty.
      lfm.setEditors(this, "usergroup", masterField, "-1", CODE_CATEGORIE);
      // When the module is read-only, the dataset cannot be edited.
      setEditable(!lfm.getReadOnly());
      addEditListener(new UpdaterEditListener(
          new DistributedKeyProvider(CODE_CATEGORIE), lfm, CODE_CATEGORIE));
      QueryResolver qr = new QueryResolver();
      qr.setDatabase(lfm.getDatabase());
      qr.setUpdateMode(2);
      setResolver(qr);
    } catch (Exception exp) {
      // The failure is printed and then rethrown unchanged.
      exp.printStackTrace();
      throw exp;
    }
  }
}
