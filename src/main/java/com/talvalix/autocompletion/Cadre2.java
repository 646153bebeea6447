/*
 * Shows a 400 by 300 window with a TalnPanel3 in the centre and an empty scroll pane along the top
 * edge. Setup errors from jbInit are printed, not thrown, so the frame still opens.
 */
package com.talvalix.autocompletion;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import brivavia.util.Dictionnary;

public class Cadre2 extends JFrame {
  BorderLayout borderLayout1 = new BorderLayout();
  JTextArea jTextArea1 = new JTextArea();
  JScrollPane jScrollPane1 = new JScrollPane();

  public Cadre2() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    jTextArea1.setText("jTextArea1");
    // The cast picks the TalnPanel3 constructor overload that takes a Dictionnary, so the panel is
    // built with no dictionary.
    getContentPane().add(new TalnPanel3((Dictionnary) null), BorderLayout.CENTER);
    getContentPane().add(jScrollPane1,  BorderLayout.NORTH);
  }
  public static void main(String[] args) {
    Cadre2 cadre2 = new Cadre2();
    cadre2.setSize(400, 300);
    cadre2.setVisible(true);
  }
}
