/*
 * Loads a category's form layout and parameters, and keeps the default detail panels, list
 * buttons, focus-action chains and grid column order for the form that uses it. init picks the
 * find module, data set and category number. It then has parseForm read the layout text, taken
 * from the mdalforms table through getFormDescription or else from a forms file or class-path
 * resource. Next, completeForm turns the named field lists into field-number arrays appended to
 * centerCols, colsButton and buttonLabel. defaultPanels and defaultButtons are filled by parseForm
 * and must be in place before completeForm or completeFields read them. gridOrder, the focus
 * chains and the panel and button arrays grow with each call rather than being reset.
 */
package brivavia.util.ui;

import com.borland.dx.dataset.DataSet;
import com.borland.jbcl.control.BevelPanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.AwtUtils;
import brivavia.util.Dictionnary;
import brivavia.util.HashVect;

/**
 * a class to manage forms, factorisation et customisation.
 */
public class FlexibleContainer {

	/** un dictionnaire */
	static Dictionnary res = Dictionnary.getDictionnary();

	/** panels a ajouter par defaut au formulaire de detail */
	protected HashVect defaultPanels;

	/** boutons a ajouter par defaut au formulaire de liste */
	protected HashVect defaultButtons;
	/**
	 * When true, parseForm prints each layout line and its entry kind to standard output.
	 */
	boolean debug = true;
	/**
	 * Lower-cased column names from grid lines, in file order; each grid line appends, so entries
	 * accumulate across parseForm calls.
	 */
	public List<String> gridOrder = new ArrayList<String>();
	/**
	 * Keyed by GenericForm.getColumnKey(panel name, column); each value lists, in file order, one
	 * table of lower-cased parameter names to values per focusaction line for that key.
	 */
	Hashtable<String, ArrayList<Hashtable<String, String>>> focusAction = new Hashtable<>();

	/**
	 * initialise le formulaire de la categorie
	 */
	public synchronized void init(String codecat, DataSet ds, LocalFindModule fm, boolean renouv) throws Exception {
		// An explicit module wins; otherwise the provider's module, cast to LocalFindModule, is
		// stored in the field so parseForm and completeFields can use it.
		lfm = fm;
		if (lfm == null)
			lfm = (LocalFindModule) FindModuleProvider.getFindModule();
		// This local copy shadows the field for the rest of init.
		LocalFindModule lfm = this.lfm;
		// Without a data set, the one the module gives for this category is used.
		if (ds == null)
			ds = lfm.getDataSet(Categorie.get(codecat));

		// A code without '_' is parsed as the number itself, e.g. "42" gives 42, and a non-numeric
		// code throws into the catch below; otherwise the number comes from a Categorisable data
		// set, else from the category mapped to the table name.
		int ifcat = 0;
		try {
			if (!codecat.contains("_"))
				ifcat = Integer.parseInt(codecat);
			else if (ds instanceof Categorisable)
				ifcat = ((Categorisable) ds).getCodeCategorie();
			else
				ifcat = Categorie.getCategorieByTable(ds.getTableName(), lfm).getCode();

			// A zero result, e.g. from a Categorisable data set reporting 0, falls back to the
			// table-name lookup.
			if (ifcat == 0) {
				ifcat = Categorie.getCategorieByTable(ds.getTableName(), lfm).getCode();
			}

			parseForm(ifcat);

		} catch (Exception exp) {
			// Failures in lookup or parsing are only printed, so completeForm still runs with
			// whatever defaults were loaded before the failure, and the detail button bar is
			// switched on either way.
			exp.printStackTrace();
		}
		completeForm(null, null, null, null, ds, lfm);
		setDetailButtonBar(true);
	}

