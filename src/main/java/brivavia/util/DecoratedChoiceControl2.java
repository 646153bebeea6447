/*
 * A choice control bound to one column of a DataSet, offering that column's pick list as its
 * choices. setColumnName builds the item list: NO_VALUE at index 0, then each non-blank display
 * value of the pick list, with the blank row's index kept in posVide. Both setDataSet and
 * setColumnName must already have run, because each handler reads getDataSet() and coln.
 * dataChanged moves the selection to match the column value through select(Variant), and
 * itemStateChanged copies the chosen pick list row's key into the column. The int flags
 * internalChange and changingdata are set to 1 around each path's own writes and restored
 * afterwards, so neither path reacts to the other's echo.
 */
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

public class DecoratedChoiceControl2 extends ChoiceControl implements ColumnAware,DataChangeListener , NavigationListener, AccessListener , ItemListener
{
	
	
	/**
	 * Last column value shown or written. dataChanged skips reselecting when the new value equals
	 * it, and resets it to null after a null or blank value so the next real value is always
	 * searched again.
	 */
	Variant lastSelected;

	

    public DecoratedChoiceControl2()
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
		
		
		// changingdata is 1 only while itemStateChanged writes the chosen key into the data set,
		// so the change event this write raises is ignored.
		if (getChangingData()==1 )
			return;
		
		
		if(e!=null)
		{
			Variant v=new Variant();
			getDataSet().getVariant(coln,v);
			if(v.isNull() || v.isAssignedNull())
			{
				// Null values show the NO_VALUE entry; select(0) is skipped when that entry is
				// already selected.
				if(getSelectedIndex()!=0)
					select(0);
				lastSelected=null;
				return;
			}
			String pos=getDataSet().getColumn(coln).getFormatter().format(v);
			if(pos==null || pos.trim().length()==0)
			{
				if(getSelectedIndex()!=0)
					select(0);
				lastSelected=null;
				return;				
			}
				if(lastSelected!=null && lastSelected.equals(v))
					return;
		
			lastSelected=v; 
			select(v);
		}
				
		
		
	}

	/**
	 * Set to 1 while select(Variant) moves the selection itself, so itemStateChanged does not
	 * write that selection back to the data set.
	 */
	int internalChange=0;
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
	
		// When no pick list row holds the value, the current selection is left as it is.
		if(found==true)
		{
			int lic=getInternalChange();
			try
			{
				setInternalChange(1);
				// Adds one to skip the NO_VALUE entry at index 0, unless the row lies after the removed blank row.
				select(posVide>=0 && dsr.getRow()>posVide ? dsr.getRow() : dsr.getRow()+1);
			}
			finally
			{
				setInternalChange(lic);
				
			}
		}
	}
	
	String NO_VALUE="choisir";
	
	/**
	 * Index of the pick list row whose display value is null or blank, or -1 if there is none;
	 * with several such rows the last one is kept.
	 */
	private int posVide=-1;
	
	public void setColumnName(String columnName)
	{
		coln=columnName;
		ChoiceControl choice=  (ChoiceControl) this;

		PickListDescriptor picklist=getDataSet().getColumn(columnName).getPickList();

		String col=picklist.getLookupDisplayColumn();

		choice.setItems( picklist.getPickListDataSet(), col);



		picklist.getPickListDataSet().open();
		picklist.getPickListDataSet().last();
		// Sized for NO_VALUE plus one entry per row, then trimmed by copyOf to pos+1. For example,
		// 4 rows with row 1 blank give [NO_VALUE, a, c, d] and posVide 1.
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
		return coln;
	}
	
	private DataSet ds;

	
	/**
	 * Listeners move only when a different data set is given, so passing the same data set again
	 * never registers them twice.
	 */
	public void setDataSet(DataSet dataSet)
	{
		if(dataSet!=ds)
		{
			if(ds!=null)
			{
				ds.removeAccessListener(this);
				ds.removeDataChangeListener(this);
				ds.removeNavigationListener(this);
			}
			ds=dataSet;
			ds.addAccessListener(this);
			ds.addDataChangeListener(this);
			ds.addNavigationListener(this);
		}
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

	
	private int changingdata=0;
	public void itemStateChanged(ItemEvent e)
	{
		if(getInternalChange()==1)
		{
			// The console traces are printed only for the column named code_porte_entree.
			if(coln!=null && coln.equalsIgnoreCase("code_porte_entree"))
				System.out.println("internal change à 1");
			
			return;	
		}
		if(coln!=null && coln.equalsIgnoreCase("code_porte_entree"))
			System.out.println("internal change à 0");
		if(coln!=null && coln.equalsIgnoreCase("code_porte_entree"))
			System.out.println("last selected "+lastSelected);
		
		PickListDescriptor picklist=getDataSet().getColumn(getColumnName()).getPickList();
		DataSet plds=picklist.getPickListDataSet();
		
		int nbr=plds.getRowCount();
		int index=getSelectedIndex();

		// l'entrée 0 de la liste est NO_VALUE, elle correspond à la ligne vide de la picklist
		int position=index-1;
		if(index>posVide)
			position=index;

		if(index==0)
			position=posVide;


		ChoiceControl choice=  (ChoiceControl) this;
		String selected=choice.getSelectedItem();
		
		plds.goToRow(position);
		boolean found=false;
		String pvalue=plds.getString(picklist.getLookupDisplayColumn());
		if(pvalue==null)
			pvalue="";
		// si la ligne calculée ne correspond pas au libellé choisi, on la recherche par son libellé
		if(index!=0 && !pvalue.equalsIgnoreCase(selected))
		{
			plds.first();
		
			do
			{
				pvalue=plds.getString(picklist.getLookupDisplayColumn());
				
				if(pvalue.equalsIgnoreCase(selected))
				{
					found=true;
					break;
				}
			}
			while(plds.next());
		}
		else
			found=true;
		// When no row's label matches the selected text, nothing is written to the data set.
		if(!found)
		{
			return;
		}

		// The previous value is saved and restored rather than reset to 0, so a nested call keeps
		// the outer caller's flag.
		int ccv=getChangingData();
		try
		{
			setChangingData(1);
			DataSet.copyTo(new String[]{picklist.getPickListColumns()[0]}, plds, new String[]{getColumnName()}, getDataSet());
			Variant v=new Variant();
			getDataSet().getVariant(coln,v);
			lastSelected=v;
			if(coln!=null && coln.equalsIgnoreCase("code_porte_entree"))
				System.out.println("last selected___ "+lastSelected+plds);
		}
		finally
		{
			setChangingData(ccv);
		}
		
		
		
	}
	private int getInternalChange()
	{
		return internalChange;
	}
	/**
	 * Each change of changingdata is also printed to standard output.
	 */
	private void setChangingData(int ccv)
	{
		System.out.println("fixation internal change à "+ccv);
		changingdata=ccv;
	}
	
	private int getChangingData()
	{
		return changingdata;
	}

	private void setInternalChange(int b)
	{
		
		internalChange=b;
	}
}
