/*
 * Describes one access-right record as a value object. Integer keys tie it to a group, a table
 * list, a transition matrix and an operation. Text fields carry parameters, a hostname mask, row
 * prefilter and postfilter predicates and a calendar code. Every setter declares a checked
 * Exception, so callers must catch or propagate it, and an implementation may refuse a value.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IDroit extends ValueObject{

    /** 
     *  numero de droit 
     */
    public int getCode();
    public void setCode(int aCode) throws Exception ;


    /** 
     *  clef etranger vers le groupe 
     */
    public int getCodeGroupe();
    /**
     * The key getters return primitive int, so a missing reference cannot be null and must be
     * encoded as some int value chosen by the implementation.
     */
    public void setCodeGroupe(int aCodeGroupe) throws Exception ;


    /** 
     *  clef etranger vers liste des tables 
     */
    public int getListeTables();
    public void setListeTables(int aListeTables) throws Exception ;


    public String getParametres();
    public void setParametres(String aParametres) throws Exception ;


    /** 
     *  cle etrangere vers la matrice de transition 
     */
    public int getCodeMatriceTransition();
    public void setCodeMatriceTransition(int aCodeMatriceTransition) throws Exception ;


    /** 
     *  clef etranger vers l'operation 
     */
    public int getOperation();
    public void setOperation(int aOperation) throws Exception ;


    /** 
     *  gestion des droits simple 
     */
    public int getCategorieDroit();
    public void setCategorieDroit(int aCategorieDroit) throws Exception ;


    /** 
     *  masque du hostname de l utilisateur 
     */
    public String getHostnameMask();
    public void setHostnameMask(String aHostnameMask) throws Exception ;


    public String getChoixTypeSimple();
    public void setChoixTypeSimple(String aChoixTypeSimple) throws Exception ;


    public String getCodeTypeHeritage();
    public void setCodeTypeHeritage(String aCodeTypeHeritage) throws Exception ;


    /**
     * Both predicates are held as plain text. Nothing in this interface parses or checks them, so
     * their validity rests on the implementation and its callers.
     */
    public String getPredicatPrefiltrageLignes();
    public void setPredicatPrefiltrageLignes(String aPredicatPrefiltrageLignes) throws Exception ;


    public String getPredicatPostfiltrageLignes();
    public void setPredicatPostfiltrageLignes(String aPredicatPostfiltrageLignes) throws Exception ;


    public String getCodeCalendrier();
    public void setCodeCalendrier(String aCodeCalendrier) throws Exception ;
}
