/*
 * Turns key values of one database table into caption strings taken from one or several columns.
 * Each lookup tries, in turn, a static LRU map shared by every instance, a per-table row cache
 * (DataSetCache), and a one-row prepared query on the key. prepareLookup instead fetches many keys
 * in one batch select. Most lookup paths write database results back into the row cache and, in
 * selective mode, into the LRU map. The static cacheRecords index lists, per row key and table,
 * the LRU keys holding that row's captions, so the notify methods can drop them when the row
 * changes. Each single-key query binds through incCode and runs through executeQuery, both of
 * which re-prepare the statement on a closed connection; static helpers classify tables as small
 * or big, which steers how row caches are loaded.
 */
package brivavia.search;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.talvalix.ai.ValeurTypeDonnee;
import com.talvalix.test.MainClass;
import com.talvalix.util.CacheManager;
import com.talvalix.util.LruCache;
import com.talvalix.util.MdalUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.util.DataSetCache;
import brivavia.util.CalcFieldManager;
import brivavia.util.DefaultCalcFieldManager;
import brivavia.util.LocateDataSet;
import brivavia.util.PreparedStatementIniAdapter;
import brivavia.util.PreparedStatementInitializer;
import brivavia.util.SimpleDataSet;

/**
 * Each instance serves one table, one key column and one or more caption columns; the constructors
 * build its query strings and prepared statement once.
 */
public class CaptionFinder implements PreparedStatementInitializer {
	PreparedStatementIniAdapter statements;
	/**
	 * Keyed by the row key followed directly by the lower-cased table name, with no separator
	 * (code "42", table "Client" gives "42client"); each value is the set of captionCache keys
	 * stored for that row. Every size reset replaces this map together with captionCache, so the
	 * two stay paired.
	 */
	public static Map<String,Set<String>> cacheRecords=new HashMap<String,Set<String>>();
	private String tableName;
	private String keyColumn;
	private String findColumn;
	private String[] findColumns;
	LocateDataSet lds;
	DataSet baseDataSet;
	EditorSignature eds;
	LocalFindModule lfm;
	/**
	 * Thresholds for logOption: 3 or more also dumps the stack on each database query, 2 or more
	 * writes info lines, 0 stays silent.
	 */
	public static final int LOG_ALL=3;
	public static final int LOG_ONLY=2;
	public static final int LOG_NONE=0;

    /**
     * notification d'une insertion: retire l'element du cache des captions
     */
	public static void notifyInsert(String codElt,String tableName,LocalFindModule lfm){
		// Insert, delete and update are handled alike: every cached caption of the row is dropped,
		// and the next lookup reloads it.
		removeFromCaptionCache(codElt,tableName,lfm);
	}
    
	public static void notifyDelete(String codElt,String tableName,LocalFindModule lfm){
		removeFromCaptionCache(codElt,tableName,lfm);
	}

	public static void notifyUpdate(String codElt,String tableName,LocalFindModule lfm){
		removeFromCaptionCache(codElt,tableName,lfm);
	}

	
	/**
	 * The index key must be built exactly as in putCache (code "7", table "PAYS" gives "7pays").
	 * Every LRU entry registered for the row is removed, including language-suffixed variants, and
	 * then the index entry itself.
	 */
	private static void removeFromCaptionCache(String codElt,String tableName,LocalFindModule lfm) {
		String key=codElt+tableName.toLowerCase();
		Set<String> keys=cacheRecords.get(key);
		if(keys!=null){
			for(String s:keys){
				captionCache.remove(s);
			}
		}
		cacheRecords.remove(key);
	}

	/**
	 * Used in log lines; for a multi-column finder it shows only the first caption column.
	 */
	public String toString(){
		StringBuffer bf=new StringBuffer();
		bf.append("table ").append(tableName).append( " champ ").append(keyColumn).append
				(" findcolumn ").append(findColumns!=null?findColumns[0]:findColumn);
		return bf.toString();
	}
    /**
     * Builds the key passed to LocalFindModule.getResourceValue, with spaces in the column
     * replaced and everything lower-cased: table "pays", key "FR", column "Libelle Court" gives
     * "pays.fr.libelle_court".
     */
    public String getResourceKey(String keyValue, String findColumn) {
		StringBuffer bf=new StringBuffer();
		bf.append(tableName).append(".").append(keyValue).append(".").append(findColumn.replace(" ", "_"));
		return bf.toString().toLowerCase();

	}

	/**
	 * Default used until a constructor reads "mdal.captionlog"; the parameter itself defaults to
	 * 2.
	 */
	int logOption=3;
    /**
     * Set by initLds when the module's cached dataset is itself a DataSetCache; lastGetCaption
     * then passes its view to DataSetCache.select and adds database rows to dscache.
     */
    boolean dsc;
    DataSetCache dscache;
    PreparedStatement ps;
    /**
     * Last key bound by incCode, kept so executeQuery can bind the re-prepared statement again
     * after a closed connection.
     */
    int lastIcod;
    String lastCode;
    boolean lastUseInt;
    /**
     * Static counters across all finders, used only in log lines: nbreq counts database queries
     * and nbess counts lookups.
     */
    static int nbreq=0;
    static int nbess=0;
    /**
     * Shared by all finders, with capacity argument 1000000; keys from getInternalCacheKey include
     * the table. Values are String on the single-column paths and String[] on the array paths.
     */
    private static Map captionCache=new LruCache(1000000);
    SimpleDataSet slok;
	boolean isDangerous;
	/**
	 * The selective query reads only the caption columns, the other reads the whole row;
	 * getQueryString picks one by selectiveMode, and both take the key as their single parameter.
	 */
	private String selectiveModeQueryString;
	private String nonSelectiveModeQueryString;

	/**
	 * Convenience constructors that take the find module from FindModuleProvider and cast it to
	 * LocalFindModule.
	 */
	public CaptionFinder(String tableName,String keyColumn,String findColumn) throws Exception{
		this(tableName,keyColumn,findColumn,(LocalFindModule)FindModuleProvider.getFindModule());
	}

	public CaptionFinder(String tableName,String keyCol,String[] captionColumns) throws Exception{
		this(tableName,keyCol,captionColumns,(LocalFindModule)FindModuleProvider.getFindModule());
	}

