/*
 * A QueryDataSet that carries an integer category code, read as an int or, for the Categorisable
 * contract, as its decimal string; the code starts at 0.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.Categorisable;

public class CategorisableDataSet extends QueryDataSet implements Categorisable {

    public CategorisableDataSet() {
    }
    
    protected int codeCategorie;
    
    public int getCodeCategorie(){
        return codeCategorie;
    }
    
    public String getCategorie(){
        return Integer.toString(codeCategorie);
    }
    
    public void setCodeCategorie(int code){
        codeCategorie = code;
    }
    
}
