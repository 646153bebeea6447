/*
 * Package-private subclass whose notifyUser only forwards to the inherited implementation.
 */
package brivavia.security;

import brivavia.util.TraitementAdapter;

class MyTraitementAdapter extends TraitementAdapter{
  public void notifyUser(String alert,String message){     
      super.notifyUser(alert,message);
  }
}
