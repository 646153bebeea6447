package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;
import brivavia.util.pdf.DefaultFontProvider;
import brivavia.util.pdf.Entete;
import brivavia.util.pdf.FontProvider;
import brivavia.util.pdf.PdfGrid;
import brivavia.util.pdf.PdfGridT;
import brivavia.util.pdf.PdfParseGrid;
import brivavia.util.report.DataSetReportAdapter;

/**
 * Base implementation of a parametrable report that can be launched
 * from a frame and that provides helpers to build PDF documents.
 */
public class ReportableAdapter extends Parametrable implements Groupable, ReportableParametrable, ReportableFromWindows, Traitement {

	/**
	 * Returns this adapter as its own Traitement
	 * @return Traitement : this
	 */
	 public brivavia.util.Traitement getTraitement() {
		 return this;
	 }

	public ReportableAdapter(LocalFindModule lfm) {
		super(lfm);
	}

	public ReportableAdapter() {
		super();
	}

	public void doReport() throws Exception{
		readParams();
	}

	private String[] groupement;
	/**
	 * Setter of the attribute groupement
	 * @param String[] : newGroupement
	 */
	public void setGroupement(String[] newGroupement) {
		groupement = newGroupement;
	}
	/**
	 * Getter of the attribute groupement
	 * @return String[] : groupement
	 */
	public String[] getGroupement() {
		return groupement;
	}

	public void addHeaderImage(Document doc,Map hashtable) throws Exception{
		addHeaderFooterImage(doc,hashtable,true);
	}

	public void addFooterImage(Document doc,Map hashtable) throws Exception{
		addHeaderFooterImage(doc,hashtable,false);
	}

	public void setEntete(Document doc, String defaultTitle,Map hashtable) throws Exception{
		if (fm != null){
			Entete et = new Entete(fm);
			et.setEntete(doc, defaultTitle,hashtable);
		}
	}

	public void addHeaderFooterImage(Document doc,Map hashtable, boolean header) throws Exception{
		if (!doc.isOpen()){
			doc.open();
		}

		String ps = null;
		if (header) ps = (String)hashtable.get("HEADER_IMAGE");
		else ps = (String)hashtable.get("FOOTER_IMAGE");
		if (ps == null || ps.trim().length() == 0) return;
		Image imageEntete = Image.getInstance(ps);
		int z = 0;
		int y = 0;
		int x = 0;
		try{
			String temp = null;
			if (header) temp = (String)hashtable.get("HEADER_IMAGE_MARGINS");
			else temp = (String)hashtable.get("FOOTER_IMAGE_MARGINS");
			if (temp != null){
				StringTokenizer st = new StringTokenizer(temp,",");
				x = Integer.parseInt(st.nextToken().trim());
				y = Integer.parseInt(st.nextToken().trim());
				z = Integer.parseInt(st.nextToken().trim());
			}
		}
		catch (Exception exp){exp.printStackTrace();}
		Rectangle page = doc.getPageSize();
		PdfPTable foot = new PdfPTable(1);
        PdfPCell pc = new PdfPCell(imageEntete);
        pc.setBorder(0);
		pc.setBorderWidth(0);

        foot.addCell(pc);
        foot.setTotalWidth(page.getWidth() - (x + z) );

		// The document gives no access to its writer: the image itself is placed at an absolute
		// position, its top where the table's top would be.
		if (header) imageEntete.setAbsolutePosition(x, page.getHeight() - y - imageEntete.getScaledHeight());
		else imageEntete.setAbsolutePosition(x, y - imageEntete.getScaledHeight());
		doc.add(imageEntete);
	}

	/**
	   * Method which initialize a document.
	   */
	public void initDocument(Document doc,Map hashtable)
	throws Exception{
		initDocument(doc, null, hashtable);
	}

	/**
	   * Method which initialize a document.
	   */
	public void initDocument(Document doc, String defaultTitle, Map hashtable)
	throws Exception{
		int nbcType =0;

		Image imagePied=null;
		Image imageEntete=null;

		setPageSize(hashtable, doc);

		HeaderFooter header = null;
		HeaderFooter footer = null;

		String ps;
		ps = (String)hashtable.get("LEFT_HEADER");
		if (ps == null) ps = (String)hashtable.get("RIGHT_HEADER");
		if (ps != null){
			Phrase phrase = new Phrase(ps);
			header = new HeaderFooter(phrase, false);
		}

		ps = (String)hashtable.get("LEFT_FOOTER");
		if (ps == null) ps = (String)hashtable.get("RIGHT_FOOTER");
		if (ps != null){
			Phrase phrase = new Phrase(ps);
			footer = new HeaderFooter(phrase, true);
		}

		ps = (String)hashtable.get("TITLE");
		String title = ps;
		if (ps != null){
			doc.addTitle(ps);
			setLibelle(ps);
		}

		ps = (String)hashtable.get("DESCRIPTION");
		if (ps != null){
			setDescription(ps);
		}

		setMargins(hashtable, doc);

		if (header != null) doc.setHeader(header);
		if (footer != null) doc.setFooter(footer);
	}

