/*
 * Abstract base that describes a tree to its users. It holds a category code, a display name, a
 * level column name, a representation type and an ordered list of Traitement processes. Subclasses
 * supply the per-level table and the linking fields. The concrete getQueryChildren(int, String)
 * combines those hooks with the representation type to build the SQL that selects a node's
 * children. Each Hashtable-based query builder throws until a subclass overrides it.
 */
package com.talvalix.trees;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import brivavia.search.LocalFindModule;
import brivavia.util.Traitement;

public abstract class TreeDescriptor {
   private int ccat;

   public String getKeyField(int n) {
      return "code";
   }

   /**
    * The category is the decimal text of the int code, so a code of 12 gives "12".
    */
   public String getCategorie() {
      return ccat + "";
   }

   public void setCodeCategorie(int code) {
      ccat = code;
   }

   public int getCodeCategorie() {
      return ccat;
   }

   public QueryDescriptor getInitialisationQuery(LocalFindModule lfm) {
      return null;
   }

   /**
    * getProcesses returns this list itself, so callers that change the returned list change the
    * descriptor's processes.
    */
   List<Traitement> processes = new ArrayList();

   private int treeRepresentationType;

   public void addProcess(Traitement t) {
      processes.add(t);
   }

   /**
    * Elements are appended in array order. A null array throws NullPointerException.
    */
   public void addProcesses(Traitement t[]) {
      for (int i = 0; i < t.length; i++) {
         processes.add(t[i]);
      }
   }

   public List<Traitement> getProcesses() {
      return processes;
   }

   /**
    * Out-of-range indices throw IndexOutOfBoundsException from List.get.
    */
   public Traitement getProcess(int i) {
      return processes.get(i);
   }

   public String getCaptionColumnName(int n) {
      return "libelle";
   }

   public abstract String getLevelQueryTableName(int level);

   public abstract String getDetailQueryField(int level);

   public abstract String getMasterQueryField(int level);

   public abstract void updateTreeStructure(ReadRow oldRow,
                                            ReadWriteRow newRow, Hashtable relations) throws Exception;

   /**
    * The default name is "Debut". The default level column is "level", which only representation
    * type 4 filters on.
    */
   private String name = "Debut";

   private boolean useGridForChildren;
   private String levelField = "level";

   public int getTreeRepresentationType() {
      return treeRepresentationType;
   }

   public String getName() {
      return name;
   }

   public boolean isUseGridForChildren() {
      return useGridForChildren;
   }

   public String getLevelField() {
      return levelField;
   }

   public void setTreeRepresentationType(int treeRepresentationType) {
      this.treeRepresentationType = treeRepresentationType;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setUseGridForChildren(boolean useGridForChildren) {
      this.useGridForChildren = useGridForChildren;
   }

   public void setLevelField(String levelField) {
      this.levelField = levelField;
   }

   /**
    * Each of these property-based builders throws unless a subclass overrides it.
    */
   public String getQueryChildren(Hashtable properties) throws Exception {
      throw new Exception("Mthode non implmente");
   }

   public String getQuerySubTree(Hashtable properties) throws Exception {
      throw new Exception("Mthode non implmente");
   }

   public String getQueryDescendance(Hashtable properties) throws Exception {
      throw new Exception("Mthode non implmente");
   }

   public String getQueryAncestorsCriteria(Hashtable properties) throws
           Exception {
      throw new Exception("Mthode non implmente");
   }

   public String getQuerynodeAndAncestors(Hashtable properties) throws
           Exception {
      throw new Exception("Mthode non implmente");
   }

   /**
    * For niveau 2, type 4 and cle "'A%'": niv1 is 3, giving "select * from T3 where level=3 and D2
    * like 'A%'". Here T3 is getLevelQueryTableName(3) and D2 is getDetailQueryField(2). The cle
    * value is appended verbatim, so it must already be a complete SQL literal or expression.
    */
   public String getQueryChildren(int niveau, String cle) {
      String query = null;
      int niv1 = niveau + 1;
      // A null detail field for this level means there is no child link, so no query is built.
      if (getDetailQueryField(niveau) == null) {
         return null;
      }
      if (getTreeRepresentationType() == 4) {
         query = "select * from " + getLevelQueryTableName(niv1) +
                 " where " + getLevelField() + "=" + niv1
                 + " and " + getDetailQueryField(niveau) + " like " + cle;
      }
      // Types 8 and 1 build the same query with no level filter. Every other type leaves the query
      // null.
      if (getTreeRepresentationType() == 8) {
         query = "select * from " + getLevelQueryTableName(niv1) +
                 " where " + getDetailQueryField(niveau) + " like " + cle;
      }
      if (getTreeRepresentationType() == 1) {
         query = "select * from " + getLevelQueryTableName(niv1) +
                 " where " + getDetailQueryField(niveau) + " like " + cle;
      }
      if (getTreeRepresentationType() == 2) {

      }
      return query;
   }


}
