/*
 * Opens the export window when an action fires, building one ExportFrame on first use and showing
 * that same frame each later time.
 */
package brivavia.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ExportListener implements ActionListener {
    ExportFrame efr;

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            if (efr == null)
                efr = new ExportFrame();
            efr.show();
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
        }
   }
}
