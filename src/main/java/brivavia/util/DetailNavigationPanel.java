/*
 * Placeholder class that has only a no-argument constructor.
 */
package brivavia.util;

public class DetailNavigationPanel {
    public DetailNavigationPanel() {
    }
}
