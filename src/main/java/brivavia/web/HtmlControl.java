/*
 * Renders an HTML INPUT start tag from its properties, with an empty end tag.
 */
package brivavia.web;

 public  class HtmlControl  extends HtmlElement {
	
public static final String INPUT="<INPUT ";
public static final String NAME="NAME";
public static final String FINPUT="<>";
public static final String END_INPUT="";
public static final String TYPE="TYPE";
public static final String ON_CHANGE="ONCHANGE";

public static final String ON_KEY_UP="ONKEYUP";

@Override
public String getBeginTag(){
	if(hp==null)return FINPUT;
	StringBuffer bf=new StringBuffer();
	bf.append(INPUT);
	hp.toString(bf);
	bf.append('>');
	return  bf.toString();
}

/**
 * Returns a new, empty form each time.
 */
public static HtmlForm getForm(){
	return new HtmlForm();
}
@Override
public String getEndTag(){
	return END_INPUT;
}




}
