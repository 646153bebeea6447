/*
 * Abstract base for search terms, holding a category, a parameter id and a table name that is
 * resolved lazily. Both query-condition forms return the buffer unchanged, and subclasses add
 * their own text. The category is stored as a string (categorie) and an int (codeCategorie), and
 * each setter refreshes the other. getTableName turns the category into a table name through the
 * find module and caches it; getSignature returns that cache.
 */
package brivavia.search;

public abstract class Term  implements SearchTerm
{
 

	private String tableName;
	protected String pid;
	/**
	 * Both category forms start at 1 so that they agree before any setter runs.
	 */
	protected String categorie="1";
	protected int codeCategorie = 1;
	


	
	public Term()
	{
		super();

	}
	public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao) {
		return bf;
	}
	
	public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao, Table t) {
		return bf;
	}
		
	public void setParamId( String criteria) {
		pid = criteria;
	}

	public String getParamId() {
		return pid;
	}

	/**
	 * Returns null until getTableName has resolved a name or setTableName has set one.
	 */
	public String getSignature() {
		return tableName;
	}
	
	/**
	 * A cached name is returned at once. Otherwise the category is looked up through lfm, or
	 * through the global find module when lfm is null. On failure the stack trace is printed and
	 * null is returned, and since the cache is still null, the next call tries again.
	 */
	public String getTableName(LocalFindModule lfm) {
		if ( tableName != null)
			return tableName;
				
		if ( lfm == null)
			lfm =(LocalFindModule) FindModuleProvider.getFindModule();
		try {
			Categorie c = Categorie.get(categorie, lfm);
			
			tableName = c.getTable().getLibelle();				
		}
		catch(Exception ign) {
			ign.printStackTrace();
		}
		return tableName;
	}
	
	public void setTableName(String table) {
		tableName = table;
	}	
	
	protected Term(int codeCategori) {
		setCodeCategorie(codeCategori);
	}
	
	protected Term(String categori) {
		setCategorie(categori);
	}

	public int getCodeCategorie() {
		return codeCategorie;
	}

	public void setCodeCategorie(int code) {
		this.codeCategorie = code;
		// For example, code 12 also sets categorie to "12".
		this.categorie = Integer.toString(this.codeCategorie);
	}

	public String getCategorie() {
		return categorie;
	}

	public void setCategorie(String cat) {
		this.categorie = cat;
		try {
			// A non-numeric category such as "abc" is stored as given, and codeCategorie keeps its
			// previous value.
			this.codeCategorie = Integer.parseInt(categorie);
		} catch(Exception e) {}		
	}


}
