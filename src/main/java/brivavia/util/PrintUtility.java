/*
 * Prints AWT frames through the toolkit's print dialog. An HtmlObject's HTML is first shown in a
 * JFrame and then printed, and a fixed three-line text can also be printed on an unshown frame.
 */
package brivavia.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import brivavia.web.HtmlObject;

public class PrintUtility {
    private Component componentToBePrinted;

    public static void printComponent(Component c) {
        // The given component is printed through a new instance.
        new PrintUtility(c).prints();
    }

    public PrintUtility(Component componentToBePrinted) {
        this.componentToBePrinted = componentToBePrinted;
    }

    public void prints() {
        // Get a PrintJob from the Frame
    Frame temp = (Frame)componentToBePrinted;
    PrintJob pjob = temp.getToolkit().getPrintJob(temp, "Printing Test", null);

    if (pjob != null)
    {
      Graphics pg = pjob.getGraphics();
      if (pg != null)
      {
        disableDoubleBuffering(temp);
        // paint the container without clearing the
        // background
        temp.print(pg);
        enableDoubleBuffering(temp);
        pg.dispose();
      }
      // end is reached whenever a job was obtained, even if getGraphics returned null.
      pjob.end();
    }
  }

  private static int PREFERRED_WIDTH = 680;
  private static int PREFERRED_HEIGHT = 600;

  public static void imprime(Graphics g) {

    // Lines start at (100, 100) and each is 20 pixels lower, so they fall at y = 100, 120 and 140.
    int y = 100;
    int dec = 20;
    int x = 100;
    g.drawString("Pharmacie pricipale", x, y);
    y += dec;
    g.drawString("Case postale 000", x, y);
    y += dec;
    g.drawString("Decalage normal", x, y);
  }

  public static void print(HtmlObject ho) {
    StringBuffer bf = new StringBuffer();
    ho.getCode(bf);
    // The HTML produced by ho.getCode is shown read-only in an editor pane inside a scroll pane.
    JEditorPane page = new JEditorPane("text/html", bf.toString());
          page.setEditable(false);

  JFrame frame = new JFrame("Facture");

          frame.getContentPane().setLayout( new BorderLayout() );

          JPanel panel = new JPanel();
          panel.setLayout(new BorderLayout());
          frame.getContentPane().add(panel, "Center");

// The panel is sized to 680 by 600, but pack afterwards sizes the frame from the layout's
// preferred sizes.
panel.setSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

JScrollPane scroller = new JScrollPane();
JViewport vp = scroller.getViewport();
vp.add(page);
panel.add(scroller, BorderLayout.CENTER);
frame.pack();
    frame.show();
    // The frame is shown first, then printComponent prints it.
    printComponent(frame);

  }
  public static void printl() {

    // A new frame that is never shown serves only as the parent of the print dialog.
    Frame temp = new java.awt.Frame();

    PrintJob pjob = temp.getToolkit().getPrintJob(temp, "Printing Test", null,
            null);
    if (pjob != null) {
      Graphics pg = pjob.getGraphics();
      if (pg != null) {
        imprime(pg);
        pg.dispose();
      }
      pjob.end();
    }
  }

    public static void disableDoubleBuffering(Component c) {
    }



  public static void enableDoubleBuffering(Component c) {
  }

    public static void main(String[] args) {
        printl();
        System.exit(0);
    }
}
