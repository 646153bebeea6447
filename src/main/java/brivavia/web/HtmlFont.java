/*
 * Renders a FONT element, created through getHtmlFont since the constructor is protected; the
 * opening tag is bare <FONT> when hp is null, otherwise hp writes between <FONT and >. SIZE, COLOR
 * and FACE hold attribute names.
 */
package brivavia.web;

public class HtmlFont extends HtmlElement 
{
    public final static String SIZE="SIZE";
    public final static String COLOR="COLOR";
    public final static String FACE="FACE";

    static final String  BEGIN="<FONT ";
    static final String FBEGIN="<FONT>";
    static final String END="</FONT>";

    public String getEndTag()
    {
       return END;
    }

    public String getBeginTag()
    {
       if(hp==null)
           return FBEGIN;
        StringBuffer bf=new StringBuffer();
        bf.append(BEGIN);
        hp.toString(bf);
        bf.append('>');
        return bf.toString();
    }
    public static HtmlFont getHtmlFont()
    {
       return new HtmlFont();
    }

    protected HtmlFont(){}


}
