/*
 * Holds the name of the life-status column used by the checkers and declares a check over a
 * dataset, its old row and its new row.
 */
package com.talvalix.ai.dataintegrity;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

public interface DaChecker
{

    static String libelle_code_statut_vie = "code_statut_vie";

    boolean check(DataSet ds, ReadRow rr, ReadWriteRow rwr) throws Exception;
}
