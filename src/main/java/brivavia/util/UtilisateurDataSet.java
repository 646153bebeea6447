/*
 * Query dataset for the utilisateur table under category -4. The two-argument constructor does the
 * setup: the find module installs editors keyed on "code", the password column gets a mask, a
 * QueryResolver on the module's database is attached, a UserEditListener is added, and editability
 * follows the module's read-only flag. With groupes true, usergroup and mdalforms rows are linked
 * as detail datasets through code to code_utilisateur. The other constructors delegate, taking the
 * module from FindModuleProvider when none is given.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import brivavia.search.Categorisable;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UserEditListener;
import brivavia.security.UserGroupDataSet;

/**
 * <p>Title: Mega-Uniquelines</p>
 *
 * <p>Description: data model of utilisateur table</p>
 */
public class UtilisateurDataSet extends QueryDataSet implements Categorisable
{
    /**
     * Public, static and not final: one category code shared by every instance.
     */
    public static int CODE_CATEGORIE = -4;
    LocalFindModule lfm;

    public LocalFindModule getLocalFindModule(){
		return lfm;
    }
    /**
     * Constructeur avec les groupes
     * @throws Exception
     */
    public UtilisateurDataSet(LocalFindModule fm) throws Exception {
       this(true, fm);

    }

    /**
     * Constructeur par defaut
     * @throws Exception
     */
    public UtilisateurDataSet() throws Exception {
        this((LocalFindModule)FindModuleProvider.getFindModule());

    }



    public UtilisateurDataSet(boolean groupes) throws
        Exception {
        // Runs the basic setup without groups, then links details itself through createRelation on
        // the group dataset the module already holds, instead of building a new UserGroupDataSet.
        this(false, (LocalFindModule) FindModuleProvider.getFindModule());
        if (!groupes)
            return;
        try
        {
        	// Throws ClassCastException if the module's dataset for that category is not a
        	// SimpleDataSet; the outer catch prints it and rethrows.
        	SimpleDataSet ugd=(SimpleDataSet)lfm.getDataSet(UserGroupDataSet.CODE_CATEGORIE);
        	ugd.createRelation(this, "code", "code_utilisateur");
                    // Any failure while linking mdalforms is swallowed, so the user dataset stays
                    // usable without it.
                    try {
                            SimpleDataSet forms = new SimpleDataSet(lfm,
                                                                "mdalforms",
                                                                999900, "'-1'");
                            forms.createRelation(this, "code", "code_utilisateur");

                    }catch (Exception e){}

        }catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
         }
    }

    public UtilisateurDataSet(boolean groupes, LocalFindModule fm) throws
      Exception {
		try {

			lfm = fm;
            lfm.setEditors(this, "utilisateur", "code", "-1", CODE_CATEGORIE);
            Column col = getColumn("password");
            String em = "*AAAAaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa*";
            // The same mask is applied to both display and editing.
            col.setDisplayMask(em);
            col.setEditMask(em);
            QueryResolver qr = new QueryResolver();
            qr.setDatabase(lfm.getDatabase());
            qr.setUpdateMode(2);
            setResolver(qr);
            // New primary keys come from a DistributedKeyProvider for this category.
            addEditListener(new UserEditListener(new DistributedKeyProvider(CODE_CATEGORIE),fm,CODE_CATEGORIE));
            // A read-only module makes this dataset non-editable.
            setEditable(!lfm.getReadOnly());
            if (!groupes)
                return;
            UserGroupDataSet ugd = new UserGroupDataSet("code_groupe",lfm);
            // Links code in this dataset to code_utilisateur in the group dataset.
            ugd.setMasterLink(new MasterLinkDescriptor(this,
                new String[] {"code"},
                new String[] {"code_utilisateur"},
                true,
		true,
                true));
		     // The :code parameter in the query is bound from this dataset, which is passed as the
		     // parameter row.
		     ugd.setQuery(new QueryDescriptor(this.getDatabase(),
		     "select * from usergroup where code_utilisateur=:code", this, true,
		     2));
                try {
                SimpleDataSet forms=new SimpleDataSet(lfm,"mdalforms",99900,"'-1'");
                        forms.createRelation(this, "code", "code_utilisateur");
                }catch (Exception e){}
		return;



        }catch (Exception exp) {
            // Any failure is printed and rethrown, so construction fails as a whole.
            exp.printStackTrace();
            throw exp;
        }
    }
    /**
     * Retourne le code de la cat&eacute;gorie.
     * @return int
     */
    public int getCodeCategorie(){
		return CODE_CATEGORIE;
    }
    public String getCategorie() {
        return CODE_CATEGORIE + "";
    }
    /**
     * Does nothing: the category stays fixed at CODE_CATEGORIE.
     */
    public void setCodeCategorie(int code) {

    }
}
