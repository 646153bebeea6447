/*
 * Builds a user's menu tree from menu rows that each name a parent menu code, either as an AWT
 * MenuBar for desktop windows or as an HtmlMenuBar for servlet pages. Every builder walks the rows
 * in order and skips repeated codes. It wraps each leaf with a listener for its command, then
 * climbs the parent chain, creating missing parent menus and keying them in a table so later
 * leaves reuse them. Only a chain that climbs to parent code 0 is put on the bar. The User-based
 * builders read rows and rights from ResultSets, while the Set-based ones look rows up in
 * SimpleDataSets; the object held in lastProcess is what the Close and Print listeners act on.
 */
package brivavia.security;

import InterGest.util.Closable;
import InterGest.util.Messager;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.MenuShortcut;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import brivavia.search.LocalFindModule;
import brivavia.search.ui.FindForm;
import brivavia.util.Afficheur;
import brivavia.util.Dictionnary;
import brivavia.util.SimpleDataSet;
import brivavia.web.DefaultServletListener;
import brivavia.web.HtmlMenu;
import brivavia.web.HtmlMenuBar;

public class UserMenuCreator {
	/**
	 * Shared dictionary that turns keys into display text. HTML leaf labels use the raw libelle,
	 * while AWT labels and all parent menu labels pass through it.
	 */
	static Dictionnary res = Dictionnary.getDictionnary();
	MenuBar menubar;
	Menu navigation;
	MenuItem quit, change, close, print, closeClients, arret, alertClients;
	MenuItem nouvelUtilisateur;
	/**
	 * Open objects emptied by closeAllFrames; a value may be a Closable, a Frame or a Process.
	 */
	Hashtable processus;
	/**
	 * Target of the Close and Print listeners; each builder resets it to null.
	 */
	Object lastProcess;
	/**
	 * Shared find form: quitSession prompts only when it is set, close disposes it, and
	 * PrintListener takes its toolkit, so it must be set through setFindForm before Print is used.
	 */
	static FindForm f;
	public UserMenuCreator() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void setFindForm(FindForm ff) {
		f = ff;
	}
	/**
	 * Asks for confirmation and ends the JVM only when Messager returns 1; with no find form set
	 * it does nothing.
	 */
	public static void quitSession() {
		if (f != null) {
			int i = Messager.messageDlg(res.getString("Message"), res
					.getString("Voulez_vous_vraiment_quitter"),
					9);
			if (i == 1) {
				System.exit(0);
			}
		}
	}
	/**
	 * Creates the process table and the fixed items with their listeners; createMenuBar later
	 * appends quit, arret and print to the Application menu.
	 */
	private void jbInit() throws Exception {
		processus = new Hashtable();
		close = new MenuItem(res.getString("Fermer"));
		quit = new MenuItem(res.getString("Quitter_la_session"));
		print = new MenuItem(res.getString("Imprimer"));
		arret = new MenuItem(res.getString("Quitter"));
		quit.addActionListener(new QuitListener());
		close.addActionListener(new CloseListener());
		print.addActionListener(new PrintListener());
		arret.addActionListener(new ExitListener());
		lastProcess = null;
	}

