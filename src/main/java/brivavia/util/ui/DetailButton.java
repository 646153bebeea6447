/*
 * Button that opens a window on a detail data set. Its label is derived in jbInit and again in
 * setDataSet from the data set's label, its category name or its table name, resolved through the
 * find module's resources. A click can first reload the data set with a per-user, per-category
 * query stored by setQueryRequetes. It then builds the window once: an Afficheur frame, else a
 * GenericForm parsed from a FlexibleContainer, else a plain GenericForm. The frame is cached and
 * reshown on later clicks, and setId and setParentId push identifiers into it.
 */
package brivavia.util.ui;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import brivavia.database.ui.DataFrame;
import brivavia.security.Rigth;
import brivavia.util.Afficheur;

/**
 * Bouton qui va s'afficher la table filles
 * Le Dataset du bouton est lie au Dataset pere
 * Si le DataSet fils n'a pas de fenetre d'affichage associe celle-ci sera conmstruite
 */

public class DetailButton extends JButton implements DataSetAware {
  DataFrame frame;
  DataSet ds;
  /**
   * Counter shared by all buttons and incremented in jbInit. Each button copies it into
   * monNumbouton, so buttons are numbered 1, 2, 3 in construction order.
   */
  static int numboutton = 0;
  private String id;
  private String parentId;
  private QueryDescriptor descRequetes;
  int monNumbouton;
  private String queryRequetes;

