/*
 * Filter on a long column. Its comparison value is getUserCode() for the usercode or usergroup
 * tokens, and otherwise the text parsed as a double and truncated, so "2.9" gives 2. canAdd
 * accepts a row when the operator's comparison equals filtreType.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;

class LongFiltreColonne extends FiltreColonne{
  public LongFiltreColonne(String colName,Operator colOp,String colVal,LocalFindModule lfm,boolean filterType,int colType) throws Exception{
    super(colName,colOp,colVal,lfm,filterType,colType);
    String lval=colVal.trim().toLowerCase();
    if(lval.compareTo("usercode")==0||lval.compareTo("-usercode-")==0){
      longValue=fm.getUser().getUserCode();
    }else if(lval.compareTo("usergroup")==0||lval.compareTo("-usergroup-")==0){
      longValue=fm.getUser().getUserCode();
    }else longValue=Double.valueOf(colVal).longValue();
  }

  /**
   * For example, with filtreType true, a row is accepted only when the comparison itself is true.
   */
  public boolean canAdd(ReadRow ds) throws Exception{
    long data=ds.getLong(columnName);
    return columnOperator.compare(data,longValue)==filtreType;
  }
}
