/*
 * Draws a cell's caption in place of its raw value and sizes the cell from that same caption. The
 * caption comes from a CaptionFinder when one is set, otherwise from a named caption column in a
 * dataset. When neither yields text, the value's own string is shown.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.jbcl.model.ItemPaintSite;
import com.borland.jbcl.view.TextItemPainter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.CaptionFinder;

public class SearchFieldControlCaptionItemPainter extends TextItemPainter {

    CaptionFinder cf;
    DataSet myDs;
    String captionColName;
    private String calculatedCaptionColName;
    boolean useInt;
    int type;

    public void setCalculatedCaptionColumnName(String calculatedCaptionColname) {
        this.calculatedCaptionColName = calculatedCaptionColname;
    }

    public String getCalculatedCaptionColumnName()  {
        return this.calculatedCaptionColName;   
    }
    
    public SearchFieldControlCaptionItemPainter() {
        // Prints the current stack trace to standard error each time this constructor runs.
        Thread.dumpStack();
    }

    public SearchFieldControlCaptionItemPainter(CaptionFinder cf, boolean useInt, int type) {
        this.cf = cf;
        this.useInt = useInt;
        if (type != 0) {
            this.type = type;
        }
    }
    
    
    public SearchFieldControlCaptionItemPainter(CaptionFinder cf) {
        this.cf = cf;
    }
    
    public SearchFieldControlCaptionItemPainter(DataSet ds, String captionColName) {        
        this.myDs = ds;
        this.captionColName = captionColName;        
    }
    
    @Override
    public Dimension getPreferredSize(Object obj, Graphics graphics, int i, ItemPaintSite itempaintsite) {
        return super.getPreferredSize(lookUp(obj), graphics, i, itempaintsite);
    }

    @Override
    public void paint(Object obj, Graphics graphics, Rectangle rectangle, int i, ItemPaintSite itempaintsite) {
        super.paint(lookUp(obj), graphics, rectangle, i, itempaintsite);
    }

    /**
     * A null value stays null, and getCaption turns it into an empty string.
     */
    private Object lookUp(Object obj) {
        return getCaption(obj == null ? (String) obj : obj.toString());
    }

      /**
       * With useInt the value is parsed and reformatted as an int, so '007' is looked up as '7'
       * and a non-numeric value yields ''. A finder failure is logged and the raw text returned.
       * The dataset path reads the caption column at whatever row the dataset is on, and an empty
       * caption falls back to the raw text.
       */
      public String getCaption(Object obj){
          try {
        String cap = "";
        if (obj == null) {
            return cap;
        }
        if (cf != null) {
            String val = useInt ? Integer.parseInt(obj.toString()) + "" : obj.toString();
            
            try {
                cap = cf.getCaption(val, useInt);
            } catch (Exception ex) {
                Logger.getLogger(SearchFieldControlCaptionItemPainter.class.getName()).log(Level.SEVERE, null, ex);
                return obj.toString();
            }
        }
        if(cf==null && captionColName != null && myDs != null && myDs.isOpen()) {
            cap = myDs.getString(captionColName);
        }
        if (cap == null || cap.trim().length() == 0) {
            return obj != null ? obj.toString() : "";
        } else {
            return cap;
        }
          } catch (DataSetException e1) {
              return "";
          } catch(NumberFormatException e2) {
              return "";
          }
    }

  
}
