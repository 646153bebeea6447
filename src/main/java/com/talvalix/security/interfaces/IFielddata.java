/*
 * Describes the metadata of one data field as a value object: labels, owning table, duplication
 * and variation types, edit choices, bounds, length limits, pattern, black and white lists,
 * encoding, plausibility bounds, unit, default value and display placement. Every member is a
 * getter and setter pair except getEditor. Each setter declares a checked Exception that callers
 * must handle.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface IFielddata extends ValueObject{

    public String getCode();
    /**
     * The code is a String here, unlike the int codes of most other interfaces in this package.
     */
    public void setCode(String aCode) throws Exception ;


    public String getLibelle();
    public void setLibelle(String aLibelle) throws Exception ;


    public String getAbreviation();
    public void setAbreviation(String aAbreviation) throws Exception ;


    public String getTablename();
    public void setTablename(String aTablename) throws Exception ;


    public String getTypeDuplication();
    public void setTypeDuplication(String aTypeDuplication) throws Exception ;


    public String getTypeVariation();
    public void setTypeVariation(String aTypeVariation) throws Exception ;


    public String getCodeModeleChamp();
    public void setCodeModeleChamp(String aCodeModeleChamp) throws Exception ;


    public String getChoixCorrigeable();
    public void setChoixCorrigeable(String aChoixCorrigeable) throws Exception ;


    public String getChoixEditable();
    public void setChoixEditable(String aChoixEditable) throws Exception ;


    public String getNomClasseAuditeur();
    public void setNomClasseAuditeur(String aNomClasseAuditeur) throws Exception ;


    /**
     * Minimum and maximum are Strings, so bounds for every data type are held as text. Comparing a
     * value against them needs a conversion chosen by the implementation.
     */
    public String getMinimum();
    public void setMinimum(String aMinimum) throws Exception ;


    public String getMaximum();
    public void setMaximum(String aMaximum) throws Exception ;


    /**
     * Length limits are ints, kept apart from the textual value bounds above.
     */
    public int getLongueurMinimale();
    public void setLongueurMinimale(int aLongueurMinimale) throws Exception ;


    public int getLongueurMaximale();
    public void setLongueurMaximale(int aLongueurMaximale) throws Exception ;


    public String getPattern();
    public void setPattern(String aPattern) throws Exception ;


    public String getCleLegende();
    public void setCleLegende(String aCleLegende) throws Exception ;


    public String getEditeur();
    public void setEditeur(String aEditeur) throws Exception ;


    /**
     * The data type is an int code, while most other choices in this interface are Strings.
     */
    public int getTypeDonnee();
    public void setTypeDonnee(int aTypeDonnee) throws Exception ;


    public String getBlacklist();
    public void setBlacklist(String aBlacklist) throws Exception ;


    public String getWhitelist();
    public void setWhitelist(String aWhitelist) throws Exception ;


    public String getChoixObligatoire();
    public void setChoixObligatoire(String aChoixObligatoire) throws Exception ;


    public String getCleExplication();
    public void setCleExplication(String aCleExplication) throws Exception ;


    public String getDescriptionFormat();
    public void setDescriptionFormat(String aDescriptionFormat) throws Exception ;


    public String getEncodage();
    public void setEncodage(String aEncodage) throws Exception ;


    /**
     * Plausibility bounds are a second pair of textual bounds beside getMinimum and getMaximum.
     * This interface sets no rule between the two pairs.
     */
    public String getMinimumVraissemblable();
    public void setMinimumVraissemblable(String aMinimumVraissemblable) throws Exception ;


    public String getMaximumVraissemblable();
    public void setMaximumVraissemblable(String aMaximumVraissemblable) throws Exception ;


    public String getNormes();
    public void setNormes(String aNormes) throws Exception ;


    public String getControleValidation();
    public void setControleValidation(String aControleValidation) throws Exception ;


    public String getCodeUniteMesure();
    public void setCodeUniteMesure(String aCodeUniteMesure) throws Exception ;


    public String getValeurParDefaut();
    public void setValeurParDefaut(String aValeurParDefaut) throws Exception ;


    public String getCodeGroupeAffichage();
    public void setCodeGroupeAffichage(String aCodeGroupeAffichage) throws Exception ;


    /**
     * Display order is an int, so sorting by it is numeric: 10 comes after 9. As Strings, "10"
     * would sort before "9".
     */
    public int getNumeroOrdreAffichage();
    public void setNumeroOrdreAffichage(int aNumeroOrdreAffichage) throws Exception ;


    /**
     * getCorrectable and getEditable are separate members from getChoixCorrigeable and
     * getChoixEditable above, so an implementation must provide each of them.
     */
    public String getCorrectable();
    public void setCorrectable(String aCorrectable) throws Exception ;


    public String getEditable();
    public void setEditable(String aEditable) throws Exception ;


    /**
     * Read-only here: unlike getEditeur above, it has no setter. Code typed as IFielddata can read
     * this value but cannot assign it.
     */
    public String getEditor();
}
