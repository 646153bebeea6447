/*
 * Six public string constants, each named after its value without the memo_ prefix, so code can
 * refer to these names by field.
 */
package brivavia.util;

public class Fmdaldevtable 
{  

    //memo_relations
    public final static String relations = "memo_relations";

    //memo_processes
    public final static String processes = "memo_processes";

    //memo_requiredfields
    public final static String requiredfields = "memo_requiredfields";

    //memo_operators
    public final static String operators = "memo_operators";

    //memo_datasets
    public final static String datasets = "memo_datasets";

    //memo_cumulsauto
    public final static String cumulsauto = "memo_cumulsauto";


  public Fmdaldevtable()
  {
  }
}
