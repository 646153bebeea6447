/*
 * Function bound to a mesh; its element-indexed evaluation ignores the element index and calls
 * value(x).
 */
package com.talvalix.math;

public abstract class MeshFonction extends Fonction {

    Mailleur1d mailleur;

    public MeshFonction(Mailleur1d m) {
        mailleur = m;
    }

    public double value(int i, double x) throws Exception {
        return value(x);
    }
}
