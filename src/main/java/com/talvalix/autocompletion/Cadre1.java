/*
 * Shows a 400 by 300 window whose content area is a scroll pane around an ACTextArea seeded with
 * placeholder text. The constructor lays the frame out in jbInit and prints any exception instead
 * of passing it on; main then sizes and shows the frame.
 */
package com.talvalix.autocompletion;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class Cadre1 extends JFrame {
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  ACTextArea jTextArea1 = new ACTextArea();

  public Cadre1() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    getContentPane().setLayout( borderLayout1 );
    getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextArea1);
    jTextArea1.setText("jTextArea1");
  }
  public static void main(String[] args) {
    Cadre1 cadre1 = new Cadre1();
    cadre1.setSize(400, 300);
    cadre1.setVisible(true);
  }
}
