/*
 * Builds a parameter-entry window that shows either one text field per label or a data-set-backed
 * editing panel, and forwards OK and Cancel to an optional Validable. Constructors store labels,
 * data set, types, help text and field numbers, then call jbInit, which picks the layout from
 * useDataSet and, when no data set was passed, builds one from the labels. Callers read and write
 * values by column index through get and set, which route to the data set or to the text fields
 * under the same flag. Closing the window deletes the current row of an open data set before
 * reporting Cancel.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.jbcl.control.DecoratedFrame;
import com.borland.jbcl.control.ExceptionDialog;
import com.borland.jbcl.control.FieldControl;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.ListLibelleControl;
import brivavia.util.Parametrable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Validable;

/**
 * The frame is its own ActionListener, used only by the help button.
 */
public class ParametersFrame extends DecoratedFrame implements Validable,ActionListener {
  static Dictionnary res=Dictionnary.getDictionnary();
  DataSet dataset;
  BorderLayout bl=new BorderLayout();
  Panel pChamps=new Panel();
  /**
   * Column names in data set mode, visible captions in text field mode; set also uses them as
   * field names when present.
   */
  String[] labels;
  /**
   * Created only in text field mode, one field per label and in label order.
   */
  TextField[] tf;
  FieldControl[] fields;
  Validable validator;
  private String help;
  private ButtonCancel buttonCancel;
  private ButtonOk buttonOk;
  private boolean useDataSet;
  /**
   * Optional type per label, index-aligned with labels; when null, jbInit derives types from label
   * prefixes and set uses type 16.
   */
  private int[] types;
  /**
   * Passed to DataPanel.setFieldNumbers when not null; the text field layout ignores it.
   */
  String fieldsNumbers;

  /**
   * The int argument is never read; the Parametrable is passed on as the Validable.
   */
  public ParametersFrame(String libelle, String desc, StorageDataSet ds, Parametrable validator, int ignored) {
    this(libelle, desc, ds, validator);
  }

  public ParametersFrame(String libelle, String desc, String[] labels, Parametrable validator, boolean useDataSet, int ignored) {
    this(libelle, desc, labels, validator, useDataSet);
  }

  /**
   * The int argument is never read; data set mode is forced on.
   */
  public ParametersFrame(String libelle, String desc, StorageDataSet ds, Parametrable validator, int ignored, String fieldsNumbers) {
    this(libelle, desc, ds, validator, true, fieldsNumbers);
  }

  public ParametersFrame(String libelle, String desc, String[] labels, Parametrable validator, boolean useDataSet, int ignored,
      String fieldsNumbers) {
    this(libelle, desc, labels, validator, useDataSet, fieldsNumbers);
  }

  /**
   * Returns the value of column index as text. In data set mode a pending edit is posted first so
   * the read sees what was just typed; a failed post is only printed and the stored value is
   * formatted by the column's formatter. In text field mode index picks the text field in label
   * order.
   */
  public String get(int index) {
    if (useDataSet) {
      try {
        if (dataset.isEditing()) {
          dataset.post();
        }
      }
 catch (Exception ex) {
        ex.printStackTrace();
      }
      Variant v = new Variant();
     dataset.getVariant(dataset.getColumn(index).getColumnName(), v);
      return dataset.getColumn(index).getFormatter().format(v);
    }
    else {
      return tf[index].getText();
    }
  }

  /**
   * Data set mode with a caller-supplied data set, so jbInit skips building columns.
   */
  public ParametersFrame(String title, String desc, DataSet ds, Validable validator) {
    this.validator = validator;
    help = desc;
    setTitle(title);
    dataset = ds;
    useDataSet = true;
    jbInit();
  }

  public ParametersFrame(String title, String desc, DataSet ds, Validable validator, boolean useDataSet, String fieldsNumbers) {
    this.validator = validator;
    help = desc;
    setTitle(title);
    dataset = ds;
    this.useDataSet = useDataSet;
    this.fieldsNumbers = fieldsNumbers;
    jbInit();
  }

  /**
   * Writes value into column index. In data set mode the value goes through Field.getField, with
   * the type taken from types or 16 when types is null; in text field mode the field's text is
   * simply replaced.
   */
  public void set(int index, String value) {
    if (useDataSet) {
      Field f = null;
      // Labels, when present, give the field name rather than the data set's column name.
      String name = labels != null ? labels[index] : dataset.getColumn(index).getColumnName();
      if (types != null) {
        // Without labels, the column name of the data set is used.
        f = Field.getField(name, types[index]);
      }
 else {
        f = Field.getField(name, 16);
      }
      f.set(dataset, value);
      return;
    }
    tf[index].setText(value);
  }

