/*
 * Evaluates si(condition, alors, sinon) over an OperandIterator: each getter rewinds with top,
 * steps onto the condition, reads it as a boolean, then lets choisir move onto the chosen branch
 * and reads that branch in the requested type. A missing branch yields 0, false or null.
 */
package brivavia.search;

/**
 * si(condition, alors, sinon) : evalue la condition (premier operande) puis rend le deuxieme
 * operande quand elle est vraie, le troisieme sinon ; sans troisieme operande la valeur est 0.
 */
class IfOperator extends Operator {
    /**
     * Positionne l'iterateur sur l'operande retenu ; false quand il n'existe pas.
     */
    private boolean choisir(OperandIterator oi, boolean cond) {
        // The first next moves onto the second operand; when the condition is false a second next
        // moves on to the third, so the result tells whether the chosen branch exists.
        boolean alors = oi.next();
        return cond ? alors : oi.next();
    }

    public double getDoubleValue(OperandIterator it) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue();
        return choisir(it, cond) ? it.getDoubleValue() : 0.0;
    }

    public double getDoubleValue(OperandIterator it, Object o) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue(o);
        return choisir(it, cond) ? it.getDoubleValue(o) : 0.0;
    }

    /**
     * The double is truncated toward zero, so a true condition with 2.7 as second operand gives 2.
     */
    public int getIntValue(OperandIterator it) throws Exception {
        return (int) getDoubleValue(it);
    }

    public float getFloatValue(OperandIterator it) throws Exception {
        return (float) getDoubleValue(it);
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue();
        // choisir runs before the branch is read because && evaluates left to right; a missing
        // branch short-circuits to false.
        return choisir(it, cond) && it.getBooleanValue();
    }

    public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue(o);
        return choisir(it, cond) && it.getBooleanValue(o);
    }

    public String getStringValue(OperandIterator it) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue();
        return choisir(it, cond) ? it.getStringValue() : null;
    }

    public String getStringValue(OperandIterator it, Object o) throws Exception {
        it.top();
        it.next();
        boolean cond = it.getBooleanValue(o);
        return choisir(it, cond) ? it.getStringValue(o) : null;
    }
}
