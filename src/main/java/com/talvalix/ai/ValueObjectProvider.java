/*
 * Declares a single method that produces a ValueObject from a ReadRow.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.ReadRow;
import com.talvalix.util.ValueObject;

public interface ValueObjectProvider{
    public ValueObject getValueObject(ReadRow ds);

}
