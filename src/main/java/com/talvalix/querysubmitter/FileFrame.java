/*
 * Opens a small window where the user types the path of a SQL file and runs it. The path field is
 * static, so ActionExecuter reads it and clears it through the class rather than through this
 * frame. The browse button is wired to ActionParcourir, and the execute button to an
 * ActionExecuter that holds this frame's find module.
 */
package com.talvalix.querysubmitter;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import brivavia.search.LocalFindModule;

public class FileFrame extends JFrame
{
	JLabel l = new JLabel("Entrer le chemin du fichier SQL :");
	static JTextField tf = new JTextField();
	JButton b1 = new JButton("Parcourir");
	JButton b2 = new JButton("Excuter!");
	LocalFindModule fm;

	FileFrame(LocalFindModule lfm)
	{
		fm = lfm;
		// Window events must be enabled, or processWindowEvent below does not receive them.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception
	{
		this.setTitle("Execution d'un fichier SQL");
		Panel p = new Panel(new BorderLayout());
		Panel p1 = new Panel(new BorderLayout());
		p1.add(l,"North");
		b1.addActionListener(new ActionParcourir());
		p.add(tf, "Center");
		p.add(b1,"East");
		// Three rows: the label, the path row and the button row. GridLayout ignores the "South"
		// constraint used below, so the button row simply takes the third slot.
		Panel p3 = new Panel(new GridLayout(3,1));
		p3.add(p1);
		p3.add(p);
		Panel p2 = new Panel(new BorderLayout());
		b2.addActionListener(new ActionExecuter(fm));
		Panel p4 = new Panel(new FlowLayout());
		p4.add(b2);
		p3.add(p4,"South");
		p2.add(p3,"North");
		getContentPane().add(p2);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		super.processWindowEvent(e);
		if(e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			int i = 3;
		}
	}

	public static void main(String[] args)
	{
	}
}
