package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.ResolverListener;
import com.borland.dx.dataset.ResolverResponse;
import com.borland.jb.util.ErrorResponse;

/**
 * This generic resolverListener event handler provides automatic recovery  in case of concurrent updates
 * It compares the old value and the new value of updated records. This difference ie added to the  
 * value contained in the database for all the modified columns.  
 * The number of attempts is limited by nbMaxEssais
 */

public class CompteResolverListener implements ResolverListener
{
  protected int compteur=0;
  private int nbMaxEssais=10;
 /**
  * the colums to update.
  */
 private String[] toUpdateColumns;
  /**
   * the update intervalle for each column
   */
  private double[] toUpdateValues;
  public CompteResolverListener(String[] colonnes) {
  	toUpdateColumns=colonnes;
  	toUpdateValues=new double[toUpdateColumns.length];
  }
  public void insertingRow(ReadWriteRow row, ResolverResponse response) {
  }
  public void deletingRow(ReadWriteRow row, ResolverResponse response) throws DataSetException {
  }
  public void updatingRow(ReadWriteRow row, ReadRow oldRow, ResolverResponse response) {
  	// Differences are only computed before the first retry
  	if (compteur==0){
	  	// Comparer les deux valeurs
	  	if (toUpdateColumns!=null){
	  		for(int i=0;i<toUpdateColumns.length;i++){
	  			// The delta is the local change to the column, new minus old.
	  			toUpdateValues[i]=row.getDouble(toUpdateColumns[i])-oldRow.getDouble(toUpdateColumns[i]);
	  			
	  		}
	  	}
  	}
  }
  public void insertedRow(ReadWriteRow row) {
  }
  public void deletedRow(ReadWriteRow row) {
  }
  public void updatedRow(ReadWriteRow row, ReadRow oldRow) {
	 // Resets the counter after a successful update.
	 compteur=0;
  }
  public void insertError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) {
  }
  public void deleteError(DataSet dataSet, ReadWriteRow row, DataSetException ex, ErrorResponse response) throws DataSetException {
  }
  public void updateError(DataSet dataSet, ReadWriteRow row, ReadRow oldRow, ReadWriteRow updRow, DataSetException ex, ErrorResponse response) {
  	// Rafraichir la ligne 
  	dataSet.refetchRow(updRow);
  	
  	
  	if ( toUpdateColumns!=null && toUpdateValues!=null){
  	
  	// Waits one second before each retry, on the resolving thread.
  	try{Thread.sleep(1000);}catch(Exception e){}
  	// mettre a jour la ligne qui a bechoue
  	if (compteur>nbMaxEssais){
  		
  		compteur=0;
  		response.abort();
  		return;
  	}
  	for(int i=0;i<toUpdateColumns.length;i++){
  		double tmp=updRow.getDouble(toUpdateColumns[i]);
  		tmp+=toUpdateValues[i];
  		// Writes the database value plus the local delta into the row to resolve. Example: old 10,
  		// new 15 gives delta 5; if the database holds 12, the retry writes 17.
  		row.setDouble(toUpdateColumns[i],ArrondiDouble.getArrondi(tmp));
  	}
  	compteur++; 
  	dbu.print(compteur);
  	response.retry();
  	}
  }
  
 
  public void setToUpdateColumns(String[] newToUpdateColumns) {
  	this.toUpdateColumns =newToUpdateColumns;
  }
  
  /**
   * @return the toUpdateColumns
   */
  public String[]  getToUpdateColumns() {
  	return toUpdateColumns ;
  }
  public void setToUpdateValues(double [] newToUpdateValues) {
  	this.toUpdateValues=newToUpdateValues;
  }
  /**
   * @return the toUpdateValues
   */
  public double[]  getToUpdateValues() {
  	return toUpdateValues;
  }
  public void setNbMaxEssais(int newNbMaxEssais) {
  	this.nbMaxEssais =newNbMaxEssais;
  }
  /**
   * @return the nbMaxEssais
   */
  public  int getNbMaxEssais() {
  	return nbMaxEssais;
  }
  }
