/*
 * Lays out a set of provider objects as components on tabs, one tab per group id, and passes a new
 * data set on to each provider that accepts one. init sorts each provider into a tab by its
 * Groupable group id, lower-cased and defaulting to "def", and turns it into a component according
 * to its type. setDataSet can first rebuild the tabs from the processes or reports the data set
 * carries. The tab container ptraitements is created once and emptied at the start of each init,
 * so calling init again replaces the earlier tabs instead of adding to them.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.util.Hashtable;

import javax.swing.JLabel;

import brivavia.util.DataSetCache;
import brivavia.util.DataTabsetPanel;
import brivavia.util.Reportable;
import brivavia.util.TraitementButton;

public class GroupableComponentPanel extends DataPanel {
	Object[] reports;
	int size;

	public void setGroupableComponents(Object[] newcomponentProviders) {
		reports=newcomponentProviders;
	}

	public Object[] getGroupableComponents() {
		return reports;
	}

	protected GroupableComponentPanel()  {
		setGenereControls(false);
	}

	public GroupableComponentPanel(Object[] componentProviders)   {
		try {
			init(componentProviders);
		} catch (Exception exp) {exp.printStackTrace();}
	}

	/**
	 * Only acts when the data set actually changes. A Processable and then a ReportsSet may each
	 * rebuild the tabs, so when both apply the reports are the ones shown. A provider that is not
	 * DataSetAware fails the cast and is skipped by the empty catch.
	 */
	public void setDataSet(DataSet das){
		if(das!=getDataSet()) {
			if (das instanceof brivavia.util.Processable ){
				brivavia.util.Processable pro=(brivavia.util.Processable) das ;
				if (pro.getProcesses()!=null)
					init(pro.getProcesses());
			}
			if (das instanceof brivavia.util.ReportsSet){
				brivavia.util.ReportsSet pro=(brivavia.util.ReportsSet) das ;
				if (pro.getReports()!=null)
					init(pro.getReports());
			}
			if( reports!=null){
				for(int i=0;i<reports.length;i++){
					try{
						DataSetAware ra=(DataSetAware)reports[i];
						ra.setDataSet(das);
					} catch (Exception e) {}
				}
			}
		}
		setGenereControls(false);
		super.setDataSet(das);
	}

	BorderLayout bl=new BorderLayout();
	GridLayout gl=new GridLayout(1,2);
	ButtonCancel bc=new ButtonCancel();
	ButtonOk bo=new ButtonOk();
	Panel basPanel=new Panel(gl);
	GridControl gc=new GridControl();
	java.awt.TextArea lblAide=new TextArea();
	brivavia.search.LocalFindModule lfm;
	private DataSetCache cache;
	String matable;
   DataSetCache dsc;

	void jbInit() {
		setGenereControls(false);
		if(lfm==null){
			lfm=(brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule();
		}
		BorderLayout bl=this.bl;
		add(BorderLayout.CENTER,ptraitements);
		setPreferredSize(new Dimension(200, 300));
		setMinimumSize(new Dimension(200, 200));
	}

	/**
	 * Uses the table given to the two-argument constructor, or "process" when there is none. Any
	 * failure is printed and shown in an alert dialog instead of being passed to the caller.
	 */
	void init(Object[] componentProviders)   {
		try{
			if (matable!=null) {
			   init(componentProviders,matable);
			} else {
			   init(componentProviders,"process");
			}
		} catch (Exception ig) {
			ig.printStackTrace();
			Messager.messageDlg("alert",ig.getMessage(), 1);
		}
	}

	DataTabsetPanel ptraitements=new DataTabsetPanel();
	void init(Object[] reports,String table) throws Exception{
		// The "def" tab is added first so that ungrouped providers have a tab. panels maps each
		// lower-cased group id to its tab panel, so ids that differ only by case share one tab.
		Hashtable panels=new Hashtable();
		setGenereControls(false);
		this.reports=reports;
		DataPanel defs=new DataPanel();
		defs.setGenereControls(false);
		defs.setLayout(new GridLayout(0,1));
		panels.put("def",defs);
		// lfm must exist before the first tab is added, because tab titles are looked up through
		// it.
		if(lfm==null){
			lfm=(brivavia.search.LocalFindModule)brivavia.search.FindModuleProvider.getFindModule();
		}
		ptraitements.removeAll();
		ptraitements.add(lfm.getDefaultResourceValue("def"),defs);
		for(int i=0;i<reports.length;i++){
			String grid;
			if(reports[i] instanceof brivavia.util.Groupable){
				grid=((brivavia.util.Groupable)reports[i]).getGroupId();
			}else{
				grid="def";
			}
			if (grid==null) grid="def";
			DataPanel temp=(DataPanel)panels.get(grid.toLowerCase());
			if(temp==null){
				temp=new DataPanel();
				temp.setGenereControls(false);
				temp.setLayout(new GridLayout(0,1));
				panels.put(grid.toLowerCase(),temp);
				ptraitements.add(lfm.getDefaultResourceValue(grid.toLowerCase()),temp);
			}
			// The type checks run in this order, so an object that is both a GroupableComponent
			// and a Traitement supplies its own component. Anything unrecognized becomes an empty
			// JLabel that still takes a row of the grid.
			Component tbt;
			if(reports[i] instanceof GroupableComponent){
				tbt=((GroupableComponent)reports[i]).getComponent();
			}
			else if(reports[i] instanceof brivavia.util.Traitement){
				tbt=new TraitementButton((brivavia.util.Traitement)reports[i]);
			}
			else if(reports[i] instanceof brivavia.util.Reportable){
				tbt=new ReportButton((Reportable)reports[i]);
			}
			else if(reports[i] instanceof Component){
				tbt=(Component)reports[i];
			}
			else{
				tbt=new JLabel();
			}
			temp.add(tbt);
		}
		// Selects the "def" tab, which is always at index 0, then jbInit places the tab container
		// in the center of the panel.
		ptraitements.setSelectedIndex(0);
		jbInit();
	}

	public GroupableComponentPanel(GroupableComponent[] process,String table) throws Exception{
		// The table is stored before init, so later data set changes reuse it through
		// init(Object[]).
		matable=table;
		init(process,table);
	}

	public void okPerformed(ActionEvent e) {
	}

	public void cancelPerformed(ActionEvent e) {
	}


	public void setCache(DataSetCache newCache) {
		cache=newCache;
	}
	public DataSetCache getCache() {
		return cache;
	}
}
