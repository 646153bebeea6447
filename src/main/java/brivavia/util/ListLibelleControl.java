/*
 * Binds one dataset column to a small panel: a code field (a FieldControl, or a
 * DecoratedChoiceControl2 in the vertical choice layout), an optional label, and a zoom button.
 * jbInit picks the layout from a type string, or from the "mdal.listlibellecontroltype"
 * application parameter, and the matching init method builds it. The zoom button opens the
 * external list for the column's pick-list table, and its next click reloads that list through
 * brefresh_actionPerformed. okPerformed and cancelPerformed put back the FindForm panel id that
 * the zoom saved. setDataSet must run before setColumnName1 and before any selection event,
 * because both read the dataset through getDataSet.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.jbcl.control.ChoiceControl;
import com.borland.jbcl.control.FieldControl;
import com.borland.jbcl.control.LabelControl;
import com.borland.jbcl.view.BeanPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

import brivavia.database.ui.DataFrame;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;

public class ListLibelleControl extends BeanPanel implements Validable, ColumnAware, ItemListener {
    BorderLayout borderLayout1 = new BorderLayout();
    FieldControl fieldControl= new FieldControl();

    public Component getFieldCode() {
        return fieldCode;
    }

    /**
     * Starts as fieldControl; initVerticalChoiceControlType replaces it, so every later cast and
     * binding acts on whatever this holds at that moment.
     */
    Component fieldCode= fieldControl;

    ChoiceControl cc=new ChoiceControl();
    LabelControl labelLibelle = new LabelControl();
    JPanel buttonPanel = new JPanel();
    JPanel premPanel=new JPanel();
    JButton bhelp=new JButton("?");
    JButton brefresh=new JButton("r");
    JButton bzoom=new JButton("..");
    Dictionnary res;
    boolean state;
    /**
     * True between a zoom that opened its window and the next zoom click, which then reloads
     * instead of zooming.
     */
    private boolean stateRefreshValue=false;
    public static final String HORIZONTAL_FULL_TYPE = "1";
    public static final String VERTICAL_FULL_TYPE = "2";
    public static final String CODE_ONLY_TYPE = "3";
    public static final String LIBELLE_ONLY_TYPE = "5";
    public static final String VERTICAL_CHOICE_CONTROL_TYPE = "4";
  private static boolean firstUse=true;
    private String type= VERTICAL_FULL_TYPE;
    LocalFindModule lfm;
    /**
     * current and currentPanelId are set by a zoom when the find module uses a stack frame, and
     * are consumed by okPerformed or cancelPerformed.
     */
    boolean current;
    private PickListDescriptor picklist;
    String currentPanelId;

    public void setType(String typelist){
        type=typelist;
    }

    public  FieldControl getFieldControl(){
        return fieldControl;
    }

    public ListLibelleControl(String type){
        try {
            jbInit(type);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ListLibelleControl() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores the FindForm panel id saved by the last zoom, only if that zoom recorded one, then
     * clears the flag so a second call restores nothing.
     */
    public void okPerformed(ActionEvent e) {
        if(current && lfm != null && lfm.isUseStackFrame()){
            FindForm.getFindForm().setCurrentPanelId(currentPanelId);
        }
        current=false;
    }

    public void cancelPerformed(ActionEvent e) {
        if(current && lfm != null && lfm.isUseStackFrame()){
            FindForm.getFindForm().setCurrentPanelId(currentPanelId);
        }
        current=false;
    }

    /**
     * A null type falls back to the "mdal.listlibellecontroltype" parameter; if none is found,
     * type falls back to VERTICAL_FULL_TYPE.
     */
    void jbInit(String typ) throws Exception {
        // With a non-null typ the parameter lookup is skipped and lfm stays null here; zoom and
        // refresh fetch the module on first use.
        type = typ;
        if( type == null ){
            try{
                lfm = (LocalFindModule)FindModuleProvider.getFindModule();
                if(lfm != null){
                   String newtype =
                       lfm.getAppliParameters().getParameter("mdal.listlibellecontroltype");
                   if(!lfm.estVide(newtype))
                       setType(newtype);
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            if( type == null ) type = VERTICAL_FULL_TYPE;
        }
        // The four checks are independent case-insensitive string matches, and at most one can
        // succeed; a type equal to none of them, LIBELLE_ONLY_TYPE included, builds no layout.
        if(type.equalsIgnoreCase(HORIZONTAL_FULL_TYPE))
            initHorizontalFullType();

        if(type.equalsIgnoreCase(VERTICAL_CHOICE_CONTROL_TYPE))
            initVerticalChoiceControlType();

        if(type.equalsIgnoreCase(VERTICAL_FULL_TYPE))
            initVerticalFullType();

        if(type.equalsIgnoreCase(CODE_ONLY_TYPE))
            initCodeOnlyType();
    }

    /**
     * Starts from the field default VERTICAL_FULL_TYPE; a non-empty parameter overrides it, and a
     * failing lookup is printed and leaves the default in place.
     */
    void jbInit() throws Exception {
        try{
            lfm = (LocalFindModule)FindModuleProvider.getFindModule();
            if(lfm != null){
               String newtype =
                   lfm.getAppliParameters().getParameter("mdal.listlibellecontroltype");
               if(!lfm.estVide(newtype))
                   setType(newtype);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        if(type.equalsIgnoreCase(HORIZONTAL_FULL_TYPE))
            initHorizontalFullType();


        if(type.equalsIgnoreCase(VERTICAL_CHOICE_CONTROL_TYPE))
            initVerticalChoiceControlType();

        if(type.equalsIgnoreCase(VERTICAL_FULL_TYPE))
            initVerticalFullType();

        if(type.equalsIgnoreCase(CODE_ONLY_TYPE))
            initCodeOnlyType();
    }
    /**
     * Stacks the code field above the label in a two-row grid, with the button column to the west.
     */
    public void initVerticalFullType(){

        JPanel gridPanel= new JPanel();
        gridPanel.setLayout(new GridLayout(2,1));

        this.setLayout(borderLayout1);
        add(premPanel,BorderLayout.CENTER);
        premPanel.setLayout(new BorderLayout());
        premPanel.add(buttonPanel,BorderLayout.WEST);
        premPanel.add(gridPanel,BorderLayout.CENTER);
        gridPanel.add(fieldCode);
         // The default fieldCode is a FieldControl, so the item listener is only added if
         // fieldCode was set to a ChoiceControl earlier.
         if (fieldCode instanceof ChoiceControl) {
             ChoiceControl choice = (ChoiceControl) fieldCode;
             choice.addItemListener(this);
         }
        gridPanel.add(labelLibelle);
        // The one-cell button panel holds only the zoom button.
        buttonPanel.setLayout(new GridLayout(1,1));
        buttonPanel.add(bzoom);
        // res stays null: getString is static, so the calls below need no instance.
        Dictionnary.getDictionnary();
        brefresh.setToolTipText(res.getString("recharger_la_liste"));
        brefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                brefresh_actionPerformed(e);
            }
        });
        bhelp.setToolTipText(res.getString("aide"));
        bhelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bhelp_actionPerformed(e);
            }
        });
        bzoom.setToolTipText(res.getString("mdal.listzoomtooltip"));
        bzoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bzoom_actionPerformed(e);
            }
        });
        // Buttons keep their preferred height at half its width; for example, a preferred 40×26
        // becomes 20×26 for all three.
        Dimension dim= bhelp.getPreferredSize();
        dim = new Dimension(dim.width/2,dim.height);
        setButtonSize(bhelp,dim);
        setButtonSize(brefresh,dim);
        setButtonSize(bzoom,dim);
    }

    public void initVerticalChoiceControlType(){

        JPanel gridPanel= new JPanel();
        gridPanel.setLayout(new GridLayout(1,1));

        this.setLayout(borderLayout1);
        add(premPanel,BorderLayout.CENTER);
        premPanel.setLayout(new BorderLayout());
        premPanel.add(buttonPanel,BorderLayout.WEST);
        premPanel.add(gridPanel,BorderLayout.CENTER);
        // Replaced before it is added, so getFieldCode returns this choice control while
        // getFieldControl still returns the FieldControl, which is not placed in this layout.
        fieldCode= new DecoratedChoiceControl2();
        gridPanel.add(fieldCode);
        if (fieldCode instanceof ChoiceControl) {
            // A DecoratedChoiceControl2 is never registered, so its selections do not reach
            // itemStateChanged.
            if(!(fieldCode instanceof DecoratedChoiceControl2)){
                ChoiceControl choice = (ChoiceControl) fieldCode;
                choice.addItemListener(this);
            }
        }
        buttonPanel.setLayout(new GridLayout(1,1));
        buttonPanel.add(bzoom);
        Dictionnary.getDictionnary();
        brefresh.setToolTipText(res.getString("recharger_la_liste"));
        brefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                brefresh_actionPerformed(e);
            }
        });
        bhelp.setToolTipText(res.getString("aide"));
        bhelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bhelp_actionPerformed(e);
            }
        });
        bzoom.setToolTipText(res.getString("mdal.listzoomtooltip"));
        bzoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bzoom_actionPerformed(e);
            }
        });
        Dimension dim= bhelp.getPreferredSize();
        dim = new Dimension(dim.width/2,dim.height);
        setButtonSize(bhelp,dim);
        setButtonSize(brefresh,dim);
        setButtonSize(bzoom,dim);
    }

      /**
       * Same structure as the vertical layout but with only the code field, so labelLibelle is
       * bound by setDataSet yet not displayed.
       */
      public void initCodeOnlyType(){

        JPanel gridPanel= new JPanel();
        gridPanel.setLayout(new GridLayout(1,1));

        this.setLayout(borderLayout1);
        add(premPanel,BorderLayout.CENTER);
        premPanel.setLayout(new BorderLayout());
        premPanel.add(buttonPanel,BorderLayout.WEST);
        premPanel.add(gridPanel,BorderLayout.CENTER);
        gridPanel.add(fieldCode);
        buttonPanel.setLayout(new GridLayout(1,1));
        buttonPanel.add(bzoom);
        Dictionnary.getDictionnary();
        brefresh.setToolTipText(res.getString("recharger_la_liste"));
        brefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                brefresh_actionPerformed(e);
            }
        });
        bhelp.setToolTipText(res.getString("aide"));
        bhelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bhelp_actionPerformed(e);
            }
        });
        bzoom.setToolTipText(res.getString("mdal.listzoomtooltip"));
        bzoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bzoom_actionPerformed(e);
            }
        });
        Dimension dim= bhelp.getPreferredSize();
        dim = new Dimension(dim.width/2,dim.height);
        setButtonSize(bhelp,dim);
        setButtonSize(brefresh,dim);
        setButtonSize(bzoom,dim);

      }

    /**
     * The field and zoom button keep their preferred width at the west, and the label takes all
     * remaining width.
     */
    public void initHorizontalFullType(){

        this.setLayout(borderLayout1);
        add(premPanel, BorderLayout.WEST);
        add(labelLibelle, BorderLayout.CENTER);
        premPanel.setLayout(new BorderLayout());
        premPanel.add(buttonPanel,BorderLayout.WEST);
        premPanel.add(fieldCode,BorderLayout.CENTER);
        buttonPanel.setLayout(new GridLayout(1,1));
        buttonPanel.add(bzoom);
        Dictionnary.getDictionnary();
        brefresh.setToolTipText(res.getString("recharger_la_liste"));
        brefresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                brefresh_actionPerformed(e);
            }
        });
        bhelp.setToolTipText(res.getString("aide"));
        bhelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bhelp_actionPerformed(e);
            }
        });
        bzoom.setToolTipText(res.getString("mdal.listzoomtooltip"));
        bzoom.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bzoom_actionPerformed(e);
            }
        });
        Dimension dim= bhelp.getPreferredSize();
        dim = new Dimension(dim.width/2,dim.height);
        setButtonSize(bhelp,dim);
        setButtonSize(brefresh,dim);
        setButtonSize(bzoom,dim);
    }

    /**
     * Sets preferred, minimum and maximum together, so the size holds whichever of them a layout
     * consults.
     */
    void setButtonSize(JButton bouton,Dimension dim){
        bouton.setPreferredSize(dim);
        bouton.setMinimumSize(dim);
        bouton.setMaximumSize(dim);
    }
    public void bhelp_actionPerformed(ActionEvent e) {
    }

    /**
     * External list category, looked up once per control; 0 means not yet found, so a table with
     * no category is looked up again on every zoom.
     */
    int custCodeCat=0;
    Helper helper=Helper.getHelper();
    private String coln;
    /**
     * Kept separately because getDataSet reads this field, not the field control's dataset.
     */
    private DataSet ds;

    /**
     * A click opens the zoom; the click after a zoom only reloads the list, so the values added
     * there show, and the next one zooms again.
     */
    public void bzoom_actionPerformed(ActionEvent e) {
        if(stateRefreshValue){
            brefresh_actionPerformed(e);
            stateRefreshValue=false;
            return;
        }
        try{
            // The table comes from the pick list's storage dataset on the column, using coln when
            // setColumnName1 set it and the field's own column otherwise.
            String table=((DataSetAware )fieldCode).getDataSet().getColumn(coln!=null?coln:((ColumnAware)fieldCode).getColumnName()).getPickList().getPickListDataSet().getStorageDataSet().getTableName();
            if(lfm == null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
            if(custCodeCat==0)
                custCodeCat=lfm.getExternalListCategory(table);
            // No category for the table: the click does nothing and stateRefreshValue stays false.
            if(custCodeCat==0)
                return;
            Logger.global.info(" categorie de zoom "+table+" "+custCodeCat);
           Afficheur aff =Afficheur.getAfficheur(custCodeCat,lfm.getDataSet(custCodeCat));
            Logger.global.info("afficheur "+aff);
           DataFrame da=(DataFrame )aff.getFrame();
           // The current panel id is saved before the window shows, so OK or Cancel can return the
           // FindForm to it.
           if(lfm.isUseStackFrame()){
                currentPanelId=FindForm.getFindForm().getCurrentPanelId();
                current=true;
           }
           aff.setVisible(true);
           // Reached only if the window was shown; any exception before this leaves the flag
           // false, so the next click zooms again.
           stateRefreshValue=true;
        }catch(Exception exp){
            exp.printStackTrace();
            // The dialog title comes from the dictionary key "Alerte_1", and the body is the
            // exception message.
            Messager.messageDlg(res.getString("Alerte_1"),exp.getMessage(),javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void brefresh_actionPerformed(ActionEvent e) {
        try{
            String table=((DataSetAware )fieldCode).getDataSet().getColumn(coln!=null?coln:((ColumnAware)fieldCode).getColumnName()).getPickList().getPickListDataSet().getStorageDataSet().getTableName();
            if(lfm == null) lfm=(LocalFindModule)FindModuleProvider.getFindModule();
            lfm.getLogger().info("table de liste "+table);
            // The table is reloaded first so that the item list built below reads fresh rows.
            lfm.refreshListDataSet(table);
             // The pick list is cached after the first refresh, and setColumnName1 and
             // itemStateChanged overwrite the cache.
             if( picklist == null)
                picklist = ( (DataSetAware) fieldCode).getDataSet().getColumn(coln!=null?coln:
                           ( (ColumnAware) fieldCode).getColumnName()).getPickList();
            DataSet datas = picklist.getPickListDataSet().getStorageDataSet();
            // Only a ChoiceControl gets new items here; any other field just sees the reloaded
            // dataset.
            if(fieldCode instanceof ChoiceControl){
               ( (ChoiceControl) fieldCode).setItems(datas,
                               picklist.getLookupDisplayColumn());
            }
        }
        catch(Exception err){
            err.printStackTrace();
            Messager.messageDlg(
                res.getString("erreur"),err.getMessage(),javax.swing.JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void setColumnName1(String columnName) {
        // Needs setDataSet first, since the pick list is read through getDataSet; in this branch
        // the choice is not given the column name, and coln takes its place.
        if (fieldCode instanceof ChoiceControl) {
            coln=columnName;
            ChoiceControl choice = (ChoiceControl) fieldCode;
            picklist = this.getDataSet().getColumn(columnName).getPickList();
            String col = picklist.getLookupDisplayColumn();
            choice.setItems(picklist.getPickListDataSet(), col);
            picklist.getPickListDataSet().open();
            picklist.getPickListDataSet().last();
            // Sized to the item count plus one slot for the placeholder; unused slots are
            // trimmed before the items are set.
            String[] items = new String[choice.getItemCount() + 1];
            picklist.getPickListDataSet().first();
            // The placeholder always has a slot, even for an empty pick list.
            items[0] = "choisir";
            int pos=0;
             // Blank and null items are skipped; for example items "A", "", "B" give count 3, an
             // array of 4, pos 2, and final items "choisir", "A", "B".
             for (int i = 0; i < choice.getItemCount(); i++) {
                Object o = choice.getItem(i);
                if(o == null || o.toString().trim().length() == 0) continue;
                 pos++;
                items[pos] = o.toString();
             }
            choice.setItems(java.util.Arrays.copyOf(items, pos + 1));
            choice.select(0);
        }
        else {
            ( (ColumnAware) fieldCode).setColumnName(columnName);
        }
    }

    /**
     * Unlike setColumnName1 this leaves coln untouched, so a column set earlier through
     * setColumnName1 still wins in getColumnName.
     */
    public void setColumnName(String columnName) {
       ( (ColumnAware) fieldCode).setColumnName(columnName);
   }

    public void setLibelleColumnName(String columnName) {
        labelLibelle.setColumnName(columnName);
    }

    /**
     * Prefers the column from setColumnName1, which a choice control never receives itself.
     */
    public String getColumnName() {
        return coln!=null?coln:((ColumnAware) fieldCode).getColumnName();
    }

    /**
     * The same dataset is bound to the field and the label, and is kept for getDataSet.
     */
    public void setDataSet(DataSet dataSet) {
        ds=dataSet;
        ( (ColumnAware) fieldCode).setDataSet(dataSet);
        labelLibelle.setDataSet(dataSet);
    }

    public DataSet getDataSet() {
        return ds;
    }

    private boolean ischangingdata = false;
    public void itemStateChanged(ItemEvent e){
        // The pick list is read again on each event, so it follows the current column name.
        picklist = this.getDataSet().getColumn(this.getColumnName()).getPickList();
        DataSet plds = picklist.getPickListDataSet();
        ChoiceControl choice = (ChoiceControl)fieldCode;
        // item 0 is the "choisir" placeholder, so the pick list row is shifted by one
        plds.goToRow(choice.getSelectedIndex()!=0?choice.getSelectedIndex()-1:plds.getRowCount()-1);
        // The previous flag value is saved and restored in finally, so a nested call or a failing
        // copy leaves it as it was.
        boolean ccv = ischangingdata;
        try{
            ischangingdata = true;

            // Copies the first pick-list column of the selected row into the bound column of the
            // target dataset's current row.
            DataSet.copyTo(new String[] {picklist.getPickListColumns()[0]},plds,new String[] {getColumnName()},getDataSet());
        }
        finally{
            ischangingdata = ccv;
        }
    }
}
