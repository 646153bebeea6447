/*
 * An abstract Provider that also implements LoadCancel and Initializable, declaring no members
 * itself.
 */
package com.talvalix.util;

import com.borland.dx.dataset.LoadCancel;
import com.borland.dx.dataset.Provider;

public abstract class InitializableProvider extends Provider implements LoadCancel, Initializable {
}
