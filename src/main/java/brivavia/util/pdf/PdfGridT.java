/*
 * Sizes the columns of a com.lowagie Table so that data set text fits a given width, and builds a
 * caption/value table for one record. shrinkToFit measures every caption and cell with AWT font
 * metrics and counts the widths in slots. It then tries normal padding, minimal padding, minimum
 * fonts and finally greedy shrinking through updateWidths, and applies the result through
 * setWidths. The fields pageWidth, margin, padAdd and fontGraphics carry state between these
 * calls, so calculeFrequences and updateWidths rely on shrinkToFit having set pageWidth and margin
 * first.
 */
package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Table;

import java.awt.Canvas;
import java.awt.FontMetrics;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.HashVect;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlRow;

public class PdfGridT {

    public PdfGridT() {
    }
    /**
     * Search module handed to PdfParser when a model file is parsed; it stays null when the
     * no-argument constructor is used.
     */
    LocalFindModule lfm=null;

    public PdfGridT(LocalFindModule fm){
        lfm=fm;
    }

    /**
     * Parses a comma-separated list of numbers, trimming each token: " 10, 20 ,5" gives {10, 20,
     * 5}. Null or blank input returns null, and a token that is not a number makes
     * Float.parseFloat throw.
     */
    public float[] valeurs(String s) {
        if (s == null || s.trim().length() == 0) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(s.trim(), ",");
        int i = st.countTokens(), som = 0;
        float[] tailles = new float[i];
        i = 0;
        while (st.hasMoreTokens()) {
            float j = Float.parseFloat(st.nextToken().trim());
            tailles[i++] = j;
        }
        return tailles;
    }
    /**
     * Padding used when the table has none, and used again when the grid is squeezed after the
     * first fit attempt fails.
     */
    float minimalPadding = 0.5f;
    /**
     * Extra width added to each column on top of its padding on both sides. It is static, so a
     * PADADD value read by shrinkToFit changes it for every instance and every later call.
     */
    static float padAdd = 5f;
    
    /**
     * Applies the widths stored under CSIZE to the table, together with the grid's padding and
     * width percentage. larg is the available width, used only when no percentage is set.
     */
    public void setWidths(PdfParseGrid ppg, Table grille, float larg)throws Exception{
        float[] tailles = (float[])ppg.get("CSIZE");
        float padding = ppg.getPadding();
        float percent = ppg.getWidth();
        setWidths(tailles, padding, grille, larg,percent);
    }

    /**
     * Turns the widths into fractions of their total, in place, and hands them to the table: {10,
     * 30} becomes {0.25, 0.75}. The caller's array is changed.
     */
    public void setWidths(float[] tailles, Table grille)throws Exception {
        float som = 0;
       for (float f : tailles) {som+=f;        }
        for (int i = 0; i < tailles.length; i++) {
            tailles[i] = tailles[i]/som;
        }
        grille.setWidths(tailles);
    }

    public void setWidths(float[] tailles, float padding, Table grille, float larg) throws Exception{
       setWidths(tailles,  padding, grille, larg, -1);
    }