	String getInternalCacheKey(String code) {
		return getInternalCacheKey(code,false);
	}
	
	/**
	 * codElt must be the raw row key, not the cache key, so that removeFromCaptionCache can later
	 * find keyCache through the "code + lower-cased table" index.
	 */
	public void putCache(String codElt,String keyCache,Object value){
		String rk=codElt+tableName.toLowerCase();
		Set<String> keys=cacheRecords.get(rk);
		if(keys==null){
			keys=new HashSet<String>();
			cacheRecords.put(rk, keys);
		}
		keys.add(keyCache);
		captionCache.put(keyCache, value);
	}
	
    /**
     * The key is the code, then the editor signature's string form when eds is set, then "__" and
     * the table. With useLang, a reference-data table and a non-empty, non-default user language,
     * "_" plus the language is appended (table "pays", language "en": code + signature +
     * "__pays_en").
     */
    String getInternalCacheKey(String code,boolean useLang) {
		String ck=eds!=null?code+eds.toString() + "__" + tableName:code + "__" + tableName;
		if(isDr()&&useLang){
			String lang=lfm.getUser().getLanguage();
			if(!lfm.estVide(lang)){
				if(!lfm.isDefaultLanguage(lang))
					ck=ck+"_"+lang;
			}
		}
		return ck;
	}
    /**
     * Any error from getCachedDataSet is printed and treated as no dataset; lds then stays null,
     * and callers call initLds again on their next lookup. The DataSetView is a separate view on
     * the cached storage, so locating through lds moves the view rather than the source dataset.
     */
    public void initLds(){
        DataSet qds=null;
        try{
             qds = lfm.getCachedDataSet(tableName,eds);
			if (qds instanceof DataSetCache) {
				dsc = true;
				dscache = (DataSetCache) qds;
			}
			
		}catch(Exception exp){
		exp.printStackTrace();
		}
        if(qds==null){
		return;
        }
        DataSetView dsv=new DataSetView();
        baseDataSet=dsv;
        dsv.setStorageDataSet(qds.getStorageDataSet());
       
        lds=new LocateDataSet(dsv,keyColumn,lfm);
    }
	
	public String getTableName() {
		return tableName;
	}
	/**
	 * Batch preload: codes already in captionCache are skipped. Codes found in an already-loaded
	 * row cache are copied in. All remaining codes go into one select on the key column, and each
	 * returned row is stored through ajouteLigne under a key without a language suffix.
	 */
	public void prepareLookup(List<String> codes) throws Exception {
		List codesToQuery=new ArrayList();
		// Over the limit, both static maps are replaced wholesale rather than trimmed, which
		// clears captions of every table.
		if (captionCache.size() > internalCacheSizeLimit) {
			captionCache=new LruCache(1000000);
			cacheRecords=new HashMap<String,Set<String>>();
		}
		// Tables the module caches itself are not preloaded; the size reset above still applies.
		if(lfm.isCachedTable(tableName))
			return;
		for(String code:codes){
			String cle=getInternalCacheKey(""+code);
			Object val=captionCache.get(cle);
			if(val!=null)
				continue;
			if(dscache!=null){
				DataSet ligne = dscache.locate(code, lfm, keyColumn, !selectiveMode);
				if(ligne!=null){
					ajouteLigne(ligne,cle);
					continue;
				}
			}
			codesToQuery.add(code);
		}
		
			// Nothing left to fetch, so no query is run.
			if (codesToQuery.size() == 0)
				return;
			// slok is created once and reused by later preloads.
			if (slok == null) {
				slok = new SimpleDataSet(lfm, tableName,false,false);
			}
			slok.select(keyColumn,codesToQuery);
			if (slok.getRowCount() == 0)
				return;
			// The do-while reads the rows from the current position after select. Integer keys are
			// turned into decimal strings so the cache key matches getInternalCacheKey(""+code)
			// used by lookups.
			boolean stringtype=slok.getColumn(keyColumn).getDataType() == com.borland.dx.dataset.Variant.STRING;
			do{
                String cle=getInternalCacheKey(stringtype?slok.getString(keyColumn):
                    ""+slok.getInt(keyColumn));
				ajouteLigne(slok,cle);
		} while (slok.next());
		
		
	}

	public String getKeyColumn() {
		return keyColumn;
	}

	/**
	 * Copies every caption column of the current row, turning null into "" (columns
	 * {"ville","pays"} with pays null give {"Paris",""}). It stores the array under cle and
	 * registers it under the row's own key, read as String or int by column type.
	 */
	private void ajouteLigne(DataSet ligne, String cle) {
		String[] captionDest=new String[findColumns.length];
		for(int i=0;i<findColumns.length;i++){
			captionDest[i]=ligne.getString(findColumns[i]);
			captionDest[i]=captionDest[i]==null?"":captionDest[i];
		}
		putCache(ligne.getColumn(keyColumn).getDataType() == com.borland.dx.dataset.Variant.STRING?
                ligne.getString(keyColumn):
                ""+ligne.getInt(keyColumn), cle,captionDest);
	}

	/**
	 * Single-column constructor. The field tableName is lower-cased for cache keys, but the query
	 * strings use the name as passed. lfm is assigned before initPs because initPs reads
	 * parameters and the database through it.
	 */
	public CaptionFinder(String tableName,String keyCol,String findColumn,LocalFindModule fm) throws Exception{
        eds =new EditorSignature(new String[]{keyCol,findColumn});
		logOption=fm.getIntAppliParameter("mdal.captionlog",2,true);
		this.tableName=tableName.toLowerCase();
		
		// A non-empty per-table parameter enables selective mode only if it equals "true" ignoring
		// case and surrounding spaces. When absent, web mode turns selective mode off; otherwise
		// the field default true stays.
		String selcm=fm.getAppliParameters().getParameter("mdal.selective_caption_cache_mode_"+tableName);
		if(!fm.estVide(selcm)){
			selectiveMode=selcm.trim().compareToIgnoreCase("true")==0;
		}
		else{
			if(FindModuleProvider.isWebMode())
				selectiveMode=false;
		}
		if(!selectiveMode)
			this.keyColumn=keyCol;
		this.keyColumn=keyCol;
		this.findColumn=findColumn;
		findColumns=new String[]{findColumn};
		// Table "pays", key "code", column "libelle" give "select libelle from pays where code=?"
		// and "select * from pays where code=?".
		StringBuffer bf=new StringBuffer("select ");
		bf.append(findColumn).append(" from ").append(tableName).append(" where ").append(keyColumn).append("=?");
		selectiveModeQueryString=bf.toString();
		bf=new StringBuffer("select * from ");
		bf.append(tableName).append(" where ").append(keyColumn).append("=?");
		nonSelectiveModeQueryString=bf.toString();
		statements=new PreparedStatementIniAdapter(this);
		lfm=fm;
		initPs();
	}
	
