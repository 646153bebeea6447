/*
 * Renders a FORM element: bare <FORM> when hp is null, otherwise hp written between <FORM and >,
 * always closed by </FORM>. The constants hold attribute names such as METHOD and ONSUBMIT, and
 * the one-argument constructor sets METHOD at creation.
 */
package brivavia.web;

public class HtmlForm  extends HtmlElement
{
    public final static String FORM="<FORM ";
    public final static String FFORM="<FORM>";
    public final static String END_FORM="</FORM>";
    public final static String METHOD="METHOD";
    public final static String NAME="NAME";
    public final static String ACTION="ACTION";
    public final static String ON_SUBMIT="ONSUBMIT";
     
    public HtmlForm()
    {
    }
 
    public HtmlForm(String method)
    {
        set(METHOD, method);
    }

    public String getBeginTag()
    {
        if(hp==null)
            return FFORM;
        StringBuffer bf=new StringBuffer();
        bf.append(FORM);
        hp.toString(bf);
        bf.append('>');
        return bf.toString();
    }

    public static HtmlForm getForm()
    {
        return new HtmlForm();
    }

    public String getEndTag()
    {
        return END_FORM;
    }
}
