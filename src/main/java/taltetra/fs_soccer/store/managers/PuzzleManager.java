/*
 * Persists puzzle progress. The pieces array is saved on every set, while startTimeReward is a
 * public field that reaches storage only when a later save runs.
 */
package taltetra.fs_soccer.store.managers;

public class PuzzleManager extends Persisted {
    private static PuzzleManager instance;
    private int[] pieces;
    public long startTimeReward;

    public static PuzzleManager get() {
        if (instance == null) {
            instance = load(PuzzleManager.class, new PuzzleManager());
        }
        return instance;
    }

    public void setPieces(int[] pieces) {
        this.pieces = pieces;
        save();
    }
}
