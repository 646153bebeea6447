/*
 * Renders the current date and time with the default DateFormat instance each time the begin tag
 * is requested; the end tag is empty.
 */
package brivavia.web;

import java.text.DateFormat;
import java.util.Date;

public class HtmlDate extends HtmlElement  {

   public static HtmlDate getHtmlDate(){ return new HtmlDate();}
    DateFormat df = DateFormat.getInstance();
    
    public String getBeginTag() {
    return df.format(new Date());   
    }

    public String getEndTag() { return ""; }
    
}
