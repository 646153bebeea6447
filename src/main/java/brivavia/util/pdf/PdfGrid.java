/*
 * Builds iText tables for PDF reports from a Borland DataSet and fits their column widths to the
 * page. The getDetailPdfTable overloads all lead to one method that writes an optional row of
 * captions and then one group of cells per record, taking layout settings such as LEADING,
 * GRAYFILL, BORDERWIDTH, WIDTH, NROWS and LASTROW from a PdfParseGrid found by grid name in a
 * HashVect parsed from a model file. getMasterPdfTable and getRowAsTable instead lay out a single
 * record as caption/value pairs. shrinkToFit measures every value with AWT font metrics, builds
 * per-column width histograms in calculeFrequences, narrows one column at a time through
 * updateWidths until the widths fit, and stores the result in the grid's CSIZE, PADDING and
 * AUTOFIT entries through returnGridProperties. Methods that walk the DataSet switch its events
 * off while iterating and switch them back on before returning or rethrowing.
 */
package brivavia.util.pdf;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;

import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.search.MatrixCellColumn;
import brivavia.util.HashVect;
import brivavia.util.report.DataSetReportAdapter;
import brivavia.util.report.DataSetReportListener;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlRow;

public class PdfGrid {
    /**
     * Turns model parameter names into file names in initTable and is passed to PdfParser.parse
     * and PdfGridT; it stays null when the no-argument constructor is used.
     */
    LocalFindModule lfm;
    
    public PdfGrid() {
        
    }
    
    public PdfGrid(LocalFindModule lfm) {
        // Field initializers run before this body, so the default pgt was built while lfm was
        // still null; it is replaced below by one built with the given module.
        this.lfm = lfm;
        pgt = new PdfGridT(lfm);
    }
    
    /**
     * One column per field, plus every sub-column of a MatrixCellColumn.
     */
    private static int tableColumnCount(DataSet ds, String[] names) {
        // For plain fields A and B plus a MatrixCellColumn whose getNbCols is 3, the count is 1 +
        // 1 + 3 = 5.
        int nbc = 0;
        for (int i = 0; i < names.length; i++) {
            Column col = ds.getColumn(names[i]);
            if (col instanceof MatrixCellColumn) {
                MatrixCellColumn ci = (MatrixCellColumn) col;
                nbc += ci.getNbCols();
            } else {
                nbc++;
            }
        }
        return nbc;
    }

