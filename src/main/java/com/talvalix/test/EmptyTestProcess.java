package com.talvalix.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * classe utilisée pour lancer des tests
 */
public class EmptyTestProcess extends brivavia.util.TraitementAdapter { 
    
    
    /**
     * Holds at most six threads; Thread.enumerate silently drops any active threads beyond this
     * length.
     */
    private static Thread[] tarray=new Thread[6]; 
    
    /**
     * controle la saisie d'un transition de voyage
     * @param lfm le Module de recherche
     * @throws Exception erreur lors du controle
     */
    private static void testTransitionsVoyages(brivavia.search.LocalFindModule lfm) throws Exception {
        // The dataset cast assumes category 889002 is backed by a SimpleDataSet; any other type
        // throws ClassCastException.
        brivavia.util.SimpleDataSet sds=(brivavia.util.SimpleDataSet) lfm.getDataSet(889002);
        sds.locateById("1000144630", true);
        // Only the current row is changed, which is the one located just before, so an id that is
        // not found leaves the edit on whatever row was current.
        sds.setString("code_etape_voyage", "03");
        sds.post();
        
    }
    /**
     * test de rafaichissement des editeurs particuliers
     * @param lfm le module de recherche
     * @throws Exception erreur lors du test
     */
    public static void testEditeursParticuliers(brivavia.search.LocalFindModule lfm) throws Exception {
    	brivavia.util.SimpleDataSet sp = new brivavia.util.SimpleDataSet(lfm, "zone", false, false);
    	HashMap<String, String> hm = new HashMap<>();
    	hm.put("compte_achat", "code_libelle_comptes_compteachat");
 	  	// The expected effect is a pick list on "compte_achat"; the check below reads false if no
 	  	// editor was attached.
 	  	lfm.setEditors(sp, -1000, null, hm);
	      boolean correct = sp.getColumn("compte_achat").getPickList() != null;
 	     System.out.println("verdict testeditpart: " + correct);
 	     Logger.global.info("verdict testeditpart: " + correct);
    }
    /**
     * test de l'etablissement des editeurs pour la copie de masse des categories
     * @param lfm le module de recherche utilisé pour le test
     * @throws Exception si une erreur survient lors du test
     */
    private static void testMassCopyEditors(brivavia.search.LocalFindModule lfm) throws Exception {
    	String catcol = "code_code_libelle_categorie_categorie";     	       
        com.borland.dx.dataset.Column col=new com.borland.dx.dataset.Column(catcol, lfm.getDefaultResourceValue("categorie"), 4);
        
        com.borland.dx.dataset.Column[] colonnes=new com.borland.dx.dataset.Column[]{col};
        // An empty parameter leaves the editor map empty, so setEditors runs with no override for
        // the category column.
        String editeur =  lfm.getAppliParameters().getParameter("mdal.masscopycategoryeditor");
        Map<String, String> editeurs = new HashMap<>();
        if (!lfm.estVide(editeur)) {
        	editeurs.put(catcol, editeur);
        }
        com.borland.dx.dataset.TableDataSet dataset=new com.borland.dx.dataset.TableDataSet();
        dataset.setColumns(colonnes);
        lfm.setEditors(dataset, -1000, null, editeurs);        
    }
    /**
     * test du full text search
     * @param lfm module de recherche utilisé
     * @throws Exception erreur
     */
    static void testFullTextSearch(brivavia.search.LocalFindModule lfm) throws Exception {
    	brivavia.search.FullTextSearchTerm ftst = brivavia.search.FullTextSearchTerm.getFullTextSearchTerm("nom", brivavia.search.Categorie.get(brivavia.search.Categorisable.CODE_CATEGORIE_PERSONNE), lfm, null);
    	ftst.setValue("testnom");
   		brivavia.search.LogicalTerm lt = brivavia.search.LT.getLogicalTerm("", "personne");
   		lt.add(ftst);
   		brivavia.util.SimpleDataSet sp = new brivavia.util.SimpleDataSet(lfm, "personne", false);
    	sp.select(lt);
    	// Only drops the local reference; the dataset is not closed here.
    	sp = null;
    }
    /**
     * affichage de test
     * @param lfm module de recherche utilisée pour le test
     */
    private static void testAffichageDroits(brivavia.search.LocalFindModule lfm) { 
    }
    
