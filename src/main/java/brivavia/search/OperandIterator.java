/*
 * Cursor over an operator's operands: operators call top() to rewind, then next(), inherited from
 * Iterator, to advance. The getXValue methods read the current operand, and the Object forms
 * evaluate it against a given object.
 */
package brivavia.search;

import brivavia.web.Iterator;

public interface OperandIterator extends Iterator {
  public void top();

  public boolean prior();

  public Object current();

  public double getDoubleValue() throws Exception;

  public float getFloatValue() throws Exception;

  public int getIntValue() throws Exception;

  public boolean getBooleanValue() throws Exception;

  public boolean getBooleanValue(Object o) throws Exception;

  public double getDoubleValue(Object o) throws Exception;

  public String getStringValue() throws Exception;

  public Object getValue() throws Exception;

  public String getStringValue(Object o) throws Exception;
}
