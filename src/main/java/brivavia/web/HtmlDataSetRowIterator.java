/*
 * Steps through a DataSet's rows; next() returns false on any exception, and getRow yields null
 * instead of row markup.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;

public class HtmlDataSetRowIterator implements HtmlRowIterator{
    DataSet dataSet;
    HtmlObject[] columns;
    
    public HtmlDataSetRowIterator(DataSet ds){
        dataSet = ds;
    }
    
    public HtmlObject getRow() {
       return null;
    }
    
    public boolean next(){
        try{
     return    dataSet.next();
        }catch(Exception e){return false;}
    }
}
