/*
 * Keeps stored deadlines in another table in step with the holiday table. It refuses edits that
 * change a holiday's DATE_JOUR and records the holiday date while a row is being added or deleted.
 * Once the add or delete completes, it rewrites the deadline column of each row whose
 * start-to-deadline span covers that date. The date field carries the value from the before-event
 * (adding, deleting) to the after-event (added, deleted), so they must run in that order; chained
 * listeners get the same date copied in and recompute their own tables.
 */
package com.talvalix.calendar;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.FindModule;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.dbu;

public class FerieEditListener extends UpdaterEditListener {
	/**
	 * Holiday date of the row being added or deleted; set in adding or deleting, or copied in by
	 * another listener, and read by recalculer.
	 */
	String date;
	String lastDate;
	/**
	 * Created on the first recalculation from the inherited find module and reused after that; it
	 * computes the new deadlines.
	 */
	JourFerieDataSet jds;
	public FerieEditListener() {
	}

	public FerieEditListener(KeyProvider key, FindModule fim, int codecat) {
		super(key, fim, codecat);
	}

	public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow)
			throws Exception {
		super.updating(dataSet, newRow, oldRow);
		date=newRow.getString("DATE_JOUR");		
		lastDate=oldRow.getString("DATE_JOUR");
		// A holiday's date can only change by deleting and re-adding it, which goes through the
		// recalculating paths; other fields are not checked here.
		if(date.compareTo(lastDate)!=0)		 
			throw new DataSetException(" Vous ne pouvez modifier la date d'un jour ferie. "+
					"Si vous ne voulez pas de ce jours, Veuillez le supprimer  et en crer un autre.");
	}

	public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
		// Captured here because added receives only the dataset, not the new row.
		date=newRow.getString("DATE_JOUR");		
		super.adding(dataSet, newRow);
	}

	@Override
	public void deleting(DataSet dataSet) throws Exception {
		// Read from the current row before the delete removes it, because deleted can no longer
		// see the row's date.
		date=dataSet.getString("DATE_JOUR");
		super.deleting(dataSet);		 
	}

	/**
	 * Default table and column names used by recalculer(); setParams or the setters replace them.
	 */
	private String table="ticket";

	private String fieldDateDelaiTraitement="date_delai_traitement";

	private String fieldDateDebut="date_ouverture";

	private String fieldDelaiTraitement="delai_traitement";

	private String fieldJoursOuvrables="jours_ouvrables"; 

	/**
	 * Other listeners recomputed with this listener's date after each add or delete, so one
	 * holiday change can update several tables; may be null.
	 */
	private FerieEditListener[] editlisteners;

	/**
	 * Nothing to recompute on update, since updating refuses any change of date.
	 */
	public void updated(DataSet dataSet) throws DataSetException {

	}

	public void added(DataSet dataSet) throws DataSetException {
		 
		try {
			super.added(dataSet);
			// Own table first, then each chained listener after copying in the date, since those
			// listeners did not receive this event.
			recalculer();
			if(editlisteners!=null)
				for(int i=0;i<editlisteners.length;i++){
					editlisteners[i].date=date;
					editlisteners[i].recalculer();
				}

		} catch (Exception exp) {
			exp.printStackTrace();
			// Any failure, including one from super.added, is reported as a DataSetException
			// carrying only the message.
			throw new DataSetException(exp.getMessage());
		}
	}
	/**
	 * The deadline column comes before the start column here, unlike the field declaration order.
	 */
	void setParams(String table,String fieldDateDelaiTraitement,String fieldDateDebut,
			String fieldDelai,String fieldJoursOuvrables,FerieEditListener[] listeners)throws Exception{
		setEditlisteners(listeners);
		setTable(table);
		setFieldDateDebut(fieldDateDebut);
		setFieldDateDelaiTraitement(fieldDateDelaiTraitement);
		setFieldDelaiTraitement( fieldDelai);
		setFieldJoursOuvrables(fieldJoursOuvrables);
	}
	void recalculer() throws Exception{
		recalculer( table, fieldDateDelaiTraitement, fieldDateDebut,
				fieldDelaiTraitement,  fieldJoursOuvrables);
	}
	/**
	 * Both parameters get the same date, so the query picks rows that start on or before the
	 * holiday and end on or after it, e.g. a row opened the day before with a deadline three days
	 * later.
	 */
	void recalculer(String table,String fieldDateDelaiTraitement,String fieldDateDebut,
			String fieldDelai,String fieldJoursOuvrables) throws Exception{
		QueryDataSet qds=new QueryDataSet();
		QueryResolver qr=new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		if(jds==null)
		  jds=new JourFerieDataSet((LocalFindModule)fm);
		qr.setUpdateMode(2);
		qds.setResolver(qr);
		dbu.print("date recalcul "+date);
		// la date est transmise a la requete par parametres
		ParameterRow params = new ParameterRow();
		params.addColumn(new Column("dateFin", "dateFin", Variant.STRING));
		params.addColumn(new Column("dateDebut", "dateDebut", Variant.STRING));
		params.setString("dateFin", date);
		params.setString("dateDebut", date);
		qds.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+table+" where "+
				fieldDateDelaiTraitement+">= ? and "+
				fieldDateDebut+"<= ?", params));
		qds.executeQuery();
		qds.first();
		// No matching rows: close and return without saving.
		if(qds.getRowCount()==0){
			qds.close();
			return;
		}
		dbu.print(" rows "+qds.getRowCount());

		do{
			 
			// The delay is truncated to int, so 3.7 becomes 3; the working days come from the text
			// in the working-days column.
			qds.setString(fieldDateDelaiTraitement,
					jds.dateFin(qds.getString(fieldDateDebut),
							(int)qds.getDouble(fieldDelai),
							JourFerieDataSet.getJourTravailles(qds.getString(fieldJoursOuvrables)))
			    );			 
			qds.post();
		}	while(qds.next());
		// Rows are posted one by one in the loop; this writes them all through the resolver.
		qds.saveChanges();
	}

	/**
	 * Same steps as added, using the date captured in deleting.
	 */
	public void deleted(DataSet dataSet) throws DataSetException {
		try {
			super.deleted(dataSet);
			recalculer();
			if(editlisteners!=null)
				for(int i=0;i<editlisteners.length;i++){
					editlisteners[i].date=date;
					editlisteners[i].recalculer();
				}

		} catch (Exception exp) {
			exp.printStackTrace();
			throw new DataSetException(exp.getMessage());
		}
	}

	public void setTable(String newTable) {
		table = newTable;
	}

	public String getTable() {
		return table;
	}

	public void setFieldDateDelaiTraitement(String newFieldDateDelaiTraitement) {
		fieldDateDelaiTraitement = newFieldDateDelaiTraitement;
	}

	public String getFieldDateDelaiTraitement() {
		return fieldDateDelaiTraitement;
	}

	public void setFieldDateDebut(String newFieldDateDebut) {
		fieldDateDebut = newFieldDateDebut;
	}

	public String getFieldDateDebut() {
		return fieldDateDebut;
	}

	public void setFieldDelaiTraitement(String newFieldDelaiTraitement) {
		fieldDelaiTraitement = newFieldDelaiTraitement;
	}

	public String getFieldDelaiTraitement() {
		return fieldDelaiTraitement;
	}

	public void setFieldJoursOuvrables(String newFieldJoursOuvrables) {
		fieldJoursOuvrables = newFieldJoursOuvrables;
	}

	public String getFieldJoursOuvrables() {
		return fieldJoursOuvrables;
	}

	public void setEditlisteners(FerieEditListener[] newEditlisteners) {
		editlisteners = newEditlisteners;
	}

	public FerieEditListener[] getEditlisteners() {
		return editlisteners;
	}




}
