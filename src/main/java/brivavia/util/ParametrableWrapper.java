/*
 * Wraps a Parametrable so that its OK action runs only after that Parametrable passes its own
 * authentication, client-station and allowed-phase checks; cancel is passed straight through.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.LocalFindModule;

/**
 * Enveloppe un Parametrable en effectuant des verifications
 * (authentification, poste client, phases autorisees) avant sa validation.
 *
 */

public class ParametrableWrapper extends Parametrable implements Validable
{
  Parametrable parametrable;

  public ParametrableWrapper(Parametrable p, LocalFindModule lfm)
  {
    parametrable = p;
    fm = lfm;
  }

  public void okPerformed(ActionEvent e)
  {
    try
    {
      // The checks run in this order and the first exception stops the rest. Its message goes to
      // the wrapped object's notifyError, and okPerformed is then skipped.
      parametrable.verifierAuthentificationDifferentiee();
      parametrable.verifierPosteClient();
      parametrable.verifierPhasesAutorisees(null);
    }
    catch (Exception exp)
    {
      parametrable.notifyError(exp.getMessage(), exp);
      return;
    }
    parametrable.okPerformed(e);
  }

  public void cancelPerformed(ActionEvent e)
  {
    parametrable.cancelPerformed(e);
  }
}
