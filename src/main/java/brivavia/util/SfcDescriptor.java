/*
 * Keeps the query state a SearchFieldControl refreshes its data set with: a parameter row, the
 * descriptor built on it, an optional filter with its extra column, and the custom QueryDataSet.
 * list builds the query only while pr is null and afterwards just rebinds values, so setPr(null)
 * forces a rebuild on the next call.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.util.MdalUtils;

import java.math.BigDecimal;
import java.util.logging.Logger;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;

public class SfcDescriptor {
	
	private Column colreqf; //colonne supplementaire utilisee pour le critere de selection supplementaire
	private QueryDescriptor qdf;  //requete de fond
	private ParameterRow pr;
	
	private ItemEditorFilter filtre;  //un critere de filtrage
	private QueryDataSet customDataSet; //le jeu de donnees pour le search control

	private String[] customAutoCompleteColumns;

	public String[] getCustomAutoCompleteColumns() {
		return customAutoCompleteColumns;
	}

	public void setCustomAutoCompleteColumns(String[] customautoCompleteColumns) {
		this.customAutoCompleteColumns = customautoCompleteColumns;
	}

	/**
	 * Giving a non-null pr makes list skip building and reuse qdf as supplied.
	 */
	public SfcDescriptor(Column colreqf, QueryDescriptor qdf,
			ParameterRow pr, ItemEditorFilter filtre,
			QueryDataSet customDataSet) {
		super();
		this.colreqf = colreqf;
		this.qdf = qdf;
		this.pr = pr;
		this.filtre = filtre;
		this.customDataSet = customDataSet;
	}


	/**
	 * Leaves every field null; setCustomDataSet must be called before list, which reads the custom
	 * data set on every call.
	 */
	SfcDescriptor() {
		super();		
	}
	/**
	 * rafraichir  le dataset  du search fied control 
	 * @param ds le dataset d'origine (category en cours....#)
	 */
	void list(Dao dao,DataSet ds,String customTable,String column,String operator, String value,boolean bool,String columName,LocalFindModule lfm, SearchFieldControl sfc) throws Exception{
		lfm.getLogger().info("Parametre de la requete avec filtreA "+getQdf());
		// Setup runs only while pr is null; column, operator and customTable of later calls are
		// ignored, only value is rebound.
		if (getPr() == null) {
			// For a categorised data set the filter is looked up by category and columName;
			// otherwise any filter already set is kept.
			if (ds instanceof Categorisable) {
				Categorisable ctt = (Categorisable) ds;
				String mcat=ctt.getCategorie();
				setFiltre(lfm.getItemEditorFilter(mcat, columName) );
			}
			setColreqf(null);
			setPr(new ParameterRow());
			Column colreq = new Column();
			colreq.setColumnName(column);
			// The parameter takes the type of the same-named column in the custom data set, which
			// must define it.
			colreq.setDataType(getCustomDataSet().getColumn(column).getDataType());
			if (getFiltre() == null) {
				getPr().setColumns(new Column[] { colreq });
			} else {
				setColreqf(new Column());
				getColreqf().setColumnName(getFiltre().getCustomColumnName());
				getColreqf().setDataType(getCustomDataSet().getColumn(getFiltre().getCustomColumnName()).getDataType());			
				getPr().setColumns(
						new Column[] { colreq, getColreqf() });
			}

			// With table CLIENT, column NOM, operator = and a filter on CAT this gives select *
			// from CLIENT where NOM=:NOM and CAT =:CAT; the operator is joined without spaces.
			String query = "select * from " +customTable+ " where "
					+ column + operator + ":" + column;

			if (getFiltre() != null)
				query += " and " + getFiltre().getCustomColumnName()
						+ " =:" + getFiltre().getCustomColumnName();
			setQdf(new QueryDescriptor(lfm.getDatabase(), query, getPr()));
		}
		// value is always bound as a string, whatever the column type.
		getPr().setString(column, value);
		
		if (getFiltre() != null) {
			setFiltreValue(getPr(), getFiltre(), ds);
		}
		// An open data set is always closed and given qdf again; a closed one only when its query
		// differs from qdf.
		if ((getCustomDataSet().isOpen() == true)
				|| getCustomDataSet().getQuery() != getQdf()) {
			lfm.getLogger().info("Parametre de la requete avec filtre0 "+getQdf());
			getCustomDataSet().close();
			setCustomDataSetQuery(getQdf());
		}
		lfm.getLogger().info("Parametre de la requete avec filtre "+getQdf());
		sfc.executeQuery(getCustomDataSet());
	}

	/**
	 * Sets the filter's value under its column name, choosing the setter from that column's type
	 * in the custom data set: INT and BIGDECIMAL read getIntValue, STRING reads getStringValue,
	 * other types leave it unset.
	 */
	private void setFiltreValue(ReadWriteRow prf, ItemEditorFilter filtre, DataSet ds) throws Exception{
		if (filtre instanceof DataSetAware)
			 ((DataSetAware)filtre).setDataSet(ds);
		 int dt=getCustomDataSet().getColumn(filtre.getCustomColumnName()).getDataType();
		 if (dt == Variant.INT)
			 prf.setInt(filtre.getCustomColumnName(), filtre.getIntValue());
		 if (dt == Variant.BIGDECIMAL)
			 prf.setBigDecimal(filtre.getCustomColumnName(), new BigDecimal(filtre.getIntValue()));
		 if (dt == Variant.STRING)
			 prf.setString(filtre.getCustomColumnName(), filtre.getStringValue());
	}

	/**
	 * trace la pile d'appel avant de changer la requete du dataset
	 */
	private void setCustomDataSetQuery(QueryDescriptor qdf) {
		Thread.dumpStack();
		Logger.global.info(MdalUtils.getThreadTrace(Thread.currentThread()));
		getCustomDataSet().setQuery(qdf);
	}

	public Column getColreqf() {
		return colreqf;
	}

	public void setColreqf(Column colreqf) {
		this.colreqf = colreqf;
	}

	public QueryDescriptor getQdf() {
		return qdf;
	}

	public void setQdf(QueryDescriptor qdf) {
		this.qdf = qdf;
	}

	public ParameterRow getPr() {
		return pr;
	}

	public void setPr(ParameterRow pr) {
		this.pr = pr;
	}

	public ItemEditorFilter getFiltre() {
		return filtre;
	}

	public void setFiltre(ItemEditorFilter filtre) {
		this.filtre = filtre;
	}

	public QueryDataSet getCustomDataSet() {
		return customDataSet;
	}

	public void setCustomDataSet(QueryDataSet customDataSet) {
		this.customDataSet = customDataSet;
	}

}
