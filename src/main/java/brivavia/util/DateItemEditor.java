/*
 * Edits a date inside a cell using a day choice, a month choice and a four-digit year field, with
 * a list of relative days laid over them. startEdit splits the incoming timestamp across the
 * widgets, and getValue rebuilds a midnight timestamp from them into the same Variant, so
 * startEdit must come first. Picking a relative day refills all three widgets, and picking the
 * last entry hides the list so they can be set by hand. getEditor hands out one shared instance.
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
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Item editor choosing a date by day, month and year.
 */
public class DateItemEditor extends Panel implements ItemEditor, BlackBox {

	/**
	 * One day in milliseconds, 86,400,000; the relative choices shift the current time by one or
	 * two of these.
	 */
	public static long jour = 24 * 60 * 60 * 1000;
	private Choice scrollbar1 = new Choice();
	static DateFormatter f;
	MaskableTextItemEditor maskableTextItemEditor1;
	static String[] jours = new String[31];
	static String[] mois = new String[12];

	private static DateItemEditor myEditor;
	/**
	 * Creates the shared editor on the first call; synchronized so two first callers cannot build
	 * two.
	 */
	public static synchronized DateItemEditor getEditor(){
		if(myEditor!=null){
			return myEditor;
		}else{
			myEditor=new DateItemEditor();
			return myEditor;
		}
	}
	static {
		// Labels are zero-padded, so month index 0 is "01" and day index 8 is "09"; each label
		// sits at its number minus one.
		for (int i = 1; i < 10; i++) {
			mois[i - 1] = "0" + Integer.toString(i);
		}
		mois[9] = Integer.toString(10);
		mois[10] = Integer.toString(11);
		mois[11] = Integer.toString(12);
		for (int i = 1; i < 10; i++) {
			jours[i - 1] = "0" + Integer.toString(i);
		}
		for (int i = 10; i < 32; i++) {
			jours[i - 1] = Integer.toString(i);
		}
	}
	ItemEditMaskStr it;

	/**
	 * Constructor for the DateItemEditor object
	 */
	public DateItemEditor() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Choice indexes follow the tables: the month index equals Calendar.MONTH (0 for January), and
	 * the day index is the day of month minus one.
	 */
	void initChoices() {
		for (int i = 0; i < 12; i++) {
			choiceMois.addItem(mois[i]);
		}
		for (int i = 0; i < 31; i++) {
			choiceJour.addItem(jours[i]);
		}
	}
	XYLayout xYLayout1 = new XYLayout();
	Choice choiceMois = new Choice();
	Choice choiceJour = new Choice();
	
	public void addKeyListener(KeyListener l) {
		// Forwarded to the year field and the relative-day list so keys typed there reach the
		// listener; the day and month choices are not given it.
		super.addKeyListener(l);
		maskableTextItemEditor1.addKeyListener(l);
		scrollbar1.addKeyListener(l);
	}
	public void removeKeyListener(KeyListener l) {
		super.removeKeyListener(l);
		maskableTextItemEditor1.removeKeyListener(l);
		scrollbar1.removeKeyListener(l);
	}
	
	Variant v;
	Variant editValue;