  public DetailButton() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public DetailButton(DataSet data) {
    try {
      ds = data;
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
   /**
    * Requires ds to be set. For table T, user code 7 and ccat 3, the stored query is "select *
    * from T where code_utilisateur=7 and code_categorie= 3", and its descriptor targets the find
    * module's database.
    */
   public void setQueryRequetes(brivavia.search.LocalFindModule lfm,int ccat)       {

    queryRequetes="select * from "+ds.getTableName()+" where code_utilisateur="+
    			lfm.getUser().getUserCode()+
    			" and code_categorie= "+ccat;

    descRequetes=new QueryDescriptor(lfm.getDatabase(),queryRequetes );

}

    public DetailButton(DataSet data,String parId,String id)
    {
        try
        {
            ds=data;
            this.id=id;
            this.parentId=parId;
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

  void jbInit() throws Exception {
    numboutton = numboutton + 1;
    monNumbouton = numboutton;
	brivavia.search.LocalFindModule lfm = (brivavia.search.LocalFindModule) brivavia.search.
	FindModuleProvider.getFindModule();
    String name=null;
    // Without a data set the button gets no text, but the click listener is still added.
    if(ds!=null)
    {
    if (ds instanceof brivavia.util.Labelizable)

		name = ( (brivavia.util.Labelizable) ds).getLabel();

	// When estVide reports the label empty, a Categorisable data set uses its category's libelle
	// as is. Any other data set uses the resource for its table name, or for "unknow" when the
	// table name is null. A non-empty label is itself looked up as a resource key.
	if (lfm.estVide(name))
	{
		if (ds instanceof brivavia.search.Categorisable)
		{
			brivavia.search.Categorisable cat = ( (brivavia.search.Categorisable)
				ds);
			brivavia.search.Categorie categorie = lfm.getCategorie(cat.
				getCodeCategorie());
			name = categorie.getLibelle();
		}
		else
			name = lfm.getDefaultResourceValue( (ds.getTableName()==null)?"unknow":ds.getTableName());
	}
	else
		name = lfm.getDefaultResourceValue(name );

    	setText(name);
}
    addActionListener(new ActionListener() {


      public void actionPerformed(ActionEvent e) {

        DetailButton.this.button_actionPerformed(e);

      }

    });
  }

  /**
   * table fille devant etre une QueryDataSet
   * @param e ActionEvent
   */
  void button_actionPerformed(ActionEvent e) {
    System.out.println("id button affiche ="+getId()+" "+monNumbouton);
    System.out.println("id button affiche ="+getId()+" "+monNumbouton);
    // When a category query is set, the data set is only refreshed if its current query string
    // already equals it. Otherwise it is closed, given the stored descriptor and re-executed. This
    // path requires ds to be a QueryDataSet.
    if (queryRequetes != null) {
      QueryDataSet rqds = (QueryDataSet) ds;

      //check if already query with only 1
      if (rqds.getQueryString(rqds) != null &&
          rqds.getQueryString(rqds).compareTo(queryRequetes) == 0)
        rqds.refresh();
      else {
        rqds.close();
        rqds.setQuery(descRequetes);
        rqds.executeQuery();
      }
    }
    // The window is built on the first click, or again after setDataSet disposed it; later clicks
    // reuse the cached frame.
    if (frame == null) {
      GenericForm gf = null;
      // Rigth checking stays disabled while the data set is opened and the window is built, and is
      // re-enabled before each showCenteredFrame call.
      Rigth.enableChecking(false, null);
      try {
        if (!ds.isOpen())
          ds.open();
      }
      catch (Exception exp) {
        exp.printStackTrace();
        // When opening fails, pending changes are cancelled and the data set is closed and
        // reopened once. A second failure only cancels again, and the build carries on.
        if(ds.isOpen()) ds.cancel();
        try {
          if(ds.isOpen())  ds.close();
          ds.open();
        }
        catch (Exception exp1) {
          exp.printStackTrace();

          if(ds.isOpen())   ds.cancel();
        }
       }
      try {
        // A data set that is not Categorisable throws here, and the catch below leaves frame null,
        // so the plain GenericForm fallback is used.
        brivavia.search.Categorisable cat = (brivavia.search.Categorisable) ds;
        Afficheur aff = Afficheur.getAfficheur(cat.getCodeCategorie(), ds);
        // A frame from the category's Afficheur is shown at once and the method returns, which
        // skips the find form title update at the end.
        if (aff != null) {
          frame = (brivavia.database.ui.DataFrame) aff.getNewFrame(ds);
          frame.setCodeCategorie(cat.getCodeCategorie());
          frame.setTitle(getText());
          frame.setDataSet(ds);
          try {
            gf = (GenericForm) frame;
            gf.setId(getId());
            gf.setParentId(getParentId());
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
          Rigth.enableChecking(true, null);
          Afficheur.showCenteredFrame(frame, true);
          return;
        }
        brivavia.util.ui.FlexibleContainer fc = new brivavia.util.ui.
            FlexibleContainer();
        brivavia.search.LocalFindModule lfm = (brivavia.search.LocalFindModule)
            brivavia.search.FindModuleProvider.getFindModule();
        fc.init(cat.getCategorie(), ds, lfm, true);
        // Only a successfully parsed container yields a form; otherwise frame stays null for the
        // fallback below.
        if (fc.isFormParsed()) {
          gf = new brivavia.util.ui.GenericForm(4);
          gf.setTitle(getText());
          gf.setDataSet(ds, false);
          gf.initForm(fc, lfm);
          frame = gf;
        }

      }
      catch (Exception exp) {
        exp.printStackTrace();
      }
      if (frame == null) {
        boolean agg = false;
        Column[] cl = ds.getColumns();
        // une colonne d'agregat impose une grille simple
        for (int i = 0; i < cl.length && !agg; i++)
          agg = (cl[i].getCalcType() == 2);

        if (agg)
          gf = new brivavia.util.ui.GenericForm(2);
        else
          gf = new brivavia.util.ui.GenericForm(4);

        gf.setDataSet(ds);
        frame = gf;
        gf.setTitle(getText());
      }
      // Copies the identifiers into the new frame. A frame that is not a GenericForm makes the
      // cast throw, and the exception is only printed.
      try {
        gf = (GenericForm) frame;
        gf.setId(getId());
        gf.setParentId(getParentId());
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    Rigth.enableChecking(true, null);
    Afficheur.showCenteredFrame(frame, true);
    // The find form's title follows the button text on each click that reaches this point.
    brivavia.search.ui.FindForm.getFindForm().updateTitle(getText());
  }

  public com.borland.dx.dataset.DataSet getDataSet() {
    return ds;
  }

  public void setDataSet(com.borland.dx.dataset.DataSet dataSet) {
    brivavia.search.LocalFindModule lfm = (brivavia.search.LocalFindModule)	brivavia.search.	FindModuleProvider.getFindModule();

    try {
      String name=null;
// Passing the current data set again does nothing. A different one disposes the cached window so
// the next click rebuilds it for the new data, then the label is recomputed the same way as in
// jbInit.
if(dataSet!=ds)
{
      if (frame != null) {
      	frame.dispose();
      	frame=null;
      	}
      ds = dataSet ;

      		if(ds!=null)
      		{
      		   if (ds instanceof brivavia.util.Labelizable)

                   		name = ( (brivavia.util.Labelizable) ds).getLabel();

                   		if (lfm.estVide(name))
                   		{
                   			if (ds instanceof brivavia.search.Categorisable)
                   			{
                   				brivavia.search.Categorisable cat = ( (brivavia.search.Categorisable)
                   					ds);
                   				brivavia.search.Categorie categorie = lfm.getCategorie(cat.
                   					getCodeCategorie());
                   				name = categorie.getLibelle();
                   			}
                   			else
                   				name = lfm.getDefaultResourceValue( (ds.getTableName()==null)?"unknow":ds.getTableName());
                   		}
                   		else
                   			name = lfm.getDefaultResourceValue(name );

                   	setText(name);
      		}
}
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Errors during rebinding are shown in a dialog titled with the "erreur" resource.
      Messager.messageDlg(lfm.getDefaultResourceValue("erreur"),ex.getMessage(),1);
    }
  }

  /**
   * Stores the id and, when a window already exists, pushes both the id and the parent id into it.
   * A window that is not a GenericForm is ignored.
   */
  public void setId(String newId) {
    System.out.println("id button precedent ="+id+" "+newId+" "+monNumbouton);
    id = newId;
    if (frame == null) {
      return;
    }
    else {
      try {
        GenericForm gf = (GenericForm) frame;
        gf.setId(getId());
        gf.setParentId(getParentId());
      }
      catch (Exception exp) {}
    }
  }

  public String getId() {
    return id;
  }

  /**
   * Same propagation as setId, so both identifiers are refreshed on the cached form whichever one
   * changes.
   */
  public void setParentId(String newParentId) {
    parentId = newParentId;
    if (frame == null) {
      return;
    }
    else {
      try {
          GenericForm gf = (GenericForm) frame;
        gf.setId(getId());
        gf.setParentId(getParentId());
      }
      catch (Exception exp) {}
    }
  }

  public String getParentId() {
    return parentId;
  }
public String getQueryRequetes() {
	return queryRequetes;
}
}
