// Stand-in for KL Group JClass Chart (jclass.chart): a (modifier, action) pair for user interaction; recorded only.
package jclass.chart;

public class EventTrigger {
    final int modifiers, action;

    public EventTrigger(int modifiers, int action) {
        this.modifiers = modifiers;
        this.action = action;
    }
}
