/*
 * Builds a link tag from its properties; with no properties it renders nothing.
 */
package brivavia.web;

public class  HtmlLinkCss extends HtmlElement {

public String getBeginTag(){
	  	if(hp==null)return "";
		StringBuffer bf=new StringBuffer();
		bf.append("<link ");
		hp.toString(bf);
		bf.append(">");
		return bf.toString();
}

 public static HtmlLinkCss getHtmlLinkCss(){
  return new HtmlLinkCss();
 }

 /**
  * Sets the rel, type and href attributes for a stylesheet and returns just the tag text, not the
  * object.
  */
 public static String getHtmlLinkCss(String href){
   HtmlLinkCss hl=getHtmlLinkCss();
   hl.set("rel","stylesheet");
   hl.set("type","text/css");
   hl.set("href",href);
   return hl.getBeginTag();
 }
}
