package brivavia.search;

import brivavia.util.Iterator;

/**
 * Parcours des items trouvés dans un magasin (brivavia.datastore.Store).
 */
public interface ItemIterator extends Iterator {
}
