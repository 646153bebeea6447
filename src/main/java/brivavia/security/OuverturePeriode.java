/*
 * Opens a period for a category's table, optionally limited by a filter, by inserting a row into
 * data set 99903 after a series of rule checks against existing periods. Missing dates default to
 * today and the next day. Each check runs a fresh select on the same data set and throws an
 * exception with a readable message when a rule is broken. An optional per-table listener, named
 * in the application parameters, is called before and after the insert, and getStatutPeriode reads
 * back the status of the period covering a date.
 */
package brivavia.security;

import com.talvalix.test.MainClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.DateTextFormatter;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class OuverturePeriode extends TraitementAdapter implements
		ActionListener {

	private int codeOp = 258;

	LocalFindModule lfm;

	DateTextFormatter dtf;

	/**
	 * Status values stored in the statut column; NON_OUVERTE is only returned by getStatutPeriode,
	 * when no period row matches.
	 */
	public static final String OUVERTE = "0";

	public static final String CLOTUREE = "1";

	public static final String NON_OUVERTE = "2";

	Dao dao;

	public OuverturePeriode(LocalFindModule fm) {
		lfm = fm;
		this.setLibelle(fm.getDefaultResourceValue("ouverture_periode"));
		this.setDescription(fm
				.getDefaultResourceValue("description_ouverture_periode"));
		// Parameter order matters: okPerformed reads the parameters back by index 0, 1 and 2.
		setParametres(new String[] { "date_debut", "date_fin", "filtre" }, true);
	}

	public OuverturePeriode() {
		this((LocalFindModule) FindModuleProvider.getFindModule());
	}

	/**
	 * Called when the user confirms; opens the period for the current category with the monotone
	 * rules and reports any failure through notifyError instead of throwing.
	 */
	public void okPerformed(ActionEvent e) {
		String debut = AwtUtils.getDbDate(getParameterValue(0));
		String fin = AwtUtils.getDbDate(getParameterValue(1));
		String filtre = getParameterValue(2);

		int ccat = lfm.getCurrentCategorie().getCode();
		try {
			this.ouvrirPeriode(ccat, debut, fin, filtre);
		} catch (Exception e1) {
			e1.printStackTrace();
			this.notifyError(trans("Erreur"), e1);
		}
	}

	public void actionPerformed(ActionEvent e) {
		doAction(e);
	}

	public void ouvrirPeriode(int codeCategorie) throws Exception {
		ouvrirPeriode(codeCategorie, null, null);
	}

	public void ouvrirPeriode(int codeCategorie, String debut, String fin)
			throws Exception {
		ouvrirPeriode(codeCategorie, debut, fin, null, true);
	}

	public void ouvrirPeriode(int codeCategorie, String debut, String fin,
			String filtre) throws Exception {
		ouvrirPeriode(codeCategorie, debut, fin, filtre, true);
	}

	/**
	 * monotone true, the value the shorter overloads pass, forbids a second open period for the
	 * same table and filter and any new period starting before an existing one ends; false only
	 * forbids overlap.
	 */
	public void ouvrirPeriode(int codeCategorie, String debut, String fin,
			String filtre, boolean monotone) throws Exception {
		Rigth r = null;
		int ccat = codeCategorie;
		// Category code 1 maps to the table name "*", which the global-opening check below looks
		// for.
		String tableName = codeCategorie == 1 ? "*" : Categorie.get(codeCategorie).getTable()
				.getLibelle();
		try {
			r = Rigth.getRigth(ccat);
		} catch (Exception exp) {
			if (r == null)
				r = Rigth.getDefaultRigth();
			exp.printStackTrace();
		}
		if (dtf == null) {
			dtf = new DateTextFormatter();
		}
		if (lfm.estVide(debut))
			debut = AwtUtils.dbToday();
		else
			debut = AwtUtils.getDbDate(debut);
		// A missing end means one day after the start: a start of 12/12/2012 with no end gives
		// 13/12/2012.
		if (lfm.estVide(fin)) {
			Calendar cal = AwtUtils.getCalendar(debut);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			fin = AwtUtils.getDbDate(cal);
		}
		// Both bounds are turned into day-month-year text before the selects and the listener
		// calls; they are turned back into database dates only when the row is written.
		debut = AwtUtils.getJJMMDate(debut);
		fin = AwtUtils.getJJMMDate(fin);
		// The listener class name comes from the parameter ouverture.cloture.listener.<table name
		// in lower case>; if it cannot be loaded or instantiated, the error is only printed and
		// the opening goes on without hooks.
		String cocl = lfm.getAppliParameters().getParameter(
				"ouverture.cloture.listener." + tableName.toLowerCase());
		OuvertureClotureListener ocl = null;
		if (!lfm.estVide(cocl)) {
			try {
				ocl = (OuvertureClotureListener) java.lang.Class.forName(
						cocl.trim()).newInstance();
			} catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		// An empty filter becomes "*", the generic period of the table.
		if (lfm.estVide(filtre))
			filtre = "*";
		SimpleDataSet pcDataSet = (SimpleDataSet) lfm
				.getDataSet(99903);
		String snog = lfm.getAppliParameters().getParameter("mdal.necessite_ouverture_globale");
		// Only the exact value "1", ignoring surrounding spaces, turns on the global-opening
		// requirement.
		boolean nog=(snog!=null && snog.trim().equals("1"));
		// With global opening required, a specific table needs an open "*" period whose range
		// contains the whole new one. A filtered period also needs an open generic period of its
		// own table that contains it.
		if (nog && !tableName.equals("*")) {
			pcDataSet.select(new String[] { "tablename", "date_debut",
					"date_fin", "statut" }, new String[] { "=", "<=", ">=", "=" },
					new String[] { "*", debut, fin, OUVERTE }, true);
			String query = pcDataSet.getOriginalQueryString();
			Logger.global.info(query);
			if (pcDataSet.getRowCount() == 0) {
				throw new Exception(lfm.getDefaultResourceValue("periode globale base non ouverte"));
			}
			if (!filtre.equals("*")) {
				pcDataSet.select(new String[] { "tablename", "date_debut",
						"date_fin", "statut", "memo_filtres" }, new String[] { "=",
						"<=", ">=", "=", "=" }, new String[] { tableName, debut,
						fin, OUVERTE, "*" }, true);
				if (pcDataSet.getRowCount() == 0) {
					throw new Exception(lfm.getDefaultResourceValue("periode globale table non ouverte"));
				}
			}
		}

		if (monotone) {
			// First rule: at most one open period per table and filter.
			pcDataSet.select(new String[] { "tablename",

					"statut", "memo_filtres" },
					new String[] { "=", "=", "=" }, new String[] { tableName,
							OUVERTE, filtre }, true);
			if (pcDataSet.getRowCount() != 0) {
				throw new Exception(
						"vous ne pouvez ouvrir cette periode, à cause de la periode du  "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_debut"))
								+ " au "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_fin"))
								+ " Ouverte ");
			}

			// Second rule: the new start may not be before the end of any earlier period of the
			// same table and filter, whatever its status. A period ending 10/01 allows a new one
			// starting 10/01 but not one starting 09/01.
			pcDataSet.select(new String[] { "tablename", "date_fin",
					"memo_filtres" }, new String[] { "=", ">",
					"=" }, new String[] { tableName, debut,
					filtre }, true);
			if (pcDataSet.getRowCount() != 0) {
				throw new Exception(
						"vous ne pouvez ouvrir cette periode, à cause de la periode du  "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_debut"))
								+ " au "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_fin"))
								+ " qui chevauche la votre ");
			}
		} else {
			// Overlap test: an existing range [d, f] conflicts when f > new start and d < new end,
			// so ranges that only touch at an end are accepted.
			pcDataSet.select(new String[] { "tablename", "date_fin",
					"date_debut", "memo_filtres" }, new String[] { "=", ">",
					"<", "=" }, new String[] { tableName, debut, fin, filtre },
					true);
			if (pcDataSet.getRowCount() != 0) {
				throw new Exception(
						"vous ne pouvez ouvrir cette periode, à cause de la periode du  "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_debut"))
								+ " au "
								+ AwtUtils.getJJMMDate(pcDataSet
										.getString("date_fin"))
								+ " qui chevauche la votre ");
			}
		}

		// Any closed generic period of the table ending after the new start blocks the opening,
		// even for a filtered period.
		pcDataSet.select(new String[] { "tablename", "date_fin",
				"memo_filtres", "statut" }, new String[] { "=", ">", "=", "=" },
				new String[] { tableName, debut, "*", CLOTUREE }, true);
		if (pcDataSet.getRowCount() != 0) {
			throw new Exception(
					"vous ne pouvez ouvrir cette periode, à cause de la periode du  "
							+ AwtUtils.getJJMMDate(pcDataSet
									.getString("date_debut"))
							+ " au "
							+ AwtUtils.getJJMMDate(pcDataSet
									.getString("date_fin"))
							+ " qui est globale et deja cloturee ");
		}
		if (!filtre.equals("*")) {
			// A filtered period needs an open generic period of the same table ending on or after
			// the new end; its start is not checked here.
			pcDataSet.select(new String[] { "tablename", "date_fin",
					"memo_filtres", "statut" }, new String[] { "=", ">=",
					"=", "=" }, new String[] { tableName,
					fin,
					"*", OUVERTE }, true);
			String query = pcDataSet.getOriginalQueryString();
			Logger.global.info(query);
			if (pcDataSet.getRowCount() == 0) {
				throw new Exception(
						"vous ne pouvez ouvrir cette periode, car la periode generique  correspondante n'est pas ouverte");
			}
		}
		// Runs after every check has passed, so a listener that throws stops the insert while
		// nothing has been written.
		if (ocl != null)
			ocl.beforeOuverture(debut, fin, tableName, filtre);

		// The row is posted and saved to the database right away; the statut column is not set
		// here.
		pcDataSet.insertRow(false);
		pcDataSet.setString("date_debut", AwtUtils.getDbDate(debut));

		pcDataSet.setString("date_fin", AwtUtils.getDbDate(fin));

		pcDataSet.setString("tablename", tableName);
		pcDataSet.setString("memo_filtres", lfm.estVide(filtre) ? "*" : filtre);
		try {
			pcDataSet.setString("code_statut_vie", SimpleDataSet.STATUT_ACTIF);
		} catch (Exception e) {
		}
		pcDataSet.post();
		pcDataSet.saveChanges();
		if (ocl != null)
			ocl.afterOuverture(debut, fin, tableName, filtre);
	}

	/**
	 * Returns the statut of the first period of the table and filter (an empty filter meaning "*")
	 * with date_debut <= date < date_fin, or NON_OUVERTE when none matches.
	 */
	public String getStatutPeriode(String tableName, String date, String filtre)
			throws Exception {
		String debut = AwtUtils.getJJMMDate(date);
		LogicalTerm lt = null;

		lt = LogicalTerm.getLogicalTerm("", "periodecloturee");

		lt.add(new String[] { "date_debut", "date_fin", "tablename" },
				new String[] { "<=", ">", "=" }, new String[] { debut, debut,
						tableName }, "periodecloturee");

		lt.add("memo_filtres", "=", (lfm.estVide(filtre) ? "*" : filtre),
				"periodecloturee");

		SimpleDataSet pcDataSet = (SimpleDataSet) lfm
				.getDataSet(99903);
		// The Dao is created on first use and kept for later calls.
		if (dao == null)
			dao = lfm.createDao();
		dao.executeQuery(pcDataSet, lt, Table
				.getTable("periodecloturee"), false);
		if (pcDataSet.getRowCount() == 0)
			return NON_OUVERTE;
		else
			return pcDataSet.getString("statut");
	}

	/**
	 * Command-line entry: the category code, start, end and filter may each be given, and fixed
	 * sample values are used for any left out. The session is closed and the JVM exits afterwards.
	 */
	public static void main(String[] args) throws Exception {

		LocalFindModule fm = MainClass.getFindModule();
		OuverturePeriode tmp = new OuverturePeriode(fm);
		// args: category code, start and end dates (dd/mm/yyyy), filter
		tmp.ouvrirPeriode(args.length > 0 ? Integer.parseInt(args[0]) : 896002, args.length > 1 ? args[1] : "12/12/2012",
				args.length > 2 ? args[2] : "14/12/2012", args.length > 3 ? args[3] : "546");
		fm.closeSession();
		System.exit(0);

	}
}
