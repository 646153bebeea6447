/*
 * Builds a form panel of label and data-bound control pairs for the columns of a DataSet. For each
 * column it picks a group control, a pick-list control, a memo area, an editable text or field
 * control, or a read-only field. The setDataSet methods decide which column ordinals to show, from
 * the fieldNumbers array, a range string, a table or a group, and then set the layout. In GRID
 * layout with more fields than maxRows, the fields are split over child DataPanels laid side by
 * side, and each child runs setDataSet again on its own slice. Children share this panel's form,
 * list-control type and west-panel setting, and point at the topmost panel. Controls register with
 * the GenericForm, when one is set, for mnemonics and focus, and the static default colors and
 * fonts are reread from user application parameters each time any panel is constructed.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.BevelPanel;
import com.borland.jbcl.control.FieldControl;
import com.borland.jbcl.control.TextAreaControl;
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.talvalix.autocompletion.TalnDbTextField;
import com.talvalix.util.ui.DefaultGridItemPainter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.Group;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.AwtUtils;
import brivavia.util.ListLibelleControl;

/**
 * The panel is itself DataSetAware, so it can be handed a DataSet like a bound control. With
 * genereControls off it does not rebuild anything and only forwards the DataSet to the controls it
 * already holds, through AwtUtils.
 */
public class DataPanel extends BevelPanel implements DataSetAware
{
	/**
	 * Label and control columns, used only when usePanelWest is set in a single GRID panel.
	 * panelNorth sits at the top of this panel and holds panelContent, whose west panel collects
	 * labels and whose center panel collects controls. Until that layout is built they are null,
	 * and addComponent then adds straight to this panel.
	 */
	private Panel panelWest,panelCenter,panelNorth,panelContent;
	/**
	 * Copied to every child and component panel this panel creates, so a split grid keeps one
	 * label/control arrangement throughout.
	 */
	boolean usePanelWest=false;
	public void setUsePanelWest(boolean bool){usePanelWest=bool;}
	/**
	 * Routes a component by its class: MyLabel instances go to the label column and anything else
	 * to the control column. Pairs added label first and control second therefore line up row by
	 * row in the two one-column grids. Without those panels, both go directly into this panel in
	 * call order.
	 */
	private void addComponent(Component  lab)
	{
		if(lab instanceof MyLabel)
		{
			if(panelWest==null)add(lab);else panelWest.add(lab);
		}
		else 
		{
			if(panelCenter==null) add(lab);else panelCenter.add(lab);
		}
	}
	/**
	 * Initial layout, set by jbInit; each generating setDataSet replaces it as layoutType
	 * requires.
	 */
	BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Only ever compared with BORDER here, where it limits the fields to columns whose calc type is
   * 2, and otherwise just handed to each child panel's constructor.
   */
  int generationType;
  /**
   * Fields per column in GRID layout before the fields are split over child panels. In other
   * layouts it is also the count that empty label pairs pad the panel up to.
   */
  int maxRows=10;
	/**
	 * Layout kinds held by layoutType. The setDataSet variants replace layoutType only with an
	 * argument above zero, so GRID (0) cannot be requested through that argument, only through
	 * setLayoutType or the jbInit default.
	 */
	public static final int GRID=0;
	public static final int FLOW=1;
	public static final int BORDER=2;
	public static final int VERTICAL_FLOW=4;
	/**
	 * Stays -1 until jbInit runs; any negative value found there becomes GRID.
	 */
	public int layoutType=-1;
  /**
   * When non-null, every layout choice in the setDataSet methods uses this manager instead of
   * building its own default.
   */
  LayoutManager l;
  DataSet ds;
  /**
   * Read only when generation is off: it decides whether the new DataSet is pushed into the
   * existing child controls.
   */
  boolean useChildDataSet=true;
  /**
   * When true, setDataSet rebuilds the panel's components from the columns. When false, the
   * components stay as they are.
   */
  boolean genereControls=true;
  public static final int UNLIMITED_ROWS=10000;
  /**
   * When true, every generation starts with removeAll, so controls bound to an earlier DataSet do
   * not remain next to the new ones.
   */
  boolean removePreviousComponent=true;
  /**
   * Ordinals of the columns to show, in display order; null means all columns. A first entry of -1
   * or -2 is a marker read by setDataSet. -1 resets to all columns, and -2 does the same and also
   * sets the generation type to VERTICAL_FLOW.
   */
  private int[] fieldNumbers;
  /**
   * Maps a column name to its Column for columns left out of the panel. excludeColumns rebuilds it
   * on every setDataSet, and it is filled only when autoExclude is on.
   */
  Hashtable colonesAExclure;
  /**
   * Used as a set of strings: each key is stored as its own value, so isMnemonic is a presence
   * test and putting a duplicate changes nothing.
   */
  Hashtable mnemonics=new Hashtable();
  /**
   * Static, so each panel construction overwrites them for all panels. jbInit applies the
   * background color, foreground color and background font to the panel, and MyLabel applies the
   * foreground color and font.
   */
  static Color defaultBackGroundColor,defaultForeGroundColor;
  static Font defaultBackGroundFont,defaultForeGroundFont;
  /**
   * Takes effect at the next generation. It is not copied to child panels, which keep the default
   * of 10, so a child given more than 10 fields splits again on its own.
   */
  public void setMaxRows(int max)
  {
    maxRows=max;
  }
  /**
   * Only stores the type; it is applied by the next setDataSet that rebuilds components.
   */
  public void setLayoutType(int type)
  {
    layoutType=type;
  }

  public int getGenerationType()
  {
    return generationType;
  }

  /**
   * Read at generation time and passed to child panels; setting it alone rebuilds nothing.
   */
  public void setGenerationType(int typ)
  {
    this.generationType = typ;
  }

  public void setGenereControls(boolean bool)
  {
    this.genereControls=bool;
  }
  public boolean getGenereControls()
  {
    return genereControls;
  }
  public void setFieldNumbers(DataSet dataset,Table table)
  {
  }

  /**
   * Stores the caller's array itself, without copying, so later changes by the caller show
   * through. A first entry of -1 or -2 acts as a marker in setDataSet.
   */
  public void setFieldNumbers(int[] fieldsNumbers)
  {
    fieldNumbers=fieldsNumbers;
  }
  
  /**
   * Parses a comma-separated list of ordinals, where a token a-b is a range with b excluded; for
   * example "0-3,7" gives {0,1,2,7}. Null, blank, or a list that yields nothing leaves
   * fieldNumbers unchanged. A minus sign is always read as a range separator, so a marker like -1
   * cannot be given here. A non-numeric token throws NumberFormatException.
   */
  public void setFieldNumbers(String fieldsNumbers)
  {
  	if(fieldsNumbers ==null || fieldsNumbers.trim().length() ==0)return;
  	StringTokenizer st = new StringTokenizer(fieldsNumbers,",");
  	if(st.countTokens() ==0)return;
  	String token;
  	// Holds at most 100 ordinals; a list expanding to more runs past the buffer and throws
  	// ArrayIndexOutOfBoundsException.
  	int[] temp = new int[100];
  	int pos =0;
  	while(st.hasMoreTokens())
  	{
  		token = st.nextToken();
  		int i = token.indexOf("-");
  		if(i != -1)
  		{
  			int deb = Integer.parseInt(token.substring(0,i).trim());
  			int fin = Integer.parseInt(token.substring(i+1).trim());
  			// The upper bound is excluded and the order is not checked, so a range such as "5-5"
  			// or "6-2" adds nothing.
  			for(int j=deb;j<fin;j++)
  				temp[pos++] =j;
  		}
  		else
  		{
  			temp[pos++] = Integer.parseInt(token.trim());
  		}
  	}
  	if(pos != 0 )
  	{
  		fieldNumbers = new int[pos];
  		System.arraycopy(temp,0,fieldNumbers,0,pos);
  	}
  }
  
