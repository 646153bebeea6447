/*
 * Declares the fields of an event type as a ValueObject, with a getter and a setter declared to
 * throw Exception for each field. Typeevenement implements it and maps each field to a DataSet
 * column through the names in Ftypeevenement. Probabilite, impact, cout and gain are doubles;
 * code, listePartiesPrenantes, delaiTraitement and maxChild are ints; the rest are Strings.
 */
package com.talvalix.alerte;

import com.talvalix.util.ValueObject;

/**
 * The interface has no accessors for the statut vie, centre gestion, codeobjet, alerte and
 * variable fields that Typeevenement also carries, so code holding only this type cannot reach
 * them.
 */
public interface ITypeevenement extends ValueObject {

  public int getCode() ;
  public void setCode(int code) throws Exception  ;

  public String getLibelle() ;
  public void setLibelle(String libelle) throws Exception  ;

  public String getChoixProvoque() ;
  public void setChoixProvoque(String choix_provoque) throws Exception
      ;

  public String getDescription() ;
  public void setDescription(String description) throws Exception  ;

  /**
   * This property is an int here, and Typeevenement reads and writes it with getInt and setInt,
   * unlike the String of the same name in IEvenement.
   */
  public int getListePartiesPrenantes() ;
  public void setListePartiesPrenantes(int liste_parties_prenantes) throws
      Exception  ;

  public String getListeDocuments() ;
  public void setListeDocuments(String liste_documents) throws Exception
      ;

  public String getCheminUploadProcedure() ;
  public void setCheminUploadProcedure(String chemin_procedure) throws
      Exception  ;

  public String getCriticite() ;
  public void setCriticite(String criticite) throws Exception  ;

  public int getDelaiTraitement() ;
  public void setDelaiTraitement(int delai_traitement) throws Exception
      ;

  public String getCalendrierTraitement() ;
  public void setCalendrierTraitement(String calendrier_traitement) throws
      Exception  ;

  public String getTypeElementConcerne() ;
  public void setTypeElementConcerne(String type_element) throws
      Exception  ;

  public double getProbabilite() ;
  public void setProbabilite(double probabilite) throws Exception  ;

  public double getImpact() ;
  public void setImpact(double impact) throws Exception  ;

  public String getFormuleLoi() ;
  public void setFormuleLoi(String loi) throws Exception  ;

  public double getCout() ;
  public void setCout(double cout) throws Exception  ;

  public double getGain() ;
  public void setGain(double gain) throws Exception  ;

  public String getPath() ;
  public void setPath(String path) throws Exception  ;

  public int getMaxChild() ;
  public void setMaxChild(int max_child) throws Exception  ;

  public String getParent() ;
  public void setParent(String parent) throws Exception  ;

  public String getNatureUnite() ;
  public void setNatureUnite(String nature_unite) throws Exception
      ;

  public String getPersonneResponsableTraitement() ;
  public void setPersonneResponsableTraitement(String
                                               code_personne) throws
      Exception  ;

}