	public void setMargins(Map pcalage, Document document) {
		setMargins(pcalage, document, null);
	}

	public void setMargins(Map pcalage, Document document, float[] defaultMargins) {
		String margejournal=null;

		margejournal = (String)pcalage.get("MARGINS");
		float[] fmarges = defaultMargins;
		if (margejournal != null && margejournal.trim().length() != 0){
			String[] vals = margejournal.split(",");
			try{
				float[] cmarges2 = new float[4];
				for(int i=0; i<cmarges2.length; i++){
					cmarges2[i] = Float.parseFloat(vals[i].trim());
				}
				fmarges = cmarges2;
			}
			catch (Exception exc){
				exc.printStackTrace();
			}
		}
		if (fmarges != null){
			document.setMargins(fmarges[0], fmarges[1], fmarges[2], fmarges[3]);
		}
	}

	public void setPageSize(Map pcalage, Document document) {
		setPageSize(pcalage, document, null);
	}

	public void setPageSize(Map pcalage, Document document, Rectangle defaultPageSize) {
		Rectangle rect = defaultPageSize;
		String size;
		size =(String)pcalage.get("SIZE");
		if (size == null) size =(String)pcalage.get("pagesize".toUpperCase());
		if ( size != null){
			if (size.trim().compareTo("PAYSAGE")==0){
				rect = PageSize.A4.rotate();
			}
			else if(size.trim().compareTo("PORTRAIT")==0){
				rect = PageSize.A4;
			}
		}

		if (size != null && size.indexOf(",") != -1){
			String[] vals = size.split(",");
			try{
				float[] cmarges2 = new float[2];
				for(int i=0; i<cmarges2.length; i++){
					cmarges2[i] = Float.parseFloat(vals[i].trim());
				}
				rect = getPageSize(cmarges2[0], cmarges2[1]);
			}
			catch (Exception exc){
				exc.printStackTrace();
			}
		}

		if (rect == null) rect = (Rectangle)pcalage.get("defaultpagesize");

		if (rect != null) document.setPageSize(rect);
	}

	/**
	 * Builds a page rectangle from the given width and height, scaled to points.
	 */
	public Rectangle getPageSize(float largeur, float hauteur) {
		return new Rectangle((float) ((2.832215 * largeur) + 0.832215), (float)((2.832215 * hauteur) + 0.832215));
	}
	public void doReport(Map params) throws Exception {
	}

	/**
   * Methode publique qui permet de contruire une table PDF pour tous les
   * besoins de generation de documents pdf.
   * La table est construite avec un seul entete de colonnes si celui ci n'est
   * pas vide.
   * @param docu, le document pdf à construire
   * @param champsDs, liste des colonnes du dataset à afficher
   * @param LabDs, labellisation des ces colonnes
   * @return une instance de la classe com.lowagie.text.Table,
   * @throws Exception si une erreur se produit pendant l'exécution de la fonction.
   */
	public Table construireTable(Document docu, DataSet ds, String[] champsDs, String[] LabDs) throws Exception{
		return construireTable(docu, ds, champsDs, LabDs, null, null, null, null, null, null);
	}

