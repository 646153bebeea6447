/*
 * Sets a password lifetime on a user group and can cascade it to the group's users or its direct
 * subgroups. init registers three parameters: a required duration and two yes/no flags that
 * default to "0". okPerformed converts the duration from days to minutes and calls process.
 * process picks one of three branches from the two flags. Each batch update captures autoValid and
 * autoSave on the data set, posts every selected row, calls saveChanges once and restores both
 * flags in a finally block. The data set fields are created lazily and kept between calls, so a
 * later call reuses the same instances and whatever they last selected.
 */
package com.talvalix.security.accountmanagement;

import com.talvalix.security.GroupeDataSet;
import com.talvalix.test.MainClass;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.util.TransactionDataSetResolver;
import brivavia.util.UtilisateurDataSet;

public class ChangeDureePasswordGroup extends TraitementAdapter {
	SimpleDataSet group;
	SimpleDataSet usergroup;
	SimpleDataSet vueutilisateur;
	SimpleDataSet vuegroupe;
	SimpleDataSet vueusergroupe;
	SimpleDataSet utilisateur;
	
	TransactionDataSetResolver tdr;

//	 liste des parametres
	String param1 = "duree_password_(en_jours)_";
	String param2 = "list_/code/libelle/yesno/modifier_les_users_existants?";
	String param3 = "list_/code/libelle/yesno/modifier_ses_sous_groupes?";
	
	public ChangeDureePasswordGroup() throws Exception {
	}
	
	public ChangeDureePasswordGroup(LocalFindModule lfm) throws Exception {
		init(lfm);
	}
	public void init(LocalFindModule lfm ) {
		// A null argument keeps the existing fm, which is what init(Map) passes after super.init.
		if(lfm != null) fm = lfm;
		setLibelle(trans("changement duree password"));
		setDescription(trans("changement duree password"));
		Parametre duree = new Parametre(param1);
		Parametre cascadeuser = new Parametre(param2);
		// "0" means no cascade. okPerformed treats any other value as yes.
		cascadeuser.getColumn().setDefault("0");
		Parametre cascadegroup = new Parametre(param3);
		cascadegroup.getColumn().setDefault("0");
		setParametres(new Parametre[]{duree,cascadeuser,cascadegroup},true);
		setRequiredParameters(new String[]{param1});
		setProcessListener(new HtmlAddProcessListener(fm));
		
	}
	
	public void init(Map params) throws Exception{
		// super.init runs first, then the parameter setup is redone with the current fm.
		super.init(params);
		init(this.fm);
	}
	public void okPerformed(ActionEvent e){
		try{
			String duree = getParametersDataSet().getString(param1);
			String cascadeuser = getParametersDataSet().getString(param2);
			String cascadegroup = getParametersDataSet().getString(param3);
			
			if(this.fm.estVide(duree)) 
				throw new Exception(trans("renseigner la duree!!!"));
			// A non-numeric value makes parseInt throw, which is reported through notifyError.
			// Negative values are rejected, and 0 is accepted.
			if(Integer.parseInt(duree) < 0) 
				throw new Exception(trans("la duree reseignée n est pas bonne. Entrer une valeur superieure à 0!!!"));
			
			if(this.fm.estVide(cascadeuser)) 
				cascadeuser = "0";
			if(this.fm.estVide(cascadegroup)) 
				cascadegroup = "0";
			
			boolean cascus = !cascadeuser.equals("0");
			boolean cascgp = !cascadegroup.equals("0");
			// Days become minutes: 30 days gives 30*60*24 = 43200. Above 1491308 days the int
			// product overflows. The empty codegroup makes process use the row already current in
			// the group data set.
			process(Integer.parseInt(duree)*60*24,cascus,cascgp,"");
			
		}catch(Exception exp){
			exp.printStackTrace();
			notifyError(trans("error"),exp);
		}
		return ;
	}
	
