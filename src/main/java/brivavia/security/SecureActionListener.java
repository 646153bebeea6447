/*
 * Runs an action only after a permission check. The constructor resolves a rights object for a
 * category, and each event checks the operation code against it before handing off to the
 * inherited action handling. A failed check shows the user a localized message and the action does
 * not run.
 */
package brivavia.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import brivavia.search.LocalFindModule;
import brivavia.util.Dictionnary;
import brivavia.util.Traitement;
import brivavia.util.TraitementAdapter;

public class SecureActionListener extends TraitementAdapter implements ActionListener 
{
	static Dictionnary res=Dictionnary.getDictionnary();
	protected Rigth r;
	/**
	 * Category and operation code passed to the rights check on every event; the setters change
	 * them without looking up the rights object again.
	 */
	private int ccat,codeOp;
	Traitement t;
	public SecureActionListener()
	{
		super();
	}
	public SecureActionListener(LocalFindModule lfm)
	{
		fm=lfm;
	}
	public SecureActionListener(int cat,int op)
	{
		this(cat,op,null);
	}
	public SecureActionListener(int cat,int op,LocalFindModule lfm )
	{
		super();
		fm=lfm;
		ccat=cat;
		codeOp=op;
		// If the lookup throws, r is still null here, so the default rights object is used and
		// construction continues.
		try{r=Rigth.getRigth(ccat);}catch(Exception exp1)
		{
			if ( r== null)
			{
				r=Rigth.getDefaultRigth();
			}
			exp1.printStackTrace();
		}
	}
	public void actionPerformed(ActionEvent e)
	{
		doAction(e);
	}
	/**
	 * Checks the user's right for the operation before running the action.
	 * @param e 
	 */
	public void doAction(ActionEvent e)
	{
		try
		{
			// The no-argument and module-only constructors leave r null, so the check is skipped
			// and the action runs.
			if ( r != null)
				r.check(codeOp,ccat);
		}catch(Exception exp){
			// Any exception from check blocks the action, not only a denial.
			exp.printStackTrace();
			notifyUser(res.getString("Information_"),res.getString("Vous_n_avez_pas_le_droit"));
			return;
		}
		super.doAction(e);
	}
	public void setCcat(int newCcat)
	{
		ccat = newCcat;
	}
	public int getCcat()
	{
		return ccat;
	}
    
    public void setCodeOp(int newCodeOp)
	{
		codeOp = newCodeOp;
	}
	public int getCodeOp()
	{
		return codeOp;
	}
}
