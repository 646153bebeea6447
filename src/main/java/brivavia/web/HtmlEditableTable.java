/*
 * Builds an HTML grid over a data set: a header row with a running number, a select-all checkbox,
 * an optional mark column, one caption per action and one caption with ascending and descending
 * sort links per column, then a template row that the grid model repeats for each record. Before
 * any header is built, the constructor adds a mark column and an integer "N°" column to the
 * storage data set. The grid model, the navigation panel and the row links share the table's data
 * set, start row, row count, bloc and category through the setters, which pass each value on to
 * both helpers. Every getCode overload first re-applies the stored data set and then lets HtmlGrid
 * render.
 */
package brivavia.web;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.MarqueurRowAdapter;

public class HtmlEditableTable  extends HtmlGrid {
    /**
     * Grid model that repeats the template row once per record; the constructor sets its page size
     * to 100.
     */
    GridModel gm;
    HtmlNavigationPanel hnp;
    /**
     * One link per action, kept so that setZoomParams can reach their targets after construction.
     */
    HtmlLinkToRow liens[];
    String categorie;
    private int startRow;
    private DataSet dataSet;
    int rowCount;

    @Override
    public void getCode(PrintWriter p) throws IOException {
        getCode(p, null);
    }

    @Override
    public void getCode(PrintWriter p, Map context)
            throws IOException {
        // Re-applying the stored data set before rendering sends it again to the navigation panel
        // and the grid model, so both read the same view as this table.
        setDataSet(dataSet);
        super.getCode(p, context);
    }

    @Override
    public void getCode(StringBuffer p) {
        getCode(p, null);
    }

    @Override
    public void getCode(StringBuffer p, Map context) {
        setDataSet(dataSet);
        super.getCode(p, context);
    }

    @Override
    public void getCode(OutputStream p) throws HtmlIOException {
        getCode(p, null);
    }

    @Override
    public void getCode(OutputStream p, Map context)
            throws HtmlIOException {
        setDataSet(dataSet);
        super.getCode(p, context);
    }

    public HtmlEditableTable() {
    }

    public HtmlEditableTable(DataSet ds, int action[],
                             String actionCaption[],
                             String code, String ccat,
                             String columNames[],
                             String keyField) throws Exception {
        this(ds, action, actionCaption, code, ccat, columNames, keyField,
             (LocalFindModule) FindModuleProvider.getFindModule());
    }