    /**
     * dictionnaire utilisé pour la traduction des messages
     */
    brivavia.util.Dictionnary dico=brivavia.util.Dictionnary.getDictionnary();
    /**
     * constructeur vide
     **/
    public EmptyTestProcess() {
    	// A null module makes the other constructor fetch the shared one from FindModuleProvider.
    	this(null);
    }
    
    public EmptyTestProcess(brivavia.search.LocalFindModule lfm) {
    	if (lfm==null) {
         	lfm = (brivavia.search.LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
    	}
    	// fm must be set before anything else uses the module, which is why the fallback lookup
    	// runs first.
    	this.fm = lfm;
        // dico is an instance field initialised before this constructor body, so it is already
        // usable here.
        super.setLibelle(dico.getString("Traitement vide de test"));
    }    
    /**
     * tache effectuee par notre traitement
     * @return description du traitement
     */
    public String getDescription() {
        return dico.getString("traitement a executer pour prevalider des donnees de tests");
    }
    
    /**
     * initialise le jeu de donnees du traitement s'il n'existe pas encore
     * @param params les parametres du traitement
     * @throws Exception exception en cas d'erreur
     */
    public void process(Map params) throws Exception {
        // Any failure while creating the dataset is swallowed, so the dataset can stay null after
        // this call.
        try {
            if (getDataSet()==null) {
               setDataSet(new brivavia.util.SimpleDataSet(fm, "statutvie", false));
            }
        }
        catch(Exception e1) {
        }       
    }
    /**
     * permet de savoir si deux valeurs d1 et d2 ne different pas plus de tol en valeur relative
     * @param d1 valeur testee
     * @param d2 valeur de reference
     * @param tol tolerance relative
     * @return vrai si l'ecart est inferieur a la tolerance
     */
    static boolean equals(double d1, double d2, double tol) {
    	boolean correct=false;
    	// Relative error is undefined for a zero reference, so the tolerance is applied to |d1| as
    	// an absolute bound, e.g. d1=5e-8, tol=1e-7 gives true.
    	if (d2==0) correct = (Math.abs(d1)<tol);
    	else correct = (Math.abs((d1-d2)/d2)<tol);
    	return correct;
    }
    /**
     * test d'enregistrement et de calcul sur une categorie
     * @param fm le module de recherche
     * @return vrai si le test est correct
     */
    public static boolean testInsert(brivavia.search.LocalFindModule fm) throws Exception {
    	int CODE_CATEGORIE_TESTEE = 15;
       	brivavia.util.SimpleDataSet sds = (brivavia.util.SimpleDataSet) fm.getDataSet(CODE_CATEGORIE_TESTEE);
    	if (!sds.isOpen()) {
			sds.open();
		}
    	sds.post();
    	sds.select("code", sds.getString("code"));
    	String result="0";
    	boolean correct=false;
    	double tol= 1.0E-7D;
    	double toto = sds.getFloat("toto");
		// The sum is done in float precision, so a 1e-7 relative tolerance is close to float
		// rounding and can fail on exact-looking data.
		float f= sds.getFloat("titi") + (float) sds.getFloat("tata");
    	correct = equals(f, toto, tol);
    	// result stays a string of digits; one failure turns "0" into "01", which parses to 1 and
    	// makes the method return false.
    	result+=(correct ?0:1);
    	Logger.global.info("valeur du resultat "+result);
    	sds.setDouble("commissassurance", 100);
    	sds.post();
    	// This second check is computed but never added to result, so it does not change the
    	// return value.
    	correct = equals(sds.getDouble("commissassurance"), 100, tol);
 		return Integer.parseInt(result)==0;
    }
    public static void testInsertFacture(brivavia.search.LocalFindModule fm, int n) throws Exception {
    }
    
    public static void testUpdateTitre(brivavia.search.LocalFindModule lfm) throws Exception {
    	brivavia.util.SimpleDataSet sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(889004);
    	// Returns quietly when the row is not found, so nothing is written.
    	if (!sp.locateById(1000162545, true)) return;
    	sp.setInt("nombre_colis", 10000);
    	
       sp.post(); 	
    	
    }
    public static void testInsertModele(brivavia.search.LocalFindModule lfm) throws Exception {
    	brivavia.util.SimpleDataSet sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(brivavia.util.ModeleDataSet.CODE_CATEGORIE);
    	if (!sp.isOpen()) {
    		sp.open();
    	}
    	sp.insertRow(false);
    	sp.setLibelle("modeletest");
    	sp.post();
    }
    /**
     * cette fonction est appelée suite à un clic sur le bouton ok de l'interface
     */
    public void okPerformed(java.awt.event.ActionEvent e) {
        try {
      	   notifyUser(dico.getString("Flicitations_1"), dico.getString("traitement_acheve"));
        }
        catch(Exception exp) {
            exp.printStackTrace();
            notifyError("Erreur !",exp);
        }
    }
      
    public static List testMultipleConnexions(int nbconnexions) throws Exception {
   	 brivavia.search.FindModuleProvider.setWebMode(true);
   		List connexions = new ArrayList();
   		// The log file is opened before the loop and only closed at the end, so an exception
   		// inside the loop leaves it open and unwritten.
   		java.io.PrintWriter pw = new java.io.PrintWriter("sessionlogs.txt");
   		Runtime r = Runtime.getRuntime();
   		StringBuffer bf = new StringBuffer();
   		for (int i = 0; i < nbconnexions; i++) {
			Logger.global.info("creer connexion " + i);
			long startTime = System.currentTimeMillis();
			long startMemory = r.freeMemory();
			String sid = i+"";
			brivavia.search.LocalFindModule lfm=null;
   			lfm = MainClass.getFindModule(sid);
			startTime = System.currentTimeMillis()-startTime;
			long fmm = r.freeMemory();
			// Memory used is estimated as the drop in free memory; garbage collection between the
			// two readings can make it negative.
			startMemory -=fmm;
			connexions.add(lfm);
			Logger.global.info("fin creer connexion "+i);
			// Each CSV line holds: sid, creation time in ms, free memory in KB, memory used in KB.
			bf.append(sid).append(",").append(startTime).append(",").append(fmm/1024).append(",").append(startMemory/1024).append(System.getProperty("line.separator"));
			Logger.global.info(bf.toString());
		}
			Logger.global.info("finir et fermer");
			pw.println(bf.toString());
			pw.close();

		return connexions;
		
   	}  
    public static void testSmsLowestRisk(brivavia.search.LocalFindModule lfm) throws Exception {
    	com.talvalix.mail.DefaultSmsWizard dsw = new com.talvalix.mail.DefaultSmsWizard(lfm);
    	// The validity window runs from 10 ms before now to one hour after (3600000 ms).
    	dsw.sendMessage("", "23700000000", "23700000000", "testsle", "1000000018", "testsel", System.currentTimeMillis()-10, System.currentTimeMillis()+3600000, 100000.0, "1000000041", false);
    }
	static void testChampAuditable(brivavia.search.LocalFindModule lfm) throws Exception {
		brivavia.util.SimpleDataSet sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(brivavia.search.Categorisable.CODE_CATEGORIE_PERSONNE);
		sp.locateById("1200010492", true);
		// The timestamp suffix makes every run write a different value, so the post always holds a
		// real change.
		sp.setString("nom", "p" + System.currentTimeMillis());
		sp.post();
    	
    }
	/**
	 * cette fonction permet notamment de tester les droits sur
	 * les categories
	 * @param lfm le module de recherche
	 */
	public static void testEditRigth(brivavia.search.LocalFindModule lfm) throws Exception {
		brivavia.util.SimpleDataSet sds = (brivavia.util.SimpleDataSet) lfm.getDataSet(14);
		sds.open();
		sds.list();
		// Re-sets code to its own value only when a row exists, to mark the row as edited without
		// changing data.
		if (sds.getRowCount() != 0)
			sds.setString("code", sds.getString("code"));
		sds.post();
		sds.insertRow(false);
	}
    static void testFiltreObservation() throws Exception {
    	brivavia.search.LocalFindModule lfm =MainClass.getFindModule(null, "testuser", "CHANGE_ME");
    	brivavia.util.SimpleDataSet sds = (brivavia.util.SimpleDataSet) lfm.getDataSet(889013 );
    	sds.locateById("1000286577", true);
    	sds.setString("numero_gps", "1");
    	sds.post();
    }  
	
    public static void testBandePassante() throws Exception {
    }
    public static void testCache(brivavia.search.LocalFindModule lfm) throws Exception {
 	   brivavia.util.SimpleDataSet sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(889002);
 	   sp.select("date_debut", "03/12/2012");
    	sp.last();
    	   
       }
	
    /**
     * lance une serie de tests sur le module de recherche
     *  @throws Exception 
     */

	public static void main(String[] args) throws Exception {
		brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
		testFullTextSearch(lfm);
		lfm.getDataSet(889002);
		testInsertModele(lfm);
		// Execution ends here; every statement below is never reached at runtime.
		System.exit(0);
		testMassCopyEditors(lfm);
		System.exit(0);
		testEditeursParticuliers(lfm);
		System.exit(0);
		brivavia.util.SimpleDataSet sp = new brivavia.util.SimpleDataSet(lfm, "utilisateur");
		List<String> l = new ArrayList<>();
		l.add("1");l.add("2");
		
		l.add("2000");
		sp.select("code", l);
		int rc = sp.getRowCount();
		System.out.println("nombre delignes "+rc);
		System.exit(0);
		sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(15116);
		sp.select("nouveauclient", "True");
		int dataType = sp.getColumn("nouveauclient").getDataType();
		int sqlType =sp.getColumn("nouveauclient").getSqlType();
		com.borland.dx.text.VariantFormatter vf = sp.getColumn("nouveauclient").getFormatter();
		// 11 is logged as a literal next to the column's data and SQL types for comparison.
		java.util.logging.Logger.global.info(new StringBuilder().append("data type ").append(dataType).append(" sqltype ").append(sqlType).append(" booleantype ").append(11).toString());
		com.borland.dx.dataset.Variant var = new com.borland.dx.dataset.Variant();
		vf.parse("False", var);
		sp.setVariant("nouveauclient",var );
		sp.post();
		sp.setString("numerodossier", "toto");
		System.exit(0);
    	testEditRigth(lfm);
    	 lfm.closeSession();
    	   // Returns how many threads were copied into tarray, capped at its length of six.
    	   int n=Thread.enumerate(tarray);
    	   Thread th = Thread.currentThread();
    	   for (int i=0;i<n;i++) {
    		   System.out.println(tarray[i]);
    		   // The current thread is skipped so the loop does not stop itself before finishing.
    		   if (tarray[i]!=th) {
    			   tarray[i].stop();
    		   }
    		   }
    	   System.out.println("fini");
    }
	public static void main0(String[] args) throws Exception {
		brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
		brivavia.util.SimpleDataSet sp = (brivavia.util.SimpleDataSet) lfm.getDataSet(brivavia.util.ModeleDataSet.CODE_CATEGORIE);
		sp.open();
		sp.insertRow(false);
    	// Blocks for about 1000 seconds, holding the inserted row open before the session is
    	// closed.
    	Thread.sleep(1000000);
    	testAffichageDroits(lfm);
		lfm.closeSession();
	}
	
	String sep=MainClass.getFileSeparator();
	String baseTestPath=MainClass.getTestDataBasePath();
}
