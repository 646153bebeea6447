/*
 * Builds and evaluates composite row filters from an operand stream or from comma-separated text.
 * Each criterion becomes a one-column line filter, and an "in" or "not in" list becomes a nested
 * group. canAdd combines the children with short-circuit "and" or "or". somme and getDoubleValue
 * use such a filter to total one column over the matching rows of a dataset.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;

public class SimpleFiltreLigne implements IFiltreLigne
{
	/**
	 * Matched against " or " with its spaces, so any other value, such as "or" without spaces,
	 * means "and".
	 */
	String operator=" and ";
	List<IFiltreLigne> filtres;
	public void setLogicalOperator(String op)
	{
		operator=op;
	}
	public SimpleFiltreLigne getFiltreLigne(OperandIterator it,Object o) throws Exception
	{
		SimpleFiltreLigne filtre=new SimpleFiltreLigne();
		LocalFindModule lfm=null;
		if ( (o != null) && (o instanceof Map))
		{
			Map m=(Map) o;
			lfm=(LocalFindModule) m.get("mdal.fm");
		}
		// Token order is column, operator, then one value, or for in/not in a value list ended by
		// _fin_, _end_ or the end of the stream.
		while(it.next())
		{
			String colcritere=it.getStringValue().toLowerCase();
			it.next();
			String operateur=it.getStringValue().toLowerCase();
			if (operateur.equalsIgnoreCase(" in ".trim()) 
				|| operateur.equalsIgnoreCase(" not in ".trim()))
			{
				// "in" groups its values with "or" and keeps filterType true; "not in" groups them
				// with "and" and passes filterType false to each value's column filter.
				boolean filterType=operateur.equalsIgnoreCase(" in ".trim());

				SimpleFiltreLigne lfiltre=new SimpleFiltreLigne();
				lfiltre.setLogicalOperator((filterType) ?" or ":" and ");
				while(it.next())
				{
					String valeurCritere=it.getStringValue();
					if (valeurCritere.equalsIgnoreCase("_fin_") || valeurCritere.equalsIgnoreCase("_end_"))
						break;
					FiltreColonne fc=new FiltreColonne(colcritere,"=",valeurCritere.trim(),lfm,filterType);
					FiltreLigne fl=new FiltreLigne();
					fl.setCols(new FiltreColonne[]{fc});
					lfiltre.add(fl);
				}
				filtre.add(lfiltre);
			}
			else
			{
				it.next();
				FiltreColonne fc=new FiltreColonne(colcritere,operateur,it.getStringValue().trim(),lfm,true);
				FiltreLigne fl=new FiltreLigne();
				fl.setCols(new FiltreColonne[]{fc});
				filtre.add(fl);
			}
		}
		return filtre;
	}
	public SimpleFiltreLigne getFiltreLigne(String filtres,LocalFindModule lfm) throws Exception
	{
		// Same grammar with comma-separated tokens, but the values here are lowercased; a column
		// missing its operator or value token makes nextToken throw. Example:
		// "etat,=,ok,type,in,a,b,_fin_" gives etat=ok and (type=a or type=b).
		StringTokenizer st=new StringTokenizer(filtres,",");

		SimpleFiltreLigne filtre=new SimpleFiltreLigne();
		while(st.hasMoreTokens())
		{
			String colcritere=st.nextToken().toLowerCase().trim();
			String operateur=st.nextToken().toLowerCase().trim();
			if (operateur.equalsIgnoreCase(" in ".trim()) 
				|| operateur.equalsIgnoreCase(" not in ".trim()))
			{
				boolean filterType=operateur.equalsIgnoreCase(" in ".trim());
				SimpleFiltreLigne lfiltre=new SimpleFiltreLigne();
				lfiltre.setLogicalOperator((filterType)?" or ":" and ");
				while(st.hasMoreTokens())
				{
					String valeurCritere=st.nextToken().toLowerCase();
					if (valeurCritere.equalsIgnoreCase("_fin_") || valeurCritere.equalsIgnoreCase("_end_"))
						break;
					FiltreColonne fc=new FiltreColonne(colcritere,"=",valeurCritere.trim(),lfm,filterType);
					FiltreLigne fl=new FiltreLigne();
					fl.setCols(new FiltreColonne[]{fc});
					lfiltre.add(fl);
				}
				filtre.add(lfiltre);
			}
			else
			{
				FiltreColonne fc=new FiltreColonne(colcritere,operateur,st.nextToken().toLowerCase().trim(),lfm,true);
				FiltreLigne fl=new FiltreLigne();
				fl.setCols(new FiltreColonne[]{fc});
				filtre.add(fl);
			}
		}
		return filtre;
	}
	public boolean canAdd(ReadRow ds) throws Exception
	{
		// A filter with no children accepts every row.
		if (filtres==null)
			return true;
		boolean opor=operator.equalsIgnoreCase(" or ");
		if (opor)//ou
		{
			for(IFiltreLigne filter:filtres)
			{
				if (filter.canAdd(ds))
				{
					return true;
				}
			}
			return false;
		}
		//et
		for(IFiltreLigne filter:filtres)
		{
			if (!filter.canAdd(ds))
			{
				return false;
			}
		}
		return true;
	}
	public void add(IFiltreLigne fl) 
	{
		if (filtres==null)
			filtres=new ArrayList<IFiltreLigne>();
		filtres.add(fl);
	}
	public double somme(IFiltreLigne filter,DataSet ds,String champASommer) throws Exception
	{
		if (ds==null || ds.getRowCount()==0)
		{
			return 0d;
		}
		double som=0d;
		Variant v;
		// Moves the dataset cursor to the first row and leaves it past the last; an empty dataset
		// sums to 0.
		ds.first();
		do
		{
			v=new Variant();
			if (filter.canAdd(ds))
			{
				ds.getVariant(champASommer, v);
				som+=v.getAsDouble();
			}
		}while(ds.next());
		return som;
	}
	/**
	 * Rewinds the iterator: the first token is the table name, the second is the column to sum,
	 * and the rest are criteria. The dataset is found in the map under "dataset." plus the table
	 * name; a missing map or dataset sums to 0.
	 */
	public double getDoubleValue(OperandIterator it,Object o) throws Exception
	{
		it.top();
		it.next();
		String nomTable=it.getStringValue().toLowerCase().trim();
		it.next();
		String colonneasommer=it.getStringValue().toLowerCase().trim();
		IFiltreLigne ifl=getFiltreLigne(it,o);
		DataSet ds=null;
		if ( (o != null) && (o instanceof Map))
		{
			Map m=(Map) o;
			ds=(DataSet) m.get("dataset."+nomTable);
		}
		return somme(ifl,ds,colonneasommer);
	}
}
