/*
 * Holds the setup of an interval tree over a data set: a find module and the names of the bd, bg,
 * parent and level columns, each set and read through its own accessor.
 */
package brivavia.util;

import brivavia.search.LocalFindModule;

public class ArbreIntervallaire {
    /**
     * Set by the two constructors that take a find module; the five-argument constructor leaves it
     * null.
     */
    LocalFindModule fm;
    /**
     * The column names start null and are filled only through the setters; no constructor assigns
     * them.
     */
    private String fieldBd;
    private String fieldBg;
    private String fieldParent;
    private String fieldLevel;

    public ArbreIntervallaire(com.borland.dx.dataset.DataSet ds, brivavia.search.LocalFindModule lfm) {
        fm = lfm;
    }

    public ArbreIntervallaire(brivavia.search.LocalFindModule lfm) {
        fm = lfm;
    }

    public ArbreIntervallaire(com.borland.dx.dataset.DataSet ds, String fgd, String fbg, String fpar, String flevel) {
    }
    public com.borland.dx.dataset.DataSet getChildren(boolean useSameDataSet) throws Exception {
        return null;
    }

    public com.borland.dx.dataset.DataSet getFeuilles(boolean useSameDataSet) throws Exception {
        return null;
    }

    public com.borland.dx.dataset.DataSet getFeuillesUnderCurrentNode(boolean useSameDataSet) throws Exception {
        return null;
    }

    public com.borland.dx.dataset.DataSet getNodes(boolean useSameDataSet) throws Exception {
        return null;
    }

    public com.borland.dx.dataset.DataSet getNodesUnderCurrentNode(boolean useSameDataSet) throws Exception {
        return null;
    }

   public com.borland.dx.dataset.DataSet getSubTree(boolean useSameDataSet) throws Exception {
        return null;
    }

   public com.borland.dx.dataset.DataSet getComplement(boolean useSameDataSet) throws Exception {
       return null;
    }

    public com.borland.dx.dataset.DataSet getAscendant(boolean useSameDataSet) throws Exception {
        return null;
    }

    public int getNbFeuilles(boolean useSameDataSet) throws Exception {
        return 0;
    }

    public int getNbNodes(boolean useSameDataSet) throws Exception {
        return 0;
    }

    public com.borland.dx.dataset.DataSet getItemsOfLevel(int i,boolean useSameDataSet) throws Exception {
        return null;
    }

  public void setFieldBd(String newFieldBd) {
    fieldBd = newFieldBd;
  }

  public String getFieldBd() {
    return fieldBd;
  }

  public void setFieldBg(String newFieldBg) {
    fieldBg = newFieldBg;
  }

  public String getFieldBg() {
    return fieldBg;
  }

  public void setFieldParent(String newFieldParent) {
    fieldParent = newFieldParent;
  }

  public String getFieldParent() {
    return fieldParent;
  }

  public void setFieldLevel(String newFieldLevel) {
    fieldLevel = newFieldLevel;
  }

  public String getFieldLevel() {
    return fieldLevel;
  }




}
