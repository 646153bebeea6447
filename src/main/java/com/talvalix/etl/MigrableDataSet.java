package com.talvalix.etl;

import com.borland.dx.dataset.TableDataSet;

import java.util.HashSet;
import java.util.Set;

import brivavia.util.ImporteurTable;

/**
 * wrapper avancée des colonnes d'un dataset permettant de mettre rapidement et sans equivoque une colonne comme étant non migrable
 */
public class MigrableDataSet extends  TableDataSet
{

	public void addNonMigrables(String ... strings)
	{
		for (String s:strings)
			nonMigrables.add(s.toLowerCase());
	}

	public boolean isMigrable(String col)
	{

		return !nonMigrables.contains(col.toLowerCase());

	}

	public boolean isNotMigrable(String col)
	{

		return nonMigrables.contains(col.toLowerCase());

	}

	public String[] getMigrableColumns(ImporteurTable it)
	{
		// Passes itself as both source and destination.
		return it.getMigrableColumns(this, this);
	}


	private Set nonMigrables = new HashSet();
}