	/**
	 * Builds the HTML bar from a set of menu code strings using three datasets: sp holds only the
	 * requested menu rows, spOp the operations they reference, and spPere the whole menu table
	 * used for climbing parents. Leaves and parents share hmenus, keyed by code string, which the
	 * bar receives through setAllMenus before setLevels runs.
	 */
	public HtmlMenuBar initServletMenuBar(Set setMenu, LocalFindModule fm)throws Exception {
		Hashtable hmenus = new Hashtable();
		lastProcess = null;
		HtmlMenuBar menubar = new HtmlMenuBar();
		Set<String> usedMenu = new HashSet<String>();
		List listMenu = new ArrayList();
		listMenu.addAll(setMenu);
		SimpleDataSet sp = new SimpleDataSet(fm, "menu", false);
		sp.select("code", listMenu);
		List listOperation = new ArrayList();
		// Gathers each selected row's operation value into listOperation so that one select loads
		// every operation needed.
		SimpleDataSet.addStringSet(sp, "operation", listOperation, -1);
		SimpleDataSet spOp = new SimpleDataSet(fm, "operation", false);
		spOp.select("code", listOperation);
		SimpleDataSet spPere = new SimpleDataSet(fm, "menu", false);
		// The full menu table is opened because parents need not be among the requested codes.
		spPere.open();
		spPere.list();
		spPere.last();
		spPere.first();
		spPere.getRowCount();
		spPere.first();
		{
			int size = listMenu.size();
			for (int i = 0; i < size; i++) {
				String code = (String) listMenu.get(i);

				// Empty codes, the root code "0" and codes already handled are skipped, so a
				// duplicate in the list builds only one leaf.
				if (fm.estVide(code) || code.equals("0")
						|| usedMenu.contains(code))
					continue;
				usedMenu.add(code);
				// Codes must parse as integers; a non-numeric code throws NumberFormatException
				// out of the method.
				if (sp.locateById(Integer.parseInt(code), false)) {
					int numpere = sp.getInt("code_code_libelle_menu_pere");
					HtmlMenu mi = new HtmlMenu(code, sp.getString("libelle"), "2");
					if (spOp.locateById(sp.getInt("operation"), false)) {
						String cmd = spOp.getString("commande");
						// A leaf whose command is empty or "0" is dropped entirely: it is neither
						// stored nor attached.
						if (!fm.estVide(cmd) && !cmd.equals("0")) {
							int cocat = spOp.getInt("code_categorie");
							int cmdcat = 0;
							// sans categorie, la commande numerique sert de categorie
							if (cocat == 0) {
								// Example: command "42" with category 0 gives category 42, while a
								// command like "report" fails to parse and leaves 0.
								try {
									cmdcat = Integer.parseInt(cmd);
									cocat = cmdcat;
								} catch (Exception x) {
								}
							}
							mi.setListener(new DefaultServletListener(cmd,cocat));
							hmenus.put(code, mi);
							String tempere = Integer.toString(numpere);
							// When the parent was already built by an earlier leaf or walk, the
							// leaf only joins it and nothing new reaches the bar.
							HtmlMenu mtemp = (HtmlMenu) hmenus.get(tempere);
							if (mtemp == null) {
								// Example: leaf 15 under 7, 7 under 3 and 3 under 0 builds 7
								// holding 15, then 3 holding 7, and 3 goes on the bar; a later
								// leaf under 7 just joins 7.
								if (spPere.locateById(numpere, false)) {
									String s = Integer.toString(numpere);
									// New parent menus get type "2" while newType is true and "1"
									// otherwise; leaves are always "2".
									HtmlMenu m = new HtmlMenu(s, res.getString(spPere.getString("libelle")),newType?"2":"1");
									m.add(mi);
									hmenus.put(tempere, m);
									HtmlMenu pere = m;
									numpere = spPere.getInt("code_code_libelle_menu_pere");
									// When locateById fails, the walk stops and the chain is not
									// put on the bar.
									while (numpere!=0) {
										tempere = Integer.toString(numpere);
										pere = (HtmlMenu) hmenus.get(tempere);
										// Meeting an ancestor that already exists grafts the new
										// chain onto it and ends the walk with numpere nonzero, so
										// the chain is not added to the bar a second time.
										if (pere != null) {
											pere.add(m);
											break;
										}
										if (spPere.locateById(numpere, false)) {
											String s1 = Integer.toString(numpere);
											pere = new HtmlMenu(s1, res.getString(spPere.getString("libelle")),newType?"2":"1");
											pere.add(m);
											hmenus.put(tempere, pere);
											m = pere;
											numpere = spPere.getInt("code_code_libelle_menu_pere");
										}
										else
											break;

									}
									// Only a chain whose topmost menu has parent 0 becomes a
									// top-level menu.
									if (numpere==0 && pere != null) {
										menubar.add(pere);
									}

								}

							}
							else
								mtemp.add(mi);

						}

					}

				}

			}
		}
		menubar.setAllMenus(hmenus);
		menubar.setLevels();
		return menubar;
	}

	/**
	 * Disposes the shared find form if one was set; the reference itself is kept.
	 */
	void close() {
		if (f != null)
			f.dispose();
	}

	public void InitNavigation() {
	}

