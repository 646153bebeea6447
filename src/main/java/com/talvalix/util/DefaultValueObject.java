/*
 * Abstract base for ValueObject implementations that adds no members of its own.
 */
package com.talvalix.util;

public abstract class DefaultValueObject implements ValueObject {

}
