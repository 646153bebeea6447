/*
 * Keeps static registries of add-form page handlers keyed by category code and serves HTTP
 * requests through a lazily built data frame. The static getHtmlAddAfficheur lookups return a
 * registered instance from frames, or create a generic one through GenericAddForm and register it.
 * Each instance buffers its title, category and DataSet until initFrame builds the frame through
 * the subclass's createFrame, then pushes those values into it. Setters called after that forward
 * straight to the frame. doGet and doPost build the frame first and then delegate to it.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.util.dbu;

abstract public class HtmlAddAfficheur
	extends HtmlPage implements ServletListener{

	public final static String PostAndAdd = "PostAndAdd";
	public final static String postOnly = "postOnly";
	public final static String postAndReturn = "postAndReturn";
	public final static String cancelAndReturn = "cancelAndReturn";
	ServletOutputStreamProvider sot = brivavia.web.ServletZipOutputStream.getServletOutputStreamProvider();

	/**
	 * Separate registry from frames: addForm stores here, while every getHtmlAddAfficheur lookup
	 * reads frames only.
	 */
	protected  static Hashtable forms = new Hashtable();
	public static void addForm(String s,HtmlAddAfficheur f)
	{
		// The key must parse as an int, or Integer.parseInt throws NumberFormatException before
		// the form is stored.
		f.setCodeCategorie(Integer.parseInt(s));

		forms.put(s,f);
	}
    private int codeCategorie;
    LocalFindModule lfm;
    public int getCodeCategorie()
    {
    	return codeCategorie;
    }
    public HtmlAddAfficheur()
    {}
    public void setLfm(LocalFindModule fm)
    {
        lfm = fm;
    }
    public HtmlAddAfficheur(LocalFindModule fm)
    {
        lfm = fm;
    }

 	abstract public void init(String packageprefix,DataSet ds, int cat,LocalFindModule ads);

    public static void addHtmlAddAfficheur(int codeCat, brivavia.web.HtmlAddAfficheur f)
    {

        addAfficheur(Integer.toString(codeCat),f);

    }
    /**
     * Replaces any earlier entry for the same key; s must be a decimal integer string because it
     * is parsed to set the category before storing.
     */
    public static void addAfficheur(String s, brivavia.web.HtmlAddAfficheur f)
    {
    	f.setCodeCategorie(Integer.parseInt(s));
    	frames.put(s,f);
    }
    /**
     * saveType matters only when no afficheur is registered for the code, where it is passed to
     * GenericAddForm.getAfficheur.
     */
    public static HtmlAddAfficheur getHtmlAddAfficheur(int codeCat,DataSet ds, int saveType,LocalFindModule lfm)
    {
        // return the registered afficheur, or register a generic one
		brivavia.web.HtmlAddAfficheur aff = (brivavia.web.HtmlAddAfficheur)frames.get(Integer.toString(codeCat));
		// A registered afficheur keeps any DataSet, title or category it already has; only missing
		// ones are filled from ds and codeCat, so a later call with another DataSet does not
		// replace the first.
		if (aff != null)
		{
            if (aff.getDataSet()==null)
				aff.setDataSet(ds);
			if ( aff.getTitle() ==null )
				aff.setTitle(ds.getTableName());
			if (aff.getCategorie()==null)
				aff.setCodeCategorie(codeCat);
			return aff;
		}
        // The created afficheur is registered, so the next call for the same code takes the branch
        // above and reuses this instance.
        aff = GenericAddForm.getAfficheur(saveType,lfm);
        aff.setCodeCategorie(codeCat);
        aff.setDataSet(ds);
		aff.setTitle(ds.getTableName());
		addHtmlAddAfficheur(codeCat, aff);
        return aff;

    }

    /**
     * Shared by all instances, keyed by the decimal string of the category code, e.g. 42 is stored
     * under "42".
     */
    static Hashtable frames = new Hashtable();
	/**
	 * Built lazily by initFrame; null until the first getPage, doGet or doPost.
	 */
	HtmlDataFrame myFrame;
	Categorie myCat;
	String myTitle;
	private String categorie;
	DataSet dataSet;
	public static HtmlAddAfficheur getHtmlAddAfficheur(int codeCat,DataSet ds,LocalFindModule lfm)
	{
		return getHtmlAddAfficheur(codeCat,ds,1,lfm);
	}

	public static HtmlAddAfficheur getHtmlAddAfficheur(int codeCat)
	{
		return (HtmlAddAfficheur)frames.get(Integer.toString(codeCat));
	}
	public static HtmlAddAfficheur getHtmlAddAfficheur(String codeCat)
	{
		return (HtmlAddAfficheur)frames.get(codeCat);
	}
	public static void removeHtmlAddAfficheur(String codeCat)
	{
		frames.remove(codeCat);
	}
	/**
	 * Builds the frame once: createFrame, then the buffered title, category and DataSet are
	 * replayed into it in that order. If the frame is not WebCategorisable the cast fails, the
	 * exception is printed and the frame is still kept.
	 */
	void initFrame()
	{

		dbu.print("affic initFrame " + myFrame);
		dbu.print("affic dataSet " + dataSet);
		dbu.print("mycay " + myCat);
		if (myFrame == null)
		{
			myFrame = createFrame(lfm);
			if ( myTitle != null ) myFrame.setTitle(myTitle);
			if (categorie != null)
			{
				try {

					((WebCategorisable) myFrame).setCategorie(categorie);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (dataSet != null)
			{

				// Going through setDataSet instead of a plain assignment is what hands the DataSet
				// to a DataSetAware frame.
				setDataSet(dataSet);
			}
		}
	}
	public HtmlDataFrame getPage()
	{
		// Locks on this so concurrent getPage callers build a single frame.
		synchronized (this)
		{
			initFrame();
			return myFrame;
		}
	}
    public String getTitle()
    {
		return myTitle;
    }
	Categorie getCategorie()
	{
		return myCat;
	}
	public void setTitle(String title)
	{
		if (myFrame != null)
			myFrame.setTitle(title);
		myTitle = title;
	}
	public void setCodeCategorie(int ccat)
	{
		setCategorie(Integer.toString(ccat));
	}
	/**
	 * Any exception from Categorie.get or the parse is swallowed; if the lookup throws, myCat and
	 * categorie keep their old values.
	 */
	public void setCategorie(String ccat)
	{
		try
		{
			dbu.print(ccat);
			myCat = brivavia.search.Categorie.get(ccat, lfm);
			categorie = ccat;
			dbu.print("mycat " + myCat);
			// Only a plain code updates codeCategorie: "12" gives 12, while "12_3" leaves the
			// previous value.
			if ( ccat.indexOf("_") == -1 )
				codeCategorie = Integer.parseInt(ccat);
		}
		catch (Exception e)
		{

		}
		// Forwarded to an already built frame; a frame that is not WebCategorisable is skipped
		// silently.
		if (myFrame != null)
		{
			try {
				( (WebCategorisable) myFrame).setCategorie(ccat);
			}
			catch (Exception e) {
			}
		}
	}
	public void close()
	{
	}
	public boolean isModal()
	{
		return false;
	}
	/**
	 * Creates a fresh instance of the runtime subclass by reflection, so that subclass needs an
	 * accessible no-argument constructor.
	 */
	public brivavia.web.HtmlAddAfficheur getNewAfficheur() throws Exception
	{
		return (brivavia.web.HtmlAddAfficheur) Class.forName(getClass().getName()).newInstance();
	}
	abstract public  HtmlDataFrame createFrame(LocalFindModule fm);
	public  void setDataSet(DataSet ds)
	{
        dataSet = ds;
		if (myFrame != null  && myFrame instanceof DataSetAware)
				( (DataSetAware) myFrame).setDataSet(ds);
	}
	public void refresh()
	{
	}

	public DataSet getDataSet()
	{
		return dataSet;
	}
	/**
	 * Builds the frame if needed and sets the content type before the frame writes the response.
	 */
	public void doGet(HttpServlet servlet, HttpServletRequest request, HttpServletResponse response) throws ServletException,
		IOException {
		initFrame();
		response.setContentType("text/html");
        sot.getPrintWriter(request, response);
		myFrame.doGet(servlet,request, response);
	}
	public void doPost(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws ServletException,
		IOException {
		initFrame();
		myFrame.doPost(servlet,request, response);
	}
	public void doPut(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws ServletException,
		IOException {
		throw new UnsupportedOperationException("La m thode doPut() nest pas encore impl ment e.");
	}
	public void doDelete(HttpServlet servlet,HttpServletRequest request, HttpServletResponse response) throws ServletException,
		IOException {
		throw new UnsupportedOperationException("La m thode doDelete() nest pas encore impl ment e.");
	}

}
