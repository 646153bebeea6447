package brivavia.search;

// arrondi le double a l'entier le plus proche
class Round extends Operator {
  @Override
public double getDoubleValue(OperandIterator it) throws Exception {
    OperandIterator oi = it;
    oi.top();
    oi.next();
    // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
    return Math.round(oi.getDoubleValue());
  }

  @Override
public double getDoubleValue(OperandIterator it, Object o) throws Exception {
    OperandIterator oi = it;
    oi.top();
    // The result of next() is not checked, so at least one operand is expected.
    oi.next();
    return Math.round(oi.getDoubleValue(o));
  }

}
