/*
 * Decides whether a row's life status may change by looking for child rows that still depend on
 * it. For every child relation of the dataset's table, it counts rows in the child table whose
 * child fields equal the parent's key values and whose life status equals the row's old status.
 * Finding any such row makes check return false; a table without child relations, or with no
 * matching rows, returns true. The Dao is created on the first call from the find module fixed in
 * the constructor.
 */
package com.talvalix.ai.dataintegrity;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import java.util.Vector;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.util.Dao;
import brivavia.util.Relation;

public class ChildChecker implements IDaChecker
{

    LocalFindModule fm;
    Dao dao;

    /**
     * A null module falls back to the one given by FindModuleProvider.
     */
    public ChildChecker(LocalFindModule p_fm)
    {
        if (p_fm == null)
        {
            fm = (LocalFindModule) FindModuleProvider.getFindModule();
        }
        else
        {
            fm = p_fm;
        }

    }

    public boolean check(DataSet ds, ReadRow rr, ReadWriteRow rwr) throws Exception
    {
        String statutvie_new = rwr.getString(DaChecker.libelle_code_statut_vie) == null ? "" : rwr.getString(DaChecker.libelle_code_statut_vie);
        // A null old status becomes "", so the status term below then matches child rows whose
        // status equals the empty string.
        String statutvie_old = rr.getString(DaChecker.libelle_code_statut_vie) == null ? "" : rr.getString(DaChecker.libelle_code_statut_vie);

        if (dao == null)
        {
            dao = fm.createDao();
        }
        // Child relations are looked up by the dataset's table name.
        Vector childReletion = Relation.getDbChildren(ds.getTableName());
        boolean changer = true;
        if (childReletion != null && childReletion.size() > 0)//seulement si la table a des tables filles
        {
            int size = childReletion.size();
            Relation r = null;
            for (int i = 0; i < size; i++)
            {
                r = (Relation) childReletion.get(i);
                String[] champsFils = r.getChampsFils();
                String[] champsPere = r.getChampsPere();
                String[] valeurPere = new String[champsPere.length];
                String[] operateurs = new String[champsPere.length];
                String table_name_child = r.getTableFils();
                LogicalTerm lt = LT.getLogicalTerm("", table_name_child);
                for (int j = 0; j < champsPere.length; j++)
                {
                    // Parent key values come from the current row of ds itself, not from rr or
                    // rwr.
                    valeurPere[j] = Field.getString(ds, champsPere[j]);
                    operateurs[j] = "=";
                    lt.add(champsFils[j], "=", valeurPere[j], table_name_child);
                }
                //seuls les enfants ayant l'ancien statut de vie sont bloquants
                lt.add(DaChecker.libelle_code_statut_vie, "=", statutvie_old, table_name_child);
                // The first relation with at least one matching child stops the scan with false.
                int nbrow = dao.count(table_name_child, lt, fm.getDatabase());
                if (nbrow > 0)
                {
                    return false;
                }
            }
        }
        return changer;
     }
 }