	/**
	 * Calls getUserRight before reading getMenus, then delegates to the Set-based AWT builder with
	 * the given bar.
	 */
	public MenuBar initMenuBar(LocalFindModule lfm, User us, MenuBar menubar) throws Exception {
		us.getUserRight(lfm);
		return initMenuBar(us.getMenus(), lfm, menubar);
	}
	/**
	 * Builds an AWT bar from the user's menu ResultSet and reads each parent through us.getMenu.
	 * The table holds only menus, keyed by Integer code, and closeMenu is called on the user at
	 * the end.
	 */
	public MenuBar initMenuBar(User us, MenuBar menubar) throws Exception {
		Hashtable hmenus = new Hashtable();
		Menu m = new Menu(res.getString("rien"));
		lastProcess = null;
		Set usedMenus = new HashSet();
		ResultSet rs = us.getUserMenu(us.getUserCode());
		// Rights are checked while the group columns can be read; the first read failure turns
		// checking off, and that row and every later one are kept unchecked.
		boolean testherit = true;
		while (rs.next()) {
			String scod = rs.getInt("code") + "";
			if (usedMenus.contains(scod))
				continue;
			else
				usedMenus.add(scod);
			if (testherit)
				try {
					int usergroup = rs.getInt("groupe_utilisateur");
					int rightGroup = rs.getInt("groupe_droit");
					String typherit = rs.getString("code_type_heritage");
					if (typherit == null)
						typherit = "1";
					// Example: groups 4 and 7 with a null type (counted as "1") are skipped, but
					// with type "3" the row is kept.
					if ((usergroup == rightGroup) || typherit.equals("3"))// sinon il n'a pas le droit
						;
					else
						continue;
				}
				catch (Exception ig) {
					ig.printStackTrace();
					testherit = false;
				}
			int numpere = rs.getInt("code_code_libelle_menu_pere");
			MenuItem mi = new MenuItem(res.getString(rs.getString("libelle")));
			mi.addActionListener(new MenuListener(rs.getString("commande")));
			Integer tempere = new Integer(numpere);
			Menu mtemp = (Menu) hmenus.get(tempere);
			if (mtemp == null) {
				// Each lookup ResultSet is closed before the next one is opened.
				ResultSet rs1 = us.getMenu(numpere);
				if (rs1.next()) {
					numpere = rs1.getInt("code_code_libelle_menu_pere");
					m =
						new Menu(res.getString(rs1.getString("libelle")));
					m.add(mi);
					
					hmenus.put(tempere, m);
					Menu pere = m;
					rs1.close();
					// Same upward walk as in the HTML builder; if getMenu finds no row, the walk
					// stops.
					while (numpere!=0) {
						tempere = new Integer(numpere);
						pere = (Menu) hmenus.get(tempere);
						if (pere != null) {
							pere.add(m);
							break;
						}
						rs1 = us.getMenu(numpere);
						if (rs1.next()) {
							numpere = rs1.getInt("code_code_libelle_menu_pere");
							pere = new Menu(res.getString(rs1.getString("libelle")));
							pere.add(m);
							hmenus.put(tempere, pere);
							m = pere;
						}
						rs1.close();
						// pere is null here only when the ancestor was neither in the table nor
						// returned by getMenu.
						if (pere == null)
							break;
					}
					if (numpere==0 && pere != null) {
						menubar.add(pere);
					}
				}
				else
					rs1.close();
			}
			else
				mtemp.add(mi);
		}
		rs.close();
		us.closeMenu();
		return menubar;
	}

