/*
 * Per-category user rights, cached per session. getRigth loads the user's right table once per
 * session and wraps each category's entry in a Rigth whose crights map holds column rules (key
 * "**" for the whole table) and operation codes. check throws NoRightException when an operation
 * is not allowed, while checkNonEditableOrReadOnly answers whether data should be treated as
 * read-only. Checking can be switched off globally on the desktop, or per session in web mode,
 * through enableChecking. A separate per-session edit check level is kept for callers.
 */
package brivavia.security;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;

public class Rigth extends ValeurCodeOperation {
	
	
	static Dictionnary res=Dictionnary.getDictionnary();

	/**
	 * Cache used only by lastGetRigth, keyed by category code and session id joined by "-".
	 */
	static Hashtable rights = new Hashtable();

	public static String COLUMN_CHANGED = "cc";

	LocalFindModule fm;

	/**
	 * Keys are upper-case column names, "**" for the table-wide rule, or operation codes as text
	 * for codes of 257 and above.
	 */
	Hashtable crights;

	static Rigth defaultRigth;

	/**
	 * Desktop switch read by the check methods. In web mode the per-session value in checkers is
	 * used instead, and a missing entry leaves checking on.
	 */
	static boolean toCheck = true;

	static Hashtable checkers=new Hashtable();

	public static final int DEFAULT_CURRENT_EDIT_CAT = 0;

	public static final String MENU = "menu";

	public static final int ENABLE_EDIT_CHECKS = 127;

	public static final int DISABLE_EDIT_CHECKS = 0;

	/**
	 * Keyed by session id, with "0" for a session without an id; an absent entry reads as
	 * ENABLE_EDIT_CHECKS.
	 */
	private static Map<String, Integer> editCheckLevels = new HashMap<>();

	/**
	 * les droits sont utilisateur specfique
	 * c'est a  dire (utilisateur, droits)
	 */
	private static Map<String,Map<String,Map>> hdroits = new HashMap<>();

	/**
	 * Maps session id to category code to the Rigth built for it, so repeated calls return the
	 * same object until closeSession.
	 */
	private static Map<String,Map<String,Rigth>> rdroits= new HashMap<>();


	static int currentEditCat = DEFAULT_CURRENT_EDIT_CAT;

	public static final int ALL_CATEGORIES = -1;

    static {
		Rigth r = new Rigth();
		r.crights = new Hashtable();
		defaultRigth = r;
	}

	public static Rigth getDefaultRigth() {
		return defaultRigth;
	}

	public static void enableChecking(boolean check, LocalFindModule lfm) {
		if (!FindModuleProvider.isWebMode())
			toCheck = check;
		else
			checkers.put(lfm.getSessionId(),new Boolean(check));
	}

	/**
	 * Column names are matched case-insensitively by upper-casing them; null is returned when the
	 * right has no rules map.
	 */
	public ColumnRigh get(String colname) {
		if (crights == null)
			return null;
		return (ColumnRigh) crights.get(colname.toUpperCase());
	}

	public static Rigth getRigth(int ccat) throws Exception {
		return getRigth(ccat, (LocalFindModule) FindModuleProvider
				.getFindModule());
	}

	/**
	 * <p>
	 * 127 a tout donc ne rien desactiver 0 toutes les verifications seront
	 * desactivees En general on affecte <code>DISABLE_EDIT_CHECKS</code> au
	 * debut du traitement et <code> ENABLE_EDIT_CHECKS </code> a la fin du
	 * traitement
	 * </p>
	 * 
	 * @param lfm
	 * @param editCheckLevel
	 *            niveau à activer 0 toutes les verif desactivé 127 toutes les
	 *            verif activées
	 * @return la valeur avant changement
	 */
	public static int setGlobalEditCheckLevel(LocalFindModule lfm, int editCheckLevel) {
		// Reads the old level before storing the new one, so callers can restore it after their
		// processing.
		int i = getGlobalEditCheckLevel(lfm);
		String sid = lfm.getSessionId();
		if (sid == null) {
			sid = "0";
		}
		editCheckLevels.put(sid, editCheckLevel);
		return i;
	}

