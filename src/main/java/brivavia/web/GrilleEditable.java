/*
 * Emits a script and a target div so that, once the page loads, the browser's EditableGrid fetches
 * its columns and rows as JSON from urlgrid and renders them.
 */
package brivavia.web;

import java.util.logging.Logger;

public class GrilleEditable extends HtmlElement {
    private String urlgrid;

    public GrilleEditable() {
    }

    public GrilleEditable(String url) {
        urlgrid = url;
    }

    public void SetUrlGrid(String url) {
        urlgrid = url;
    }

    public String getUrlGrid() {
        return urlgrid;
    }

    /**
     * Builds the query for the grid listener's meta-and-data request: action ge, subaction gmd,
     * category, dataset id, page size and start row; srow -1 requests the last page.
     */
    public void SetUrlGrid(String cat, String dsid, int nrow, int srow) {
        String url = "?action=ge&subaction=" + GridEditableServeltListener.GETMETAANDDATA + "&cat=" + cat + "&dsid=" + dsid + "&nrow=" + nrow + "&srow=" + srow;
        urlgrid = url;
        Logger.global.info("mise a jour url: " + url);
    }

    /**
     * The grid object is named GrilleJson; once its table is loaded it renders into the div with
     * id grilleEditable written just after the script. urlgrid is inserted unchanged into a
     * JavaScript string.
     */
    public String getBeginTag() {
        StringBuffer bf = new StringBuffer();
        bf.append("<script>");
        bf.append("window.onload = function(){");
        bf.append("editableGrid = new EditableGrid(\"GrilleJson\");");
        bf.append("editableGrid.tableLoaded = function() {this.renderGrid(\"grilleEditable\", \"grille\");};");
        bf.append("editableGrid.loadJSON(\"" + urlgrid + "\");");
        bf.append("}");
        bf.append("</script>");
        bf.append("<div id=\"grilleEditable\" align=\"center\" width=\"100%\"></div>");
        return bf.toString();
    }

    public String getEndTag() {
        return "";
    }
}
