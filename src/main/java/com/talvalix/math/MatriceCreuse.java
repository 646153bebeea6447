/*
 * Abstract Matrice subtype that adds no members of its own.
 */
package com.talvalix.math;

public abstract class MatriceCreuse extends Matrice {

}