	/**
   * Methode publique qui permet de contruire une table PDF pour tous les
   * besoins de generation de documents pdf.
   * Les parametres ne contenant aucune valeur seront fixes par défaut:
   * entete, padding, style
   * @param docu, le document pdf à construire
   * @param champsDs, liste des colonnes du dataset à afficher
   * @param LabDs, labellisation des ces colonnes
   * @param fp instance de brivavia.util.pdf.FontProvider utilisee pour
   * 			inserer les donnees
   * @param headerFontProvider instance de brivavia.util.pdf.FontProvider utilisee pour
   *            inserer les autres informations comme le text d'une entete ou d'un pied de page
   * @param pageSize taille de la page
   * @return une instance de la classe com.lowagie.text.Table,
   * @throws Exception si une erreur se produit pendant l'exécution de la fonction.
   */
	public Table construireTable(Document docu,DataSet ds, String[] champsDs, String[] LabDs, FontProvider fp, FontProvider headerFontProvider,Rectangle pageSize,HashVect tabl, DataSetReportAdapter dra, String tableName) throws Exception
	{
		//**********************************Construction de la table pdf*****************************************
		//************parmettre en argument les valeurs suivantes
		float padding=1;
		final boolean alternateBackGround = true;
		final boolean alternateForeGround = true;
		int normalFontSize=8;
		int leading=8;
		int boldFontSize=8;
		//***********************************Fin des arguments******************************************************
		PdfGrid pg = new PdfGrid();
		//Creation de la table avec le nombre de colonnes à afficher

		Table g = new Table(champsDs.length);
		g.setBorderWidth(1);
		//Ajustement du tableau a la taille de la page
		g.setTableFitsPage(true);
		//Definition de la valeur du padding de la table
		g.setPadding(padding);
		if (pageSize == null) pageSize = docu.getPageSize();

		if (tableName == null) tableName="tableau1";

		//Application du style au tableau.
		if (tabl == null) tabl=new HashVect();
		PdfParseGrid ppg = getGridProperties(tabl, tableName, -1);
		if (ppg == null){
			ppg = new PdfParseGrid();
			ppg.put("PADDING", padding);
			if (ppg.get("LEADING") == null) ppg.put("LEADING", leading==-1?"8":""+leading);
			tabl.put(tableName, ppg, false);
		}
		if (ppg.get("GRIDHEADER") == null && LabDs != null) ppg.put("GRIDHEADER", LabDs);

		//Polices par défaut si aucun FontProvider n'est fourni
		if (fp == null){
			fp=new DefaultFontProvider();
			if (!alternateForeGround && ppg.get("BOLDODD") == null){
				fp.setDefaultFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, normalFontSize),
								  FontFactory.getFont(FontFactory.TIMES_ROMAN, normalFontSize),
								  FontFactory.getFont(FontFactory.TIMES_ROMAN, normalFontSize));
			}
			else fp.setDefaultFont(FontFactory.getFont(FontFactory.TIMES_ROMAN, normalFontSize),
								   FontFactory.getFont(FontFactory.TIMES_ROMAN, boldFontSize, Font.BOLD),
								   FontFactory.getFont(FontFactory.TIMES_ROMAN, normalFontSize));
		}
		Table table = dra == null?pg.getDetailPdfTable(ds, champsDs, tabl, tableName, g, (headerFontProvider != null), fp):
					 			  pg.getDetailPdfTable(ds, champsDs, tabl, tableName, g, (headerFontProvider != null), fp, dra);

		//Verify the table fits the paper
		PdfGridT pgt = new PdfGridT(fm);

		float larg = pageSize.getWidth() - docu.leftMargin() - docu.rightMargin();
		FontProvider hfp = headerFontProvider;
		if (hfp == null) hfp = fp;
		if (ppg.get("SIZE") != null){
			pg.setWidths(ppg, table, larg);
		}
		else{
			ppg = pgt.shrinkToFit(ds, champsDs, LabDs, ppg, table, fp, hfp, larg, null, null);
			if (!ppg.isAutoFit()){
				docu.setPageSize(pageSize.rotate());
				larg = docu.getPageSize().getWidth() - docu.leftMargin() - docu.rightMargin();
				ppg = pgt.shrinkToFit(ds, champsDs, LabDs, ppg, table, fp, hfp, larg, null, null);
			}
		}
		return table;
	}

	/**
	 * Sets the dataset provided by the current user frame.
	 */
	public void setFrameDataSet(DataSet mds) {
		setDataSet(mds);
	}

	public void doAction(ActionEvent e){
		try {
			doReport();
		}
		catch (Exception ex){
			notifyError(ex.getMessage(), ex);
		}
	}

	public void filigran(String nomfichierOrigine, String nomfichierDestination, String cheminimage,
						 BaseFont filigraneFont, float fontSize, int xfilposition, int yfilposition) {
		try {
			String nomfichier = nomfichierOrigine;
			// Creation du nom long du pdf avec le filigrane
			String nomfichier1 = nomfichierDestination;
			PdfReader reader = new PdfReader(nomfichier);
			int n = reader.getNumberOfPages();
			PdfStamper stamp = new PdfStamper(reader, new FileOutputStream(
					nomfichier1));
			int i = 1;
			Image img = Image.getInstance(cheminimage);
			PdfContentByte under, over;
			BaseFont bf = filigraneFont;
			if (bf == null) bf = BaseFont.createFont("Helvetica", "Cp1252", true);
			if (xfilposition == -1) xfilposition = 200;
			if (yfilposition == -1) yfilposition = 200;
			img.setAbsolutePosition(xfilposition,yfilposition);
			if (fontSize == -1) fontSize = 18f;
			while (i <= n) {
				under = stamp.getUnderContent(i);
				under.addImage(img);
				over = stamp.getOverContent(i);
				over.beginText();
				over.setFontAndSize(bf, fontSize);
				over.showText("page " + i);
				over.endText();
				i++;
			}
			stamp.close();
		} catch (Exception de) {
			de.printStackTrace();
		}
	}
}
