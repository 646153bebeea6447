package brivavia.web;

import brivavia.search.ItemIterator;

/**
 * Formateur par défaut des listes d'items (voir HtmlFormatter.DEFAULT_FORMATTER).
 */
public class ItemFormatter extends HtmlFormatter {

    public ItemFormatter() {
    }

    /**
     * Writes the items one line each, through the inherited formatLines.
     */
    public HtmlObject format(ItemIterator items) {
        return formatLines(items);
    }
}
