/*
 * An empty class: no fields, no methods, no declared supertype.
 */
package com.talvalix.trees;

public class MyDaoImpl {}
