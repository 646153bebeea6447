package com.talvalix.util;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

public class FieldRename{
	int totalChamps=0;

	
	/**
	 * Walks the category tree depth first and processes each table at most once; treatedTables
	 * keys are lower-cased labels, so tables differing only in case are treated as one.
	 */
	public void processTables(Categorie c,LocalFindModule lfm,int maxleng,boolean onlyBig,DataDefinitionObject ddo,
			StringBuffer editors,StringBuffer captions,StringBuffer queries,
			Hashtable treatedTables)throws Exception{
		// Allows the first call to pass null; the created map is then shared by every recursive
		// call below.
		if(treatedTables==null){
			treatedTables=new Hashtable();
		}
		if(c.getTable()!=null){
			String lib=c.getTable().getLibelle();
			if(lib!=null && treatedTables.get(lib.toLowerCase())==null){
				Logger.global.log(Level.INFO,"traite la table "+lib);
				processTable(lib,lfm,maxleng, onlyBig, ddo, editors, captions, queries);
				treatedTables.put(lib.toLowerCase(),lib);
			}
		}
		Vector v=lfm.getDbChildren(c.getCode());
		if(v!=null){
		for(int i=0;i<v.size();i++){			
			Categorie temp=(Categorie)v.elementAt(i);
			processTables(temp, lfm,maxleng, onlyBig, ddo, editors, captions, queries,treatedTables);
		}
		}
		
	}
	
	/**
	 * builds the rename queries, editor lines and captions for table table
	 * @param table table name
	 * @param maxleng longueur max de nom de colonne
	 * @param onlyBig si vrai traite seulement les colonnes de longueur sup a maxleng
	 * @exception Exception 
	 */
	public void processTable(String table,LocalFindModule lfm, int maxleng,boolean onlyBig,DataDefinitionObject ddo,
			StringBuffer editors,StringBuffer captions,StringBuffer queries
	)throws Exception{
			DatabaseMetaData dbmd=lfm.getDatabase().getMetaData();
			// Columns come from JDBC metadata: index 4 is the column name, 5 the SQL type, 7 the
			// size, 11 nullability, 12 remarks and 13 the default value.
			ResultSet rs=dbmd.getColumns(null, null,table, null);
			Hashtable nomNoms=new Hashtable();					
			int i=0;
			Hashtable newNames=new Hashtable();
			editors.append("//").append(table).append(System.getProperty("line.separator"));
			captions.append("#").append(table).append(System.getProperty("line.separator"));
			while(rs.next()){
				String nom=rs.getString(4);
				if(onlyBig && nom.length()<=maxleng)
					continue;
				int sqlType=rs.getInt(5);
				int fieldSize=rs.getInt(7);
				// In JDBC metadata 0 means columnNoNulls, so required is true only for columns
				// declared not null.
				boolean required=rs.getInt(11)==0?true:false;
				String description=rs.getString(12);
				String defVal=rs.getString(13);
				// Only list or zoom columns are renamed; every other column is skipped before any
				// output is written.
				if(!LocalFindModule.isListColumn(nom) && !LocalFindModule.isZoomColumn(nom))
					continue;
				String newName=Field.getCaption(nom, lfm);
				String caption=newName;
				newName=Reporter.convertToFieldName(newName);
				if(newName.length()>maxleng){
					newName=newName.substring(0,maxleng);
				}
				// Resolves name clashes within one table: trailing characters are dropped so that
				// the name plus the appended counter fits maxleng, e.g. with maxleng 8 a second
				// "abcdefgh" becomes "abcdefg0".
				while(newNames.get(newName.toLowerCase().trim())!=null)//le nom existe deja, on reduit
				{
					// The counter i is shared across the whole table and only grows, so suffixes
					// are never reused even after a clash is resolved.
					String suffix=String.valueOf(i++);
					if(newName.length()+suffix.length()>maxleng)
					newName=newName.substring(0,maxleng-suffix.length());
					newName+=suffix;
				}
				newNames.put(newName.toLowerCase().trim(), nom);
				queries.append(ddo.getRenameFieldQuery(table, nom, newName, sqlType, fieldSize, required, description, defVal)).append(System.getProperty("line.separator"));
				editors.append(table).append(";").append(newName).append(";").append(nom).append(System.getProperty("line.separator"));
				captions.append(newName).append(' ').append(caption).append(System.getProperty("line.separator"));
			}
			rs.close();			
	}
	
	/**
	 * builds the rename files for all the tables of the category tree
	 * @param maxleng longueur max du  nom des colonnes
	 * @param onlyBig si seulement les noms de colonnes superieurs a maxleng doivent etre traites
	 * @param editorsFileName nom du fichier qui contiendra le editor des tables
	 * @param captionsFileName nom du fichier qui contiendra les captions
	 * @param queriesFileName nom du fichier qui contiendra les requetes de renommage
	 * @exception Exception 
	 */
	public void processTables(Categorie c,LocalFindModule lfm,int maxleng,boolean onlyBig,DataDefinitionObject ddo,
			String editorsFileName,String captionsFileName,String queriesFileName)throws Exception{
			StringBuffer editors=new StringBuffer();
			StringBuffer captions=new StringBuffer();
			StringBuffer queries=new StringBuffer();
			// Collects all three outputs in memory first; the files are written only after the
			// whole tree has been walked, so a failure while walking writes no file.
			processTables(c,lfm,maxleng,onlyBig,ddo,editors,captions,queries,null);
			PrintWriter pout=new PrintWriter(new FileOutputStream(editorsFileName));
			pout.println(editors.toString());
			pout.close();
			pout=new PrintWriter(new FileOutputStream(captionsFileName));
			pout.println(captions.toString());
			pout.close();
			pout=new PrintWriter(new FileOutputStream(queriesFileName));
			pout.println(queries.toString());
			pout.close();
	}

}