    /**
     * The data set must be a StorageDataSet because of the cast below, action needs at least as
     * many entries as actionCaption, and the last entry of columNames gets neither a header nor a
     * cell.
     */
    public HtmlEditableTable(DataSet ds, int action[],
                             String actionCaption[],
                             String code, String ccat,
                             String columNames[],
                             String keyField, LocalFindModule lfm) throws Exception {

        if (ds.isOpen())
            Logger.global.info("Arrivee dans le htmleditable:" + ds.rowCount());
        
        boolean ismark = true;
        this.hnp = new HtmlNavigationPanel();
        this.gm = GridModel.getGridModel();
        setDataSet(ds);
        dsv = ds;
        // This parameter picks the glyph icon and HtmlMarqueControl for the mark column; otherwise
        // the mark column's name and a plain HtmlColumn on "MARQUE" are used.
        boolean newgridcolumn = lfm.getBooleanAppliParameter("mdal.web.columngridv1", false);
        StorageDataSet sds = (StorageDataSet) dsv;
        // If either extra column cannot be created or added, the failure is only logged; the probe
        // further down decides whether the mark column is shown.
        try {
            Column c = lfm.createMarqueColumn();
            c.setResolvable(false);
            Column c1 = lfm.createIntColumn("N°");
            c1.setResolvable(false);
            sds.addColumn(c1);
            sds.addColumn(c);
        } catch (Exception e) {
            Logger.global.info("echec lors de la creation de marquage");
        }
        // The data set is opened only after both columns are added, so they are part of its
        // structure.
        sds.open();
        HtmlRow entete = HtmlRow.getRow();

        MarqueurRowAdapter marqueur = new MarqueurRowAdapter(sds);
        HtmlCell cell1 = HtmlCell.getCell(Text.getText(new TagPair("<b>", "<b/>"), "N&deg;"));

        entete.add(cell1);
        // The checkbox script gets the bloc as it stands now, which is 1 because field
        // initializers run before this body, and the page size 100, which matches
        // gm.setRowCount(100) below; ccat goes through toScriptValue and then escapeHtml so that
        // it fits inside the single-quoted attribute.
        entete.add(
                HtmlCell.getCell(
                        Text.getText(
                                "<input type='checkbox' name='selectAll' id='selectAll' value='1' onChange='checkUncheckAllLines(" +
                                        getBloc() + "," + 100 + "," + escapeHtml(toScriptValue(ccat)) + ")'/>")));
        Logger.global.info("getColumnMarque nom : " + marqueur.getColumnMarque());
        // getColumn throws when the column is absent, so the catch switches off both the mark
        // header and the mark cell.
        try {
            sds.getColumn(marqueur.getColumnMarque());
            ismark = true;
            Logger.global.info("la colonne marque existe : ");
        } catch (Exception e) {
            ismark = false;
            Logger.global.info("la colonne marque n existe pas: ");
        }
        try {
            if (ismark) {
                String iconmark;
                if (newgridcolumn) {
                    iconmark = "<i class=\"glyphicon glyphicon-ok-circle\"></i>";
                } else {
                    iconmark = marqueur.getColumnMarque();
                }
                entete.add(
                        HtmlCell.getCell(
                                Text.getText(new TagPair("<b>", "<b/>"),
                                                             iconmark)));
            }
        } catch (Exception e) {
        }

        for (int i = 0; i < actionCaption.length; i++) {
            entete.add(
                    HtmlCell.getCell(
                            Text.getText(new TagPair("<b>", "<b/>"),
                                                         actionCaption[i])));
        }
        // The bound stops one entry short of the end, and the cell loop further down uses the same
        // bound, so headers and cells stay aligned.
        for (int i = 0; i < columNames.length - 1; i++) {
            String codecol = dsv.getColumn(columNames[i]).getColumnName();
            // code and ccat are URL-encoded, but codecol goes into the link as it is; the two
            // links differ only in the senstri value.
            String cibleup =
                    HtmlTarget.getRacine() + "action=menu&code=" + URLEncoder.encode(String.valueOf(code), "UTF-8") +
                            "&cat=" + URLEncoder.encode(String.valueOf(ccat), "UTF-8") + "&codecol=" + codecol +
                            "&senstri=" + "triasc";
            String cibledwn =
                    HtmlTarget.getRacine() + "action=menu&code=" + URLEncoder.encode(String.valueOf(code), "UTF-8") +
                            "&cat=" + URLEncoder.encode(String.valueOf(ccat), "UTF-8") + "&codecol=" + codecol +
                            "&senstri=" + "tridsc";

            entete.add(
                    HtmlCell.getCell(
                            Text.getText(new TagPair("<b>", "<b/>"),
                                                         dsv.getColumn(columNames[i]).
                                                                 getCaption() + " " +
                                                         Link.getLink(cibleup,
                                                                                  HtmlImage.
                                                                                          getHtmlImage("/asc.gif").
                                                                                          toString()) + " " +
                                                         Link.getLink(cibledwn,
                                                                                  HtmlImage.
                                                                                          getHtmlImage("/desc.gif").
                                                                                          toString()))));
        }
        // Both hidden inputs are added before the header row, so they come first in the output.
        add("<input type='hidden' name='codeCategorie' id='codeCategorie' " +
                    "value='" + escapeHtml(ccat) + "'/>");
        add("<input type='hidden' name='codeMenu' id='codeMenu' " +
                    "value='" + escapeHtml(code) + "'/>");

        add(entete);

        gm.setRowCount(100);

        // The variable is reused for the template row, whose cell order mirrors the header:
        // number, checkbox, optional mark, action links, then columns.
        entete = HtmlRow.getRow();
        HtmlAutoIncrementControl hic =
                new HtmlAutoIncrementControl(sds, keyField);
        HtmlCell cell = HtmlCell.getCell(hic);

        entete.add(cell);
        HtmlCheckBoxControl hcbc = new HtmlCheckBoxControl(dsv, keyField);
        entete.add(HtmlCell.getCell(hcbc));
        if (ismark) {
            if (newgridcolumn) {
                HtmlMarqueControl hc1 = new HtmlMarqueControl(dsv, keyField);
                cell = HtmlCell.getCell(hc1);
            } else {
                HtmlColumn hc1 = new HtmlColumn(sds, "MARQUE");
                cell = HtmlCell.getCell(hc1);
            }

            entete.add(cell);
        }
        // The array is sized by action, but only the first actionCaption.length slots are filled.
        liens = new HtmlLinkToRow[action.length];
        for (int i = 0; i < actionCaption.length; i++) {
            HtmlLinkToRow htr = HtmlLinkToRow.getLinkToRow(action[i], ccat, keyField,
                    actionCaption[i], dsv);
            liens[i] = htr;
            cell = HtmlCell.getCell(htr);
            entete.add(cell);
        }
        for (int i = 0; i < columNames.length - 1; i++) {
            HtmlColumn hc = new HtmlColumn(dsv, columNames[i]);
            cell = HtmlCell.getCell(hc);
            entete.add(cell);
        }

        gm.add(entete);

        // Final output order: hidden inputs, header row, grid model with the template row, then
        // the navigation panel's row.
        add(gm);
        add(hnp.getRow());
        setCategorie(ccat);
    }