    /**
     * Adds padAdd plus twice the padding to each width in place, then sets the table width and the
     * relative column widths. With padding 1 and padAdd 5, {40, 60} becomes {47, 67} and som1 is
     * 114. With larg 228 and percent -1 the table takes 50 percent, split 47/114 and 67/114.
     * Calling it twice on one array adds the padding twice.
     */
    public void setWidths(float[] tailles, float padding, Table grille, float larg,float percent) throws Exception {
        int som = 0, som1 = 0;
       for (int i=0; i<tailles.length; i++) {
           tailles[i] += padAdd + padding * 2;
           // som1 is an int, so each compound addition drops the fractional part of the running
           // total.
           som1 += tailles[i];
        }
        // A percent of -1 means none was given, so the width becomes the content's share of larg.
        if(percent!=-1){
            grille.setWidth(percent);
        }else{
            grille.setWidth(100 * som1 / larg);
        }
        for (int i = 0; i < tailles.length; i++) {
            tailles[i] = tailles[i] / som1;
        }
        grille.setWidths(tailles);
        grille.setPadding(padding);
    }
    /**
     * Text width left for the columns once padding space is removed. shrinkToFit sets it, and
     * calculeFrequences reads it to size its slot arrays.
     */
    float pageWidth=0;
           /**
            * Uses the widths already stored under CSIZE when present. Otherwise it fits the grid
            * to maxGridSize, and if that fails and rotation is allowed, it switches the document
            * to landscape A4 and fits again within the width between its margins. Errors are
            * logged, and the grid settings held so far are returned.
            */
           public PdfParseGrid SetWiths(DataSet ds, String[] columnNames,
            String[] columnCaptions, PdfParseGrid ppg, Table g, FontProvider fp, FontProvider headerFontProvider, float maxGridSize, float[] minWidths, float[] minDeps,Document docu,boolean enableRotate) {
        try {
            if (ppg.get("CSIZE") != null) {
                setWidths(ppg,  g,maxGridSize);
            }else{
                ppg=shrinkToFit(ds, columnNames, columnCaptions, ppg, g, fp,  headerFontProvider,maxGridSize,null,null);
                if(!ppg.isAutoFit()&& enableRotate){
                    // the grid does not fit: retry in landscape
                    docu.setPageSize(PageSize.A4.rotate());
                    float larg = docu.getPageSize().getWidth() - docu.leftMargin() - docu.rightMargin();
                    // The first attempt's settings, including the PADDING it stored, are passed
                    // back in, so the second run starts from them.
                    ppg=shrinkToFit(ds, columnNames, columnCaptions, ppg, g, fp, headerFontProvider,larg,null,null);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(PdfGridT.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ppg;
    }

    /**
     * Finds column widths that make all columns fit into maxGridSize. It tries in order: measured
     * widths with the current padding, the same widths with minimal padding, widths measured after
     * the minimum font size is set, and then shrinking one column per round. The first step that
     * fits returns with AUTOFIT true. If shrinking stops before the columns fit, AUTOFIT is false.
     */
    public PdfParseGrid shrinkToFit(DataSet ds, String[] columnNames,
            String[] columnCaptions, PdfParseGrid ppg, Table g, FontProvider fp, FontProvider headerFontProvider,float maxGridSize, float[] minWidths, float[] minDeps) throws Exception {
        float[] maxWidths = new float[columnNames.length];
        // With no minimum widths given, the shrink budget used by updateWidths is reset to the
        // whole grid width.
        if (minWidths == null) {
            margin = maxGridSize;
        }
        int leftMargin = 20;
        int rigthMargin = 20;
        float padding, somTaille = 0;
        padding = g.getPadding();
        // A table padding of 0 is replaced by minimalPadding.
        if (padding == 0) {
           padding=  minimalPadding;
        }
        int maxfreq = 1 + (int) (maxGridSize / widthSlot);
        if (fp == null) {
            fp = new DefaultFontProvider();
        }
        if (ppg == null) {
            ppg = new PdfParseGrid();
        }
        // The grid settings may override padding and padAdd, given either as a Float or as a
        // numeric String.
        Object temp = ppg.get("PADDING");
        if(temp!=null){
            if(temp instanceof Float)
                padding=((Float)temp);
            else if(temp instanceof String)
                padding=Float.parseFloat((String)temp);}
        temp = ppg.get("PADADD");
        if(temp!=null){
            if(temp instanceof Float)
                padAdd=((Float)temp);
            else if(temp instanceof String)
                padAdd=Float.parseFloat((String)temp);}
        // Example: 5 columns with padding 0.5 and padAdd 5 reserve (1 + 5) * 5 = 30, so a
        // maxGridSize of 500 leaves a pageWidth of 470 for text.
        float padSpace=padWidth(columnNames,padding);
        pageWidth= maxGridSize-padSpace;
        try {
            if (!ds.isOpen()) {
                ds.open();
            }
            // Rows are read from the first one on. Data set events stay off until
            // returnGridProperties or the catch block turns them back on.
            ds.first();
            ds.enableDataSetEvents(false);
            int i, j;
            String text;
            float tj;
            HtmlRow hr = HtmlRow.getRow();
            String[] names = columnNames;
            Cell cell = new Cell();
            float leading = 0;
            float grayFill = 0;
            Logger.global.info("leading =" + leading);
            boolean boldodd = false;
            int maxj;
            hr = HtmlRow.getRow();
            HtmlColumn[] hcols = new HtmlColumn[names.length];
            int[] alignment = new int[names.length];
            // Each column is wrapped in an HtmlColumn whose begin tag is the text that gets
            // measured. Empty values show as an empty string.
            for (i = 0; i < names.length; i++) {
                HtmlColumn hco = new HtmlColumn(ds, names[i]);
                hco.setEmptyValue("");
                if (hco.getAlign() != null) {
                    alignment[i] = Cell.ALIGN_RIGHT;
                } else {
                    alignment[i] = Cell.ALIGN_LEFT;
                }
                hcols[i] = hco;
                hco.setAlign(null);
            }
            if (minWidths != null) {
                System.arraycopy(minWidths, 0, maxWidths, 0, names.length);
            }
            // First pass: maxWidths receives the widest caption or cell text of each column.
            int[][] frequences = calculeFrequences(ds, hcols, names, maxWidths, minWidths, widthSlot, fp, headerFontProvider, columnCaptions);
             somTaille=0;
            for (j = 0; j < names.length; j++) {
                somTaille += maxWidths[j];
            }
            // Everything fits with the current padding; the leftover width is passed along.
            if (somTaille < pageWidth) {
                return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp,headerFontProvider,pageWidth-somTaille);
            }
            // Second try: the old padding space is given back, reserved again at minimalPadding,
            // and the new padding is stored in the grid settings.
            pageWidth+=padSpace;
            padding = minimalPadding;
            padSpace=padWidth(names,padding);
            pageWidth-=padSpace;
            ppg.put("PADDING",padding);
            if (somTaille < pageWidth) {
                fp.setPadToMinimum(ds, names);
                return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp, headerFontProvider,pageWidth-somTaille);
            }
            // The widths from the first pass are kept as the upper bound for the slot walk below.
            float[] maxWidhtInit = new float[names.length];
            System.arraycopy(maxWidths, 0, maxWidhtInit, 0, names.length);

            somTaille = 0;
            //recherche de la taille minimum associee a la police minimum
            if (minDeps == null) {
                // The default minimum for each column is the width of a single dot at that
                // column's minimum font size. It also serves as the minimum width when none was
                // given.
                minDeps = new float[columnNames.length];
                fp.setFontSizeToMinimum(fp.getMinimumFontSize(ds, names[0]));
                for (j = 0; j < names.length; j++) {
                    Font font = fp.getFont(ds, names[j]);
                    font.setSize(fp.getMinimumFontSize(ds, names[j]));
                    text = ".";//le point correspond à la taille minimale par défaut 
                    tj = getSizeInPixels(text, font);
                    minDeps[j] = tj;
                }
            }
            if (minWidths == null) {
                minWidths = new float[columnNames.length];
                for (j = 0; j < names.length; j++) {
                    minWidths[j] = minDeps[j];
                }
            }
            // Third pass, without captions: maxWidths is reset to the minimum widths and grown by
            // the cell text, measured again now that the provider has been given the minimum size.
            frequences = calculeFrequences(ds, hcols, names, maxWidths, minWidths, widthSlot, fp);
            somTaille = 0;
            for (j = 0; j < names.length; j++) {
                somTaille += maxWidths[j];
            }
            if (somTaille < pageWidth) {
                return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, true, names, columnCaptions, fp, headerFontProvider,pageWidth-somTaille);
            }
            // cumulate the width frequencies of each column
            for (j = 0; j < names.length ; j++) {
                // Running totals are built only up to the slot of the first-pass width, so
                // frequences[j][k] becomes the count of values needing at most k slots. For
                // example, counts {0, 2, 3} become {0, 2, 5}.
                maxj = (int) Math.ceil(maxWidhtInit[j] * 1.0 / widthSlot);
                ensureSlot(frequences, j, maxj);
                for (int k = 1; k <= maxj; k++) {
                    frequences[j][k] += frequences[j][k - 1];
                }
            }

            boolean poursuit = true;

            //suppression ou rectrecissement des cellules
            while (somTaille >= pageWidth) {
                // Each round shrinks one column. The loop stops once the total fits or when no
                // column can be shrunk any further.
                poursuit = updateWidths(ds, frequences, fp, maxWidhtInit, minWidths, minDeps, maxWidths, names);
                somTaille = 0;
                for (j = 0; j < names.length; j++) {
                    somTaille += maxWidths[j];
                }
                if(!poursuit)
                    break;
            }
            return returnGridProperties(ppg, ds, maxWidths, padding, maxGridSize, g, poursuit, names, columnCaptions, fp,  headerFontProvider,pageWidth-somTaille);
        } catch (Exception exp) {
            // Events are re-enabled before the exception is thrown on.
            exp.printStackTrace();
            ds.enableDataSetEvents(true);
            throw exp;
        }
    }

    /**
     * Space taken by padding on both sides plus padAdd, for every column: 4 columns with padding 2
     * and padAdd 5 take 36.
     */
    private float padWidth(String[] names,float padding) {
        return (2*padding+padAdd)*names.length;
    }
    /**
     * Budget for the total width that columns may keep above their minimums after updateWidths
     * shrinks them. shrinkToFit resets it when no minimum widths are given.
     */
    float margin=10000;

    /**
     * Stores the widths, padding and fit flag in the grid settings. It then applies them to the
     * table through setWidths, which reads CSIZE back, and turns data set events on again.
     */
    private PdfParseGrid returnGridProperties(PdfParseGrid ppg,
            DataSet ds, float[] maxWidths, float padding, float maxGridWidth, Table g, boolean trouve,
            String[] names, String[] colCaptions, FontProvider fp, FontProvider hfp,float marge) throws Exception {
        ppg.put("CSIZE", maxWidths);
        ppg.put("PADDING", padding);
        ppg.put("AUTOFIT",trouve);
        setWidths(ppg,g,maxGridWidth);
        ds.enableDataSetEvents(true);
        return ppg;
    }

    private int[][] calculeFrequences(DataSet ds, HtmlColumn[] hcols,
            String[] names, float[] maxWidths, float[] minWidths, int widthSlot, FontProvider fp) {
        return calculeFrequences(ds, hcols, names, maxWidths, minWidths, widthSlot, fp,null,null);
    }
    /**
     * Measures each caption, when a header font provider and captions are given, and each cell of
     * every row. It keeps the widest text per column in maxWidths and counts how many texts fall
     * into each width slot.
     */
    private int[][] calculeFrequences(DataSet ds, HtmlColumn[] hcols,
            String[] names, float[] maxWidths, float[] minWidths, int widthSlot, FontProvider fp, FontProvider headerFont, String[] captions) {
        ds.first();
        int[][] frequences = new int[names.length][];
        int i, j, tj;
        String text;
        ds.last();

        ds.first();
        // One slot per widthSlot units of pageWidth. A value wider than pageWidth grows the
        // column's array to hold its slot.
        int maxfreq = (int) Math.ceil(pageWidth / widthSlot*1.0);
        // For example, a pageWidth of 470 with widthSlot 10 gives 47 slots. maxWidths starts at
        // the minimum widths when given, or at zero otherwise, so no result falls below a minimum.
        if (minWidths != null) {
            for (i = 0; i < maxWidths.length; i++) {
                maxWidths[i] = minWidths[i];
            }
        } else {
            for (i = 0; i < maxWidths.length; i++) {
                maxWidths[i] = 0;
            }
        }
        for (i = 0; i < frequences.length; i++) {
            frequences[i] = new int[maxfreq];
        }
        Font font;
        if(headerFont!=null && captions!=null){
            for (j = 0; j < captions.length; j++) {
                text = captions[j].trim();
                // Caption widths are measured with the column's header font from fp.
                font = fp.getHeaderFont(ds, names[j]);
                tj = getSizeInPixels(text, font);
                if (tj > maxWidths[j]) {
                    maxWidths[j] = tj;
                }
                // A text 23 units wide falls into slot ceil(2.3) = 3; an empty text falls into
                // slot 0.
                int k = (int) Math.ceil(1.0*tj / widthSlot);
                ensureSlot(frequences, j, k);
                frequences[j][k]++;
            }
        }
        // The do-while measures the current row, the first one, before next() is checked. The loop
        // ends when next() reports no further row.
        do {
            for (j = 0; j < names.length; j++) {
                text = hcols[j].getBeginTag().trim();
                font = fp.getFont(ds, names[j]);
                tj = getSizeInPixels(text, font);
                if (tj > maxWidths[j]) {
                    maxWidths[j] = tj;
                }
                int k = (int) Math.ceil(1.0*tj / widthSlot);
                ensureSlot(frequences, j, k);
                frequences[j][k]++;
            }
        } while (ds.next());
        return frequences;
    }
    /**
     * Width covered by one frequency slot.
     */
    int widthSlot = 10;
    /**
     * Created at the first measurement and reused for font metrics.
     */
    Canvas fontGraphics;

    /**
     * Grows column j's count array to hold index k, keeping the existing counts and filling new
     * slots with zeros.
     */
    private static void ensureSlot(int[][] f, int j, int k) {
        if (k >= f[j].length) {
            f[j] = Arrays.copyOf(f[j], k + 1);
        }
    }

    /**
     * Picks the one column whose shrinking gains the most width. A candidate must need no more
     * text lines than the best one found so far and must stay within the provider's allowed mean
     * lines per row. Returns false when the margin budget is spent or no column qualifies.
     */
    private boolean updateWidths(DataSet ds, int[][] frequences, FontProvider fp, float[] maxWidhtInit, float[] minWidths, float[] minDeps, float[] maxWidths, String[] names) {
        float dmax = 0, hj, hmin = -1;
        int jmax = -1, db, inc;
        if(margin<=0)
            return false;
        // look for the column whose shrinking gains the most width
        for (int j = 0; j < frequences.length ; j++) {
            // Skips columns that cannot lose more than a dot's width above their minimum.
            if ((maxWidths[j] -minDeps[j]<minWidths[j])) {
                continue;
            }
            float dj = maxWidhtInit[j] - maxWidths[j];
            inc = widthSlot*1;
            float ti = maxWidths[j];
            // The candidate width lies just above the next lower slot boundary: a width of 47
            // gives db 5, proc 4 and ta 41.
            db=(int)Math.ceil(maxWidths[j]*1.0/widthSlot);
            int fi = (int) Math.ceil(maxWidhtInit[j]*1.0/widthSlot);
            int proc = db-1;
            float ta =  proc*inc+1;
            if (ta < minWidths[j]) {
                continue;
            }
            // A running total of zero means no value fits in so few slots, so the walk moves down
            // to the first slot that holds values.
            while (proc >= 0 && frequences[j][proc] == 0) {
                proc--;
            }
            // When no value fits in any lower slot, half the current width is tried instead, with
            // no lines counted yet.
            if (proc < 0) {
                ta = maxWidths[j]/2;
                hj = 0;
                proc=0;
            } else {
                // hj starts with the values that fit on one line at width ta.
                ta = proc * inc+1;
                hj = frequences[j][proc];
            }
            if (ta < minWidths[j]) {
                continue;
            }
            // Values in higher slots wrap. A value in slot 9 at ta 41 needs ceil(90 / 41) = 3
            // lines, so each such value adds its line count to hj.
            for (int i = (proc+1); i <= fi; i++) {
                int nblc = (int) Math.ceil(i * inc / ta);
                int eff = frequences[j][i] - frequences[j][i - 1];
                if (eff > 0) {
                    hj += eff * nblc;
                }
            }
            // The mean number of lines per row must stay within the provider's limit: 180 lines
            // over 100 rows is 1.8.
            double ml = fp.getMaximumMeanTextLines(ds, names[j]);
            if (ml < hj*1.0/ds.getRowCount()) {
                continue;
            }
            // hmin starts at -1, meaning no column has been chosen yet.
            if (hmin != -1 && hj > hmin) {
                continue;
            }
            // The gain is the width released by going from the current width to ta.
            dj=ti-ta;
            if (dj > dmax) {
                dmax = dj;
                hmin = hj;
                jmax = j;
            }
        }
        if (jmax == -1) {
          return false;
        }
        // dmax equals the current width minus ta, so the chosen column becomes ta. It is then
        // clamped to at least its minimum and at most its minimum plus the remaining margin.
        maxWidths[jmax] = maxWidths[jmax] - dmax;//il reste le minimum indispensable du champ
        if (maxWidths[jmax] < minWidths[jmax]) {
            maxWidths[jmax] = minWidths[jmax];
        }
        if (maxWidths[jmax] - minWidths[jmax] > margin) {
            maxWidths[jmax] = minWidths[jmax] + margin;
        }
        // The width left above the minimum is charged to the margin budget, which ends the
        // shrinking once it reaches zero.
        margin -= maxWidths[jmax] - minWidths[jmax];
        return true;
    }
    /**
     * Returns the width of the trimmed text using AWT font metrics. The AWT font is built from the
     * given font's family name, style and size, with the size truncated to an int.
     */
    public int getSizeInPixels(String text, Font font) {
        java.awt.Font jwf = new java.awt.Font(font.getFamilyname(), font.getStyle(), (int) font.getSize());
        if (fontGraphics == null) {
            fontGraphics = new Canvas();
        }
        FontMetrics fm = fontGraphics.getFontMetrics(jwf);
        return fm.stringWidth(text.trim());
    }

    /**
     * Parses the model file with this instance's search module, then builds the table from the
     * parsed grids.
     */
    public Table getMasterPdfTable(DataSet ds, String[] columnNames, String modelFileName, String gridName,int nbCols)throws Exception{
        HashVect mh= PdfParser.parse(modelFileName,lfm);
        return getMasterPdfTable(ds, columnNames,  mh, gridName,nbCols);
    }
    /**
     * Takes each column's caption from the data set.
     */
    public Table getMasterPdfTable(DataSet ds, String[] columnNames, HashVect mh, String gridName,int nbCols)throws Exception{
        String[] caption=new String[columnNames.length];
        for(int i=0;i<caption.length;i++)
            caption[i]=ds.getColumn(columnNames[i]).getCaption();
        return getMasterPdfTable(ds, columnNames, caption, mh, gridName,nbCols);
    }
    public Table getMasterPdfTable(DataSet ds, String[] columnNames,String[] columnCaptions, String modelFileName, String gridName,int nbCols)throws Exception{
        HashVect mh= PdfParser.parse(modelFileName,lfm);
        return getMasterPdfTable(ds, columnNames, columnCaptions, mh, gridName,nbCols);
    }
    /**
     * Builds a table of caption/value pairs with nbCols pairs per row. Each caption is in bold
     * Times Roman 12, and each value is the HtmlColumn begin tag read after the data set moves to
     * its first row. A value is right-aligned when its column reports an alignment.
     */
    public Table getMasterPdfTable(DataSet ds, String[] columnNames,String[] columnCaptions, HashVect mh, String gridName,int nbCols)throws Exception {
        try {
            ds.open();
            ds.first();
            ds.enableDataSetEvents(false);
            int i, j;

            HtmlRow hr = HtmlRow.getRow();
            String[] cells = columnCaptions;
            String[] names = columnNames;
            
            Table g=new Table(2*nbCols);
            g.setBorderWidth(0);
            g.setWidth(100);
            g.setPadding(3);
            g.setSpacing(0);
            // The named grid's settings are applied after the defaults above, so whatever they set
            // replaces them.
            if (mh!=null) {
                PdfParseGrid ppg=(PdfParseGrid)mh.get(gridName);
                if(ppg!=null)
                    ppg.initTable(g);
            }

            // Pour calculer le nombre de ligne afin de construire les celulles relatifs aux noms des colonnes; et remplir la grille dans la cas oy les celulles egalent nbCols *nbLign
            ds.first();
            i = 1;
            // The row count is the column count divided by nbCols, rounded up: 5 columns with
            // nbCols 2 give 2, then 3 because 2 * 2 is not 5. A zero nbCols makes the integer
            // division throw.
            int totalColonnes = columnNames.length, nbLignes = totalColonnes / nbCols;
            nbLignes += nbLignes * nbCols != totalColonnes ? 1 : 0; //pour voir le rest de la division par nbCols is = Zero ou pas
            int tot = 0;
            // With no columns, every cell added is empty. Once every column is placed, the pairs
            // left in the last row get empty cells so the row is complete.
            boolean continu = totalColonnes>0;
            j = 0;
            for (i = 0; i < nbLignes; i++) {
                for (j = 0; j < nbCols; j++) {
                    Cell cell=new Cell();
                    if(continu){
                        cell.add(new Chunk(columnCaptions[tot], FontFactory.getFont(FontFactory.TIMES_ROMAN, 12, Font.BOLD)));
                    }else{
                        cell.add("");
                    }
                    g.addCell(cell);
                    cell=new Cell();
                    if (continu) {
                        HtmlColumn hco = new HtmlColumn(ds, columnNames[tot]);
                        hco.setEmptyValue("");
                        int alignment = Cell.ALIGN_LEFT;
                        if (hco.getAlign() != null) {
                            alignment = Cell.ALIGN_RIGHT;
                        }
                        hco.setAlign(null);
                        cell = new Cell(hco.getBeginTag());
                        cell.setHorizontalAlignment(alignment);
                        g.addCell(cell);
                    } else {
                        cell = new Cell("");
                        g.addCell(cell);
                    }
                    if (++tot == totalColonnes) {
                        continu = false;
                    }
                }
            }
            // Events are turned back on here on success, and in the catch block on failure.
            ds.enableDataSetEvents(true);

            return g;
        } catch (Exception exp) {
            exp.printStackTrace();
            ds.enableDataSetEvents(true);
            throw exp;
        }
    }
}
