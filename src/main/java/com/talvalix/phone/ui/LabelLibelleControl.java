/*
 * Puts two components in one BorderLayout panel: the second always fills the center, and the first
 * goes above it for VERTICAL, below it for VERTICAL_BAS, and on the left for any other type,
 * HORIZONTAL included.
 */
package com.talvalix.phone.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

class LabelLibelleControl extends JPanel
{
	static final int VERTICAL = 1;
	static final int HORIZONTAL = 2;
	static final int VERTICAL_BAS = 3;
	int type;
	LabelLibelleControl(int type, Component c1, Component c2)
	{
		this.type = type;
		setLayout(new BorderLayout());
		add("Center", c2);
		if(type == VERTICAL)
		{
			add("North", c1); 
		}
        else if(type == VERTICAL_BAS)
                    {
                        add("South", c1);
                    }
		else add("West", c1);
	}

}
