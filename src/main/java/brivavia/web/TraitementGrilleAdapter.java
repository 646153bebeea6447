/*
 * Holds one DataSet; setDataSet stores it and both getters return that same stored reference.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

import brivavia.util.TraitementAdapter;

public class TraitementGrilleAdapter extends TraitementAdapter{

   DataSet dataset;

  public void setDataSet(DataSet ds) {
    dataset = ds;
  }

  public DataSet getDataSet() {
    return dataset;
  }

  public DataSet getDataSetGrilleContent(){
    return dataset;
  }

}
