/*
 * Produces the page BODY tag whose click and keydown handlers call the page scripts
 * must_block_sreen and setderniereActivite.
 */
package brivavia.web;

public class Body extends HtmlElement {
	protected Body() {}
	public static final Body getBody(){
		return new Body();
	}

	public String getBeginTag(){
		return "<BODY onClick=\"return must_block_sreen();\" onkeydown=\"return setderniereActivite();\">";
	}

	public String getEndTag(){
		return "</BODY>";
	}
}
