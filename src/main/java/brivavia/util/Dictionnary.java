/*
 * Loads and serves localized text from a ResourceBundle chosen by base name, language and country,
 * together with a table of column-name patterns. loadDictionnary picks the locale, walks a chain
 * of bundle lookups, then reads patterns, homonym column names and the document path from the find
 * module. Nearly all state is static: the first successful load sets the shared dictionary d, the
 * locale and the shared bundle that the static lookups read. In web mode each session id also maps
 * to its own Dictionnary. The static helpers at the end rewrite and compare dictionary property
 * files.
 */
package brivavia.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;

public class Dictionnary {
	/**
	 * Static although it is exposed through instance accessors: setLocale on any instance changes
	 * the locale that getAppliTitle and later loads use.
	 */
	private static Locale locale;
	static private Dictionnary d, ddic;
	static String docpath;
	/**
	 * Maps a session id to that session's Dictionnary; it is filled only in web mode.
	 */
	static Hashtable dictionnaires = new Hashtable();
public Dictionnary() {
	}

	public static Dictionnary getDefaultDictionnary() {
		return null;
	}

	public static void setDefaultDictionnary(Dictionnary dic) {
		ddic = dic;
	}

	/**
	 * Loads lazily through the current find module on first use, then returns the same shared
	 * instance.
	 */
	public static Dictionnary getDictionnary() {
		if (d == null)
			d = getDictionnary((LocalFindModule) brivavia.search.FindModuleProvider.getFindModule());
		return d;
	}

	/**
	 * Set at the end of loadDictionnary; once true, pattern loading and homonym setup are skipped.
	 */
	static boolean ipatern;

	/**
	 * Reads st as properties text into patterns, replacing any default that has the same key. Null
	 * or blank text, or an earlier completed load, leaves patterns unchanged.
	 */
	public static void initPatternKeys(String st) throws Exception {
		if (ipatern)
			return;
		if ((st == null) || (st.trim().length() == 0)) {
			return;
		}

		patterns.load(new ByteArrayInputStream(st.getBytes()));

	}

