package com.talvalix.security;

/**
 * Base of the forms that ask the parameters of a process (IparameterForm).
 */
public abstract class DefaultParameterForm implements IparameterForm {
}
