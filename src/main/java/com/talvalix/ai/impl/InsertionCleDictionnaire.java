/*
 * Merges dictionary keys read from database tables into a properties file, driven by a
 * semicolon-separated description file. process loads the existing properties into dico. For each
 * description line it opens the named table through the find module, walks the rows whose code is
 * not -1, and adds missing keys mapped to the row's label column. It then writes everything to a
 * new file. okPerformed runs process from the two parameters declared in init, while main and test
 * pass the paths directly.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;
import java.util.Properties;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

/**
 * Ce traitement complète un fichier properties de dictionnaire avec les clées
 * lues dans des tables.
 *
 * Chaque ligne du fichier de tables a la structure suivante:
 *
 * table;colonne_cle;colonne_cle_ressource;colonne_libelle
 *
 * Les clées absentes du fichier properties y sont ajoutées avec la valeur de la
 * colonne libelle, et le résultat est écrit dans un nouveau fichier.
 */

public class InsertionCleDictionnaire
    extends TraitementAdapter implements TestCase{
  SimpleDataSet ds;
  /**
   * Rebuilt at each process call, so keys added by one run never carry into the next.
   */
  Properties dico ;
  public InsertionCleDictionnaire(LocalFindModule lfm) {
      init(lfm);
    }

  public void init(LocalFindModule lfm) {
    fm = lfm;
    this.setLibelle(trans("Insertion_Cle_Dictionnaire"));
    // These parameter names must match the ones okPerformed reads back and hands to process.
    setParametres(new String[]{"chemin_fichierTable","chemin_fichierProperties"},true);
  }
  public String getDescription(){
    return trans("description_Insertion_Cle_Dictionnaire");
  }


  void process(String tableFile,String propertiesFile) throws Exception {
    BufferedReader bf1 = new BufferedReader(new FileReader(new File(tableFile)));
    FileInputStream ins = null;
    BufferedWriter ous = null;
    File temp = File.createTempFile("dico",".properties");
    BufferedReader tins = null;
    BufferedWriter tous = null;
    PrintWriter pw = null;
    dico = new Properties();

    try {
      ins = new FileInputStream(propertiesFile);
      System.out.println("***"+temp.getName());
      tins = new BufferedReader(new FileReader(temp));
      tous = new BufferedWriter(new FileWriter(temp));
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // If the properties file could not be opened, ins is null, this load fails and its error is
    // only printed, so the run goes on with an empty dico.
    try {
      dico.load(ins);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    String line;

    while ( (line = bf1.readLine()) != null) {
      String[] parts = line.split(";"); //simplement splittons

      // A line such as "a;b;c;" yields only three parts because split drops trailing empty
      // strings, so it aborts the whole run here, while "a;;c;d" has four parts but an empty key
      // column and is just skipped below.
      if (parts.length != 4) {
        throw new IllegalArgumentException(
            "Format du fichier invalide");
      }

      String table = parts[0].trim();

      String cle_parlee = parts[1].trim();
      String ressource = parts[2].trim();
      String libelle = parts[3].trim();

      if (fm.estVide(cle_parlee) || fm.estVide(table)||fm.estVide(libelle)||fm.estVide(ressource)) {
        continue;
      }

      // If the data set cannot be built, the error is printed and the row is skipped.
      try {
        ds = new SimpleDataSet(fm, table, false, false);
      }
      catch (DataSetException ex) {
        ex.printStackTrace();
        continue;
      }
      if (!ds.isOpen()) {
        ds.open();
      }
      // Keeps the rows whose code column is not -1; if none remain, the line adds nothing.
      ds.select(new String[] {
                "code"}, new String[] {"!="}, new String[] { "-1"},
                true);
      if (ds.getRowCount() != 0) {
      ds.first();
      do{
      String cle = ds.getString(cle_parlee);
      String cle_ressource = ds.getString(ressource);

      // Keys already present, whether loaded from the file or added by an earlier row or table,
      // are never overwritten, so the first label seen for a key wins.
      if(!fm.estVide(cle)  && !dico.containsKey(cle.trim())){

        try{
          dico.setProperty(cle.trim(),ds.getString(libelle));
        }catch(Exception ex){
          ex.printStackTrace();
        }
      }
      // The resource column is treated the same way and gets the same label, so one row can add
      // two keys.
      if(!fm.estVide(cle_ressource)  && !dico.containsKey(cle_ressource.trim())){
          try{
            dico.setProperty(cle_ressource.trim(),ds.getString(libelle));
          }catch(Exception ex){
            ex.printStackTrace();
          }

      }

      }while(ds.next());
      }
    }
      // The output name is the input path with the current millisecond count and ".properties"
      // appended, so each run writes a new file and the source file is left unchanged.
      PrintWriter pout = new PrintWriter(propertiesFile+System.currentTimeMillis()+".properties");
      dico.store(pout,null);
      pout.close();

    }

    public void okPerformed(ActionEvent e) {
      try {
        String param1 = this.getParametersDataSet().getString("chemin_fichierTable");
        String param2 = this.getParametersDataSet().getString("chemin_fichierProperties");
        process(param1,param2);
        notifyUser(trans("Flicitations_1"), trans("traitement_acheve"));
        notifyUserCorrectProcessEnd();
      }
      catch (Exception exp) {
        exp.printStackTrace();
        this.notifyError(trans("Erreur!"), exp);
      }
    }
  public static void main(String[] args) throws Exception {
    try {
      LocalFindModule lfm = MainClass.getFindModule();
      DataSet ds = lfm.getDataSet(11114);
      ds.open();
      ds.insertRow(false);
      InsertionCleDictionnaire ber = new InsertionCleDictionnaire(lfm);
      // Command-line paths are used only when at least two arguments are given; with one or none,
      // both defaults apply.
      ber.process(args.length > 1 ? args[0] : "D:\\exemple\\projets\\projet_demo\\production\\fichier_entree_dico_traductibles.txt",
                  args.length > 1 ? args[1] : "D:\\exemple\\projets\\projet_demo\\production\\dictionnaires_de_traduction\\dico_pt_PT.properties");

      lfm.closeSession();
    }
    catch (Throwable ex) {
      ex.printStackTrace();
    }
    System.exit(0);
  }

  @Override
  public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws
      Exception {
    InsertionCleDictionnaire cgf = new InsertionCleDictionnaire(lfm);
    cgf.process( (String) params.get("arg1"),
                (String) params.get("arg2")
                );
    return true;
  }

  @Override
  public int getMaximumProcessingTimeAllowed() {
    return 1500000;
  }

}
