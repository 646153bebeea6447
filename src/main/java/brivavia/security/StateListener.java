/*
 * Callback contract for state transitions on dataset rows: the exit and enter hooks get the old
 * row, the new row and the dataset and may throw, the after-hooks get only the dataset, and init
 * takes a parameter map.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;

import java.util.Map;

/*state related events*/
public interface StateListener 
{
	public void stateExiting(ReadRow rrow,ReadWriteRow rwrow,DataSet query) throws Exception;
	public void stateEntering(ReadRow rrow,ReadWriteRow rwrow,DataSet query) throws Exception;
	public void stateExited(DataSet query);
	public void stateEntered(DataSet query);
	public void init(Map params);
}
