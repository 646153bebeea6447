/*
 * Forwards each ActionEvent to the registered ColumnAwareControlListener objects in order, passing
 * each the column-aware control, its panel and a component to focus. That component is either
 * given directly or found by column name among the panel's components on the first event that
 * finds it, and then kept.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.ColumnAware;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class ActionChainCACListener implements ActionListener
{
	
	ColumnAware ca;
	Container panel;
	Component focusRequester;
	String requesterColName;
	
	public ActionChainCACListener(ColumnAware ca, Container panel, Component focusRequester)
	{
		this.ca = ca;
		this.panel = panel;
		this.focusRequester = focusRequester;
	}
	
	public ActionChainCACListener(ColumnAware ca, Container panel, String focusRequesterColName)
	{
		this.ca = ca;
		this.panel = panel;
		this.requesterColName = focusRequesterColName;
	}
	
	public void addListener(ColumnAwareControlListener l )
	{
		clist.add(l);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (focusRequester==null)
		{
			if (requesterColName==null)
				return;
			// Only the panel's direct children are searched, compared case-insensitively; with no
			// match focusRequester stays null, listeners receive null, and the search runs again
			// on the next event.
			Component[] com = panel.getComponents();
			for (int i=0;i<com.length;i++)
			{
				if (com[i] instanceof ColumnAware)
				{
					ColumnAware cap = (ColumnAware) com[i];
					if (cap.getColumnName().compareToIgnoreCase(requesterColName)==0)
					{
						focusRequester = com[i];
						break;
					}
				}
			}
		}
		
		for (int i=0;i<clist.size();i++)
		{
			// A failing listener is reported in a dialog, and the loop goes on to the next
			// listener.
			try{
				clist.get(i).actionPerformed(ca, panel, focusRequester);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				Messager.messageDlg("Err",ex.getMessage(), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		
	}
	
	List<ColumnAwareControlListener> clist = new ArrayList<ColumnAwareControlListener>();
	
	
}
