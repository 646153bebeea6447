/*
 * Sets up an article table with a filter model and one field formula, then drives
 * DefaultParamFieldChangedListener by hand to see the amount recomputed when the quantity changes.
 * The filter model keys on type_article, names montant as the field it changes and quantite and
 * prix as the fields that imply it; the only formula is for type A. A mappings file in a temporary
 * folder ties the formula's variable names to the article's columns.
 */
package com.talvalix.ai.fieldcalculator;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import InterGest.util.DataDescriptor;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

import com.talvalix.ai.AiTestDatabase;
import com.talvalix.ai.impl.DefaultParamFieldChangedListener;

/**
 * Field formulas. A filter model on the article's type picks the formula of the article; when
 * a field the formula uses changes, the formula (here a conditional price with a comparison)
 * computes the field it sets.
 */
public class FieldFormulaTest {

    /**
     * The folder and the mappings file in it are removed after the class's tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    static DataDescriptor dd;
    static LocalFindModule lfm;

    @BeforeClass
    public static void createDatabase() throws Exception {
        // the fields each formula variable stands for (setting mdal.field_variable_mappings_file)
        File fvm = tmp.newFile("fvm.txt");
        // Each line gives a kind, the key art that memo_alias_champs names, then variable;column
        // pairs: quantite, prix and montant as numbers and type_article as text.
        Files.write(fvm.toPath(), "doublemappings;art;quantite;quantite;prix;prix;montant;montant\nstringmappings;art;type_article;type_article\n".getBytes("UTF-8"));
        dd = AiTestDatabase.create("mdal_formules");
        AiTestDatabase.execute(dd,
            "create table article (code INT NOT NULL PRIMARY KEY, codeobjet INT, type_article VARCHAR(10), quantite DOUBLE, prix DOUBLE, montant DOUBLE, code_statut_vie VARCHAR(10) DEFAULT '321', date_statut_vie VARCHAR(10))",
            "insert into categorie(code, codepere, libelle, feuille) values (5301, 1, 'Articles', 1)",
            "insert into tablesc(code, codecategorie, libelle, champcle) values (5301, 5301, 'article', 'code')",
            "insert into article(code, codeobjet, type_article, quantite, prix, date_statut_vie) values (1, 9601, 'A', 5, 10, '2017/01/01'), (2, 9602, 'B', 5, 10, '2017/01/01')",
            "insert into parametre(code, valeur) values ('mdal.field_variable_mappings_file', '" + fvm.getAbsolutePath() + "')",
            "insert into modelefiltre(code, nomtable, code_categorie, numero_ordre, date_activation, valide, code_statut_vie, champs_filtres_egalite, champs_modifies, champs_implicants, memo_alias_champs) "
                + "values (2, 'article', 5301, 0, '2000/01/01', '1', '321', 'transactional;article;type_article\nformula;formulechamp;filtres_egalite', 'montant', 'quantite,prix', 'fieldsmappingkey,art')",
            "insert into formulechamp(code, code_modele_filtre, nomtable, filtres_egalite, formules, valide, code_statut_vie, date_activation) "
                + "values (1, '2', 'article', 'A', 'montant = si(gt(quantite,10), quantite*prix*0.9, quantite*prix)', '1', '321', '2000/01/01')");
        lfm = AiTestDatabase.module(dd, "formules");
    }

    @Test
    public void theFormulaOfTheArticlesTypeSetsItsAmount() throws Exception {
        SimpleDataSet articles = (SimpleDataSet) lfm.getDataSet(5301);
        articles.select("code", "1");
        Map params = new HashMap();
        params.put("mdal.fm", lfm);
        params.put("dataset.article", articles);
        // the listener of the fields the formulas use (parameter mdal.paramchangelistener)
        DefaultParamFieldChangedListener l = new DefaultParamFieldChangedListener();
        l.init(articles, params);
        articles.setDouble("quantite", 8);
        // The test calls changed itself after each setDouble; with quantite 8 and prix 10,
        // gt(8,10) is false and montant is 8*10 = 80.
        l.changed(articles, articles.getColumn("quantite"), null);
        assertEquals(80.0, articles.getDouble("montant"), 1e-9);
        // over ten: ten per cent off
        articles.setDouble("quantite", 20);
        l.changed(articles, articles.getColumn("quantite"), null);
        // 20 is above 10, so montant is 20*10*0.9 = 180.
        assertEquals(180.0, articles.getDouble("montant"), 1e-9);
        // an article of a type no formula names keeps its amount
        articles.post();
        // Article 1's edits were posted first; article 2 is of type B.
        articles.select("code", "2");
        articles.setDouble("quantite", 20);
        l.changed(articles, articles.getColumn("quantite"), null);
        // Article 2 was inserted with no montant and no formula sets it, so it reads 0.0.
        assertEquals(0.0, articles.getDouble("montant"), 1e-9);
    }
}
