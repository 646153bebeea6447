/*
 * Declares a row of the transition matrix view as a value object. It mostly pairs a getter and a
 * setter for each capitalised column of Fvuematricestransition, and adds a method that turns the
 * row into a predicate. Codes and identifiers are ints, while labels, parameters and the
 * transition predicate text are strings.
 */
package com.talvalix.security.transition2;

import com.talvalix.util.ValueObject;

import brivavia.search.LocalFindModule;
import brivavia.security.Predicate;

public interface IVuematricestransition extends ValueObject {
  /**
   * Has no setter, and unlike the other getters carries no public modifier; interface members are
   * public either way.
   */
  int 	getCodeObjetLigneTransition() ;
  public int getCodeMatrice () ;
  /**
   * Every setter declares Exception, so an implementation may refuse a value and callers have to
   * catch or propagate it.
   */
  public void setCodeMatrice (int aSetted) throws Exception ;
  public String getLibelleMatrice () ;
  public void setLibelleMatrice (String aSetted) throws Exception ;
  public String getTransitionKey () ;
  public void setTransitionKey (String aSetted) throws Exception ;
  public int getCodeLigneTransition () ;
  public void setCodeLigneTransition (int aSetted) throws Exception ;
  public String getLibelleLigneTransition () ;
  public void setLibelleLigneTransition (String aSetted) throws Exception ;
  public int getCodeOperation () ;
  public void setCodeOperation (int aSetted) throws Exception ;
  public String getChampAudite () ;
  public void setChampAudite (String aSetted) throws Exception ;
  public String getValeurInitiale () ;
  public void setValeurInitiale (String aSetted) throws Exception ;
  public String getValeurModifiee () ;
  public void setValeurModifiee (String aSetted) throws Exception ;
  /**
   * The predicate is held here only as plain text; getPredicat is the member that yields a
   * Predicate object.
   */
  public String getPredicatTransition () ;
  public void setPredicatTransition (String aSetted) throws Exception ;
  public String getCodeStatutVie () ;
  public void setCodeStatutVie (String aSetted) throws Exception ;
  public String getLibelleOperation () ;
  public void setLibelleOperation (String aSetted) throws Exception ;
  public String getDescriptionOperation () ;
  public void setDescriptionOperation (String aSetted) throws Exception ;
  public String getTypeOperation () ;
  public void setTypeOperation (String aSetted) throws Exception ;
  public String getParametresOperation () ;
  public void setParametresOperation (String aSetted) throws Exception ;
  public String getCommande () ;
  public void setCommande (String aSetted) throws Exception ;
  public int getCategorieOperation () ;
  public void setCategorieOperation (int aSetted) throws Exception ;
  public String getParametresDroit () ;
  public void setParametresDroit (String aSetted) throws Exception ;
  public String getGroupeOperation () ;
  public void setGroupeOperation (String aSetted) throws Exception ;
  public int getCodeGroupe () ;
  public void setCodeGroupe (int aSetted) throws Exception ;
  public int getCodeUtilisateur () ;
  public void setCodeUtilisateur (int aSetted) throws Exception ;
  public String getCodeTypeHeritage () ;
  public void setCodeTypeHeritage (String aSetted) throws Exception ;
  public int getGroupeUtilisateur () ;
  public void setGroupeUtilisateur (int aSetted) throws Exception ;
  public int getGroupeDroit () ;
  public void setGroupeDroit (int aSetted) throws Exception ;
  public int getNiveauGroupeDroit () ;
  public void setNiveauGroupeDroit (int aSetted) throws Exception ;
  /**
   * Unlike the plain getters, it needs a LocalFindModule to build its result and may throw, so
   * callers must have a find module at hand.
   */
  public Predicate getPredicat(LocalFindModule fm) throws Exception;

}