	public void process(int dureepassword,boolean cascadeuser,boolean cascadegroup,String codegroup) throws Exception {
		Logger.global.info("paremtres en entree. dureepass:"+dureepassword+" cascuser:"+cascadeuser+ " cascgroup:"+cascadegroup+ " codegroup:"+codegroup);
		// The group data set comes from the one registered in fm. When codegroup is given, it is
		// re-selected on that code.
		if(this.group == null) this.group = (SimpleDataSet)this.fm.getDataSet(GroupeDataSet.CODE_CATEGORIE);
		if(this.group == null && this.fm.estVide(codegroup)) throw new Exception(trans("Impossible de recuperer le groupe concerné!!!"));
		if(!this.fm.estVide(codegroup)) group.select("code",codegroup);
		//modifier la duree dans le groupe uniquement, sans ses sous-groupes.
		if(!cascadegroup ) {
			// These flags are only captured here and are restored in finally whether or not the
			// write succeeds.
			boolean isv = this.group.isAutoValid();
			boolean iss = this.group.isAutoSave();
			try {
				group.setInt("duree_maximum_password_",dureepassword);
				group.post();
				group.saveChanges();
			}catch(Exception e) {
				e.printStackTrace();
				throw e;
			}
			finally {
				group.setAutoSave(iss);
				group.setAutoValid(isv);
			}
			
			/**
			 * On applique maintenant le traitement aux utilisateurs.
			 */
			if(cascadeuser) {
				if(this.vueutilisateur == null) this.vueutilisateur = new SimpleDataSet(this.fm,"vueutilisateur",false,false);
				// Users are found in two steps: the view gives the code_utilisateur values of rows
				// whose groupe_utilisateur is this group's code, and utilisateur is then selected
				// on that list.
				this.vueutilisateur.select("groupe_utilisateur",this.group.getInt("code")+"");
				List<String> l = new ArrayList<String>();
				SimpleDataSet.addStringList(this.vueutilisateur,"code_utilisateur",l);
				// The user data set registered in fm is preferred, with a new "utilisateur" data
				// set as the fallback.
				if(this.utilisateur == null) this.utilisateur = (SimpleDataSet)this.fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
				
				if(this.utilisateur == null) this.utilisateur = new SimpleDataSet(this.fm,"utilisateur",false,false);
				this.utilisateur.select("code",l);
				// Moving to the last row and back leaves the cursor on the first row before
				// rowCount and the do-while.
				this.utilisateur.last();
				this.utilisateur.first();
				
				int nbreligne = this.utilisateur.rowCount();
				Logger.global.info("taille usergroup:"+nbreligne);
				// No matching users means the group update stands and nothing else is written.
				if(nbreligne == 0) {
					return ;
				}
				
				isv = this.utilisateur.isAutoValid();
				iss = this.utilisateur.isAutoSave();
				// Both flags are switched off for the row loop, and their original values are
				// restored in finally.
				this.utilisateur.setAutoValid(false);
				this.utilisateur.setAutoSave(false);
				
				try{
					// The do-while assumes a current row, which the rowCount check above
					// guarantees. next() returns false after the last row.
					do{
						this.utilisateur.setInt("duree_maximum_password_",dureepassword);
						this.utilisateur.post();
					}while(this.utilisateur.next());
					
					this.utilisateur.saveChanges();
				}catch(Exception e){
					e.printStackTrace();
					throw e;
				}
				finally {
					this.utilisateur.setAutoSave(iss);
					this.utilisateur.setAutoValid(isv);
				}
				return ;
			}	
			return ;
		}
		
		// Second branch: the group's selection is replaced by its direct children from
		// vuegroupe.code_pere, so the parent group itself is not updated here. Afterwards
		// this.group keeps the children selected.
		if(!cascadeuser && cascadegroup) {
			
			if(this.vuegroupe == null) this.vuegroupe = new SimpleDataSet(this.fm,"vuegroupe",false,false);
			this.vuegroupe.select("code_pere",this.group.getInt("code")+"");
			List<String> l = new ArrayList<String>();
			
			SimpleDataSet.addStringList(this.vuegroupe,"code_groupe",l);
			
			this.group.select("code",l);
			this.group.last();
			this.group.first();
			int nbreligne = this.group.rowCount();
			Logger.global.info("taille group:"+nbreligne);
			if(nbreligne == 0) {
				return ;
			}
			
			boolean isv = this.group.isAutoValid();
			boolean iss = this.group.isAutoSave();
			this.group.setAutoValid(false);
			this.group.setAutoSave(false);
			try{
				do{
					this.group.setInt("duree_maximum_password_",dureepassword);
					this.group.post();
				}while(this.group.next());
				this.group.saveChanges();
			}catch(Exception e){
				e.printStackTrace();
				throw e;
			}
			finally {
				this.group.setAutoSave(iss);
				this.group.setAutoValid(isv);
			}
			return ;
		}
		
		// Third branch: vueusergroupe rows under this parent supply both the child group codes
		// (groupe_utilisateur) and the user codes (code_utilisateur). Groups are updated first,
		// then users. The parent group is not updated.
		if(cascadeuser && cascadegroup) {
			
			if(this.vueusergroupe == null) this.vueusergroupe = new SimpleDataSet(this.fm,"vueusergroupe",false,false);
			this.vueusergroupe.select("code_pere",this.group.getInt("code")+"");
			List<String> l1 = new ArrayList<String>();
			
			SimpleDataSet.addStringList(this.vueusergroupe,"groupe_utilisateur",l1);
			//modifier tous les groupes ayant ce code pere.
			this.group.select("code",l1);
			this.group.last();
			this.group.first();
			int nbreligne = this.group.rowCount();
			Logger.global.info("taille group:"+nbreligne);
			if(nbreligne > 0) {
				
				boolean isv = this.group.isAutoValid();
				boolean iss = this.group.isAutoSave();
				this.group.setAutoValid(false);
				this.group.setAutoSave(false);
				try{
					do{
						this.group.setInt("duree_maximum_password_",dureepassword);
						this.group.post();
					}while(this.group.next());
					this.group.saveChanges();
				}catch(Exception e){
					e.printStackTrace();
					throw e;
				}
				finally {
					this.group.setAutoSave(iss);
					this.group.setAutoValid(isv);
				}
				
			}
			// The view is moved back to its first row before a second column is read from it.
			this.vueusergroupe.first();
			List<String> l2 = new ArrayList<String>();
			
			SimpleDataSet.addStringList(this.vueusergroupe,"code_utilisateur",l2);
			
			if(this.utilisateur == null) this.utilisateur = (SimpleDataSet)this.fm.getDataSet(UtilisateurDataSet.CODE_CATEGORIE);
			
			if(this.utilisateur == null) this.utilisateur = new SimpleDataSet(this.fm,"utilisateur",false,false);
			this.utilisateur.select("code",l2);
			
			this.utilisateur.last();
			this.utilisateur.first();
			
			nbreligne = this.utilisateur.rowCount();
			Logger.global.info("taille utilisateur:"+nbreligne);
			// With no matching users, the subgroup updates already saved stay in place.
			if(nbreligne > 0 ) {
				
				boolean isv = this.utilisateur.isAutoValid();
				boolean iss = this.utilisateur.isAutoSave();
				this.utilisateur.setAutoValid(false);
				this.utilisateur.setAutoSave(false);
				
				try{
					do{
						this.utilisateur.setInt("duree_maximum_password_",dureepassword);
						this.utilisateur.post();
					}while(this.utilisateur.next());
					
					this.utilisateur.saveChanges();
				}catch(Exception e){
					e.printStackTrace();
					throw e;
				}
				finally {
					this.utilisateur.setAutoSave(iss);
					this.utilisateur.setAutoValid(isv);
				}
				return ;
			}
			return ;
		}
		
		return ;
		
	}
	
	public static void main(String argv[]) {
		ChangeDureePasswordGroup ch;
		try {
			LocalFindModule lfm = MainClass.getFindModule();
			ch = new ChangeDureePasswordGroup(lfm);
			// args: password lifetime (minutes), also its users (true/false), also its subgroups (true/false), group code
			ch.process(argv.length > 0 ? Integer.parseInt(argv[0]) : 1500, argv.length > 1 ? Boolean.parseBoolean(argv[1]) : true,
					argv.length > 2 ? Boolean.parseBoolean(argv[2]) : true, argv.length > 3 ? argv[3] : "1000000020");
		}catch(Exception e) {
			e.printStackTrace();
			System.out.print("message erreur:"+e.getMessage());
		}
		System.exit(0);
	}
	
}
