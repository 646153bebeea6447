package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.util.Hashtable;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;

/**
 * Holds default column values per categorie code in a shared static table, with one instance per
 * code.
 */
public class DefaultValues implements Categorisable
{
  /**
   * hastbale contenant toutes les valeurs par defaut concernant les categorie
   */
  static Hashtable defaultValues=new Hashtable( );
  /**
   * hashtable contenant les vlauer pour une colonne donne
   */
  Hashtable columnValues=new Hashtable( );

  private int defaultMode;

  /**
   * categorie associe
   */
  Categorie cat;
  public DefaultValues( )
  {

  }

  /**
   * Creates the entry for a code the first time it is needed, then sets or replaces the column
   * value.
   */
  static public void setDefaultValue( int ccat, String colName,
                                      String colValue )
  {
    String st=Integer.toString( ccat );
    DefaultValues dv=( DefaultValues )defaultValues.get( st );
    if ( dv == null ) {
      dv=new DefaultValues( );
      dv.setCodeCategorie( ccat );
      defaultValues.put( st, dv );
    }
    dv.setDefaultValue( colName,colValue );
  }

  /**
   * aprs l'ouverture de la findzone
   */
  public void setDefaultValues( DataSet ds )
  {

  }

  static public DefaultValues getDefaultValues( int ccat )
  {
    String st=Integer.toString( ccat );
    return ( DefaultValues )defaultValues.get( st );
  }

  static public String getDefaultValue( int ccat, String colName )
  {
    DefaultValues dv=getDefaultValues( ccat );
    // Throws NullPointerException if no default was ever set for ccat.
    return dv.getDefaultValue( colName );
  }

  public String getDefaultValue( String colName )
  {
    return ( String )columnValues.get( colName );
  }
  public void setDefaultValue( String colName, String colValue )
  {
    columnValues.put( colName, colValue );
  }

  /**
   * indique la manire dont il faut interprater les valeurs par dfaut
   * @param mode La mode par defaut
   */
  public void setDefaultMode( int mode )
  {
   defaultMode=mode;
  }


  public int getCodeCategorie( )
  {
    // Throws NullPointerException if Categorie.get failed in setCodeCategorie, because cat then
    // stays null.
    return cat.getCode( );
  }

  public String getCategorie( )
  {
    return Integer.toString(cat.getCode( ));
  }

  public void setCodeCategorie( int code )
  {
    try
    {
      cat=Categorie.get( code );
    }
    catch ( Exception exp )
    {
      exp.printStackTrace( );
    }
  }
}
