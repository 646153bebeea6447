/*
 * A cursor over an Operation's operands, backed by a Vector, that forwards each value request to
 * the operand at the cursor. The position starts before the first element; next moves forward and
 * reports whether an element is there, top rewinds, and prior moves back. Operators call top and
 * then next before reading, and each getter reads whichever element the cursor is on.
 */
package brivavia.math;

import java.util.Vector;

import brivavia.search.OperandIterator;

public class VectorIterator implements OperandIterator {
    Vector v;
    public void add(Operation o) {
        v.add(o);
    }

    /**
     * A value of -1 means before the first element; getters throw ArrayIndexOutOfBoundsException
     * there or past the end.
     */
    int currPos = -1;

    public VectorIterator() {
        this.v = new Vector();
    }

    public boolean next() {
        // Pre-increments: from -1 on a two-element vector, successive calls return true, true,
        // false, and the position keeps growing on later calls.
        return ++currPos < v.size();
    }

    public void top() {
        currPos = -1;
    }

    public boolean prior() {
        // Moving back from 0 gives -1 and returns false.
        currPos--;
        return currPos > -1;
    }

    public Object current() {
        return v.get(currPos);
    }

    public double getDoubleValue() throws Exception {
        return ( (Operation) v.elementAt(currPos)).getDoubleValue();
    }

    public float getFloatValue() throws Exception {
        return ( (Operation) v.elementAt(currPos)).getFloatValue();
    }

    public int getIntValue() throws Exception {
        return ( (Operation) v.elementAt(currPos)).getIntValue();
    }

    public boolean getBooleanValue() throws Exception
    {
        return ( (Operation) v.elementAt(currPos)).getBooleanValue();
    }
    public boolean getBooleanValue(Object o) throws Exception{
             return ( (Operation) v.elementAt(currPos)).getBooleanValue(o);
    }

    public double getDoubleValue(Object o) throws Exception{
      return  ( (Operation) v.elementAt(currPos)).getDoubleValue(o);
    }
    public String getStringValue() throws Exception
    {
        return ( (Operation) v.elementAt(currPos)).getStringValue();
    }

    public String getStringValue(Object o) throws Exception{
       return  ( (Operation) v.elementAt(currPos)).getStringValue(o);
    }

    public java.lang.Object getValue() throws Exception
    {
        return ( (Operation) v.elementAt(currPos)).getValue();
    }
}
