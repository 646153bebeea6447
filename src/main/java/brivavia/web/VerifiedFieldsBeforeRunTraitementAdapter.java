/*
 * Declares a TraitementAdapter subtype that adds no members.
 */
package brivavia.web;

import brivavia.util.TraitementAdapter;

public class VerifiedFieldsBeforeRunTraitementAdapter extends TraitementAdapter{

}
