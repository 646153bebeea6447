/*
 * Describes one named parameter, with a label, a description, a Variant data type and an optional
 * default. From these, getColumn lazily builds a dataset Column. The two-argument constructor
 * infers the type and default from the label prefix, while the other constructors take them as
 * given. The column name and dataset fields are plain holders that this class does not use when
 * building the column.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

import brivavia.search.Field;

/**
 * Cette classe permet de fixer les parametres pouvant etre utilisés dans
 * une classe de communication
 */

public class Parametre implements Descriptable, ColumnAware
{
  /**
   * Default constructor
   */
  public Parametre()
  {
  }

  /**
   * constructeur de la classe
   */
  public Parametre(String libe)
  {
    // The description is "", not null, so getDescription returns "" here instead of falling back
    // to the field caption.
    this(libe, "");
  }

  /**
   * constructeur de la classe
   */
  public Parametre(String libe, String desc)
  {
    int type=Variant.STRING;
    String def=null;
    // Prefixes are matched without regard to case: "BOOL_actif" becomes BOOLEAN, and "temps_debut"
    // becomes DOUBLE. Any other label stays STRING with no default.
    if( libe.toLowerCase().startsWith( "bool_" ) )
      type = Variant.BOOLEAN;
    else if( libe.toLowerCase().startsWith( "temps_" ) )
    {
      type = Variant.DOUBLE;
      // The default is the current time in milliseconds, as text, taken when the Parametre is
      // constructed and not when its column is built.
      def = ""+System.currentTimeMillis();
    }
    init(libe, desc, type, def );
  }
  
  public Parametre(String libelname, String desc, int dataType)
  {
    this( libelname, desc, dataType, null );
  }
  
  public Parametre(String libe, String desc, int type, String defaultValue)
  {
    init( libe, desc, type, defaultValue);
    
  }
  int type   = Variant.STRING;
  String defVal; 
  String caption;
  public void setDataType(int dataType)
  {
    type = dataType;
  }
  public int getDataType()
  {
    return type;
  }
  private void init(String libe, String desc, int type, String defaultValue )
  {
    libelle = libe;
    description = desc;
    this.type = type;
    defVal = defaultValue;
  }

  public void setColumnCaption( String cap )
  {
    caption = cap;
  }
  private Column col;
  public Column getColumn()
  {
    // The column is built on the first call and cached. Later changes to the label, type, caption
    // or default do not affect the Column already returned.
    if( col == null )
    {
      // Without an explicit caption, the caption is looked up from the label through
      // Field.getCaption.
      col = new Column(libelle, (caption == null) ? Field.getCaption(libelle) : caption, type);
      if(defVal != null )
        col.setDefault(defVal);
    }
    return col;
  }

  /**
   * Libelle du parametre.
   */
  private String libelle;
  public String getLibelle() {
    return libelle;
  }

  public void setLibelle(String newLibelle) {
    libelle = newLibelle;
  }

  /**
   * Description du parametre.
   */
  private String description;
  public void setDescription(String newDescription) {
    description = newDescription;
  }

  /**
   * Description du parametre, a defaut le libelle affiche du champ.
   */
  public String getDescription()
  {
    return (description == null) ? Field.getCaption(getLibelle())
        : description;
  }

  /**
   * String containing the columnName.
   */
  private String columnName;
  public void setColumnName(String newColumnName) {
    columnName = newColumnName;
  }
  public String getColumnName() {
    return columnName;
  }

  /**
   * DataSet associated with the column.
   */
  private DataSet dataSet;
  public void setDataSet(DataSet newDataSet) {
    dataSet = newDataSet;
  }
  public DataSet getDataSet() {
    return dataSet;
  }
}
