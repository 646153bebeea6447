/*
 * Frame subclass of DecoratedFrame whose constructor adds nothing.
 */
package brivavia.util;

import com.borland.jbcl.control.DecoratedFrame;

public class Cadre1 extends DecoratedFrame {

    public Cadre1() {

    }
}
