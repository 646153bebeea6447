/*
 * A cumulative report dataset over the TABLENAME view. It builds a grouped SQL query from a
 * default group column and the aggregate column lists, runs it, and adds a summed aggregate
 * column, a row id column and a mark column before registering editors, filters, reports and a
 * processing step. Static initStructure fills the aggregate tables once, computes the default
 * selection def through getCumulQuery and configures the category's table; jbInit calls it on
 * every construction. Field initializers run right after the superclass constructor, so selectPart
 * and query are built from def and the inherited lfm as they stand then; the String-taking
 * constructor then replaces query.
 */
package com.talvalix.workflow.reports;

import com.borland.dx.dataset.AggDescriptor;
import com.borland.dx.dataset.CalcAggFieldsAdapter;
import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.SumAggOperator;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.test.MainClass;

import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.Table;
import brivavia.security.UpdaterEditListener;
import brivavia.util.CumulDataSet;
import brivavia.util.DateTextFormatter;
import brivavia.util.MarqueurFilterRowListener;
import brivavia.util.MatrixReportWizard;
import brivavia.util.Reportable;
import brivavia.util.StatistiqueRatioLigne;
import brivavia.util.TableauCroiseReportWizard;
import brivavia.util.Traitement;
import brivavia.util.ui.CumulReportWizard;

public class CumulTicketTempsMoyenDataset extends CumulDataSet
{

	/**
	 * CODE_CATEGORIE and CODE_RECHERCHE hold the same number; the first identifies the category,
	 * the second is passed to the superclass and to setEditors.
	 */
	public static final int CODE_CATEGORIE = 888035344;
	public static final int CODE_RECHERCHE = 888035344;
	public static final String CODE_IND_EMPTY_REQ = "-1";
	public static final String TABLENAME = "vuetempsmoyenticketmdaljourcloturepentiere";
	DataSet myds = this;
	/**
	 * Separate query dataset on which jbInit runs a count of view rows with nombre_ticket_ = 1.
	 */
	QueryDataSet vds = new QueryDataSet();
	/**
	 * Current directory followed by the platform separator, e.g. ./ on Unix.
	 */
	static String basedir = "." + System.getProperty("file.separator");
	static String def;
	/**
	 * Column that the default query groups by; if it were blank, the query would leave out both
	 * the comma and the group by clause.
	 */
	static String defaultGroupString = Fvuetempsmoyenticketmdaljouretat.Responsable;

	public static String getDefaultSelection()
	{
		return def;
	}

	/**
	 * Operator names passed to getCumulQuery, in the same order as the lists in
	 * allAggregatedColums: index 0 sum through index 3 min.
	 */
	static final String aggOperators[] =
	{
		"sum",
		"avg", "max", "min"
	};
	static final String aggregatedColums[][] = new String[aggOperators.length][];
        /**
         * The single duration column; the avg, max, min and stddev lists all share this one array.
         */
        static final String baseAggregatedColums[] = {Fvuetempsmoyenticketmdaljouretat.Duree_entre_activation_cloture};
        /**
         * Matches the nombre_ticket_ alias in jbInit's count query; the aggregate column there
         * reads sum_nombre_ticket_.
         */
        static final String sumColumns[] = {"nombre_ticket_"};
	static final String avgColumns[] = baseAggregatedColums;
	static final String maxColumns[] = baseAggregatedColums;
	static final String minColumns[] = baseAggregatedColums;
	static final String stddevColumns[] = baseAggregatedColums;

	/**
	 * Five slots (sum, avg, max, min, stddev), filled once by initStructure.
	 */
	static final String allAggregatedColums[][] = new String[5][];

