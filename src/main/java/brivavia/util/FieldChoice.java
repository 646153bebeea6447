/*
 * Fills a choice list with search Field objects for a category and turns the user's pick back into
 * a Field or its libelle. Fields come from the find module, and their captions are replaced by the
 * bound data set's column captions when those are non-blank. In extend mode, every column with no
 * matching field also gets a generated Field.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.util.Enumeration;
import java.util.Hashtable;

import brivavia.search.Categorie;
import brivavia.search.Categorisable;
import brivavia.search.DefaultCategorisable;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;

public  class FieldChoice extends ObjectChoice
	implements DataSetAware
{
DataSet ds;
Categorisable mycat = new DefaultCategorisable();
/**
 * When true, setDataSet also adds fields for data set columns that the find module does not list.
 */
boolean extend = false;
    public void setCodeCategorie(int ccat) 
    {mycat.setCodeCategorie(ccat); }	
public FieldChoice(Categorisable ca)
    {
    mycat   =ca;
    }
    public FieldChoice(Categorisable ca,boolean b)
        {
        extend = b;
    mycat = ca;
    }
public FieldChoice()
    {
    
    }
public void setDataSet(DataSet dataset)
    {
    	ds = dataset;
		Hashtable h = new Hashtable();
		 try
		{Enumeration e = FindModuleProvider.getFindModule().getFields(Categorie.get(mycat.getCodeCategorie())); 
            removeAllObjects();
            if (e ==  null)
                e = FindModuleProvider.getFindModule().getFields(((Categorisable)dataset).getCodeCategorie()); 
            
		 	// If both lookups return null, the list stays cleared, since removeAllObjects has
		 	// already run.
		 	if(e==null) return;
		 	while(e.hasMoreElements())
		 	{
				Field f = (Field)e.nextElement();
                					        String caption = f.getCaption();
                // A missing column only prints its exception; the field is still added with its
                // own caption.
                try
                    {
                    caption = ds.getColumn(f.getLibelle()).getCaption();
                    if (caption != null && caption.trim().length() != 0)
                        f.setCaption(caption);
                    
                    }
                catch (Exception ig) {ig.printStackTrace();}
				addObject(f);
                // Keys are lowercased so the extend pass matches columns regardless of case; for
                // example, field libelle "Nom" covers column "NOM".
                h.put(f.getLibelle().toLowerCase(),f);
            }
            if (extend)
                {
                for (int i=0;i<ds.getColumnCount();i++)
                    {
                    Object o = h.get(ds.getColumn(i).getColumnName().toLowerCase());
                    if ( o == null)
                        {
                        Field f = Field.getFieldByDataType(ds.getColumn(i).getColumnName().toLowerCase(),ds.getColumn(i).getDataType());
                        String caption = f.getCaption();
                        try
                        {
                        caption = ds.getColumn(f.getLibelle()).getCaption();
                        if (caption != null && caption.trim().length() != 0)
                            f.setCaption(caption);
                        
                        }
                        catch (Exception ig) {ig.printStackTrace();}
                        addObject(f);
                        h.put(f.getLibelle().toLowerCase(),f);

                        }
                    }
                
                }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

	}

public DataSet getDataSet()
	{
	return ds;
	}
public Field getSelectedField()
    {
        return (Field)getSelectedObject();

    }
    
    public void setSelectedFieldDefaultValue(String value){
        try
            {
            Field f = (Field)getSelectedObject();
            f.setDefaultValue(value);
            }
        catch (Exception ex){ex.printStackTrace();}
        
    }
/**
 * Falls back to the selected item's text when the selection is not a Field or the lookup throws.
 */
public String getSelectedProperty(){
    try
        {
        Field f =(Field)getSelectedObject();
        return f.getLibelle();
    }
    catch (Exception ex){ex.printStackTrace();}
    return getSelectedItem().toString();
        
}
}