  /**
   * Joins the ordinals with a comma after each one, so {0,1,2} gives "0,1,2,". The String setter's
   * tokenizer ignores the trailing empty token, so the value reads back unchanged. A null array
   * gives an empty string.
   */
  public String getFieldNumbers()
  {
  	if(fieldNumbers ==null)return "";
  	StringBuffer bf = new StringBuffer();
  	for(int i=0;i<fieldNumbers.length;i++)
  		bf.append(fieldNumbers[i]).append(",");
  	return bf.toString();
  }
  /**
   * Matters only when generation is off.
   */
  public void setUseChildDataSet(boolean bol)
  {
    useChildDataSet=bol;
  }
	/**
	 * Goes through the LocalFindModule constructor with null, so jbInit fetches the module from
	 * FindModuleProvider.
	 */
	public DataPanel() {
		this((LocalFindModule)null);
  }
  /**
   * List control type for pick-list columns, handed to every child and component panel;
   * addColumnComponents may override it per column.
   */
  String listLibelleControlType=ListLibelleControl.VERTICAL_FULL_TYPE;
  /**
   * jbInit runs through DataPanel(int) before the list type is stored; jbInit does not read that
   * type, so the order has no effect.
   */
  public DataPanel(int generationType,String listLibelleControlType)
  {
  	this(generationType);
  	this.listLibelleControlType=listLibelleControlType;
  }
  /**
   * Source of application parameters and of list and zoom label column names. When autoExclude is
   * on, excludeColumns replaces it with the provider's module.
   */
  LocalFindModule lfm;
  /**
   * jbInit replaces a null module. Exceptions from jbInit are only printed, and the panel is kept
   * as far as it got.
   */
  public DataPanel(LocalFindModule fm)
  {
    lfm=fm;
		try {
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
  /**
   * The form is set after jbInit. It has to be in place before setDataSet for generated controls
   * to register mnemonics and focus with it.
   */
  public DataPanel(GenericForm gf)
  {
  	this();
    setForm(gf);
  }
	public boolean isMnemonic(String sc)
	{
		return mnemonics.get(sc)!=null;
	}
	public void putMnemonic(String sc)
	{
		mnemonics.put(sc,sc);
	}
  /**
   * lfm is still null at this point, so jbInit takes the module from FindModuleProvider.
   */
  public DataPanel(int type) {
    try {
      generationType=type;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void this_keyTyped(KeyEvent keyevent)
  {
  }

  void this_keyPressed(KeyEvent keyevent)
  {
  }

  void this_keyReleased(KeyEvent e)
  {
  }


  /**
   * Sets the defaults that generation relies on: the layout type, the find module, and the static
   * panel colors and fonts read from user application parameters. Each color and font is applied
   * only when DefaultGridItemPainter returns a non-null value.
   */
  private void jbInit() throws Exception
  {
  	if(layoutType<0)layoutType=GRID;
  	if(lfm ==null)lfm =(LocalFindModule)FindModuleProvider.getFindModule();
  	// These are stored in static fields, so the panel constructed last decides the values that
  	// MyLabel uses in every panel.
  	defaultBackGroundColor=DefaultGridItemPainter.getColor(lfm.getUserAppliParameter("mdal.defaultpanelbackgroundcolor"));
  	defaultBackGroundFont=DefaultGridItemPainter.getFont(lfm.getUserAppliParameter("mdal.defaultpanelbackgroundfont"));
  	defaultForeGroundColor=DefaultGridItemPainter.getColor(lfm.getUserAppliParameter("mdal.defaultpanelforegroundcolor"));
  	defaultForeGroundFont=DefaultGridItemPainter.getFont(lfm.getUserAppliParameter("mdal.defaultpanelforegroundfont"));
  	if(defaultBackGroundColor!=null)setBackground(defaultBackGroundColor);
  	if(defaultForeGroundColor!=null)setForeground(defaultForeGroundColor);
  	// The panel font comes from the background-font parameter; the foreground font is used only by
  	// MyLabel.
  	if(defaultBackGroundFont!=null)setFont(defaultBackGroundFont);
    setLayout(borderLayout1);
    this.addKeyListener
      (new KeyAdapter() {
              public void keyTyped(KeyEvent e) {
                this_keyTyped(e);
              }

              public void keyReleased(KeyEvent e) {
                this_keyReleased(e);
              }

              public void keyPressed(KeyEvent e) {
                this_keyPressed(e);
              }
            });
  }
  /**
   * Off by default. When on, excludeColumns hides the label columns paired with list and zoom
   * columns. Only setDataSet(DataSet,int) copies it to child panels.
   */
  boolean autoExclude=false;
  public void setAutoExclude(boolean bool){autoExclude=bool;}
  public boolean getAutoExclude(){return autoExclude;}
  /**
   * Returns the ordinals of the columns whose calc type is 2, in column order; for calc types
   * {0,2,0,2} that is {1,3}. When no column qualifies it returns null, not an empty array. A
   * column whose lookup throws is printed and skipped.
   */
  public static int[] getAggregatedFields(DataSet newDataSet){
      int[] fieldNumbers=null;
     int j=0;
     Vector champs=new Vector();
     for(int i=0;i<newDataSet.getColumnCount();i++){
        try {
          if(newDataSet.getColumn(i).getCalcType()==2){
                 champs.add(""+i);
                 j++;
          }

        }
        catch (Exception exp) {
          exp.printStackTrace();
        }
     }
     if(j==0)j=1; 
     if(champs.size()>0){ 
         fieldNumbers=new int[champs.size()];
        for(int i=0;i< champs.size();i++) {
          fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
        }
      }
     return fieldNumbers;
 }
 /**
  * Same scan as getAggregatedFields, but keeps the columns marked required; returns null when
  * there are none.
  */
 public static int[] getRequiredFields(DataSet newDataSet){
     int[] fieldNumbers=null;
    int j=0;
    Vector champs=new Vector();
    for(int i=0;i<newDataSet.getColumnCount();i++){
       try {
         if(newDataSet.getColumn(i).isRequired()){
                champs.add(""+i);
                j++;
         }

       }
       catch (Exception exp) {
         exp.printStackTrace();
       }
    }
    if(j==0)j=1; 
    if(champs.size()>0){ 
        fieldNumbers=new int[champs.size()];
       for(int i=0;i< champs.size();i++) {
         fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
       }
     }
    return fieldNumbers;
}
/**
 * Complement of getAggregatedFields: the columns whose calc type is not 2. It returns null when
 * every column has calc type 2 or there are no columns.
 */
public static int[] getNotAggregatedFields(DataSet newDataSet){
    int[] fieldNumbers=null;
   int j=0;
   Vector champs=new Vector();
   for(int i=0;i<newDataSet.getColumnCount();i++){
      try {
        if(newDataSet.getColumn(i).getCalcType()!=2){
               champs.add(""+i);
               j++;
        }

      }
      catch (Exception exp) {
        exp.printStackTrace();
      }
   }
   if(j==0)j=1; 
   if(champs.size()>0){ 
       fieldNumbers=new int[champs.size()];
      for(int i=0;i< champs.size();i++) {
        fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
      }
    }
   return fieldNumbers;
}

  /**
   * Rebuilds colonesAExclure from scratch, so turning autoExclude off takes effect at the next
   * call. For each list column, and otherwise for each zoom column, it looks up the name of the
   * paired label column and excludes that column when the DataSet has it. The code column itself
   * stays. Exceptions from the lookups stop the scan and reach the caller.
   */
  void excludeColumns() throws Exception
  {
    colonesAExclure=new Hashtable();
    if(autoExclude)
    {
      // Replaces lfm with the provider's module on every call made with autoExclude on.
      lfm=(LocalFindModule)FindModuleProvider.getFindModule();
      Column[] cols=ds.getColumns();
      for(int i=0;i<cols.length;i++)
      {
        Column temp=ds.getColumn(i);
          if(LocalFindModule.isListColumn(temp))
          {
            String tn=lfm.getLibelleNameListColumn(temp.getColumnName());
            Column temp1=ds.getColumn(tn);
            if(temp1!=null)colonesAExclure.put(tn,temp1);
          }
          else if(lfm.isZoomColumn(temp))
          {
            String tn=lfm.getLibelleNameZoomColumn(temp.getColumnName());
            Column temp1=ds.getColumn(tn);
            if(temp1!=null)colonesAExclure.put(tn,temp1);
          }

      }
    }
  }
  /**
   * Returns the ordinals of the columns that are not excluded, from the from-th to the to-th one,
   * with the upper bound excluded.
   */
  private int[] shownFieldNumbers(int from,int to)
  {
    // Positions count only the columns not in colonesAExclure. For columns A to E with B excluded,
    // from=1 and to=3 skips A, passes over B, and returns {2,3} for C and D. Slots that no shown
    // column fills keep the value 0, so the range must lie within the shown columns.
    int[] res=new int[to-from];
    Column[] cols=ds.getColumns();
    int n=0;
    for(int c=0;c<cols.length&&n<res.length;c++)
    {
      if(colonesAExclure.get(cols[c].getColumnName())!=null)continue;
      // Counts down the shown columns still to skip before collecting starts.
      if(from>0)from--;
      else res[n++]=c;
    }
    return res;
  }
  /**
   * Focus action listeners that the form supplied for this panel's controls.
   * setDataSet(DataSet,int) and lastsetDataSet1 give each of them the new DataSet.
   */
  ArrayList focusActionListenerList=new ArrayList();
  /**
   * Passing -1 keeps the current layoutType, since only values above zero replace it.
   */
  public void setDataSet(DataSet dataSet) {
  	setDataSet(dataSet,-1);
  }
  /**
   * Older form of setDataSet(DataSet,int). GRID slices are fixed at maxRows fields each, and child
   * ranges are ordinal strings that still count excluded columns. A single grid uses maxRows rows,
   * and every non-split panel is padded with empty pairs up to maxRows. A DataSet without columns
   * is not tested for, and focus action listeners are not given the new DataSet.
   */
  public void lastSetDataSet(DataSet dataSet,int newLayoutType)
  {
    DataSet newDataSet = dataSet;
    if(newLayoutType> 0  )layoutType=newLayoutType;
    DataSet oldDataSet = this.ds;
    this.ds = newDataSet;
    try
    {
      excludeColumns();
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
    // A repeated DataSet returns here, after the exclusion map has been rebuilt, without touching
    // components or firing a change.
    if (oldDataSet == newDataSet) {
      return;
    }
    // Markers: -1 means all columns, and -2 means all columns with generation type VERTICAL_FLOW.
    // Both clear fieldNumbers for this call and for later ones.
    if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-1))
        fieldNumbers=null;
    else if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-2))
    {
        fieldNumbers=null;
        setGenerationType(DataPanel.VERTICAL_FLOW);
    }
    if (genereControls) {
      if (removePreviousComponent) {
        removeAll();
      }
      int j;
      // j is the number of fields to lay out: the chosen ordinals, or all columns less the
      // excluded ones.
      if(fieldNumbers==null)
        j=newDataSet.getColumnCount()-colonesAExclure.size();
      else j=fieldNumbers.length;
      // With BORDER generation and no chosen fields, the fields become the columns of calc type 2,
      // and they stay in fieldNumbers for later calls. When there is no such column, fieldNumbers
      // stays null and j is raised to 1, so the grid is not split.
      if(generationType==BORDER&&
       fieldNumbers==null){
         j=0;
         Vector champs=new Vector();
         for(int i=0;i<newDataSet.getColumnCount();i++){
            try {
              if(newDataSet.getColumn(i).getCalcType()==2){
                     champs.add(""+i);
                     j++;
              }

            }
            catch (Exception exp) {
              exp.printStackTrace();
            }
         }
         if(j==0)j=1;
         if(champs.size()>0){
            fieldNumbers=new int[champs.size()];
           for(int i=0;i< champs.size();i++) {
             fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
           }
         }
      }
      if (layoutType ==FLOW) {
        setLayout(l==null? new FlowLayout(FlowLayout.LEFT,0,0):l );
      }
     if (layoutType ==VERTICAL_FLOW) {
     	
     	VerticalFlowLayout vfl=null;
     	if(l==null) {
     		vfl=new VerticalFlowLayout(false, false);
     		vfl.setAlignment(2);
     		System.out.println(" j'abandonne");
     	}
       setLayout(l==null? vfl:l );
     }
      if (layoutType ==GRID) {
        // k is the number of field columns, j divided by maxRows and rounded up. 23 fields with
        // maxRows 10 give k=3, and any j from 1 to maxRows gives 1, which lays out in this panel
        // alone.
        int k = (j+maxRows-1)/maxRows;
        if (k!=1) {
          setLayout(l==null?new GridLayout(1,k):l);
          int ti=0;
          for (int i=0; i<k-1; i++) {
            // Every child but the last takes maxRows fields: ordinals ti to ti+maxRows as a range
            // string when no list is set, or else the next maxRows entries of the list. With 23
            // fields the children get 10, 10 and 3.
            DataPanel dp = new DataPanel(generationType,listLibelleControlType);
           dp.setUsePanelWest(usePanelWest);
           dp.setForm(getForm());
           dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
            if(fieldNumbers==null)
              dp.setFieldNumbers(ti + "-" + (ti + maxRows));
            else
            {
              int[] panelFieldsNumbers=new int[maxRows];
              System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,maxRows);
              dp.setFieldNumbers(panelFieldsNumbers);
            }
            dp.setDataSet(ds);
            this.add(dp);
            ti += maxRows;
          }
          DataPanel dp = new DataPanel(generationType,listLibelleControlType);
         dp.setUsePanelWest(usePanelWest);
         dp.setForm(getForm());
         dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
          if(fieldNumbers==null)
            dp.setFieldNumbers(ti + "-" + j);
          else
          {
            int[] panelFieldsNumbers=new int[j-ti];
            System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,j-ti);
            dp.setFieldNumbers(panelFieldsNumbers);
          }
          dp.setDataSet(ds);
          this.add(dp);
          // The children build the controls, so this panel returns without firing its own dataSet
          // change.
          return;
        }
        // Using maxRows rows fixes the row height, and the padding below fills the rows left
        // unused.
        setLayout(l==null?new GridLayout(maxRows,2):l);
      }
      if (layoutType ==BORDER) {
        setLayout(l==null?new BorderLayout():l);
      }
      Column[] colonnes = newDataSet.getColumns();
      if(fieldNumbers!=null)
      {
        j=newDataSet.getColumnCount();
        int i=0;
        for (i=0; i<fieldNumbers.length; i++) {
          Column tempcol = colonnes[fieldNumbers[i]];
          this.addColumnComponents(tempcol ,newDataSet,i);
        }
        // Pads with empty label pairs, so a panel with fewer fields keeps maxRows rows and the
        // same row height as its full siblings.
        for(;i<maxRows;i++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }else if(generationType==BORDER )
      {
        // Reached only when no column has calc type 2, since otherwise fieldNumbers was filled
        // above. It then adds no control and only pads.
        int u=0;
        for (int i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          if(tempcol.getCalcType()==2)
          {
            this.addColumnComponents(tempcol ,newDataSet,i);
            u++;
          }
        }
        for(;u<maxRows;u++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }
      else
      {
        // Every column is passed in; addColumnComponents itself skips the excluded ones.
        int i;
        for (i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          this.addColumnComponents(tempcol ,newDataSet,i);
        }
        for(;i<maxRows;i++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }
    }
      else
      {
        // AwtUtils.setDataSet gives the DataSet to the controls already in the panel, without
        // rebuilding them.
        if (useChildDataSet)
          AwtUtils.setDataSet(this, dataSet);
      }
    firePropertyChange("dataSet",oldDataSet,newDataSet);
  }
  /**
   * Variant of setDataSet(DataSet,int) with the same balanced split. Here child panels get ordinal
   * ranges that still count excluded columns, and autoExclude is not copied to them. usePanelWest
   * builds no west and center columns, and focus action listeners are not given the new DataSet.
   */
  public void setDataSetSecours(DataSet dataSet,int newLayoutType)
 {
   DataSet newDataSet = dataSet;
   int nbpercol=maxRows;
   int ajout=0;
   if(newLayoutType> 0  )layoutType=newLayoutType;
   DataSet oldDataSet = this.ds;
   this.ds = newDataSet;
   try
   {
     excludeColumns();
   }
   catch (Exception exp)
   {
     exp.printStackTrace();
   }
   if (oldDataSet == newDataSet) {
     return;
   }
   Logger.global.info("fields numbers "+fieldNumbers);
   if((fieldNumbers!=null)&&
     (fieldNumbers[0]==-1))
       fieldNumbers=null;
   else if((fieldNumbers!=null)&&
     (fieldNumbers[0]==-2))
   {
       fieldNumbers=null;
       setGenerationType(DataPanel.VERTICAL_FLOW);
   }
   if (genereControls) {
   	// A DataSet without columns returns before removeAll, which leaves the previous controls in
   	// place and fires no change.
   	if(ds.getColumnCount()==0)return;
     if (removePreviousComponent) {
       removeAll();
     }
     int j;
     if(fieldNumbers==null)
       j=newDataSet.getColumnCount()-colonesAExclure.size();
     else j=fieldNumbers.length;
     if(generationType==BORDER&&
      fieldNumbers==null){
        j=0;
        Vector champs=new Vector();
        for(int i=0;i<newDataSet.getColumnCount();i++){
           try {
             if(newDataSet.getColumn(i).getCalcType()==2){
                    champs.add(""+i);
                    j++;
             }

           }
           catch (Exception exp) {
             exp.printStackTrace();
           }
        }
        if(j==0)j=1;
        if(champs.size()>0){
           fieldNumbers=new int[champs.size()];
          for(int i=0;i< champs.size();i++) {
            fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
          }
        }
     }
     if (layoutType ==FLOW) {
       setLayout(l==null? new FlowLayout(FlowLayout.LEFT,0,0):l );
     }
    if (layoutType ==VERTICAL_FLOW) {
    	
    	VerticalFlowLayout vfl=null;
    	if(l==null) {
    		vfl=new VerticalFlowLayout(false, false);
    		vfl.setAlignment(2);
    		System.out.println(" j'abandonne");
    	}
      setLayout(l==null? vfl:l );
    }
     if (layoutType ==GRID) {
       int k = (j+maxRows-1)/maxRows;
       if (k!=1) {
         setLayout(l==null?new GridLayout(1,k):l);
         int ti=0;
         // k is 0 only when j is 0; setting nbpercol to 1 in that case keeps j%nbpercol from
         // dividing by zero.
         if(k!=0)
         	nbpercol=j/k;
         else 
         nbpercol=1;
         // Fields are spread evenly. nbpercol is j/k, and each remainder field adds one to one of
         // the first children. For 23 fields with maxRows 10: k=3, nbpercol=7 and the remainder is
         // 2, so the children get 8, 8 and 7.
         int totadditif=j%nbpercol;
         ajout=totadditif<=0?0:1;
         for (int i=0; i<k-1; i++) {
           DataPanel dp = new DataPanel(generationType,listLibelleControlType);
          dp.setUsePanelWest(usePanelWest);
          dp.setForm(getForm());
          dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
           int nc=nbpercol+(totadditif<=0?0:1);
           if(fieldNumbers==null)
             dp.setFieldNumbers(ti + "-" + (ti + nc));
           else
           {
             int[] panelFieldsNumbers=new int[nc];
             System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,nc);
             dp.setFieldNumbers(panelFieldsNumbers);
           }
           totadditif--;
           dp.setDataSet(ds);
           this.add(dp);
           ti += nc;
         }
         DataPanel dp = new DataPanel(generationType,listLibelleControlType);
        dp.setUsePanelWest(usePanelWest);
        dp.setForm(getForm());
        dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
         if(fieldNumbers==null)
           dp.setFieldNumbers(ti + "-" + j);
         else
         {
           int[] panelFieldsNumbers=new int[j-ti];
           System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,j-ti);
           dp.setFieldNumbers(panelFieldsNumbers);
         }
         dp.setDataSet(ds);
         this.add(dp);
         return;
       }
       // A single column of fields takes as many rows as needed. With nbpercol set to j, padding
       // only fills up to j rows. Outside GRID, nbpercol keeps maxRows, so the other layouts are
       // padded up to maxRows pairs.
       setLayout(l==null?new GridLayout(0,2):l);
       nbpercol=j;
       ajout=0;
     }
     if (layoutType ==BORDER) {
       setLayout(l==null?new BorderLayout():l);
     }
     Column[] colonnes = newDataSet.getColumns();
     if(fieldNumbers!=null)
     {
       j=newDataSet.getColumnCount();
       int i=0;
       for (i=0; i<fieldNumbers.length; i++) {
         Column tempcol = colonnes[fieldNumbers[i]];
         this.addColumnComponents(tempcol ,newDataSet,i);
       }
       for(;i<nbpercol+ajout;i++)
       {
         add(new MyLabel());
         add(new MyLabel());
       }
     }else if(generationType==BORDER )
     {
       int u=0;
       for (int i=0; i<colonnes.length; i++) {
         Column tempcol = colonnes[i];
         if(tempcol.getCalcType()==2)
         {
           this.addColumnComponents(tempcol ,newDataSet,i);
           u++;
         }
       }
       for(;u<nbpercol+ajout;u++)
       {
         add(new MyLabel());
         add(new MyLabel());
       }
     }
     else
     {
       int i;
       for (i=0; i<colonnes.length; i++) {
         Column tempcol = colonnes[i];
         this.addColumnComponents(tempcol ,newDataSet,i);
       }
       for(;i<nbpercol+ajout;i++)
       {
         add(new MyLabel());
         add(new MyLabel());
       }
     }
   }
     else
     {
       if (useChildDataSet)
         AwtUtils.setDataSet(this, dataSet);
     }
   firePropertyChange("dataSet",oldDataSet,newDataSet);
 }
 /**
  * Same steps as setDataSetSecours, plus handing each collected focus action listener the new
  * DataSet before the change is fired.
  */
 public void lastsetDataSet1(DataSet dataSet,int newLayoutType)
{
  DataSet newDataSet = dataSet;
  int nbpercol=maxRows;
  int ajout=0;
  if(newLayoutType> 0  )layoutType=newLayoutType;
  DataSet oldDataSet = this.ds;
  this.ds = newDataSet;
  try
  {
    excludeColumns();
  }
  catch (Exception exp)
  {
    exp.printStackTrace();
  }
  if (oldDataSet == newDataSet) {
    return;
  }
  Logger.global.info("fields numbers "+fieldNumbers);
  if((fieldNumbers!=null)&&
    (fieldNumbers[0]==-1))
      fieldNumbers=null;
  else if((fieldNumbers!=null)&&
    (fieldNumbers[0]==-2))
  {
      fieldNumbers=null;
      setGenerationType(DataPanel.VERTICAL_FLOW);
  }
  if (genereControls) {
  	// A DataSet without columns returns before removeAll, keeping the old controls and firing
  	// nothing.
  	if(ds.getColumnCount()==0)return;
    if (removePreviousComponent) {
      removeAll();
    }
    int j;
    if(fieldNumbers==null)
      j=newDataSet.getColumnCount()-colonesAExclure.size();
    else j=fieldNumbers.length;
    if(generationType==BORDER&&
     fieldNumbers==null){
       j=0;
       Vector champs=new Vector();
       for(int i=0;i<newDataSet.getColumnCount();i++){
          try {
            if(newDataSet.getColumn(i).getCalcType()==2){
                   champs.add(""+i);
                   j++;
            }

          }
          catch (Exception exp) {
            exp.printStackTrace();
          }
       }
       if(j==0)j=1;
       if(champs.size()>0){
          fieldNumbers=new int[champs.size()];
         for(int i=0;i< champs.size();i++) {
           fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
         }
       }
    }
    if (layoutType ==FLOW) {
      setLayout(l==null? new FlowLayout(FlowLayout.LEFT,0,0):l );
    }
   if (layoutType ==VERTICAL_FLOW) {
   	
   	VerticalFlowLayout vfl=null;
   	if(l==null) {
   		vfl=new VerticalFlowLayout(false, false);
   		vfl.setAlignment(2);
   		System.out.println(" j'abandonne");
   	}
     setLayout(l==null? vfl:l );
   }
    if (layoutType ==GRID) {
      int k = (j+maxRows-1)/maxRows;
      if (k!=1) {
        setLayout(l==null?new GridLayout(1,k):l);
        int ti=0;
        if(k!=0)
        	nbpercol=j/k;
        else 
        nbpercol=1;
        int totadditif=j%nbpercol;
        ajout=totadditif<=0?0:1;
        for (int i=0; i<k-1; i++) {
          DataPanel dp = new DataPanel(generationType,listLibelleControlType);
         dp.setUsePanelWest(usePanelWest);
         dp.setForm(getForm());
         dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
          int nc=nbpercol+(totadditif<=0?0:1);
          if(fieldNumbers==null)
            dp.setFieldNumbers(ti + "-" + (ti + nc));
          else
          {
            int[] panelFieldsNumbers=new int[nc];
            System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,nc);
            dp.setFieldNumbers(panelFieldsNumbers);
          }
          totadditif--;
          dp.setDataSet(ds);
          this.add(dp);
          ti += nc;
        }
        DataPanel dp = new DataPanel(generationType,listLibelleControlType);
       dp.setUsePanelWest(usePanelWest);
       dp.setForm(getForm());
       dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
        if(fieldNumbers==null)
          dp.setFieldNumbers(ti + "-" + j);
        else
        {
          int[] panelFieldsNumbers=new int[j-ti];
          System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,j-ti);
          dp.setFieldNumbers(panelFieldsNumbers);
        }
        dp.setDataSet(ds);
        this.add(dp);
        return;
      }
      setLayout(l==null?new GridLayout(0,2):l);
      nbpercol=j;
      ajout=0;
    }
    if (layoutType ==BORDER) {
      setLayout(l==null?new BorderLayout():l);
    }
    Column[] colonnes = newDataSet.getColumns();
    if(fieldNumbers!=null)
    {
      j=newDataSet.getColumnCount();
      int i=0;
      for (i=0; i<fieldNumbers.length; i++) {
        Column tempcol = colonnes[fieldNumbers[i]];
        this.addColumnComponents(tempcol ,newDataSet,i);
      }
      for(;i<nbpercol+ajout;i++)
      {
        add(new MyLabel());
        add(new MyLabel());
      }
    }else if(generationType==BORDER )
    {
      int u=0;
      for (int i=0; i<colonnes.length; i++) {
        Column tempcol = colonnes[i];
        if(tempcol.getCalcType()==2)
        {
          this.addColumnComponents(tempcol ,newDataSet,i);
          u++;
        }
      }
      for(;u<nbpercol+ajout;u++)
      {
        add(new MyLabel());
        add(new MyLabel());
      }
    }
    else
    {
      int i;
      for (i=0; i<colonnes.length; i++) {
        Column tempcol = colonnes[i];
        this.addColumnComponents(tempcol ,newDataSet,i);
      }
      for(;i<nbpercol+ajout;i++)
      {
        add(new MyLabel());
        add(new MyLabel());
      }
    }
  }
    else
    {
      if (useChildDataSet)
        AwtUtils.setDataSet(this, dataSet);
    }
   try
   {
	   // Each listener registered for this panel's controls is given the new DataSet. An exception
	   // stops the loop for the remaining listeners and is printed.
	   if(focusActionListenerList.size()>0){
	   	Logger.global.info("nom panel et taille focus listener "+getName()+" "+focusActionListenerList.size());
		   for(int fc=0;fc<focusActionListenerList.size();fc++)
			   ((FocusActionListenerList)focusActionListenerList.get(fc)).setDataSet(newDataSet);
	   }
   }
   catch (Exception exp)
   {
     exp.printStackTrace();
   }
  firePropertyChange("dataSet",oldDataSet,newDataSet);
}
  /**
   * Main generation path. After storing the DataSet and rebuilding the exclusions, it resolves
   * which ordinals to show and picks the layout. It then either splits a GRID with more than
   * maxRows fields into balanced child panels, or adds one label/control pair per field here,
   * padding non-grid layouts with empty pairs. Finally it hands the new DataSet to the collected
   * focus listeners and fires a dataSet property change.
   */
  public void setDataSet(DataSet dataSet,int newLayoutType)
  {
    DataSet newDataSet = dataSet;
    int nbpercol=maxRows;
    int ajout=0;
    // Values of 0 or below keep the current layout type.
    if(newLayoutType> 0  )layoutType=newLayoutType;
    DataSet oldDataSet = this.ds;
    this.ds = newDataSet;
    try
    {
      excludeColumns();
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
    // A repeated DataSet stops here, after the exclusion map has been rebuilt, leaving components
    // and listeners untouched.
    if (oldDataSet == newDataSet) {
      return;
    }
    Logger.global.info("fields numbers "+fieldNumbers);
    if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-1))
        fieldNumbers=null;
    else if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-2))
    {
        fieldNumbers=null;
        setGenerationType(DataPanel.VERTICAL_FLOW);
    }
    // A null DataSet skips generation and goes to the forwarding branch, so when useChildDataSet
    // is set, existing controls receive null.
    if (genereControls&&newDataSet!=null) {
    	// A DataSet without columns returns before removeAll, keeping the old controls and firing
    	// no change.
    	if(ds.getColumnCount()==0)return;
      if (removePreviousComponent) {
        removeAll();
      }
      int j;
      if(fieldNumbers==null)
        j=newDataSet.getColumnCount()-colonesAExclure.size();
      else j=fieldNumbers.length;
      // Under BORDER generation with no chosen fields, the calc type 2 columns become the fields
      // and stay in fieldNumbers for later calls. j is at least 1, and with no such column the
      // BORDER branch below only pads.
      if(generationType==BORDER&&fieldNumbers==null){
         j=0;
         Vector champs=new Vector();
         for(int i=0;i<newDataSet.getColumnCount();i++){
            try {
              if(newDataSet.getColumn(i).getCalcType()==2){
                     champs.add(""+i);
                     j++;
              }

            }
            catch (Exception exp) {
              exp.printStackTrace();
            }
         }
         if(j==0)j=1;
         if(champs.size()>0){
            fieldNumbers=new int[champs.size()];
           for(int i=0;i< champs.size();i++) {
             fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
           }
         }
      }
      if (layoutType ==FLOW) {
        setLayout(l==null? new FlowLayout(FlowLayout.LEFT,0,0):l );
      }
     if (layoutType ==VERTICAL_FLOW) {
     	
     	VerticalFlowLayout vfl=null;
     	if(l==null) {
     		vfl=new VerticalFlowLayout(false, false);
     		vfl.setAlignment(2);
     		System.out.println(" j'abandonne");
     	}
       setLayout(l==null? vfl:l );
     }
      if (layoutType ==GRID) {
        // Rounds up: 23 fields with maxRows 10 give k=3, and 1 to maxRows fields give 1, which
        // stays in this panel.
        int k = (j+maxRows-1)/maxRows;
        if (k!=1) {
          setLayout(l==null?new GridLayout(1,k):l);
          int ti=0;
          // Balanced split: nbpercol is j/k, and the first j%nbpercol children take one extra
          // field. For 23 fields, k=3 and nbpercol=7 with a remainder of 2, so the children take
          // 8, 8 and 7.
          if(k!=0)
          	nbpercol=j/k;
          else 
          nbpercol=1;
          int totadditif=j%nbpercol;
          ajout=totadditif<=0?0:1;
          for (int i=0; i<k-1; i++) {
            DataPanel dp = new DataPanel(generationType,listLibelleControlType);
           dp.setUsePanelWest(usePanelWest);
           dp.setForm(getForm());
           dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
           // Copying autoExclude makes the child build the same exclusion map. Its ordinals come
           // from shownFieldNumbers, which already skips the excluded columns.
           dp.setAutoExclude(autoExclude);
            // nc is the slice size for this child; totadditif counts the extra fields still to
            // hand out.
            int nc=nbpercol+(totadditif<=0?0:1);
            if(fieldNumbers==null)
              dp.setFieldNumbers(shownFieldNumbers(ti,ti + nc));
            else
            {
              int[] panelFieldsNumbers=new int[nc];
              // With a chosen list, the child gets the next nc entries of that list by position.
              System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,nc);
              dp.setFieldNumbers(panelFieldsNumbers);
            }
            totadditif--;
            // The child runs this same method on its slice. nc never exceeds maxRows, so a child
            // with the default maxRows does not split again as long as this panel's maxRows is at
            // most 10.
            dp.setDataSet(ds);
            this.add(dp);
            ti += nc;
          }
          // The last child takes the rest, positions ti up to j; in the 23-field example that is 7
          // fields.
          DataPanel dp = new DataPanel(generationType,listLibelleControlType);
         dp.setUsePanelWest(usePanelWest);
         dp.setForm(getForm());
         dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
         dp.setAutoExclude(autoExclude);
          if(fieldNumbers==null)
            dp.setFieldNumbers(shownFieldNumbers(ti,j));
          else
          {
            int[] panelFieldsNumbers=new int[j-ti];
            System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,j-ti);
            dp.setFieldNumbers(panelFieldsNumbers);
          }
          dp.setDataSet(ds);
          this.add(dp);
          // Returning here skips this panel's listener hand-off and dataSet change; each child
          // does both for its own controls.
          return;
        }
         // With usePanelWest, labels and controls go into separate one-column grids inside a panel
         // at the top. The label column takes its preferred width, the controls fill the rest, and
         // the rows stay packed at the top instead of stretching over the panel's height.
         if(usePanelWest){
        	setLayout(l==null?new BorderLayout():l);
        	panelNorth=new Panel();
        	panelNorth.setLayout(new GridLayout(1,1));
        	add(panelNorth,BorderLayout.NORTH);
        	panelContent=new Panel();
        	panelContent.setLayout(new BorderLayout());
        	panelNorth.add(panelContent);
        	panelWest=new Panel();
        	panelWest.setLayout(new GridLayout(0,1));
        	panelContent.add(panelWest, BorderLayout.WEST);
        	panelCenter=new Panel();
        	panelCenter.setLayout(new GridLayout(0,1));
        	panelContent.add(panelCenter, BorderLayout.CENTER);
        }
        else setLayout(l==null?new GridLayout(0,2):l);
        
        nbpercol=j;
        ajout=0;
      }
      if (layoutType ==BORDER) {
        setLayout(l==null?new BorderLayout():l);
      }
      Column[] colonnes = newDataSet.getColumns();
      // Fields appear in the order of fieldNumbers. i, their position, is what setFormRefocus
      // tests for the first field.
      if(fieldNumbers!=null)
      {
        j=newDataSet.getColumnCount();
        int i=0;
        for (i=0; i<fieldNumbers.length; i++) {
          Column tempcol = colonnes[fieldNumbers[i]];
          this.addColumnComponents(tempcol,newDataSet ,i);
        }
        for(;i<nbpercol+ajout;i++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }else if(generationType==BORDER )
      {
        int u=0;
        for (int i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          if(tempcol.getCalcType()==2)
          {
            this.addColumnComponents(tempcol,newDataSet ,i);
            u++;
          }
        }
        for(;u<nbpercol+ajout;u++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }
      else
      {
        int i;
        for (i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          this.addColumnComponents(tempcol,newDataSet ,i);
        }
        for(;i<nbpercol+ajout;i++)
        {
          add(new MyLabel());
          add(new MyLabel());
        }
      }
    }
      else
      {
        if (useChildDataSet)
          AwtUtils.setDataSet(this, dataSet);
      }
	  try
		  {
			  if(focusActionListenerList.size()>0){
				  Logger.global.info("nom panel et taille focus listener "+getName()+" "+focusActionListenerList.size());
				  for(int fc=0;fc<focusActionListenerList.size();fc++)
					  ((FocusActionListenerList)focusActionListenerList.get(fc)).setDataSet(newDataSet);
			  }
		  }
	  catch (Exception exp)
       {
        exp.printStackTrace();
       }
    firePropertyChange("dataSet",oldDataSet,newDataSet);
  }

