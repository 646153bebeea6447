/*
 * Holds the access type of one named column plus an optional tree of extra access types keyed by
 * comma-separated paths. setAccessType with a path creates a child ColumnRigh and stores it in
 * that path's node, creating any missing ancestor nodes. Every child shares the root's path map
 * and top node. On the root, getAccessType merges the types of the top-level nodes once and caches
 * the result.
 */
package brivavia.security;

import com.talvalix.trees.MpAtTreeDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ColumnRigh extends Rigth {
  /**
   * False on children made by addColumnRigh, so only the root recomputes its type from the tree.
   */
  private boolean rootFiltre = true;
  private static final String SEP = ",";

  String columnName;
  /**
   * Means nothing has set a type yet, so the first setAccessType replaces it instead of OR-ing
   * into it.
   */
  public static final int DEFAULT_ACCESS_TYPE = 64;

  public ColumnRigh(String colName) {
    columnName = colName;
  }

  public String getColumnName() {
    return columnName;
  }



  public boolean isDefault() {
    return (arbreFiltres == null) || (getAccessType() == DEFAULT_ACCESS_TYPE);
  }

  int accesType = DEFAULT_ACCESS_TYPE;
  private boolean accessTypeCalculated = false;

  /**
   * The map and top node are created together on the first path and handed to every child, so all
   * of them see one tree.
   */
  private Map<String, AccessTypeTree> arbreFiltres;
  private AccessTypeTree topFiltres;

  public int lastGetAccessType() {
    return accesType;
  }

  public int getAccessType() {
    // Nothing in this class ever clears the flag, so paths added after the first call do not
    // change what is returned.
    if (accessTypeCalculated)
      return accesType;
    int rat = DEFAULT_ACCESS_TYPE;
    boolean bool = true;
    int at = 2;
    if ( (topFiltres != null) && this.rootFiltre) {
      List<AccessTypeTree> children = topFiltres.getChildren();
      // With no top-level nodes, rat stays 64 and the stored type is reset to the default.
      bool = children == null;
      if (!bool) {
        // combine the access types of the top-level paths
        for (AccessTypeTree fl : children) {
        	at = fl.getAccessType();
          // Example: top-level types 1 and 4 give 64, then 1, then 1 | 4 = 5.
          if (rat == DEFAULT_ACCESS_TYPE)
            rat = at;
          else
            rat |= at;
        }
      }
      this.accesType = rat;
      accessTypeCalculated = true;
    }
    // Non-root objects skip the tree and cache their own stored value.
    accessTypeCalculated = true;
    return accesType;
  }

  public void setAccessType(int acces, String pathDroit) {
    // Each call adds a separate child, even for a path already used.
    ColumnRigh cr = new ColumnRigh(columnName);
    cr.setAccessType(acces);
    addColumnRigh(cr, pathDroit);
  }

  private void addColumnRigh(ColumnRigh fl, String pathDroit) {
    if (arbreFiltres == null)  {
      arbreFiltres = new HashMap<String, AccessTypeTree>();
      topFiltres = new AccessTypeTree();
    }

    fl.arbreFiltres = arbreFiltres;
    fl.topFiltres = topFiltres;
    fl.rootFiltre = false;
    // Paths are keyed after trimming and lowercasing, so " Ventes,Nord" and "ventes,nord" share
    // one node.
    pathDroit = pathDroit.trim().toLowerCase();
    AccessTypeTree ft = arbreFiltres.get(pathDroit);
    AccessTypeTree lastP = null;
    if (ft == null) {
      ft = new AccessTypeTree();
      arbreFiltres.put(pathDroit, ft);
      if (pathDroit.indexOf(SEP) == -1)
        topFiltres.addChild(ft);
      else {
        // create the missing parent nodes along the path
        String[] chemins = MpAtTreeDescriptor.getParentsPath(pathDroit, SEP);
        String s=null;
        AccessTypeTree ftp;
        // A comma-free ancestor goes under the top node and any other under the ancestor just
        // before it, so the list must run from the shortest path down.
        for (String s2 : chemins) {
        	s = s2.trim().toLowerCase();
          ftp = arbreFiltres.get(s);
          if (ftp == null) {
            ftp = new AccessTypeTree();
            arbreFiltres.put(s, ftp);
            if (!s.contains(SEP)) {
              topFiltres.addChild(ftp);
            }
            else
              lastP.addChild(ftp);
          }
          lastP = ftp;
        }
        // lastP stays null only when getParentsPath yields no entries; the node is then logged and
        // left without a parent, though it stays in the map.
        if (lastP != null)
          lastP.addChild(ft);
        else {
          Logger.global.info("Lastp est nul pour chemin : " + pathDroit);
          if (chemins != null) {
            for (String s2 : chemins) { 
              Logger.global.info("Lastp est nul pour chemini : " + s2);
            }
          }
        }
      }
    }

    // Runs for new and existing nodes alike, so a repeated path collects several children on one
    // node.
    ft.addColumnRigh(fl);
  }

  public void lastSetAccessType(int acces, String pathDroit) {
    // Same merge as setAccessType(int), applied to this object alone without touching the tree.
    if (accesType == DEFAULT_ACCESS_TYPE)
      accesType = acces;
    else
      accesType |= acces;

  }

  public void setAccessType(int acces) {
    // Example: from 64, setting 1 gives 1, then setting 2 gives 1 | 2 = 3.
    if (accesType == DEFAULT_ACCESS_TYPE)
      accesType = acces;
    else
      accesType |= acces;

  }

}
