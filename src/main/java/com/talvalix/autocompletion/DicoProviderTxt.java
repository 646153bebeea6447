/*
 * Loads a table of abbreviations into one Properties object shared by every instance and answers
 * getItem lookups from it. Only the first constructor call loads, under the syncData lock: it asks
 * the LocalFindModule for a reader on the file under its root path, then, if nothing was loaded,
 * reads the same file name through MdalUtils. Later calls see data already set and return at once.
 * Failures are only printed; with nothing loaded, getItem returns null for every key.
 */
package com.talvalix.autocompletion;

import com.talvalix.util.MdalUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

public class DicoProviderTxt extends DicoAdapter {
  FileInputStream File;
  static Object syncData = new Object();
  static Properties data;
  String FilePath = "dicoabreviation.txt";
  public DicoProviderTxt() {
    synchronized(syncData) {
      if (data != null) {
        return;
      }
      data = new Properties();
      try {
        LocalFindModule lfm = (LocalFindModule) FindModuleProvider.
            getFindModule();
        BufferedReader reader = lfm.getReader("memo_abreviations",
                                              lfm.getRacineChemins() +
                                              FilePath);
        data.load(reader);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      // A failed or empty first load falls back to the second source; a non-empty first load skips
      // it.
      if (data.size() == 0) {
        try {
          File f = new File(FilePath);
          f.getAbsolutePath();
          data.load(MdalUtils.getReader(FilePath));
        }
        catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns the value stored for key s, or null when the table has no such key.
   */
  public String getItem(String s) {
    return data.getProperty(s);
  }

  public static void main(String[] args) {
    IDico dico = new DicoProviderTxt();
    System.out.println(dico.getItem("ENSP"));
  }
}