	/** remplit un tableau de numero de champs avec ceux de la configuration */
	protected int[] completeFields(DataSet ds, String name, int[] fields, boolean panel) throws Exception {
		// Panel defaults when panel is true, else button defaults, looked up by the lower-cased
		// name; parseForm stores panel names with their case, so a panel declared with capitals is
		// not found here.
		Map hash = panel ? defaultPanels : defaultButtons;
		int[] ifields = null;
		if (hash != null) {
			String[] defaultFields = (String[]) hash.get(name.toLowerCase());
			if (defaultFields != null) {
				int[] fieldNumbers = lfm.getFieldNumber(ds, defaultFields);

				if (fields == null) {
					// si aucun champ passe l'on met les champs par defaut
					return fieldNumbers;
				}
				// Caller fields come first, then the defaults: fields {3,5} with defaults {7} give
				// {3,5,7}.
				ifields = new int[fieldNumbers.length + fields.length];

				System.arraycopy(fields, 0, ifields, 0, fields.length);
				System.arraycopy(fieldNumbers, 0, ifields, fields.length, fieldNumbers.length);
				return ifields;
			}
			// No default entry for this name: the caller's array, possibly null, is returned
			// unchanged.
			return fields;
		}
		return fields;
	}

	/** ajoute au formulaire les panels et boutons par defaut qui ne sont pas exclus */
	protected void completeForm(String[] excludePanels, String[] excludeButtons, BevelPanel panelPanel, BevelPanel panelButtons, DataSet ds, LocalFindModule lfm) throws Exception {

		// One table serves both exclusion lists, so a name given in either list drops a default
		// panel or button of that name.
		Hashtable exclus = new Hashtable();

		if (excludePanels != null) {
			for (int i = 0; i < excludePanels.length; i++)
				exclus.put(excludePanels[i].toLowerCase(), excludePanels[i]);
		}
		if (excludeButtons != null) {
			for (int i = 0; i < excludeButtons.length; i++)
				exclus.put(excludeButtons[i].toLowerCase(), excludeButtons[i]);

		}

		Vector nouveauxPanels = null;
		Vector nouveauxLabels = null;

		Vector nouveauxBoutons = null;
		if (defaultButtons == null)
			System.out.println("boutons nuls");
		// Buttons are built only when parseForm found button lines; otherwise nouveauxBoutons
		// stays null and the button arrays are left as they are.
		if (defaultButtons != null) {
			System.out.println("ajoute les boutons");
			nouveauxBoutons = new Vector();
			nouveauxLabels = new Vector();
			// The parameter may be null, so the provider's module is fetched; this reassigns only
			// the parameter, not the field.
			if (lfm == null)
				lfm = (LocalFindModule) FindModuleProvider.getFindModule();

			// With the application parameter mdal.form.usehashorder true, entries follow the key
			// set's iteration order; otherwise they follow position order through getKey(i).
			if (lfm.getBooleanAppliParameter("mdal.form.usehashorder", false)) {
				Set set = defaultButtons.keySet();
				Iterator it = set.iterator();
				for (; it.hasNext();) {
					String key = (String) it.next();
					String[] temp = (String[]) defaultButtons.get(key);
					if (exclus.get(key.toLowerCase()) != null)
						continue;
					int[] fn = lfm.getFieldNumber(ds, temp);
					// The caption is the key passed through AwtUtils.premierMajuscule; button keys
					// were already lower-cased by parseForm.
					String cap = AwtUtils.premierMajuscule(key);

					// Label and field numbers are added together so index i of both vectors
					// describes the same button.
					nouveauxLabels.addElement(cap);
					nouveauxBoutons.addElement(fn);
				}
			} else {
				for (int i = 0; i < defaultButtons.size(); i++) {
					String key = (String) defaultButtons.getKey(i);
					String[] temp = (String[]) defaultButtons.get(key);
					if (exclus.get(key.toLowerCase()) == null) {
						int[] fn = lfm.getFieldNumber(ds, temp);
						String cap = AwtUtils.premierMajuscule(key);
						nouveauxLabels.addElement(cap);
						nouveauxBoutons.addElement(fn);
					}
				}
			}
		}
		// Always created, so centerCols is rebuilt on every call even when no default panels
		// exist.
		nouveauxPanels = new Vector();
		if (defaultPanels != null) {
			if (lfm == null)
				lfm = (LocalFindModule) FindModuleProvider.getFindModule();

			if (lfm.getBooleanAppliParameter("mdal.form.usehashorder", false)) {
				Set set = defaultPanels.keySet();
				Iterator it = set.iterator();
				for (; it.hasNext();) {
					String key = (String) it.next();
					String[] temp = (String[]) defaultPanels.get(key);
					if (exclus.get(key.toLowerCase()) != null)
						continue;
					nouveauxPanels.add(lfm.getFieldNumber(ds, temp));
				}
			} else {
				for (int i = 0; i < defaultPanels.size(); i++) {
					String key = (String) defaultPanels.getKey(i);
					String[] temp = (String[]) defaultPanels.get(key);
					if (exclus.get(key.toLowerCase()) == null)
						nouveauxPanels.add(lfm.getFieldNumber(ds, temp));
				}
			}
		}

		if (nouveauxBoutons != null) {
			// New button rows go after the existing ones: with 2 buttons already set and 3
			// defaults, boutons has 5 rows and the defaults fill rows 2 to 4.
			int l = (colsButton != null ? colsButton.length : 0);
			int[][] boutons = new int[l + nouveauxBoutons.size()][];
			if (colsButton != null)
				System.arraycopy(colsButton, 0, boutons, 0, colsButton.length);
			for (int i = 0; i < nouveauxBoutons.size(); i++) {
				int[] tmp = (int[]) nouveauxBoutons.get(i);
				boutons[i + l] = tmp;
			}
			colsButton = boutons;
			// Labels are extended the same way, so buttonLabel stays aligned with colsButton as
			// long as both had equal length before.
			l = (buttonLabel != null ? buttonLabel.length : 0);
			String[] labels = new String[l + nouveauxLabels.size()];
			if (buttonLabel != null)
				System.arraycopy(buttonLabel, 0, labels, 0, buttonLabel.length);
			for (int i = 0; i < nouveauxBoutons.size(); i++) {
				labels[i + l] = ((String) nouveauxLabels.get(i));
			}
			buttonLabel = labels;
		}

		if (nouveauxPanels != null) {
			// Default panels are appended after any centerCols set earlier through
			// setCenterPanels, so calling completeForm twice adds them twice.
			int l = (centerCols != null ? centerCols.length : 0);
			int[][] panels = new int[l + nouveauxPanels.size()][];
			if (centerCols != null)
				System.arraycopy(centerCols, 0, panels, 0, centerCols.length);
			for (int i = 0; i < nouveauxPanels.size(); i++) {
				int[] tmp = (int[]) nouveauxPanels.get(i);
				panels[i + l] = tmp;
			}
			centerCols = panels;
		}
	}

