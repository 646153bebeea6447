package brivavia.util;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * This class implements an Advertisement Label.
 * It displays Advertisement Display from right to left.
 * The message to be displayed can be given to the Constructor of this Class.
 * This Class can be used as a regular AWT Component.
 */

public class Advertiser extends Canvas implements Runnable{

  BorderLayout borderLayout1 = new BorderLayout();
  Canvas cv = new Canvas();
  String advert;
  int begin,end;
  boolean autorun = true;
  boolean autorun1 = false;
  boolean autorun2 = true;

  public void setMessage(String message) {
    advert = message;
  }


  int decalage = 20;
  int decalLong = 1;
  private String toPaint;
  int positMax;
  int position;
  int vitesse = 200;

  Graphics ga;


  int getBeginIndex() {
  	// Wraps begin into the message length and restarts at the left edge.
  	if (begin >= advert.length()) {
  	begin %= advert.length();
  	position = 0;
  	}
  	return begin;
  }


  int getEndIndex() {

  	return end;
  }

  public Advertiser() {
   try {
     jbInit();
   }
   catch (Exception ex) {
     ex.printStackTrace();
   }
 }


  /**
   * Sets the Text of an Advertisement Label.
   * @param texte The Text of the Advertisement.
   */
  void setAdvert(String texte) {
  	advert = texte;
    end = texte.length();
  	}

  /**
   * Creates a new Advertisement with the given text.
   * @param texte The text of the Advertisement.
   */
  public Advertiser(String texte) {
    this();
  	setAdvert(texte);
  }

  void computePosition() {
  	// Moves ten pixels left per call; once at or past the left edge each further call drops one
  	// more leading character.
  	position = position - 10;

    if (position <= 0) {
      begin++;
  	}

  	// After the whole text has been consumed, restarts from the first character at the right edge.
  	if (begin >= advert.length()) {
  	begin =0;
  	position = this.size().width;
  	}


  	}

    void defilerChaine(){
          toPaint = advert;
      		// Never returns: each pass slides the text left by decalage pixels every vitesse ms.
      		while (true) {
    		position=position-decalage;
    		// At the left edge the text is shortened by decalLong characters every vitesse ms
    		// until empty, then restarts from beyond the right edge.
    		if (position<0) { position = 0;
             int lrest=0;
        	while (lrest<advert.length()) {
        	    try {
        	      	 Thread.sleep(vitesse);
        	    }
        	    catch (Exception e) {e.printStackTrace();}
		            toPaint = advert.substring(lrest);
                repaint();

		lrest +=decalLong;
        	  }

		// Restarts decalage pixels past the width read in jbInit, so the text enters from outside
		// the visible area.
		position=positMax+decalage;
		break; }


    try {
        Thread.sleep(vitesse);
      }
      catch (Exception e) {e.printStackTrace();}
    repaint();
		}

  }


  /**
   * Scrolls the text endlessly.
   */
  public void run() {

    // The thread never ends on its own; an exception is printed and scrolling starts again.
    while (true) {
      try {
          Thread.sleep(vitesse);
          defilerChaine();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Gets the Postion attribute of the Advertiser object
   *
   * @return The Postion value
   */
  int getPosition() {
  	// Negative positions are reported as 0.
  	if (position<0) {return 0;}
  	return position;
  	}


  /**
   * Paints the Component.
   * @param g The graphics object where painting is
   *  to be done.
   */
  public void paint(Graphics g) {
    if (toPaint == null) {
      return;
    }

    Font font = new Font ("Helvetica", Font.BOLD | Font.ITALIC, 22);
    FontMetrics fm = g.getFontMetrics(font);
    g.setFont(font);
      // Vertically centres the text: half the free height plus the ascent gives the baseline.
      g.drawString (toPaint, position,
  		      (size ().height - fm.getHeight ()) / 2 + fm.getAscent ());
  }

  void jbInit() throws Exception {
    this.setSize(200,200);
    // Width is read right after setSize(200,200), so the restart position is fixed at 220 and does
    // not follow later resizing.
    positMax =this.size().width;
    position=positMax+decalage;
    // The component is not yet displayed here, so getGraphics can return null.
    ga = this.getGraphics();

  }

  public static void main(String[] args) {
    Frame f = new Frame();
    Advertiser a= new Advertiser("CONTENTde rzrgregregertgetre ezt'ztzrtrztt zttrtzrttztz zrzr");
    f.add(a);
    f.pack();
    f.setVisible(true);
    Thread t=new Thread(a);
    t.start();
  }

}
