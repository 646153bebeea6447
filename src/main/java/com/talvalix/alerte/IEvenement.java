/*
 * Declares the fields of an event record as a ValueObject, with one getter and one setter per
 * field. Every setter is declared to throw Exception, so callers must handle it or propagate it.
 * Dates and times are separate Strings, a date and an heure for the start, the signalement, the
 * end of treatment and the end of situation. Durations and delays are ints, and costs and gains
 * are doubles. The event's own code is a String, while getCodeTypeEvenement is an int, the same
 * type that ITypeevenement.getCode returns.
 */
package com.talvalix.alerte;

import com.talvalix.util.ValueObject;

import java.sql.Timestamp;

/**
 * Because it extends ValueObject, any implementation is also accepted wherever that type is
 * expected.
 */
public interface IEvenement extends ValueObject{


  public String getCode() ;
  public void setCode(String code) throws Exception  ;

  public String getLibelle() ;
  public void setLibelle(String libelle) throws Exception  ;

  public int getCodeTypeEvenement() ;
  public void setCodeTypeEvenement(int code) throws Exception  ;

  public String getChoixProvoque() ;
  public void setChoixProvoque(String choix_provoque) throws Exception  ;

  public String getDateDebut() ;
  public void setDateDebut(String date_debut) throws Exception  ;

  public String getHeureDebut() ;
  public void setHeureDebut(String heure_debut) throws Exception  ;

  public String getCriticite() ;
  public void setCriticite(String criticite) throws Exception  ;

  public String getDateSignalement() ;
  public void setDateSignalement(String date_signalement) throws Exception
      ;

  public String getHeureSignalement() ;
  public void setHeureSignalement(String heure_signalement) throws Exception
      ;

  /**
   * The interface links no computation between this int delay and the String date of
   * getDateDelaiTraitement; each has its own setter.
   */
  public int getDelaiTraitement() ;
  public void setDelaiTraitement(int delai_traitement) throws Exception  ;

  public String getCalendrierTraitement() ;
  public void setCalendrierTraitement(String calendrier_traitement) throws
      Exception  ;

  public String getDateDelaiTraitement() ;
  public void setDateDelaiTraitement(String date_delai_traitement) throws
      Exception  ;

  /**
   * Source and cause are each a pair of ints, a type and a principal element, and all four are set
   * independently.
   */
  public int getTypeElementSource() ;
  public void setTypeElementSource(int type_element_source) throws Exception
      ;

  public int getElementSourcePrincipale() ;
  public void setElementSourcePrincipale(int element_source_principale) throws
      Exception  ;

  public int getTypeElementCause() ;
  public void setTypeElementCause(int type_element_cause) throws Exception  ;

  public int getElementCausePrincipale() ;
  public void setElementCausePrincipale(int element_cause_principale) throws
      Exception  ;

  /**
   * This property is a String here, whereas ITypeevenement declares the same-named property as an
   * int, so copying between the two needs a conversion.
   */
  public String getListePartiesPrenantes() ;
  public void setListePartiesPrenantes(String liste_parties_prenantes) throws
      Exception  ;

  public String getListeDocuments() ;
  public void setListeDocuments(String liste_documents) throws Exception  ;

  public String getPersonneSignaleur() ;
  public void setPersonneSignaleur(String code_personne) throws Exception  ;

  public String getZoneGeographiqueEvenement() ;
  public void setZoneGeographiqueEvenement(String
                                           zone_geographie_evenement) throws
      Exception  ;

  public String getLieuEvenement() ;
  public void setLieuEvenement(String lieu_evenement) throws Exception  ;

  public String getRepereEvenement() ;
  public void setRepereEvenement(String reperage_evenement) throws Exception
      ;

  public String getPersonneResponsableTraitement() ;
  public void setPersonneResponsableTraitement(String
                                               code_personne) throws
      Exception  ;

  public String getCodeStatutResolution() ;
  public void setCodeStatutResolution(String code_statut) throws Exception
      ;

  public String getNiveauTraitement() ;
  public void setNiveauTraitement(String niveau_traitement) throws Exception
      ;

  /**
   * Durations are ints with no unit given in the interface, and the end date and time of treatment
   * are separate Strings with their own setters.
   */
  public int getDureeTraitement() ;
  public void setDureeTraitement(int duree) throws Exception  ;

  public String getDateFinTraitement() ;
  public void setDateFinTraitement(String date_fin) throws Exception  ;

  public String getHeureFinTraitement() ;
  public void setHeureFinTraitement(String heure_fin) throws Exception  ;

  public int getDureeSituation() ;
  public void setDureeSituation(int duree_situation) throws Exception  ;

  public String getDateFinSituation() ;
  public void setDateFinSituation(String date_fin_situation) throws
      Exception  ;

  public String getHeureFinSituation() ;
  public void setHeureFinSituation(String heure_fin_situation) throws
      Exception  ;

  /**
   * Cout and gain are doubles, matching the doubles of the same name in ITypeevenement.
   */
  public double getCout() ;
  public void setCout(double cout) throws Exception  ;

  public double getGain() ;
  public void setGain(double gain) throws Exception  ;

  public String getDescription() ;
  public void setDescription(String description) throws Exception  ;

  public String getParametres() ;
  public void setParametres(String parametres) throws Exception  ;

  public String getChoixSupportExterieur() ;
  public void setChoixSupportExterieur(String choix) throws Exception
      ;

  public String getChoixDeplacementSite() ;
  public void setChoixDeplacementSite(String choix) throws Exception
      ;

  public String getCheminUploadRapport() ;
  public void setCheminUploadRapport(String chemin_rapport) throws Exception
      ;

  /**
   * Index1, Index2 and MotsCles are free Strings with no declared format.
   */
  public String getIndex1() ;
  public void setIndex1(String index1) throws Exception  ;

  public String getIndex2() ;
  public void setIndex2(String index2) throws Exception  ;

  public String getMotsCles() ;
  public void setMotsCles(String mots_cles) throws Exception  ;
  /**
   * This is the only setter that takes a Timestamp and the only property with no getter, so an
   * implementation can record it but this interface gives no way to read it back.
   */
  public void setTempsDerniereObservation(Timestamp dateNow) throws Exception;
}