	public static synchronized void initStructure(LocalFindModule lfm)
	{
		try
		{
			// The null check on slot 0 makes the fill and the def computation run only once, and
			// synchronized keeps two callers from both seeing null; the category setup below runs
			// on every call.
			if (allAggregatedColums[0] == null)
			{
				allAggregatedColums[0] = sumColumns;
				allAggregatedColums[1] = avgColumns;
				allAggregatedColums[2] = maxColumns;
				allAggregatedColums[3] = minColumns;
				allAggregatedColums[4] = stddevColumns;

				// aggregatedColums has aggOperators.length = 4 slots, so it takes the sum, avg,
				// max and min lists; the fifth list, stddevColumns, stays only in
				// allAggregatedColums.
				for (int i = 0; i < aggregatedColums.length; i++)
				{
					aggregatedColums[i] = allAggregatedColums[i];
				}

				// def is null until this runs, so getDefaultSelection called earlier sees null.
				def = getCumulQuery(aggOperators, aggregatedColums, true);
			}

			Categorie c = Categorie.get(CODE_CATEGORIE + "", lfm);
			c.setGroupable(true);
			// The category gets this report's provider, so its datasets are built by
			// CumulTicketTempsMoyenProvider.
			c.setDataSetProvider(new CumulTicketTempsMoyenProvider(lfm));
			Table t = c.getTable();
			// Empty criteria on code use CODE_IND_EMPTY_REQ, which gives code=-1.
			t.setEmptyCriteria("code=" + CODE_IND_EMPTY_REQ);
			t.setDefaultSelectedField(def);
			// TABLENAME is padded with a space on each side for use as the join string.
			t.setJoinString(" " + TABLENAME + " ");
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	boolean etat;

	UpdaterEditListener iel;

	/**
	 * Both the superclass and lfm use the shared module from FindModuleProvider; query keeps the
	 * default from the field initializers, and a jbInit failure is only printed.
	 */
	public CumulTicketTempsMoyenDataset()
	{
		super((LocalFindModule) FindModuleProvider.getFindModule(), CODE_RECHERCHE);

		try
		{
			lfm = (LocalFindModule) FindModuleProvider.getFindModule();
			jbInit();
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}

	}

	/**
	 * When lfm is null both the superclass and this.lfm get the shared module.
	 */
	public CumulTicketTempsMoyenDataset(String query, LocalFindModule lfm)
	{
		super(lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule(), CODE_RECHERCHE);
		this.lfm = lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule();
		// Overwrites the default query built by the field initializers, so jbInit runs this one
		// instead.
		this.query = query;
		Logger.global.info(this.query);
		System.out.println(this.query);

		try
		{
			jbInit();
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	/**
	 * Works like the query constructor but keeps the default grouped query from the field
	 * initializers.
	 */
	public CumulTicketTempsMoyenDataset(LocalFindModule lfm)
	{
		super(lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule(), CODE_RECHERCHE);
		this.lfm = lfm != null ? lfm : (LocalFindModule) FindModuleProvider.getFindModule();
		Logger.global.info(this.query);

		try
		{
			jbInit();
		} catch (Exception exp)
		{
			exp.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		// Runs first so def and the category table are ready even when the query turns out empty.
		initStructure(lfm);
			System.out.println(this.query);

		// If lfm reports the query empty, the method returns before any query or column setup.
		if (lfm.estVide(query))
		{
			return;
		}

		vds.setQuery(new QueryDescriptor(lfm.getDatabase(), "select count(*) as nombre_ticket_ from vuetempsmoyenticketmdaljourcloturepentiere where nombre_ticket_ = 1"));
		vds.executeQuery();

		this.setQuery(new QueryDescriptor(lfm.getDatabase(), this.query, null, true, 0));
		DateTextFormatter.setDefaultSep('/');

		String aggColLab[] =
		{
			"Nombre_Total_ticket_"
		};
		String aggColBase[] =
		{
			"sum_nombre_ticket_"
		};
                             
		// NONE turns off metadata updates from the query, so the column settings below stay as
		// they are set.
		setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);
		// Room for one aggregate per label plus the id and mark columns: with one label the length
		// is 3, with index 0 the aggregate, 1 ID_COLUMN and 2 MARQUE.
		Column aggregatedColmns[] = new Column[aggColLab.length + 2];

		for (int i = 0; i < aggColLab.length; i++)
		{
			Column irtotal = new Column();
			irtotal.setCaption(Field.getCaption(aggColLab[i]));
			irtotal.setColumnName("cumul_" + aggColLab[i]);
			irtotal.setDataType(com.borland.dx.dataset.Variant.DOUBLE);
			irtotal.setEditable(false);
			irtotal.setCalcType(com.borland.dx.dataset.CalcType.AGGREGATE);
			irtotal.setDisplayMask("#,##0.00");
			// Sums the sum_nombre_ticket_ column over all rows, with no group columns, so the
			// cumul column holds a grand total.
			irtotal.setAgg(new AggDescriptor(null, aggColBase[i], new SumAggOperator()));
			aggregatedColmns[i] = irtotal;
		}

		Column marque = lfm.createMarqueColumn("MARQUE");
		Column cle = lfm.createIntColumn("ID_COLUMN");
		// Set as the row id with default 1, so each new row gets 1 unless it is set otherwise.
		cle.setRowId(true);
		cle.setDefault("1");
		// i is reset to 0, so the id and mark columns land right after the single aggregate.
		int i = 0;
		aggregatedColmns[i + 1] = cle;
		aggregatedColmns[i + 2] = marque;
		this.setColumns(aggregatedColmns);

		lfm.setEditors(this, false, CODE_RECHERCHE, true);
		TimeTextMinuteFormatter ttmf = new TimeTextMinuteFormatter();

		try
		{
			Column columnames[] = this.getColumns();
			for(int j = 0; j < columnames.length; j++)
			{
				Column coll = this.getColumn(j);
				// Any column whose name contains the lowercase text duree (the check is
				// case-sensitive) is shown through the minute formatter.
				if(coll.getColumnName().contains("duree"))
				{
					coll.setFormatter(ttmf);
				}
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}

		lfm.addRowFilterListener(this, new MarqueurFilterRowListener());
		// Read-only and not resolvable, so results cannot be edited or written back.
		this.setEditable(false);
		this.setResolvable(false);
		this.setCodeCategorie(CODE_CATEGORIE);

		Categorie c = Categorie.get(this.getCodeCategorie());
		// The category's reports are this dataset plus three wizards; the matrix wizard gets this
		// dataset directly.
		c.setReports(new Reportable[]
		{
			this, new CumulReportWizard(), new TableauCroiseReportWizard(),
			new MatrixReportWizard(this)
		});
		// Registers a line ratio statistic over this dataset for this dataset's category.
		lfm.setProcesses(new Traitement[]
		{
			new StatistiqueRatioLigne(this)
		}, this.getCategorie());
	}

	/**
	 * True for null, empty or whitespace-only text, e.g. "  " gives true.
	 */
	private boolean estVide(String s)
	{
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Runs initStructure first, so selectPart sees a computed def unless getCumulQuery threw.
	 */
	private static String defaultSelection(LocalFindModule lfm)
	{
		initStructure(lfm);
		return def;
	}

	/**
	 * Example: with group column R and default selection D this gives "select R,D from
	 * vuetempsmoyenticketmdaljourcloturepentiere".
	 */
	String selectPart =
		"select " +
		defaultGroupString +
		(estVide(defaultGroupString) ? " " : ",") +
		defaultSelection(lfm) +
		" from " + TABLENAME;

	/**
	 * group by is added only when defaultGroupString is not blank, matching the comma choice in
	 * selectPart; with R the query ends in " group by R".
	 */
	String finalClause = (estVide(defaultGroupString) ? "" : " group by ") +
		defaultGroupString;
	String query = selectPart + finalClause;

	/**
	 * Sets the category's table up for a grouped default selection, asks for a result dataset with
	 * empty criteria and calls doReport on it. The cast needs that result to be this class;
	 * initStructure has registered CumulTicketTempsMoyenProvider as the category's provider.
	 */
	public static void testbase(LocalFindModule lfm) throws Exception
	{
		initStructure(lfm);
		Categorie currentCategorie = Categorie.get(CODE_CATEGORIE + "", lfm);
		Table t = currentCategorie.getTable();
		String groupement = defaultGroupString;
		t.setDefaultSelectedField(def);
		t.setSelectedFieldsString(groupement);
		t.setFinalClause(" group by " + groupement);
		t.setEmptyCriteria("code='" + CODE_IND_EMPTY_REQ + "'");
		currentCategorie.updateStructure();
		LogicalTerm criteres = new LogicalTerm();
		criteres.setCodeCategorie(currentCategorie.getCode());
		lfm.setCurrentCategorie(currentCategorie);
		CumulTicketTempsMoyenDataset qds = (CumulTicketTempsMoyenDataset) lfm.getResultDataSet(criteres,true);
		qds.doReport();
	}

	class MyCalcListener implements CalcFieldsListener
	{
		double coef = 100.00;

		public void calcFields(ReadRow readRow, DataRow dataRow, boolean b) throws DataSetException
		{
		}
	}

	class MyAggFieldsListener extends CalcAggFieldsAdapter
	{
		double coef = 100.00;

		public void calcAggAdd(ReadRow readRow, ReadWriteRow readWriteRow) throws DataSetException
		{
		}

		@Override
		public void calcAggDelete(ReadRow readRow, ReadWriteRow readWriteRow) throws DataSetException
		{
			calcAggAdd(readRow, readWriteRow);
		}
	}

	/**
	 * Registers the category with the find module from MainClass, runs testbase, then ends the JVM
	 * with status 0 even if other threads are still running.
	 */
	public static void main(String args[]) throws Exception
	{
		LocalFindModule fm = MainClass.getFindModule();
		fm.insertCategorie(CODE_CATEGORIE, "Cumul temps moyen activation cloture ticket---", 8880355, (byte) 1,
			TABLENAME);
		CumulTicketTempsMoyenDataset.testbase(fm);
		System.exit(0);
	}

}