  /**
   * Text field mode without a help button, since help stays null.
   */
  public ParametersFrame(String title, String[] lab, Validable validator) {
    this.validator = validator;
    labels = lab;
    setTitle(title);
    jbInit();
  }

  public ParametersFrame(String title, String aide, String[] lab, Validable validator) {
    this(title, aide, lab, validator, (String) null);
  }

  public ParametersFrame(String title, String aide, String[] lab, Validable validator, String fieldsNumbers) {
    this.validator = validator;
    labels = lab;
    help = aide;
    setTitle(title);
    this.fieldsNumbers = fieldsNumbers;
    jbInit();
  }

  public ParametersFrame(String title, String aide, String[] lab, Validable validator, boolean useDataSet) {
    this(title, aide, lab, validator, useDataSet, (String) null);
  }

  public ParametersFrame(String title, String aide, String[] lab, Validable validator, boolean useDataSet, String fieldsNumbers) {
    this.validator = validator;
    labels = lab;
    help = aide;
    setTitle(title);
    this.useDataSet = useDataSet;
    this.fieldsNumbers = fieldsNumbers;
    jbInit();
  }

  /**
   * Text field mode with no validator, so OK and Cancel reach no one.
   */
  public ParametersFrame(String title, String[] lab) {
    labels = lab;
    setTitle(title);
    jbInit();
  }

  /**
   * Data set mode on an existing table, without validator or help text.
   */
  public ParametersFrame(String title, TableDataSet ds) {
    setTitle(title);
    useDataSet = true;
    dataset = ds;
    jbInit();
  }

  public ParametersFrame(String title, String[] lab, boolean useDataSet) {
    this(title, lab, useDataSet, (int[]) null, (String) null);
  }

  public ParametersFrame(String title, String[] lab, boolean useDataSet, int[] types) {
    this(title, lab, useDataSet, types, (String) null);
  }

  /**
   * With useDataSet true, jbInit builds a QueryDataSet whose columns follow labels and types.
   */
  public ParametersFrame(String title, String[] lab, boolean useDataSet, int[] types, String fieldsNumbers) {
    labels = lab;
    setTitle(title);
    this.fieldsNumbers = fieldsNumbers;
    this.useDataSet = useDataSet;
    this.types = types;
    jbInit();
  }

  public DataSet getDataSet() {
    return dataset;
  }

  void this_windowClosing(WindowEvent e) {
    DataSet ds = getDataSet();
    // Nothing is done for a closed data set, so Cancel is then not reported; a null data set, as
    // in text field mode, only reports Cancel.
    if (ds == null) {
      cancelPerformed(null);
      return;
    }
    if (!ds.isOpen()) {
      return;
    }
    Variant v = new Variant();
    try {
      // Discards the current row and posts; on failure the error is shown in a dialog and Cancel
      // is not reported.
      ds.deleteRow();
      ds.post();
      cancelPerformed(null);
    }
 catch (Exception ex) {
      ex.printStackTrace();
      new ExceptionDialog(this, res.getString("Erreur_du_Frame"), ex, true).show();
    }
  }

