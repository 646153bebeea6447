/*
 * Wraps top-level menus in a dropdown block: a div holding a toggle link that shows flagCaption
 * and a caret, then an opening ul that getEndTag closes. Each added menu goes into the menus
 * vector, used for indexed access and setLevels, and is also added as a child element for
 * rendering. allMenus is a lookup table by code that callers supply through setAllMenus.
 */
package brivavia.web;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Logger;

public class HtmlMenuBar extends HtmlElement{
	public HtmlMenuBar(){}

	public String getBeginTag() {
		StringBuffer bf = new StringBuffer();
		bf.append("<div class=").append('"').append("dropdown").append('"').
				append(" style=").append('"').append("position:relative").append(
						'"').append(">");
		bf.append("<a href=").append('"').append("#").append('"').
				append("class=").append('"').append("btn btn-primary dropdown-toggle").
				append('"').append(" data-toggle=").append('"').append("dropdown").append(
						'"').append(">").append(this.flagCaption).append(
						"<span class=").append('"').append("caret").append('"').
				append(">").append("</span>").append("</a>");
		bf.append("<ul class=").append('"').append("dropdown-menu").append('"').
				append(">");
		return bf.toString();
	}

	public String getEndTag() {
		return "</ul></div>";
	}

	/**
	 * Replaces the default icon-and-"Menu" caption; the text is inserted into the markup as given.
	 */
	public HtmlMenuBar(String flag){
    flagCaption=flag;
	 }

	 Hashtable allMenus = new Hashtable();

	 String flagCaption = "<i class=\"glyphicon glyphicon-th\"></i> Menu";
	 StringBuffer flagItem = new StringBuffer("");

	 public void setAllMenus(Hashtable h){
	  allMenus = h;
	 }
	 /**
	  * Returns null when the code is null or not in allMenus.
	  */
	 public HtmlMenu getMenu(String code)
	 {
   if (code == null) return null;
   if (this.allMenus.containsKey(code)){
		    Logger.global.info(code+" est bien present dans la table de hashage");
		 }
		 else{
		    Logger.global.info(code+" n est pas present");
		 }
		    Logger.global.info(code+" voici le retour de la valeur: "+allMenus.get(code));
     return(HtmlMenu) allMenus.get(code);
	 }


	 /**
	  * Sets each top-level menu to level 1, which cascades level 2 and deeper to their children.
	  */
	 public void setLevels(){
        if (menus != null){
	  for(Object o : menus){
	   if (o instanceof HtmlMenu){
	       ((HtmlMenu)o).setLevel(1);
	   }
        }
       }
  }

	 Vector menus = new Vector();
	 public void add(HtmlMenu m)
	 {
   menus.add(m);
		 super.add(m);
	}


	/**
	 * The index follows add order; an index outside menus throws ArrayIndexOutOfBoundsException.
	 */
	public HtmlMenu get(int i)
	{
		return(HtmlMenu)menus.get(i);
	}

   public HtmlElement getHtmlMenus(){
     return this;
  }
}
