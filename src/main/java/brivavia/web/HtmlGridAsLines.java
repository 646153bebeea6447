/*
 * Renders an iterator's records as text lines instead of table cells: ajouteTous appends each
 * record's lines followed by a line break, starting from the iterator's current row.
 */
package brivavia.web;

public class HtmlGridAsLines extends HtlmlGridReporter{


  public static HtmlGridAsLines getHtmlGridAsLines(HtmlGridIterator ds,String quantity,boolean bool){
    return new HtmlGridAsLines(ds,quantity,bool);
  }
  private HtmlGridAsLines(HtmlGridIterator iti,String quantite,boolean bool){
    super(iti,quantite,bool);
  }
  public void ajouteTous(){
    do{
      add(it.getRowAsLines());
      add(HtmlObject.NEWLINE);
    }while(it.next());
  }
  public void ajoute(int i){
  }
  public void ajoute(int i, int j){
  }
}
