/*
 * Keeps one display window per category code in the static frames table, keyed by the code's
 * decimal string, and builds each window lazily through the abstract createFrame. Title, category
 * and data set are held in fields so they can be set before the frame exists; initFrame and the
 * setters push them into the frame whenever one is present. Each Afficheur listens to its own
 * frame: closing hides it, and a closed event drops the reference so the next getFrame builds a
 * new frame. The static showCenteredFrame overloads pack, size and center a window before showing
 * it.
 */
package brivavia.util;

import InterGest.util.Closable;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.DecoratedFrame;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.ui.GenericForm;

public abstract class Afficheur
    implements Closable, WindowListener, DataSetAware {
  private DecoratedFrame myFrame;
  private DataSet dataSet;

  /**
   * Builds the window title from the category: its full path by default, or getAppelation when the
   * mdal.modetitre parameter is "simplifie" in any case, followed by a space and the current user
   * name. A missing parameter counts as default.
   */
  public static String getTitre(LocalFindModule lfm, int ccat) throws Exception {
    String modeTitre = lfm.getAppliParameters().getParameter("mdal.modetitre");
    if (modeTitre == null)modeTitre = "default";
    String titre = Categorie.get(ccat).getChemin();
    if (modeTitre.equalsIgnoreCase("simplifie"))
        titre = Categorie.get(ccat).getAppelation();
    titre = titre + " " + lfm.getUser().getUserName();
    return titre;
  }

  /**
   * Maps the category code, as a decimal string, to its Afficheur; the int and String lookups
   * share that key, so "12" and 12 reach the same entry. Adding again under a key replaces the
   * earlier entry.
   */
  protected static Hashtable frames = new Hashtable();
  Categorie myCat;
  String myTitle;

  /**
   * The key is parsed as an int to set the category, so a non-numeric key throws
   * NumberFormatException before anything is stored.
   */
  public static void addAfficheur(String s, Afficheur f) {
    f.setCodeCategorie(Integer.parseInt(s));
    frames.put(s, f);
  }
  public static void addAfficheur(int codeCat, Afficheur f){
      addAfficheur(Integer.toString(codeCat), f);
  }
  /**
   * Returns the registered Afficheur for the code, or creates one through GenericForm with the
   * given saveType and registers it. The title starts as the table name and is replaced by
   * getTitre; if that throws, the error is logged and the table name stays.
   */
  public static Afficheur getAfficheur(int codeCat,DataSet ds,int saveType){
      Afficheur aff = (Afficheur) frames.get(Integer.toString(codeCat));
      LocalFindModule lfm = (LocalFindModule)FindModuleProvider.getFindModule();
      String titre = ds.getTableName();
      try {
          titre = getTitre(lfm,codeCat);
      } catch (Exception ex) {
          Logger.getLogger(Afficheur.class.getName()).log(Level.SEVERE, null, ex);
      }
      // An existing entry only receives the data set, title and category it lacks; values it
      // already holds are not overwritten here.
      if(aff != null){
        if(aff.getDataSet()==null)
          aff.setDataSet(ds);
        if(aff.getTitle()==null)
          aff.setTitle(titre);
        if(aff.getCategorie()==null)
          aff.setCodeCategorie(codeCat);
        return aff;
      }
      aff = GenericForm.getAfficheur(saveType);
      aff.setCodeCategorie(codeCat);
      aff.setDataSet(ds);
      aff.setTitle(titre);
      addAfficheur(codeCat, aff);
      return aff;
  }
  public String getCodeCategorie()  {
      if(myCat!=null) return myCat.getCode()+"";
      return null;
  }
  /**
   * When no Afficheur is registered, one is created and its frame built at once through getFrame.
   * The title goes straight to the frame, leaving myTitle unset, so the following setDataSet still
   * derives a title. A given data set wins; when it is null, the module's data set for the
   * category is used.
   */
  public static Afficheur showAfficheur(LocalFindModule lfm, int ccat,DataSet ds) throws Exception{
      Afficheur f = getAfficheur(ccat);
      if(f==null){
          Afficheur af=GenericForm.getAfficheur();
          af.setCodeCategorie(ccat);
          String titre=getTitre(lfm,ccat);
          GenericForm gf=(GenericForm)af.getFrame();
          gf.setTitle(titre);
          gf.pack();
          addAfficheur(ccat, af);
          f=af;
      }
      f.setDataSet(ds!=null?ds:lfm.getCategorieDataSet(ccat));
      f.setVisible(true);
      return f;
  }
  /**
   * Same as the three-argument form with saveType 1.
   */
  public static Afficheur getAfficheur(int codeCat,DataSet ds){
      return getAfficheur(codeCat,ds,1);
  }
  public static Afficheur getAfficheur(int codeCat){
      return (Afficheur) frames.get(Integer.toString(codeCat));
  }
  public static Afficheur getAfficheur(String codeCat){
      return (Afficheur) frames.get(codeCat);
  }

  public static void removeAfficheur(String codeCat) {
    frames.remove(codeCat);
  }

 
  /**
   * Builds the frame only while none exists, then replays the stored title, category and data set
   * into it. The frame disposes itself on close without exiting the program, and this object
   * listens to it for the window events below.
   */
  void initFrame() {
    dbu.print("affic initFrame " + myFrame);
    dbu.print("affic dataSet " + dataSet);
    if (myFrame == null) {
      myFrame = createFrame();
      myFrame.setDisposeOnClose(true);
      myFrame.setExitOnClose(false);
      if (myTitle != null) {
        myFrame.setTitle(myTitle);
      }
      try {
				 myFrame.addWindowListener(this);
      } catch (Exception ex11) {
				  ex11.printStackTrace();
      }
      // A frame that is not Categorisable fails the cast; the error is swallowed so such frames
      // still work.
      if(myCat!=null) {
          try { ((Categorisable)myFrame).setCodeCategorie(myCat.getCode());
          } catch (Exception e) {}
      }
      if(dataSet!=null){
          setDataSet(dataSet);
      }

    }

  }
    /**
     * Builds a fresh frame on every call, configured like initFrame, and returns it without
     * storing it, so getFrame, close and setVisible keep working on their own frame. A non-null ds
     * selects createFrame(ds) and is handed to the frame, which must then be DataSetAware.
     */
    public DecoratedFrame getNewFrame(DataSet ds) {
        DecoratedFrame  myFrame = null;
        if (myFrame == null) {
            if(ds == null)myFrame = createFrame();
            else myFrame = createFrame(ds);

            myFrame.setDisposeOnClose(true);
            myFrame.setExitOnClose(false);
            if (myTitle != null) {
                myFrame.setTitle(myTitle);
            }
            try {
                myFrame.addWindowListener(this);
            } catch (Exception ex11) {
                ex11.printStackTrace();
            }
            if (myCat != null) {
                try {
                    ((Categorisable) myFrame).setCodeCategorie(myCat.getCode());
                } catch (Exception e) {
                }
            }
            if (ds != null) {

                    ( (DataSetAware) myFrame).setDataSet(ds);

            }

        }
        return myFrame;
    }
  /**
   * Synchronized so two threads asking at once share one lazily built frame.
   */
  public Frame getFrame() {
    synchronized (this) {
      initFrame();
      return myFrame;
    }
  }

  String getTitle() {
    return myTitle;
  }

  public Categorie getCategorie(){return myCat;}

  /**
   * The title is stored as well as applied, so a title set before the frame exists is used when
   * initFrame builds it.
   */
  public void setTitle(String title) {
    if (myFrame != null) {
      myFrame.setTitle(title);
    }
    myTitle = title;
  }

  /**
   * If the category lookup throws, the previous category is kept. The frame is told only when it
   * exists and is Categorisable; any other failure is ignored, and initFrame passes the category
   * on later.
   */
  public void setCodeCategorie(int ccat) {

      try {
          myCat = Categorie.get(ccat);
      } catch (Exception e) {
      }
      if (myCat != null) {
          try {
              ( (Categorisable) myFrame).setCodeCategorie(myCat.getCode());
          } catch (Exception e) {
          }
      }


  }

  public Closable getInstance() {
    return this;
  }

  /**
   * Showing always goes through showCenteredFrame with the frame's current size. If showing or
   * hiding throws, the frame reference is dropped so the next call builds a new frame.
   */
  public void setVisible(boolean bool) {
    this.getFrame();
    try {
      if (bool) {
        showCenteredFrame(myFrame, false);
		  } else {
        myFrame.setVisible(false);
      }
    } catch (Exception e) {
      e.printStackTrace();
      myFrame = null;
    }
  }

	/**
	 * Does nothing when no Afficheur is registered for the code.
	 */
	public static void setVisible(boolean bool,int codeCat){
			Afficheur aff = getAfficheur(codeCat);
			if(aff != null) aff.setVisible(bool);
		}

	public static void setVisible(boolean bool,String codeCat){
			Afficheur aff = getAfficheur(codeCat);
			if(aff != null) aff.setVisible(bool);
		}

  /**
   * Exceptions are ignored, including the one raised when no frame has been built yet.
   */
  public void close() {
    try {
      myFrame.dispose();
      myFrame = null;
    } catch (Exception e) {}
  }
	public boolean isModal(){return false;}
  public boolean isVisible() {
          return myFrame != null && myFrame.isVisible();
  }

  public abstract DecoratedFrame createFrame();
  /**
   * Subclasses that need the data set while building override this; by default ds is ignored.
   */
  public DecoratedFrame createFrame(DataSet ds) {
    return createFrame();
  }

  static int reduction = 100;
  /**
   * Uses the current size unless the preferred size is asked for or the height is still 0, then
   * clamps each side to the screen. x is centered; y is centered in the screen height less 25, or
   * 0 when the frame does not fit in that. Example: screen 1024x768 and frame 800x600 give
   * x=(1024-800)/2=112 and y=(768-600-25)/2=71.
   */
  public static void showCenteredFrame(Frame frame,boolean usePreferredSize) {
    frame.pack();

    // Get the size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Determine the new location of the window
		Dimension frameSize;
		if (usePreferredSize) {
			frameSize = frame.getPreferredSize();
		} else {
			Dimension dim = frame.getSize();
			if(dim.height ==0)frameSize = frame.getPreferredSize();
			else frameSize=dim;
		}

    if(frameSize.height > screenSize.height)
      frameSize.height=screenSize.height;

   if(frameSize.width > screenSize.width)
      frameSize.width=screenSize.width;
    // Move the window
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      screenSize.height - frameSize.height - 25 >= 0 ?
                      (screenSize.height - frameSize.height - 25) / 2 : 0);

    // Show the window.
    frame.setVisible(true);
  }
  /**
   * Same sizing and placement as the Frame overload, for any Window.
   */
  public static void showCenteredFrame(Window frame,boolean usePreferredSize) {
    frame.pack();

    // Get the size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Determine the new location of the window
		Dimension frameSize;
		if (usePreferredSize) {
			frameSize = frame.getPreferredSize();
		} else {
			Dimension dim = frame.getSize();
			if(dim.height ==0)frameSize = frame.getPreferredSize();
			else frameSize=dim;
		}

    if(frameSize.height > screenSize.height)
      frameSize.height=screenSize.height;

   if(frameSize.width > screenSize.width)
      frameSize.width=screenSize.width;
    // Move the window
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      screenSize.height - frameSize.height - 25 >= 0 ?
                      (screenSize.height - frameSize.height - 25) / 2 : 0);

    // Show the window.
    frame.setVisible(true);
  }
  /**
   * Same sizing and placement as the Frame overload, for a Dialog.
   */
  public static void showCenteredFrame(Dialog frame,boolean usePreferredSize) {
    frame.pack();

    // Get the size of the screen
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    // Determine the new location of the window
		Dimension frameSize;
		if (usePreferredSize) {
			frameSize = frame.getPreferredSize();
		} else {
			Dimension dim = frame.getSize();
			if(dim.height ==0)frameSize = frame.getPreferredSize();
			else frameSize=dim;
		}

    if(frameSize.height > screenSize.height)
      frameSize.height=screenSize.height;

   if(frameSize.width > screenSize.width)
      frameSize.width=screenSize.width;
    // Move the window
    frame.setLocation( (screenSize.width - frameSize.width) / 2,
                      screenSize.height - frameSize.height - 25 >= 0 ?
                      (screenSize.height - frameSize.height - 25) / 2 : 0);

    // Show the window.
    frame.setVisible(true);
  }

  public void windowOpened(WindowEvent e) {
  }

  /**
   * Only hides the frame; this Afficheur stays registered in frames under its code.
   */
  public void windowClosing(WindowEvent e) {
          setVisible(false);
  }

  /**
   * Dropping the reference makes the next getFrame build a new frame for this still-registered
   * Afficheur.
   */
  public void windowClosed(WindowEvent e) {
          myFrame = null;
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  /**
   * Stores the data set, hands it to a DataSetAware frame, then refreshes the title. The title is
   * recomputed only when none is set or when it equals, ignoring case, the bare path of the data
   * set's category, so a custom title survives.
   */
  public void setDataSet(DataSet ds) {
      dataSet = ds;
      if (myFrame != null) {
          if (myFrame instanceof DataSetAware) {
              ( (DataSetAware) myFrame).setDataSet(ds);
          }
      }
      String titchem = "";
      // A data set that is not Categorisable leaves titchem empty.
      try {
          titchem = Categorie.get( ( (Categorisable) dataSet).getCodeCategorie()).getChemin();
      } catch (Exception e) {
      }
      if (myTitle == null || myTitle.equalsIgnoreCase(titchem)) {
          // The first lookup only checks that the category exists; on any failure the caption of
          // the table name is used instead, with "Textes" used when the table name is null.
          try {
              Categorie.get( ( (Categorisable) dataSet).getCategorie());
              myTitle = getTitre((LocalFindModule)FindModuleProvider.getFindModule(),((Categorisable) dataSet).getCodeCategorie());
          } catch (Exception noncat) {
              String name = dataSet.getTableName();
              if(name==null)name="Textes";
              try {
                  myTitle = Field.getCaption(name);
              } catch (Exception e) {
              }
          }
      }
      if (myFrame != null)
          if (myTitle != null)
              myFrame.setTitle(myTitle);
  }

  public DataSet getDataSet() {
    return dataSet;
  }

}
