/*
 * Runs record creation from a model: doAction reads the selected model's code and parameter memo
 * from the model category dataset. It parses that memo once into a ModelParameter, cached by its
 * trimmed text. If no parameter is user-defined it generates at once; otherwise it shows a
 * ModelFrame of DataPanels for entry. okPerformed and lastokPerformed rely on the currentModelCode
 * and currentModelParameters left by doAction, so doAction must run first. When the current
 * dataset implements ModelCreationListener it is told of start, end and errors, and mcl keeps that
 * listener between doAction and the later callbacks.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.talvalix.test.MainClass;

import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;
import brivavia.util.ui.DataPanel;
import brivavia.util.ui.ParametersFrame;

public class CreatorFromModelListener extends SecureActionListener implements Validable{
  ParametersFrame pf;
  public CreatorFromModelListener(LocalFindModule fm) {
    
    this.lfm = fm;
  }
  public CreatorFromModelListener() {
    this((LocalFindModule)FindModuleProvider.getFindModule());
  }
  /**
   * Cache of parsed parameters keyed by trimmed memo text; entries are never removed, so each
   * distinct memo is parsed once for the life of this listener.
   */
  Hashtable parameters = new Hashtable();
  ModelParameter currentModelParameters = new ModelParameter();
  ModelParameter md = new ModelParameter();
  LocalFindModule lfm;
  
  public void cancelPerformed(ActionEvent e) {
    
  }
  
  /**
   * Reset to null at the start of each doAction; the callbacks only overwrite it when the current
   * dataset is a listener, so they otherwise keep the one found by doAction.
   */
  ModelCreationListener mcl = null;
  String currentModelCode;
  /**
   * The frame is rebuilt only when mfParameters is not the same object as the new parameters.
   */
  ModelFrame mf;
  ModelParameter mfParameters;
  public void okPerformed(ActionEvent evt) {
     try {
       // Generation uses the model code and parameters captured by the last doAction, not what is
       // selected now.
       QueryDataSet qds = (QueryDataSet) lfm.getCurrentDataset();
      lfm.generateOnModel(currentModelCode, qds, this.currentModelParameters);

      if (qds instanceof ModelCreationListener) {
        mcl = (ModelCreationListener) qds;
      }
      if (mcl!=null) mcl.endCreation();
     } catch (Exception exp) {
       exp.printStackTrace();
       // Failures here are reported as parameter errors, while failures in doAction go to
       // creationError.
       if (mcl!=null) mcl.parameterError(exp);
     }
  }
  public void lastokPerformed(ActionEvent evt) {
    // recopie les parametres saisis dans les datasets des lignes
    try {
      // For each line dataset, moves the target dataset to the recorded row (-1 means none, so its
      // current row is kept), copies the entered values and posts them; generateOnModel is not
      // called on this path.
      for (Enumeration e = this.currentModelParameters.elements(); e.hasMoreElements();) {
        LigneParametreDataSet lpd = (LigneParametreDataSet) e.nextElement();
        int row = lpd.getNumLigne();
        if(row!=-1)
          lpd.getDataSet().goToRow(row);
        String[] colnames = lpd.getColumnNames(lpd.getColumnCount());
        lpd.getDataSet();
        // Source and destination use the same column names, so the target dataset must have every
        // column of the line dataset.
        DataSet.copyTo(colnames, lpd, colnames, lpd.getDataSet());
        lpd.getDataSet().post();
      }
       QueryDataSet qds = (QueryDataSet) lfm.getCurrentDataset();
       
       if(qds instanceof ModelCreationListener)
         mcl=(ModelCreationListener)qds;
       
       if(mcl!=null)mcl.endCreation();
     } catch (Exception exp) {
      exp.printStackTrace();
      if (mcl!=null) mcl.parameterError(exp);
    }
    
  }
  public static void main(String[] args) throws Exception {
    MainClass.getFindModule();
     
  }
  public void doAction(ActionEvent evt) {
    try {
      this.mcl=null;
      if(lfm==null)
        lfm = (LocalFindModule)FindModuleProvider.getFindModule();
      QueryDataSet qds1 = lfm.getDataSet(LocalFindModule.CODE_CATEGORIE_MODELE);
      
      // Nothing happens when no model category dataset exists or it is closed, and the listener is
      // not notified.
      if (qds1 == null) return;
      if (!qds1.isOpen()) return;
      
      currentModelCode= qds1.getString("code_enregistrement");
      QueryDataSet qds = (QueryDataSet) lfm.getCurrentDataset();
  System.out.println("modeldataset "+qds);
       if(qds instanceof ModelCreationListener)
         mcl=(ModelCreationListener)qds;
       
       if(mcl!=null)mcl.startCreation();
      
      
      
      ModelParameter m = null;
      String parametres = qds1.getString("memo_parametres");
      
      // An empty memo leaves currentModelParameters null, and generateOnModel is then called with
      // null parameters.
      if (!lfm.estVide(parametres)) {
        m = (ModelParameter) this.parameters.get(parametres.trim());
        if (m == null) {
          m = new ModelParameter();
          m.createModelParameter(parametres, qds, lfm);
          parameters.put(parametres.trim(), m);
        }
        this.currentModelParameters = m;

      } else {
        this.currentModelParameters = null;
      }
      
      // With no parameters, or none the user must enter, generation runs immediately and no frame
      // is shown.
      if (m==null||!m.hasUserDefinedParameter()) {
        lfm.generateOnModel(qds1.getString("code_enregistrement"), qds, m);
         if(mcl!=null) mcl.endCreation();
        return;
      }
      currentModelParameters = m;
      // The frame and its panels are built for the current parameters and reused while they stay
      // the same. Other parameters get a newly built frame.
      if(mf==null||mfParameters!=m){
      if(mf!=null) mf.dispose();
      mfParameters = m;
      Panel p = new Panel();
      p.setLayout(new VerticalFlowLayout());
      LigneParametreDataSet lpd;
      
      // Guards against one dataset reached twice, such as the variable dataset also being a line
      // dataset, so it gets only one blank row.
      Set insertedDataSet = new HashSet();
      
      DataSet lppd =m.getVariableDataSet();
      if(lppd!=null){
      DataPanel dp = new DataPanel();
      dp.setMaxRows(lppd.getColumnCount());
      dp.setFieldNumbers(lfm.getFieldNumber(lppd,
                                         lppd.getColumnNames(lppd.getColumnCount())));
    
      dp.setDataSet(lppd);
      if (insertedDataSet.contains(lppd) == false) {
        insertedDataSet.add(lppd);
      if(!lppd.isOpen()) lppd.open();
      // A blank row is inserted only when the frame is rebuilt; a reused frame shows the rows left
      // from the previous entry, since the datasets live in the cached parameters.
      lppd.insertRow(false);
      }
      p.add(dp);
      
      }
      
      Collection col = m.getLignesDataSets().values();
      for (Iterator iterator = col.iterator(); iterator.hasNext(); ) {
        lpd = (LigneParametreDataSet) iterator.next();
        
        System.out.println(" ligne "+lpd.getNumLigne()+" "+lpd.getColumnCount());
        DataPanel dp = new DataPanel();
        dp.setMaxRows(lpd.getColumnCount());
        dp.setFieldNumbers(lfm.getFieldNumber(lpd,
                                           lpd.getColumnNames(lpd.getColumnCount())));
      
        dp.setDataSet(lpd);
        if (insertedDataSet.contains(lpd) == false) {
          insertedDataSet.add(lpd);
        if(!lpd.isOpen()) lpd.open();
        lpd.insertRow(false);
        }
        p.add(dp);
        
      }
      mf = new ModelFrame(this, p);
      mf.pack();
      }
     
      // Shown after both rebuild and reuse; endCreation is not sent here but by the OK callbacks.
      mf.setVisible(true);
      
      
    } catch (Exception exp) {
      exp.printStackTrace();
      if (mcl!=null) mcl.creationError(exp);
    }
    
  }
}
