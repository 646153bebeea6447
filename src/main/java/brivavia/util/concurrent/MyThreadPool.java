/*
 * Minimal contract for submitting a Runnable to be run elsewhere.
 */
package brivavia.util.concurrent;

public interface MyThreadPool {

    public void execute(Runnable upd);
}
