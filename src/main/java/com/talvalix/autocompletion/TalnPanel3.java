/*
 * Message composer panel: a top row holds a length label and compress, maximum-compress and expand
 * buttons, and an editor fills the center. Two editors are built, a TalnPanel2 inside a scroll
 * pane and an ACTextArea; the ACTextArea is the one added to the panel. getText and setText use
 * the ACTextArea whenever it exists, so the buttons act on it. Both editors report edits through
 * MessageChangeListener, which refreshes the length label. Each button runs the current text
 * through the SmsCompressor and writes the result back.
 */
package com.talvalix.autocompletion;

import com.talvalix.phone.SmsCompressor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import brivavia.util.Dictionnary;
import brivavia.util.ui.DataPanel;

/**
 *
 * Implementation d'une aide automathique en texte predicteur
 */
public class TalnPanel3 extends DataPanel {

    TalnPanel2 textMessage;
    ACTextArea actextmessage;
    JLabel labMessage;
    JLabel labLongueur;
    ResourceBundle res;
    JButton btnCompress, btnExpand, btnCompressMax;
    SmsCompressor smsc;

    class MessageChangeListener implements TalnTextChangedListener {
        public void keyChanged(){
        	// Falls back to the TalnPanel2 text when actextmessage is still null.
        	int lm = actextmessage != null ? actextmessage.getText().length() : textMessage.getText().length();
        	// Ceiling of lm/160: 0 chars give 0, 160 give 1, 161 give (161+159)/160 = 2.
        	int nbsms = (lm + 159) / 160;
        	labLongueur.setText(lm + "/" + nbsms);
        }

    }
    JScrollPane jScrollPane1 = new JScrollPane();
    Dictionnary dic;
    
    public void setText(String text)
    {
    	if (actextmessage == null)
    		textMessage.setText(text);
    	else
    		actextmessage.setText(text);
    }
    
    public String getText()
    {
    	return actextmessage == null ? textMessage.getText() : actextmessage.getText();
    }
    public TalnPanel3( ResourceBundle res) {
        // Every component is created before jbInit, because jbInit sets their labels and
        // listeners.
        textMessage = new TalnPanel2(new JPopupMenu());
    	labMessage = new JLabel();
    	labLongueur = new JLabel();
    	btnCompress = new JButton();
    	btnCompressMax = new JButton();
    	btnExpand = new JButton();
    	
    	this.res = res;
        jbInit();
    }
    
    public TalnPanel3( Dictionnary dic) {
        textMessage = new TalnPanel2(new JPopupMenu());
    	labMessage = new JLabel();
    	labLongueur = new JLabel();
    	btnCompress = new JButton();
    	btnCompressMax = new JButton();
    	btnExpand = new JButton();
    	this.dic = dic;
        jbInit();
    }
    /**
     * The cast picks the Dictionnary constructor; a bare null would match both one-argument
     * constructors.
     */
    public TalnPanel3() {
    	this((Dictionnary)null);
    }


    private void jbInit() {

        this.setGenereControls(false);
    	this.setLayout(new BorderLayout());
    	btnCompress.addActionListener(new CompressListener());
    	btnCompressMax.addActionListener(new CompressMaximizeListener());
    	btnExpand.addActionListener(new ExpandListener());
        // With no source, literal labels are used; if both are set, the Dictionnary values
        // overwrite the ResourceBundle ones.
        if (res == null&&dic==null) {
        	labLongueur.setToolTipText("longueur/nbmessages");
        	labMessage.setText("Message ");
        	btnCompress.setText("compresser");
        	btnCompressMax.setText("compression_maxi");
        	btnExpand.setText("Etendre");
        } else
            try {	
            	if (res != null) {
	            	labLongueur.setToolTipText(res.getString("longueur/nbmessages"));
	            	labMessage.setText(res.getString("Message "));
	            	btnCompress.setText(res.getString("compresser"));
	            	btnCompressMax.setText(res.getString("compression_maxi"));
	            	btnExpand.setText(res.getString("Etendre"));
            	}
            	if (dic!=null) {
	            	labLongueur.setToolTipText(dic.getString("longueur/nbmessages"));
	            	labMessage.setText(dic.getString("Message "));
	            	btnCompress.setText(dic.getString("compresser"));
	            	btnCompressMax.setText(dic.getString("compression_maxi"));
	            	btnExpand.setText(dic.getString("Etendre"));
            	}
            }
        catch (Exception ig) {
        	// Any lookup failure, such as a missing key, resets every label to the literal
        	// defaults.
        	labLongueur.setToolTipText("longueur/nbmessages");
        	labMessage.setText("Message ");
        	btnCompress.setText("compresser");
        	btnCompressMax.setText("compression_maxi");
        	btnExpand.setText("Etendre");
        }
    	JPanel panFrom = new JPanel();
    	panFrom.setLayout(new GridLayout(1,5));
    	panFrom.add(labMessage);
    	panFrom.add(labLongueur);
    	panFrom.add(btnCompress);
    	panFrom.add(btnCompressMax);
    	panFrom.add(btnExpand);
    	add("North", panFrom);
        // Replaces the empty initial scroll pane with one around textMessage, both scroll bars
        // always shown.
        jScrollPane1 = new JScrollPane(textMessage, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setPreferredSize(new Dimension(500,500));
        textMessage.setLineWrap(true);
        actextmessage = new  ACTextArea();
        actextmessage.setTalnTextChangedListener(new MessageChangeListener());
    	add("Center", actextmessage);
        // Both editors need their own listener instance so the label updates whichever one
        // changes.
        textMessage.setCustomKeyListener(
               new MessageChangeListener());
        // If construction fails, smsc stays null and every button listener does nothing.
        try {
        	smsc = new SmsCompressor();
        }
        catch (Exception ig) {
        	ig.printStackTrace();
        }
    }
    
    /**
     * The compress and expand buttons act on the text returned by getText, the visible editor.
     */
    class CompressListener implements ActionListener {
    	public void actionPerformed(ActionEvent arg0) {
    		if (smsc != null) {
    			String test = TalnPanel3.this.getText();
    			System.out.println("texte  compresser " + test);
    			test = smsc.compress(test,true,false);
    			System.out.println("texte  compresse " + test);
    			TalnPanel3.this.setText(test);
        		System.out.println("texte  specifie ");
    		}
    	}
    }
    
    class CompressMaximizeListener implements ActionListener {
    	public void actionPerformed(ActionEvent arg0) {
    		if (smsc != null) {
    			String test = TalnPanel3.this.getText();
    			System.out.println("texte  compresser " + test);
    			// Same as CompressListener except that the third compress argument is true.
    			test = smsc.compress(test,true,true);
    			System.out.println("texte  compresse " + test);
    			TalnPanel3.this.setText(test);
        		System.out.println("texte  specifie ");
    		}
    	}
    }
       
    class ExpandListener implements ActionListener {
    	public void actionPerformed(ActionEvent arg0) {
    		if (smsc != null) {
    			String test = TalnPanel3.this.getText();
    			// Replaces the text with SmsCompressor's canonic form of it.
    			TalnPanel3.this.setText(smsc.changeToCanonicForm(test));
    		}
    	}
    }

}
