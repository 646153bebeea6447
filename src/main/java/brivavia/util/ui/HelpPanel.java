/*
 * Shows HTML help in a read-only editor pane, with a home button that reloads the page most
 * recently resolved. Both the constructor and setCategorie build the address from a base folder
 * plus either index.html or the category's help directory and index file name. They try that
 * address first as a classpath resource and then as a plain URL, and keep the result in url so the
 * home button can return to it. Activated links are followed inside the same pane, and frame links
 * are handed to the HTML document.
 */
package brivavia.util.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class HelpPanel extends ScrollableSplitPane {
	JEditorPane html;
	String documentPath;
	JButton bthome;

	public static void main(String[] args) throws Exception{
		// Help viewer showing HTML pages from the documentation path, with a home button returning
		// to the first page loaded. The path is a folder URL (args[0]); the page shown is its
		// index.html.
		HelpPanel demo=new HelpPanel(args.length > 0 ? args[0] : "file:///D:/utilisateur/utilisateur/docsmdal/",null);
		demo.mainImpl();
 	}

  /**
   * Puts the panel in a frame titled by the component's name; pack sizes the frame from the
   * preferred size set just before it.
   */
  public void mainImpl()
  {
    JFrame frame=new JFrame(getName());
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add(this,BorderLayout.CENTER);

		setPreferredSize(new Dimension(400,600));
    frame.pack();
    frame.show();
  }

	URL url=null;
	private String baseDoc;
	private brivavia.search.Categorie cat;

	/**
	 * Creates the editor the first time it is needed, so this works whether or not the constructor
	 * built one. The base folder is resolved once and cached in baseDoc, apart from the folder
	 * passed to the constructor. A failure is only logged and leaves the previous page on screen.
	 */
	public void setCategorie(brivavia.search.Categorie c) {
		cat=c;
		String path=null;
		if(html == null){
			html = new JEditorPane();
			html.setEditable(false);
			html.addHyperlinkListener(createHyperLinkListener());
			html.setPreferredSize(new Dimension(40, 600));
			html.setMaximumSize(new Dimension(75, 600));
			init(bthome, html, true, true);
			setScrollerMaximumSize(new Dimension(50, 600));
			setScrollerPreferredSize(new Dimension(80, 600));
		}
		try {
		if(baseDoc == null) {
			baseDoc = brivavia.util.Dictionnary.getDocPath();
		}
		if(baseDoc == null) {
			baseDoc = "/docs/";
		}
		Logger.global.info("chemin document base " + baseDoc);
		String libelle = "index.html";
		if(c != null)
			libelle = brivavia.help.HelpGenerator.getHelpDirName(c)
				+ brivavia.help.HelpGenerator.getIndexFileName(c);
		// Backslashes in the generated help names become slashes, so the resource lookup and the
		// URL parse both see a slash-separated path.
		libelle = libelle.replace("\\", "/");
		documentPath = baseDoc + libelle;
		// A classpath resource is preferred. Only when none exists is the string parsed as an
		// absolute URL, and that parse throws if the string has no protocol, as with a path
		// starting "/docs/".
		url = getClass().getResource(documentPath);
		if (url == null) {
			url = new URL(documentPath);
		}
		html.setPage(url);
		} catch(Exception e) {
			Logger.global.info("Failed to open " + documentPath);
		}
	}


	/**
	 * A null docpath falls back to the dictionary path and then to "/docs/". A resolution failure
	 * is rethrown to the outer handler. For a malformed URL or an IO error that handler only
	 * prints it, so the panel is built without an editor and html stays null until setCategorie is
	 * called.
	 */
	public HelpPanel(String docpath,brivavia.search.Categorie c) throws Exception{
		cat=c;
		bthome=new JButton(brivavia.util.Dictionnary.getString("depart"));
		bthome.addActionListener(new ActionListener(){
							public void actionPerformed(ActionEvent e) {
								bthome_actionPerformed(e);
							}
		});
		bthome.setToolTipText(brivavia.util.Dictionnary.getString("mdal.help.home.tooltip"));
		documentPath=docpath;
		String path=null;
		try {
			try {
				if(documentPath==null)
					documentPath=brivavia.util.Dictionnary.getDocPath();
				if(documentPath==null)
					documentPath="/docs/";
				Logger.global.info("chemin document " + documentPath);
				String libelle="index.html";
				if(c!=null)
					libelle=brivavia.help.HelpGenerator.getHelpDirName(c)+brivavia.help.HelpGenerator.getIndexFileName(c);
				libelle=libelle.replace("\\", "/");
				documentPath=documentPath +libelle;
				url=getClass().getResource(documentPath);
				if(url==null){
					url = new URL(documentPath);
				}
			}catch(Exception e) {
				System.err.println("Failed to open " + documentPath);
				e.printStackTrace();
				url=null;
				throw e;
			}
			if(url!=null){
				html= new JEditorPane(url);
				html.setEditable(false);
				html.addHyperlinkListener(createHyperLinkListener());
				html.setPreferredSize(new Dimension(40, 600));
				html.setMaximumSize(new Dimension(75, 600));
				init(bthome, html, true, true);
				setScrollerMaximumSize(new Dimension(50, 600));
				setScrollerPreferredSize(new Dimension(80, 600));
			}
		} catch (MalformedURLException e) {
			System.out.println("Malformed URL: " + e);
		} catch (IOException e) {
			System.out.println("IOException: " + e);
		}
	}
 /**
  * Reloads the address resolved last by the constructor or by setCategorie, and does nothing while
  * none has resolved.
  */
 public void bthome_actionPerformed(ActionEvent e) {
	 try{
		if(url!=null){
			html.setPage(url);
		}
	 }catch(Exception exp){exp.printStackTrace();}
 }


	public HyperlinkListener createHyperLinkListener() {
		return new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only activation, such as a click, navigates; entered and exited events are
				// ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					if (e instanceof HTMLFrameHyperlinkEvent) {
						((HTMLDocument)html.getDocument()).processHTMLFrameHyperlinkEvent(
								(HTMLFrameHyperlinkEvent)e);
					} else {
						try {
							html.setPage(e.getURL());
						} catch (IOException ioe) {
							System.out.println("IOE: " + ioe);
						}
					}
				}
			}
		};
	}

	void updateDragEnabled(boolean dragEnabled) {
		html.setDragEnabled(dragEnabled);
	}

}
