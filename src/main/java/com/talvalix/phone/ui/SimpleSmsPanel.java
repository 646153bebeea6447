/*
 * Builds a Swing form for sending a text message, with sender and recipient fields at the top, a
 * message area in the centre and a send button at the bottom. jbInit lays out the components and
 * then creates the Mailer, so mailerClass must be set before jbInit runs, which the private
 * constructor does. The Mailer is either the default SmsDriverManager or an instance of a class
 * loaded by name. Clicking the button passes the field contents to Mailer.send and reports the
 * outcome in a dialog.
 */
package com.talvalix.phone.ui;

import com.talvalix.autocompletion.TalnTextChangedListener;
import com.talvalix.mail.Mailer;
import com.talvalix.phone.SimpleClikATellSmsSender;
import com.talvalix.phone.SmsDriverManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class SimpleSmsPanel extends  JPanel implements ActionListener
{
	String mailerClass;
	private final JTextField to;
  Mailer smss;
  JTextArea textMessage = new JTextArea();
  JLabel labLongueur;
  JLabel labFrom;
	/**
	 * Shows the message length and the number of 160-character messages needed to carry it,
	 * rounded up.
	 */
	class MessageChangeListener implements TalnTextChangedListener
	{
		public void keyChanged() 
		{
			int lm = textMessage.getText().length();
			// nombre de sms de 160 caracteres necessaires
			int nbsms = (lm + 159) / 160;
			// For 161 characters, (161 + 159) / 160 = 2, so the label reads 161/2, and an empty
			// message gives 0/0.
			labLongueur.setText(lm + "/" +nbsms);
		}
		
	}
  JLabel labmessage = new JLabel();
  JLabel labTo;
  JButton benvoyer;
  JTextField from;
  JTextField texDestinataires = new JTextField();
	ResourceBundle res;
  
	/**
	 * Passes a null mailer class, so jbInit falls back to SmsDriverManager.
	 */
	public SimpleSmsPanel() throws Exception
	{
		this(null);
	}
  private SimpleSmsPanel(String mailerClass) throws Exception
  {
	  this.mailerClass = mailerClass;
	  labLongueur = new JLabel();
      labFrom = new JLabel();
	  labTo = new JLabel();
      benvoyer = new JButton();
	  from = new JTextField();
	  to = new JTextField();
	  jbInit();
  }
  public static void main(String args[]) throws Exception
  {

    Frame frame = new Frame();
    // Runs the panel in a plain AWT frame, with the sender class loaded by name instead of the
    // default driver manager.
    frame.add(new SimpleSmsPanel(SimpleClikATellSmsSender.class.getName()));
    frame.pack();
    frame.setVisible(true);
  }
  private void jbInit() throws Exception{
    setLayout(new BorderLayout());
    textMessage.setPreferredSize(new Dimension(453, 453));
    // The constructor calls jbInit before res can be given a value, so the literal captions in the
    // else branch are the ones shown.
    if(res != null)
    {
    	labFrom.setText(res.getString("De "));
    	labTo.setText(res.getString("A "));
    	benvoyer.setText(res.getString("envoyer"));
    }
	else
	{
		labLongueur.setToolTipText("longueur/nbmessages");
		labFrom.setText("De ");
    	labTo.setText("A ");
    	benvoyer.setText("envoyer");
    }
	JPanel panFrom = new JPanel();
    panFrom.setLayout(new GridLayout(2, 2));
    panFrom.add(labFrom);
    panFrom.add(from);
    panFrom.add(labTo);
    panFrom.add(texDestinataires);
	labLongueur.setText("longueur");
	this.add("North", panFrom);
    // VERTICAL_BAS places labmessage below the text area.
    LabelLibelleControl llmess = new LabelLibelleControl(LabelLibelleControl.VERTICAL_BAS, labmessage, textMessage);
    this.add("Center", llmess);
    this.add("South", benvoyer);
    benvoyer.addActionListener(this);
	if(mailerClass == null)
	    smss = new SmsDriverManager();
	else smss = (Mailer)Class.forName(mailerClass).newInstance();
	// Set on whichever mailer was chosen, before any send can happen.
	smss.setProperty("send.autonome",  true);
  }

    public void actionPerformed(ActionEvent e) {
     	try
     	{	   	
	    	// Runs on the event thread, so the form does not respond until send returns.
	    	smss.send(from.getText(), texDestinataires.getText(), null, null, textMessage.getText(),"");
	    	JOptionPane.showMessageDialog(new Panel(), "Sms envoy\u00e9", "info", JOptionPane.WARNING_MESSAGE);
	    	Logger.global.info("sms envoy\u00e9");
	    }
	    catch(Exception exp)
	    {
			exp.printStackTrace();
			// A host lookup failure gets a fixed connection message and returns without logging,
			// while any other exception shows its own message and logs "erreur".
			if(exp instanceof UnknownHostException)
	    	{
	    		JOptionPane.showMessageDialog(new Panel(), "Connexion impossible pour le moment", "Erreur", JOptionPane.WARNING_MESSAGE);
	    		return;
	    	}
	    	JOptionPane.showMessageDialog(new Panel(), exp.getMessage(), "Erreur", JOptionPane.WARNING_MESSAGE);
	    	Logger.global.info("erreur");
	    }
    	
    }
}
