/*
 * An Operation whose operator is looked up under "+" at construction; operands are added later.
 */
package brivavia.math;

import brivavia.search.Operator;
import brivavia.security.Predicate;

public class PlusOperation extends Operation implements Predicate {

    public PlusOperation() throws Exception {
        setOperateur(Operator.getOperator("+"));
    }

}
