/*
 * Applies a visa step to the data set supplied by the TraitementAdapter framework. doAction checks
 * that the data set implements MdalSignable and passes its category and object codes through
 * process to viser. It then reports success, or any exception, through the adapter's notify
 * methods.
 */
package com.talvalix.pki;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.MdalSignable;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class DataSigner extends TraitementAdapter
{
    static final String parametres_operation = "parametres_operation";
    public static final String SIGNATURE_TYPE = "2";

    public static final String VISA_TYPE = "1";

    String type = SIGNATURE_TYPE;
    private int MAX_HISTORY_VAL_LENGTH = 200;
    Map params;
    public DataSigner()
    {
    }

    /**
     *
     * @param lfm LocalFindModule
     */
    public DataSigner(LocalFindModule lfm)
    {
        this(lfm, SIGNATURE_TYPE);
    }

    /**
     *
     * @param lfm LocalFindModule
     * @param signatureType String
     */
    public DataSigner(LocalFindModule lfm, String signatureType)
    {
        try
        {
            this.fm = lfm;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param params Map
     * @throws Exception
     */
    public void init(Map params) throws Exception
    {
        // Lets the adapter handle the parameters first, then keeps the same map for this object.
        super.init(params);
        this.params = params;

    }

    public void doAction(ActionEvent e)
    {
        try
        {
            DataSet ds = getDataSet();
            // A data set that does not implement MdalSignable ends the action with neither a
            // success notice nor an error notice.
            if (!(ds instanceof MdalSignable))
                return;

            process((MdalSignable)ds);
            notifyUserCorrectProcessEnd();
        }
        catch(Exception ex)
        {
            // Exceptions from process or from the success notice are reported here instead of
            // reaching the event source.
            notifyError("Error", ex);
        }
    }

    /**
     * Can be called directly with any MdalSignable, and unlike doAction it lets exceptions
     * propagate to the caller.
     */
    public void process(MdalSignable mds) throws Exception
    {
          viser(mds.getCodeCategorie(), mds.getCodeObjet());
    }

    public void viser(int codeCategorie, int codeObjet) throws Exception
    {
      
    }

    public static void main(String[] args)
    {
    }
}
