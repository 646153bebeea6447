/*
 * Declares the properties of a scheduled task as getter and setter pairs, implemented by
 * Scheduledtask, which fills them from a DataSet row and writes them back. Every setter declares
 * java.lang.Exception, so any caller must catch or rethrow it even when the setter only assigns a
 * value; the getters throw nothing. The interface also extends ValueObject, so a task can be
 * passed wherever that type is expected.
 */
package com.talvalix.workflow.scheduledtask;

import com.talvalix.util.ValueObject;

import java.sql.Timestamp;

public interface IScheduledtask extends ValueObject 
{
  public int getCode();
  public void setCode(int parCode) throws java.lang.Exception;
  
  public int getElementBase();
  public void setElementBase(int parElement_base) throws java.lang.Exception;
  
  
  public int getTypeElementBase();
  public void setTypeElementBase(int parType_element_base) throws java.lang.Exception;
  
      
  /**
   * Timestamp properties may be null, unlike the int properties, which have no empty value and
   * hold 0 when left unset in Scheduledtask.
   */
  public Timestamp getTempsExecution();
  public void setTempsExecution(Timestamp parTemps_execution) throws java.lang.Exception;
  
      
  public int getDelaiExecution();
  public void setDelaiExecution(int parDelai__execution) throws java.lang.Exception;
  
  
  public int getCodeProchaineTache();
  public void setCodeProchaineTache(int parCode_prochaine_tache) throws java.lang.Exception;
  
      
  public int getDelaiProchaineTache();
  public void setDelaiProchaineTache(int parDelai__prochaine_tache) throws java.lang.Exception;
  
      
  public int getCalendrierDelaiProchain();
  public void setCalendrierDelaiProchain(int parCalendrier_delai_prochain) throws java.lang.Exception;
  
  
  /**
   * Predicate, filter and parameters are held as plain strings; nothing here parses or checks
   * their content.
   */
  public String getPredicat();
  public void setPredicat(String parPredicat) throws java.lang.Exception;
  
  
  public String getFiltre();
  public void setFiltre(String parFiltre) throws java.lang.Exception;
  
  
  public String getParametres();
  public void setParametres(String parParametres) throws java.lang.Exception;
  
  
  public String getNomClasse();
  public void setNomClasse(String parNom_classe) throws java.lang.Exception;
  
      
  public String getCodeStatutVie();
  public void setCodeStatutVie(String parCode_statut_vie) throws java.lang.Exception;
  
  
  public Timestamp getTempsDebutExecution();
  public void setTempsDebutExecution(Timestamp parTemps_debut_execution) throws java.lang.Exception;
  
  
  public Timestamp getTempsFinExecution();
  public void setTempsFinExecution(Timestamp parTemps_fin_execution) throws java.lang.Exception;
  
  
  public Timestamp getTempsDernierSignalement();
  public void setTempsDernierSignalement(Timestamp parTemps_dernier_signalement) throws java.lang.Exception;
  
      
  /**
   * The thread choice is a String rather than a boolean, so callers compare its text; no set of
   * allowed values is enforced here.
   */
  public String getChoixUtiliserThread();
  public void setChoixUtiliserThread(String parChoix__utiliser_thread) throws java.lang.Exception;
  
  
  public String getStatutJob();
  public void setStatutJob(String parStatut_job) throws java.lang.Exception;
  
      
}
