/*
 * Splits a numeric column of a DataSet into five ranges and tells which range a value falls in.
 * calcPlages sorts the column through a DataSetView and stores four cut values in bornes so the
 * ranges hold near-equal row counts, and getPlage compares a value against them. If bornes was
 * never filled, getPlage falls back to equal-width ranges from min and pas, which only calcMinMax
 * sets. The getValue methods turn the current row's cell into a double for both computations.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import brivavia.search.MatrixCell;

/**
 * Cette classe Encapsule la gestion des plages pour une colonne.
 * Une plage est represente par une ensemble de 4 valeur reelles appelees <b>bornes</b>.
 * Ces valeurs delimitent 5 plages de meme effectif, et sont obtenues par tri des valeurs
 * de la colonne. 
 *  L'appel se fait de maniere suivante :
 *  <pre>
 *	ColScope.getColScope(columnName,StorageDataSet);
 *	</pre>
 */

public class ColScope {
    int NB_PLAGES=5;
    double min,max,pas;
    String columnName;
    double[] bornes;
    DataSet ds;
    public void setDataSet(DataSet ds) throws Exception{
        this.ds=ds;
        calcPlages();
    }
    /**
     * Returns a range index from 0 to 4 using bornes, where a value equal to a cut goes to the
     * lower range: bornes {2,5,7,9} and val 5 give 1. Without bornes it truncates (val-min)/pas,
     * so min 10 and pas 10 put 35 in range 2.
     */
    public int getPlage(double val) {
        if (bornes==null){
            return (int)((val-min)/pas);
        }else{
            if (val<=bornes[1]){
                if (val<=bornes[0]){
                    return 0;
                }else{
                    return 1;
                }
            }else{
                if (val<=bornes[2]){
                    return 2;
                }else{
                    if (val<=bornes[3]){
                        return 3;
                    }else{
                        return 4;
                    }
                }
            }
        }
    
    }
    /**
     * Variant data type code of the column, read by the constructors and refreshed by
     * getValue(DataSet); the no-argument getValue picks its branch from it.
     */
    int type=-1;
  
    public ColScope() {
    }

    private ColScope(String col,DataSet ds) throws Exception{
        columnName=col;
        this.ds=ds;
        type=ds.getColumn(col).getDataType();
        calcPlages();
    }
    /**
     * Like the private constructor, but lets the caller defer the range computation to a later
     * calcPlages or setDataSet call.
     */
    public  ColScope(String col,DataSet ds,boolean calcplages) throws Exception{
        columnName=col;
        this.ds=ds;
        type=ds.getColumn(col).getDataType();
        if (calcplages) calcPlages();
    }

    /**
     * Leaves bornes unchanged when the data set has no rows. The cast requires ds to be a
     * StorageDataSet, and copying its row filter listener makes the sorted view count the same
     * rows as ds.
     */
    public void calcPlages() throws Exception{
        if (ds.getRowCount()==0)return; 
        DataSetView dsv=new DataSetView();
        dsv.setStorageDataSet((StorageDataSet)ds);
       
        if (ds.getRowFilterListener()!=null)
            dsv.addRowFilterListener(ds.getRowFilterListener());
        dsv.setSort(new SortDescriptor(new String[]{columnName}));
        dsv.open();
        dsv.first();
        int rows=dsv.getRowCount();
        int pas,pas1,nbpas;
        // The first nbpas ranges get pas rows each and the rest get pas1 = pas-1 rows, each cut
        // being the last row of a range. With 10 rows: pas 2, cuts at rows 1,3,5,7. With 12 rows:
        // pas 3, pas1 2, nbpas 2, cuts at rows 2,5,7,9, giving ranges of 3,3,2,2,2 rows.
        if (rows%5==0){
            pas=rows/5;
            nbpas=4;
            pas1=0;
        }else{
            pas=(rows+5)/5;
            pas1=pas-1;
            nbpas=rows-pas1*5;
        }
        bornes=new double[4];
        double vll;
        int pos=0;
        dsv.first();
        for(int i=0;i<nbpas;i++){
            pos+=pas;
            dsv.goToRow(pos-1);
            vll=getValue(dsv);
            bornes[i]=vll;
        }
        for(int i=nbpas;i<4;i++){
            pos+=pas1;
            dsv.goToRow(pos-1);
            vll=getValue(dsv);
            bornes[i]=getValue(dsv);
        }
    }  
    /**
     * Scans ds from its first row for the smallest and largest values, then moves back to the
     * first row. pas is one fifth of the span, or 1 when all values are equal, keeping getPlage's
     * division finite; min 10 and max 60 give pas 10.
     */
    public void calcMinMax() throws Exception{
        ds.first();
        if (ds.getRowCount()==0) return;
        min=max=getValue();
        while(ds.next()){
            double val=getValue();
            if (val<min) min=val;
            if (val>max) max=val;
        }
        ds.first();
        pas=(max-min)/NB_PLAGES;
        if (pas==0) pas=1;
    }
    public static ColScope getColScope(String colname,DataSet ds) throws Exception{
        return new ColScope(colname,ds);
    }
    public double getPas() {
        return pas;
    }
    public double getMin() {
        return min;
    }
    public double getMax() {
        return max;
    }
    public String getColumnName() {
        return columnName;
    }
    
