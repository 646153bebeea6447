/*
 * Holds content framed by a begin and an end string. The factories build it from a TagPair's
 * strings with the given content added as a child, from two strings, or from one string used as
 * begin with an empty end.
 */
package brivavia.web;

public class Text extends HtmlElement{
    String begin;
    String end;
  public Text() {
  }

  protected Text(TagPair tp,String text){
    begin = tp.begin;
    end = tp.end;
    this.add(new Text(text));
  }

  protected Text(String test){
    begin = test;
    end = "" ;
  }

  /**
   * Reads begin as a number: null or empty gives 0, otherwise it is trimmed and parsed, so " 42 "
   * gives 42.0 and non-numeric text throws.
   */
  public double getBeginValue () throws Exception{
      if (begin == null  ){
          return 0;
      }
      if (begin.compareTo("") == 0 ){
         return 0;
      }
      return Double.valueOf(begin.trim()).doubleValue();
  }

  public void set(String part ,  HtmlObject o ){
      //not implemented
  }

   protected Text(String begi,String en){
    begin = begi;
    end = en;
  }

  protected Text(TagPair tp,HtmlObject text){
    begin = tp.begin;
    end = tp.end;
    this.add(text);
  }

 public static final Text getText (TagPair tp,HtmlObject text){
    return new Text(tp , text);
 }

 public static final Text getText (TagPair tp,String  text){
    return new Text(tp , text);
 }

 public static final Text getText(String begi,String en){
    return new Text(begi , en);
 }

 public static final Text getText(String text){
    return new Text(text);
 }


  /**
   * Resets both strings to empty rather than null, unlike TagPair.init, and then runs the parent's
   * finalize.
   */
  public void init(){
    end = "";
    begin="";
    super.finalize();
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
