/*
 * Describes one transition matrix as a value object with an int code, a label and a transition key
 * held as text. Its setters declare a checked Exception.
 */
package com.talvalix.security.interfaces;

import com.talvalix.util.ValueObject;

public interface ITransitionmatrix extends ValueObject{

    public int getCode();
    public void setCode(int aCode) throws Exception ;


    public String getLibelle();
    public void setLibelle(String aLibelle) throws Exception ;


    public String getTransitionKey();
    public void setTransitionKey(String aTransitionKey) throws Exception ;
}
