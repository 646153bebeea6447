/*
 * Central data-access contract of the search layer, extending a JBuilder DataModule. It hands out
 * the database, key providers, cache manager and current user. It serves categories, their fields
 * and their items as DataSets or JDBC ResultSets. Searches arrive as text through parse, which
 * yields a LogicalTerm, or as StringTerm or LogicalTerm objects passed to getResultDataSet,
 * optionally in pattern mode. Categories are addressed by integer code or by Categorie object, and
 * several operations exist in both forms.
 */
package brivavia.search;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.talvalix.util.CacheManager;

import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import brivavia.security.User;

public interface FindModule extends DataModule
{
    public CacheManager getCacheManager() throws Exception;

    public User getUser();

    public boolean isCachedSystemTable(String tablename);

    // add a notify insert table
    public void addNotifyInsert(String tableName);

    public ResultSet getTables() throws Exception;

    public ResultSet getDBCategories() throws Exception;

    public DataSet getSqlDataSet(String sql) throws Exception;

    public QueryDataSet getItemDataSet();

    public DataSet getResultDataSet(StringTerm term, boolean isPattern) throws Exception;

    public DataSet getResultDataSet(StringTerm term) throws Exception;

    public DataSet getResultDataSet(LogicalTerm term) throws Exception;

    public DataSet getResultDataSet(LogicalTerm term, boolean isPattern) throws Exception;

    public KeyProvider getKeyProvider();

    /**
     * Declares no checked exception, unlike most methods here, so implementations cannot report
     * parse failures as checked exceptions.
     */
    public LogicalTerm parse(String text);

    public Database getDatabase();

    public Enumeration getFields(Categorie c) throws Exception;

    public Table getDBTable(int code) throws Exception;

    public Hashtable getDBFields(String tablename) throws Exception;

    public Vector getChildren(int subjectIntermediate) throws Exception;

    public Vector getDbChildren(int subjectIntermediate) throws Exception;

    /**
     * deletes the item specified by itemCode in the category code.
     *
     * @param code		a category.
     * @param itemCode	a item specification
     * @return              the deletion result.
     * @exception Exception if any error occurs.
     */
    public int deleteItem(int code, int itemCode) throws Exception;

    /**
     * Overload taking the category code as a String instead of an int.
     */
    public int deleteItem(String code, int itemCode) throws Exception;

    public Enumeration getFields(int code) throws Exception;

    public Vector getCategories(int code) throws Exception;

    public Vector getCategories(Categorie c) throws Exception;

    public Categorie getParentCategorie(Categorie cat) throws Exception;

    public int getDBParentCode(int currentCode) throws Exception;

    /**
     * Returned as Object, so callers must cast to the concrete type the implementation produces.
     */
    public Object getVariantDate() throws Exception;

    public DataSet getCurrentDataset() throws Exception;

    public QueryDataSet getDataSet(Categorie currentCategory) throws Exception;

    public ResultSet getCategorieLeaves() throws Exception;

    public ResultSet getDBCategorie(int subjectCurrent) throws Exception;

    public void setKeywords(int subject, String keywords) throws Exception;

    public String getKeywords(int subject) throws Exception;

    public boolean isUseStackFrame();

    public QueryDataSet getCategorieDataSet();

    public DataSet getCategorieDataSet(int code) throws Exception;

    public void setCurrentCategorie(Categorie c);

    public DataSet getItemDataSet(int code, int itemCode) throws Exception;

    public void notifyEdit(String property);

    /**
     * Registers a data set under an integer key. The next overload accepts any Object.
     */
    public void addDataSet(int subject, DataSet ds);

    public void addDataSet(int code, Object ds);

    public KeyProvider getItemKeyProvider();

    public DataSet getEditableItemDataSet();

    /**
     * Looks up by integer key, without the throws clause of the Categorie overload.
     */
    public QueryDataSet getDataSet(int key);
}
