package com.talvalix.mail;

/**
 * Column names of the courrier table (the state column is the one TraitementMessage updates).
 * Not final: a listener points Etatcourrier at etat_editeur.
 */
public class Fcourrier{
public static String Etatcourrier="code_libelle_etatcourrier_etatcourrier";
public static String etat_editeur="etat_editeur";
}
