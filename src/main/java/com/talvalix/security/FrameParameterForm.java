/*
 * Fills a parameter map by showing a frame and blocking the calling thread until an action event
 * reads the values into that map.
 */
package com.talvalix.security;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

public class FrameParameterForm extends DefaultParameterForm implements ActionListener {
    Map params;

     public void getParameters(Map params){
         this.params=params;
         Frame f=createFrame(params);
         f.setVisible(true);
         // Waiting and notifying both lock this form, so actionPerformed wakes the thread blocked
         // in getParameters; an interrupt just prints and returns.
         synchronized(this) {
             try {
                 wait();
             }
             catch(InterruptedException ex) {
                 ex.printStackTrace();
             }
         }
     }

    public void actionPerformed(ActionEvent e) {
        readParams(params);
        synchronized(this) {
            notify();
        }

    }

    private Frame createFrame(Map params) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void readParams(Map params) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
