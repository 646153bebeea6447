package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.sql.dataset.Database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import brivavia.search.FindModule;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;

	/**
	 * Builds a coded list table from the distinct values of a column, then replaces each value in
	 * that column by its code.
	 */
	public class CreateurListe extends TraitementAdapter implements ActionListener {
		static Dictionnary res = Dictionnary.getDictionnary();
		LocalFindModule lfm;
		/**
		 * When null, the next okPerformed call only arms the action. Any other value lets it run.
		 */
		String table = null ;
		
		
		public CreateurListe() {
			setParametres(new Parametre[]
				{
				new Parametre(res.getString("Table"),res.getString("la_table_transformer")),
				new Parametre(res.getString("Colonne"), res.getString("le_nom_de_la_colonne")),
				new Parametre(res.getString("Nouvelle_colonne"), res.getString("le_nom_de_la_nouvelle")),
				new Parametre(res.getString("newTableName"),res.getString("le_nom_de_la_table")),
				new Parametre(res.getString("prefixe") ,res.getString("un_prefixe_qu_il")),
				new Parametre(res.getString("Nouvelle_taille"), res.getString("la_taille_de_la"))
				}
			    
				);
		}
		public void okPerformed(ActionEvent e) {
			String nouvtab; // n. table
			String colonne; // colonne
			String nouvcol; // n. colonne
			String prefixe; // prefixe
			int nouvtail;
			// lfm is set only here and createListe uses it, so okPerformed must have run before
			// createListe.
			if (lfm == null) {
				lfm = (LocalFindModule) FindModuleProvider.getFindModule();
			}
			// actionPerformed clears table before its own call, which only prepares: the OK of the
			// parameters frame then runs the creation.
			if (table == null) {
				table = "";
				return;
			}
			table = getParameterValue(0);
			colonne = getParameterValue(1); 
			nouvcol = getParameterValue(2);
			nouvtab = getParameterValue(3);
			prefixe = getParameterValue(4);
			nouvtail = 10;
			try {
				nouvtail = Integer.parseInt(getParameterValue(5));
			}
			catch (Exception exp) {
				Messager.messageDlg(res.getString("Erreur_"), exp.getMessage(),1);
				// Resetting to null makes the next OK only re-arm instead of running.
				table = null;
				return;
			
			} // catch
       		// verifier que la table est specifiee
			if (lfm.estVide(table) ) {
					Messager.messageDlg(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_table"),1);
				// table keeps the entered value here, so the next OK runs directly.
				return;
			}
	   		// verifier que la colonne est specifiee
			if (lfm.estVide(colonne) ) {
				Messager.messageDlg(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_colonne"),1);
				table = null;
				return;
			}
			// verifier que la nouvelle colonne est specifiee
			if (lfm.estVide(nouvcol) ) {
				Messager.messageDlg(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_nouvelle_colonne"),1);
				table = null;
				return;
			}
			// verifier que la nouvelle table est specifiee
			if (lfm.estVide(nouvtab) ) {
				Messager.messageDlg(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_nouvelle_table"),1);
				table = null;
				return;
			}
			   
   			// verifier que le prefixe est specifie
			if (lfm.estVide(prefixe) ) {
				Messager.messageDlg(res.getString("Avertissement_"), res.getString("Vous_devez_specifier_prefixe"),1);
				table = null;
				return;
			}
					try {
						createListe(table, colonne, nouvtab, nouvcol, nouvtail, prefixe);
						table = null;
					}
					catch (Exception exp) {
						exp.printStackTrace();
						Messager.messageDlg(res.getString("Erreur_"), exp.getMessage(),1);
						table = null;
					} // catch
			}
		/**
		* Creation d'une liste codee depuis une colonne d'une table
		*
		* @param tableName Nom de la table source
		* @param columnName Nom de la colonne source
		* @param newTableName Nom de la nouvelle table
		* @param newColumnName Nom de la colonne de la table ou la liste est stocke
		* @param newColumnSize Taille du champ ou la liste codee est stocke
		* @param prefixe Prefixe qu'il faut utiliser pour codifier les valeurs
		* de la liste
		* @throws Exception exception
		*/
		public void createListe(String tableName,
					String columnName,
					String newTableName,
					String newColumnName,
					int newColumnSize,
					String prefixe) throws Exception {
    
    		 FindModule  fm =  FindModuleProvider.getFindModule();
			Database db = fm.getDatabase();
			// creer la table 
			String query = "create table "+newTableName + "(code char("+newColumnSize+") primary key, libelle char(200))";	
			Statement st  = db.createStatement();
    		// A failure here, such as an existing table, is only printed, and the rows then go
    		// into whatever table has that name.
    		try {
		    	st.executeUpdate(query);
			}
    		catch (Exception exp) {
        		exp.printStackTrace();
			}
    
    		// creer la liste des valeurs differentes
			query = "select distinct "+columnName + " from "+tableName;
			PreparedStatement ps1 = db.createPreparedStatement("insert into "+newTableName + "(code, libelle) values(?,?)");
			PreparedStatement ps2 = db.createPreparedStatement("update "+tableName + " set "+columnName+"=? where "+columnName+"=?");
			// executer
			ResultSet rs = st.executeQuery(query);
			Vector v = new Vector();
			while (rs.next()) {
        		v.addElement(rs.getString(columnName));
			}
			rs.close(); // liberer les ressources
			int i = 0;
			if (prefixe == null) prefixe = "";
    		// complete par des 0
			int lpad = newColumnSize - prefixe.length();
			// i still advances past empty values, so the numbering skips where a blank value was
			// read.
			for(;i<v.size();i++) {
    			String code = prefixe + AwtUtils.lpad(i+1,lpad,'0');
    			ps1.setString(1,code);
    			String val = (String)v.elementAt(i);
    			if (!lfm.estVide(val)) {
	    			ps1.setString(2,AwtUtils.premierMajuscule(val));
					ps1.executeUpdate();
					// The source column receives the code before it is resized below, so it must
					// already accept codes of this length.
					ps2.setString(1,code);
	    			ps2.setString(2,(String)v.elementAt(i));
					ps2.executeUpdate();
				}
			} // for  
			// Without a new name the column keeps its name and type and is only indexed. Otherwise
			// it is first renamed and set to char(newColumnSize). The index name is the column
			// name plus "sk".
			if(newColumnName == null || newColumnName.length() == 0) {
    	    	query = " create index "+columnName+"sk"+" on "+tableName+"("+columnName+")";
        		st.executeUpdate(query);
    		}
			else {
				query = "alter table   "+ tableName+ " change "+ columnName + " " + newColumnName+ " char("+newColumnSize+")";
				st.executeUpdate(query);
    	    	query = " create index "+newColumnName+"sk"+" on "+tableName+"("+newColumnName+")";
        		st.executeUpdate(query);
			}
		} // createListe
		
		public String getLibelle() {
			return res.getString("Cr_er_une_table_li_e");
		}

		 /**
		  * table is cleared so the okPerformed call below only arms the action.
		  */
		 public void actionPerformed (ActionEvent e) {
			try {
				readParams();
				table = null;
				okPerformed(e) ;
			} 
			catch (Exception exp) {
				exp.printStackTrace();
				Messager.messageDlg("Erreur!", exp.getMessage(), 1);
			}
		}

		/**
		 * Cancel disarms, so the next OK again only arms.
		 */
		public void cancelPerformed(ActionEvent e) {
			table = null;
		}
	}
