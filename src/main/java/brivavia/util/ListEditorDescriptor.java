/*
 * Describes a lookup-list editor: the key column to copy, the columns to display, the source table
 * and a display label. It is built either from explicit arrays or by parsing an encoded column
 * name. getChangeurLibelleListener turns it into a listener bound to one column of a dataset.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.util.StringTokenizer;
import java.util.Vector;

import brivavia.search.Field;
import brivavia.search.LocalFindModule;

public class ListEditorDescriptor {
	String columnToCopy[];
	String columnsToDisplay[];
	String srcTable, displayLabel;
	public ListEditorDescriptor(String cptc[], String cpta[], String tab,
			String dispLabel) {
		columnToCopy=cptc;
		columnsToDisplay=cpta;
		srcTable=tab;
		displayLabel=dispLabel;
	}
	public ChangeurLibelleListener getChangeurLibelleListener(DataSet ds,String baseColName,String calcColName,LocalFindModule lfm) throws Exception
	{
		ChangeurLibelleListener cll=null;
		// A single display column uses the single-string listener constructor; otherwise the whole
		// array is passed. Only the first copy column is ever used.
		if(columnsToDisplay.length==1)
		{
			cll=new ChangeurLibelleListener(srcTable,
										columnToCopy[0],
										columnsToDisplay[0], calcColName,lfm);
		}
			else
		{
			cll=new ChangeurLibelleListener(srcTable,
					columnToCopy[0],
					columnsToDisplay, calcColName,lfm);				
		}
		cll.setDataSet(ds);
		cll.setListenedColumn(baseColName);
		return cll;
	}
	/**
	 * For a name that isListColumn rejects, the constructor returns early and leaves every field
	 * null. getChangeurLibelleListener would then fail on columnsToDisplay.
	 */
	public ListEditorDescriptor(String editorValue)
	{
			String nam=editorValue;
			boolean isnolist=!LocalFindModule.isListColumn(nam);
			if(isnolist)return;
			int lind=nam.lastIndexOf('_');
			
			// A name ending in "_" is cut at its first "__" instead of its last underscore.
			if(lind==nam.length()-1){lind=nam.indexOf("__");}
			 StringTokenizer st=new StringTokenizer(nam,"_");
			String nami=nam;
			nam=nam.substring(0,lind);
			lind=nam.lastIndexOf('_');
			
			int dind=nam.indexOf('_')+1;
			
			String tabb=null;
			String scol[]=null;
			String colAffs[]=null;
			// Underscore form: the first segment is the key and the last is the table; the
			// segments in between are display columns. For example, "cd_lib1_lib2_client_x" is cut
			// to "cd_lib1_lib2_client", which gives key "cd", display columns {lib1, lib2} and
			// table "client".
			if(nami.indexOf("/")==-1)
			{
			tabb=nam.substring(lind+1);
			 scol=new String[1];
			scol[0]=nam.substring(0,dind-1);
			
					Vector v=new Vector();
					
						while((lind = nam.indexOf('_',dind))!=-1)
						{
							String ncols=nam.substring(dind,lind);
							v.addElement(ncols);
							dind=lind+1;
						}
						colAffs=new String[v.size()];
						for(int j=0;j<v.size();j++)
						{
							colAffs[j]=(String)v.elementAt(j);
						}
				}
				else
				{
					// Slash form: the first token is skipped, the second is the key column, the
					// third lists display columns separated by "-" (each trimmed), and the fourth
					// is the table.
					st=new StringTokenizer(nami,"/");
					String kc=st.nextToken();
					kc=st.nextToken();
					String fc=st.nextToken();
					String fca[]=fc.split("-");
					for(int p=0;p<fca.length;p++)
					{
						fca[p]=fca[p].trim();
					}
					tabb=st.nextToken();
					colAffs=fca;
					scol=new String[1];
					scol[0]=kc;
				}
				columnToCopy=scol;
				columnsToDisplay=colAffs;
				// The label comes from the cut name, not the full editor value, and the table name
				// is lowercased.
				displayLabel=Field.getCaption(nam);
				srcTable=tabb.toLowerCase();
		
	}
}