	/**
	 * AWT twin of initServletMenuBar that creates a bar when none is given. A leaf is kept
	 * whenever its operation row exists, whatever the command, and the table is keyed by Integer
	 * and holds parent menus only.
	 */
	public MenuBar initMenuBar(Set setMenu, LocalFindModule fm, MenuBar menuBar) throws Exception {
		if (menuBar == null)
			menuBar = new MenuBar();
		Hashtable hmenus = new Hashtable();
		Menu m = new Menu(res.getString("rien"));
		lastProcess = null;
		fm.getUser();
		Set<String> usedMenu = new HashSet<String>();
		List listMenu = new ArrayList();
		listMenu.addAll(setMenu);
		SimpleDataSet sp = new SimpleDataSet(fm, "menu", false);
		sp.select("code", listMenu);
		List listOperation = new ArrayList();
		SimpleDataSet.addStringSet(sp, "operation", listOperation, -1);
		SimpleDataSet spOp = new SimpleDataSet(fm, "operation", false);
		spOp.select("code", listOperation);
		SimpleDataSet spPere = new SimpleDataSet(fm, "menu", false);
		spPere.open();
		spPere.list();
		spPere.last();
		spPere.first();
		spPere.getRowCount();
		spPere.first();
			int size = listMenu.size();
			for (int i = 0; i < size; i++) {
				String code = (String) listMenu.get(i);

				if (fm.estVide(code) || code.equals("0")
						|| usedMenu.contains(code))
					continue;
				usedMenu.add(code);

				if (sp.locateById(Integer.parseInt(code), false)) {
					int numpere = sp.getInt("code_code_libelle_menu_pere");
					MenuItem mi = new MenuItem(res.getString(sp.getString("libelle")));
					// A menu row whose operation is not found is skipped, even when its parent
					// exists.
					if (spOp.locateById(sp.getInt("operation"), false)) {
						mi.addActionListener(new brivavia.util.MenuListener(
							spOp.getString("commande")));
						Integer tempere = new Integer(numpere);
						Menu mtemp = (Menu) hmenus.get(tempere);
						if (mtemp == null) {
							if (spPere.locateById(numpere, false)) {
								numpere = spPere.getInt("code_code_libelle_menu_pere");
								m =
									new Menu(res.getString(spPere.getString("libelle")));
								m.add(mi);
								hmenus.put(tempere, m);
								Menu pere = m;
								while (numpere!=0) {
									tempere = new Integer(numpere);
									pere = (Menu) hmenus.get(tempere);
									if (pere != null) {
										pere.add(m);
										break;
									}
									if (spPere.locateById(numpere, false)) {
										numpere = spPere.getInt("code_code_libelle_menu_pere");
										pere = new Menu(res.getString(spPere.getString("libelle")));
										pere.add(m);
										hmenus.put(tempere, pere);
										m = pere;
									}
									else
										break;
								}
								if (numpere==0 && pere != null) {
									menuBar.add(pere);
								}
							}
						}
						else {
							mtemp.add(mi);
						}
					}
				}
			}
		return menuBar;
	}

