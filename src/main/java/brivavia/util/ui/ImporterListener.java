/*
 * Opens an import window on each action, creating it on first use and reusing it afterwards; any
 * failure is ignored.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.util.ImportFrame;

public class ImporterListener implements ActionListener {
		ImportFrame ifr;
		public void actionPerformed(ActionEvent e) {
				try{
					if(ifr==null){
							ifr=new ImportFrame();
					}
					ifr.show();
				}catch(Exception imp){}
		}
}
