/*
 * Picks, by category code, an object that turns an ItemIterator into an HtmlObject, with one
 * shared ItemFormatter as the default.
 */
package brivavia.web;

import java.util.Hashtable;

import brivavia.search.ItemIterator;

public abstract class HtmlFormatter
{

    public static final HtmlFormatter DEFAULT_FORMATTER = new ItemFormatter();

    private static Hashtable formatters = new Hashtable();

    protected HtmlFormatter()
    {
    }

    public abstract HtmlObject format(ItemIterator items);

    /**
     * Code 1 always gets the default; other codes are looked up in the static table and fall back
     * to the default when absent. A null code throws from equals.
     */
    public static HtmlFormatter getFormatter(String categoryCode)
    {
        if (categoryCode.equals("1"))
        {
            return DEFAULT_FORMATTER;
        }
        HtmlFormatter formatteur = (HtmlFormatter) formatters.get(categoryCode);
        return formatteur == null ? DEFAULT_FORMATTER : formatteur;
    }


    /**
     * Ignores the iterator and returns a fixed text object.
     */
    public static HtmlObject formatLines(ItemIterator it)
    {
        return Text.getText(HtmlObject.T1, "D tails");
    }

}
