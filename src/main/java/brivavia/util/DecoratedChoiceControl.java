package brivavia.util;

import com.borland.dx.dataset.AccessEvent;
import com.borland.dx.dataset.AccessListener;
import com.borland.dx.dataset.ColumnAware;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.NavigationEvent;
import com.borland.dx.dataset.NavigationListener;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.Variant;
import com.borland.jbcl.control.ChoiceControl;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Choice bound to one data set column through that column's pick list; list entry 0 is always the
 * NO_VALUE label, and entry k maps to a pick list row.
 */
public class DecoratedChoiceControl extends ChoiceControl implements ColumnAware,DataChangeListener , NavigationListener, AccessListener , ItemListener
{
	
	
	Variant lastSelected;

	

    public DecoratedChoiceControl()
    {
    	addItemListener(this);
    }

	
	public void accessChange(AccessEvent event)
	{
		
	}

	
	public void navigated(NavigationEvent e)
	{
		} ;
	
	
	public void dataChanged(DataChangeEvent e)
	{
		
		
		// Skips the echo caused by this control's own copyTo in itemStateChanged, so the list is
		// not moved while it writes the column.
		if (ischangingdata )
			return;
		
		
		if(e!=null)
		{
			Variant v=new Variant();
			getDataSet().getVariant(coln,v);
			// A null column value shows the NO_VALUE entry and clears lastSelected, so the next
			// non-null value is always applied.
			if(v.isNull() || v.isAssignedNull())
			{
				select(0);
				lastSelected=null;
				return;
			}
			String pos=getDataSet().getColumn(coln).getFormatter().format(v);
			if(pos==null || pos.trim().length()==0)
			{
				select(0);
				lastSelected=null;
				return;				
			}
				// When the value equals the last one shown, returning here avoids scanning the
				// pick list and reselecting on every change event.
				if(lastSelected!=null && lastSelected.equals(v))
					return;
		
			lastSelected=v; 
			select(v);
		}
				
		
		
	}

	boolean internalChange=false;
	private String coln;

	/**
	 * Rewinds the pick list to its first row and searches forward for the value.
	 */
	public void select(Variant v)
	{
		PickListDescriptor picklist=getDataSet().getColumn(coln).getPickList();

		String col=picklist.getPickListColumns()[0];
		DataSet dsr=picklist.getPickListDataSet();

		dsr.first();
		boolean found=false;
		do
		{
			Variant vr=new Variant();
			dsr.getVariant(col,vr);
			if(vr.equals(v))
			{
				found=true;
				break;
			
			}
		}while(dsr.next());
	
		if(found==true)
		{
			// Saves the previous flag and restores it in finally, so nested calls keep the outer
			// state.
			boolean lic=internalChange;
			try
			{
				internalChange =true;
				// Adds one because list entry 0 is NO_VALUE, unless the row lies after the removed
				// blank row; pick list row 2 becomes list index 3, or 2 after a blank row 1.
				select(posVide>=0 && dsr.getRow()>posVide ? dsr.getRow() : dsr.getRow()+1);
			}
			finally
			{
				internalChange=lic;
				
			}
		}
	}
	
	String NO_VALUE="choisir";
	
	private int posVide=-1;
	
	/**
	 * Fills the list from the pick list display column, then rebuilds it with NO_VALUE at index 0
	 * and drops the blank row, recording its index in posVide.
	 */
	public void setColumnName(String columnName)
	{
		coln=columnName;
		ChoiceControl choice=  (ChoiceControl) this;

		PickListDescriptor picklist=getDataSet().getColumn(columnName).getPickList();

		String col=picklist.getLookupDisplayColumn();

		choice.setItems( picklist.getPickListDataSet(), col);



		picklist.getPickListDataSet().open();
		picklist.getPickListDataSet().last();
		// One more entry than rows, for NO_VALUE; the list keeps only the entries filled, so a
		// blank row is dropped.
		String[] items=new String[picklist.getPickListDataSet().getRowCount()+1];

		picklist.getPickListDataSet().first();
		items[0]=NO_VALUE;
		int pos=0;
		for ( int i=0; i<choice.getItemCount();i++) {
			Object o=choice.getItem(i);
			if(o==null || o.toString().trim().length()==0)
				posVide=i;
			else
			{
				pos++;
				items[pos]=o.toString();
			}

		}
		choice.setItems(java.util.Arrays.copyOf(items,pos+1));
		choice.select(0);

	}
	
	
	public String getColumnName()
	{
		return coln!=null?coln:super.getColumnName();
	}
	
	private DataSet ds;

	
	public void setDataSet(DataSet dataSet)
	{
		ds=dataSet;
		ds.addAccessListener(this);
		// The data change listener is added twice.
		ds.addDataChangeListener(this);
		ds.addDataChangeListener(this);
		ds.addNavigationListener(this);
	}
	
	public DataSet getDataSet()
	{
		return ds;
	};
	
	
	public void itemStateChanged0(ItemEvent e)
	{
		PickListDescriptor picklist=getDataSet().getColumn(coln).getPickList();
		DataSet plds=picklist.getPickListDataSet();
		ChoiceControl choice=  (ChoiceControl) this;
		
		plds.goToRow(choice.getSelectedIndex()!=0?choice.getSelectedIndex()-1:plds.getRowCount()-1);


				
		DataSet.copyTo(new String[]{picklist.getPickListColumns()[0]}, plds, new String[]{getColumnName()}, getDataSet());
		
	}

	
	private boolean ischangingdata=false;
	/**
	 * Maps the chosen list index to a pick list row, then copies that row's key into the bound
	 * column.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(internalChange)
			return;		
		
		PickListDescriptor picklist=getDataSet().getColumn(getColumnName()).getPickList();
		DataSet plds=picklist.getPickListDataSet();
		
		int nbr=plds.getRowCount();
		int index=getSelectedIndex();

		// l'entrée 0 de la liste est NO_VALUE, elle correspond à la ligne vide de la picklist
		int position=index-1;
		// Rows after the blank one keep their index, since NO_VALUE stands in for it; with
		// posVide=2, index 1 gives row 0 and index 3 gives row 3. Without a blank row (posVide=-1)
		// index k gives row k-1.
		if(posVide>=0 && index>posVide)
			position=index;

		if(index==0)
			position=posVide;


		ChoiceControl choice=  (ChoiceControl) this;

		plds.goToRow(position);


		boolean ccv=ischangingdata;
		try
		{
			// Set during the copy so that dataChanged ignores the change event it raises.
			ischangingdata=true;
			DataSet.copyTo(new String[]{picklist.getPickListColumns()[0]}, plds, new String[]{getColumnName()}, getDataSet());
			Variant v=new Variant();
			getDataSet().getVariant(coln,v);
			lastSelected=v;
		}
		finally
		{
			ischangingdata=ccv;
		}
		
		
		
	}
}
