/*
 * Builds a one-row bar of links, one for each detail dataset of a master DataSet, each pointing at
 * a URL with action 64 and a category suffixed by the detail's position. Links are tied to the
 * master through HtmlLinkToRow and its key field. As DataSetAware, the bar keeps a dataset and a
 * DataSetView in step by copying filter listener and sort from one to the other. It also stores a
 * category string that can be read as text or as a number.
 */
package brivavia.web;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.DataSetView;

import java.util.TooManyListenersException;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;
import brivavia.util.dbu;

public class HtmlDetailButtonBar extends HtmlGrid implements DataSetAware, WebCategorisable{

    public HtmlRow getRow() {
       return row;
    }

    HtmlRow row;

    public HtmlDetailButtonBar(DataSet ds, String ccat) {
       this(ds, ccat, null);
    }
    
    /**
     * master is assigned before the loop because getDetailLink reads it for the key field; a
     * detail's label falls back to its table name when getDataSetLabel throws, and the
     * two-argument constructor passes a null lfm.
     */
    public HtmlDetailButtonBar(DataSet ds, String ccat, LocalFindModule lfm) {
        DataSet[] details = ds.getDetails();
        row = new HtmlDetailRow();
        master = ds;
        for (int i=0; i<details.length; i++){
             Logger.global.info(" ajoute le detail "+i+" "+details[i].getTableName()+" du dataset "+ds.getTableName()+" "+ds.getClass().getName());
            String detname= details[i].getTableName();
            try{
                detname= SimpleDataSet.getDataSetLabel( lfm, details[i]);
                }catch(Exception ex){ Logger.getLogger(HtmlDetailButtonBar.class.getName()).log(Level.SEVERE, null, ex);}
            row.add(HtmlCell.getCell(getDetailLink(detname, ccat, i)));
        }
        add(row);
    }

    /**
     * Example: cat 12 and i 1 give target 12_1 and a URL made of the HtmlTarget root plus
     * action=64 and cat=12_1, wrapped with an HtmlLinkToRow on the master; a null master gives a
     * null key field.
     */
    public Link getDetailLink(String name, String cat, int i){
            Link rechercher = Link.getLink();
        rechercher.setName(name);
        rechercher.set("target", cat+"_"+i);
        String racine = HtmlTarget.getRacine();
        String keyField = master==null?null:SimpleDataSet.getKeyField(master);
    HtmlLinkToRow hlr = new HtmlLinkToRow(master, keyField);
    HtmlTextLinkToRow htlr= null;
       
     htlr= new HtmlTextLinkToRow(racine+ RequestParameters.getParameterString(new String[]{"action","cat"},new String[]{"64",cat+"_"+i}), hlr);
    
     rechercher.setTarget(htlr);
     return rechercher;
    }

    
    
    String editAction = "64";
    Link rechercher;

    void recalc() { }

    private DataSetView view;

    DataSet dataSet;
    
    /**
     * Creates the view on first use and closes it before rebinding it to the new storage, then
     * copies the row filter listener and sort; a TooManyListenersException is printed, not thrown.
     */
    public void setDataSet(DataSet newDataSet) {
        this.dataSet = newDataSet;
    if (view==null){
        view = new DataSetView();

    }
    view.close();
    view.setStorageDataSet( dataSet.getStorageDataSet());
    try{
        if (dataSet.getRowFilterListener()!=null)
         view.addRowFilterListener(dataSet.getRowFilterListener());
         if (dataSet.getSort()!=null)
        view.setSort(dataSet.getSort());
    }catch(TooManyListenersException ex){ex.printStackTrace();}
    }

    /**
     * Reverse direction: the view's storage dataset receives the view's sort and filter listener,
     * and the listener is copied only when the view is not that same dataset.
     */
    public void setView(DataSetView ds) {
        view = ds;
        dataSet= view.getStorageDataSet();
        try{
         if (view.getRowFilterListener()!=null && view!= dataSet)
         dataSet.addRowFilterListener(view.getRowFilterListener());
         if (view.getSort()!=null)
        dataSet.setSort(view.getSort());
        }catch(TooManyListenersException ex){ex.printStackTrace();}
    }


    public DataSet getDataSet() {
        return dataSet;
    }

    public DataSetView getView() {
        return view;
    }
    
    private boolean autoRecalc = true;
    String categorie;
    /**
     * Integer.parseInt throws NumberFormatException when categorie is null or not a decimal
     * integer.
     */
    public int getCodeCategorie() {
        return Integer.parseInt(categorie);
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(String cat) {
        categorie =cat;
    }

    /**
     * Stores the code as decimal text, so getCodeCategorie returns the same number.
     */
    public void setCodeCategorie(int code) {
        dbu.print(" cat "+code);
        categorie=Integer.toString(code);
    }

    public void setAutoRecalc(boolean autoRecalc) {
        this.autoRecalc= autoRecalc;
    }
 public boolean isAutoRecalc(){
     return autoRecalc;
 }
 

    DataSet master;

    /**
     * Row used by the bar; before its begin tag is emitted it calls the outer recalc, which does
     * nothing here.
     */
    class HtmlDetailRow  extends HtmlRow{

        public String getBeginTag() {
        HtmlDetailButtonBar.this.recalc();       
        return super.getBeginTag();
        }

    }
}
