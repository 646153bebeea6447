/*
 * Decides which data set rows are shown based on the variable code column. Rows whose code is
 * outside the configured set are ignored, and the rest are either added directly or handed to a
 * chained listener for a further decision. The set and the chained listener are kept in fields,
 * set through the constructor and setters, and read on each filterRow call; a null set lets every
 * row through to the second stage.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.RowFilterListener;
import com.borland.dx.dataset.RowFilterResponse;
import com.talvalix.ai.ffiles.Fvaleurvariable;

import java.util.Set;

import brivavia.util.ChainableRowFilterListener;

public class VariableValueFilterRowListener implements ChainableRowFilterListener {
  /**
   * Codes of the variables allowed through; null means no restriction, while an empty set rejects
   * every row.
   */
  private Set<String> usedVariables;

  public void setUsedVariables(Set<String> variables) {
    this.usedVariables = variables;
  }

  public VariableValueFilterRowListener(Set<String> variables) {
    this.usedVariables = variables;
  }

  /**
   * Any exception, including one thrown by the chained listener, is printed and rethrown as a
   * DataSetException carrying only its message. Example: with the set {"A","B"}, a row with code
   * "C" is ignored, and a row with code "A" and no chained listener is added.
   */
  public void filterRow(ReadRow row, RowFilterResponse response) throws
      DataSetException {
    try {
      String variableCode = row.getString(Fvaleurvariable.Code_variable);
      if (usedVariables!=null && !usedVariables.contains(variableCode)) {
        response.ignore();
      }
      else if (this.custumFilterListener==null) response.add();
      else custumFilterListener.filterRow(row,response);
    }
    catch (Exception exp) {
      exp.printStackTrace();
      throw new DataSetException(exp.getMessage());
    }
  }

  private boolean showAll = true;
  private String columnMarque = "MARQUE";

  /**
   * Second-stage listener shared by both spellings of the accessors; when null, rows that pass the
   * code check are added directly.
   */
  private RowFilterListener custumFilterListener;

  public void setCustumFilterListener(RowFilterListener
                                      newCustumFilterListener) {
    custumFilterListener = newCustumFilterListener;
  }

  public RowFilterListener getCustumFilterListener() {
    return custumFilterListener;
  }

  /**
   * Sets a custom filter listener.
   * @param newCustomFilterListener The filter listener, perhaps another filter.
   */public void setCustomFilterListener(RowFilterListener
                                      newCustomFilterListener)
  {
	  // Delegates to the other setter so that both names write the same field.
	  setCustumFilterListener(newCustomFilterListener);
  }
  /**
   * Gets a custom filter listener.
   * @return The filter listener
   */
  public RowFilterListener getCustomFilterListener()
  {
	  return custumFilterListener;
  }
}
