/*
 * Renders an HTML legend element, created through getLegend, with any set properties written into
 * its opening tag.
 */
package brivavia.web;

public class  HtmlLegend extends HtmlElement {

 protected HtmlLegend(){
 }

 public static HtmlLegend getLegend(){
   return new HtmlLegend();
 }

public String getBeginTag(){
		if(hp==null)
     return "<legend>";
		StringBuffer bf=new StringBuffer();
		bf.append("<legend ");
		hp.toString(bf);
		bf.append('>');
		return bf.toString();
	}

public String getEndTag(){
   return "</legend>";
  }
}
