/*
 * Builds PDF reports with the iText library from a parsed report model held in a HashVect.
 * doReport creates a timestamped file under Reporter.reportsDir and draws optional header and
 * footer images at fixed positions on the first page. It can also compute a legal trace label
 * through traceLegalReport. It then writes one table per "gridN" entry of the model, each filled
 * from a DataSet, and passes the finished file to show. Grids with GRIDTYPE at or below zero
 * become row tables, while a positive GRIDTYPE gives a caption/value layout from getMasterGrid. In
 * "filigran" mode the closed PDF is stamped into a second file with the label as a background
 * image and page numbers. Static helpers turn BufferedImages, paths or URLs into iText Images,
 * prefixing relative paths with the "mdal.reportsmodels_baseurl" parameter.
 */
package brivavia.util.pdf;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Cell;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.talvalix.util.IOUtil;

import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;
import brivavia.util.AwtUtils;
import brivavia.util.DataSetChart;
import brivavia.util.HashVect;
import brivavia.util.ReportableAdapter;
import brivavia.util.dbu;
import brivavia.web.HtmlColumn;
import brivavia.web.HtmlRow;
import brivavia.web.util.ReportParser;

public class PdfReport extends ReportableAdapter {

    /**
     * Parsed report model: string settings such as HEADER_IMAGE, TRACE_LEGAL_MODE or
     * OPERATION_CODE, plus PdfParseGrid entries keyed "grid0", "grid1" and so on. doReport reads
     * it without a null check, so it must be set before a report is built; the two public
     * constructors without a model leave it null.
     */
    HashVect hashtable;
    
    /**
     * Path of the last generated PDF, null until doReport runs; in "filigran" mode it ends up
     * naming the stamped copy rather than the first file written.
     */
    String docName;

    /**
     * The module from FindModuleProvider is cast to LocalFindModule, so a provider returning any
     * other kind fails here with a ClassCastException.
     */
    public PdfReport() {
        this((LocalFindModule)FindModuleProvider.getFindModule());
    }     
    
    public PdfReport(LocalFindModule fm) {
        this.fm = fm;
    } 
    
    PdfReport(HashVect hash,     String title, String description) {
        this((LocalFindModule)FindModuleProvider.getFindModule(), hash, title, description);
    }
    
    /**
     * Label and description come from the caller here instead of from a parsed model file; the
     * label later becomes part of the output file name.
     */
    PdfReport(LocalFindModule fm, HashVect hash, String title, String description) {
        setLibelle(title);
        setDescription(description);
        this.hashtable = hash;
        this.fm = fm;
    }

    PdfReport(HashVect hash) {
        fm = (LocalFindModule)FindModuleProvider.getFindModule();
        this.hashtable = hash;
    }      
    
    PdfReport(HashVect hash, LocalFindModule fm) {        
        this.fm = fm;
        this.hashtable = hash;
    }      

    /**
     *
     * @param fm LocalFindModule
     * @param modelFileName String
     * @throws Exception
     */
    public PdfReport(LocalFindModule fm, String modelFileName) throws Exception{
        // Delegates with no data set, so the trace label later falls back to
        // fm.getCurrentDataset().
        this(fm,modelFileName,null);
    }

    @Override
    public void setDataSet(DataSet ds) {
        super.setDataSet(ds);
    }

    /**
     *
     * @param fm LocalFindModule
     * @param modelFileName String
     * @param current DataSet
     * @throws Exception
     */
    public PdfReport(LocalFindModule fm, String modelFileName, DataSet current) throws Exception {
        // The data set is stored before parsing; the table returned by PdfParser.parse for the
        // model file becomes the model that doReport reads.
        this.fm = fm;
        setDataSet(current);
        HashVect table = PdfParser.parse(modelFileName, fm);
        this.hashtable = table;
    }
    
