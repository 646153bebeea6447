/*
 * Declares a getter and setter for a replaceable custom column change listener.
 */
package brivavia.util;

import com.borland.dx.dataset.ColumnChangeListener;

public interface CustomableColumnChangeListener {
  void setCustomListener (ColumnChangeListener listener);
  ColumnChangeListener getCustomListener ();
}