/**
 * Builds a row with one DetailButton per detail DataSet of the given DataSet, which may differ
 * from the panel's own.
 */
public Panel getDetailButtonBar(DataSet ds)
{
  DataSet[] details=ds.getDetails();
  Panel p=new Panel();
  for(int i=0;i<details.length;i++)
  {
    p.add(new DetailButton(details[i]));
  }
  return p;
}
  /**
   * Table-driven variant. With no fields chosen, setFieldsNumbers picks them from the DataSet and
   * removes group members. GRID splits into fixed slices of maxRows, a single grid has exactly j
   * rows, and no padding is added. Only the -1 marker is read, and exceptions from exclusion or
   * the table reach the caller. A repeated DataSet returns before the exclusion map is rebuilt.
   */
  public void setDataSet(DataSet dataSet,Table t) throws Exception
  {
    DataSet newDataSet = dataSet;
    DataSet oldDataSet = this.ds;
    this.ds = newDataSet;
    if (oldDataSet == newDataSet) {
      return;
    }
    excludeColumns();
    if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-1))
        fieldNumbers=null;
    if (genereControls) {
      if (removePreviousComponent) {
        removeAll();
      }
      if(fieldNumbers==null)
        setFieldsNumbers(newDataSet,t);
      // fieldNumbers is non-null here, because setFieldsNumbers always assigns an array, possibly
      // an empty one.
      int j=fieldNumbers.length;
      if (layoutType ==FLOW) {
        setLayout(l==null?new FlowLayout(FlowLayout.LEFT,0,0):l);
      }
      if (layoutType ==GRID) {
        int k = (j+maxRows-1)/maxRows;
        if (k!=1) {
          setLayout(l==null?new GridLayout(1,k):l);
          int ti=0;
          for (int i=0; i<k-1; i++) {
            DataPanel dp = new DataPanel(generationType,listLibelleControlType);
           dp.setUsePanelWest(usePanelWest);
           dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
           dp.setForm(getForm());
             int[] nfields=new int[maxRows];
            // Slices are fixed: child i takes entries i*maxRows up to (i+1)*maxRows, so 23 fields
            // give 10, 10 and 3.
            System.arraycopy(fieldNumbers,i*maxRows,nfields,0,maxRows);
            dp.setFieldNumbers(nfields);
            dp.setDataSet(ds);
            this.add(dp);
            ti += maxRows;
          }
          // ti reaches j only when j is 0, because the loop stops one slice short of the end; in
          // that case nothing is left for a last child.
          if(j==ti)return;
          int[] nfields=new int[j-ti];
          System.arraycopy(fieldNumbers,ti,nfields,0,j-ti);
          DataPanel dp = new DataPanel(generationType,listLibelleControlType);
         dp.setUsePanelWest(usePanelWest);
         dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
         dp.setForm(getForm());
           dp.setFieldNumbers(nfields);
          dp.setDataSet(ds);
          this.add(dp);
          return;
        }
        // Exactly j rows of label/control pairs, so no padding is needed.
        setLayout(l==null?new GridLayout(j,2):l);
      }
      if (layoutType ==BORDER) {
        setLayout(l==null?new BorderLayout():l);
      }
      Column[] colonnes = dataSet.getColumns();
      for (int i=0; i<fieldNumbers.length; i++) {
        Column tempcol = colonnes[fieldNumbers[i]];
        this.addColumnComponents(tempcol,newDataSet,i);
      }
    }
      else
      {
        if (useChildDataSet)
          AwtUtils.setDataSet(this, dataSet);
      }
    firePropertyChange("dataSet",oldDataSet,newDataSet);
  }
  /**
   * Collects the columns to show by name. Under BORDER generation only calc type 2 columns count,
   * and among them those named "group_..." or with a non-zero getVisible(). It then removes the
   * members of every table field of type -150, read as a Group. The ordinals come from the
   * Hashtable's enumeration, so their order follows its hashing, not the column order.
   */
  void setFieldsNumbers(DataSet newDataSet,Table t) throws Exception
  {
    Hashtable mcols=new Hashtable();
    for(int i=0;i<newDataSet.getColumnCount();i++)
    {
        Column tc=newDataSet.getColumn(i);
      if((generationType == BORDER
        && tc.getCalcType() != 2))continue;
      // This "group_" test is case-sensitive, while addColumnComponents matches the prefix in any
      // case.
      if(tc.getColumnName().startsWith("group_")||tc.getVisible()!= 0)mcols.put(tc.getColumnName(),tc);
    }
    Enumeration e=t.getAllFields();
    while(e.hasMoreElements())
    {
      Field field=(Field)e.nextElement();
      if(field.getType()== -150)
      {
         Group g=(Group)field;
         // Uses the panel's ds, which setDataSet(DataSet,Table) has already set to the new
         // DataSet.
         removeGroupFields(mcols,g,ds);
      }
    }
    fieldNumbers=new int[mcols.size()];
    e=mcols.elements();
    int i=0;
    while(e.hasMoreElements())
    {
      Column tc=(Column)e.nextElement();
      fieldNumbers[i++]=tc.getOrdinal();
    }
  }
  /**
   * Each member is first cast to Integer and removed by ordinal. A failed cast or lookup falls
   * into the catch, which reads the member as a column name. Removing a name that is not in the
   * map does nothing.
   */
  void removeGroupFields(Hashtable mcols,Group g,DataSet newDataSet) throws Exception
  {
    Enumeration ef=g.getFields();
    while(ef.hasMoreElements())
    {
      // group fields are given either by ordinal or by column name
      Object element=ef.nextElement();
      try
      {
        Integer i=(Integer)element;
        mcols.remove(newDataSet.getColumn(i.intValue()).getColumnName());
      }
      catch (Exception exp)
      {
        String ss=(String)element;
        mcols.remove(newDataSet.getColumn(ss).getColumnName());
      }
    }
  }
  /**
   * Group variant. The ordinals collected below go through setFieldNumbers(String), and if none
   * qualify, that setter leaves the previous fieldNumbers in place. Splitting uses fixed maxRows
   * slices as in lastSetDataSet, a single grid has j rows, no padding is added, and only the -1
   * marker is read.
   */
  public void setDataSet(DataSet dataSet,Group g)
  {
    DataSet newDataSet = dataSet;
    DataSet oldDataSet = this.ds;
    this.ds = newDataSet;
    if (oldDataSet == newDataSet) {
      return;
    }
    try
    {
      excludeColumns();
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
    }
    // Only the group's fields are shown, as in GroupFrame: given by ordinal or by column name,
    // hidden ones left out unless they are "group_" columns.
    StringBuffer gf=new StringBuffer();
    for(Enumeration ef=g.getFields();ef.hasMoreElements();)
    {
      Object f=ef.nextElement();
      // Members are read in group order, so the fields appear in the order the group lists them.
      Column gc=f instanceof Integer?newDataSet.getColumn(((Integer)f).intValue()):newDataSet.getColumn((String)f);
      if(gc.getColumnName().startsWith("group_")||gc.getVisible()!=0)gf.append(gc.getOrdinal()).append(",");
    }
    setFieldNumbers(gf.toString());
    if((fieldNumbers!=null)&&
      (fieldNumbers[0]==-1))
        fieldNumbers=null;
    if (genereControls) {
      if (removePreviousComponent) {
        removeAll();
      }
      int j;
      // Without a list, j counts all columns, including the excluded ones.
      if(fieldNumbers==null)
        j=newDataSet.getColumnCount();
      else j=fieldNumbers.length;
      // Unlike the other variants, this replaces even a group's list: any BORDER generation shows
      // the calc type 2 columns instead.
      if(generationType==BORDER){
         j=0;
         Vector champs=new Vector();
         for(int i=0;i<newDataSet.getColumnCount();i++){
            try {
              if(newDataSet.getColumn(i).getCalcType()==2){
                     champs.add(""+i);
                     j++;
              }

            }
            catch (Exception exp) {
              exp.printStackTrace();
            }
         }
         if(j==0)j=1;
         if(champs.size()>0){
            fieldNumbers=new int[champs.size()];
           for(int i=0;i< champs.size();i++) {
             fieldNumbers[i]= Integer.parseInt((String)champs.get(i));
           }
         }
      }
      if (layoutType ==FLOW) {
        setLayout(l==null?new FlowLayout(FlowLayout.LEFT,0,0):l);
      }
      if (layoutType ==GRID) {
        int k = (j+maxRows-1)/maxRows;
        if (k!=1) {
          setLayout(l==null?new GridLayout(1,k):l);
          int ti=0;
          for (int i=0; i<k-1; i++) {
            DataPanel dp = new DataPanel(generationType,listLibelleControlType);
           dp.setUsePanelWest(usePanelWest);
           dp.setForm(getForm());
           dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
            if(fieldNumbers==null)
              dp.setFieldNumbers(ti + "-" + (ti + maxRows));
            else
            {
              int[] panelFieldsNumbers=new int[maxRows];
              System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,maxRows);
              dp.setFieldNumbers(panelFieldsNumbers);
            }
            dp.setDataSet(ds);
            this.add(dp);
            ti += maxRows;
          }
          DataPanel dp = new DataPanel(generationType,listLibelleControlType);
         dp.setUsePanelWest(usePanelWest);
         dp.setForm(getForm());
         dp.setParentDataPanel(getParentDataPanel()!=null?getParentDataPanel():this);
          if(fieldNumbers==null)
            dp.setFieldNumbers(ti + "-" + j);
          else
          {
            int[] panelFieldsNumbers=new int[j-ti];
            System.arraycopy(fieldNumbers,ti,panelFieldsNumbers,0,j-ti);
            dp.setFieldNumbers(panelFieldsNumbers);
          }
          dp.setDataSet(ds);
          this.add(dp);
          return;
        }
        setLayout(l==null?new GridLayout(j,2):l);
      }
      if (layoutType ==BORDER) {
        setLayout(l==null?new BorderLayout():l);
      }
      Column[] colonnes = newDataSet.getColumns();
      if(fieldNumbers!=null)
      {
        j=newDataSet.getColumnCount();
        for (int i=0; i<fieldNumbers.length; i++) {
          Column tempcol = colonnes[fieldNumbers[i]];
          this.addColumnComponents(tempcol,newDataSet,i);
        }
      }else if(generationType==BORDER )
      {
        for (int i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          if(tempcol.getCalcType()==2)
            this.addColumnComponents(tempcol,newDataSet,i);
        }
      }
      else
      {
        for (int i=0; i<colonnes.length; i++) {
          Column tempcol = colonnes[i];
          this.addColumnComponents(tempcol,newDataSet,i);
        }
      }
    }
      else
      {
        if (useChildDataSet)
          AwtUtils.setDataSet(this, dataSet);
      }
    firePropertyChange("dataSet",oldDataSet,newDataSet);
  }
  
  /**
   * Registers a control with the form. It becomes a focus candidate when the form names its column
   * as the focus component, or when the form names none and this is field 0 of the panel. In a
   * split grid each child's first field is 0, so several candidates can be offered. When all
   * columns are shown, i is the column ordinal. Every call also records the control under the
   * panel and column names.
   */
  void setFormRefocus(Component llc,String colname,int i)
  {
  	if(form==null)
  		return;
		  if(form.isFocusComponentName(colname))
			  form.addFocusCandidate(llc);
		  if(!form.hasFocusComponentName()&&i==0)
			  form.addFocusCandidate(llc);
       form.addColumnComponent(getName(),colname,llc);
		 
  }
  
  
  /**
   * Wraps a label and its control in a small DataPanel with a left-aligned FlowLayout, so in
   * VERTICAL_FLOW each pair stays on one line. Generation is off, so the wrapper never builds
   * controls from a DataSet. Constructing it runs jbInit, which rereads the static defaults.
   */
  DataPanel getComponentsPanel(Component lab,Component field){
  	DataPanel pvfl=new DataPanel();
  	pvfl.setListLibelleControlType(listLibelleControlType);
	  pvfl.setUsePanelWest(usePanelWest);
	  pvfl.setLayoutType(DataPanel.FLOW);
	  pvfl.setGenereControls(false);
	  pvfl.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
	  pvfl.add(lab);
	  pvfl.add(field);
	  return pvfl;
  	}
  
  public void setListLibelleControlType(String type)
  {
  	listLibelleControlType=type;
  }
  
  
  
  /**
   * Adds the label and control for one column, where i is the field's position, used for initial
   * focus. Checks run in order: excluded columns add nothing, and names starting with "group_" in
   * any case get a GroupControl. When lfm is set, pick-list columns get a ListLibelleControl and
   * memo columns in VERTICAL_FLOW a TextAreaControl. Everything else gets an editable text or
   * field control, or a read-only FieldControl.
   */
  void addColumnComponents(Column tempcol,DataSet ds,int i)
  {
    Component controle=null;
    Column col=(Column)colonesAExclure.get(tempcol.getColumnName());
    if(col!=null)return;
    if(tempcol.getColumnName().toLowerCase().startsWith("group_"))
    {
    	GroupControl pfc=new GroupControl();
      pfc.setDataSet(ds);
      pfc.setColumnName(tempcol.getColumnName());

      MyLabel lab=new MyLabel();
      lab.setText(tempcol.getCaption()==null?tempcol.getColumnName():tempcol.getCaption());
	    if(form!=null)
	      form.setComponentMnemonic(lab,ds,tempcol,parentDataPanel!=null?parentDataPanel:this);
      lab.setLabelFor(pfc); 
      if (layoutType ==VERTICAL_FLOW) 
        add(getComponentsPanel(lab,pfc));
      else {
        addComponent(lab);
        addComponent(pfc);
  }
  return;
  }
       if(lfm!=null)
	   {
		   // The parameter defaults to true, so uselabelforpicklist is false unless the parameter
		   // turns it on.
		   boolean uselabelforpicklist=!lfm.getBooleanAppliParameter("mdal.usecodeforpicklist",true);
		   if(tempcol.getPickList()!=null){
		       String libCname=null;
			   String editorName=null;
			   try
			   {
			      // The editor name comes from the DataSet's category when it is Categorisable,
			      // and otherwise from the table-qualified column name. A failure is printed, and
			      // the column name is used instead.
			      if(ds instanceof Categorisable)
			      {
			          Categorie mc=Categorie.get(((Categorisable)ds).getCodeCategorie());
			          editorName=mc.getFieldEditorName(tempcol.getColumnName());
			      }
			      else editorName=Table.getFieldEditorName(ds.getTableName()+"."+tempcol.getColumnName());
			   }
			   catch  (Exception ig)
			   {
			       ig.printStackTrace();
			   }
			   if(editorName==null)editorName=tempcol.getColumnName();
			   try
			   {
			      libCname=lfm.getLibelleNameListColumn(editorName);
			      // The label column is used only if the DataSet has it; a failed lookup also
			      // leaves it out.
			      if(ds.getColumn(libCname)==null)libCname=null;
			   }
			   catch (Exception ig1)
			   {
			      ig1.printStackTrace();
				  libCname=null;
		       }
			   String lltype=listLibelleControlType;
			   // With uselabelforpicklist, the type is CODE_ONLY unless the list has a single
			   // display column and the panel type is VERTICAL_CHOICE_CONTROL. Otherwise, a list
			   // with several display columns forces VERTICAL_FULL, and a single display column
			   // keeps the panel's type.
			   if(uselabelforpicklist)
			   {
			      if(tempcol.getPickList().getPickListDisplayColumns().length>1)
			        lltype=ListLibelleControl.CODE_ONLY_TYPE;
				  else if (!(lltype.equals(ListLibelleControl.VERTICAL_CHOICE_CONTROL_TYPE)))
				         lltype=ListLibelleControl.CODE_ONLY_TYPE;
		       }
			   else
			   {
				   if(tempcol.getPickList().getPickListDisplayColumns().length>1)lltype=ListLibelleControl.VERTICAL_FULL_TYPE;
			   }
			   ListLibelleControl llc=new ListLibelleControl(lltype);
			   llc.setDataSet(ds);
			   llc.setColumnName(tempcol.getColumnName());
			   if(libCname!=null)
				   llc.setLibelleColumnName(libCname);
			   MyLabel lab=new MyLabel();
			   lab.setText(tempcol.getCaption()==null?tempcol.getColumnName():tempcol.getCaption());
			   if(form!=null)
			      form.setComponentMnemonic(lab,ds,tempcol,parentDataPanel!=null?parentDataPanel:this);
			   lab.setLabelFor(llc);
		       if (layoutType ==VERTICAL_FLOW)
			     add(getComponentsPanel(lab,llc));
			   else {
				 addComponent(lab);
		         addComponent(llc);
		       }
			   setFormRefocus(llc,tempcol.getColumnName(),i);
			   try
			   {
				   if(form!=null)
				   {
				       ActionListener al=form.getFocusActionListenerList(getName(),tempcol.getColumnName(),ds);
					   if(al!=null)
					   {
						   llc.addActionListener(al);
						   // The listener is kept so that later DataSet changes made by setDataSet
						   // can be handed to it.
						   focusActionListenerList.add((FocusActionListenerList)al);
					   }
			       }
			   }
			   catch (Exception ig)
			   {
					ig.printStackTrace();
				}
			   // Pick-list columns end here, so with lfm set they never reach the generic controls
			   // below.
			   return;
		   }
		   // Memo columns get a text area only in VERTICAL_FLOW; in the other layouts they fall
		   // through to the generic controls.
		   if(Field.isMemo(tempcol.getColumnName()))
		   {
			   if (layoutType ==VERTICAL_FLOW)
			   {
				   TextAreaControl llc=new TextAreaControl();
				   llc.setDataSet(ds);
				   llc.setColumnName(tempcol.getColumnName());
				   MyLabel lab=new MyLabel();
				   lab.setText(tempcol.getCaption()==null?tempcol.getColumnName():tempcol.getCaption());
				   if(form!=null)
				      form.setComponentMnemonic(lab,ds,tempcol,parentDataPanel!=null?parentDataPanel:this);
				   lab.setLabelFor(llc);
				   add(getComponentsPanel(lab,llc));
				   setFormRefocus(llc,tempcol.getColumnName(),i);
				   return;
				}
		   }
	   }

    MyLabel lab=new MyLabel();
    lab.setText(tempcol.getCaption()==null?tempcol.getColumnName():tempcol.getCaption());
    // Editable means editable according to the column and not of calc type 1 or 2. Only these
    // controls get a mnemonic, focus registration and a focus action listener.
    if(tempcol.isEditable()&&tempcol.getCalcType()!=1&&tempcol.getCalcType()!=2)
    {
      // A plain text field is used only when there is no pick list, no item editor, and the data
      // type is not 11. Otherwise an in-place FieldControl handles the column. Pick-list columns
      // reach this point only when lfm is null.
      if (tempcol.getPickList()==null&&tempcol.getItemEditor()==null&&tempcol.getDataType()!=11) {
        TalnDbTextField tfc=new TalnDbTextField(new JPopupMenu());
        tfc.setDataSet(ds);
        tfc.setColumnName(tempcol.getColumnName());
        controle =tfc;
        try
        {
         if(form!=null)
         {
             ActionListener al=form.getFocusActionListenerList(getName(),tempcol.getColumnName(),ds);
   		    if(al!=null)
   		    {
   	    		tfc.addActionListener(al);
   	    		focusActionListenerList.add((FocusActionListenerList)al);
               }
          }
        }
        catch (Exception ig)
       	{
            ig.printStackTrace();
       	}
       }
      else
      {
        FieldControl fc=new FieldControl();
        fc.setDataSet(ds);
        fc.setEditInPlace(true);
        fc.setColumnName(tempcol.getColumnName());
        controle =fc;
        try
       	{
         if(form!=null)
         {
             ActionListener al=form.getFocusActionListenerList(getName(),tempcol.getColumnName(),ds);
   		    if(al!=null)
   		    {
   	    		fc.addActionListener(al);
   	    		focusActionListenerList.add((FocusActionListenerList)al);
               }
          }
        }
        catch (Exception ig)
       	{
            ig.printStackTrace();
       	}
      }
      if(form!=null)
        form.setComponentMnemonic(lab,ds,tempcol,parentDataPanel!=null?parentDataPanel:this);
		  setFormRefocus(controle,tempcol.getColumnName(),i);
    }
    else
    {

      FieldControl fc=new FieldControl();
      fc.setDataSet(ds);
      fc.setAutoEdit(false);
      fc.setColumnName(tempcol.getColumnName());
      // Colors the Column object itself, not the control, with the static foregroundColor, which
      // is light gray unless changed.
      tempcol.setBackground(getForegroundColor());
            controle =fc;
         }
         lab.setLabelFor(controle);
      if (layoutType ==VERTICAL_FLOW)
        add(getComponentsPanel(lab,controle));
      else {
        addComponent(lab);
         addComponent(controle);
      }
   }
   /**
    * Resolves the name through the class loader of the panel's runtime class.
    */
   ImageIcon getImageIcon(String name)
   {
     return getImageIcon(name,this.getClass().getClassLoader());
   }
   /**
    * A null name gives null. Any exception while loading is printed and also gives null, so
    * callers must accept a null icon.
    */
   public static ImageIcon getImageIcon(String name,ClassLoader loader)
   {
	 if(name==null)return null;
     try
    {
      return new ImageIcon(loader.getResource(name));
   }
   catch (Exception ig)
   {
	 ig.printStackTrace();
     return null;
   }
   }
  /**
   * Simpler column builder. A "group_" column gets a GroupControl built from the table's field of
   * that name, with no label. Other columns get a FieldControl that auto-edits when the column is
   * editable and not of calc type 1 or 2. It bypasses the exclusion map, the form and
   * addComponent, adding both components straight to this panel.
   */
  void addColumnComponents(Column tempcol ,DataSet ds,Table t)
  {
    if(tempcol.getColumnName().toLowerCase().startsWith("group_"))
    {

      // The cast throws ClassCastException when the table's field of that name is not a Group.
      Group g= (Group)t.getField(tempcol.getColumnName());
      GroupControl pfc=new GroupControl(g,ds);
      this.add(pfc);
      return;
    }
    MyLabel lab=new MyLabel();
    Component controle;
    if(tempcol.isEditable()&&tempcol.getCalcType()!=1&&tempcol.getCalcType()!=2)
    {
      FieldControl fc=new FieldControl();
      fc.setDataSet(ds);
      fc.setAutoEdit(true);
      fc.setColumnName(tempcol.getColumnName());
      controle =fc;
    }
    else
    {

      FieldControl fc=new FieldControl();
      fc.setDataSet(ds);
      fc.setAutoEdit(false);
      fc.setColumnName(tempcol.getColumnName());
      tempcol.setBackground(getForegroundColor());
      controle =fc;
    }
    lab.setText(tempcol.getCaption()==null?tempcol.getColumnName():tempcol.getCaption());
    this.add(lab);
    lab.setLabelFor(controle);
    this.add(controle);
  }
  public DataSet getDataSet() {
    return ds;
  }
  /**
   * Static, so it is shared by every panel; read-only columns take it as their background.
   */
  private static Color foregroundColor=Color.lightGray;
  public static void setForegroundColor(Color newForegroundColor)
  {
    foregroundColor = newForegroundColor;
  }
  public static Color getForegroundColor()
  {
    return foregroundColor;
  }
  /**
   * Shared with every child panel created during generation. While it is null, no mnemonic, focus
   * or listener registration happens.
   */
  private GenericForm form;
  public void setForm(GenericForm newForm)
  {
	  form = newForm;
  }
  public GenericForm getForm()
  {
    return form;
  }
private DataPanel parentDataPanel; 
/**
 * Stores the topmost ancestor rather than the panel given: if that panel has a parent, the method
 * recurses up to it. For a root R, a child C whose parent is R, and a new panel given C, the
 * stored parent is R. Passing null clears it.
 */
public void setParentDataPanel(DataPanel newParentDataPanel)
{
	if(newParentDataPanel==null){parentDataPanel=null;return;}
	if(newParentDataPanel.getParentDataPanel()==null)
	    parentDataPanel = newParentDataPanel;
	else setParentDataPanel(newParentDataPanel.getParentDataPanel());
}
public DataPanel getParentDataPanel()
{
	return parentDataPanel;
}
/**
 * JLabel that takes the static default foreground color and font. addComponent recognises labels
 * by this class, so any label meant for the west column has to be a MyLabel, including the empty
 * padding labels.
 */
class MyLabel extends JLabel 
{
	public  void setText(String text)
	{
		super.setText(text);
	}
	MyLabel(){this("");}
	MyLabel(String text)
	{
		super(text);
		if(defaultForeGroundColor!=null)setForeground(defaultForeGroundColor);
		if(defaultForeGroundFont!=null)setFont(defaultForeGroundFont);
	}
}
}