    /**
     * <p>
     * Ajoute une image en haut de la page d'un document PDF.
     * <p>
     * 
     * @param doc Document
     * @param writer PdfWriter
     * @param bimg BufferedImage
     * @param x int
     * @param y int
     * @param z int
     * @throws Exception
     */
    public static void addPdfImage(Document doc,PdfWriter writer,
                                   BufferedImage bimg,
                                   int x,
                                   int y,                                   
                                   int z)
        throws Exception{

        // The BufferedImage reaches iText by way of a temporary PNG file (see getpdfImage), and is
        // then placed like any other image.
        Image imageEntete=getpdfImage(bimg);
        addPdfImage( doc , writer, imageEntete, x, y, z);      
    }    
    /**
     * <p>
     * Ajoute une image en haut de la page d'un document PDF.
     * <p>
     *
     * @param doc Document
     * @param writer PdfWriter
     * @param bimg Image
     * @param x int
     * @param y int
     * @param z int
     * @throws Exception
     */
    public static void addPdfImage(Document doc,PdfWriter writer,
                                   Image bimg,
                                   int x,
                                   int y,
                                   int z)
        throws Exception{
        try {
            int nbcType = 0;
            Image imagePied = null;
            Image imageEntete = null;
            HeaderFooter header = null;
            HeaderFooter footer = (HeaderFooter) null;

            imageEntete = bimg;

            // A null image draws nothing and raises no error.
            if (imageEntete != null) {

                Rectangle page = doc.getPageSize();
                PdfPTable foot = new PdfPTable(1);
                // Wrapping the image in a borderless one-cell table makes it scale to the table
                // width, so the margins decide its size as well as its position.
                PdfPCell pc = new PdfPCell(imageEntete);
                pc.setBorder( 0 );
                pc.setBorderWidth( 0 );
                foot.addCell(pc);

                // Width is the page width minus the left margin x and right margin z, and the top
                // edge sits y points below the page top, since PDF coordinates start at the bottom
                // left. Example on the default A4 page (595 by 842): x=20, y=10, z=30 gives a
                // 545-point-wide image whose top is at 832.
                foot.setTotalWidth(page.getWidth() - (x + z));
                // Rows 0 to -1 means all rows; drawing on the writer's direct content keeps the
                // image out of the text flow and puts it only on the current page.
                foot.writeSelectedRows(0,-1,x, page.getHeight()-y, writer.getDirectContent());
            }
        }
        catch (Exception exp) {
            // The stack trace is printed and the same exception is re-thrown to the caller.
            exp.printStackTrace();
            throw exp;
        }
    }
    /**
     * <p>
     * Ajoute une image en haut de la page d'un document PDF.
     * <p>
     *
     * @param doc Document
     * @param writer PdfWriter
     * @param imgfile image file path or http approach to image
     * @param x int
     * @param y int
     * @param z int
     * @throws Exception
     */
    public static void addPdfImage(Document doc,PdfWriter writer,
                                   String imgfile,
                                   int x,
                                   int y,
                                   int z)
        throws Exception{
        // Relative paths are resolved against the base-URL parameter of the global find module
        // before loading.
        Image imageEntete=getImage(imgfile, (LocalFindModule)FindModuleProvider.getFindModule());
        addPdfImage( doc , writer, imageEntete, x, y, z);
    }
    

    /*
     * 
     * @param hcols HtmlColumn[]
     * @param alignment int[]
     * @param ds DataSet
     * @param names String[]
     * @throws Exception
     */
    public static void initFormat(HtmlColumn[] hcols, int[] alignment, DataSet ds, String[] names) throws Exception {

        HtmlRow.getRow();
        // The names array drives the loop, so hcols and alignment must each hold at least
        // names.length entries.
        for (int i = 0; i < names.length; i++) {

            HtmlColumn hco = new HtmlColumn(ds, names[i]);
            hco.setEmptyValue("");
            // Any column that reports an alignment is right-aligned in the PDF and all others are
            // left-aligned. The result is kept in the alignment array before setAlign(null) clears
            // it on the column.
            if (hco.getAlign() != null) {
                    alignment[i] = Element.ALIGN_RIGHT;
            }
            else {
                alignment[i] = Element.ALIGN_LEFT;
            }

            hcols[i] = hco;
            hco.setAlign(null);
        }
    }    
    
    /**
     * <p>
     * convertir un element buffer en image pour etre ajouter sur un pdf
     * <p>
     *
     * @param bimg BufferedImage
     * @return Image
     * @throws Exception
     */
    public static Image getpdfImage(BufferedImage  bimg)
        throws Exception {
        // The temporary PNG goes into the current working directory under a name built from the
        // current time in milliseconds, such as "./tmpimg<millis>.png".
        String fileTemp="."+System.getProperty("file.separator")+"tmpimg"+System.currentTimeMillis()+".png";
        File f = new File(fileTemp);

        ImageIO.write(bimg, "png", f);

        Image  pimg = null;
        try {
            // A null module means no base-URL prefix; the finally block removes the temporary file
            // whether loading succeeds or fails.
            pimg = getImage(fileTemp, null);
        }
        finally {
            f.delete();
        }

        return pimg;

    }     

    public String getReportFileName() {
        return docName;
    }

    /**
     * Instance variant: resolves relative paths with this report's own find module.
     */
    private Image getImage(String imgPath)  throws Exception {
       return getImage(imgPath, fm);
    }
    
