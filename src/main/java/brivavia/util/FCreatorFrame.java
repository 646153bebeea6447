/*
 * Shows a form that gathers a package name, table name, key field and key value, passes them to
 * FCreator's four-argument createFile on OK, and closes only if that call succeeds.
 */
package brivavia.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Saisie des paramètres de création.
 */
public class FCreatorFrame  extends Frame{
  BorderLayout borderLayout1=new BorderLayout();
  Panel panel1=new Panel();
  GridLayout gridLayout1=new GridLayout();
  Label label1=new Label();
  TextField textField1=new TextField();
  Label label2=new Label();
  TextField textField2=new TextField();
  Label label3=new Label();
  TextField textField3=new TextField();
  Label label4=new Label();
  TextField textField4=new TextField();
  Button buttonok=new Button();
  public FCreatorFrame() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
static   Dictionnary res=Dictionnary.getDictionnary();

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    gridLayout1.setColumns(2);
    gridLayout1.setRows(4);
    panel1.setLayout(gridLayout1);
    label1.setText(Dictionnary.getString("nom_de_table"));
    label2.setText(Dictionnary.getString("champ_cle"));
    // Defaults: the key field comes from the resource "code", and the key value is '-1' with its
    // quotes, because FCreator puts it verbatim into the SQL where clause.
    textField2.setText(Dictionnary.getString("code"));
    textField2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        textField2_actionPerformed(e);
      }
    });
    label3.setText(Dictionnary.getString("valeur_cle"));
    textField3.setText("'-1'");
    label4.setText(Dictionnary.getString("nom_package"));
    buttonok.setLabel("OK");
    buttonok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        buttonok_actionPerformed(e);
      }
    });
    this.add(panel1, BorderLayout.CENTER);
    // Rows appear as package, table, key field and key value, which fill the 4 by 2 grid.
    panel1.add(label4, null);
    panel1.add(textField4, null);
    panel1.add(label1, null);
    panel1.add(textField1, null);
    panel1.add(label2, null);
    panel1.add(textField2, null);
    panel1.add(label3, null);
    panel1.add(textField3, null);
    this.add(buttonok, BorderLayout.SOUTH);
  }
  void textField2_actionPerformed(ActionEvent e) {
    
  }
  
  void buttonok_actionPerformed(ActionEvent e) {
    try{
      FCreator fc=new FCreator();
      // The argument order differs from the order on screen: table, package, key field, key value.
      // Entering "*" as the table runs the category check instead of writing a file.
      fc.createFile(textField1.getText(),textField4.getText(),textField2.getText(),textField3.getText());
      this.dispose();
      
    }
    catch(Exception exp)
    {
      // Failures are only printed, and the frame stays open.
      exp.printStackTrace();
    }
    
  }
}
