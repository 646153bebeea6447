/*
 * Adds nb line breaks as vertical space; nb of zero or less adds none.
 */
package brivavia.web;

public class HtmlBigVerticalSpace extends HtmlElement
{

    public HtmlBigVerticalSpace(int nb)
	{
		super();
		for (int i = 0;i<nb;i++)
		add(HtmlElement.NEWLINE);
	}
}