    private static Image getImage(String imgPath, LocalFindModule fm)  throws Exception {
        Image imageEntete = null;
        // Only paths that neither start with "http" nor contain ":" (which excludes URLs and
        // drive-letter paths) get the prefix, and only when a module is present and the parameter
        // is not empty. The two are joined without a separator, so base "/srv/models/" and
        // "logo.png" give "/srv/models/logo.png".
        if(!imgPath.startsWith("http")&&!imgPath.contains(":")&&fm!=null){
            String imgbase=fm.getAppliParameters().getParameter("mdal.reportsmodels_baseurl");
            if(!fm.estVide(imgbase)){
                imgPath=imgbase+imgPath;
            }
        }
        // The scheme test ignores case; every other string, prefixed or not, is loaded as a file
        // path.
        if (imgPath.toLowerCase().startsWith("http://") || imgPath.toLowerCase().startsWith("https://")) {
            imageEntete = Image.getInstance(new URL(imgPath));
        }
        else {
            imageEntete = Image.getInstance(imgPath);
        }
        return imageEntete;
    }    
    
    /**
     * <p>
     * Generer un rapport PDF a partir d'un modele de rapport
     * <p>
     *
     * @throws Exception
     */
    @Override
    public void doReport() throws Exception {
        // Failures anywhere in the method end in the outer catch, which only prints them, so
        // callers never receive an exception despite the throws clause.
        try {
            int nbcType = 0;
            Document doc = new Document();
            Image imagePied = null;
            Image imageEntete = null;
            // The file name is the reports directory, then the raw label, then the time in
            // milliseconds, then ".pdf".
            this.docName=Reporter.reportsDir + getLibelle() + System.currentTimeMillis() + ".pdf";
            // The writer must be attached before doc.open() so that everything added to the
            // document goes to this file.
            PdfWriter writer = PdfWriter.getInstance(doc,
                         new FileOutputStream(docName));         

            // Settings from the model are applied before the document is opened, because iText
            // uses page size and margins set before open for the first page.
            initDocument(doc, hashtable);

            // An image that fails to load is only logged, and the report goes on without it.
            String ps = (String) hashtable.get("HEADER_IMAGE");
            try {
                if (ps != null) {
                    imageEntete = getImage(ps);
                }
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            ps = (String) hashtable.get("FOOTER_IMAGE");
            try {
                if (ps != null) {
                    imagePied = getImage(ps);
                }
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            // TRACE_LEGAL_MODE selects where the label goes: "top", "bottom" or "filigran",
            // compared without regard to case. Any other non-null value still computes the label
            // but prints it nowhere.
            String traceLegalMode = (String) hashtable.get("TRACE_LEGAL_MODE");
            String printedVersionLabel = null;
            if (traceLegalMode != null) {
                DataSet ds = getDataSet();
                if(ds==null){
                    ds = fm.getCurrentDataset();
                }
                int co = -1;
                String svo = "100";
                int cop = -1;
                // The category starts as the module's current one and is replaced by the data
                // set's own when the data set is Categorisable.
                int ccat = fm.getCurrentCategorie().getCode();  // current cat
                if (ds instanceof Categorisable) {
                    ccat = ((Categorisable) ds).getCodeCategorie();
                }
                // The defaults co=-1, svo="100" and cop=-1 are overwritten one step at a time. If
                // any read or parse fails, traceLegalReport is never called and the label stays
                // null, so the report simply has no trace.
                try {
                    co = ds.getInt("codeobjet");
                    svo = ds.getString("code_statut_vie");
                    // The operation code is the report code as an integer, with 0 when the code is
                    // null; an OPERATION_CODE entry in the model replaces it. A non-numeric value
                    // throws NumberFormatException, which lands in the catch below.
                    cop = Integer.parseInt(getCode() == null ? "0" : getCode().trim());
                    String opCode = (String) hashtable.get("OPERATION_CODE");
                    if (opCode != null) {  // if operation is explicitly defined in report
                        cop = Integer.parseInt(opCode.trim());
                    }
                    printedVersionLabel = traceLegalReport(co, ccat, cop, svo);  // treat legal aspects
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Opening comes after the images are loaded and the label is computed; images drawn
            // directly after this point land on the first page.
            doc.open();


            if (imageEntete != null) {

                 // Margins default to 0. HEADER_IMAGE_MARGINS reads as "left,top,right", for
                 // example "20,10,30". With fewer than three tokens, nextToken throws and the
                 // catch keeps the values already parsed, so "20" alone gives x=20, y=0, z=0.
                 int z = 0;
                 int y = 0;
                 int x = 0;

                 
                try {
                    String temp = (String) hashtable.get(
                            "HEADER_IMAGE_MARGINS");
                    if (temp != null) {
                        StringTokenizer st = new StringTokenizer(temp, ",");
                        x = Integer.parseInt(st.nextToken().trim());
                        y = Integer.parseInt(st.nextToken().trim());
                        z = Integer.parseInt(st.nextToken().trim());
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                // Same placement as addPdfImage, drawn through the direct content and therefore on
                // the first page only.
                Rectangle page = doc.getPageSize();
                PdfPTable foot = new PdfPTable(1);
                PdfPCell pc = new PdfPCell(imageEntete);
                pc.setBorder( 0 );
                pc.setBorderWidth( 0 );
                foot.addCell(pc);

                foot.setTotalWidth(page.getWidth() - (x + z));
                foot.writeSelectedRows(0, -1, x, page.getHeight() - y,
                                       writer.getDirectContent());

            }                   
            // For the footer, y is measured from the page bottom and marks the table's top edge,
            // so y must be at least the image height for the image to fit on the page.
            if (imagePied != null) {
             
                 int z = 0;
                 int y = 0;
                 int x = 0;
                 
                 
                try {
                    String temp = (String) hashtable.get(
                            "FOOTER_IMAGE_MARGINS");
                    if (temp != null) {
                        StringTokenizer st = new StringTokenizer(temp, ",");
                        x = Integer.parseInt(st.nextToken().trim());
                        y = Integer.parseInt(st.nextToken().trim());
                        z = Integer.parseInt(st.nextToken().trim());
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                 
                Rectangle page = doc.getPageSize();
                PdfPTable foot = new PdfPTable(1);
                PdfPCell pc = new PdfPCell(imagePied);
                pc.setBorder( 0 );
                pc.setBorderWidth( 0 );
                foot.addCell(pc);

                foot.setTotalWidth(page.getWidth() - (x + z));
                foot.writeSelectedRows(0, -1, x, y,
                                       writer.getDirectContent());
            }            
            
            // In "top" mode the label is the first paragraph of the flowing content, followed by a
            // blank line.
            if (printedVersionLabel != null) {
                if (traceLegalMode.equalsIgnoreCase("top")) {
                    Chunk c = new Chunk( printedVersionLabel);
                    Paragraph p = new Paragraph();
                    p.add(c);
                    p.add(Chunk.NEWLINE);
                    doc.add(p);
                }
            }            
            
            // Declared outside the loop so that the catch can re-enable events on the last data
            // set opened.
            DataSet ds = null;

            try {
                // hashtable.size() counts every entry, settings included, so it only serves as an
                // upper bound for the "gridK" keys. Absent keys are skipped, as are non-grid
                // values (their ClassCastException is caught), so grids need contiguous numbers
                // starting at 0.
                for (int k = 0; k < hashtable.size(); k++) {
                    PdfParseGrid ppg = null;
                    String gridname = "grid"+k;
                    try {
                      ppg = (PdfParseGrid) hashtable.get(gridname);
                      if(ppg==null) continue;
                    }
                    catch (Exception exp) {
                      continue;
                    }
                    //nombre de colonne
                    String temp = (String) ppg.get("GRIDTYPE");
                    int nbcols = 0;
                    if (temp != null) {
                        // nbcType lives outside the loop and is never reset, so a grid without
                        // GRIDTYPE reuses the previous grid's type, or 0 for the first grid.
                        nbcType = Integer.parseInt(temp);
                        nbcols = nbcType;
                    }
                    String cate = (String) ppg.get("DATASET");

                    // The grid's data set is looked up by its DATASET name, with the report's own
                    // data set passed along; a failure here or at open ends all remaining grids
                    // through the catch below.
                    ds = ReportParser.getDataSet(fm, cate, getDataSet());

                    System.out.println("getDataSet() "+getDataSet());
                    dbu.print(cate);
                    ds.open();
                    System.out.println("dssetat "+ds);
                    // Data-set events stay off while rows are read; they are turned back on after
                    // each grid and in the catch.
                    ds.enableDataSetEvents(false);
                    String colonnes = (String) ppg.get("COLONNES");
                    String[] names = null;
                    if (colonnes != null) {
                        StringTokenizer st = new StringTokenizer(colonnes, ",");
                        int nbc = st.countTokens();
                        names = new String[nbc];

                        // The column count is the number of names in COLONNES unless GRIDTYPE is
                        // positive. "nom, prenom, ville" with GRIDTYPE 0 gives a 3-column table,
                        // and names are trimmed.
                        nbcols = (nbcType <= 0) ? nbc : nbcType;

                        int i = 0;
                        while (st.hasMoreTokens()) {
                            names[i++] = st.nextToken().trim();
                        }
                    }

                    Table g = null;
                    // With neither GRIDTYPE nor COLONNES, g stays null. The row-table branch below
                    // uses both g and names, so it needs COLONNES.
                    if (nbcols != 0) {
                       g = new Table(nbcols);

                       String alignement = (String) ppg.get("ALIGN");
                       if (alignement != null) {

                           g.setAlignment(AwtUtils.premierMajuscule(alignement));
                       }
                    }

                    // GRIDTYPE at or below zero gives a full-width row table with a 1-point border
                    // and padding 5. initTable runs after these defaults, so any setting it makes
                    // takes precedence.
                    if (nbcType <= 0) {
                        g.setBorderWidth(1);
                        g.setWidth(100);
                        g.setPadding(5);
                        g.setSpacing(0);

                        ppg.initTable(g);

                        int borderWidth =1;
                        // BORDER sets each cell's border width; a missing or non-numeric value
                        // keeps 1.
                        String tempb = (String) ppg.get("BORDER");
                        try {
                            if (tempb != null) {
                                borderWidth = Integer.parseInt(tempb.trim());
                            }
                        }
                        catch (Exception e) {

                        }

                        Cell cell = null;

                        HtmlColumn[] hcols = new HtmlColumn[names.length];
                        int[] alignment = new int[names.length];
                        initFormat(hcols, alignment, ds, names);

                        // A value of -1 writes a single row from the data set's current position,
                        // without rewinding.
                        if (nbcType == -1) { // only one row
                            for (int j = 0; j < names.length; j++) {
                              cell = new Cell(hcols[j].getBeginTag());
                              cell.setHorizontalAlignment(alignment[j]);
                              cell.setBorderWidth(borderWidth);
                              g.addCell(cell);
                          }
                        }
                        else {
                          // Any other value rewinds to the first row and has PdfGrid build the
                          // detail rows from the whole model and this grid's key; the table it
                          // returns replaces g.
                          ds.first();
                          PdfGrid pg = new PdfGrid();
                          g = pg.getDetailPdfTable(ds, names, hashtable, gridname, g, false ,null,null);                            
                        }

                        doc.add(g);
                        ds.enableDataSetEvents(true);
                    }
                    else {
                        // A positive GRIDTYPE takes captions from the grid header, or from the
                        // column names when there is none; getMasterGrid builds its own table,
                        // discarding the one created above.
                        String[] caption = ppg.getHeader();
                        if (caption == null) {
                            caption = names;
                        }

                        g = getMasterGrid(ds, names, caption, nbcType, ppg);

                        String alignement = (String) ppg.get("ALIGN");
                        if (alignement != null) {

                            g.setAlignment(AwtUtils.premierMajuscule(alignement));
                        }

                        doc.add(g);
                        ds.enableDataSetEvents(true);
                    }
                    // Each grid is followed by an empty line.
                    doc.add(new Paragraph(Chunk.NEWLINE));

                }
            }
            catch (Exception exp0) {
                exp0.printStackTrace();
                if (ds != null) {
                    ds.enableDataSetEvents(true);
                }
            }
            if (printedVersionLabel != null) {
                if (traceLegalMode.equalsIgnoreCase("bottom")) {
                    Chunk c = new Chunk( printedVersionLabel);
                    Paragraph p = new Paragraph();
                    p.add(c);
                    p.add(Chunk.NEWLINE);
                    doc.add(p);
                }
            }            

            // Closing flushes and ends the file; it must come before filigran, which reads this
            // file back.
            doc.close();
            
            if (printedVersionLabel != null) {
                // The label is drawn as 60-point Helvetica text into an image, and the image is
                // also saved as a PNG beside the PDF. The PDF is stamped into docName+"fil.pdf",
                // for example "R123.pdf" into "R123.pdffil.pdf". The first file is then deleted
                // and docName points to the copy, which is what getReportFileName returns from
                // then on.
                if (traceLegalMode.equalsIgnoreCase("filigran")) { // filigran image
                    String docName1 =docName+"fil.pdf";
                    String docName2 =docName+"image.png";
                    Font font = new Font("Helvetica",Font.PLAIN,60);
                    
                    BufferedImage bimg = IOUtil.convertStringToImage(printedVersionLabel, font, null, null);
                    DataSetChart.writeImage(bimg,docName2);

                    Image img = getpdfImage(bimg); 
                    filigran(docName,docName1,img);
                    File f = new File(docName);
                    f.delete();
                    docName = docName1;
                    
                }
            }
            
            // The final file, which may be the stamped copy, is passed to show along with the
            // label.
            show(docName, getLibelle());

        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    } 
    
    /**
     * <p>
     * Generer un rapport PDF a partir d'un modele de rapport
     * <p>
     *
     * @throws Exception
     */
    public void doReport0() throws Exception {
        // Runs the same sequence as doReport, with two differences: grids are fetched with the int
        // overload of get rather than by "gridK" key, and detail rows are written here cell by
        // cell instead of through PdfGrid.
        try {
            int nbcType = 0;
            Document doc = new Document();
            Image imagePied = null;
            Image imageEntete = null;
            this.docName=Reporter.reportsDir + getLibelle() + System.currentTimeMillis() + ".pdf";
            PdfWriter writer = PdfWriter.getInstance(doc,
                         new FileOutputStream(docName));         

            initDocument(doc, hashtable);

            String ps = (String) hashtable.get("HEADER_IMAGE");
            try {
                if (ps != null) {
                    imageEntete = getImage(ps);
                }
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            ps = (String) hashtable.get("FOOTER_IMAGE");
            try {
                if (ps != null) {
                    imagePied = getImage(ps);
                }
            }
            catch (Exception exp) {
                exp.printStackTrace();
            }
            String traceLegalMode = (String) hashtable.get("TRACE_LEGAL_MODE");
            String printedVersionLabel = null;
            if (traceLegalMode != null) {
                DataSet ds = getDataSet();
                if(ds==null){
                    ds = fm.getCurrentDataset();
                }
                int co = -1;
                String svo = "100";
                int cop = -1;
                int ccat = fm.getCurrentCategorie().getCode();  // current cat
                if (ds instanceof Categorisable) {
                    ccat = ((Categorisable) ds).getCodeCategorie();
                }
                try {
                    co = ds.getInt("codeobjet");
                    svo = ds.getString("code_statut_vie");
                    cop = Integer.parseInt(getCode() == null ? "0" : getCode().trim());
                    String opCode = (String) hashtable.get("OPERATION_CODE");
                    if (opCode != null) {  // if operation is explicitly defined in report
                        cop = Integer.parseInt(opCode.trim());
                    }
                    printedVersionLabel = traceLegalReport(co, ccat, cop, svo);  // treat legal aspects
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            doc.open();


            if (imageEntete != null) {

                 int z = 0;
                 int y = 0;
                 int x = 0;

                 
                try {
                    String temp = (String) hashtable.get(
                            "HEADER_IMAGE_MARGINS");
                    if (temp != null) {
                        StringTokenizer st = new StringTokenizer(temp, ",");
                        x = Integer.parseInt(st.nextToken().trim());
                        y = Integer.parseInt(st.nextToken().trim());
                        z = Integer.parseInt(st.nextToken().trim());
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }

                Rectangle page = doc.getPageSize();
                PdfPTable foot = new PdfPTable(1);
                PdfPCell pc = new PdfPCell(imageEntete);
                pc.setBorder( 0 );
                pc.setBorderWidth( 0 );
                foot.addCell(pc);

                foot.setTotalWidth(page.getWidth() - (x + z));
                foot.writeSelectedRows(0, -1, x, page.getHeight() - y,
                                       writer.getDirectContent());

            }                   
            if (imagePied != null) {
             
                 int z = 0;
                 int y = 0;
                 int x = 0;
                 
                 
                try {
                    String temp = (String) hashtable.get(
                            "FOOTER_IMAGE_MARGINS");
                    if (temp != null) {
                        StringTokenizer st = new StringTokenizer(temp, ",");
                        x = Integer.parseInt(st.nextToken().trim());
                        y = Integer.parseInt(st.nextToken().trim());
                        z = Integer.parseInt(st.nextToken().trim());
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                 
                Rectangle page = doc.getPageSize();
                PdfPTable foot = new PdfPTable(1);
                PdfPCell pc = new PdfPCell(imagePied);
                pc.setBorder( 0 );
                pc.setBorderWidth( 0 );
                foot.addCell(pc);

                foot.setTotalWidth(page.getWidth() - (x + z));
                foot.writeSelectedRows(0, -1, x, y,
                                       writer.getDirectContent());
            }            
            
            if (printedVersionLabel != null) {
                if (traceLegalMode.equalsIgnoreCase("top")) {
                    Chunk c = new Chunk( printedVersionLabel);
                    Paragraph p = new Paragraph();
                    p.add(c);
                    p.add(Chunk.NEWLINE);
                    doc.add(p);
                }
            }            
            
            DataSet ds = null;

            try {
                for (int k = 0; k < hashtable.size(); k++) {
                    PdfParseGrid ppg = null;
                    try {
                      // Entries that are not PdfParseGrid fail the cast and are skipped.
                      ppg = (PdfParseGrid) hashtable.get(k);
                    }
                    catch (Exception exp) {
                      continue;
                    }
                    //nombre de colonne
                    String temp = (String) ppg.get("GRIDTYPE");
                    int nbcols = 0;
                    if (temp != null) {
                        nbcType = Integer.parseInt(temp);
                        nbcols = nbcType;
                    }
                    String cate = (String) ppg.get("DATASET");

                    ds = ReportParser.getDataSet(fm, cate, getDataSet());

                    System.out.println("getDataSet() "+getDataSet());
                    dbu.print(cate);
                    ds.open();
                    System.out.println("dssetat "+ds);
                    ds.enableDataSetEvents(false);
                    String colonnes = (String) ppg.get("COLONNES");
                    String[] names = null;
                    if (colonnes != null) {
                        StringTokenizer st = new StringTokenizer(colonnes, ",");
                        int nbc = st.countTokens();
                        names = new String[nbc];

                        nbcols = (nbcType <= 0) ? nbc : nbcType;

                        int i = 0;
                        while (st.hasMoreTokens()) {
                            names[i++] = st.nextToken().trim();
                        }
                    }

                    Table g = null;
                    if (nbcols != 0) {
                       g = new Table(nbcols);

                       String alignement = (String) ppg.get("ALIGN");
                       if (alignement != null) {

                           g.setAlignment(AwtUtils.premierMajuscule(alignement));
                       }
                    }

                    if (nbcType <= 0) {
                        g.setBorderWidth(1);
                        // Unlike doReport, this variant removes the outer border of row tables,
                        // leaving only the cell borders.
                        g.setBorder(Rectangle.NO_BORDER);
                        g.setWidth(100);
                        g.setPadding(5);
                        g.setSpacing(0);

                        ppg.initTable(g);

                        int borderWidth =1;
                        String tempb = (String) ppg.get("BORDER");
                        try {
                            if (tempb != null) {
                                borderWidth = Integer.parseInt(tempb.trim());
                            }
                        }
                        catch (Exception e) {

                        }

                        Cell cell = null;

                        HtmlColumn[] hcols = new HtmlColumn[names.length];
                        int[] alignment = new int[names.length];
                        initFormat(hcols, alignment, ds, names);

                        if (nbcType == -1) { // only one row
                            for (int j = 0; j < names.length; j++) {
                              cell = new Cell(hcols[j].getBeginTag());
                              cell.setHorizontalAlignment(alignment[j]);
                              cell.setBorderWidth(borderWidth);
                              g.addCell(cell);
                          }
                        }
                        else {
                          ds.first();
                          // The body runs once before ds.next() is first checked, so at least one
                          // row is written; each pass adds one cell per column, taken from the row
                          // the data set is on.
                          do {
                            for (int j = 0; j < names.length; j++) {
                                cell = new Cell(hcols[j].getBeginTag());
                                cell.setBorderWidth(borderWidth);
                                cell.setHorizontalAlignment(alignment[j]);
                                g.addCell(cell);
                            }
                          }
                          while (ds.next());
                        }

                        doc.add(g);
                        ds.enableDataSetEvents(true);
                    }
                    else {
                        String[] caption = ppg.getHeader();
                        if (caption == null) {
                            caption = names;
                        }

                        g = getMasterGrid(ds, names, caption, nbcType, ppg);

                        String alignement = (String) ppg.get("ALIGN");
                        if (alignement != null) {

                            g.setAlignment(AwtUtils.premierMajuscule(alignement));
                        }

                        doc.add(g);
                        ds.enableDataSetEvents(true);
                    }
                    doc.add(new Paragraph(Chunk.NEWLINE));

                }
            }
            catch (Exception exp0) {
                exp0.printStackTrace();
                if (ds != null) {
                    ds.enableDataSetEvents(true);
                }
            }
            if (printedVersionLabel != null) {
                if (traceLegalMode.equalsIgnoreCase("bottom")) {
                    Chunk c = new Chunk( printedVersionLabel);
                    Paragraph p = new Paragraph();
                    p.add(c);
                    p.add(Chunk.NEWLINE);
                    doc.add(p);
                }
            }            

            doc.close();
            
            if (printedVersionLabel != null) {
                if (traceLegalMode.equalsIgnoreCase("filigran")) { // filigran image
                    String docName1 =docName+"fil.pdf";
                    String docName2 =docName+"image.png";
                    Font font = new Font("Helvetica",Font.PLAIN,60);
                    
                    BufferedImage bimg = IOUtil.convertStringToImage(printedVersionLabel, font, null, null);
                    DataSetChart.writeImage(bimg,docName2);

                    Image img = getpdfImage(bimg); 
                    filigran(docName,docName1,img);
                    File f = new File(docName);
                    f.delete();
                    docName = docName1;
                    
                }
            }
            
            show(docName, getLibelle());

        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    } 
    
    /**
     * <p>
     * ajoute une image en filigranne et le numero de page a un fichier
     * <p>
     *
     * @param nomfichier nom  fichier
     * @param nomfichier1 nom fichier final
     * @param cheminimage chemin de l'image
     * @throws Exception
     */
    public void filigran(String nomfichier,String nomfichier1,String cheminimage) throws Exception {
        // The watermark image path is resolved with this report's find module, as for header and
        // footer images.
        Image img = getImage(cheminimage);
        filigran( nomfichier, nomfichier1, img);
    }     
    /**
     * <p>
     * ajoute une image en filigranne et le numero de page a un fichier
     * <p>
     *
     * @param nomfichier nom  fichier
     * @param nomfichier1 nom fichier final
     * @param img Image
     */
    public void filigran(String nomfichier,String nomfichier1,Image  img ) {

      try {
        // The source is read and the stamped result goes to a separate file, since the reader and
        // stamper cannot share one path.
        PdfReader reader = new PdfReader(nomfichier);
        int n = reader.getNumberOfPages();
        PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(
            nomfichier1));
        int i = 1;
        PdfContentByte under;
        PdfContentByte over;
        BaseFont bf = BaseFont.createFont("Helvetica","Cp1252",true);
        // The same image sits at absolute position (350, 200) under the content of every page.
        img.setAbsolutePosition(350,200);
            for (i = 1; i <= n; i++) {
                under = stamp.getUnderContent(i);
                under.addImage(img);

                over = stamp.getOverContent(i);
                // "page i" is drawn over the content in 18-point Helvetica; no text matrix is set,
                // so the text starts at the page origin in the lower-left corner.
                over.beginText();
                over.setFontAndSize(bf, 18);
                over.showText("page " + i);
                over.endText();
            }

        stamp.close();
      
      }catch (Exception de) {
        de.printStackTrace();
        // Wrapping in RuntimeException lets the error out of this non-throwing signature. In
        // doReport it reaches the outer catch before the source file is deleted, so the unstamped
        // PDF stays and show is not called.
        throw new RuntimeException(de);
      }
    }    
    
    /**
     * Lays the fields out as caption/value pairs, nbCols pairs per row, so the table has 2*nbCols
     * columns. Cells are added one pair per name in order, and iText fills rows left to right.
     * Five names with nbCols 2 give 10 cells: two full rows, plus a third row holding only the
     * fifth pair.
     */
    public static Table getMasterGrid(DataSet ds, String[] names, String[] captions,
                               int nbCols, PdfParseGrid ppg) throws Exception {

        Cell cell = new Cell();
        Paragraph p = new Paragraph();
        p.setAlignment(Element.ALIGN_RIGHT);
        
        
        // No table border, padding or spacing; the cells alone carry any borders.
        Table g = new Table(2 * nbCols);
        g.setBorderWidth(0);
        g.setBorder(Rectangle.NO_BORDER);

        g.setWidth(100);
        g.setPadding(0);
        g.setSpacing(0);

        ppg.initTable(g, false); // border not necessary

        HtmlColumn[] hcols = new HtmlColumn[names.length];
        
        int[] alignment = new int[names.length];
        // Captions are matched to names by position, so captions must have at least names.length
        // entries.
        initFormat(hcols, alignment, ds, names);

        int totalColonnes = names.length;
        
        System.out.println(" total colonnes "+totalColonnes);
        for (int i=0;i<names.length;i++){
            System.out.println(names[i]);
        }
        
        // Rounds up to whole rows, so 5 names with 2 pairs per row give 5/2 = 2 and then 3; the
        // result is only printed.
        int nbLignes = totalColonnes / nbCols;
        System.out.println(" nbLignes "+nbLignes);
        nbLignes +=
            (nbLignes * nbCols == totalColonnes) ? 0 : 1;
        int tot = 0;
        boolean continu  = totalColonnes > 0;
        int largeur = 0;
        try {
            // BORDER sets the border width of every caption and value cell. A missing or
            // non-numeric value keeps 0 (no borders) after printing the parse error.
            largeur=Integer.parseInt((String)ppg.get("BORDER"));
        }
        catch (Exception exp) {
                 exp.printStackTrace();
                 
        }
        int j = 0;
        while ( tot < totalColonnes) {
             cell = new Cell();
             cell.setBorderWidth(largeur);
            if(continu)
            {
             // Captions are bold 12-point Helvetica; java.awt.Font.BOLD equals 1, the same value
             // iText uses for bold.
             cell.add(new Chunk(captions[tot], 
                              FontFactory.getFont(FontFactory.HELVETICA,12,Font.BOLD)));
            }
            else
            {
                cell.add("");
            }
            g.addCell(cell);
            cell = new Cell();
            cell.setBorderWidth(largeur);
            
            if(continu)
            {
              // The cell created just above is replaced by one built from the column's begin tag,
              // so the border width is set again on the new cell.
              cell = new Cell(hcols[tot].getBeginTag());
              cell.setBorderWidth(largeur);
              cell.setHorizontalAlignment(alignment[tot]);
            }
            else
            {
                cell.add("");
            }
            g.addCell(cell);        
            
            // continu turns false exactly as the last name is reached, which is also when the loop
            // condition ends the loop.
            if ( ++tot  ==  totalColonnes ) {
                continu=false;
            }
        }

         return g;
    }

}
