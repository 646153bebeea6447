package brivavia.web;

import brivavia.util.SearchFieldControl;

/**
 * Ecrit, au moment du rendu, le code de la catégorie vers laquelle zoome un SearchFieldControl
 * (variable "zoomedcategory" des modèles de zoom).
 */
public class HtmlZoomCategoryProvider extends HtmlElement {
    private SearchFieldControl sfc;

    public HtmlZoomCategoryProvider(SearchFieldControl sfc) {
        this.sfc = sfc;
    }

    /**
     * Read from the control at each rendering; with no control, an empty string is written.
     */
    public String getBeginTag() {
        return sfc == null ? "" : String.valueOf(sfc.getCodeCategorie());
    }
}
