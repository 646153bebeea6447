/*
 * Turns key-release events into calls to fieldControl_keyReleased on the MemoItemEditorFrame it
 * was built for.
 */
package brivavia.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class MemoItemEditorFrameKeyAdapter
        extends KeyAdapter {
    MemoItemEditorFrame owner;

    MemoItemEditorFrameKeyAdapter(MemoItemEditorFrame adaptee) {
        this.owner = adaptee;
    }

    public void keyReleased(KeyEvent e) {
        owner.fieldControl_keyReleased(e);
    }
}
