/*
 * Supplies a do-nothing Runnable for calls that need a callback but have nothing to run.
 */
package taltetra.fs_soccer.store.helpers;

public abstract class Runnables {
    public static Runnable empty() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }
}
