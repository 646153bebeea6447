/*
 * Fills QueryDataSet columns with test values derived from a row number num and the column's
 * ordinal ncol, wrapping at max. The constructor looks for a table linked to the column and, when
 * it finds one, reads up to max codes from it into scodes or icodes. setValue then cycles through
 * those codes, or computes values from the column's data type. Date strings come from a static
 * list shared by all instances and built once by initDateValues. A provider must be constructed
 * before setValue is called for each row.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class DefaultTestDataProvider implements TestDataProvider
{
  LocalFindModule lfm;

  Hashtable providers;

  /**
   * Number of distinct generated values and capacity of the code arrays. The constructor lowers it
   * to the number of linked codes actually read.
   */
  private int max=11;

  private int min=0;

  String[] scodes;

  int[] icodes;

  String field;

  String tableLiee;

  String champlie;

  int ncol;

  boolean debug=true;

  String sep=System.getProperty( "file.separator" );

  private String[] heures=
    { "00:00:00",
    "06:00:59", "23:59:59", "00:00:01", "12:00:00" };

  private String[] chemins=
    { "." + sep + "doc1.xls", "." + sep + "doc2.doc", "." + sep + "doc3.txt",
    "." + sep + "doc4.jpg", "." + sep + "doc5.pdf", };

  /**
   * Starts with one entry. Because the array is static, initDateValues and setDates change it for
   * every provider.
   */
  private static String[] dates=
    { AwtUtils.dbToday( ) };

  public static synchronized void initDateValues( LocalFindModule lfm )
  {
    try {
      // A length above one marks the list as already built; the synchronized method lets only one
      // thread build it.
      if ( dates.length > 1 )
        return;
      Calendar c=Calendar.getInstance( );
      c.setTime( new Date( LocalFindModule.getTimer( ).currentTimeMillis( )
                                     ) );
      dates=new String[7];
      // The day is advanced before storing, so dates[0] is tomorrow and dates[6] is seven days
      // ahead of the LocalFindModule timer.
      for ( int i=0; i < 7; i++ ) {
        c.add( Calendar.DAY_OF_YEAR, 1 );
        dates[i]=AwtUtils.dbToday( c );
      }
    }
    catch ( Exception e ) {
    }
  }

  public DefaultTestDataProvider( Column col, Categorie c ) throws Exception
  {
    lfm=( LocalFindModule )FindModuleProvider.getFindModule( );
    Thread.dumpStack( );
    initDateValues( lfm );
    field=col.getColumnName( ).toLowerCase( );

    ncol=col.getOrdinal( );

    // An ordinal of 0 or a multiple of max would make (num*ncol)%max always 0. For example,
    // ordinal 22 with max 11 gives 0 for every row, so 1 is used instead.
    if ( ncol == 0 )
      ncol=1;
    if ( ncol%max == 0 )
      ncol=1;
    tableLiee=Field.getLinkedTableName( c, field );

    // The lookup order is Field.getLinkedTableName first, then a SearchFieldControl editor, then a
    // pick list, which overrides the editor when both exist.
    if ( tableLiee == null ) {
      if ( col.getItemEditor( ) instanceof SearchFieldControl ) {
        SearchFieldControl sfc=( SearchFieldControl )col.getItemEditor( );
        tableLiee=sfc.getCategorie( ).getTable( ).getLibelle( );
        champlie=sfc.customColumName;
      }
      PickListDescriptor pl=col.getPickList( );
      if ( pl != null ) {
        tableLiee=pl.getPickListDataSet( ).getTableName( );
        champlie=pl.getDestinationColumns( )[0];
      }
    }
    if ( tableLiee != null ) {
      System.out.println( "// la table lie n'est pas nulle " + field + " " +
                          c.getLibelle( ) + " table lie " + tableLiee );
      // The column read is the one named by the editor or pick list, if either gave one; otherwise
      // it comes from Field.getLinkedField.
      String lfield=( champlie == null ) ? Field.getLinkedField( field, c ) :
          champlie;
      Statement st=lfm.getDatabase( ).createStatement( );
      try {
      System.out.println( "  la requete select " + lfield + " from " +
                          tableLiee );
      ResultSet rs=st.executeQuery( "select " + lfield + " from " +
                                    tableLiee );
      int j=0;
      // String columns fill only scodes and all other types fill only icodes; setValue reads the
      // array matching the type.
      if ( col.getDataType( ) == com.borland.dx.dataset.Variant.STRING ) {
        scodes=new String[max];
        while ( rs.next( ) ) {
          scodes[j++ ]=rs.getString( 1 );
          if ( j == max )
            break;
        }
        rs.close( );
        // max shrinks to the rows actually read: 4 rows give max 4, and an empty table gives 0,
        // which setValue checks before indexing.
        if ( j < max )
          max=j;
        System.out.println( " les codes associs max et table " +
                            tableLiee + " " + max );
        // Prints every slot of scodes, so slots beyond the rows read print as null.
        for ( int i=0; i < scodes.length; i++ )
          System.out.println( scodes[i] );
        return;
      }
      else {
        icodes=new int[max];
        while ( rs.next( ) ) {
          icodes[j++ ]=rs.getInt( 1 );
          if ( j == max )
            break;
        }
        rs.close( );
        if ( j < max )
          max=j;
        return;
      }
      }
      finally {
        // Closes the statement on both return paths and when the query throws.
        st.close( );
      }
    }

  }

  /**
   * genere les donnes
   *
   * @param ds QueryDataSet
   * @param field String
   * @param num int
   * @throws Exception
   */
  public void setValue( QueryDataSet ds, String field, int num, Categorie c ) throws
      Exception
  {
  // Numbers come from (num*ncol)%max. For example, num 5, ncol 3, max 11 gives 15%11 = 4. Doubles
  // and floats use (num*ncol)%(max*1000)/4, so 15 gives 3.75. Booleans are true when the product
  // is a multiple of 7, and bytes take the product modulo 7.
  Column col=ds.getColumn( field );
    Logger.global.info( "num ncol max " + num + " " + ncol + " " + max + " " +
                   col.getColumnName( ) + " " + col.getTableName( ) );
    if ( tableLiee == null ) {
      if ( col.getDataType( ) == com.borland.dx.dataset.Variant.INT )
        ds.setInt( field, ( num*ncol )%max );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.BIGDECIMAL )
        ds.setBigDecimal( field, new BigDecimal( ( num*ncol )%max ) );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.DOUBLE )
        ds.setDouble( field, ( ( ( num*ncol )%( max*1000 ) )/4.0 ) );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.LONG )
        ds.setLong( field, ( num*ncol )%max );
      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.FLOAT )
        ds.setFloat( field, ( ( ( num*ncol )%( max*1000 ) )/4.0f ) );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.BOOLEAN )
        ds.setBoolean( field, ( num*ncol )%7 == 0 );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.BYTE )
        ds.setByte( field, ( byte )( ( num*ncol )%7 ) );

      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.STRING ) {
        // String columns are tested in order as date, path, then hour, so a name matching several
        // predicates takes the first.
        if ( Field.isDate( field ) )
          genereDate( ds, field, c, num );
        else if ( Field.isPath( field ) )
          genereChemin( ds, field, c, num );
        else if ( Field.isHour( field ) )
          genereHeure( ds, field, c, num );
        else {
          int precision=col.getPrecision( );
          String value="";
          // A precision of 1 keeps only the last digit, so the value stays a single digit.
          if ( precision == 1 ) {
            value="" + ( ( ( num*ncol )%max )%10 );
          }
          else {
            // Caption, a space, then the number. If longer than the precision it becomes the first
            // two caption characters plus the number, then it keeps its last precision characters.
            // For example, caption Libelle, number 4, precision 3: "Libelle 4", then "Li 4", then
            // "i 4". A caption shorter than two characters throws StringIndexOutOfBoundsException
            // here.
            value=col.getCaption( ) + " " + ( ( num*ncol )%max );
            if ( precision > 0 && precision < 256 ) {
              if ( value.length( ) > precision ) {
                value=col.getCaption( ).substring( 0, 2 ) + " " +
                      ( ( num*ncol )%max );
              }
              if ( value.length( ) > precision ) {
                if ( debug )
                  Logger.global.info( " valeur " + value );
                value=value.substring( value.length( )-
                                       precision );
              }

            }
          }
          ds.setString( field, value );

        }
      }
    }
    else {
      if(debug)
      System.out.println( "// la table lie n'est pas nulle" );
      // With no linked codes read, the field is left unset for this row.
      if(max==0) return;
      if ( col.getDataType( ) == com.borland.dx.dataset.Variant.STRING ) {
        // Same index formula as unlinked values: max 4, num 5, ncol 3 give 15%4 = 3, so scodes[3].
        ds.setString( field, scodes[( num*ncol )%max] );

      }
      else if ( col.getDataType( ) == com.borland.dx.dataset.Variant.INT ) {
        ds.setInt( field, icodes[( num*ncol )%max] );
      };
    }
  }

  /**
   * Sets the maximum number of values to be returned by the provider.
   * The provider should wrap at this number.
   * @param newMax The maximum value
   */
  public void setMax( int newMax )
  {
    max=newMax;
  }

  /**
   * Returns the maximum number of values to be returned by the provider.
   * @return The maximum value
   */
  public int getMax( )
  {
    return max;
  }

  /**
   * Sets the minimum number.
   * @param newMin The minimum value
   */
  public void setMin( int newMin )
  {
    min=newMin;
  }

  /**
   * Returns the minimum number.
   * @return The minimum value
   */
  public int getMin( )
  {
    return min;
  }

  /**
   * Handle the generation of date values
   * @param ds the QueryDataSet to place values into
   * @param field the field name
   * @param num the test iteration
   */

  public void genereDate( QueryDataSet ds, String field, Categorie c, int num ) throws
      Exception
  {
    // The index uses num alone, so every date column in a row gets the same date; num 9 with seven
    // dates gives dates[2].
    ds.setString( field, dates[num%dates.length] );
  }

  public void genereChemin( QueryDataSet ds, String field, Categorie c,
                            int num ) throws Exception
  {
    // The column offset is added rather than multiplied: num 2, ncol 4 give 6%5 = 1, the second
    // path.
    ds.setString( field, chemins[( num+ncol )%chemins.length] );
  }

  public void genereHeure( QueryDataSet ds, String field, Categorie c,
                           int num ) throws Exception
  {
    // Same added offset as paths, cycling through the five times.
    ds.setString( field, heures[( num+ncol )%heures.length] );
  }

  public void setChemins( String[] newChemins )
  {
    chemins=newChemins;
  }

  public String[] getChemins( )
  {
    return chemins;
  }

  public void setDates( String[] newDates )
  {
    // Assigns the static list, so the new dates apply to every provider, and an array longer than
    // one stops initDateValues from rebuilding it.
    dates=newDates;
  }

  public String[] getDates( )
  {
    return dates;
  }

}