    /**
     * Converts the current row's value of columnName in the given data set to a double and
     * overwrites the type field with that column's type. An OBJECT cell yields element 0 of a
     * MatrixCell and 0 for any other object; a LONG read that throws is retried as a double; other
     * types throw.
     */
    public double getValue(DataSet ds) throws Exception{
        type=ds.getColumn(columnName).getDataType();
        if (type==Variant.DOUBLE)
            return ds.getDouble(columnName);
        if (type==Variant.INT)
            return ds.getInt(columnName);
        if (type==Variant.BIGDECIMAL)
            return ds.getBigDecimal(columnName).doubleValue();
        if (type==Variant.OBJECT)
        {
            Object ob=ds.getObject(columnName);
            if (!(ob instanceof MatrixCell))return 0;
            MatrixCell mc=(MatrixCell)ob;
            return mc.getDouble(0);
        }
        if (type==Variant.FLOAT)
            return ds.getFloat(columnName);
        if (type==Variant.SHORT)
            return ds.getShort(columnName);
        if (type==Variant.LONG)
            try{
                return ds.	getLong(columnName);
            }catch(Exception exp){
                return ds.	getDouble(columnName);
            }
        if (type==Variant.BYTE)
            return ds.getByte(columnName);
        throw new Exception("not a number");
    }

    /**
     * Same conversion for any named column, without touching the type field and without the LONG
     * retry.
     */
    public  double getValue(DataSet ds,String col) throws Exception{
        int type=ds.getColumn(col).getDataType();
        if (type==Variant.DOUBLE)
            return ds.getDouble(col);
        if (type==Variant.INT)
            return ds.getInt(col);
        if (type==Variant.OBJECT)
        {
            Object ob=ds.getObject(col);
            if (! (ob instanceof MatrixCell))return 0;
            MatrixCell mc=(MatrixCell)ob;
            return mc.getDouble(0);
        }
        if (type==Variant.FLOAT)
            return ds.getFloat(col);
        if (type==Variant.SHORT)
            return ds.getShort(col);
        if (type==Variant.LONG)
            return ds.	getLong(col);
        if (type==Variant.BIGDECIMAL)
            return ds.getBigDecimal(col).doubleValue();
        if (type==Variant.BYTE)
            return ds.getByte(col);
        throw new Exception("not a number");
    }
    public double getValue() throws Exception{
        if (type==Variant.INT)
            return ds.getInt(columnName);
        if (type==Variant.DOUBLE)
            return ds.getDouble(columnName);
        if (type==Variant.OBJECT)
        {
            Object ob=ds.getObject(columnName);
            if (! (ob instanceof MatrixCell))return 0;
            MatrixCell mc=(MatrixCell)ob;
            return mc.getDouble(0);
        }
        if (type==Variant.FLOAT)
            return ds.getFloat(columnName);
        if (type==Variant.SHORT)
            return ds.getShort(columnName);
        if (type==Variant.LONG)
            return ds.	getLong(columnName);
        if (type==Variant.BIGDECIMAL)
            return ds.getBigDecimal(columnName).doubleValue();
        if (type==Variant.BYTE)
            return ds.getByte(columnName);
        throw new Exception("not a number");
    }
    /**
     * OBJECT is not counted, so ColScopeManager builds no scope for MatrixCell columns although
     * getValue can read them.
     */
    public static boolean isNumeric(Column col){
        int type=col.getDataType();
        boolean bool=(type==Variant.INT || 
                      type==Variant.DOUBLE ||
                      type==Variant.SHORT ||
                      type==Variant.FLOAT ||
                      type==Variant.LONG ||
                      type==Variant.BIGDECIMAL ||
                      type==Variant.BYTE
                      );
        return bool;
            
    }
}