    /**
     * A null input becomes the text "null"; for example, a<b' becomes a&lt;b&#39;.
     */
    private static String escapeHtml(String s) {
        String v = String.valueOf(s);
        StringBuilder sb = new StringBuilder(v.length());
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static String toScriptValue(String s) {
        String v = String.valueOf(s);
        boolean digits = v.length() > 0;
        for (int i = 0; i < v.length() && digits; i++) {
            char c = v.charAt(i);
            digits = c >= '0' && c <= '9';
        }
        if (digits)
            return v;
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < v.length(); i++) {
            char c = v.charAt(i);
            if (c == '\\' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\'' || c == '<' || c == '>' || c == '&') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Blank or null parameters, or a table with no links, change nothing; otherwise every link
     * target gets the parameter, and the column passed to the panel is the text after "_xxx_"
     * minus its first character, so "x_xxx_=3" gives "3".
     */
    public void setZoomParams(String param) {
        if (liens == null)
            return;
        if (param == null || param.trim().length() == 0)
            return;
        else
            for (int i = 0; i < liens.length; i++) {
                ((HtmlTarget)
                        (liens[i].getTarget())).setZoomParams(param);
            }
        int i = param.indexOf("_xxx_");
        String colz = param.substring(i + "_xxx_".length()).substring(1);
        if (hnp != null)
            hnp.setZoomColumnNumber(colz);
    }

    /**
     * codeCategorie is parsed only when the category has no underscore, and Integer.parseInt
     * throws on any other non-numeric value; unlike setCodeCategorie, this does not send the
     * number to the panel.
     */
    public void setCategorie(String newCodeCategorie) {
        categorie = newCodeCategorie;
        hnp.setCategorie(newCodeCategorie);
        if (categorie.indexOf("_") == -1)
            codeCategorie = Integer.parseInt(categorie);

    }

    public int getStartRow() {
        return startRow;
    }

    /**
     * The start row is kept here and copied into the grid model and the navigation panel, so
     * paging stays consistent.
     */
    public void setStartRow(int newStartRow) {
        startRow = newStartRow;
        gm.setStartRow(startRow);
        hnp.setStartRow(startRow);
    }

    /**
     * Also sets the page size of the grid model and the panel, replacing the 100 set in the
     * constructor.
     */
    public void setRowCount(int newRowCount) {
        rowCount = newRowCount;
        gm.setRowCount(newRowCount);
        hnp.setRowCount(newRowCount);
    }

    /**
     * Returns HtmlGrid's count, not the rowCount field that setRowCount stores.
     */
    public int getRowCount() {
        return super.getRowCount();
    }


    /**
     * Block number used in the select-all script; it starts at 1 and setBloc passes it on to the
     * panel.
     */
    int bloc = 1;
    DataSet dsv;
    private int codeCategorie;

    public void setBloc(int newbloc) {
        bloc = newbloc;
        hnp.setBloc(newbloc);
    }

    public int getBloc() {
        return bloc;
    }

    public HtmlNavigationPanel getHtmlNavigationPanel() {
        return hnp;
    }

    /**
     * dsv and dataSet both end up holding the new data set, which is also handed to the navigation
     * panel and the grid model.
     */
    public void setDataSet(DataSet newDataSet) {
        dsv = newDataSet;
        StorageDataSet sd = newDataSet.getStorageDataSet();
        try {
            sd = (StorageDataSet) newDataSet;
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        dataSet = newDataSet;
        hnp.setView(newDataSet);
        gm.setDataSet(newDataSet);
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    /**
     * Stores the number and sends it on to the navigation panel.
     */
    public void setCodeCategorie(int newCodeCategorie) {
        codeCategorie = newCodeCategorie;
        hnp.setCodeCategorie(newCodeCategorie);
    }

    public int getCodeCategorie() {
        return codeCategorie;
    }

}
