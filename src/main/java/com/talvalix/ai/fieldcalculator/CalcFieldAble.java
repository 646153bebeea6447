package com.talvalix.ai.fieldcalculator;

/**
 * Capability to support auto field calculation.
 */
public interface CalcFieldAble {
  /**
   * Recalculates the auto fields.
   */
  void calcAutoFields();
}
