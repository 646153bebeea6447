package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Cette classe encapsule la gestion des  objet ColScope pour chaque colonne d'un DataSet
 * L'appel se fait de maniere suivante :
 * <xmp>
 *  ColScopManager colScopes;
 *  ColScope colScope;
 *  ...
 *  colScopes=new ColScopeManager();
 *  colScopes.setDataSet(strSet);
 *
 *  //get the ColumnScope for a given numeric column
 * colScope=colScopes.get("Temerature");
 * ...
 * double min=colScope.getMin();
 * double max=colScope.getMax();
 * </xmp>
 * 
 */
public class ColScopeManager {
    Hashtable columns=new Hashtable();
    
    /**
     * A column already known gets the new dataset and fresh bornes; an unknown column is added
     * only if numeric. Known columns absent from ds stay in the table.
     */
    public void setDataSet(DataSet ds) throws Exception{
            for (int i=0;i<ds.getColumnCount();i++){
                Column col=ds.getColumn(i);
                ColScope temp=(ColScope)columns.get(col.getColumnName());
                if (temp==null){
                    if (ColScope.isNumeric(col)){
                        temp=ColScope.getColScope(col.getColumnName(),ds);
                        columns.put(col.getColumnName(),temp);
                    }
                }else
                temp.setDataSet(ds);
            }
    }
    public void recalc() throws Exception{
        Enumeration e=columns.elements();
        while(e.hasMoreElements()){
            ColScope temp=(ColScope)e.nextElement();
            temp.calcPlages();
        }
    }
    public  void put(ColScope s){
        columns.put(s.getColumnName(),s);
    }
    public ColScope get(String s){
        return (ColScope)columns.get(s);
    }
    /**
     * Integer keys are stored as strings in the same table as column names, so a column named "3"
     * shares a key with index 3.
     */
    public void put(int i,ColScope s){
        columns.put(Integer.toString(i),s);
    }
    public  ColScope get(int i){
        return (ColScope)columns.get(Integer.toString(i));
    }
}
