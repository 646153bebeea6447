/*
 * Builds a read-only query dataset and adds two whole-dataset sum columns over its total and
 * volume columns, plus a mark column and an integer row-id column. Each constructor picks a find
 * module, either the one given or one from FindModuleProvider, then runs jbInit. jbInit sets the
 * query, installs editors, adds the columns, attaches a row filter and registers this dataset and
 * three report wizards on the module's current category. The query comes from the field
 * initializers unless the String constructor replaces it first. jbInit errors are printed and
 * construction continues.
 */
package brivavia.util.cumuls.CumulDataSet;

import com.borland.dx.dataset.AggDescriptor;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.SumAggOperator;
import com.borland.dx.sql.dataset.QueryDescriptor;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.MarqueurFilterRowListener;
import brivavia.util.MatrixReportWizard;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.TableauCroiseReportWizard;
import brivavia.util.ui.CumulReportWizard;

public class  CumulDataSet extends SimpleDataSet{

    public CumulDataSet() {
        // The cast throws ClassCastException if the provider returns a find module that is not a
        // LocalFindModule.
        fm = (brivavia.search.LocalFindModule) FindModuleProvider.getFindModule();
        try{
            jbInit();

        }
        catch(Exception exp){
            exp.printStackTrace();
        }
        Categorie c = fm.getCurrentCategorie();
        c.setReports(new Reportable[] { this,
                     new CumulReportWizard(this),
                     new TableauCroiseReportWizard(this),
                     new MatrixReportWizard(this)});

    }

    public CumulDataSet(LocalFindModule lfm) {
        fm = lfm; ;
        try{
            jbInit();

        }
        catch(Exception exp){
            exp.printStackTrace();
        }
        Categorie c = fm.getCurrentCategorie();
        c.setReports(new Reportable[] { this,
                     new CumulReportWizard(this),
                     new TableauCroiseReportWizard(this),
                     new MatrixReportWizard(this)});

    }

    public CumulDataSet(String query) {
        fm = (brivavia.search.LocalFindModule) FindModuleProvider.getFindModule();
        // Field initializers have already run by this point, so this assignment replaces the
        // default query before jbInit uses it.
        this.query = query;
        System.out.println(query);

        try{
            jbInit();

        }
        catch(Exception exp){
            exp.printStackTrace();
        }
    }

    LocalFindModule fm;
    String def ;
    String emptyCriteria ;
    boolean etat;

    String selectPart = "select " + def + "  from  " + getTableName();
    String query = "select " + def + "  from " + getTableName() + " where (" +
            emptyCriteria + ") group by " + getKeyField();
    String finalClause = " group by code";

    UpdaterEditListener iel;


    private void jbInit() throws Exception {
        System.out.println(query);
        // The query runs against the find module's database with no parameter row and loads all
        // rows.
        this.setQuery(new QueryDescriptor(fm.
                getDatabase(), query, null, true, com.borland.dx.sql.dataset.Load.ALL));
        DateTextFormatter.setDefaultSep('/');
         fm.setEditors(this, false, this.getCodeCategorie(),
                      false);
        close();
        // calculated aggregate columns (calc type 2)
        Column col1 = new Column();
        col1.setColumnName("cumul_fichiers");
        // The data types are copied from total and volume, so both columns must exist in the
        // dataset here or getColumn fails.
        col1.setDataType(getColumn("total").getDataType());
        col1.setCalcType(2);
        // With null grouping columns, each sum covers every row of the dataset.
        col1.setAgg(new AggDescriptor(null, "total", new SumAggOperator()));

        Column col2 = new Column();
        col2.setColumnName("cumul_volume");
        col2.setDataType(getColumn("volume").getDataType());
        col2.setCalcType(2);
        col2.setAgg(new AggDescriptor(null, "volume", new SumAggOperator()));

        Column marque = fm.createMarqueColumn("MARQUE") ;
        Column cle = fm.createIntColumn("ID_COLUMN");
        // ID_COLUMN is marked as the row identifier and defaults to 1 for new rows.
        cle.setRowId(true);
        cle.setDefault("1");
        setMetaDataUpdate(com.borland.dx.dataset.MetaDataUpdate.NONE);

        setColumns(new Column[] {col1,
                   col2,
                   marque ,
                   cle
        });
         fm.setEditors(this, false, this.getCodeCategorie(),
                      true);

         fm.addRowFilterListener(this, new MarqueurFilterRowListener()) ;
 // Together with the next call, this makes the dataset neither editable by users nor resolved back
 // to the database.
 setEditable(false);
 setResolvable(false);
Categorie c = fm.getCurrentCategorie();
        c.setReports(new Reportable[] { this,
                     new CumulReportWizard(this),
                     new TableauCroiseReportWizard(this),
                     new MatrixReportWizard(this)});

    }
}
