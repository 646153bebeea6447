/*
 * Implements every DataExpress resolver callback with an empty body. Attaching it to a data set
 * while it resolves changes leaves each ResolverResponse and ErrorResponse as the resolver passed
 * it in. Inserts, deletes, updates and their errors therefore follow the resolver's own default
 * handling.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.dataset.ResolverResponse;
import com.borland.jb.util.ErrorResponse;

public class DebugResolverListener implements ResolverListener{

	

	

	public void insertingRow(ReadWriteRow row, ResolverResponse response) throws DataSetException {
		
	}

	public void deletingRow(ReadWriteRow row, ResolverResponse response) throws DataSetException {
	
		
	}

	public void updatingRow(ReadWriteRow row, ReadRow oldRow, ResolverResponse response) throws DataSetException {
		
		
	}

	public void insertedRow(ReadWriteRow row) throws DataSetException {
		
	}

	public void deletedRow(ReadWriteRow row) throws DataSetException {
		
		
	}

	public void updatedRow(ReadWriteRow row, ReadRow oldRow) throws DataSetException {
		

	}

	/**
	 * The error callbacks neither inspect the exception nor set the response, so a failed row is
	 * handled as if no listener were attached.
	 */
	public void insertError(DataSet dataSet, ReadWriteRow row,
			DataSetException exception, ErrorResponse response)
			throws DataSetException {
		

	}

	public void deleteError(DataSet dataSet, ReadWriteRow row,
			DataSetException exception, ErrorResponse response)
			throws DataSetException {
		
	}

	public void updateError(DataSet dataSet, ReadWriteRow row, ReadRow oldRow,
			ReadWriteRow newRow, DataSetException exception,
			ErrorResponse response) throws DataSetException {
		

	}

}