	public static Dictionnary loadDictionnary(String languageFile, LocalFindModule lfm) throws Exception {
		// Only the first call builds a dictionary; later calls return the existing d whatever
		// languageFile they pass.
		if (d != null)
			return d;
		BufferedReader dis = null;

		locale = null;
		d = new Dictionnary();
		Dictionnary dic = d;
		String basefilename = "dico";

		// Defaults are stored first so that patterns from the find module, loaded later through
		// initPatternKeys, can override them.
		for (int i = 0; i < defaultPatterns.length; i++)
			patterns.put(defaultPatternsKeys[i], defaultPatterns[i]);
		// languageFile has the form base_language_country
		if (lfm.estVide(languageFile)) {
			// An empty name falls back to the JVM default locale with base "dico", giving for
			// example "dico_fr_FR".
			locale = Locale.getDefault();
			languageFile = basefilename + "_" + locale.getLanguage() + "_" + locale.getCountry();
		}
		else {
			// A non-empty name needs three underscore-separated parts, and fewer makes nextToken
			// throw. For example, "dico_en_GB" gives base "dico" and locale en_GB.
			StringTokenizer st = new StringTokenizer(languageFile, "_");
			basefilename = st.nextToken();
			String language = st.nextToken();
			String country = st.nextToken();

			locale = new Locale(language, country);
		}

		try {

			dic.myResourceBundle = ResourceBundle.getBundle(basefilename, locale);
		}
		catch (Exception e) {
			e.printStackTrace();
			// When the first lookup fails, French locales retry with France and all other locales
			// with English.
			if (locale.getLanguage() == Locale.FRENCH.getLanguage())
				locale = Locale.FRANCE;
			else locale = Locale.ENGLISH;
			try {

				dic.myResourceBundle = ResourceBundle.getBundle(basefilename, locale);
			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}

		// If there is still no bundle, the find module is asked to create the resource file for
		// languageFile, and the lookup is repeated.
		if (dic.myResourceBundle == null) {
			try {
				lfm.createResourceFile(languageFile);

				dic.myResourceBundle = ResourceBundle.getBundle(basefilename, locale);

			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		// The last fallbacks ignore the base name and try "dico" for en_GB, then for fr_FR.
		if (dic.myResourceBundle == null) {
			try {
				locale = new Locale("en", "GB");

				dic.myResourceBundle = ResourceBundle.getBundle("dico", locale);
			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		if (dic.myResourceBundle == null) {
			try {
				locale = new Locale("fr", "FR");

				dic.myResourceBundle = ResourceBundle.getBundle("dico", locale);
			}
			catch (Exception exp) {
				exp.printStackTrace();
			}
		}
		if (!ipatern) {

			initPatternKeys(lfm.getPatterns());
			String valh = lfm.getDefaultHomonyms();
			System.out.println("valeur lue des homonymes " + valh);

			docpath = lfm.loadDocPath();
			if (!lfm.estVide(valh)) {
				// A homonym list from the find module, split by AwtUtils.getValues, replaces the
				// defaults. Without one, a non-French locale switches to the English names and
				// French keeps defaultHomonyms.
				defaultHomonyms = AwtUtils.getValues(valh);
			}
			else {
				if (locale.getLanguage().toLowerCase().trim().compareTo("fr") != 0) {
					defaultHomonyms = homonymesAnglais;
				}
			}
		}

		// in web mode each session keeps its own dictionary
		if (brivavia.search.FindModuleProvider.isWebMode()) {

			dictionnaires.put(lfm.getSessionId(), dic);
		}
		else
			resourceBundle = dic.myResourceBundle;

		// In web mode the shared bundle is filled only by the first session loaded, so the static
		// lookups still have a bundle to read.
		if (resourceBundle == null)
			resourceBundle = dic.myResourceBundle;
		ipatern = true;
		return dic;
	}

	public static Dictionnary getDictionnary(LocalFindModule lfm) {
		Dictionnary d1 = null;
		// On a miss, the language comes from the user of lfm. Load failures are printed, and the
		// current d is returned, which may be null.
		if (brivavia.search.FindModuleProvider.isWebMode()) {
			String session = lfm.getSessionId();
			System.out.println("  id session " + session);
			Thread.dumpStack();
			d1 = (Dictionnary) dictionnaires.get(session);
			if (d1 != null)
				return d1;
		}
		else {
			if (d != null)
				return d;
		}
		try {
			return loadDictionnary(lfm.getUser().getLanguage(), lfm);
		}
		catch (Exception ingor) {
			ingor.printStackTrace();
		}

		return d;

	}

	/**
	 * Column names treated as homonym columns until loadDictionnary replaces them.
	 */
	static String[] defaultHomonyms = {
		"NOMS_ET_PRENOM", "NOM", "PRENOM", "PRENOMS", "NOMS", "LIBELLE", "DESIGNATION", "RAISON_SOCIALE", "NOMS_ET_PRENOMS", "nometprenomours"};

	/**
	 * Paired by index with defaultPatternsKeys: key i maps to pattern i, so
	 * "begining_of_date_column_name" maps to "date_". Both arrays must keep the same length.
	 */
	private static String[] defaultPatterns = {
		"chemin_", "zoom_", "memo_", "chemin_image", "temps_", "date_", "mois_", "chemin_upload_", "mois", "homonyme", "formule_", "decade_", "jourmois_", "periode_", "joursemaine_", "annee_", "semainemois_", "delai_", "duree_"};
	private static String[] defaultPatternsKeys = {
		"begining_of_path_column_name",
		"begining_of_zoom_column_name",
		"begining_of_memo_column_name",
		"begining_of_image_column_name",
		"begining_of_time_column_name",
		"begining_of_date_column_name",
		"begining_of_month_column_name",
		"begining_of_path_uploaded_column_name",
		"month_column_name",
		"homonym_column",
		"begining_of_formula_column_name",
		"begining_of_decade_column_name",
		"begining_of_monthday_column_name",
		"begining_of_period_column_name",
		"begining_of_weekday_column_name",
		"begining_of_year_column_name",
		"begining_of_week_column_name",
		"begining_of_delay_column_name",
		LocalFindModule.begining_of_duration_column_name};
	/**
	 * The shared bundle read by the static lookups, whereas myResourceBundle is the bundle each
	 * instance loaded.
	 */
	private static ResourceBundle resourceBundle;
	private ResourceBundle myResourceBundle;
	static Properties p;

	public String[] getDefaultHomonyms() {
		return defaultHomonyms;
	}

	public static String getAppliTitle() {
		LocalFindModule lfm = (LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
		String titre;
		// Ensures a dictionary is loaded so that locale is set before building the parameter name.
		getDictionnary();
		// For locale fr_FR the name becomes "mdal.applititle_fr_FR" and is lower-cased for the
		// lookup. If that parameter is empty, the title falls back to the "mdal.applititle"
		// resource.
		String param = "mdal.applititle_" + locale.getLanguage() + "_" + locale.getCountry();

		System.out.println("param title " + param);
		titre = lfm.getAppliParameters().getParameter(param.toLowerCase());
		if (lfm.estVide(titre))
			titre = getString("mdal.applititle");
		return AwtUtils.premierMajuscule(titre);
	}

	public static String getAppliRaison() {
		return getString("mdal.appliraison");
	}
	static Properties patterns = new Properties();
	/**
	 * Checks the patterns table first, then the shared bundle. A key absent from both, or a
	 * missing bundle, yields null because the exception is swallowed.
	 */
	public static String getPattern(String key) {
		String pat = null;
		pat = patterns.getProperty(key);

		try {
			if (pat == null) {
				pat = resourceBundle.getString(key);
			}
		}
		catch (Exception e) {
		}
		return pat;
	}

	public static String getDocPath() {
		// The document path is read from the find module once and cached in docpath.
		if (docpath == null)
			docpath = ((LocalFindModule) brivavia.search.FindModuleProvider.getFindModule()).loadDocPath();
		java.util.logging.Logger.global.info("chemin document " + docpath);
		System.out.println("chemin document " + docpath);
		return docpath;

	}

	private static String[] homonymesAnglais = {
		"name", "surname", "name_and_surnames", "designation", "names", "surnames", "caption", "business_name"};

	public static void loadDictionnary() {
		getDictionnary();
	}

	public static void loadDefaultDictionnary() {
		// Patterns are refreshed on every call, even when a dictionary already exists.
		for (int i = 0; i < defaultPatterns.length; i++)
			patterns.put(defaultPatternsKeys[i], defaultPatterns[i]);
		if (d != null)
			return;
		try {
			Locale loc = Locale.getDefault();
			locale = loc;
			p = new Properties();

			try {
				resourceBundle = ResourceBundle.getBundle("dico", loc);
			}
			catch (Exception exp0) {
				exp0.printStackTrace();
				if (loc.getLanguage() == Locale.FRENCH.getLanguage())
					loc = Locale.FRANCE;
				else loc = Locale.ENGLISH;
				try {
					resourceBundle = ResourceBundle.getBundle("dico", loc);
				}
				catch (Exception exp1) {
					exp1.printStackTrace();
					locale = new Locale("en", "GB");
					try {

						resourceBundle = ResourceBundle.getBundle("dico", loc);
					}
					catch (Exception exx) {
						exx.printStackTrace();
					}
				}
			}

			// d becomes a new Dictionnary without a bundle of its own, and later loadDictionnary
			// calls return it unchanged.
			d = new Dictionnary();
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public static void loadDictionnary(String languageFile) throws Exception {
		System.out.println("langage file " + languageFile);
		loadDictionnary(languageFile, (LocalFindModule) brivavia.search.FindModuleProvider.getFindModule());
	}

	public static String getDefaultResourceValue(String key) {
		try {
			// The key is lower-cased and passed through AwtUtils.formatAsKey. A missing bundle or
			// key returns the key itself, with its first letter capitalized through
			// premierMajuscule.
			if (resourceBundle != null) {
				String cap =
						resourceBundle.getString(AwtUtils.formatAsKey(key.toLowerCase()));
				if (cap != null)
					return AwtUtils.premierMajuscule(cap);
			}
		}
		catch (Exception e) {
		}
		return AwtUtils.premierMajuscule(key);
	}

	public static String getDefaultResourceValue(String key, boolean maj) {
		try {
			if (resourceBundle != null) {
				String cap =
						resourceBundle.getString(AwtUtils.formatAsKey(key.toLowerCase()));
				if (cap != null)
					return maj ? AwtUtils.premierMajuscule(cap) : cap;
			}
		}
		catch (Exception e) {
		}
		return AwtUtils.premierMajuscule(key);
	}

	public static String[] getDefaultResourceValue(String[] key, LocalFindModule lfm) {
		String[] values = new String[key.length];
		// Looks up each key in order, so the result has the same length and order as key.
		for (int i = 0; i < values.length; i++) {
			values[i] = getDefaultResourceValue(key[i]);
		}
		return values;
	}

	public static String getDefaultResourceValue(String key, String value) {
		try {
			if (resourceBundle != null) {
				String cap =
						resourceBundle.getString(AwtUtils.formatAsKey(key.toLowerCase()));
				if (cap != null)
					return AwtUtils.premierMajuscule(cap);
			}
		}
		catch (Exception e) {
		}
		// Falls back to the given value, not the key.
		return AwtUtils.premierMajuscule(value);
	}

	public static String getString(String key) {
		return getDefaultResourceValue(key.toLowerCase());
	}

	public static void setResourceBundle(ResourceBundle newResourceBundle) {
		resourceBundle = newResourceBundle;
	}

	public static ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public void setLocale(Locale newLocale) {
		locale = newLocale;
	}

	public Locale getLocale() {
		return locale;
	}
	public static String getResourceValue(String key) {
	return getResourceValue(key, resourceBundle);
	}

	/**
	 * Unlike getDefaultResourceValue, this returns null instead of the key when the bundle, the
	 * key or the lookup fails.
	 */
	public static String getResourceValue(String key,
		ResourceBundle resourceBundle) {
		try {
			if (resourceBundle == null)
				return null;
			String cap = resourceBundle.getString(AwtUtils.formatAsKey(key.toLowerCase()));
			if (cap == null)
				return null;
			return brivavia.util.AwtUtils.premierMajuscule(cap);
		}
		catch (Exception e) {
			return null;
		}

	}

	// writes fileName_process with keys lower-cased and spaces replaced by underscores
	public static void processDictionnaryFile(String fileName) throws Exception {
		FileInputStream fis = new FileInputStream(fileName);
		DataInputStream dis=new DataInputStream( fis);
		FileOutputStream fos = new FileOutputStream(fileName + "_process");
		PrintWriter pout = new PrintWriter(fos);
		String line;
		while ( (line = dis.readLine()) != null) {
				line = line.trim();
			StringTokenizer st = new StringTokenizer(line, "=");
			// Comment lines and lines with fewer than two '='-separated tokens, such as "key=",
			// are copied unchanged. "Save File=Enregistrer" becomes "save_file=Enregistrer".
			if ((st.countTokens() < 2) || line.startsWith("#")) {
				pout.println(line);
				continue;
			}
			String temp = st.nextToken();
			temp = temp.trim().replace(' ', '_').toLowerCase();
			// The value is everything after the first '=', so any '=' inside the value survives
			// even though the tokenizer splits on it.
			String tot = temp + "=" + line.substring(line.indexOf('=') + 1);
			pout.println(tot);
		}
		dis.close();
		pout.close();
	}

	// writes to differencedicos.txt the entries of dico2 whose keys are missing from dico1
	public static void difference(String dico1, String dico2) throws Exception {
		FileInputStream fis1 = new FileInputStream(dico1);
		DataInputStream dis1=new DataInputStream( fis1);
		FileInputStream fis2 = new FileInputStream(dico2);
		DataInputStream dis2=new DataInputStream( fis2);
		FileOutputStream fos = new FileOutputStream("differencedicos.txt");
		PrintWriter pout = new PrintWriter(fos);
		Hashtable t = new Hashtable();
		Hashtable t2 = new Hashtable();
		String line;
		String temp;
		while ( (line = dis1.readLine()) != null) {
				line = line.trim();
			StringTokenizer st = new StringTokenizer(line, "=");
			// The first pass only collects the normalized keys of dico1.
			if ((st.countTokens() < 2) || line.startsWith("#")) {
				continue;
			}
			temp = st.nextToken();
			temp = temp.trim().replace(' ', '_').toLowerCase();
			t.put(temp, temp);

		}
		dis1.close();
		while ( (line = dis2.readLine()) != null) {
				line = line.trim();
			StringTokenizer st = new StringTokenizer(line, "=");
			if ((st.countTokens() < 2) || line.startsWith("#")) {
				// Comments and short lines from dico2 are written at once, so they come before the
				// collected entries.
				pout.println(line);
				continue;
			}
			temp = st.nextToken();
			temp = temp.trim().replace(' ', '_').toLowerCase();
			if (t.get(temp) != null) {
				continue;
			}
			String tot = temp + "=" + line.substring(line.indexOf('=') + 1);
			// Entries are keyed by normalized key, so a key repeated in dico2 keeps its last line,
			// and the Hashtable enumeration does not follow dico2's order.
			t2.put(temp, tot);
		}
		dis2.close();

	    Enumeration enum1 = t2.elements();
	    while (enum1.hasMoreElements())
	        pout.println(enum1.nextElement());

	    pout.close();

	}

	public static void main(String args[]) {
		try {
			// With no argument, the array access throws and the exception is caught and printed.
			processDictionnaryFile(args[0]);
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

}
