/*
 * Operator that checks one row against a column condition given as three operands: column,
 * operator and value. The two-argument getBooleanValue builds a FiltreColonne from those operands
 * once, then on each call takes the first row of the supplied array and lets that filter decide;
 * the one-argument form only builds the filter and answers true. The static equal compares one
 * column across two rows by data type.
 */
package brivavia.security;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class  FiltreColonneOperator extends Operator {


    /**
     * Numeric evaluation is not supported: every call throws.
     */
    public double getDoubleValue(OperandIterator it) throws Exception {          throw new Exception("Not implemented");     }
    public Operator getInstance(LocalFindModule lfm) {       return new FiltreColonneOperator(lfm);       }
    public FiltreColonneOperator(LocalFindModule fm) {       lfm=fm;    }
    /**
     * Equality of one column between two rows, with the type taken from row1's column. Strings
     * treat null and blank alike, so null against "  " is equal while "a" against null is not.
     * Types not handled below, such as DATE or FLOAT, always compare as equal.
     */
    static  public  boolean  equal(ReadRow row1,ReadRow row2,String col){
        Column ccol=row1.getColumn(col);
        if(ccol.getDataType()==Variant.STRING){
            String val1=row1.getString(col);
            String val2=row2.getString(col);
            if(val1==null || val1.trim().length()==0){
                return (val2==null || val2.trim().length()==0);
            }
            if(val2==null) return  false ;
            return (val1.compareTo(val2)==0);
        } else if(ccol.getDataType()==Variant.INT){
            int val1=row1.getInt(col);
            int val2=row2.getInt(col);
            return  ( val1 == val2);
        } else if(ccol.getDataType()==Variant.DOUBLE){
            double val1=row1.getDouble(col);
            double val2=row2.getDouble(col);
            return  (  val1== val2);
        } else if((ccol.getDataType()==Variant.BIGDECIMAL)){
            BigDecimal val1=null;
            BigDecimal val2=null;
            if(ccol.getDataType()==Variant.BIGDECIMAL) {
                val1=row1.getBigDecimal(col);
                val2=row2.getBigDecimal(col);
            }
            if(val1==null) return (val2==null) ;
            if(val2==null) return  false ;
            // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 count as equal.
            return (val1.compareTo(val2)==0);
        }  else if(ccol.getDataType()==Variant.LONG){
            long val1=row1.getLong(col);
            long val2=row2.getLong(col);
            return  (val1== val2);
        }    else if(ccol.getDataType()==Variant.SHORT){
            short val1=row1.getShort(col);
            short val2=row2.getShort(col);
            return  ( val1== val2);
        }  else if(ccol.getDataType()==Variant.TIME){
            Time val1=row1.getTime(col);
            Time val2=row2.getTime(col);
            // Time and timestamp values count as equal when both are null.
            if(val1==null) return (val2==null) ;
            if(val2==null) return  false ;
            return  ( val1.compareTo(val2)==0);
        }   else if(ccol.getDataType()==Variant.TIMESTAMP){
            Timestamp val1=row1.getTimestamp(col);
            Timestamp val2=row2.getTimestamp(col);
            if(val1==null) return (val2==null) ;
            if(val2==null) return  false ;
            return  ( val1.compareTo(val2)==0);
        }
        return true;
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {
        // The operands are read in a fixed order after rewinding: column, operator, value.
        it.top();
        it.next();//column
        String col=it.getStringValue();

        it.next();//operator
        String op=it.getStringValue();

        it.next();//value
        String val=it.getStringValue();

        // Each call rebuilds the filter, always active, and the answer is always true; no row is
        // checked here.
        filtre= new  FiltreColonne(col,op,val,lfm,true);
        return true;

    }

    FiltreColonne filtre;
    DataSet ds;
    public boolean getBooleanValue(OperandIterator it ,Object rows) throws Exception {
        // Synchronized because the filter is built on the first call and shared by all later calls
        // on this instance.
        synchronized (this){
            if(filtre==null ) {
                it.top();
                it.next();//column
                String col=it.getStringValue();

                it.next();//operator
                String op=it.getStringValue();

                it.next();//value
                String val=it.getStringValue();

                filtre= new  FiltreColonne(col,op,val,lfm,true);
            }
            // rows must be a ReadRow array; only its first element is checked, and a null first
            // element passes.
            ReadRow ds=((ReadRow[])rows)[0];
            if (ds==null) return true;
            filtre.setDataSet(ds);
            return filtre.canAdd(ds);
        }
    }
}
