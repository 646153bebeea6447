/*
 * Supplies default test-data generation hooks: every permission check returns true and the
 * insertion callback does nothing. A static, replaceable manager instance is the entry point that
 * hands out column providers, which by default are DefaultTestDataProvider objects.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class DefaultTestDataGeneratorManager implements TestDataGeneratorManager
{

  /**
   * @param c Categorie
   * @throws Exception
   * @return boolean
   */
  public boolean prepareGeneration(Categorie c, LocalFindModule lfm, Map params) throws Exception
  {
    return true;
  }

  public boolean canInsertData(Categorie c) throws Exception
  {
  return true;
  }



/**
   * TestDataGeneratorManager utilise par defaut.
   */
  static public TestDataGeneratorManager defaulttdgm=new DefaultTestDataGeneratorManager( );

  /**
   * Replaces the shared manager for every later provider request; passing null makes
   * getdefaulttTestDataProvider throw NullPointerException.
   */
  static public void setDefaultTestDataGeneratorManager(  final TestDataGeneratorManager defaultvalue )
  {
    defaulttdgm=defaultvalue;
  }

  /**
   * Delegates to whatever manager is installed, so a replacement set through
   * setDefaultTestDataGeneratorManager decides which provider each column gets.
   */
  static public TestDataProvider getdefaulttTestDataProvider( Column col, Categorie c ) throws Exception
  {
    return defaulttdgm.getTestDataProvider( col,c );
  }

  public boolean canInsertData( Categorie c, DataSet ds, String keyColumn ) throws
      Exception
  {
    return true;
  }

  public void inserted( DataSet ds, Categorie c, String[] toFix, int i ) throws
      Exception
  {
  }

  public TestDataProvider getTestDataProvider( Column col, Categorie c ) throws
      Exception
  {
    return new DefaultTestDataProvider( col, c );
  }


}
