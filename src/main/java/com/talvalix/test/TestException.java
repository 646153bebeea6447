/*
 * Reads a text file of test cases and checks each case with CountExceptionValidator against the
 * find module from MainClass. Lines are collected as properties text until a line starting with
 * "test " arrives. That line passes the collected block to testCase, which parses it with
 * Properties and turns it into validator parameters. Those parameters include exception instances
 * built by reflection from "test_exceptions". test sets the lfm and data fields, and testCase
 * reads them.
 */
package com.talvalix.test;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;

public class TestException {
  private LocalFindModule lfm;
  private DataSetMap data;

  public static void main(String[] args) {
    Logger.getLogger(TestException.class.getName()).log(Level.SEVERE, "Debut du test");
    try {
      TestException t = new TestException();
      String fichier = "./src/test/test_exception_1.txt";
      t.test(fichier);
    }
    catch (Exception ex) {
      Logger.getLogger(TestException.class.getName()).log(Level.SEVERE, null, ex);
      return;
    }
    finally{
      // Exits the JVM in finally, after success and after a logged failure alike.
      System.exit(0);
       Logger.getLogger(TestException.class.getName()).log(Level.SEVERE, "Fin du test");
    }
  }

  public void test(String chemin)
    throws Exception
  {
    this.lfm = MainClass.getFindModule();
    this.data = null;
    BufferedReader reader = new BufferedReader(new FileReader(chemin));
    String ligne = reader.readLine();
    String paramString = "";
    while (ligne != null) {
      // Each "test " line first runs the block collected before it and then prints its own header,
      // so every block's result is printed before the next header.
      if (ligne.startsWith("test ")) {
        testCase(paramString);
        System.out.println("Test du cas : " + ligne);
        paramString = "";
      }
      else {
        // Every line is prefixed with a newline, so a block starts with an empty line, which
        // Properties ignores.
        paramString = paramString + "\n" + ligne;
      }
      ligne = reader.readLine();
    }
    reader.close();
  }

  private void testCase(String paramString)
    throws Exception
  {
    // An empty block, such as the one before the first "test " line, is skipped.
    if ((paramString == null) || (paramString.length() <= 0)) {
      return;
    }
    Map params = new HashMap();
    StringReader reader = new StringReader(paramString);
    Properties prop = new Properties();
    prop.load(reader);

    // Only keys that are present are copied, so the validator finds no entry at all for a missing
    // key.
    String value = prop.getProperty("exceptions");
    if (value != null) params.put("exceptions", value);
    value = prop.getProperty("count_execptions");
    if (value != null) params.put("count_execptions", value);
    value = prop.getProperty("exceptions_msg");
    if (null != value) params.put("exceptions_msg", value);
    CountExceptionValidator exv = new CountExceptionValidator();
    // beforeTest runs before "test_exceptions" is parsed, so it sees only the three copied keys.
    exv.beforeTest(this.lfm, params, this.data);
    value = prop.getProperty("test_exceptions");
    if (value != null) {
      // Each entry is a class name with an optional string argument:
      // "java.lang.IllegalStateException(bad)" yields that class built with "bad". Without
      // parentheses the no-argument constructor is used. The value is split on every comma, so an
      // argument cannot contain one.
      String[] exceptionListString = value.split(",");
      List<Exception> exceptionList = new ArrayList<Exception>();
      for (int i = 0; i < exceptionListString.length; ++i) {
        String exs = exceptionListString[i];
        String expClass = exs.trim();
        String expParam = null;
        int j = exs.indexOf("(");
        // j > 0 requires a class name before "(". The argument ends at the first ")".
        if (j > 0) {
          expClass = exs.substring(0, j).trim();
          expParam = exs.substring(j + 1, exs.indexOf(")"));
        }

        Exception ex = null;
        // Blank entries, for example from a trailing comma, produce no exception.
        if ((expClass != null) && (expClass.length() > 0))
        {
          if (expParam == null)
            ex = (Exception)Class.forName(expClass).newInstance();
          else {
            Constructor cons = Class.forName(expClass).getConstructor(new Class[] { String.class });
            ex = (Exception)cons.newInstance(new Object[] { expParam });
          }
          exceptionList.add(ex);
        }
      }
      params.put("test_exceptions", exceptionList);
    }
    boolean ok = exv.validate(this.lfm, params, this.data);

    System.out.println("Résultat : " + ok);
  }
}