	/**
	 * Builds the desktop bar and stores it in menubar. The Application menu comes first and is
	 * registered under code 2, so rows whose parent is 2 join it; the user's menus follow in
	 * ResultSet order.
	 */
	public MenuBar createMenuBar(User us) throws Exception {
		ResultSet rs1 = null;
		Hashtable hmenus = new Hashtable();
		Menu m = new Menu(res.getString("rien"));
		lastProcess = null;
		menubar = new MenuBar();
		Set usedMenus = new HashSet();
		navigation = new Menu(res.getString("Application"));
		// Shortcut lookup stays on until one read throws; after that, no later item gets a
		// shortcut.
		boolean hasShorcut = true;
		menubar.add(navigation);
		hmenus.put(new Integer(2), navigation);
		ResultSet rs = us.getUserMenu(us.getUserCode());
		boolean testherit = true;
		while (rs.next()) {
			String scod = rs.getInt("code") + "";
			if (usedMenus.contains(scod))
				continue;
			else
				usedMenus.add(scod);
			if (testherit)
				try {
					int usergroup = rs.getInt("groupe_utilisateur");
					int rightGroup = rs.getInt("groupe_droit");
					String typherit = rs.getString("code_type_heritage");
					if (typherit == null)
						typherit = "1";
					if ((usergroup == rightGroup) || typherit.equals("3"))// sinon il n'a pas le droit
						;
					else
						continue;
				}
				catch (Exception ig) {
					ig.printStackTrace();
					testherit = false;
				}
			int numpere = rs.getInt("code_code_libelle_menu_pere");
			MenuItem mi = new MenuItem(res.getString(rs.getString("libelle")));
			mi.addActionListener(new MenuListener(rs.getString("commande")));
			if (hasShorcut)
				try {
					// Opens a second ResultSet on the item's own menu row to read shortcut_key; it
					// is closed on both the normal and the failure path.
					rs1 = us.getMenu(rs.getInt("code"));
					if (rs1.next()) {
						String racourci = rs1.getString("shortcut_key");
						if (racourci != null) {
							racourci = racourci.trim();
							// A trimmed one-character key gives a plain shortcut and two
							// characters give the first one with Shift; longer text gives none.
							// Example: " P " becomes P, and "PS" becomes Shift+P.
							if (racourci.length() == 1) {
								mi.setShortcut(new MenuShortcut(racourci
									.charAt(0)));
							}
							if (racourci.length() == 2) {
								mi.setShortcut(new MenuShortcut(racourci
									.charAt(0), true));
							}
						}
					}
					rs1.close();
				}
				catch (Exception exp) {
					exp.printStackTrace();
					hasShorcut = false;
					if (rs1 != null)
						rs1.close();
				}

			Integer tempere = new Integer(numpere);
			Menu mtemp = (Menu) hmenus.get(tempere);
			if (mtemp == null) {
				// Same parent climb as the other ResultSet builder; a chain that reaches code 2 is
				// attached to Application.
				rs1 = us.getMenu(numpere);
				if (rs1.next()) {
					numpere = rs1.getInt("code_code_libelle_menu_pere");
					m =
						new Menu(res.getString(rs1.getString("libelle")));
					m.add(mi);
					hmenus.put(tempere, m);
					Menu pere = m;
					rs1.close();
					while (numpere!=0) {
						tempere = new Integer(numpere);
						pere = (Menu) hmenus.get(tempere);
						if (pere != null) {
							pere.add(m);
							break;
						}
						
						rs1 = us.getMenu(numpere);
						if (rs1.next()) {
							numpere = rs1.getInt("code_code_libelle_menu_pere");
							pere = new Menu(res.getString( rs1.getString( "libelle")));
							pere.add(m);
							hmenus.put(tempere, pere);
							m = pere;
						}
						rs1.close();
						if (pere == null)
							break;
					}
					if (numpere==0 && pere != null) {
						menubar.add(pere);
					}
				}
				else
					rs1.close();
			}
			else
				mtemp.add(mi);
		}
		rs.close();

		// Fixed items are added last so they follow the user's entries in Application.
		navigation.add(quit);
		
		navigation.add(arret);
		
		navigation.add( print);
		us.closeMenu();
		return menubar;
	}
	/**
	 * Replaced by a fresh table on each getServletMenuBar call and kept afterwards as the last
	 * table built there.
	 */
	Hashtable hmenus = new Hashtable();
	/**
	 * Chooses type "2" (true) or "1" for parent HtmlMenus in both servlet builders.
	 */
	boolean newType=true;
	/**
	 * ResultSet-based HTML builder. The fresh table is handed to the bar with setAllMenus before
	 * the loop fills it, and every leaf is stored there next to its parents.
	 */
	public HtmlMenuBar getServletMenuBar(User us) throws Exception {
		hmenus = new Hashtable();
		lastProcess = null;
		HtmlMenuBar menubar = new HtmlMenuBar();
		menubar.setAllMenus(hmenus);
		ResultSet rs = us.getUserMenu(us.getUserCode());
		Set usedMenus = new HashSet();
		boolean testherit = true;

		while (rs.next()) {
			String scod = rs.getInt("code") + "";
			if (usedMenus.contains(scod))
				continue;
			else
				usedMenus.add(scod);
			if (testherit)
				try {
					int usergroup = rs.getInt("groupe_utilisateur");
					int rightGroup = rs.getInt("groupe_droit");
					String typherit = rs.getString("code_type_heritage");
					if (typherit == null)
						typherit = "1";
					if ((usergroup == rightGroup) || typherit.equals("3"))// sinon il n'a pas le droit
						;
					else
						continue;
				}
				catch (Exception ig) {
					ig.printStackTrace();
					testherit = false;
				}
			int mm = rs.getInt("code");
			String code = Integer.toString(mm);
			int numpere = rs.getInt("code_code_libelle_menu_pere");
			HtmlMenu mi = new HtmlMenu(code, rs.getString("libelle"),"2");
			String cmd = rs.getString("commande");
			int cocat = rs.getInt("code_categorie");
			// A blank command falls back to the category number: a null or "  " command with
			// category 12 becomes "12".
			if (cmd == null || cmd.trim().length() == 0)
				cmd = "" + cocat;
			mi.setListener(new DefaultServletListener(cmd, cocat));
			hmenus.put(code, mi);
			String tempere = Integer.toString(numpere);
			HtmlMenu mtemp = (HtmlMenu) hmenus.get(tempere);
			if (mtemp == null) {
				ResultSet rs1 = us.getMenu(numpere);
				if (rs1.next()) {
					String s = Integer.toString(numpere);
					HtmlMenu m =new HtmlMenu(s, res.getString(rs1.getString("libelle")),newType?"2":"1");
					m.add(mi);
					hmenus.put(tempere, m);
					HtmlMenu pere = m;
					numpere = rs1.getInt("code_code_libelle_menu_pere");
					rs1.close();
					while (numpere!=0) {
						tempere = Integer.toString(numpere);
						pere = (HtmlMenu) hmenus.get(tempere);
						if (pere != null) {
							pere.add(m);
							break;
						}
						rs1 = us.getMenu(numpere);
						if (rs1.next()) {
							String s1 = Integer.toString(numpere);
							pere = new HtmlMenu(s1, res.getString(rs1.getString("libelle")),newType?"2":"1");
							pere.add(m);
							hmenus.put(tempere, pere);
							m = pere;
							numpere = rs1.getInt("code_code_libelle_menu_pere");
						}
						rs1.close();
						if (pere == null)
							break;
					}
					if (numpere==0 && pere != null) {
						menubar.add(pere);
					}
				}
				else
					rs1.close();
			}
			else
				mtemp.add(mi);
		}
		rs.close();
		menubar.setLevels();
		return menubar;
	}
	/**
	 * Empties processus, trying close on a Closable, then dispose on a Frame, then destroy on a
	 * Process; a failed cast falls through to the next try and the last failure is dropped.
	 */
	public void closeAllFrames() {
		Enumeration e = processus.keys();
		while (e.hasMoreElements()) {
			Object temp1 = e.nextElement();
			Object temp = processus.remove(temp1);
			try {
				((Closable) temp).close();
			}
			catch (Exception e1) {
				try {
					((Frame) temp).dispose();
				}
				catch (Exception e2) {
					try {
						((Process) temp).destroy();
					}
					catch (Exception e3) {
					}     
				}
			}
		}
	}
	public void release(Object o) {
		
	}
	/**
	 * Loads the user's rights, then builds from getMenus through the Set-based HTML builder.
	 */
	public HtmlMenuBar getServletMenuBar(LocalFindModule lfm, User us)throws Exception {
		us.getUserRight(lfm);
		return initServletMenuBar(us.getMenus(), lfm);
	}
	/**
	 * Closes lastProcess as a Closable, or else destroys it as a Process, clearing it on success;
	 * if both fail, the error text is shown and lastProcess is kept.
	 */
	class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (lastProcess == null)
				return;
			try {
				((Closable) lastProcess).close();
				lastProcess = null;
			}
			catch (Exception e2) {
				try {
					((Process) lastProcess).destroy();
					lastProcess = null;
				}
				catch (Exception e1) {
					Messager.messageDlg(res.getString("message"),e1.getMessage(),1);
				}
			}
		}
	}
	/**
	 * Prints the window behind lastProcess: the object itself if it is a Frame, or else the Frame
	 * an Afficheur returns; anything else is ignored.
	 */
	class PrintListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (lastProcess == null)
				return;
			// FRAME CIBLE
			Frame temp;
			try {
				temp = (Frame) lastProcess;
			}
			catch (Exception e1) {
				try {
					temp = ((Afficheur) lastProcess).getFrame();
				}
				catch (Exception e2) {
					return;
				}
			}
			PrintJob pjob =
				f.getToolkit().getPrintJob(temp, "Printing Test", null);
			// A null job, as when the print dialog is cancelled, prints nothing.
			if (pjob != null) {
				Graphics pg = pjob.getGraphics();
				if (pg != null) {
					// printAll draws the frame and its children into the page graphics, which is
					// disposed before end() finishes the job.
					temp.printAll(pg);
					pg.dispose();
				}
				pjob.end();
			}
			return;
		}
	}
}
