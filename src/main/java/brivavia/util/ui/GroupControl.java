/*
 * Column-aware panel that shows a group's caption with a "..." button, which opens that group's
 * detail view over the bound dataset. Groups of type -150 open a GroupFrame that is kept and shown
 * again on later presses. Other groups get an Afficheur frame for their category code and navType
 * on each press. As a column it reports the group's libelle as its name.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.view.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.database.ui.DataFrame;
import brivavia.search.Group;
import brivavia.util.Afficheur;

public class GroupControl extends BeanPanel implements ColumnAware {

  BorderLayout borderLayout1 = new BorderLayout();
  Label l=new Label();
  Button button=new Button();
  DataFrame frame;
  Group groupe;
  DataSet ds;
  /**
   * Stays 0 unless the three-argument constructor sets it; it is used only on the Afficheur path.
   */
  int navType;

  public GroupControl() {
    try  {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public GroupControl(Group group,DataSet data,int navtype) {
    try {
      jbInit();
      setGroup(group);
      setDataSet(data);
      navType=navtype;
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public GroupControl(Group group,DataSet data) {
    try {
      jbInit();
      setGroup(group);
      setDataSet(data);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  public void setGroup(Group group){
  	groupe=group;
    l.setText(groupe.getCaption());
  }
  void jbInit() throws Exception  {
    setLayout(borderLayout1);
    button.setLabel("...");
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        button_actionPerformed(e);
      }
    });
    add(l,BorderLayout.CENTER);
    add(button,BorderLayout.EAST);
    
  }

  void button_actionPerformed(ActionEvent e){
  // Once a GroupFrame exists it is reused, so a dataset set later through setDataSet does not
  // reach it.
  if(frame==null){
  if(groupe.getType()==-150){
  	frame=new GroupFrame(groupe,ds);
  	Afficheur.showCenteredFrame(frame,true);
  }else
  	Afficheur.getAfficheur(groupe.getCodeCat(),ds,navType).setVisible(true);
  }else
  Afficheur.showCenteredFrame(frame,true);
  }
  public void setColumnName(String name){}
  public String getColumnName(){
  	return groupe.getLibelle();
  }
  public void setDataSet(DataSet data){
  	ds=data;
  }
  public DataSet getDataSet(){
  	return ds;
  }
}
