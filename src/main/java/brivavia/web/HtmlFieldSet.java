/*
 * Renders a fieldset element, obtained through getFieldSet because the constructor is protected;
 * the opening tag is bare when hp is null, otherwise hp writes into the buffer between <fieldset
 * and >.
 */
package brivavia.web;

public class HtmlFieldSet extends HtmlElement
{

	protected HtmlFieldSet()
	{
	}

	public static HtmlFieldSet getFieldSet()
	{
		return new HtmlFieldSet();
	}

	public String getBeginTag() {
		if (hp == null)
			return "<fieldset>";
		StringBuffer bf = new StringBuffer();
		bf.append("<fieldset ");
		hp.toString(bf);
		bf.append('>');
		return bf.toString();
	}

	@Override
	public String getEndTag() {
		return "</fieldset>";
	}

}
