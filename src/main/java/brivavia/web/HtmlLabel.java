/*
 * Renders an HTML label element whose for attribute names the control it describes. Its content is
 * text or another object, and instances are created through the getLabel factories.
 */
package brivavia.web;

public class  HtmlLabel extends HtmlElement {
  public final static String FOR = "for";
  public static final String TYPE = "type";
  public static final String TYPE_CHECKBOX = "checkbox";
  protected HtmlLabel() {
  }
 protected HtmlLabel(String forlabel,String content){

 	add(content);
 	set(FOR,forlabel);
 }

 protected HtmlLabel(String forlabel,HtmlObject content){

 	add(content);
 	this.set(FOR,forlabel);
 }

 public static HtmlLabel getLabel(){
 return new HtmlLabel();
 }
 public static HtmlLabel getLabel(String forlabel,String content){
 return new HtmlLabel(forlabel,content);
 }
 public static HtmlLabel getLabel(String forlabel,HtmlObject content){
 return new HtmlLabel(forlabel,content);
 }
 /**
  * A plain string target is wrapped as Text before it is stored as the for attribute.
  */
 public void setFor(String target) {
    setFor(Text.getText(target));
  }
 public void setFor(HtmlObject o) {
    set(FOR, o);
  }
/**
 * Without properties the tag has no attributes; otherwise every stored property is written inside
 * the opening tag.
 */
public String getBeginTag(){
		if(hp==null)return "<label>";
		StringBuffer bf=new StringBuffer();
		bf.append("<label ");
		hp.toString(bf);
		bf.append('>');
		return bf.toString();
	}

public String getEndTag(){
   return "</label>";
  }
}
