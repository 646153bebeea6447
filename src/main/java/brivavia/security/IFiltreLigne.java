package brivavia.security;

import com.borland.dx.dataset.ReadRow;

/**
  This interface computes the canAdd condition for a row
*/
public interface IFiltreLigne{
  /**
   * Returns true when the row passes the filter; any exception is passed on to the caller.
   */
  public boolean canAdd(ReadRow ds) throws Exception;
}