	/**
	 * @return the edited val
	 */
	public Object getValue() {
       System.out.println("dabs getvalue "+editValue.getType());
		try{
		// Rebuilds the date from day index 4, month index 2 and year 2024 as Timestamp(124, 2, 5,
		// 0, 0, 0, 0), which is 5 March 2024 at midnight, because that constructor takes the year
		// minus 1900 and a 0-based month. Any exception prints its trace and yields null.
		int jour = choiceJour.getSelectedIndex()+1;
		int mois = choiceMois.getSelectedIndex();
		Variant variant = (Variant)maskableTextItemEditor1.getValue();
		int year=variant.getInt();
			System.out.println("anrecu="+year);
			editValue.setTimestamp(new Timestamp(year-1900, mois, jour, 0, 0, 0,
					0));
		return editValue;		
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
		System.out.println("dans start edit");
		// Kept so getValue writes the edited date back into this same Variant.
		editValue=(Variant)value;
		// Shown again because choosing the last relative entry hides the list.
		scrollbar1.setVisible(true);
		Variant intv=new Variant();
		Variant vare=(Variant)value;
		// Expects a timestamp Variant; only the year is shown in the text field, day and month
		// are selected in their choices.
		long ts = vare.getTimestamp().getTime();
		System.out.println(ts);
		Calendar c = Calendar.getInstance();
		c.setTime(
			new Date(
				ts));
		// For example, 15 August selects day index 14 and month index 7, and the year goes to the
		// text field as an int Variant.
		choiceJour.select(c.get(Calendar.DAY_OF_MONTH) - 1);
		choiceMois.select(c.get(Calendar.MONTH));
		intv.setInt(c.get(Calendar.YEAR));
		System.out.println("annee="+c.get(Calendar.YEAR));
		maskableTextItemEditor1.startEdit(intv,bounds,site);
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
		return true;
	}

	/**
	 * @param posted can post
	 */	

		public void endEdit(boolean posted) {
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
			f.setPattern("d/m/yyyy {hh:mm:ss}");

		}
		
		/**
		 * Fills the choices before anything selects from them, and creates the year field before
		 * the closing setValue starts an edit on it.
		 */
		private void jbInit() throws Exception {
			System.out.println("construit");
			initChoices();
			if (f == null) initF();
			
			maskableTextItemEditor1 = new MaskableTextItemEditor();
			maskableTextItemEditor1.setEditMask
				("0000",4, Locale.getDefault());
			this.setLayout(xYLayout1);
			scrollbar1.addItem("Hier");
			scrollbar1.addItem("Avant hier");
			scrollbar1.addItem("Aujourd'hui");
			scrollbar1.addItem("Demain");
			scrollbar1.addItem("Aprs demain");
			scrollbar1.addItem("Autre jour...");
			// Index 2 is today, matching the date set at the end.
			scrollbar1.select(2);
			scrollbar1.addItemListener
				 (new ItemListener() {
			  public void itemStateChanged(ItemEvent e) {
				 scrollbar1_itemStateChanged(e);
			  }
				 }
				);
			xYLayout1.setHeight(31);
			xYLayout1.setWidth(168);
			// The list spans almost the whole width, over the day, month and year widgets added
			// after it.
			this.add
				(scrollbar1,
				 new XYConstraints(1, 3, 165,-1));
			this.add
				(choiceMois,
				 new XYConstraints(48, 3, 42,-1));
			this.add
				(choiceJour,
				 new XYConstraints(3, 3, 44, -1));
			this.add
				(maskableTextItemEditor1,
				 new XYConstraints
				(91, 3, 56, 25));
			Calendar c = Calendar.getInstance();
			setValue(c);
		}

		void print(String s){
			System.out.println(s);
		}

		/**
		 * Ends the year edit without posting, then maps the entry to a date. Index 0 is one day
		 * back, 1 is two days back, 2 is now, 3 is one day ahead and 4 is two days ahead, each a
		 * fixed count of milliseconds from the current time. So 23:00 on 31 January with index 3
		 * gives 1 February. Index 5 only hides the list.
		 */
		void scrollbar1_itemStateChanged(ItemEvent e) {
			print("dans itemchanged");
			maskableTextItemEditor1.endEdit(false);
			print("continue itemchanged");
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
			if (scrollbar1.getSelectedIndex() == 5) {
				scrollbar1.setVisible(false);
			}
		}
	
		/**
		 * Shows a calendar date across the widgets; the year field restarts with the panel's own
		 * bounds and no site, so its colours are left as they are.
		 */
		void setValue(Calendar c) {
			choiceJour.select(c.get(Calendar.DAY_OF_MONTH) - 1);
			choiceMois.select(c.get(Calendar.MONTH));
			Variant value=new Variant();
			value.setInt(c.get(Calendar.YEAR));
			System.out.println("an="+c.get(Calendar.YEAR));
			maskableTextItemEditor1.startEdit(value,this.getBounds(),null);
			validate();
			setVisible(true);
			requestFocus();
			System.out.println("esetvalue");
		}
	
		void setValue(long val) {
			System.out.println("setvalue");
			Variant value=new Variant();
			value.setTime(val);
			maskableTextItemEditor1.startEdit(value,this.getBounds(),null);
			validate();
			setVisible(true);
			requestFocus();
			System.out.println("esetvalue");
	
		}
}