    /**
     * Prepares a table for the given fields and makes sure the model holds an entry for gridName
     * with a LEADING setting; only the table is returned.
     */
    public Table initTable(DataSet ds,
            HashVect table,
            Table g, 
            String[] champsDs,
            String modelFileName,
            String fileName,
            String gridName) throws Exception {
        // Without an explicit field list, every column of the DataSet is used in its own order.
        if (champsDs == null) {
            champsDs = ds.getColumnNames(ds.getColumnCount());
        }
        if (table == null) {
            table = new HashVect();
        }
        int nbc = tableColumnCount(ds, champsDs);
        // The computed column count is used only when no table is passed in; a given table keeps
        // its own size.
        if (g == null) {
            g = new Table(nbc);
        }

        PdfGrid pg = new PdfGrid();
        g.setBorderWidth((float) 1);
        g.setWidth((float) 100);
        g.setTableFitsPage(true);
        g.setPadding(0);
        g.setSpacing(0);
        // A non-null model name is treated as an application parameter key whose value is the real
        // file name; when that lookup yields null, or no name was given, fileName is used.
        if (modelFileName != null) {
            modelFileName = lfm.getAppliParameters().getParameter(modelFileName);
        }
        System.out.println("Param file name" + modelFileName);
        if (modelFileName == null) {
            modelFileName = fileName;
        }
        // A parse failure is printed and the earlier HashVect is kept, so the grid lookup below
        // still runs on the caller's map or an empty one.
        try {
            table = PdfParser.parse(modelFileName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (table == null) {
            table = new HashVect();
        }

        PdfParseGrid ppg = (PdfParseGrid) table.get(gridName);

        // A missing grid entry is created and registered under gridName, then given a default
        // leading of 8.
        if (ppg == null) {
            ppg = new PdfParseGrid();
            table.put(gridName, ppg, false);
        }
        if (ppg.get("LEADING") == null) {
            ppg.put("LEADING", "8");
        }

        return g;
    }
    /**
     * Cell padding used when the table has none, and the fallback padding tried when the columns
     * do not fit with the configured padding.
     */
    float minimalPadding = 0.5F;
    /**
     * Fixed allowance per column added to twice the padding when padWidth computes the space taken
     * by padding.
     */
    static float padAdd = 5;

    /**
     * Helper that applies widths and also fits them; the three-argument setWidths delegates to it.
     */
    PdfGridT pgt = new PdfGridT(lfm);
    
    public void setWidths(PdfParseGrid ppg, Table grille, float larg) throws Exception {
      pgt.setWidths(ppg, grille, larg);
    }
    /**
     * Applies column widths from the grid entry, computing them first when none are configured and
     * shrink-to-fit is requested.
     */
    public void setWidths(PdfParseGrid ppg, Table grille, float larg, Document docu, FontProvider fp, DataSet ds, String[] champsDs, String[] labsDs, HashVect table) throws Exception {
        // CSIZE caches parsed widths, so the SIZE string is parsed only once per grid entry; SIZE
        // "30,50,20" becomes {30, 50, 20}.
        float[] tailles = (float[]) ppg.get("CSIZE");
        if (tailles == null) {
            String temp = (String) ppg.get("SIZE");
            String[] stails = null;
            if (temp != null) {
                stails = temp.split(",");
                tailles = new float[stails.length];
                for (int i = 0; i < stails.length; i++) {
                    tailles[i] = Float.parseFloat(stails[i]);
                }
                ppg.put("CSIZE", tailles);
            }
        }//tailles est vide si stails est null
        // Widths are fitted only when neither CSIZE nor SIZE is set and the grid asks for
        // shrink-to-fit; the same provider serves body and header fonts.
        if (tailles == null && ppg.isShrinkToFit()) {
            Rectangle pageSize = docu.getPageSize();
            FontProvider hfp = fp;
            ppg = pgt.shrinkToFit(ds, champsDs, labsDs, ppg, grille, fp, hfp, larg, null, null);
            // When the widths do not fit in the current orientation, the document's page is
            // rotated and fitting runs again on the rotated page's width minus both margins; this
            // changes the page size of the document itself.
            if (!ppg.isAutoFit()) {
                docu.setPageSize(pageSize.rotate());
                float larg1 = docu.getPageSize().getWidth() - docu.leftMargin() - docu.rightMargin();
                ppg = pgt.shrinkToFit(ds, champsDs, labsDs, ppg, grille, fp, hfp, larg1, null, null);
            }
        }
        // Whether or not fitting ran, the grid's current widths are applied through PdfGridT.
        setWidths(ppg, grille, larg);
    }

    /**
     * Fits the widths of the named columns into maxGridSize by measuring every value, trying the
     * configured padding, then minimalPadding, then narrowing columns one at a time. minWidths,
     * when given, are floors copied into the starting widths; minDeps are per-column step sizes.
     * The returned entry holds CSIZE, PADDING and AUTOFIT.
     */
    public PdfParseGrid shrinkToFit(
            DataSet ds,
            String[] columnNames,
            String[] columnCaptions,
            PdfParseGrid ppg,
            Table g,
            FontProvider fp,
            FontProvider headerFontProvider,
            float maxGridSize,
            float[] minWidths,
            float[] minDeps) throws Exception {

        int widthSlot = 10/*unité de largeur*/, leftMargin = 20, rigthMargin = 20;  // a definir en fonction des marges de la page

        float[] maxWidths = new float[columnNames.length];
        //a definir
        float padding = g.getPadding();
        // A table padding of zero falls back to minimalPadding; a PADDING entry in the grid, as
        // Float or String, overrides both.
        if (padding == 0) {
           padding = minimalPadding;
        }
        int maxfreq = 1 + (int) (maxGridSize / widthSlot);

        if (fp == null) {
            fp = new DefaultFontProvider();
        }
        if (ppg == null) {
            ppg = new PdfParseGrid();
        }
        Object temp = ppg.get("PADDING");
        if (temp != null) {
            if (temp instanceof Float) {
                padding = ((Float) temp).floatValue();
            } else if (temp instanceof String) {
                padding = Float.parseFloat((String) temp);
            }
        }
        // Padding space is taken off the grid width before comparing: with 4 columns and padding 3
        // it is (2*3+5)*4 = 44, so a grid of 500 leaves 456 for text.
        float padSpace = padWidth(columnNames, padding);
        float pageWidth = maxGridSize - padSpace;

        try {
            // Events stay off until returnGridProperties or the exception handler switches them
            // back on.
            if (!ds.isOpen()) {
                ds.open();
            }
            ds.first();
            ds.enableDataSetEvents(false);
            String em = "";

            Cell cell;
            HtmlRow hr = HtmlRow.getRow();
            String[] cells = columnCaptions;
            String[] names = columnNames;
            cell = new Cell();

            float leading = 0F;
            float grayFill = 0;
            Logger.global.info("leading =" + leading);
            boolean boldodd = false;
            hr = HtmlRow.getRow();
            HtmlColumn[] hcols = new HtmlColumn[names.length];
            int[] alignment = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                HtmlColumn hco = new HtmlColumn(ds, names[i]);
                hco.setEmptyValue(em);
                if (hco.getAlign() != null) {
                    alignment[i] = Cell.ALIGN_RIGHT;
                } else {
                    alignment[i] = Cell.ALIGN_LEFT;
                }
                hcols[i] = hco;
                hco.setAlign(null);
            }
            // Given floors are copied into the starting widths, so calculeFrequences can only
            // widen them.
            if (minWidths != null) {
                System.arraycopy(minWidths, 0, maxWidths, 0, names.length);
            }
            // After this call maxWidths holds, per column, the widest measured value or the floor,
            // and frequences holds per-pixel counts of value widths.
            int[][] frequences = calculeFrequences(ds, hcols, names, maxWidths, widthSlot, fp);
            float somTaille = 0;
            for (int j = 0; j < names.length; j++) {
                somTaille += maxWidths[j];
            }
            // First try: the widest values fit with the configured padding, so no column has to be
            // narrowed.
            if (somTaille < pageWidth) {//on entre les tailles de colonnes dans ppg
                return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp, headerFontProvider);
            } else {//réserver de la place pour les marges intercolonnes
                // Second try: padding space is recomputed with minimalPadding; with 4 columns it
                // drops from 44 to (1+5)*4 = 24, giving 20 units back to text. The reduced padding
                // is stored in the grid either way.
                pageWidth += padSpace;
                padding = minimalPadding;
                padSpace = padWidth(names, padding);
                pageWidth -= padSpace;
                ppg.put("PADDING", padding);
                if (somTaille < pageWidth) {
                    //on correspond les hauteurs de la ligne d'entete
                    //a celles de la ligne de corps (taille de police réduites
                    // a la marge minimale pour chaque colonne
                    fp.setPadToMinimum(ds, names);
                    return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp, headerFontProvider);
                }
            }
            // Snapshot of the natural widths; updateWidths uses it as the top of the width range
            // when it estimates line counts.
            float[] maxWidhtInit = new float[names.length];
            System.arraycopy(maxWidths, 0, maxWidhtInit, 0, names.length);

            somTaille = 0;
            //minDeps n'est pas pas si le mode autofit n'a pas ete declance
            //c'est le cas si on conmmence par trimodewidhts sinon alors widhts
            if (minDeps == null) {
                // Default step per column: the pixel width of "." in the column's font after the
                // provider's font is set to its minimum size; a column is only narrowed while it
                // stays at least this much above its floor.
                minDeps = new float[columnNames.length];
                for (int j = 0; j < names.length; j++) {
                    Font font = fp.getFont(ds, names[j]);
                    font.setSize(fp.getMinimumFontSize(ds, names[j]));

                    String text = ".";
                    int tj = getSizeInPixels(text, font);
                    minDeps[j] = tj;
                }
            }
//se faut il faut ramener les tailles au minimum alloué a la collone qu'avec le mode widhts
            //on doit avoir en mémoire les tailles souhaitées à la différence de maxwidths)
            if (minWidths == null) {
                // Without given floors, each column's floor is its own step.
                minWidths = new float[columnNames.length];
                for (int j = 0; j < names.length; j++) {
                    minWidths[j] = minDeps[j];
                }
            }

            // The histograms are rebuilt by measuring every row again from the first one.
            frequences = calculeFrequences(ds, hcols, names, maxWidths, widthSlot, fp);
            somTaille = 0;
            for (int j = 0; j < names.length; j++) {
                somTaille += maxWidths[j];
            }
            if (somTaille < pageWidth) {//on entre les tailles de colonnes dans ppg
                returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp, headerFontProvider);
            }

