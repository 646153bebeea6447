/*
 * Shows an AWT window in which the user picks a reference column and a set of columns to transform
 * in a DataSet, then rebuilds that DataSet's content with an extra column per transformed column
 * holding its value as a percentage of the reference column on the same row. The two
 * FieldSelectors supply the dataset and the column indexes; okPerformed builds a non-resolvable
 * QueryDataSet with the extra columns, fills it row by row from the source, and loads the result
 * back into the source dataset. Dataset events are switched off during the rebuild and switched
 * back on in a finally block.
 */
package brivavia.util;

import InterGest.util.Messager;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetData;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import brivavia.search.Field;
import brivavia.util.ui.FieldSelector;
import brivavia.util.ui.OkCancelPanel;

public class StatistiqueRatioLigne 
extends Frame
implements Validable,Traitement
{
    /**
     * Static, so it is ready before the field initializers below use it for label captions.
     */
    static Dictionnary res =Dictionnary.getDictionnary();
    public StatistiqueRatioLigne()
    {
        try
        {
            // Prints the current call stack to standard error every time this constructor runs.
            Thread.dumpStack();
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The field initializers run first, so the default selectors are created and then replaced by
     * selectors bound to ds; okPerformed takes its dataset from fRef.
     */
    public StatistiqueRatioLigne(DataSet ds)
    {
        try
        {
            fRef=new FieldSelector(ds);
            fTranf=new FieldSelector(ds);
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    GridLayout gridLayout1;
    
    Label lTitre=new Label(res.getString("Titre"));
    TextField tfTitre=new TextField();
    Label label1=new Label(res.getString("Colonne_de_reference"));
    Label label2=new Label(res.getString("Colonnes_a_transformer"));
    FieldSelector fRef=new FieldSelector();
    FieldSelector fTranf=new FieldSelector();
    Panel pl=new Panel();
    OkCancelPanel ps=new OkCancelPanel();
    
    private void jbInit() throws Exception
    {
        // A 2 by 2 grid pairs each caption with its selector: reference column on the first row,
        // columns to transform on the second.
        gridLayout1 = new GridLayout(2, 2);
        setLayout(new BorderLayout());
        add("Center",pl);
        add("South",ps);
        pl.setLayout(gridLayout1);
        pl.add(label1);
        pl.add(fRef);
        pl.add(label2);
        pl.add(fTranf);
        pack();
    }
    @Override
    public void doAction(ActionEvent e)
    {
        try
        {
            // Calling again while the window is already shown does nothing.
            if(isVisible())
                return;
            this.setVisible(true);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
    
    @Override
    public void cancelPerformed(ActionEvent e)
    {
        setVisible(false);
    }
    
    @Override
    public void okPerformed(ActionEvent e)
    {
        DataSet ds=null;
        try
        {
            ds=fRef.getDataSet();
            ds.enableDataSetEvents(false);
            // The reference selector's text must be one integer column index and the other a
            // comma-separated list of indexes, e.g. "2,4" gives showColumns {2, 4}; text that is
            // not an integer throws NumberFormatException, which the catch below turns into an
            // error dialog.
            int nref=Integer.parseInt(fRef.getText().trim());
            StringTokenizer st=new StringTokenizer(fTranf.getText().trim(),",");
            int tot=st.countTokens();
            int[] showColumns=new int[tot];
            int j=0;
            int i=0;
            while(st.hasMoreTokens())
            {
                i=Integer.parseInt(st.nextToken());
                showColumns[j++]=i;
            }
            QueryDataSet qds=new QueryDataSet();
            qds.setResolvable(false);
            Column[] colonnes=ds.getColumns();
            // Each source column is cloned and, if its index is listed, directly followed by its
            // new "_ratio" column, e.g. columns [a, b, c] with list {1} give [a, b, b_ratio, c].
            Column[] newcols=new Column[colonnes.length+showColumns.length];
            j=0;
            for(i=0;i<colonnes.length;i++)
            {
                newcols[j++]=(Column)colonnes[i].clone();
                for(int k=0;k<showColumns.length;k++)
                {
                    if(showColumns[k]==i)
                    {
                        String ncolna=colonnes[i].getColumnName()+"_ratio";
                        // The new column uses type code 7, the same code the mapping below treats
                        // as double, which fits the setDouble calls that fill it.
                        Column temp=new Column(ncolna,res.getString(ncolna),7);
                        newcols[j++]=temp;
                        break;
                    }
                }
            }
            qds.setColumns(newcols);
            Field[] fields=new Field[showColumns.length];
            
            // getDataType() returns DataExpress Variant type codes
            for(i=0;i<showColumns.length;i++)
            {
                Column temp=ds.getColumn(showColumns[i]);
                // Each listed column is wrapped in a Field of the matching JDBC type so its value
                // can be read as a double; codes other than 4, 7, 10, 5 and 6 fall back to DOUBLE.
                if(temp.getDataType()==4)
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.INTEGER);
                else if(temp.getDataType()==7)  
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.DOUBLE);
                else if(temp.getDataType()==10)
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.DECIMAL);
                else if(temp.getDataType()==5)
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.BIGINT);
                else if(temp.getDataType()==6)
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.FLOAT);
                else
                    fields[i]=Field.getField(temp.getColumnName(),java.sql.Types.DOUBLE);
            }
            Column temp=ds.getColumn(nref);
            Field fref;
            if(temp.getDataType()==4)
                fref=Field.getField(temp.getColumnName(),java.sql.Types.INTEGER);
            else if(temp.getDataType()==7)  
                fref=Field.getField(temp.getColumnName(),java.sql.Types.DOUBLE);
            else if(temp.getDataType()==10)
                fref=Field.getField(temp.getColumnName(),java.sql.Types.DECIMAL);
            else if(temp.getDataType()==5)
                fref=Field.getField(temp.getColumnName(),java.sql.Types.BIGINT);
            else if(temp.getDataType()==6)
                fref=Field.getField(temp.getColumnName(),java.sql.Types.FLOAT);
            else
                fref=Field.getField(temp.getColumnName(),java.sql.Types.DOUBLE);
           //remplire le dataset
            ds.enableDataSetEvents(false);
            qds.open();
            ds.first();
            String[] colnamesini=ds.getColumnNames(ds.getColumnCount());
            // The body runs once before ds.next() is tested, so processing starts from the first
            // row without checking for one.
            do{
                qds.insertRow(false);
                double valref=fref.getDoubleValue(ds);
                // Copies every original column of the current source row into the same-named
                // column of the new row.
                DataSet.copyTo(colnamesini,ds,colnamesini,qds);
                for(i=0;i<fields.length;i++){
                    Field f=fields[i];
                    double d=f.getDoubleValue(ds);
                    // This name must match the one built from getColumnName above, or setDouble
                    // will not find the ratio column.
                    String ncolna=f.getLibelle()+"_ratio";
                    // E.g. d = 25 and valref = 200 give 12.5; a reference value of 0 gives
                    // Infinity, or NaN when d is also 0, since the division is on doubles.
                    qds.setDouble(ncolna,(d*100)/valref);
                }
                qds.post();                
            }while(ds.next());
            ds.close();
            // The collected rows are copied out of qds and loaded into the closed source dataset,
            // so the source itself now holds the ratio columns.
            DataSetData data=DataSetData.extractDataSet(qds);
            data.loadDataSet(ds);
            ((QueryDataSet)ds).getQuery().setExecuteOnOpen(false);
            ds.open();
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
            Messager.messageDlg(res.getString("Erreur_"),exp.getMessage(),1);
        }
        finally
        {
            // Runs on success and failure alike, so the source dataset never stays with events
            // disabled.
            if(ds!=null)
                ds.enableDataSetEvents(true);
        }
    }
    
    @Override
    public String getLibelle()
    {
        return res.getString("Statistique de lignes");
    }
    
    @Override
    public String getDescription()
    {
        return res.getString("Reconstruit l'ensemble des donn es en exprimant les autres colonnes num riques en termes de pourcentage d'une colonne pass e en param tre");
    }
}
