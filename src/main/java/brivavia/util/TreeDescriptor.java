/*
 * Describes how a hierarchical tree is read from database tables: per-level table names and
 * caption columns, a representation type, a level column, a category code and an ordered list of
 * Traitement processes. init fills the table names, caption columns and level field from a
 * configuration map, falling back to the category's table and its first find-zoom column.
 * getQueryChildren(int,String) then combines these settings with the subclass's per-level detail
 * field to build the SQL for a node's children. Most other query and child methods throw or return
 * an empty default unless a subclass overrides them.
 */
package brivavia.util;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;

public  abstract class TreeDescriptor
   implements      Categorisable
   
    {
public static final String DATA_TO_SAVE="datatosave";
 
    /**
     * Keys are lowercased on both put and get, so lookups ignore case: after setProperty("Name",
     * x), getProperty("NAME") returns x. Hashtable rejects null values, and a null key fails on
     * toLowerCase.
     */
    Hashtable properties=new Hashtable();
    /**
     * Kept in insertion order, so getProcess(i) returns the i-th process added. getProcesses
     * returns this list itself, so a caller's changes to it affect the descriptor.
     */
    List<Traitement> processes=new ArrayList();
    private String[] aggregatedColmumns;
    private String[] inheritedColmumns;
    private int ccat;
    /**
     * Appends the elements in array order after any processes already held; a null array throws
     * NullPointerException.
     */
    public void addProcesses(Traitement[] t)
    {
        for(int i=0;i<t.length;i++)
        {
            processes.add (t[i]);
        }

    }

    /**
     * Retourne la liste des colonnes qui integrent les definitions des signes poses
     * parmi les enfants de ce noeud
     *
     * @return String[]
     */
    public String[] getAggregatedColumns()
    {
        return aggregatedColmumns;
    }

    public void setAggregatedColmumns(String[] aggColumns)
    {
        aggregatedColmumns=aggColumns;
    }

    /**rtourne la liste des colonnes dont les definitions seront propagees parmi les noeuds enfant*/
    public String[] getInheritedColmumns()
    {
        return inheritedColmumns;
    }

    public void setInheritedColmumns(String[] heritedCols)
    {
        inheritedColmumns=heritedCols;
    }

    /**
     * Gives the code as a decimal string, for example 12 becomes "12"; it is "0" until a code is
     * set.
     */
    public String getCategorie() {
        return ccat+"";
    }

    public void   setCodeCategorie(int code) {
        ccat = code;
    }
    public void addProcess(Traitement t)
    {

            processes.add (t);
    }

    public int getCodeCategorie()
    {
        return ccat;
}
    
    /**
     * Writes the same field as setCodeCategorie.
     */
    public void setCategorie(int categ)
    {
        ccat=categ;

    }
    public List<Traitement> getProcesses()
    {
        return processes;
    }
    public Traitement getProcess(int i) {
        return processes.get(i);
    }

    Object getProperty(String key)
    {
        return  properties.get(key.toLowerCase());
    }
    void setProperty(String key,Object value)
    {
        properties.put(key.toLowerCase(), value);
    }

    /**
     * Returns "code" whatever the level.
     */
    public  String getKeyField(int n)
    {
        return "code";
    }
  /**
   * Returns null unless a subclass overrides it.
   */
  public  QueryDescriptor getInitialisationQuery(LocalFindModule lfm)
  {
      return  null;
  }
  
/**
 * Fallback caption column for any level with no entry of its own; every setCaptionColumnName call
 * also replaces it.
 */
private String captionColumnName="libelle";
private String levelQueryTableName;
/**
 * Per-level overrides keyed by level number; the two getters consult these before the single
 * fallback fields.
 */
private Map<Integer,String> captionColumnNames=new HashMap<Integer,String>();
private Map<Integer,String> levelQueryTableNames=new HashMap<Integer,String>();
private int treeRepresentationType;

/**
 * Looks up the level first, then uses the fallback. Example: after setCaptionColumnName(0,"a") and
 * (1,"b"), level 2 has no entry and gets "b", the last value set.
 */
public String getCaptionColumnName(int n)
{
    String c=captionColumnNames.get(n);
    return c!=null?c:captionColumnName;
}

/**
 * Besides storing the level entry, this replaces the fallback and returns the column name it was
 * given.
 */
public String   setCaptionColumnName(int n,String captionCol)
{
    captionColumnName=captionCol;
    captionColumnNames.put(n,captionCol);
    return captionCol;
}

/**
 * Same lookup as for captions, but with no built-in default: it returns null if no table name was
 * ever set.
 */
public  String getLevelQueryTableName(int n)
 {
    String t=levelQueryTableNames.get(n);
    return t!=null?t:levelQueryTableName;
 }

/**
 * A null result for a level makes getQueryChildren return null for that level.
 */
public abstract String getDetailQueryField(int level);
public abstract String getMasterQueryField(int level);

  private String name="Debut";
 
private boolean useGridForChildren;
private String levelField;

public int getTreeRepresentationType()
{
    return treeRepresentationType;
} 

public String getName()
{
    return name;
}

public boolean isUseGridForChildren()
{
    return useGridForChildren;
}

public String getLevelField()
{
    return levelField;
}

public void    setTreeRepresentationType(int treeRepresentationType)
{
    this.treeRepresentationType=treeRepresentationType;
}

public void    setName(String name)
{
    this.name=name;
}

public void    setUseGridForChildren(boolean useGridForChildren)
{
  this.useGridForChildren=  useGridForChildren;
}

public void    setLevelField(String levelField)
{
    this.levelField= levelField;
} 
  
/**
 * Throws unless a subclass overrides it; getQuerySubTree, getQueryDescendance,
 * getQueryAncestorsCriteria and getQuerynodeAndAncestors behave the same way.
 */
public  String getQueryChildren(Hashtable properties) throws Exception
{
    throw new   Exception("M thode non impl ment e");
}

/**
 * Returns false and loads nothing into qds unless a subclass overrides it.
 */
public   boolean getChildren(Hashtable properties,QueryDataSet qds,LocalFindModule lfm) throws Exception
{
    return false;
}

public List<TreeObject> getChildren(Hashtable properties,LocalFindModule lfm)  throws Exception
{
    throw new UnsupportedOperationException("Not yet implemented");
}
public List<TreeObject>  getRoots(Hashtable properties) throws Exception
{
    throw new UnsupportedOperationException("Not yet implemented");
}
    
   public String getQuerySubTree(Hashtable properties) throws Exception
   {
       throw new   Exception("M thode non impl ment e");
   }
    
   public String getQueryDescendance(Hashtable properties) throws Exception
   {
       throw new   Exception("M thode non impl ment e");
   }
    
   public String getQueryAncestorsCriteria(Hashtable properties) throws Exception
   {
         throw new   Exception("M thode non impl ment e");
   }
    
    public String getQuerynodeAndAncestors(Hashtable properties) throws Exception
    {
            throw new   Exception("M thode non impl ment e");
    }
    
/**
 * Retourne la requete permettant de retenir les enfants de ce noeud
 *
 * @param niveau int
 * @param cle String
 * @return String
 */
public String getQueryChildren(int niveau, String cle)
{
    // Stays null for OTHER, INTERVAL or any other code that no branch matches.
    String query=null;
    // Children sit one level below the node, so the table is looked up at niveau+1.
    int niv1=niveau+1;

    if(getDetailQueryField(niveau)==null)
    {
      return null;
    }

    if(getTreeRepresentationType()==TreeRepresentationType.HORIZONTAL)
    {
        // All levels share one table told apart by the level column. Example: niveau 0, table "t"
        // at level 1, level field "niv", detail field "parent", cle "'A%'" gives "select * from t
        // where niv=1 and parent like 'A%'". cle is concatenated as given, so the caller must pass
        // it already quoted.
        query="select * from "+getLevelQueryTableName(niv1)+ " where "+getLevelField()+"="+niv1+" and "+getDetailQueryField(niveau)+ " like "+cle;

    }
    if(getTreeRepresentationType()==TreeRepresentationType.VERTICAL)
    {
        query="select * from "+getLevelQueryTableName(niv1)+ " where "+getDetailQueryField(niveau)+ " like "+cle;

    }

    // AUTO_JOIN and MP_AT are the same constant, so this is one case; it builds the same query as
    // VERTICAL.
    if (getTreeRepresentationType() ==TreeRepresentationType.AUTO_JOIN || getTreeRepresentationType() ==TreeRepresentationType.MP_AT)
    {
        query="select * from "+getLevelQueryTableName(niv1)+ " where "+getDetailQueryField(niveau)+ " like "+cle;

    }

    if(getTreeRepresentationType()==TreeRepresentationType.INTERVAL)
    {

    }

    return query;
}

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void updateTreeStructure(ReadRow or,ReadWriteRow wr,Hashtable properties) throws Exception
    {


    }

    /**
     * Replaces the fallback as well as the entry for this level.
     */
    public void setLevelQueryTableName(int level, String tableName) {
        levelQueryTableName = tableName;
        levelQueryTableNames.put(level, tableName);
    }


/**
 * Reads the keys "levelquerytablename", "fm", "ccat", "captioncol" and "levelfield". With no
 * "ccat" it returns before changing anything. Whenever "ccat" is present, the map must also hold
 * "fm", because lfm.estVide is called on it.
 */
public void init(Map m) throws Exception
{
	  String tn=(String)m.get("levelquerytablename");

      LocalFindModule lfm=(LocalFindModule)m.get("fm");

      String codecat=(String)m.get("ccat");
      if(codecat==null)
          return;
      Categorie cat=  Categorie.get(codecat,lfm);        
      
      if (lfm.estVide(tn))
		{
			// Without a configured list, level 0 reads from the category table's libelle.
			setLevelQueryTableName(0,cat.getTable().getLibelle());
		} else
		{
			// A comma-separated value is assigned by position after trimming: "a, b" gives level 0
			// "a" and level 1 "b".
			String[] tt = tn.split(",");
			for (int i = 0; i < tt.length; i++)
			{
				setLevelQueryTableName(i,tt[i].trim());
			}
		}
	  tn=(String)m.get("captioncol");
	  
	  if (lfm.estVide(tn))
		{
			// Without a configured list, level 0 uses the category's first find-zoom column as its
			// caption.
			setCaptionColumnName(0,cat.getFindZoomColumns()[0]);
		} else
		{
			String[] tt = tn.split(",");
			for (int i = 0; i < tt.length; i++)
			{
				setCaptionColumnName(i,tt[i].trim());
			}
		}
	  tn=(String)m.get("levelfield");
	  // The level field is changed only when a non-empty value is given; otherwise the previous
	  // value stays.
	  if(!lfm.estVide(tn))
		   setLevelField(tn.trim());

}



    }
