/*
 * A TraitementAdapter subclass that adds nothing and inherits all its behaviour.
 */
package com.talvalix.util;

import brivavia.util.TraitementAdapter;

public class RuntimeProcess extends TraitementAdapter
{
}
