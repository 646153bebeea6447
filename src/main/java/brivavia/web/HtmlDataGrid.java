/*
 * Renders a DataSet as an HTML grid, limited to the columns named in a comma-separated string, or
 * showing all columns for "*". The constructors turn that string into an iterator that getBeginTag
 * renders. The DataSet accessors reach the data only when that iterator is an
 * HtmlDataSetGridIterator.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class HtmlDataGrid extends HtmlGrid implements DataSetAware
{
  HtmlGridIterator  hdit;
  
  public static final String ALL="*";
  
  /**
   * Uses the shared find module from FindModuleProvider and looks the DataSet up by category.
   */
  public HtmlDataGrid(String dataCat,String cols) throws Exception
  {
    this((LocalFindModule)FindModuleProvider.getFindModule(),
                        dataCat,cols);
  }
  public HtmlDataGrid(LocalFindModule fp,String dataCat,String cols) throws Exception
  {
   this(fp,fp.getDataSet(dataCat),cols);
  }
  public HtmlDataGrid(LocalFindModule fp,DataSet ds,String cols) throws Exception
  {
    //cols est de forme 1,2,3..,classe,...
    System.out.println(cols);
    // Entries may be indices or column names in any case. For example "0, Nom" on a DataSet whose
    // column 3 is "NOM" gives columns {0, 3}.
    cols=cols.toLowerCase().trim();
    if(cols.compareTo(ALL)==0)
    {
     hdit=(HtmlDataSetObject.getHtmlDataSetObject(ds));
     return;
    }
    StringTokenizer st=new StringTokenizer(cols,",");
    Vector colsV=new Vector();
    while(st.hasMoreTokens()) 
          colsV.addElement(st.nextToken().trim());
    int[] colsNo=new int[colsV.size()];
    String temp;
    //ce qui va nous aider a identifier les colonnes
    Hashtable hcols=new Hashtable();
    Column[] cl=ds.getColumns();
    System.out.println("nombre de colonnes "+cl.length);
    for(int i=0;i<cl.length;i++)
    {
      temp=cl[i].getColumnName();
      System.out.println("nomcol "+temp);
      // Keys are lower-cased to match the lower-cased entries, so names match without regard to
      // case.
      hcols.put((temp.toLowerCase()),new Integer(i));
    }
    for(int i=0;i<colsV.size();i++)
    {
     temp=(String)colsV.elementAt(i);
     System.out.println(temp);
     // Numeric entries are used as indices directly. A name not found in the DataSet makes
     // intValue throw a NullPointerException out of the constructor.
     try
     {colsNo[i]=Integer.parseInt(temp);}
     catch(Exception exp)
     {colsNo[i]=((Integer)hcols.get(temp)).intValue();}
    }
    System.out.println(cl);
    hdit=(HtmlDataSetGridIterator.getIterator(ds,colsNo));    
  }
  public String getBeginTag()
  {
    if(hdit ==null)
      return super.getBeginTag();
    // The grid markup is appended right after the parent's begin tag; when there is no iterator,
    // only the parent tag is returned.
    StringBuffer bf=new StringBuffer(super.getBeginTag());
    HtmlGrid.getGridCode(hdit).getCode(bf);
    return bf.toString();
  }
  /**
   * Does nothing when the iterator is not an HtmlDataSetGridIterator, because the
   * ClassCastException is ignored.
   */
  public void setDataSet(DataSet dataSet)
  {
    try
    {
     HtmlDataSetGridIterator hd=(HtmlDataSetGridIterator)hdit;
     hd.setDataSet(dataSet);
    }
    catch(ClassCastException e )
    {//ne pas prendre en compte--ne rien faire
    }catch(Exception exp)
    {exp.printStackTrace();}
  }
   
  public DataSet getDataSet()
  {
    try
    {
     HtmlDataSetGridIterator hd=(HtmlDataSetGridIterator)hdit;
     return hd.getDataSet();
    }
    catch(ClassCastException e )
    {//ne pas prendre en compte--ne rien faire
    }
    catch(Exception exp)
    {exp.printStackTrace();}
    // Reached when the iterator is not an HtmlDataSetGridIterator, or when reading its DataSet
    // fails.
    return null;
  }
  
}
