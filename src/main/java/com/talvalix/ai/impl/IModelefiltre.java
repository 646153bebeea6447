/*
 * Contract for a filter model value object: string and int properties with throwing setters, plus
 * field lists and filter maps used by the field calculator. In the code shown,
 * Formulechamp.setParameterizedCalcAndChangedFields reads getImplicantFields and
 * getCalculatedNonResolvableFields to decide which dataset columns get a change listener and
 * whether a calculated-field listener is added, and Formulechamp.getFiltresEgalite asks the model
 * for its FilterValueProvider.
 */
package com.talvalix.ai.impl;

import com.talvalix.ai.fieldcalculator.FilterField;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.LinkedFilterField;
import com.talvalix.util.ValueObject;

import java.util.List;
import java.util.Map;

public interface IModelefiltre extends ValueObject {
  public String getCode();
  public void setCode(String val) throws Exception ;
  public String getLibelle();
  public void setLibelle(String val) throws Exception ;
  public String getReference() ;
  public void setReference(String val) throws Exception ;
  public int getLinkedCategory() ;
  public void setLinkedCategory(int val) throws Exception ;

  public String getNomtable() ;
  public void setNomtable(String val) throws Exception ;
  public int getNumeroOrdre();
  public void setNumeroOrdre(int val) throws Exception ;
  public String getChampsFiltresEgalite() ;
  public void setChampsFiltresEgalite(String val) throws Exception ;

  public String getChampsFiltresComparaison() ;
  public void setChampsFiltresComparaison(String val) throws Exception ;

  /**
   * Kept as a single string, whereas Formulechamp reads the implicant columns only through the
   * List returned by getImplicantFields.
   */
  public String getChampsImplicants();
  public void setChampsImplicants(String val) throws Exception ;

  public String getChampsModifies();
  public void setChampsModifies(String val) throws Exception ;

  public String getFilterValueProvider() ;
  public void setFilterValueProvider(String val) throws Exception ;


  public String getDateActivation() ;
  public void setDateActivation(String val) throws Exception ;
  public String getDateCloture() ;
  public void setDateCloture(String val) throws Exception ;
  public String getCodeStatutVie() ;
  public void setCodeStatutVie(String val) throws Exception ;
  public String getMotifStatutVie() ;
  public void setMotifStatutVie(String val) throws Exception ;
  public String getDateStatutVie() ;
  public void setDateStatutVie(String val) throws Exception ;
  public String getHeureStatutVie() ;
  public void setHeureStatutVie(String val) throws Exception ;
  public String getCodeCentreGestion() ;
  public void setCodeCentreGestion(String val) throws Exception ;
  public int getCodeobjet() ;
  public void setCodeobjet(int val) throws Exception ;

  public List<String>  getFieldsToSet();
  /**
   * A null result means Formulechamp creates no listener at all; a non-null list, even an empty
   * one, creates one and attaches it to each named column.
   */
  public List<String> getImplicantFields();
  public List<String> getCalculatedNonResolvableFields();
  public List<String> getCalculatedResolvableFields();
  public void setImplicantFields(List<String> v);
  public void addImplicantFields(List<String> v);
  public void addCalculatedNonResolvableFields(List<String> v);
  /**
   * Formulechamp calls this at most once per instance and caches the returned provider.
   */
  public FilterValueProvider getFilterValueProviderObject(Map params) throws Exception;
  public Map<String,List<FilterField>> getTransactionalFilterFields() throws Exception;
  public Map<String,List<LinkedFilterField>> getLinkedFilterFields() throws Exception;
  public Map<String,String> getFieldsAliasesMap() throws Exception;
  public List<FilterField> getFormulaFilterFields() throws Exception ;

}
