/*
 * Only passes the find module to ServletAdapter and adds nothing else.
 */
package brivavia.web;

import brivavia.search.LocalFindModule;

public class DeleteServletListener extends ServletAdapter{


   public DeleteServletListener(LocalFindModule lfm) {
        super(lfm);
   }

}
