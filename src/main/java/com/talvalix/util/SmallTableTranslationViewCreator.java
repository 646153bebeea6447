/*
 * Reads table names, one per line, from the source named by a parameter, and writes a SQL script
 * to transviews.sql. For each table, the script adds two key columns, fills them from libelle and
 * code, and recreates a view vtrans<table>. That view left-joins mdalrefdico and mdaltranslation
 * to return a translated label per key_language. okPerformed drives the work from the UI, and main
 * runs the same generation on a fixed file.
 */
package com.talvalix.util;

import InterGest.util.Messager;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.PrintWriter;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class SmallTableTranslationViewCreator extends TraitementAdapter {

    public SmallTableTranslationViewCreator(LocalFindModule lfm) {
        try {
            fm = lfm;
            setParametres(new String[]{"code_categorie", "chemin_fichier_exclus"}, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLibelle(trans("Creer les vues de traduction des petites tables"));
    }

    /**
     * Leaves fm unset; only main uses this constructor, and createviewFiles never reads fm.
     */
    private SmallTableTranslationViewCreator() {
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            // The parameter at index 1 is passed as the source name that MdalUtils.getReader
            // opens.
            createviewFiles(getParameterValue(1));
        } catch (Exception exp) {
            exp.printStackTrace();
            // Any failure, including a missing source, ends in an error dialog showing the
            // exception message.
            Messager.messageDlg("Erreur!", exp.getMessage(), 1);
        }

    }

    private void createviewFiles(String tablenames) throws Exception {

        BufferedReader reader = MdalUtils.getReader(tablenames);
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Each line is trimmed and lower-cased before use as both the table name and the view
            // suffix, so "  Pays " gives table pays and view vtranspays.
            line = line.trim().toLowerCase();
            builder.append("alter  table ").append(line).append(" add cle_parlee_libelle varchar(60) not null default '', ").append("add cle_ressource_libelle varchar(60) not null default '';");
            builder.append(System.getProperty("line.separator"));
            // The spoken key is libelle with spaces turned into underscores, so 'Bon etat' becomes
            // 'Bon_etat'; the view joins this key against mdalrefdico.key_translation_.
            builder.append("update  ").append(line).append(" set cle_parlee_libelle=replace(").append("libelle").append(",' ','_')").append(";");
            builder.append(System.getProperty("line.separator"));
            // The resource key is table.code.libelle, so row code 12 of pays gets
            // 'pays.12.libelle'.
            builder.append("update  ").append(line).append(" set cle_ressource_libelle=concat('").append(line).append("','.',").append("code").append(",'.libelle')").append(";");
            builder.append(System.getProperty("line.separator"));
            // Dropping the view first lets the script be run again and replace views that already
            // exist.
            builder.append("drop view if exists ").append("vtrans").append(line).append(";");
            builder.append(System.getProperty("line.separator"));
            builder.append("create view ").append("vtrans").append(line).append(" as select ");
            // When neither left join finds a translation, mt.libelle is null and the table's own
            // libelle is returned instead.
            builder.append("t.code,if(mt.libelle is null,t.libelle,mt.libelle) ")
                    .append(" as libelle, key_language,  t.code_statut_vie from ");
            builder.append(line).append(" t ");
            builder.append(" left join mdalrefdico mrd on t.cle_parlee_libelle=mrd.key_translation_ ");
            builder.append(" left join mdaltranslation mt on mrd.code=mt.code_ref_dico");
            builder.append(";");
            builder.append(System.getProperty("line.separator"));
            builder.append(System.getProperty("line.separator"));
        }
        // The whole script is built in memory and then written in one pass, relative to the
        // working directory, replacing any earlier file.
        PrintWriter pout = new PrintWriter("transviews.sql");
        pout.println(builder.toString());
        pout.close();
    }

    public static void main(String[] args) throws Exception {
        try {
            SmallTableTranslationViewCreator stvc = new SmallTableTranslationViewCreator();
            stvc.createviewFiles("D:\\utilisateur\\utilisateur\\encheresjava2\\tablestraductibles.txt");
        } catch (Throwable twb) {
            twb.printStackTrace();
        }

    }
}