            // This turns each column's per-slot counts into running totals over all slots.
            // updateWidths later reads frequences[j][i] as a cumulative count.
            for (int j = 0; j < names.length; j++) {
                for (int k = 1; k < frequences[j].length; k++) {
                    frequences[j][k] += frequences[j][k - 1];
                }
            }

            // Each round narrows at most one column; the loop ends when the total fits or
            // updateWidths finds no column it may narrow, and poursuit then tells
            // returnGridProperties whether a fit was found.
            boolean poursuit = true;
            while (somTaille >= pageWidth) {
                poursuit = updateWidths(ds, frequences, fp, maxWidhtInit, minWidths, minDeps, maxWidths, names);
                somTaille = 0;
                for (int j = 0; j < names.length; j++) {
                    somTaille += maxWidths[j];
                }
                if (!poursuit) {
                    break;
                }
            }
            return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, poursuit, names, columnCaptions, fp, headerFontProvider);

        } catch (Exception exp) {
            // The exception is printed, DataSet events are switched back on and the same exception
            // is rethrown.
            exp.printStackTrace();
            ds.enableDataSetEvents(true);
            throw exp;
        }
    }

    /**
     * Each column costs twice the padding plus padAdd: 3 columns at padding 0.5 take (1+5)*3 = 18.
     */
    private float padWidth(String[] names, float padding) {
        return (2 * padding + padAdd) * names.length;
    }

    /**
     * Stores the fitted widths, or first runs one more fitting pass over the captions when a fit
     * was found and a header font provider is given.
     */
    private PdfParseGrid returnGridProperties(PdfParseGrid ppg, DataSet ds, float[] maxWidths, float padding, float maxGridWidth, Table g, boolean trouve, String[] names, String[] colCaptions, FontProvider fp, FontProvider hfp) throws Exception {
        if (trouve && hfp != null) {
            //on veut refaire le calcul des tailles sur la base du calcul
            //de la taille de l'enesemble de l'entete.

            TableDataSet tds = new TableDataSet();
            // A one-row TableDataSet is built whose columns carry the field names and whose single
            // row holds the captions, so shrinkToFit can measure captions in the header fonts.
            Column[] cols = new Column[colCaptions.length];
            for (int i = 0; i < maxWidths.length; i++) {
                Column col = new Column(names[i], colCaptions[i], Variant.STRING);
                cols[i] = col;
            }
            // The body widths become floors, so the caption pass can only widen a column, never
            // take it below what the values need.
            float[] minWidths = new float[maxWidths.length];
            System.arraycopy(maxWidths, 0, minWidths, 0, maxWidths.length);
            tds.setColumns(cols);
            tds.open();
            tds.insertRow(false);
            for (int i = 0; i < colCaptions.length; i++) {
                tds.setString(i, colCaptions[i]);
            }
            tds.post();
            // Events on the body DataSet are restored here, before the recursive call, which only
            // deals with the caption DataSet.
            ds.enableDataSetEvents(true);
            // The recursive call passes null as its header provider, so it takes the else branch
            // and the recursion stops after one level.
            return shrinkToFit(tds, names, colCaptions, ppg, g, hfp, null, maxGridWidth, minWidths, null);
        } else {
            // Results go into the grid entry; widths are applied to the table only when a fit was
            // found.
            ppg.put("CSIZE", maxWidths);
            ppg.put("PADDING", padding);
            ppg.put("AUTOFIT", new Boolean(trouve));
            if (trouve) {
                setWidths(ppg, g, maxGridWidth);
            }
            ds.enableDataSetEvents(true);
            return ppg;
        }
    }

    /**
     * Measures every row of the DataSet and returns, per column, a count of values for each pixel
     * width; maxWidths is raised in place to the widest value seen.
     */
    private int[][] calculeFrequences(DataSet ds, HtmlColumn[] hcols, String[] names, float[] maxWidths, int widthSlot, FontProvider fp) {
        // Starts at the first row; the do-while measures the current row before calling next, so
        // at least one row is measured.
        ds.first();
        int[][] frequences = new int[names.length][];
        //porté à 1600 ainsi si le mode widthrows est utilisé la réduction des widhts n'est pas
        //possible
        int maxfreq =1600;

        // Each column gets 1600 counters, all starting at zero.
        for (int i = 0; i < frequences.length; i++) {
            frequences[i] = new int[maxfreq];
        }

        int i = 1;
        do {
            for (int j = 0; j < names.length; j++) {
                String text = hcols[j].getBeginTag();
                // A value that renders as "&nbsp;" is measured as empty text.
                if (text != null && text.trim().equals("&nbsp;")) {
                    text = "";
                }
                
                // Text is measured in the provider's font for the column through getSizeInPixels.
                Font font = fp.getFont(ds, names[j]);
                int tj = getSizeInPixels(text, font);
                if (tj > maxWidths[j]) {
                    maxWidths[j] = tj;
                }

                // The slot index is the measured width in pixels, so a 12-pixel text lands in
                // slot 12. It must stay below the 1600 slots allocated in calculeFrequences.
                int alea = (int) Math.ceil(tj / 1.0d);//ceil est inclusif des deux borne (choix opé)
                frequences[j][alea]++;
            }

        } while (ds.next());
        return frequences;
    }

    /**
     * Picks one column to narrow and narrows it, returning false when no column qualifies.
     * frequences must already be cumulative, so frequences[j][k] is the number of values at most k
     * pixels wide.
     */
    private boolean updateWidths(DataSet ds, int[][] frequences, FontProvider fp, float[] maxWidhtInit, float[] minWidths, float[] minDeps, float[] maxWidths, String[] names) {
        float dmax = 0, hj, dj, ta, ti;
        float hmin = -1;
        int db, fi, proc, inc = 1, nblc,jmax = -1;

        for (int j = 0; j < frequences.length; j++) {
            // A column is left alone once one more step would take it under its floor: with width
            // 40, step 4 and floor 38, 40 - 4 = 36 < 38, so it is skipped.
            if ((maxWidths[j] - minDeps[j]) < minWidths[j]) {
            // on laisse les widhts plustot que de réduire
                continue;
            }
            dj = maxWidhtInit[j] - maxWidths[j];
            inc = 1;
            ti = maxWidths[j];
            // db is the current width and fi the natural width, each rounded up to whole pixels
            // since inc is 1.
            db = (int) Math.ceil(maxWidths[j] / inc);
            fi = (int) Math.ceil(maxWidhtInit[j] / inc);
            // Searches downward from just below the current width for the largest width at which
            // at least one value is counted; values up to that width fit on one line.
            for (proc = db - 1; proc >= 0; proc--) {
                if (frequences[j][proc] != 0) {
                    break;
                }
            }
            // When no value is that narrow, the candidate width is half the current one and every
            // value is counted in the loop below.
            if (proc < 0) {
                ta =  maxWidths[j] / 2 ;   
                hj = 0;
                proc = 0;
            } else {
                // Otherwise the candidate width ta is one pixel past the found slot, and hj starts
                // with the number of values that fit on one line.
                ta = proc * inc + 1;
                hj = frequences[j][proc];
            }
            // Each wider slot adds its values times the lines they would wrap to: with ta = 20, a
            // 45-pixel value needs ceil(45/20) = 3 lines.
            for (int i = proc + 1; i <= fi; i++) {
                nblc = (int) Math.ceil(i * inc / ta);
                hj += (frequences[j][i] - frequences[j][i - 1]) * nblc;
            }

            // hj divided by the count at the natural width gives the mean number of lines per
            // value; a column whose mean would exceed the provider's limit is not narrowed.
            if (fp.getMaximumMeanTextLines(ds, names[j]) < (hj / frequences[j][fi])) {
                continue;
            }

            if (hmin == -1) {
                hj = hmin;
            }
            if (hj > hmin) {
                continue;
            }
            // Among the columns still in play, the one whose candidate width saves the most is
            // chosen.
            dj = ti - ta;
            if (dj > dmax) {
                dmax = dj;
                jmax = j;
            }
        }

        if (jmax == -1) {
            return false;
        }
        // Only the chosen column is narrowed, by its saving.
        maxWidths[jmax] -= dmax;
        return true;
    }

    /**
     * Created on first use and kept for all later measurements made by this instance.
     */
    java.awt.Canvas fontGraphics;

    /**
     * Measures text in pixels with AWT font metrics, building an AWT font from the iText font's
     * family name, style and size; the size is truncated to an int, so 8.7 is measured as 8.
     */
    public int getSizeInPixels(String text, Font font) {

        java.awt.Font jwf = new java.awt.Font(font.getFamilyname(), font.getStyle(), (int) font.getSize());
        if (fontGraphics == null) {
            fontGraphics = new java.awt.Canvas();
        }
        java.awt.FontMetrics fm = fontGraphics.getFontMetrics(jwf);
        return fm.stringWidth(text);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String modelFileName, String gridName) throws Exception {
        // Captions come from the DataSet's own column captions.
        String[] caption = new String[champsDs.length];
        for (int i = 0; i < caption.length; i++) {
            caption[i] = ds.getColumn(champsDs[i]).getCaption();
        }
        return getDetailPdfTable(ds, champsDs, caption, modelFileName, gridName);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, String modelFileName, String gridName) throws Exception {
        // The model file is parsed with lfm before the table is built.
        HashVect mh = PdfParser.parse(modelFileName, lfm);
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, HashVect mh, String gridName) throws Exception {
        // Captions are looked up in the model through getColumnsCaption.
        String[] columnCaptions = getColumnsCaption(mh, gridName, champsDs, ds);
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName);
    }
    
    public Table getDetailPdfTable(DataSet ds, String[] champsDs, HashVect mh, String gridName,Table g,boolean b) throws Exception {
        String[] columnCaptions = getColumnsCaption(mh, gridName, champsDs, ds);
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName,g,b);
    }
    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName) throws Exception {
        // Defaults: a new table with headers on.
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName, (Table) null, true);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, Table g,boolean b) throws Exception {
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName, g,b, (FontProvider) null);
    }
    
    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, Table g,boolean b, FontProvider fp) throws Exception {
        // One copy of the fields per table row.
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName, g,b, fp, 1);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, Table g, boolean setHeaders,FontProvider fp, int multi) throws Exception {
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName, g, setHeaders, fp, multi, null);
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, Table g, boolean setHeaders,FontProvider fp, int multi, DataSetReportListener drl) throws Exception {
        return getDetailPdfTable(ds, champsDs, columnCaptions, mh, gridName, g, setHeaders, fp, multi,drl,null);

    }
    
   
    
    /**
     * Writes header cells when required, then one group of cells per record from the first record,
     * and fits the widths when a document is given.
     */
    public Table getDetailPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, Table g, boolean setHeaders,FontProvider fp, int multi, DataSetReportListener drl,Document doc) throws Exception {
 
        // fpb keeps the provider exactly as passed, before the fallbacks below, because header
        // output and the FONTPROVIDER entry depend on whether the caller supplied one.
        FontProvider fpb  =  fp;
        // A DataSetReportAdapter is used when no listener is given, so the per-row hooks below can
        // be called unconditionally.
        if (drl==null) drl = new DataSetReportAdapter();
        try {
            // The DataSet is opened and put on its first row; events stay off until the end or the
            // exception handler.
            ds.open();
            ds.first();
            ds.enableDataSetEvents(false);
            String em = "";
            Cell cell;

            HtmlRow hr = HtmlRow.getRow();

            String[] cells = columnCaptions;
            String[] names = champsDs;
            if (g == null) {
                // The table gets one column per field, plus every sub-column of a MatrixCellColumn,
                // for each copy side by side. For example, 3 plain fields with multi 2 give 6 columns.
                g = new Table(tableColumnCount(ds, names) * multi);
                g.setBorderWidth((float) 1);
                g.setWidth((float) 100);
                g.setPadding(3);
                g.setSpacing(0);
            }

            cell = new Cell();

            float leading = 0F;
            float grayFill = 0;
            String bw = null;
            float borderWidth = 0;
            Logger.global.info("leading =" + leading);
            boolean boldodd = false;
            PdfParseGrid ppg = null;

            // Without a grid entry, leading comes from a top-level LEADING value in the model, or
            // 8; with no model at all it stays 0.
            if (mh != null) {
                ppg = (PdfParseGrid) mh.get(gridName);
                if (ppg == null) {
                    String temp = (String) mh.get("LEADING");
                    if (temp != null) {
                        leading = Float.parseFloat(temp.trim());
                    } else {
                        leading = 8;
                    }
                }
            }
            if (ppg != null) {
                // A caller's provider is stored in the grid before initTable runs; otherwise the
                // grid's stored provider, then a DefaultFontProvider, is used.
                if (fpb!=null) {
                    ppg.put("FONTPROVIDER", fpb);
                }
                ppg.initTable(g, setHeaders);
                      if (fp==null) fp =  (FontProvider) ppg.get("FONTPROVIDER");
                      if (fp==null) fp = new DefaultFontProvider();
                String temp = (String) ppg.get("LEADING");
                if (temp != null) {
                    leading = Float.parseFloat(temp.trim());
                } else {
                    leading = 8;
                }

                // Any nonzero GRAYFILL turns on light gray shading; the value does not pick the
                // shade.
                temp = (String) ppg.get("GRAYFILL");
                if (temp != null) {
                    grayFill = Float.parseFloat(temp.trim());
                }

                temp = (String) ppg.get("BOLDODD");
                if (temp != null) {
                    boldodd = true;
                }
                // A BORDERWIDTH applies both to the table and to each cell added below.
                bw = (String) ppg.get("BORDERWIDTH");
                if (bw != null) {
                    borderWidth = Float.parseFloat(bw.trim());
                    g.setBorderWidth(borderWidth);
                }
                temp = (String) ppg.get("WIDTH");
                if (temp != null) {
                    g.setWidth(Float.parseFloat(temp));
                }
            }
            // This cell only serves to read alignment constants in the loop below; it is replaced
            // before any cell is added.
            cell = new Cell(new Chunk("rien",
                    FontFactory.getFont(FontFactory.TIMES_ROMAN, 12F, Font.BOLD)));

                
            HtmlColumn[] hcols = new HtmlColumn[names.length];
            int[] alignment = new int[names.length];
            int i;
            // Right alignment is used when the HtmlColumn reports an alignment and left otherwise;
            // the HtmlColumn's own alignment is then cleared and the choice is set on the PDF
            // cells instead.
            for (i = 0; i < names.length; i++) {
                HtmlColumn hco = new HtmlColumn(ds, names[i]);
                hco.setEmptyValue(em);
                if (hco.getAlign() != null) {
                    alignment[i] = cell.ALIGN_RIGHT;
                } else {
                    alignment[i] = cell.ALIGN_LEFT;
                }
                hcols[i] = hco;
                hco.setAlign(null);
            }  
                    
     if (fp==null)  fp = new DefaultFontProvider();
     // Headers are written here when there are several copies, when headers are wanted and the
     // caller supplied a provider, or when there is no grid entry; otherwise this method adds no
     // header cells.
     if ((multi > 1) || (setHeaders && fpb!=null) || ppg==null) {
            // Captions repeat once per copy, so 3 captions with multi 2 give 6 header cells.
            for (int m = 0; m < multi; m++) {
                for (i = 0; i < cells.length; i++) {
                    cell = new Cell(new Chunk(cells[i],
                            fp.getHeaderFont(ds, names[i])));
                  
                    cell.setHeader(true);
                    if (bw != null) {
                        cell.setBorderWidth(borderWidth);
                    }
                    // A MatrixCellColumn caption spans all its sub-columns and is centered.
                    if (ds.getColumn(champsDs[i]) instanceof MatrixCellColumn) {
                        cell.setColspan(((MatrixCellColumn) ds.getColumn(champsDs[i])).getNbCols());
                        cell.setHorizontalAlignment(cell.ALIGN_CENTER);
                    } else {
                        cell.setHorizontalAlignment(alignment[i]);
                    }
                    g.addCell(cell);

                }
            }
            // The cells added so far become the table's header rows, which iText repeats on each
            // page.
            g.endHeaders();
     }
            hr = HtmlRow.getRow();
            ds.first();
            i = 1;
            // With LASTROW set only the last record is written, since the loop stops as soon as
            // next fails.
            String last = ppg == null ? null : (String) ppg.get("LASTROW");
            if (last != null) {
                ds.last();
            }
            // An NROWS value that is not an integer is ignored, leaving nl at -1, which the loop
            // counter never reaches.
            String nrows = ppg == null ? null : (String) ppg.get("NROWS");
            int nl = -1;
            if (nrows != null) {
                try {
                    nl = Integer.parseInt(nrows);
                } catch (Exception rien) {
                }
            }
            // i is raised before each row, so with NROWS 3 rows are written while i goes 2, 3, 4,
            // and the loop stops when i - 1 reaches 3.
            while (i - 1 != nl) {
                i++;
                drl.beforeReportingRow(ds, g);


                for (int j = 0; j < names.length; j++) {


                    String cval = hcols[j].getBeginTag();
                    if (cval != null && cval.trim().equals("&nbsp;")) {
                        cval = "";
                    }
                    // A provider that is also a ReportDecorator may rewrite the text before a font
                    // is applied.
                    if (fp instanceof ReportDecorator) {
                        cval = ((ReportDecorator) fp).decorateValue(cval, hcols[j].getColumnName(), ds);
                    }
                    com.lowagie.text.Chunk chunk
                            = new com.lowagie.text.Chunk(cval);

                    chunk = fp.buildFont(ds, hcols[j].getColumnName(),
                            chunk);

                    // A MultipleChunk yields one cell per chunk, so one field can fill several
                    // table columns, as a MatrixCellColumn needs.
                    if (chunk instanceof MultipleChunk) {
                        MultipleChunk mc = (MultipleChunk) chunk;
                        java.util.List<com.lowagie.text.Chunk> chunks = mc.getChunkList();
                        for (int k = 0; k < chunks.size(); k++) {
                            chunk = chunks.get(k);
                            cell = new Cell(chunk);
                            if (bw != null) {
                                cell.setBorderWidth(borderWidth);
                            }
                            cell.setHorizontalAlignment(alignment[j]);
                            cell.setLeading(leading);

                            // i is even on the 1st, 3rd, 5th row and so on, so those rows are
                            // shaded.
                            if ((i % 2) == 0 && grayFill != 0) {
                                cell.setBackgroundColor(java.awt.Color.LIGHT_GRAY);
                            }

                            // formatCell runs last so the provider can override the alignment,
                            // leading, border and shading set above.
                            fp.formatCell(ds, hcols[j].getColumnName(), cell);

                            g.addCell(cell);
                        }
                    } else {
                        cell = new Cell(chunk);

                        cell.setHorizontalAlignment(alignment[j]);
                        cell.setLeading(leading);
                        if (bw != null) {
                            cell.setBorderWidth(borderWidth);
                        }

                        if ((i % 2) == 0 && grayFill != 0) {
                            cell.setBackgroundColor(java.awt.Color.LIGHT_GRAY);
                        }
                    
                        fp.formatCell(ds, hcols[j].getColumnName(), cell);

                        // When the table holds several copies, successive records fill one table
                        // row side by side: 3 fields with multi 2 put two records on each row.
                        g.addCell(cell);
                    }

                }


                // The listener sees the DataSet still on the row just written, before the loop
                // moves on.
                drl.afterReportingRow(ds, g);



                if (ds.next() == false) {
                    break;
                }
            }
            ds.enableDataSetEvents(true);
            
            // Widths are fitted only when a document is passed and the model has a grid entry,
            // using the page width minus the left and right margins.
            if (doc!=null && ppg!=null) setWidths(ppg, g,doc.getPageSize().getWidth()-doc.leftMargin()-doc.rightMargin(), doc, fp,ds,champsDs,columnCaptions, mh);
        } catch (Exception exp) {
            exp.printStackTrace();
            ds.enableDataSetEvents(true);
            throw exp;
        }
        return g;
    }

    public Table getMasterPdfTable(DataSet ds, String[] champsDs, String modelFileName, String gridName, int nbCols) throws Exception {
        // The model is parsed with lfm, then the captions are taken from the DataSet.
        HashVect mh = PdfParser.parse(modelFileName,lfm);
        return getMasterPdfTable(ds, champsDs, mh, gridName, nbCols);
    }

    public Table getMasterPdfTable(DataSet ds, String[] champsDs, HashVect mh, String gridName, int nbCols) throws Exception {
        String[] caption = new String[champsDs.length];
        for (int i = 0; i < caption.length; i++) {
            // Captions come from the DataSet's own column captions.
            caption[i] = ds.getColumn(champsDs[i]).getCaption();
        }
        return getMasterPdfTable(ds, champsDs, caption, mh, gridName, nbCols);
    }

    public Table getMasterPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, String modelFileName, String gridName, int nbCols) throws Exception {
        HashVect mh = PdfParser.parse(modelFileName,lfm);
        return getMasterPdfTable(ds, champsDs, columnCaptions, mh, gridName, nbCols);
    }

    public Table getMasterPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, int nbCols) throws Exception {
        // Defaults: no multi-record grid and no font provider.
        return getMasterPdfTable(ds, champsDs, columnCaptions, mh, gridName,nbCols,0,null);
    }

        public Table getMasterPdfTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, int nbCols,int multigrid,FontProvider fp) throws Exception {
            
      // With multigrid 0 only the current record is laid out, at full width; otherwise an outer
      // borderless table holds multigrid record tables per row.
      if (multigrid==0) return getRowAsTable(ds,champsDs,columnCaptions,mh,gridName,nbCols,fp,100); 
        Table g = new Table(multigrid);
                        g.setBorderWidth((float) 0);
                g.setWidth((float) 100);
                g.setPadding(3);
                g.setSpacing(0);
                // Every record from the first gets its own cell; each inner table gets
                // 100/multigrid percent in integer division, so multigrid 3 gives 33.
                ds.first();
    do {
       
            Cell cell = new Cell();
       cell.add(getRowAsTable(ds,champsDs,columnCaptions,mh,gridName,nbCols,fp,100/multigrid)); 
       g.addCell(cell);
} while (ds.next());
return g;
    }  
        
    /**
     * Lays out the current record as caption/value pairs, nbCols pairs per row, which is why the
     * table has twice nbCols columns.
     */
    public Table getRowAsTable(DataSet ds, String[] champsDs, String[] columnCaptions, HashVect mh, String gridName, int nbCols,FontProvider fp,float gridWidth)
            throws Exception {
        Table g = new Table(2 * nbCols);

        float borderWidth = 0;
        int i;
        if (fp == null) {
            fp = new DefaultFontProvider();
        }
        
        if (mh != null) {
            PdfParseGrid ppg = (PdfParseGrid) mh.get(gridName);
            if (ppg != null) {
                // Model settings are read here, but border width, gridWidth, padding and spacing
                // are set again below, so gridWidth overrides WIDTH and the border falls back to 0
                // without BORDERWIDTH.
                ppg.initTable(g);

                String temp = (String) ppg.get("LEADING");
                if (temp != null) {
                    float leading = Float.parseFloat(temp.trim());
                }

                temp = (String) ppg.get("GRAYFILL");
                if (temp != null) {
                    float grayFill = Float.parseFloat(temp.trim());
                }
                temp = (String) ppg.get("BOLDODD");
                if (temp != null) {
                    boolean boldodd = true;
                }
                String bw = (String) ppg.get("BORDERWIDTH");
                if (bw != null) {
                    borderWidth = Float.parseFloat(bw.trim());
                    g.setBorderWidth(borderWidth);
                }
                temp = (String) ppg.get("WIDTH");
                if (temp != null) {
                    g.setWidth(Float.parseFloat(temp));
                }
            }
        }

        try {
            if (!ds.isOpen()) {
                ds.open();
            }

            HtmlRow hr = HtmlRow.getRow();

            String[] cells = columnCaptions;
            String[] names = champsDs;

            g.setBorderWidth(borderWidth);
            g.setWidth(gridWidth);
            g.setPadding(3);
            g.setSpacing(0);

            Chunk emptyChunk = new Chunk("",
                    FontFactory.getFont(FontFactory.TIMES_ROMAN, 12F, Font.BOLD));

            i = 1;
            com.lowagie.text.Font headerFont;

            int totalColonnes = champsDs.length;
            // Rows needed are the field count divided by nbCols, rounded up: 7 fields with nbCols
            // 3 give 2 + 1 = 3 rows.
            int nbLignes = totalColonnes / nbCols;
            nbLignes += (nbLignes * nbCols == totalColonnes ? 0 : 1);
            int tot = 0;
            // Once every field is written, the remaining pairs of the last row get empty chunks;
            // with no fields no row is written.
            boolean continu = totalColonnes > 0;
            Cell cell;
            Chunk cchunk;
            int j = 0;
            for (i = 0; i < nbLignes; i++) {
                for (j = 0; j < nbCols; j++) {
                    cell = new Cell();
                    if (continu) {
                        // The caption uses the provider's header font, or bold Times Roman 12 when
                        // the provider returns null.
                        headerFont = fp.getHeaderFont(ds, champsDs[tot]);

                        cchunk = new Chunk(columnCaptions[tot],
                                headerFont != null ? headerFont : FontFactory.getFont(FontFactory.TIMES_ROMAN, 12F, Font.BOLD));
                    } else {
                        cchunk = emptyChunk;
                    }
                    cell.add(cchunk);
                    g.addCell(cell);

                    cell = new Cell();
                    int alignment = Cell.ALIGN_LEFT;
                    if (continu) {

                        // Values come from the record the DataSet is on; this method never moves
                        // the cursor.
                        HtmlColumn hco = new HtmlColumn(ds, champsDs[tot]);
                        hco.setEmptyValue("");
                        if (hco.getAlign() != null) {
                            alignment = Cell.ALIGN_RIGHT;
                        }
                        hco.setAlign(null);

                        String cval = hco.getBeginTag();
                        if (cval != null && cval.trim().equals("&nbsp;")) {
                            cval = "";
                        }
                        // The value starts in bold Times Roman 12, and buildFont may replace its
                        // font.
                        cchunk = new Chunk(cval, FontFactory.getFont(FontFactory.TIMES_ROMAN, 12F, Font.BOLD));

                        cchunk = fp.buildFont(ds, champsDs[tot], cchunk);
                    } else {
                        cchunk = emptyChunk;
                    }
                    cell = new Cell();
                    cell.setHorizontalAlignment(alignment);

                    cell.add(cchunk);
                    g.addCell(cell);
                    // tot counts pairs written; reaching the field count switches the rest of the
                    // grid to empty cells.
                    if (((++tot) == totalColonnes)) {
                        continu = false;
                    }
                }

            }

        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
        return g;
    }
    
    /**
     * Resolves captions: a PdfParseGrid entry supplies them itself; otherwise GRIDHEADER may be a
     * comma list or a String array, and DataSet captions are the fallback.
     */
    public String[] getColumnsCaption(HashVect table,String tableName,String[] champsDs,DataSet ds) {
        Map tab = (Map) table.get(tableName);
        String[] columnCaptions = null;
    if (tab!=null && tab instanceof PdfParseGrid) return ((PdfParseGrid)tab).getColumnCaptions(champsDs,ds);
        
        String caps = null;
                Object capos =null;
                if (tab!=null) capos = tab.get("GRIDHEADER");
        if (capos instanceof String) caps = (String) capos;
        else {
            columnCaptions =  (String[]) capos;
        }
            // A GRIDHEADER string like "Name , Date" gives {"Name", "Date"}; it needs at least as
            // many entries as champsDs, since each of the first champsDs.length entries is
            // trimmed.
            if (caps != null) {
                columnCaptions = caps.split(",");
                for (int i = 0; i < champsDs.length; i++) {
                    columnCaptions[i] = columnCaptions[i].trim();
                }
            }
      
        
        
         // Without a model entry or GRIDHEADER, each field's DataSet caption is used.
         if (columnCaptions == null) {
            columnCaptions = new String[champsDs.length];
            for (int i = 0; i < champsDs.length; i++) {
                columnCaptions[i] = ds.getColumn(champsDs[i]).getCaption();
            }
        }
         return columnCaptions;
    }

    public Table getDetailPdfTable(DataSet ds, String[] champsDs,HashVect table, String tableName,Table g,boolean b,FontProvider fp)  throws Exception {
    // No row listener is attached.
    return getDetailPdfTable(ds,champsDs,table,tableName,g,b,fp,null);
    }
        public Table getDetailPdfTable(DataSet ds, String[] champsDs,HashVect table, String tableName,Table g,boolean b,FontProvider fp, DataSetReportListener drl)  throws Exception {
        // Captions come from the model through getColumnsCaption, and one copy of the fields goes
        // on each table row.
        String[] columnCaptions = getColumnsCaption( table, tableName, champsDs, ds);
              return getDetailPdfTable(ds,champsDs,columnCaptions,table, tableName,g,b,fp,1,drl);

    }
}