	/** retourne la description du formulaire et ses parametres : essaye d'abord celui de l'utilisateur, puis une
	 * version specialisee par groupe si l'utilisateur a un groupe defini, sinon celle qui est commune a tout le monde
	 * @return un tableau contenant la description et les parametres */
	public static String[] getFormDescription(int codeCategorie, LocalFindModule lfm) throws Exception {
		PreparedStatement pforms = null;
		String form = null;
		String param = null;

		// The first query looks up the row for the current user's code and this category; the same
		// statement is run again below with user code 0 for the base form.
		if (pforms == null)
			pforms = lfm.getDatabase().createPreparedStatement("select memo_description,memo_parametres from mdalforms where code_utilisateur=? and categorie=?");
		ResultSet rs = null;
		try {
		pforms.setInt(1, lfm.getUser().getUserCode());
		pforms.setInt(2, codeCategorie);
		rs = pforms.executeQuery();

		boolean trouve = false;
		// Only the first matching row is read.
		if (rs.next()) {
			form = rs.getString("memo_description");
			param = rs.getString("memo_parametres");
		}
		// sinon essai de charger le formulaire pour le groupe de l'utilisateur
		else {
			PreparedStatement sg = null;
			try {
				rs.close();
				// The group lookup runs only when the user field groupe_formulaire is present and
				// not "0"; its trimmed value must parse as an integer, and any failure here is
				// printed and leads on to the base form.
				String fg = lfm.getUser().getUserFieldValue(lfm, "groupe_formulaire");
				if (fg != null && !fg.equals("0")) {
					sg = lfm.getDatabase().createPreparedStatement("select * from mdalforms where groupe=? and categorie=?");
					sg.setInt(1, Integer.parseInt(fg.trim()));
					sg.setInt(2, codeCategorie);
					rs = sg.executeQuery();
					if (rs.next()) {
						form = rs.getString("memo_description");
						param = rs.getString("memo_parametres");
						trouve = true;
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (sg != null)
					sg.close();
			}
			// sinon recuperation du formulaire de base
			if (!trouve) {
				// Reached when the group query found nothing, was skipped, or failed.
				rs.close();
				pforms.setInt(1, 0); // si on ne trouve pas le formulaire on
										// prend celui de base
				rs = pforms.executeQuery();
				if (rs.next()) {
					form = rs.getString("memo_description");
					param = rs.getString("memo_parametres");
				}
			}
		}
		rs.close();
		} finally {
			// The result set may already be closed here; JDBC allows closing it again.
			if (rs != null)
				rs.close();
			pforms.close();
		}
		Logger.global.info("formulaire trouve pour la categorie " + codeCategorie + " " + form);

		// If no row matched at any level, both entries are null.
		return new String[] { form, param };
	}

	/**
	 * parse le formulaire
	 */
	public void parseForm(int codeCategorie) throws Exception {
		Categorie.get(codeCategorie);

		String param = null;

		String form = null;
		BufferedReader dis = null;
		PreparedStatement pforms = null;
		// Element 0 is the layout text, element 1 the parameter text.
		String[] fp = getFormDescription(codeCategorie, lfm);
		form = fp[0];
		param = fp[1];
		try {
			Logger.global.info(" form " + form);
			// An empty layout leaves dis null, which sends parsing to the file fallback further
			// down.
			if (!lfm.estVide(form)) {
				StringReader sr = new StringReader(form);
				dis = new BufferedReader(sr);
			}
			// analyse des parametres
			if (!lfm.estVide(param)) {
				StringReader pr = new StringReader(param);
				BufferedReader dpar = new BufferedReader(pr);
				// frameParameters is replaced only when parameter text exists; each non-blank line
				// not starting with // is key=value with a lower-cased trimmed key, e.g. "Titre =
				// Clients" stores titre -> " Clients", and a line without '=' ends parameter
				// reading through the catch below.
				frameParameters = new HashVect();
				for (String line; (line = dpar.readLine()) != null;) {
					String temp = line.trim();
					if (temp.length() == 0 || temp.startsWith("//"))
						continue;
					StringTokenizer st = new StringTokenizer(line.trim(), "=");
					frameParameters.put(st.nextToken().toLowerCase().trim(), st.nextToken());
				}
				dpar.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback path is workDir + forms + separator + form<code>.txt, e.g. category 12 gives
		// forms/form12.txt under the work directory; if that file cannot be opened, the same path
		// is looked up as a class-path resource.
		if (dis == null) {

			Logger.global.info("LocalfindModule Container " + lfm);
			String path = lfm.getWorkDir() + "forms" + System.getProperty("file.separator") + "form" + codeCategorie + ".txt";
			try {
				File f = new File(path);
				dis = new BufferedReader(new FileReader(f.getAbsolutePath()));
			} catch (Exception notExist) {
				ClassLoader cl = this.getClass().getClassLoader();
				URL url = cl.getResource(path);
				InputStream is = url.openStream();
				dis = new BufferedReader(new InputStreamReader(is));
			}
		}
		try {

			// Each line holds ';'-separated name=value tokens and only each token's value is used;
			// e.g. type=button;name=Notes;fields=memo,obs stores button "notes" with the list
			// parsed from memo,obs.
			for (String line; (line = dis.readLine()) != null;) {
				String temp = line.trim();
				if (temp.length() == 0 || temp.startsWith("//"))
					continue;
				StringTokenizer st = new StringTokenizer(line, ";");
				// permet d'avoir des lignes vide
				if (!st.hasMoreTokens())
					continue;
				if (debug)
					System.out.println("line " + line);
				// premier token contient le type : panel,button,focusaction,grid
				temp = st.nextToken();
				// The text before '=' is discarded; a token without '=' throws, and the exception
				// is printed, the reader closed and the exception rethrown, leaving formParsed
				// false.
				StringTokenizer st1 = new StringTokenizer(temp, "=");
				String temp1 = st1.nextToken();
				temp1 = st1.nextToken().trim();
				if (debug)
					System.out.println("type =" + temp1);
				if (temp1.equalsIgnoreCase("panel")) {
					if (defaultPanels == null)
						defaultPanels = new HashVect();
					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();
					// Tokens are read by position, so name must come second and fields third;
					// panel names keep their case, while button and focusaction names are
					// lower-cased.
					String name = st1.nextToken().trim();
					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();
					temp1 = st1.nextToken();
					String[] fields = AwtUtils.parseFields(temp1, ",");

					defaultPanels.put(name, fields);
				}

				if (temp1.equalsIgnoreCase("button")) {
					if (defaultButtons == null)
						defaultButtons = new HashVect();
					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();

					String name = st1.nextToken().trim().toLowerCase();

					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();
					temp1 = st1.nextToken();
					String[] fields = AwtUtils.parseFields(temp1, ",");

					defaultButtons.put(name, fields);
					System.out.println("boutons ajouts");
				}
				// possible de mettre plusieurs focusaction par field
				if (temp1.equalsIgnoreCase("focusaction")) {
					// The second token gives the panel name and every later token becomes an entry
					// of the action's table, e.g.
					// type=focusaction;name=Client;column=Nom;actiontype=next adds {column=Nom,
					// actiontype=next} to the chain for client and Nom.
					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();
					String name = st1.nextToken().trim().toLowerCase();
					Hashtable<String, String> myfocusaction = new Hashtable<>();
					while (st.hasMoreTokens()) {
						temp = st.nextToken();
						st1 = new StringTokenizer(temp, "=");
						myfocusaction.put(st1.nextToken().trim().toLowerCase(), st1.nextToken().trim());
					}
					String columnName = myfocusaction.get("column");
					// Without a column entry, the key is built from the panel name and an empty
					// column.
					if (columnName == null)
						columnName = "";
					String key = GenericForm.getColumnKey(name, columnName);
					ArrayList<Hashtable<String, String>> myFocuschain = focusAction.get(key);
					if (myFocuschain == null) {
						myFocuschain = new ArrayList<>();
						focusAction.put(key, myFocuschain);
					}
					myFocuschain.add(myfocusaction);
				}
				// type=grid;fields=Nom, Prenom appends nom and prenom to gridOrder.
				if (temp1.equalsIgnoreCase("grid")) {
					temp = st.nextToken();
					st1 = new StringTokenizer(temp, "=");
					temp1 = st1.nextToken();
					String fields = st1.nextToken().trim().toLowerCase();
					StringTokenizer st2 = new StringTokenizer(fields, ",");
					while (st2.hasMoreTokens())
						gridOrder.add(st2.nextToken().trim());
				}
			}

			dis.close();
		} catch (Exception exp) {
			exp.printStackTrace();
			dis.close();
			throw exp;
		}
		// Reached only when every line was read without an exception.
		formParsed = true;

	}

	/** definit les boutons : libelles et numeros de champs */
	public void setButtonFrame(DataSet ds, String[] label, int[][] cols) {
		// Replaces rather than appends; completeForm appends after whatever is set here, so
		// calling this after completeForm discards the appended defaults.
		colsButton = cols;
		buttonLabel = label;
	}

	/** 
     * pour pouvoir specifier ponctuellement d'autres panneaux a creer a cote des jive et des fields
     */
	public void setButtonFrame(DataSet ds, String[] label, int[][] cols, String[] panelsLabel, DataPanel[] panels) {
		// Same as the three-argument form, plus the custom panels and their labels.
		colsButton = cols;
		buttonLabel = label;
		customPanelButtonLabel = panelsLabel;
		customPanelButton = panels;
	}

	/** numeros de champs des panels centraux */
	public int[][] getCenterPanels() {
		// Holds the caller's rows plus the defaults appended by completeForm, returned without
		// copying.
		return centerCols;
	}

	public int[][] getColsButton() {
		return colsButton;
	}

	public String[] getButtonLabels() {
		return buttonLabel;
	}

	/**
	 * Row i holds the field numbers of the button labelled buttonLabel[i].
	 */
	private int[][] colsButton;
	private String[] buttonLabel;

	/**
	 * panneau central qui peut etre customise par le frame dans sa methode init
	 */
	protected BevelPanel centerPanel;

	/**
	 * One row of field numbers per central panel.
	 */
	private int[][] centerCols;

	private boolean detailButtonBar;

	/**
	 * Set by parseForm after a complete read of the layout.
	 */
	private boolean formParsed;

	public void setCenterPanels(DataSet ds, int[][] cols) {
		centerCols = cols;
	}

	public void setDetailButtonBar(boolean newDetailButtonBar) {
		detailButtonBar = newDetailButtonBar;
	}

	public boolean getDetailButtonBar() {
		return detailButtonBar;
	}

	public void setFormParsed(boolean newFormParsed) {
		formParsed = newFormParsed;
	}

	public boolean isFormParsed() {
		return formParsed;
	}

	public void setLfm(LocalFindModule newLfm) {
		lfm = newLfm;
	}

	public LocalFindModule getLfm() {
		return lfm;
	}

	/**
	 * Module used for field lookup, application parameters and the database; set by init or setLfm
	 * and needed before parseForm or completeFields.
	 */
	protected LocalFindModule lfm;

	public Map getFrameParameters() {
		return frameParameters;
	}

	/** liste des parametres generaux * */

	protected HashVect frameParameters;

	public void setFrameParameters(HashVect frameParameters) {
		this.frameParameters = frameParameters;
	}

	public void setCustomPanelButtonLabel(String[] newCustomPanelButtonLabel) {
		customPanelButtonLabel = newCustomPanelButtonLabel;
	}

	public String[] getCustomPanelButtonLabel() {
		return customPanelButtonLabel;
	}

	public void setCustomPanelButton(DataPanel[] newCustomPanelButton) {
		customPanelButton = newCustomPanelButton;
	}

	public DataPanel[] getCustomPanelButton() {
		return customPanelButton;
	}

	/** une liste de panels lies a un champ (sans label)par ex. une liste de checkbox en y appliquant un groupe de boutons * */
	private String[] customPanelButtonLabel;

	/**
	 * Set together with customPanelButtonLabel by the five-argument setButtonFrame.
	 */
	private DataPanel[] customPanelButton;

	/**
	 * Returns the live table, not a copy, so changes made by callers affect this container.
	 */
	Hashtable<String, ArrayList<Hashtable<String, String>>> getFocusAction() {
		return focusAction;
	}

	public List<String> getGridOrder() {
		return gridOrder;
	}

}
