/*
 * Defines page-layout constants, namely three part kinds and the opening and closing HTML tags,
 * and a page element whose constructors and setters have empty bodies, so calling them changes
 * nothing.
 */
package brivavia.web;

public class Page extends HtmlElement {
	public final static int NORMAL = 0;
	public final static int HEADING = 1;
	public final static int LINE = 2;
	public final static String BEGIN = "<HTML>";  
	public final static String END = "</HTML>"; 

	protected Page(String title) { 
	}

	protected Page(Title title) {
	
	}

	protected Page() {
	
	}
	public void setPart(String part, HtmlObject o) {
		
	}
	
	public void setTitle(String title) {
		
	
	}
	
	public void setHead(Head h) {
	
	}
	
	public void setBody(Body b) { 
		 
	}

	public void addLink(String target, String name) {
		
	}
	
	public void addImage() {
		
	}
}
