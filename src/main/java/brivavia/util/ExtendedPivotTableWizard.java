/*
 * Report action that opens the extended pivot-table wizard on fm's current dataset. Both doReport
 * overloads go through doAction. The frame is built on first use and reused, and each call gives
 * it the current dataset again and shows it centered. The description and the label both come from
 * the "tableau_croise_etendu" resource.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;

public class ExtendedPivotTableWizard extends SecureActionListener implements Reportable
{
    LocalFindModule lfm;
    ExtendedPivotTableWizardFrame frame;
    public ExtendedPivotTableWizard()
    {
        this((LocalFindModule)FindModuleProvider.getFindModule());
    }

    public ExtendedPivotTableWizard(LocalFindModule fm)
    {
      lfm = fm;
    }

    public void doReport(ActionEvent e)
    {
       doAction(e);
    }

    @Override
    public void doAction(ActionEvent e)
    {
        try
        {
            // Built once, so a reopened wizard keeps its frame and only receives the newest
            // dataset.
            if(frame == null){
              frame = new ExtendedPivotTableWizardFrame();

            }
            frame.setDataSet(lfm.getCurrentDataset());
            Afficheur.showCenteredFrame(frame,true);
        }
        catch(Exception exp)
        {
            // Errors are only printed, so a failed open leaves the caller unaware.
            exp.printStackTrace();
        }

    }

    @Override
    public void doReport()throws Exception
    {
        doAction(null);
    }

    @Override
    public String getDescription()
    {
        return getLibelle();
    }

    @Override
    public String getLibelle()
    {
        return lfm.getDefaultResourceValue("tableau_croise_etendu");
    }

    @Override
    public String[] getGroupement()
    {
        return null;
    }

}