  /**
   * Constructors must set labels, types, dataset, help and fieldsNumbers before calling this,
   * because it reads them all to build the window.
   */
  private void jbInit() {
    setExitOnClose(false);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    this.setLayout(bl);
    // The help button appears only when help text was given; its click is handled by
    // actionPerformed below.
    if (help != null) {
      Button btn = new Button(res.getString("Aide"));
      this.add(BorderLayout.NORTH, btn);
      btn.addActionListener(this);
    }
    if (useDataSet) {
      LocalFindModule lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      // A data set built here has one column per label; if building fails the error is printed and
      // the panel is set up with whatever dataset then holds.
      if (dataset == null) {
        try {
          dataset = new QueryDataSet();
          Column colonnes[] = new Column[labels.length];
          // types must hold an entry for each label.
          if (types != null) {
            for (int i = 0; i < labels.length; i++) {
              Column col = new Column(labels[i], Field.getCaption(labels[i]), types[i]);
              colonnes[i] = col;
            }
          }
 else {
            // column type is derived from the label prefix
            for (int i = 0; i < labels.length; i++) {
              Column col;
              // For example, bool_actif gets type 11, temps_debut type 7 with a default of the
              // timer's current time in milliseconds, and any other label type 16.
              if (labels[i].startsWith("bool_")) {
                col = new Column(labels[i], Field.getCaption(labels[i]), 11);
              }
 else if (labels[i].startsWith("temps_")) {
                col = new Column(labels[i], Field.getCaption(labels[i]), 7);
                col.setDefault("" + lfm.getTimer().currentTimeMillis());
              }
 else {
                col = new Column(labels[i], Field.getCaption(labels[i]), 16);
              }
              colonnes[i] = col;
            }
          }
          ( (StorageDataSet) dataset).setColumns(colonnes);
          lfm.setEditors( (QueryDataSet) dataset, false, -1000, true);
        }
 catch (Exception exp) {
          exp.printStackTrace();
        }
      }
      // The panel's layout type comes from an application parameter, with VERTICAL_FULL_TYPE as
      // default.
      String dptype = lfm.getStringAppliParameter("mdal.choiceparameterframe.type", ListLibelleControl.VERTICAL_FULL_TYPE);
      DataPanel dp = new DataPanel();
      lfm = (LocalFindModule) FindModuleProvider.getFindModule();
      dp.setUsePanelWest(lfm.getBooleanAppliParameter("mdal.usepanelwest", false));
      dp.setListLibelleControlType(dptype);
      if (fieldsNumbers != null) {
        dp.setFieldNumbers(fieldsNumbers);
      }
      dp.maxRows = 16;
      dp.setDataSet(dataset);
      Panel psouth = new Panel();
      buttonCancel = new ButtonCancel();
      psouth.setLayout(new GridLayout());
      buttonOk = new ButtonOk();
      psouth.add(buttonOk);
      psouth.add(buttonCancel);
      this.add("Center", dp);
      this.add("South", psouth);
      this.pack();
      // Returning here keeps the text field layout below from also being built.
      return;
    }
    // Text field mode needs labels; each label and its field fill one row of a two-column grid.
    tf = new TextField[labels.length];
    GridLayout gl = new GridLayout(tf.length, 2);
    GridLayout gl1 = new GridLayout(1, 2);
    pChamps.setLayout(gl);
    for (int i = 0; i < labels.length; i++) {
      tf[i] = new TextField();
      Label l = new Label(labels[i]);
      pChamps.add(l);
      pChamps.add(tf[i]);
    }
    Panel psouth = new Panel();
    buttonCancel = new ButtonCancel();
    psouth.setLayout(gl1);
    buttonOk = new ButtonOk();
    psouth.add(buttonOk);
    psouth.add(buttonCancel);
    this.add("Center", pChamps);
    this.add("South", psouth);
    this.pack();
  }

  /**
   * Builds a parameters data set without opening a frame, delegating to SimpleDataSet.
   */
  public static DataSet getParametersDataSet(String[] labels,int[] types,LocalFindModule lfm)throws Exception {
  	return SimpleDataSet.createDataSet(labels,types,null,true, lfm);

  }
  /**
   * Without a validator the click is ignored.
   */
  public void okPerformed(ActionEvent e) {
    if (validator != null) {
      validator.okPerformed(e);
    }
  }

  public void cancelPerformed(ActionEvent e) {
    if (validator != null) {
      validator.cancelPerformed(e);
    }
  }
  public void setHelp(String help) {
    this.help = help;
  }

  public String getHelp() {
    return help;
  }
/**
 * buttonOk is created by jbInit in both layouts, so this works after any constructor.
 */
public void setPromptConfirm(String promptConfirmation) {
	this.buttonOk.setPromptConfirm(promptConfirmation);
}

/**
 * Shows the help text in an information dialog.
 */
public void actionPerformed(ActionEvent e) {
	Messager.messageDlg(res.getString("Aide"),help, JOptionPane.INFORMATION_MESSAGE);
}
/**
 * Replaces only the stored reference; the button already added to the window stays in place.
 */
public void setButtonCancel(ButtonCancel buttonCancel) {
	this.buttonCancel = buttonCancel;
}
public ButtonCancel getButtonCancel() {
	return buttonCancel;
}
public void setButtonOk(ButtonOk buttonOk) {
	this.buttonOk = buttonOk;
}
public ButtonOk getButtonOk() {
	return buttonOk;
}
/**
 * Changing the mode after construction does not rebuild the window, but it changes where get and
 * set read and write.
 */
public void setUseDataSet(boolean useDataSet) {
	this.useDataSet = useDataSet;
}
public boolean isUseDataSet() {
	return useDataSet;
}
public void setTypes(int[] types) {
	this.types = types;
}
public int[] getTypes() {
	return types;
}
}
