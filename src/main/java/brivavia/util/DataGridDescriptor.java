/*
 * Describes one data grid to render as HTML: column names with captions, the DataSet holding the
 * rows, a grid type, and column and row counts. It also holds optional per-column HTML properties
 * and alignment, a header format and font, a format type, a ratio type and a Categorie.
 * Constructors either take captions directly or read them from the dataset's columns.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import brivavia.search.Categorie;
import brivavia.web.HtmlCell;
import brivavia.web.HtmlProperties;
import brivavia.web.TagPair;


public class DataGridDescriptor
{
  /**
   * INCLUDE_RATIO and EXCLUDE_RATIO are values for ratioType; the grid type constants below share
   * numbers with them (DETAIL_MODEL and INCLUDE_RATIO are both 1), so the two groups must not be
   * mixed.
   */
  public static final int INCLUDE_RATIO = 1;
  public static final int EXCLUDE_RATIO = 0;
   public static final int DETAIL_MODEL=1;
    public static final int DETAIL=2;
    public static final int MASTER=3;
    public static final int MULTI_DETAIL_HORIZONTAL=4;
    public static final int MULTI_DETAIL_VERTICAL=5;     
    /**
     * Row count, defaulting to 1000000 unless a constructor or setNbLines sets it.
     */
    int nbLines=1000000;
	public int  getNbLines(){return nbLines;}
    public void  setNbLines(int nl){nbLines=nl;}

	
   String[]columnNames;
   String[]columnCaptions;

   DataSet ds;
   int type;

  public DataGridDescriptor()
  {
  }   
    public String[]getColumnNames()
    { return columnNames;}
    public String[]getColumnCaptions()
    { return columnCaptions;}
    public DataSet getDataSet()
    { return ds;}
    public int getType()
    { return type;}  
    
    
    
    int nbCols=1;
    private String[]alignment;
    private HtmlProperties[]properties;
    private int formatType=8;
    private Categorie categorie;
    private TagPair  enteteFormat;            
    private HtmlProperties enteteFont;            
    private int ratioType;            
    
    public int getNbCols()
    { return nbCols;}
    public void setAlignment(String[]newAlignment)
    { alignment=newAlignment;}     
    /**
     * Allocates the properties array on first use, sized to columnNames, and does nothing if there
     * are no column names yet. An index at or beyond the number of columns throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setProperties(int i,HtmlProperties newAlignment)
    { if (properties==null)
       {if (columnNames==null) return;
        properties=new HtmlProperties[columnNames.length];
       }
      properties[i]=newAlignment;
    } 
    /**
     * Does nothing until properties exist; otherwise it copies entry i to the cell, which may be a
     * null entry never set.
     */
    public void setProperties(HtmlCell col,int i)
    { if (properties==null) return;
       col.setProperties(properties[i]);
    }
    public String[]getAlignment()
    { return alignment;}        
    public void setProperties(HtmlProperties[]newProperties)
    { properties=newProperties;}     
    public HtmlProperties[]getProperties()
    { return properties;}     
    public void setFormatType(int newFormatType)
    {   formatType=newFormatType;
    }
    public int getFormatType()
    {   return formatType;
    }
    public void setCategorie(Categorie newCategorie)
    {   categorie=newCategorie;
    }
    public Categorie getCategorie()
    {   return categorie;
    } 

    public void setEnteteFormat(TagPair newEnteteFormat)
    {   enteteFormat=newEnteteFormat;
    }
    public TagPair getEnteteFormat()
    {   return enteteFormat;
    }
    public void setEnteteFont(HtmlProperties newEnteteFont)
    {   enteteFont=newEnteteFont;
    }
    public HtmlProperties getEnteteFont()
    {   return enteteFont;
    }    
    public void setRatioType(int newRatioType)
    {   ratioType=newRatioType;
    }
    public int getRatioType()
    {   return ratioType;
    }       
   /**
    * Leaves nbCols at 1 and nbLines at its default.
    */
   public DataGridDescriptor(String[]columnNames,String[]columnCaptions,DataSet ds,int type)
   {this.columnNames=columnNames;
    this.columnCaptions=columnCaptions;
    this.ds=ds;     
    this.type=type;     
   }

   public DataGridDescriptor(String[]columnNames,String[]columnCaptions,DataSet ds,int type,int nbcols,int nblines)
   {this.columnNames=columnNames;
    this.columnCaptions=columnCaptions;
    this.ds=ds;     
    this.type=type;     
    nbCols=nbcols;
    nbLines=nblines;
   }    
   /**
    * Delegates with the same default row count that the field starts with.
    */
   public DataGridDescriptor(String[]columnNames,String[]columnCaptions,DataSet ds,int type,int nbcols)
   { this(columnNames,columnCaptions,ds,type,nbcols,1000000); 
   }
   /**
    * Each caption is taken from the dataset column of the same name, so the names must exist in
    * ds; the lookup can throw DataSetException.
    */
   public DataGridDescriptor(String[]columnNames,DataSet ds,int type)throws DataSetException
   { this.columnNames=columnNames; 
     columnCaptions=new String[columnNames.length];
     this.ds=ds;
      for (int i=0;i<columnCaptions.length;i++)
        columnCaptions[i]=ds.getColumn(columnNames[i]).getCaption();
    this.type=type;      
   }  
       /**
        * Same caption lookup as the constructor above, and also sets nbCols; nbLines stays at its
        * default.
        */
       public DataGridDescriptor(String[]columnNames,DataSet ds,int type,int nbcols)throws DataSetException
   { this.columnNames=columnNames; 
     columnCaptions=new String[columnNames.length];
     this.ds=ds;
      for (int i=0;i<columnCaptions.length;i++)
        columnCaptions[i]=ds.getColumn(columnNames[i]).getCaption();
    this.type=type;      
    nbCols=nbcols;
   }     
}
