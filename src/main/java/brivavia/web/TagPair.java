/*
 * Holds a begin and an end tag string, which Text copies into its own pair; the no-argument init
 * clears both to null.
 */
package brivavia.web;

public class TagPair extends HtmlElement{
    String begin;
    String end;
  public TagPair() {
  }
  public TagPair(String begi,String en){
    init(begi ,  en);
  }


  public void init(String begi,String en){
    begin = begi;
    end = en;
  }

  public void init(){
    begin = null;
    end = null;
  }

  public void finalize  (){
    init();
  }
   public String getBeginTag(){
       return begin;
   }

   public String getEndTag(){
       return end;
   }

}