	public static int getGlobalEditCheckLevel(LocalFindModule lfm) {
		String sid = lfm.getSessionId();
		if (sid == null) {
			sid = "0";
		}
		Integer inte = editCheckLevels.get(sid);
		return inte == null ? ENABLE_EDIT_CHECKS : inte.intValue();
	}

	/**
	 * Drops both session caches, so the next getRigth reloads the user's rights.
	 */
	public static synchronized void closeSession(LocalFindModule lfm) {
		if (lfm.getSessionId() != null) {
			Map m = hdroits.remove(lfm.getSessionId());
			if (m != null) {
				m.clear();
			}
			m = rdroits.remove(lfm.getSessionId());
			if (m != null) {
				m.clear();
			}
		}
	}

	/**
	 * Category 0, or a session without a user, gives the default right. Otherwise the user's
	 * rights are loaded once per session, and a Rigth is created per category on first request; an
	 * empty map is stored when the user has no entry for that category.
	 */
	public static synchronized Rigth getRigth(int ccat, LocalFindModule lfm) throws Exception {
		if (ccat == DEFAULT_CURRENT_EDIT_CAT) {
			return defaultRigth;
		}
		Map<String,Map> sdroits=hdroits.get(lfm.getSessionId());
		Map<String,Rigth> srdroits=rdroits.get(lfm.getSessionId());
		if (srdroits==null){
			srdroits = new HashMap<>();
			rdroits.put(lfm.getSessionId(), srdroits);
		}
		if (sdroits==null) {
			if (lfm.getUser() == null) {
				return defaultRigth;
			}
			sdroits = lfm.getUser().getUserRight(lfm);
			hdroits.put(lfm.getSessionId(), sdroits);
		}

		String scat =  Integer.toString(ccat);
		String cle = scat;
		Rigth r = srdroits.get(scat);
		if (r == null) {
			User us = lfm.getUser();
			if (us == null) {
				return defaultRigth;
			}
			Hashtable h = (Hashtable) sdroits.get(scat);
            if (h==null){
                h=new Hashtable();
                sdroits.put(scat,h);
            }
			r=new Rigth();
			r.crights=h;
			r.fm=lfm;
			srdroits.put(cle,r);
		}
		return r;
	}

	/**
	 * Older lookup that asks the user for one category's rights and caches the result globally by
	 * category and session; closeSession does not clear this cache.
	 */
	public static Rigth lastGetRigth(int ccat, LocalFindModule lfm) throws Exception {
		if (ccat == DEFAULT_CURRENT_EDIT_CAT) {
			return defaultRigth;
		}
		String scat =  Integer.toString(ccat);
		String cle = scat +"-"+lfm.getSessionId();

		Rigth r = (Rigth) rights.get(cle);
		if (r == null) {
			User us = lfm.getUser();
			if (us == null) {
				return defaultRigth;
			}
			Hashtable h = us.getUserRight(ccat, lfm);
			r=new Rigth();
			r.crights=h;
			r.fm=lfm;
			rights.put(cle, r);
		}
		return r;
	}

	public static int getCurrentEditCat() {
		return currentEditCat;
	}

	public static void setCurrentEditCat(int cocat) {
		currentEditCat = cocat;
	}

