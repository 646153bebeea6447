/*
 * Filter on an int column whose comparison value is resolved when the filter is built. The filter
 * text is lowercased to recognise tokens. "-userfield-x" reads user field x, the usercode and
 * usergroup tokens take getUserCode(), and any other text is parsed as a number and truncated to
 * an int. canAdd accepts a row when the operator's result equals filtreType.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;
import brivavia.util.dbu;

/**
This filter compares an int column with the filter value
*/
class IntFiltreColonne extends FiltreColonne{
  boolean userType;
  boolean groupType;
  public IntFiltreColonne(String colName,Operator colOp,String colVal,LocalFindModule lfm,boolean filterType,int colType) throws Exception{
    super(colName,colOp,colVal,lfm,filterType,colType);
    String lval=colVal.trim().toLowerCase();
    if(debug)print("colVal.trim().toLowerCase()="+colVal.trim().toLowerCase()+" "+colName+" "+colOp);
    // The field name is the text after the last '-', already lowercased. For example,
    // "-userfield-Service" looks up "service", and a non-numeric field value makes parseInt throw.
    if(lval.toLowerCase().startsWith("-userfield-")) {
            String field = lval.substring(lval.lastIndexOf("-") + 1).trim();
            longValue = Integer.parseInt(fm.getUser().getUserFieldValue(fm, field));
    }else if(lval.compareTo("usercode")==0||lval.compareTo("-usercode-")==0||lval.compareTo("0-1usercode-1")==0){
      longValue=fm.getUser().getUserCode();
    }else if(lval.compareTo("usergroup")==0||lval.compareTo("-usergroup-")==0){
      longValue=fm.getUser().getUserCode();
    }else longValue=Double.valueOf(colVal).intValue();
  }

  public boolean canAdd(ReadRow ds) throws Exception{
    if(debug)print("columnname ds "+columnName +" "+ds);
    int data=ds.getInt(columnName);
    dbu.print("filre colonne "+data);
    // With filtreType false, the filter accepts the rows that fail the comparison.
    return columnOperator.compare(data,longValue)==filtreType;
  }
}
