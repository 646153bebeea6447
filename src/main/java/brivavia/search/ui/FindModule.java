/*
 * Data module whose query and category methods all return null. Only queryDataSet1, a fresh
 * QueryDataSet with no query set, is a real object. getDataModule lazily creates one shared
 * instance and returns it on every later call. Callers of any lookup here receive null.
 */
package brivavia.search.ui;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Enumeration;
import java.util.Vector;

import brivavia.search.Categorie;
import brivavia.search.LogicalTerm;
import brivavia.search.StringTerm;

public class FindModule implements DataModule
{
	public FindModule()
	{
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
	}
  private void jbInit() throws Exception {
  }

	/**
	 * Created by the first getDataModule call and reused after that.
	 */
	private static FindModule myDM;
	public static FindModule getDataModule ()
	{
		if (myDM==null) myDM = new FindModule ();
		return myDM;
	}
	
	public QueryDataSet  getQueryDataSet1()
	{
		return queryDataSet1;
	}


  public DataSet getSqlDataSet (String motscles)
  {
    return null;
  }
  public DataSet getResultDataSet (StringTerm st,boolean parsed)
  {
    return null;
  }
  public DataSet getResultDataSet (StringTerm st)
  {
    return null;
  }
  public DataSet getResultDataSet (LogicalTerm lt)
  {
    return null;
  }
  public LogicalTerm parse (String st)
  {
    return null;
  }

  public Enumeration getFields (Categorie c)
  {
    return null;
  }
  public Vector getCategories ( int   codeCategorie)
  {
    return null;
  }
  public Vector getCategories ( Categorie  categorie)
  {
    return null;
  }

  /**
   * Field initializers run before the constructor body, so this exists when jbInit runs even
   * though it is declared after the methods.
   */
  QueryDataSet queryDataSet1 = new QueryDataSet();
  public Categorie getParentCategorie(Categorie currentCategorie)
  {
    return null;
  }

}