    /**
     * Verifie si l'utilisation a le droit de realiser l'action droit sur les donnees de la table
     * resultant de la categorie ayant le code  ccat
     * @param droit
     * @param ccat
     * @throws Exception
     */
    public boolean checkNonEditableOrReadOnly(int droit, int ccat) throws Exception {
        if (!FindModuleProvider.isWebMode()) {
            if (!toCheck) {
                return false;
            }
        } else{

            if (fm!=null) {
	           Boolean b= (Boolean)checkers.get(fm.getSessionId());
               if (b!=null && b.booleanValue()==false) {
                   return false;
               }
            }
        }
        Hashtable hash = crights;
        Categorie c= Categorie.get(ccat+"",fm);
        String libcat="";
        if (c!=null)
           libcat=c.getLibelle();
        String nondroit=res.getString("vous_n_avez_pas_le")+droit+" "+libcat;

        if (droit<257) {
            ColumnRigh cr=(ColumnRigh)hash.get("**");
            if (droit==INVALIDATE) {
               throw new NoRightException(nondroit);
           }
           // Falls back to the rules of ALL_CATEGORIES when this category has no table-wide entry;
           // a failure there is only printed.
           if (cr==null && fm!=null) {
               try{
                    Rigth r1=   this.getRigth(Rigth.ALL_CATEGORIES,fm);
                    hash=r1.crights;
                    cr=(ColumnRigh)hash.get("**");
               }
               catch (Exception an){
                   an.printStackTrace();
               }
            }
            if (cr==null) {
                if(fm!=null){
                    String ac=fm.getUser().getUserFieldValue(fm,"default_access_type");
                    if (fm.estVide(ac)) ac="0";
                    if (ac.equals("1")) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
                else{
                    if (droit==INVALIDATE)
                   		throw new NoRightException(nondroit);
                    else
                        return false;
                }
            }
            else {
            	if (droit == VALIDATE)
            		return false;
                int at=cr.getAccessType();
                if (at==1 || at==128 || at==129) return true;
                else
                    return false;
            }

        }
        else{
            Object o=hash.get(droit+"");
            if (o==null) {
                throw new NoRightException(nondroit);
            }
            else {
                return false;
            }
        }
    }

    /**
     * Throws NoRightException when operation droit is refused; returns normally when it is allowed
     * or when checking is off.
     */
    public void check(int droit, int ccat) throws Exception{
		if (!FindModuleProvider.isWebMode()){
			if (!toCheck) {
				return;
			}
		} else if(fm!=null) {
            Boolean b = (Boolean) checkers.get(fm.getSessionId());
            if (b!=null && b.booleanValue()==false) {
                return;
            }
        }
        // Read before the checks; it only affects deletes allowed by default access type "1".
        boolean booldelete = fm != null
                && fm.getBooleanAppliParameter("mdal.deletewithpermission",
						false);
		Hashtable hash = crights;
		Categorie c= Categorie.get(ccat+"",fm);
		String libcat="";
		if (c!=null) {
			libcat=c.getLibelle();
		}
		String nondroit=res.getString("vous_n_avez_pas_le")+droit+" "+libcat;
		if (droit==INVALIDATE) {
			throw new NoRightException(nondroit);
		}

        if (droit<257) {
            ColumnRigh cr = (ColumnRigh) hash.get("**");
            if (cr == null && fm != null) {
                try {
                    Rigth r1 = this.getRigth(Rigth.ALL_CATEGORIES, fm);
                    hash = r1.crights;
                    cr = (ColumnRigh) hash.get("**");
                }
                catch (Exception an) {
                    an.printStackTrace();
                }
            }
            // No table-wide rule anywhere: default access type "1" allows everything except DELETE
            // when mdal.deletewithpermission is on. Any other value, with empty counting as "0",
            // refuses.
            if (cr == null) {
				if (fm != null) {
					String ac = fm.getUser().getUserFieldValue(fm,
							"default_access_type");
					if (fm.estVide(ac)) {
						ac = "0";
					}
					if (ac.equals("1")) {
						if (droit == DELETE && booldelete)
							throw new NoRightException(nondroit);
					} else {
						throw new NoRightException(nondroit);
					}
				} else
					return;
			} else {
				int at = cr.getAccessType();
				// VALIDATE needs bit 4 of the access type. Other operations need all their bits,
				// so access type 7 grants operation 2 (7 & 2 = 2) while access type 5 refuses it
				// (5 & 2 = 0).
				if (droit == VALIDATE) {
					if ((at & 4) == 4) {
						return;
					}
					throw new NoRightException(nondroit);
				} else {

					if ((cr.getAccessType() & droit) != droit) {
						throw new NoRightException(nondroit);
					}
				}
			}
		} else {
			// Operation codes of 257 and above are allowed only when listed under their own code
			// in the rules map.
			Object o = hash.get(droit + "");
			if (o == null) {
				throw new NoRightException(nondroit);
			}
		}
	}

}