	/**
	 * With "mdal.usefutureforcapfind" off (the default), the statement for the current mode is
	 * prepared on the calling thread and registered as "ps". Otherwise preparation runs on
	 * DataSetCache's pool, each wait lasting 2 s in web mode and 4 s otherwise, for at most 5
	 * attempts. If every attempt times out, ps keeps its previous value.
	 */
	private void initPs() throws Exception {
		if(statements==null)
			statements=new PreparedStatementIniAdapter(this);
		boolean useFuture=lfm.getBooleanAppliParameter("mdal.usefutureforcapfind",false);
		if(!useFuture){
			if(selectiveMode){
				ps=lfm.getDatabase().createPreparedStatement(selectiveModeQueryString);
			}
			else{
				ps=lfm.getDatabase().createPreparedStatement(nonSelectiveModeQueryString);
			}
			statements.putStatement("ps", ps);
			return;
		}
		// Final copies for the anonymous Callable; the mode is captured when the task is
		// submitted, not when it runs.
		final boolean msl=selectiveMode;
		
		final PreparedStatementIniAdapter fstatements=statements;
		final LocalFindModule flfm=lfm;
		for(int nbe=0;nbe<5;nbe++){
		ExecutorService threadPool = DataSetCache.getThreadPool();
		Future<PreparedStatement> future = threadPool.submit(new Callable<PreparedStatement>() {

			public PreparedStatement call() throws Exception {
				PreparedStatement fps=null;
				try {
					if(msl){
						fps=flfm.getDatabase().createPreparedStatement(CaptionFinder.this.selectiveModeQueryString);
					}
					else{
						fps=flfm.getDatabase().createPreparedStatement(CaptionFinder.this.nonSelectiveModeQueryString);

					}
					// A failed preparation is printed inside the task; on a closed connection the
					// module resumes it, and the task returns null, which the caller then stores
					// in ps.
					fstatements.putStatement("ps", fps);
				} catch (Exception ex) {
					ex.printStackTrace();
					if(MdalUtils.isConnexionClosedException(ex, flfm)){
						flfm.resumeConnexion(flfm.getDatabase());
					}
				}
				return fps;
			};
		});
		try {
			int factor=FindModuleProvider.isWebMode()?1:2;
			ps = future.get(2000*factor, TimeUnit.MILLISECONDS);
			return;
		} catch (TimeoutException texp) {
			try {
					Logger.global.fine("cancel. Echec init caption"+tableName);
					Thread.sleep(200);
				
			} catch (Exception ig) {
				ig.printStackTrace();
			}
		} catch (Exception ig) {
			ig.printStackTrace();
			// Timeouts are caught by the clause above, so here only a cancellation leads to
			// another attempt. Any other exception, such as ExecutionException or
			// InterruptedException, is rethrown.
			if(!(ig instanceof TimeoutException)&&!(ig instanceof CancellationException)){
				throw ig;
			}
		}
	
		}
		
	}
	/**
	 * Re-prepares the statement so ps matches the new mode's query. A failure is only logged, so
	 * ps may still hold the previous statement.
	 */
	public void setSelectiveMode(boolean selMode){
		selectiveMode=selMode;
		try {
			initPs();
		} catch (Exception ex) {
			Logger.getLogger(CaptionFinder.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public String[] getFindColumns() {
		return findColumns;
	}
    
    public String getFindColumn(){
        return findColumn;
    }
	/**
	 * Multi-column constructor. It also reads a per-table internalCacheSizeLimit, builds the
	 * signature from the caption columns plus the key, and leaves findColumn null. Because of
	 * that, getCaption(String, boolean) returns the code unchanged when given a single column.
	 */
	public CaptionFinder(String tableName,String keyCol,String[] captionColumns,LocalFindModule fm) throws Exception{
        lfm=fm;
		
		String selcm=fm.getAppliParameters().getParameter("mdal.selective_caption_cache_mode_"+tableName);
		if(!fm.estVide(selcm)){
			selectiveMode=selcm.trim().compareToIgnoreCase("true")==0;
		}
		else{
			if(FindModuleProvider.isWebMode())
				selectiveMode=false;
		}
		// A value that is not an integer is printed and ignored, and the limit stays at 100000.
		String sicsl=fm.getAppliParameters().getParameter("mdal.internalCacheSizeLimit_"+tableName);
		try{
			if(!fm.estVide(sicsl))
				internalCacheSizeLimit=Integer.parseInt(sicsl.trim());
		}catch(Exception ignore){ignore.printStackTrace();}

		this.tableName=tableName.toLowerCase();
        eds =new EditorSignature(captionColumns);
		eds.putColumn(keyCol);

		this.keyColumn=keyCol;
		findColumns=new String[captionColumns.length];
		int i=0;
		for(;i<captionColumns.length;i++){
			findColumns[i]=captionColumns[i];
		}

		// Columns {"nom","ville"} on table "client" with key "id" give "select nom,ville from
		// client where id=?". An empty column array makes the final append throw
		// ArrayIndexOutOfBoundsException.
		StringBuffer bf=new StringBuffer("select ");
		for(i=0;i<captionColumns.length-1;i++){
			bf.append(captionColumns[i]).append(",");
		}
		bf.append(captionColumns[i]);
		bf.append(" from ").append(tableName).append(" where ").append(keyColumn).append("=?");
		selectiveModeQueryString=bf.toString();
		bf=new StringBuffer("select * from ");
		bf.append(tableName).append(" where ").append(keyColumn).append("=?");
		nonSelectiveModeQueryString=bf.toString();
		// Prepares the statement through initPs, but a failure is logged instead of thrown out of
		// the constructor.
		setSelectiveMode(selectiveMode);
		logOption=lfm.getIntAppliParameter("mdal.captionlog",2,true);
				if(statements==null){
			statements=new PreparedStatementIniAdapter(this);
		}
		}
	
/**
 * Called once per single-key database query; logs its running number, the code and the query text.
 */
void incNbreq(String code,String queryString){
	nbreq++;
	if(logOption>=3)
		Thread.dumpStack();

	if(logOption>=2)
		Logger.global.log(Level.INFO,"req "+nbreq+" code "+code+" query "+queryString);

}

	void incEss(){
		nbess++;
		if(logOption>=2)
			Logger.global.log(Level.INFO,"ess "+nbess);
	}
	public String getQueryString(){
		return selectiveMode?selectiveModeQueryString:nonSelectiveModeQueryString;
	}
	/**
	 * When captionCache holds more entries than this, it is replaced, along with cacheRecords,
	 * before database results are stored in selective mode and at the start of prepareLookup.
	 */
	int internalCacheSizeLimit=100000;
	private String[] captionDesto;
	/**
	 * Integer-key array lookup. It tries captionCache, then the row cache, then the database under
	 * the instance lock. captionDest should have findColumns.length slots, because the fill loops
	 * run over findColumns while the cache copy runs over captionDest.
	 */
	public void getCaption(int code,String[] captionDest) throws Exception {
		if(lds==null){
			initLds();
		}
		boolean trouve=false;
        // Caching counts as off only when DataSetCache's option is "none", in any case; a null
        // option counts as on.
        boolean usecache=DataSetCache.getCacheOption()==null||
        !DataSetCache.getCacheOption().equalsIgnoreCase("none");
		String[] destis=(String[])captionCache.get(getInternalCacheKey(""+code));
		incEss();
		if(destis!=null){
			for(int i=0;i<captionDest.length;i++){
					captionDest[i]=destis[i];
			}
			return;
		}
        // The row cache is loaded at most once per finder, with the key column first and then the
        // caption columns; the last argument is true for reference-data or small tables.
        if (usecache && dscache == null) {
            String[] cols = new String[findColumns.length+1];
            System.arraycopy(findColumns, 0, cols, 1, findColumns.length);
            cols[0] = keyColumn;
            dscache = DataSetCache.loadCache(
                    lfm, tableName, cols, isDr() || isSmallTable());
        }
		if (usecache && dscache != null) {
			DataSet ligne = dscache.locate(code, lfm, keyColumn, !selectiveMode);
			if (ligne!=null) {
				trouve = true;
				for(int i=0;i<findColumns.length;i++){
					captionDest[i]=ligne.getString(findColumns[i]);
					captionDest[i]=captionDest[i]==null?"":captionDest[i];
				}
				
				destis=new String[captionDest.length];
				for(int i=0;i<findColumns.length;i++){
					destis[i]=captionDest[i];
				}
				putCache(""+code, getInternalCacheKey(""+code),destis);
				captionCache.put(getInternalCacheKey(""+code),captionDest);
				return;

			}
		}
		// ps belongs to the instance, so binding the key and running the query must not interleave
		// between threads.
		synchronized (this) {
		incNbreq("" + code,getQueryString());
		boolean useInt=true;

		incCode(ps, code, "", useInt);

		ResultSet rs=executeQuery(ps);
		boolean findInDb=false;
		if(rs.next()){
			findInDb=true;
			trouve=true;
			destis=new String[captionDest.length];
			for(int i=0;i<findColumns.length;i++){
				captionDest[i]=rs.getString(findColumns[i]);
				captionDest[i]=captionDest[i]==null?"":captionDest[i];
				destis[i]=captionDest[i];
			}
			// Only selective mode keeps database results in captionCache; non-selective mode
			// relies on the row cache.
			if(selectiveMode){
				if (captionCache.size() > internalCacheSizeLimit) {
				    captionCache=new LruCache(1000000);
					cacheRecords = new java.util.HashMap<String, Set<String>>();
				}
				putCache(""+code, getInternalCacheKey(""+code),destis);
			}
			try {
				if (findInDb && usecache && dscache != null) {
					dscache.add(findColumns, captionDest, keyColumn, code);
				}
			} catch (Exception exx) {
                if(logOption>=2)
                    Logger.global.info("cf " + tableName + " " + keyColumn);
				exx.printStackTrace();
			}

		}
		else{
			//non trouve en base
			for(int i=0;i<findColumns.length;i++){
			captionDest[i]="";
			}
			try {
				if (usecache && dscache != null) {
					dscache.add(findColumns, captionDest, keyColumn, code);
				}
			} catch (Exception exx) {
                if(logOption>=2)
                    Logger.global.info("cf " + tableName + " " + keyColumn);
				exx.printStackTrace();
			}

		}
		rs.close();
		}
	}
	
	/**
	 * Single-column finders go to the string lookup, with Integer.parseInt applied when useInt, so
	 * a non-numeric code then throws NumberFormatException. Multi-column finders join the values,
	 * each followed by a space: {"Paris","FR"} gives "Paris FR ".
	 */
	public String getCaption(String code,boolean useInt) throws Exception{
		if(getFindColumns()==null||getFindColumns().length==1){//une seule colonne de find
			if(getFindColumn()!=null){//by default on renvoie une caption en find column
				return getCaption(useInt?null:code,useInt?Integer.parseInt(code):0, useInt);
			}
			return code;
		}
		String[] vals=new String[getFindColumns().length];
		if(useInt){
			getCaption(Integer.parseInt(code), vals);
		}
		else
			getCaption(code, vals);
		StringBuffer bf=new StringBuffer();
		for(int i=0;i<vals.length;i++){
			bf.append(vals[i]).append(' ');
		}
		return bf.toString();
	}
	
	//renvoie le tableau complet des valeurs de la ligne correspondant à la clé
	public void getCaption(String code, String[] captionDest) throws Exception {
		// String-key array lookup. An empty code fills every slot with "" and stops. A
		// captionCache or row-cache entry whose values are all blank after trimming is ignored and
		// the lookup falls through to the next level. This is why blank rows are queried again on
		// every call.
		if(lds==null){
			initLds();
		}
		if(lfm.estVide(code)){
			for (int i = 0; i < captionDest.length; i++) {
				captionDest[i] = "";
			}
			return;
		
		}
		boolean trouve=false;
		// vdestis concatenates the trimmed values only to test for blankness and to log them: {"
		// ", null} gives "", length 0, so the lookup goes on.
		String[] destis=(String[])captionCache.get(getInternalCacheKey(""+code));
		StringBuffer vdestis=new StringBuffer();
		incEss();
		if(destis!=null){
			for(int i=0;i<captionDest.length;i++){
				captionDest[i]=destis[i];
				vdestis.append(destis[i]==null?"":destis[i].trim());
			}
			Logger.global.info("valeur cache memoire trouvee pour cle "+code+" = "+vdestis.toString()+"longueur "+vdestis.toString().trim().length());
			if(vdestis.toString().trim().length()!=0)
				return;
			destis=null;
		}
        boolean usecache=DataSetCache.getCacheOption()==null||
                !DataSetCache.getCacheOption().equalsIgnoreCase("none");
        if (usecache && dscache == null) {
            String[] cols = new String[findColumns.length+1];
            System.arraycopy(findColumns, 0, cols, 1, findColumns.length);
            cols[0] = keyColumn;
            dscache = DataSetCache.loadCache(
                    lfm, tableName, cols, isDr() || isSmallTable());
        }
		if(code.equals("1200090343"))
			Logger.global.info("dscache "+dscache);
		// Unlike the integer variant, the lock here covers the row-cache lookup as well as the
		// query.
		synchronized (this) {
			if (usecache && dscache != null) {
				if (logOption >= 2)
					Logger.global.info("dscache non nul");
				DataSet ligne = dscache.locate(code, lfm, keyColumn, !selectiveMode);
				if (ligne != null) {
					trouve = true;
					for (int i = 0; i < findColumns.length; i++) {
						captionDest[i] = ligne.getString(findColumns[i]);
						captionDest[i] = captionDest[i] == null ? "" : captionDest[i];
					}

					destis = new String[captionDest.length];
					vdestis = new StringBuffer();
					for (int i = 0; i < findColumns.length; i++) {
						destis[i] = captionDest[i];
						vdestis.append(destis[i] == null ? "" : destis[i].trim());
					}
					Logger.global.info("valeur cache local trouvee pour cle " + code + " = " + vdestis.toString() + "longueur " + vdestis.toString().trim().length());
					if (vdestis.toString().trim().length() != 0) {
						putCache("" + code, getInternalCacheKey("" + code), destis);
						return;
					}
					destis = null;

				}
			}
			incNbreq(code, getQueryString());

			boolean useInt = false;

			// Binds the key with setString; the integer argument is ignored when useInt is false.
			incCode(ps, 0, code, useInt);

			ResultSet rs = executeQuery(ps);
			boolean findInDb = false;
			if (rs.next()) {
				trouve = true;
				findInDb = true;
				destis = new String[captionDest.length];
				vdestis = new StringBuffer();
				for (int i = 0; i < findColumns.length; i++) {
					captionDest[i] = rs.getString(findColumns[i]);
					captionDest[i] = captionDest[i] == null ? "" : captionDest[i];
					destis[i] = captionDest[i];
					vdestis.append(destis[i] == null ? "" : destis[i].trim());
				}
				Logger.global.info("valeur requete trouvee pour cle " + code + " = " + vdestis.toString() + "longueur " + vdestis.toString().trim().length());
				if (selectiveMode) {
					if (captionCache.size() > internalCacheSizeLimit) {
						captionCache = new LruCache(1000000);
						cacheRecords = new java.util.HashMap<String, Set<String>>();
					}
					putCache("" + code, getInternalCacheKey("" + code), destis);
				}
				try {
					if (usecache && findInDb && dscache != null) {
						dscache.add(findColumns, captionDest, keyColumn, code);
					}
				}
				catch (Exception exx) {
					if (logOption >= 2)
						Logger.global.info("cf " + tableName + " " + keyColumn);
					exx.printStackTrace();
				}


			}
			else {
				//non trouve en base
				Logger.global.info("valeur requete non trouvee pour cle " + code);
				vdestis = new StringBuffer();
				for (int i = 0; i < findColumns.length; i++) {
					captionDest[i] = "";
				}
				try {
					if (usecache && dscache != null) {
						dscache.add(findColumns, captionDest, keyColumn, code);
					}
				}
				catch (Exception exx) {
					if (logOption >= 2)
						Logger.global.info("cf " + tableName + " " + keyColumn);
					exx.printStackTrace();
				}

			}
			rs.close();
		}	
		
	}

	/**
	 * Variant that searches the lds view of the module's cached dataset instead of the row cache,
	 * reading captions from that view's current row after locate. Query results are read by
	 * position i+1, which follows findColumns in the selective query.
	 */
	private void lastGetCaption(String code, String[] captionDest) throws Exception {
		if(code==null||code.trim().length()==0)
			return;
		boolean usecache = DataSetCache.getCacheOption() == null ||
						!DataSetCache.getCacheOption().equalsIgnoreCase("none");
		String[] destis=(String[])captionCache.get(getInternalCacheKey(""+code));
		incEss();
		if(destis!=null){
			for(int i=0;i<captionDest.length;i++){
					captionDest[i]=destis[i];
			}
			return;
		}
		if(lds==null){
			initLds();
		}
		boolean trouve=false;
        if (lds!=null&&lds.locate(code, false)) {
			trouve=true;
			for(int i=0;i<findColumns.length;i++){
				captionDest[i]=baseDataSet.getString(findColumns[i]);
				captionDest[i]=captionDest[i]==null?"":captionDest[i];
			}
			if (dsc) {
				DataSetCache.select(baseDataSet);
			}
			return;
		}
		incNbreq(code,getQueryString());

		boolean useInt=false;

		incCode(ps, 0, code, useInt);

		ResultSet rs=executeQuery(ps);

		if(rs.next()){
			trouve=true;
			destis=new String[captionDest.length];
			for(int i=0;i<findColumns.length;i++){
				captionDest[i]=rs.getString(i+1);
				captionDest[i]=captionDest[i]==null?"":captionDest[i];
				destis[i]=captionDest[i];
			}
			if (selectiveMode) {
				if (captionCache.size() > internalCacheSizeLimit) {
					captionCache = new LruCache(1000000);
					cacheRecords = new java.util.HashMap<String, Set<String>>();
				}
				// Selective mode keeps the result in captionCache; otherwise it goes to the row
				// cache only when that cache came from initLds.
				putCache("" + code, getInternalCacheKey("" + code), destis);
			} else {
				try {
					if (dsc && usecache && dscache != null) {
						dscache.add(findColumns, captionDest, keyColumn, code);
					}
				} catch (Exception exx) {
					if (logOption >= 2)
						Logger.global.info("cf " + tableName + " " + keyColumn);
					exx.printStackTrace();
				}
			}
		}
		else{
			for(int i=0;i<findColumns.length;i++){
			captionDest[i]="";
			}

		}
		
		rs.close();

	}
	
	/**
	 * Besides choosing the query, this flag decides whether database results enter captionCache;
	 * its negation is the last argument of every dscache.locate call.
	 */
	boolean selectiveMode=true;
	/**
	 * Static and created lazily by the first row-count task, then shared by all tables.
	 */
	static brivavia.util.Dao dao;
	/**
	 * Single-column integer lookup. For reference data it first asks for a resource under the
	 * internal key. It then checks captionCache under the language-aware key, counting only String
	 * values, and afterwards the row cache and the database. In selective mode a found caption is
	 * stored under the language-aware key.
	 */
	public String getCaption0(int code) throws Exception {
		String cap="";
		boolean trouve=false;
		String ck=getInternalCacheKey(""+code);
		if(isDr()){
			String res=LocalFindModule.getResourceValue(ck);
			if(!lfm.estVide(res))
				return res;
		}
		String ck0=ck;
        ck=getInternalCacheKey(""+code, true);
		Object cob=captionCache.get(ck);
		cap=cob instanceof String?(String)cob:null;
		boolean findCap=false;
		incEss();
		if(cap!=null){
			return cap;
		}
        if (lds==null) {
            initLds();
        }
		if(dscache!=null){
			DataSet ligne = dscache.locate(code, lfm, keyColumn, !selectiveMode);
			if (ligne!=null) {
				  cap="";
				trouve = true;
				findCap = true;
				cap=ligne.getString(findColumn);
			}
		}
        incNbreq("" + code, getQueryString());
        boolean useInt=true;
        incCode(ps, code, "", useInt);
		ResultSet rs=null;
		try{
		rs=executeQuery(ps);
		}catch(Throwable tw){
			// Errors are wrapped in an Exception with the same message; anything else is rethrown
			// as is, since executeQuery declares only SQLException.
			if(tw instanceof Error){
                if (logOption >= 2)
                    Logger.global.info("Erreur caption " + findColumn + " " + nonSelectiveModeQueryString + selectiveMode + " " + selectiveModeQueryString + " " + code);
				tw.printStackTrace();
				throw new Exception(tw.getMessage());
			}
			throw (Exception)tw;
		}
		if(rs.next()){
			cap=rs.getString(findColumn);
			trouve=true;
			rs.close();
			findCap=true;
		}

		if(findCap){
			synchronized(this){
				if(captionDesto==null){
					captionDesto=new String[1];
				}
				captionDesto[0]=cap;
				if(selectiveMode){
					if(captionCache.size()>internalCacheSizeLimit){
						captionCache=new LruCache(1000000);
						cacheRecords = new java.util.HashMap<String, Set<String>>();
					}

					putCache("" + code, ck,(cap==null?"":cap));
				}
			}}
		return cap==null?"":cap;

	}
	
	/**
	 * String keys are bound with setString and integer keys with setInt through the three-argument
	 * lookup.
	 */
	public String getCaption(String code) throws Exception{
	    return getCaption(code, 0, false);
	}
	
	public String getCaption(int code) throws Exception{
        return getCaption(null, code, true);
    }

	/**
	 * Runs the statement and only logs an SQLException.
	 */
	void mt(PreparedStatement ps){
	try {
		ps.execute();
	} catch (SQLException ex) {
		Logger.getLogger(CaptionFinder.class.getName()).log(Level.SEVERE, null, ex);
	}
}
	public ResultSet executeQuery(PreparedStatement ps) throws SQLException{
		int nbu=0;
		// Retries only closed-connection failures, up to 12 times: the first retry only
		// re-prepares the statement, and later ones also reopen the connection; the new
		// statement is bound again to the last key. Any other SQLException is rethrown at once.
		while(nbu<12)
		try{
		return ps.executeQuery();
		}catch(SQLException exp){
			if(MdalUtils.isConnexionClosedException(exp,lfm)){
				try{
					Logger.global.log(Level.SEVERE,null,exp);
					Logger.global.info("connexion closed "+nbu);
					if(nbu!=0){
						if(lfm.getDatabase().isOpen())
							lfm.getDatabase().closeConnection();
						lfm.getDatabase().openConnection();
					}
					initPs();
					incCode(this.ps, lastIcod, lastCode, lastUseInt);
					ps=this.ps;
				}catch(Exception ig){
					ig.printStackTrace();
				}
				if(++nbu==12)
					throw exp;

				continue;
			}
			exp.printStackTrace();
			throw exp;

	}
	return null;//jamais atteint
}
	/**
	 * Main single-column lookup. In order it checks a resource for reference data, captionCache
	 * under the language-aware key (String values only), the row cache and then the database. The
	 * result, translated for a non-default language, is stored in captionCache in selective mode
	 * and in the row cache. A missing row gives "".
	 */
	public String getCaption(String code,int icod, boolean useInt) throws Exception {
        if (useInt) {
            code = icod+"";
        }
        if(code==null||code.trim().length()==0)
            return "";
        boolean usecache = DataSetCache.getCacheOption() == null ||
                        !DataSetCache.getCacheOption().equalsIgnoreCase("none");
        // For table "item", any key column other than "code" yields "" before any cache or query.
        if(tableName!=null&&
            tableName.equalsIgnoreCase("item")&&
            keyColumn!=null&&
            !keyColumn.equalsIgnoreCase("code")&&
            true)
            return "";
        String ck=getResourceKey(code, findColumn);
        if(isDr()){
            String res=LocalFindModule.getResourceValue(ck);
            if(!lfm.estVide(res))
                return res;
        }
        String ck0=getInternalCacheKey(code, false);
        ck=getInternalCacheKey(code, true);
        Object ob = captionCache.get(ck);
        if (ob != null && !(ob instanceof String)) {
            String[] ss=(String[])ob;
            
        }

        incEss();
        String cap = null;
        try {
            if (ob instanceof String)
                cap = (String) ob;
        } catch (Exception ex) {
            if (logOption >= 2)
                Logger.global.info("mauvais calcul caption " + ob);
            ex.printStackTrace();
        }

        if(cap!=null){
                        return cap;
                }
        cap = "";
        boolean trouve=false;
        if(code==null||(code.trim().length()==0))
            return "";
        if (lds==null) {
            initLds();
        }
		boolean findCap=false;
		boolean findInDb = false;
		if (usecache) {
			// A row cache not yet loaded is loaded here only for reference-data or small tables,
			// with just the caption and key columns.
			if (dscache == null) {
				if ((isDr() || isSmallTable())) {
					String[] cols = new String[]{findColumn, keyColumn};
					dscache = DataSetCache.loadCache(lfm, tableName, cols, true);
				}
			}        
        if(dscache!=null){
                DataSet ligne = null;
                boolean pb = false;
                try {
                    ligne = useInt ? dscache.locate(icod, lfm, keyColumn, !selectiveMode) : dscache.locate(code, lfm, keyColumn, !selectiveMode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pb = true;
                }
            // A failed locate counts as not searched, so the database is queried.
            if (!pb) {
                cap = "";
                // In non-selective mode the row cache is treated as complete: a miss there means
                // no row, and no query is run.
                if (!selectiveMode)
                    findCap = true;
                if (ligne != null) {
                    trouve = true;
                    cap = ligne.getString(findColumn);
                    findCap = true;
                }
            }
        }
        }
        if (dscache == null && logOption >= 2) 
            Logger.global.info("dscache null " + this.toString());
        if(!findCap){
        //recherche uniquement si le cache externe ne contient pas le code visé
		if (icod==0&&keyColumn!=null&&keyColumn.equalsIgnoreCase("codeobjet")) {
			return "";
		}
		synchronized (this) {
			incNbreq(code, getQueryString());

			boolean useInt2 = useInt;
			incCode(ps, icod, code, useInt2);
			ResultSet rs = null;
			try {
				rs = executeQuery(ps);
			}
			catch (Throwable tw) {
				if (tw instanceof Error) {
					if (logOption >= 2)
						Logger.global.info("Erreur caption " + findColumn + " " + nonSelectiveModeQueryString + selectiveMode + " " + selectiveModeQueryString + " " + code);
					tw.printStackTrace();
					throw new Exception(tw.getMessage() + "Erreur caption " + findColumn + " " + nonSelectiveModeQueryString + selectiveMode + " " + selectiveModeQueryString + " " + code);
				}
				throw (Exception) tw;
			}

			if (rs.next()) {
				cap = rs.getString(findColumn);
				trouve = true;
				findInDb = true;
				findCap = true;
			}

			rs.close();
		};
	}
		if (findCap) {
            
            // ck differs from ck0 only when a language suffix was added, so only those captions go
            // through lfm.trans, and the translated text is what gets cached.
            if (!ck.equals(ck0) && !lfm.estVide(cap))
                cap = lfm.trans(cap);
        }
        else {
            // findInDb is set so that the empty caption is also written to the row cache.
            cap = "";
            findInDb=true;
        }

    synchronized(this){
                if(captionDesto==null){
                    captionDesto=new String[1];
                }
                captionDesto[0]=cap;
                if(selectiveMode){
                    if(captionCache.size()>internalCacheSizeLimit){
                        captionCache=new LruCache(1000000);
                        cacheRecords = new java.util.HashMap<String, Set<String>>();
                    }
                    
                    putCache("" + code, ck, (cap==null?"":cap));
                }
				try {
					// One caption is stored against findColumns, which the single-column
					// constructor sets to that column alone.
					if (usecache && findInDb && dscache != null) {
					if(useInt)
							dscache.add(findColumns,new String[]{cap}, keyColumn, icod);
					else
						dscache.add(findColumns,new String[]{cap}, keyColumn, code);
					}
				} catch (Exception exx) {
                    if(logOption>=2)
                        Logger.global.info("cf " + tableName + " " + keyColumn);
					exx.printStackTrace();
				}
                return cap==null?"":cap;
            }


	}
    /**
     * Leaves lfm, tableName and the statements unset, and the lookup methods dereference them.
     */
    public CaptionFinder() {
	}

    /**
     * True when the table's data type is reference data; such tables use resource values,
     * language-specific cache keys and full row-cache loads.
     */
    private boolean isDr() {
        String td = Table.getTable(tableName).getTypeDonnee();
        return td != null && td.equals(ValeurTypeDonnee.DONNEE_DE_REFERENCE);
    }

	/**
	 * Manual run: enables caption calculation, opens the category of table "voyage", limits it to
	 * 300 rows and repeats a date selection ten times, 200 ms apart, so that caption lookups run.
	 */
	public static void main(String[] args) throws Exception {
		LocalFindModule lfm = MainClass.getFindModule();
		DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.ENABLE);
		lfm.setCurrentCategorie(Categorie.getCategorieByTable("voyage", lfm));
		SimpleDataSet ds = (SimpleDataSet) lfm.getCurrentDataset();
		ds.setMaxRows(300);
		int nbe = 10;
		for (int i = 0; i < nbe; i++) {
			ds.select("date_creation", "08/01/2013");
			ds.last();
			Thread.sleep(200);
		}
		lfm.closeSession();
		System.exit(0);
		DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.ENABLE);
		for (int i = 0; i < nbe; i++) {
			ds.select("date_creation", "08/01/2013");
			ds.last();
			Thread.sleep(200);
		}
		lfm.closeSession();
		System.exit(0);
	}
	/**
	 * Static table classification shared by all finders. Each candidate holds its own String
	 * instance (new String), which serves as the per-table lock during counting.
	 */
	static Set<String> smallTables = new HashSet<String>();
	static Map<String,String> smallTablescCandidates = new HashMap<String,String>();
    static Set<String> bigtables = new HashSet<String>();

	/**
	 * Forces a table to count as small; the contains check keeps the set free of duplicates.
	 */
	public static void addSmallTable(String table){
		String tl=table.toLowerCase();
		if(!smallTables.contains(tl))
			smallTables.add(tl);
	}
	/**
	 * -1 means not read yet; the first count task loads "mdal.smalltablelimit", default 10000.
	 */
	public static int LIMIT_SMALL_TABLE=-1;

	private boolean isSmallTable() {
		return isSmallTable(lfm, tableName);
	}
	/**
	 * Decision order: forced small; already known big; a cache-manager size of -1 means small; a
	 * "mdal.tablesizetype.<table>" value starting with "s" means small; tables the module defines
	 * as big are big; with row counting off (the default) the table is big; otherwise rows are
	 * counted.
	 */
	public static boolean isSmallTable(final LocalFindModule lfm,String tableName){
		String tnlc=tableName.toLowerCase();
		if(smallTables.contains(tnlc))
			return true;
        if (bigtables.contains(tnlc))
            return false;
		if(!smallTablescCandidates.containsKey(tnlc))
			smallTablescCandidates.put(tnlc,new String(tnlc));
		CacheManager cm=null;
		try {
			cm=lfm.getCacheManager();
		} catch (Exception ex) {
			Logger.getLogger(CaptionFinder.class.getName()).log(Level.SEVERE, null, ex);
		}
		int taille=0;
		if(cm!=null){
			// Without a cache manager the size stays 0, which decides nothing.
			taille=cm.getCacheSize(lfm, tableName);
		}
		if(taille==-1)
			return true;
		String csp = lfm.getAppliParameters().getParameter("mdal.tablesizetype." + tableName);
		if (csp != null && csp.trim().toLowerCase().startsWith("s"))
			return true;
        if(lfm.isDefinedAsBigTable(tableName))
            return false;
		boolean bool=lfm.getBooleanAppliParameter("mdal.usecounttodetectsmalltables",false);
		//le comptage des lignes n'est fait que si le parametre l'active
		if(!bool)
            return false;
		boolean res=false;
		try {
			// Only one count runs per table at a time; the sets are checked again because another
			// thread may have decided while this one waited.
			synchronized(smallTablescCandidates.get(tnlc)){
				if(smallTables.contains(tnlc))
					return true;
                if (bigtables.contains(tnlc))
                    return false;
                final String tabn = tableName;
                final String ftabn = tnlc;
                final LocalFindModule flfm = lfm;for (int nbe = 0; nbe < 5; nbe++) {
                    ExecutorService threadPool = DataSetCache.getThreadPool();
                    Future<Boolean> future = threadPool.submit(new Callable<Boolean>() {
                        public Boolean call() {
                            try {
                                int total = 0;
                                if (LIMIT_SMALL_TABLE == -1)
                                    LIMIT_SMALL_TABLE = flfm.getIntAppliParameter("mdal.smalltablelimit", 10000);
                                if (dao == null) {
                                    dao = flfm.createDao();
                                }
                                LogicalTerm lt=LT.getLogicalTerm("",tabn);
                                total = dao.count(tabn, lt, flfm.getDatabase());
                                // Strictly below the limit counts as small: with a limit of 10000,
                                // 9999 rows is small and 10000 is big.
                                if(total<LIMIT_SMALL_TABLE){
                                    smallTables.add(tabn.toLowerCase());
                                	return Boolean.TRUE;
                                }
								bigtables.add(ftabn);
								return Boolean.FALSE;
                            } catch (Exception exx) {
                                exx.printStackTrace();
                                Logger.global.info("table a probleme: " + tabn);
                                System.out.println("table a probleme: " + tabn);
                                bigtables.add(ftabn);
								return Boolean.FALSE;
                            }
                        };
                    });
                    try {
                        int factor = FindModuleProvider.isWebMode() ? 1 : 2;
                        res = future.get(2000 * factor, TimeUnit.MILLISECONDS);
						break;
                    } catch (TimeoutException texp) {
                        try {
                            // annule le thread qui a passé le délai
                            future.cancel(true);
                            Thread.sleep(200);
                        } catch (Exception ig) {
                            ig.printStackTrace();
                        }
                    } catch (Exception ig) {
                        ig.printStackTrace();
                        // Timeouts are handled above, so only a cancellation marks the table big
                        // here; other exceptions lead to another attempt.
                        if (ig instanceof TimeoutException || ig instanceof CancellationException) {
                            bigtables.add(ftabn);
                                return false;
                        }
                    }
                }
				// Failed or timed-out counts also mark the table big, so later calls skip
				// counting.
				if(!res)
					bigtables.add(ftabn);
				return res;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.global.info("table a probleme: " + tableName);
			System.out.println("table a probleme: " + tableName);
			return false;
		}
	}
	/**
	 * Binds the single key parameter. On a closed connection, or a statement closed along with
	 * its lost connection, the first retry re-prepares the
	 * statement, the second also reopens the connection, and later ones only re-prepare. Note that
	 * initPs replaces the field ps, and this method then binds that new statement.
	 */
	private void incCode(PreparedStatement ps, int icod,String code, boolean useInt) throws Exception {
		// The key is recorded before binding, so executeQuery binds this same key even when
		// binding here fails.
		lastIcod=icod;
		lastCode=code;
		lastUseInt=useInt;
		for(int nbu=0;nbu<12;nbu++){
			try{
				if(useInt){
					ps.setInt(1, icod);
				}
				else{
					ps.setString(1, code);
				}
				break;
			}catch(SQLException exp){
				if(nbu==12){
					throw exp;
				}
				if(MdalUtils.isConnexionClosedException(exp,lfm)||ps.isClosed()){
					try{
						if(nbu==0)
							ps=null;
						if(nbu==1){
							lfm.getDatabase().closeConnection();
							lfm.getDatabase().openConnection();
						}
						initPs();
					}catch(Exception ignore){
		
					}
					ps=this.ps;
					continue;
				}
				throw exp;
			}
		}
	}
	/**
	 * Rebuilds the prepared statement by running initPs again.
	 */
	@Override
	public void initStatements() throws Exception {
		initPs();
	}

	/**
	 * initPs registers its statement only under the name "ps".
	 */
	public PreparedStatement getStatement(String statementName) {
		return statements.getStatement(statementName);
	}

	/**
	 * Same check prepareLookup uses to skip preloading.
	 */
	public boolean isOnCachedTable(){
		return lfm.isCachedTable(tableName);
	}
}
