/*
 * Records state changes of a dataset into a history dataset. When the state table has operation
 * columns, it also enforces a state workflow: a state must exist in that table, must follow its
 * declared predecessor, and the user needs the right for that state's operation. setDataSet must
 * run before any edit, since it sets the history dataset, field lists, state field and prepared
 * lookup statement. Each accepted change appends a history row through majHistorique, which queues
 * the history dataset for saving.
 */
package brivavia.security;

import InterGest.util.KeyProvider;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import brivavia.search.FindModule;
import brivavia.util.Dictionnary;

/**
 * classe un peu boiteuse pour historiser
 */
public class StateEditListener extends UpdaterEditListener  
{
	static Dictionnary res=Dictionnary.getDictionnary();
	QueryDataSet etatDataSet;
	/**
	 * historiseOnAdding starts true, so new rows are recorded too.
	 */
	protected boolean isSecureEtatDataSet,historiseOnAdding=true;
	FHistoriqueEtat fh=new FHistoriqueEtat(); 
	String detailUpdatedFields[],masterUpdaterFields[];
	protected QueryDataSet data[];
	protected PreparedStatement etatStatement;
	protected QueryDataSet historiqueDataSet;
	DataSet masterDataSet;
	String etatField;
	public void setFHistoriqueEtat(FHistoriqueEtat fh)
	{
		this.fh=fh;
	}
	/**
	 * This constructor uses the default rights object and turns autosave on.
	 */
	public StateEditListener(KeyProvider key)
	{
		super();
		r=Rigth.getDefaultRigth();
		keys=key;
		setAutoSave(true);
	}
	public StateEditListener(KeyProvider key,FindModule fim,int codecat)
	{
		super(key,fim,codecat);
	}
	// no validation events are registered
	public void registerValidateEvent(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow,int validType) throws Exception
	{
	}
	/**
	 * The "code = '-1'" query is only used to read the table's columns; if the operation column
	 * exists, the workflow checks are turned on, and a failed query leaves them off. The prepared
	 * statement is built outside the try, so a failure there propagates.
	 */
	void initEtatDataSet(String etatTableName) throws Exception
	{
		etatDataSet=new QueryDataSet();
		try
		{
			etatDataSet.setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+etatTableName+" where "+"code"+"='"+"-1"+"'"));
			etatDataSet.executeQuery();
			Column col=etatDataSet.getColumn("code_code_libelle_operation_operation");
			if (col != null)
				isSecureEtatDataSet=true;
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}finally{
			etatDataSet.close();
		}
		
		etatStatement=fm.getDatabase().createPreparedStatement("select * from "+etatTableName+" where "+"code"+"=?");
	}
	public void setMasterUpdatedFields(String fields[])
	{
		masterUpdaterFields=fields;
	}
	public void setDataSet(QueryDataSet histoDataSet,String []masterUpdaterFields,String detailsUpdatedFields[],String etatTableName,String etatField) throws Exception
	{
		historiqueDataSet=histoDataSet;
		this.etatField=etatField;
		this.masterUpdaterFields=masterUpdaterFields;
		this.detailUpdatedFields=detailsUpdatedFields;
		// Insert and delete stay off on the history dataset except briefly inside majHistorique.
		historiqueDataSet.setEnableInsert(false);
		historiqueDataSet.setEnableDelete(false);
		if (histoDataSet.isOpen())
			histoDataSet.close();
		for(int i=0;i<this.detailUpdatedFields.length;i++)
			histoDataSet.getColumn(this.detailUpdatedFields[i]).setEditable(false);
		// The master dataset is only captured when the history dataset has a master link.
		if ( historiqueDataSet.getMasterLink() !=null)
			masterDataSet=historiqueDataSet.getMasterLink().getMasterDataSet();
		initEtatDataSet(etatTableName);
	}
	public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception
	{
		super.updating(dataSet,newRow,oldRow);
		System.out.println("valeur etat field "+etatField);
		String etat=newRow.getString(etatField);
		if (etat== null)
			etat="";
		String aetat=oldRow.getString(etatField);
		if (aetat== null)
			aetat="";
		// An unchanged state, with null counted as empty, skips both the checks and the history
		// row.
		if (etat.compareTo(aetat)==0)
			return;
		if (isSecureEtatDataSet)
		{
			String ecour=etat;
			if (ecour == null)
				ecour="";
			String ec=newRow.getString(etatField);
			openConnection();
			etatStatement.setString(1, ec);
			ResultSet rs=etatStatement.executeQuery();
			// A state code missing from the state table refuses the update with an "unknown state"
			// message.
			if (rs.next())
			{

			}else{
				rs.close();
				throw new Exception(new StringBuilder().append(res.getString("Etat_inconnu_Veuillez")).append(" ").append(ec).toString());	
			}
			int op=rs.getInt("code_code_libelle_operation_operation");
			String prec=rs.getString("code_code_libelle_operation_precedent");
			if (prec==null)
				prec="";
			rs.close();
			// the new state must follow its declared previous state
			if (prec.trim().length()!=0)
			{
				// Example: a state whose predecessor is "A" can only be entered from "A"; a blank
				// predecessor allows entry from any state.
				if (prec.compareTo(aetat) != 0)
					throw new Exception(new StringBuilder().append(res.getString("Vous_ne_pouvez_cr_er")).append(" ").append(ec).toString());
			}
			// The operation tied to the new state is then checked against this listener's category
			// and throws when it is denied.
			r.check(op,ccat);
		}
		// History is written only after every check has passed.
		majHistorique(newRow);
	}
	/**
	 * Appends a history row copying the master fields of newRow into the detail columns. Insert is
	 * turned off again on both the success and the failure path, and the dataset is then queued
	 * for saving.
	 */
	void majHistorique(ReadWriteRow newRow) throws DataSetException
	{
		if (!historiqueDataSet.isOpen())
			historiqueDataSet.open();
		historiqueDataSet.setEnableInsert(true);
		try
		{
			historiqueDataSet.insertRow(false);
			ReadWriteRow.copyTo(masterUpdaterFields,newRow,detailUpdatedFields,historiqueDataSet);
			historiqueDataSet.post();
		}catch(DataSetException exp){
			exp.printStackTrace();
			historiqueDataSet.setEnableInsert(false);
			throw exp;
		}
		historiqueDataSet.setEnableInsert(false);
		addDataSetToSave(historiqueDataSet);
	}
	/**
	 * Rebuilds the lookup statement when its connection has closed, opening the database first if
	 * needed; the table name comes from etatDataSet.
	 */
	public void openConnection() throws Exception
	{
		if (etatStatement.getConnection().isClosed())
		{
			if (!fm.getDatabase().isOpen())
				fm.getDatabase().openConnection();
			etatStatement=fm.getDatabase().createPreparedStatement("select * from "+ etatDataSet.getTableName()+" where "+"code"+"=?");
		}
	}
	//check etatDataSet with current for allowance
	public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception
	{
		//check state allowance
		String etat=newRow.getString(etatField);
		// A new row must have a non-blank state.
		if ((etat == null) || etat.trim().length()==0)
			throw new Exception(res.getString("Indiquez_une_valeur_pour")+" "+newRow.getColumn(etatField).getCaption());
		if (isSecureEtatDataSet)
		{
			String ec=newRow.getString(etatField);
			openConnection();
			etatStatement.setString(1, ec);
			ResultSet rs=etatStatement.executeQuery();
			if (rs.next())
			{

			}else{
				rs.close();
				throw new Exception(new StringBuilder().append(res.getString("Etat_inconnu_Veuillez")).append(" ").append(ec).toString());	
			}
			int op=rs.getInt("code_code_libelle_operation_operation");
			String prec=rs.getString("code_code_libelle_operation_precedent");
			rs.close();
			// On insert, only states without a declared predecessor, that is initial states, are
			// accepted.
			if ( prec ==null || prec.trim().compareTo("")==0)
			{

			}
			else
			{
				throw new Exception(new StringBuilder().append(res.getString("Cet_tat_ne_peut_tre")).append(" ").append(ec).toString());
			}
			r.check(op,ccat);
		}
		// The history row is written before the inherited adding logic runs.
		if (historiseOnAdding)
			majHistorique(newRow);
		super.adding(dataSet, newRow);

	}
}
