// Stand-in for Borland JBCL (com.borland.jbcl.util): marker for components that keep their inner parts to themselves.
package com.borland.jbcl.util;

public interface BlackBox {
}
