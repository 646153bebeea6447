package brivavia.search;

// arrondi le double a l'entier le plus proche
class Round extends Operator {
  @Override
public double getDoubleValue(OperandIterator it) throws Exception {
    it.top();
    it.next();
    // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
    return Math.round(it.getDoubleValue());
  }

  @Override
public double getDoubleValue(OperandIterator it, Object o) throws Exception {
    it.top();
    // The result of next() is not checked, so at least one operand is expected.
    it.next();
    return Math.round(it.getDoubleValue(o));
  }

}
