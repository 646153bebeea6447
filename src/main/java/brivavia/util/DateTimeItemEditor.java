/*
 * Edits a date in a cell with a masked day/month/year text field and a narrow list of relative
 * days beside it. startEdit hands the incoming value straight to the text field, and getValue
 * returns that field's Variant. Choosing a relative day restarts the field on that date. Posting
 * needs both the date field and a second masked editor to accept.
 */
package brivavia.util;

import com.borland.dx.dataset.Variant;
import com.borland.dx.text.DateFormatter;
import com.borland.dx.text.ItemEditMaskStr;
import com.borland.jbcl.control.MaskableTextItemEditor;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.borland.jbcl.model.ItemEditSite;
import com.borland.jbcl.model.ItemEditor;
import com.borland.jbcl.util.BlackBox;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Item editor for a date value with quick relative day choices.
 */
public class DateTimeItemEditor extends Panel implements ItemEditor, BlackBox {

	/**
	 * One day in milliseconds; the relative choices move the current time by one or two of these.
	 */
	public static long jour = 24 * 60 * 60 * 1000;
	private Choice scrollbar1 = new Choice();
	static DateFormatter f;
	MaskableTextItemEditor maskableTextItemEditor1;
	ItemEditMaskStr it;

	/**
	 * Constructor for the DateTimeItemEditor object
	 */
	public DateTimeItemEditor() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	XYLayout xYLayout1 = new XYLayout();

	public void addKeyListener(KeyListener l) {
		super.addKeyListener(l);
		maskableTextItemEditor1.addKeyListener(l);
		scrollbar1.addKeyListener(l);
	}
	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		maskableTextItemEditor1.removeKeyListener(l);
		scrollbar1.removeKeyListener(l);
	}
	
	/**
	 * @return the edited val
	 */
	public Object getValue() {
       System.out.println("dabs getvalue");
		try{
		// Returns the text field's own Variant, not the one given to startEdit; any exception
		// prints its trace and yields null.
		Variant variant = (Variant)maskableTextItemEditor1.getValue();
		return variant;
		}catch(Exception e){
			e.printStackTrace();
			return null;			
		}
	}

	/**
	 * @return this panel
	 */
	public Component getComponent() {
		return this;
	}

	TextField textField1 = new TextField();
	/**
	 * @param value the edited value
	 * @param bounds location and size
	 * @param site the edit site
	 */
	public void startEdit(Object value, Rectangle bounds, ItemEditSite site) {
		// The incoming value goes straight to the text field, which shows it through its mask.
		maskableTextItemEditor1.startEdit(value,bounds,site);
		if (site != null) {
			this.setBackground(site.getBackground());
			this.setForeground(site.getForeground());
			this.setFont(site.getFont());
		}
		this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		validate();
		setVisible(true);
		maskableTextItemEditor1.requestFocus();
	}

	/**
	 * @param bounds size
	 */
	public void changeBounds(Rectangle bounds) {
		this.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		validate();
	}

	/**
	 * @return can Post
	 */
	public boolean canPost() {
		// Posting needs both the date field and timeItemEditor to accept their current text.
		return  maskableTextItemEditor1.canPost()&&timeItemEditor.canPost();
	}

	MaskableTextItemEditor timeItemEditor=new MaskableTextItemEditor();

	/**
	 * @param posted can post
	 */
		public void endEdit(boolean posted) {
			// Only the date field is ended; timeItemEditor is left as it is.
			maskableTextItemEditor1.endEdit(posted);
		}
	
		/**
		 * @param e e
		 */
		public void scrollbar1_adjustmentValueChanged(AdjustmentEvent e) {
		}
	
		/**
		 * @param e e
		 */
		void maskableTextItemEditor1_actionPerformed(ActionEvent e) {
		}
		
		private void initF(){
			f = new DateFormatter();
			f.setPattern("d/m/yyyy");

		}
		
		private void jbInit() throws Exception {
			System.out.println("construit");
			if (f == null) initF();
			
			maskableTextItemEditor1 = new MaskableTextItemEditor();
			// Text follows the d/M/yyyy mask in the default locale, such as 7/3/2024.
			maskableTextItemEditor1.setEditMask
				("d/M/yyyy",13, Locale.getDefault());
			this.setLayout(xYLayout1);
			scrollbar1.addItem("Hier");
			scrollbar1.addItem("Avant hier");
			scrollbar1.addItem("Aujourd'hui");
			scrollbar1.addItem("Demain");
			scrollbar1.addItem("Aprs demain");
			// Index 2 is today, matching the date set at the end of jbInit.
			scrollbar1.select(2);
			scrollbar1.addItemListener
				 (new ItemListener() {
			  public void itemStateChanged(ItemEvent e) {
				 scrollbar1_itemStateChanged(e);
			  }
				 }
				);
			xYLayout1.setHeight(34);
			xYLayout1.setWidth(116);
			// The list sits at x=89, against the right edge of the 87-pixel-wide text field placed
			// at x=3.
			this.add
				(scrollbar1,
				 new XYConstraints
				(89, 0, 24, 34));
			this.add
				(maskableTextItemEditor1,
				 new XYConstraints
				(3, 3, 87, 26));
			// The field starts on the current date.
			Calendar c = Calendar.getInstance();
			setValue(c);
		}

		/**
		 * Discards the typed text, then maps the entry to a date: index 0 is one day back, 1 is
		 * two back, 2 is now, 3 is one ahead and 4 is two ahead. Each is a fixed count of
		 * milliseconds from now. Every entry sets a date, so the list is never hidden.
		 */
		void scrollbar1_itemStateChanged(ItemEvent e) {
			maskableTextItemEditor1.endEdit(false);
			Calendar val = Calendar.getInstance();
			if (scrollbar1.getSelectedIndex() == 2) {
				val.setTime(new Date(System.currentTimeMillis()));
				setValue(val);
				return;
			}
			if (scrollbar1.getSelectedIndex() == 0) {
				val.setTime(new Date(System.currentTimeMillis() - jour));
				setValue(val);
				return;
			}			
			if (scrollbar1.getSelectedIndex() == 1) {
				val.setTime(
					new Date(System.currentTimeMillis() - 2 * jour));
				setValue(val);
				return;
			}
			if (scrollbar1.getSelectedIndex() == 3) {
				val.setTime(new Date(System.currentTimeMillis() + jour));
				setValue(val);
				return;
			}
			if (scrollbar1.getSelectedIndex() == 4) {
				val.setTime(
					new Date(System.currentTimeMillis() + 2 * jour));
				setValue(val);
				return;
			}
		}
	
		/**
		 * Builds a date Variant from the calendar's milliseconds and restarts the field with the
		 * panel's bounds and no site.
		 */
		void setValue(Calendar c) {
			Variant temps=new Variant();
			temps.setDate(c.getTime().getTime());
			maskableTextItemEditor1.startEdit(temps,this.getBounds(),null);
			validate();
			setVisible(true);
			requestFocus();
			System.out.println("esetvalue");
		}
	
		/**
		 * Works like setValue(Calendar), but starts directly from a count of milliseconds.
		 */
		void setValue(long val) {
			System.out.println("setvalue");
			Variant value=new Variant();
			value.setDate(val);
			maskableTextItemEditor1.startEdit(value,this.getBounds(),null);
			validate();
			setVisible(true);
			requestFocus();
			System.out.println("esetvalue");
	
		}

}
