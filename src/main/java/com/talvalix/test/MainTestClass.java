/*
 * Drives the data-folder tests through one static find module. Each test obtains the module from
 * MainClass only while the static field is still null. It then hands the module to a DefaultTest,
 * with this object as the provider of further sessions. tearDown closes the module's session after
 * every test. The main method runs the generic folder test outside JUnit and exits with status 0
 * when it returns normally.
 */
package com.talvalix.test;

import brivavia.search.LocalFindModule;
import brivavia.util.DefaultDao;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Ignore;
import org.junit.Test;

public class MainTestClass implements TestFindModuleProvider
{

  /**
   * Static, so one module is shared by every instance and every test in the JVM; it is set once
   * and never cleared here, and tearDown only closes its session.
   */
  static LocalFindModule lfm;

  /**
   * Lets the test runner open further sessions with explicit credentials by delegating to
   * MainClass.
   */
  @Override
  public LocalFindModule getFindModule(String login, String password, String sessionId, String clientHost) throws Exception
  {
    return MainClass.getFindModule(login, password, sessionId, clientHost);
  }

  public MainTestClass()
  {
  }

  @BeforeClass
  public static void setUpClass() throws Exception
  {
  }

  @AfterClass
  public static void tearDownClass() throws Exception
  {
  }
  /**
   * Platform file separator used to build the relative test data paths, for example ./testdata/ on
   * Unix.
   */
  private String sep = System.getProperty("file.separator");

  public void setUp()
  {
    try
    {
      if (lfm != null)
      {
        return;
      }
      lfm = MainClass.getFindModule();
      DefaultDao dao = new DefaultDao();
    } catch (Exception ig)
    {
      ig.printStackTrace();
    }
  }

  @Ignore
  @Test
  public void testCasSpecifique() throws Exception
  {
    if (lfm != null)
    {
      return;
    }
    lfm = MainClass.getFindModule();
    DefaultTest tvc = new DefaultTest(lfm);
    String filename = "." + sep + "testdata" + sep + "topdepart" + sep + "testtopdepart.obj";
    tvc.executeSpecificTest(filename, this);
  }

  @Ignore
  @Test
  public void testFonctionSpecifique() throws Exception
  {
    if (lfm != null)
    {
      return;
    }
    lfm = MainClass.getFindModule();
    DefaultTest tvc = new DefaultTest(lfm);
    String filename = "." + sep + "testdata" + sep + "topdepart" + sep;
    tvc.executeSpecificTest(filename, this);
  }

  @Ignore
  @Test
  public void testArriveeSpecifique() throws Exception
  {
    if (lfm != null)
    {
      return;
    }
    lfm = MainClass.getFindModule();
    DefaultTest tvc = new DefaultTest(lfm);
    String filename = "." + sep + "testdata" + sep + "arrivee" + sep;
    tvc.executeSpecificTest(filename, this);
  }

  @Test
  public void testGeneriqueDossier() throws Exception
  {
    // Because lfm is static and never reset to null, this test gets past this point only when no
    // earlier test in the same JVM has obtained a module.
    if (lfm != null)
    {
      return;
    }
    lfm = MainClass.getFindModule();
    DefaultTest tvc = new DefaultTest(lfm);
    // Points at the whole testdata folder, whereas the ignored tests each target one subfolder or
    // one file.
    String filename = "." + sep + "testdata" + sep;
    tvc.executeTest(filename, lfm, this);
  }

  @After
  public void tearDown()
  {
    try
    {
      // Any failure while closing is swallowed, including the one raised when lfm is still null
      // because no test created it.
      lfm.closeSession();
    } catch (Exception e)
    {
    }
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) throws Exception
  {
    try
    {
      MainTestClass mtc = new MainTestClass();
      mtc.testGeneriqueDossier();
      // Exit status 0 is reached only when the test returns without throwing; otherwise the trace
      // is printed and main returns normally.
      System.exit(0);
    } catch (Exception ig)
    {
      ig.printStackTrace();
    }
  }
}
