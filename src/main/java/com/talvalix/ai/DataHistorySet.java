/*
 * Contract for a set of Activable values: adding values, looking one up by date, setting a closing
 * date and getting the lowest value.
 */
package com.talvalix.ai;

import java.util.Map;

public interface DataHistorySet {
  public void init(Map param) throws Exception;
  public void add(Activable obj) throws Exception;
  public Activable getValueAtDate(String date,Map suppl_params) throws Exception;
  public void addValueObjet(Activable obj) throws Exception ;
  public void setDateCloture(String date);

  public Activable getLowestValue();
}
