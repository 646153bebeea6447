package com.talvalix.autocompletion;

/**
 * Abstract base for IDico implementations; adds nothing to the interface.
 */
public abstract class DicoAdapter implements IDico {
}
