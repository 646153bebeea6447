/*
 * A row filter listener that can hold another RowFilterListener, set and read here.
 */
package brivavia.util;

import com.borland.dx.dataset.RowFilterListener;

public interface ChainableRowFilterListener extends RowFilterListener
{
  public void setCustomFilterListener (RowFilterListener rfl);
  public RowFilterListener getCustomFilterListener ();
}
