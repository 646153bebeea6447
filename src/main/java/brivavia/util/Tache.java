package brivavia.util;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import brivavia.web.HtmlCell;
import brivavia.web.HtmlGrid;
import brivavia.web.HtmlObject;
import brivavia.web.HtmlRow;
import brivavia.web.Text;

/**
 * The <code>Tache</code> class reoresents a big task on the project
 * view, so that, the manager can see the tasks distribution on the
 * workers
 *
 */
public class Tache {

  /**
   * the day milliseconds count
   */
  static int mSecJours = 1000*60*60*24;

  /**
   * The period of this task, for exemple : could be asome days or august
   *
   * @exception Exception if an error occurs
   * @return the period entry
   */
  public String getPeriod() throws Exception{
	  // These accessors return null or 0 here; the values used in rendering come from whatever
	  // Tache instances are passed in.
	  return null;
  }

  /**
   * Retrieves the task label
   *
   * @exception Exception if an error occurs
   * @return the task Name
   */
  public String getLibelle() throws Exception{
    return null;
  }

  /**
   * Retrieves the begin task time
   *
   * @exception Exception if an error occurs
   * @return the begin task time
   */
  public int getDebut() throws Exception{
    return 0;
  }

  /**
   * retrieve the task date
   *
   * @return the tasl date
   * @exception Exception if an error occurs
   */
  public String getDate() throws Exception{
    return null;
  }

  /**
   * retrieve the task end time
   *
   * @exception Exception if an error occurs
   * @return the task end time
   */
  public int getFin() throws Exception{
    return 0;
  }
  /**
   * Defaults passed to each task's rendering: scale divides the duration, maxSize is the height in
   * pixels, prop selects proportional height.
   */
  public static int scale =600;
  public static int maxSize = 400;
  public static boolean prop = true;

  /**
   * Retrieves an Html representation of the task set given
   * as params
   *
   * @return the html tasks table
   * @param debut the task set begin date
   * @param fin the task set end date
   * @param taches the tasks set itself
   * @exception Exception if an error occurs
   */
  public HtmlObject getHtmlObject(String debut,String fin,Enumeration taches) throws Exception {
    // Parses with the deprecated Date(String) constructor, so the accepted formats are the ones it
    // supports.
    Date deb = new Date(debut);
    Date fi = new Date(fin);

    long tdeb = deb.getTime();
    // Counts days inclusively. For debut and fin one day apart, (86400000/86400000)+1 = 2 columns.
    // A fin before debut makes the loop produce no columns.
    TimeZone tz = TimeZone.getDefault();
    int nbJours = (int)((fi.getTime() + tz.getOffset(fi.getTime()) - tdeb - tz.getOffset(tdeb))/mSecJours+1);
    Hashtable jours = new Hashtable();
    Vector rows = new Vector();
    //premiere ligne le titre
    HtmlGrid calendrier = HtmlGrid.getGrid();
    HtmlRow entetes = HtmlRow.getRow();
    Calendar c =  Calendar.getInstance();
    // Lenient mode lets adding a day roll over month and year ends.
    c.setLenient(true);
    c.setTime(deb);
    DaysOfWeek dows = new DaysOfWeek();
    int dow = c.get(Calendar.DAY_OF_WEEK);
    // Headers begin at debut's weekday, and dows.next() advances by one per column.
    dows.setPos(dow);
    HtmlRow corps = HtmlRow.getRow();
    for (int i=0; i< nbJours;i++) {
      long time = tdeb + (mSecJours*i);
      HtmlCell cell = HtmlCell.getCell();
      String sdate = AwtUtils.getFormattedString(c);
      StringBuffer bf = new StringBuffer(dows.next()).append(" ").append(sdate);
      cell.add(Text.getText(bf.toString()));
      entetes.add(cell);
      //ajout des cases dans le corps
      HtmlCell cell1 = HtmlCell.getCell();
      HtmlGrid tachesJours = HtmlGrid.getGrid();
      cell1.add(tachesJours);
      corps.add(cell1);
      // Each day's cell grid is keyed by the same formatted date that tasks must return from
      // getDate(). A task whose date is outside the range gets a null grid here, which throws
      // below.
      jours.put(sdate,tachesJours);
      c.add(Calendar.DAY_OF_MONTH,1);
    }
    calendrier.add(entetes);
    calendrier.add(corps);

    //parcourt de toutes les taches,
    //chacune est ajoutee dans la grille de son jour
    while(taches.hasMoreElements()) {
        Tache t = (Tache) taches.nextElement();
        if (t == null) {
            // A null element ends processing; later tasks are ignored.
            break;
        }
      HtmlObject ho = t.getHtmlObject(scale,maxSize,prop);
      String sdate = t.getDate();
      //grille contenant les taches du jour
      HtmlGrid tachesJours = (HtmlGrid) jours.get(sdate);
      tachesJours.add(ho);

    }

    return calendrier;
  }

  /**
   * Retrieves an html representation of the task itself,
   * <code>Tache</code> might not be provided
   * before using this method
   *
   * @param scale is a value defining the deviser of the total task sets interval ex : 10 hours =>10mn
   * @param maxSize the tasks total max height in pixels
   * @param proportionnal boolean indicating if the sizing is proportinnal
   * @return the retrieved representation
   * @exception Exception if an error occurs
   */
  public HtmlObject getHtmlObject(int scale,int maxSize,boolean proportionnal) throws Exception {
    HtmlRow hr1 = HtmlRow.getRow();
    HtmlCell hc = HtmlCell.getCell();
    hr1.add(hc);
    HtmlGrid hg = HtmlGrid.getGrid();
    hc.add(hg);
    HtmlRow hr = HtmlRow.getRow();
    hc = HtmlCell.getCell();
    hc.add(Text.getText(getPeriod()));
    hr.add(hc);
    hg.add(hr);
    hr = HtmlRow.getRow();
    hc = HtmlCell.getCell();
    //calcul de la hauteur par rapport au scale
    int hauteur =0;
    if (proportionnal) {
      // Example: debut 0, fin 300, maxSize 400, scale 600 gives 300*400/600 = 200 px. Integer
      // division truncates, and scale 0 throws ArithmeticException.
      hauteur = (getFin() - getDebut())*maxSize/scale;
    } else {
      // With the defaults, 400/600 is 0 under integer division, so non-proportional cells get
      // height 0.
      hauteur = maxSize/scale;
    }
    hc.setInt("HEIGHT",hauteur);
    hc.add(Text.getText(getLibelle()));
    hr.add(hc);
    hg.add(hr);
    // Returns the outer row: one cell containing a grid with a period row and a label row.
    return hr1;
  }


}
