package com.talvalix.security.accountmanagement;

/**
 * Holds a group code, a user code and a creation date kept as text. getDate and setDate read and
 * write datecreation.
 */
class UserGroup {

    /**
     * @return the codegroup
     */
    public int getCodegroup() {
        return codegroup;
    }

    /**
     * @param code the codegroup to set
     */
    public void setCodegroup(int code) {
        this.codegroup = code;
    }

    /**
     * @return the codeutilisateur
     */
    public int getCodeUtilisateur() {
        return codeutilisateur;
    }

    /**
     * @param code the codeutilisateur to set
     */
    public void setCodeUtilisateur(int code) {
        this.codeutilisateur = code;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return datecreation;
    }

    /**
     * @param date the date to set
     */
    public void setDate(String date) {
        this.datecreation = date;
    }

    private int codegroup;
    private int codeutilisateur;
    private String datecreation;

}
