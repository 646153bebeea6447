package com.talvalix.util;

import java.awt.event.ActionEvent;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.SecureActionListener;
import brivavia.util.Afficheur;

/**
 * Opens a SurfaceActiveWizardFrame on the find module's current dataset each time the action
 * fires. The frame is built once and reused, while its dataset is reset on every call. The label
 * and description both come from the module resource "surface_active".
 */
public class SurfaceActiveWizard extends SecureActionListener {

  LocalFindModule lfm;
  SurfaceActiveWizardFrame frame;

  public SurfaceActiveWizard() {
    // Takes the module from FindModuleProvider and casts it to LocalFindModule, so any other
    // module type fails here.
    this((LocalFindModule) FindModuleProvider.getFindModule());

  }

  public SurfaceActiveWizard(LocalFindModule fm) {
    lfm = fm;

  }

  public void doReport(ActionEvent e) {
    doAction(e);
  }

  @Override
  public void doAction(ActionEvent e) {
    try {
      // Created lazily on first use and kept, so later calls only rebind and show it.
      if (frame == null) {
        frame = new SurfaceActiveWizardFrame();
      }
      // Rebinding on every call makes the frame follow whatever dataset is current when the action
      // fires.
      frame.setDataSet(lfm.getCurrentDataset());
      Afficheur.showCenteredFrame(frame, true);
    } catch (Exception exp) {
      exp.printStackTrace();
    }

  }

  public void doReport() throws Exception {
    doAction(null);

  }

  @Override
  public String getDescription() {
    return getLibelle();
  }

  @Override
  public String getLibelle() {
    return lfm.getDefaultResourceValue("surface_active");
  }

  @Override
  public String[] getGroupement() {
    return null;
  }
}
