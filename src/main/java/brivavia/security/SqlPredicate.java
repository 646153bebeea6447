/*
 * Decides a predicate from the row count of a SQL query run on each evaluation. Values from the
 * supplied rows are bound as script variables, variables in the query text are replaced, and the
 * query runs on the find module's database. Normally the predicate is true when no rows come back,
 * and deny mode reverses this. init must be called first, because it creates the script runner and
 * the variable lists.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.ScriptRunner;

import java.util.Map;
import java.util.logging.Logger;

import brivavia.math.ArithmeticParser;
import brivavia.search.LocalFindModule;

public class SqlPredicate extends BasePredicate
{
	String sqlOp,query,idquery;
	ScriptRunner sc;
	String scriptfile,predicateProgram;
	Map params;
	LocalFindModule lfm;
	ArithmeticParser ap;

	public boolean isTrue() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	public boolean isTrue(Object o) throws Exception {
		// o must be an Object[] whose first element is a ReadRow[] of at least three rows and
		// whose second element is a StringBuffer for messages.
		Object args[]=(Object[])o;
		ReadRow rr[]=(ReadRow[])args[0];
		ReadRow dscc=rr[0];
		ReadRow dsap=rr[1];
		ReadRow dsav=rr[2];
		if (sc!=null)
		{
			// The second row fills the ac_ variables and the third row, when present, fills the
			// bc_ variables.
			sc.setVariables(acvars, dsap,"ac_");
			if (dsav != null)
				sc.setVariables(bcvars, dsav,"bc_");
		}
		if (scriptfile!=null)
			sc.runScript(scriptfile);
		// Without a "query" parameter, the query is fetched by idquery once and kept in the field
		// for later calls.
		if ( query==null)
			query=sc.getQuery(idquery);
		String cquery=sc.replaceVariables(query);
		QueryDataSet qds=new QueryDataSet();
		qds.setQuery(new QueryDescriptor(lfm.getDatabase(),cquery));

		Logger.global.info("requete executee pour sqlpredicate : "+cquery);
		qds.executeQuery();int i=qds.getRowCount();
		Logger.global.info("resultat executee pour sqlpredicate : "+i);
		qds.close();
		// Any non-zero count appends the errmsg parameter, in either mode.
		if (i!=0)
		{
			StringBuffer bf=(StringBuffer) args[1];
			bf.append(params.get("errmsg")).append(" ");
		}
		// With 2 rows, normal mode returns false and deny mode returns true.
		return (denyMode)?i!=0:i==0;
	}

	boolean denyMode=false;
	String acvars[], actypes[];
	String bcvars[],bctypes[];
	public void init(Map params) throws Exception
	{
		this.params=params;
		lfm=(LocalFindModule) params.get("fm");
		scriptfile=(String) params.get("fichier_script");
		String dm=(String) params.get("deny");
		if (dm!= null)
		{
			// Only "1", after trimming, turns deny mode on.
			denyMode=dm.trim().equals("1");
		}
		idquery=(String) params.get("idquery");

		sc=new ScriptRunner(lfm,true);
		
		predicateProgram=(String) params.get("predicate_program");
		String 
		predicate=(String) params.get("predicate");
		ap=new ArithmeticParser(lfm);
		
		// A predicate_program file, read from the mdal.sqlscripts.folder parameter or "" when that
		// is blank, replaces the inline predicate text.
		if (predicateProgram != null)
		{
			String 
			scriptfolder=lfm.getAppliParameters().getParameter("mdal.sqlscripts.folder");
			if ((scriptfolder == null) || (scriptfolder.trim().length() == 0) )
			{
				scriptfolder="";
			}
			String sqlscriptfile=scriptfolder+predicateProgram;
			predicate=MdalUtils.getContentAsString(MdalUtils.getReader(sqlscriptfile),true);
		}
		this.sqlOp=predicate;
		query=(String) params.get("query");
		String usrvr;
		usrvr=(String) params.get("parametres_dataset_ac");
		// Entries are separated by ";" and each is name,type: "id,-s;qte" gives names id and qte
		// with types -s and -i; a missing type defaults to -i.
		if (!lfm.estVide(usrvr))
			acvars=usrvr.split(";");
		if (acvars != null)
		{
			actypes=new String[acvars.length];
			for(int i=0;i<acvars.length;i++)
			{
				String temp[]=acvars[i].trim().split(",");
				acvars[i]=temp[0].trim();
				if (temp.length > 1)
				{
					actypes[i]=temp[1].toLowerCase().trim();
				}
				else
					actypes[i]="-i";//type int par défaut
			}
		}
		usrvr=(String) params.get("parametres_dataset_bc");
		if (!lfm.estVide(usrvr))
			bcvars=usrvr.split(";");
		if (bcvars != null)
		{
			bctypes=new String[bcvars.length];
			for(int i=0;i<bcvars.length;i++)
			{
				String temp[]=bcvars[i].trim().split(",");
				bcvars[i]=temp[0].trim();
				if (temp.length > 1)
				{
					bctypes[i]=temp[1].toLowerCase().trim();
				}
				else
					bctypes[i]="-i";//type int par défaut
			}
		}
	}

}
