/*
 * A processing action that fills a category and its subcategories with generated test data through
 * TestDataGenerator. Four parameters drive it: the category code, a comma list of tables to leave
 * alone, a row count and a level flag. okPerformed reads and converts them, then calls process,
 * which builds the exclusion set and caps the row count before generating.
 */
package brivavia.util;

import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;

public class GenerateurDonneesTest extends TraitementAdapter {

  public GenerateurDonneesTest(LocalFindModule lfm) {
    try {
      this.fm = lfm;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setLibelle(trans("Genener_les_donnees_de_test"));
    setDescription(
   "Cre les donnes pour le test ou la demo. code_categorie: le code de catgorie de la rubrique pour  laquelle il faut crer les donnes de tests, en incluant ses sous-rubriques. tables a exclure : les tables  exclure  de la cration des donnes de tests, car leurs donnes leur convienent. vous donner donner les noms des tables  en les separant par des ,");
    setParametres(new String[] {"code_categorie", "tables_a_exclure","nombre_enregistrements","bool_calcule_niveau"}, true);
  }

  /**
   * Runs the generator outside the interface with a fixed category, no excluded tables, 10000 rows
   * and no level calculation.
   */
  public static void main(String[] args) throws Exception {
    LocalFindModule lfm = MainClass.getFindModule();
    GenerateurDonneesTest gdt = new GenerateurDonneesTest(lfm);
    gdt.process(889004, "", 10000,false);
  }

  public void process(int rootCat, String tablesToBeExcluded, int nbrows,boolean calculeNiveau) throws
      Exception {
    Hashtable choisies = new Hashtable();

    // Each excluded name is trimmed and lowercased and stored as both key and value. For example,
    // " Clients, Stock" yields the keys "clients" and "stock"; an empty text excludes nothing.
    StringTokenizer st = new StringTokenizer(tablesToBeExcluded, ",");
    while (st.hasMoreTokens()) {
      String table = st.nextToken().trim().toLowerCase();
      choisies.put(table, table);
    }

    TestDataGenerator tdg = new TestDataGenerator();
    Categorie c = Categorie.get(rootCat);
    // The row count is set on the category before generation.
    c.setMaxiGen(nbrows);
    tdg.genereData(c, choisies,calculeNiveau);
  }

  public void okPerformed(ActionEvent e) {
   // Parameters 0 and 2 are parsed before the try, so a number format error here is not reported
   // through notifyError.
   int codeCat = Integer.parseInt(getParameterValue(0).trim());
    String tableName = getParameterValue(1);
      int nb=Integer.parseInt(getParameterValue(2).trim());
      // The flag is read as a boolean straight from the parameters DataSet, not from its text
      // value.
      boolean bool=getParametersDataSet().getBoolean(3);
    // A missing exclusion list becomes an empty text, so process excludes no table.
    if (tableName == null)
      tableName = "";

    try {
      process(codeCat, tableName,nb,bool);
    }
    catch (Exception exp) {
      exp.printStackTrace();
      notifyError("Erreur!", exp, 1L);
    }
  }

}
