/*
 * A named grammatical category with four Genre vectors that list which categories may or may not
 * follow it or precede it. All four vectors stay null until a setter assigns them. The getters
 * return the stored vector itself, so a caller that changes it changes this object's state.
 */
package com.talvalix.systprediction;

import java.util.Vector;

public class Genre {

    private String nomgenre;
    private Vector<Genre> suiv_autorise = null;
    private Vector<Genre> suiv_non_autorise = null;
    private Vector<Genre> prec_autorise = null;
    private Vector<Genre> prec_non_autorise = null;

    public Genre(String nomgenre) {
        this.nomgenre = nomgenre;
    }

    public void setNomgenre(String nomgenre) {
        this.nomgenre = nomgenre;
    }

    /**
     * The Vector parameter is raw, so element types are not checked here. A non-Genre element
     * fails only when it is read as a Genre through getSuiv_autorise.
     */
    public void setSuiv_autorise(Vector suiv_autorise) {
        this.suiv_autorise = suiv_autorise;
    }

    public void setSuiv_non_autorise(Vector suiv_non_autorise) {
        this.suiv_non_autorise = suiv_non_autorise;
    }

    public void setPrec_autorise(Vector prec_autorise) {
        this.prec_autorise = prec_autorise;
    }

    public void setPrec_non_autorise(Vector prec_non_autorise) {
        this.prec_non_autorise = prec_non_autorise;
    }

    public String getNomgenre() {
        return nomgenre;
    }

    public Vector<Genre> getSuiv_autorise() {
        return suiv_autorise;
    }

    public Vector getSuiv_non_autorise() {
        return suiv_non_autorise;
    }

    public Vector getPrec_autorise() {
        return prec_autorise;
    }

    public Vector getPrec_non_autorise() {
        return prec_non_autorise;
    }
}
