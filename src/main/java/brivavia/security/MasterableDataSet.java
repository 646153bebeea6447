package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

/**
  Methods needed by the DataSet that can be used as an embeded master.
*/
public interface MasterableDataSet {
   /**
   Return true if the master is embedded
   */
   public boolean isMasterEmbedded();
   /**
    * Tells whether the row of the given dataset is a master in its final state.
    */
   public boolean isMasterAndFinalState(DataSet ds,ReadWriteRow row);
   /**
     Retrieves the final state of the master
   */
   public boolean hasMasterInFinalState(ReadWriteRow row) throws Exception;
   /**
      Retrieves the master column
   */
   public String getMasterColumn() throws Exception;
   
}
