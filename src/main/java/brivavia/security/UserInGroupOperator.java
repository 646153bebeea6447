package brivavia.security;

import com.talvalix.security.UsergroupDataSet;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

/**
 * useringroup(g1, g2, ...) : vrai quand l'utilisateur de la session a un role (autre que "-1")
 * dans l'un des groupes donnes en operandes, comme User.isAdministrator pour le groupe admin.
 */
public class UserInGroupOperator extends Operator {

  public UserInGroupOperator(LocalFindModule fm) {
    // getBooleanValue needs a module with a session user. The no-argument instance has no module;
    // getInstance gives one bound to a module.
    lfm = fm;
  }

  public UserInGroupOperator() {
  }

  public Operator getInstance(LocalFindModule lfm) {
    return new UserInGroupOperator(lfm);
  }

  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new Exception("Not implemented");
  }

  public boolean getBooleanValue(OperandIterator it) throws Exception {
    int usercode = lfm.getUser().getUserCode();
    UsergroupDataSet ugd = (UsergroupDataSet) lfm.getDataSet(UsergroupDataSet.CODE_CATEGORIE);
    // With no operands the loop never runs and the result is false.
    it.top();
    while (it.next()) {
      int groupe = it.getIntValue();
      // A role of "-1" means no role in the group. The first group where the user has a role ends
      // the search with true.
      if (!ugd.getRole(usercode, groupe, lfm).equals("-1")) {
        return true;
      }
    }
    return false;
  }

  public boolean getBooleanValue(OperandIterator it, Object ds) throws Exception {
    // The row object is ignored; the result depends only on the session user.
    return getBooleanValue(it);
  }
}
