/*
 * Declares no members, so all its behaviour comes unchanged from TraitementAdapter.
 */
package com.talvalix.etl;

import brivavia.util.TraitementAdapter;

public class ChangementStatutVieProcess extends TraitementAdapter {
}
