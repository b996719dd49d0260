/*
 * Keeps the coin balance as one persisted object, loaded from storage on first access and written
 * back after every change.
 */
package taltetra.fs_soccer.store.managers;

public class CoinsManager extends Persisted {
    private static CoinsManager instance;
    public int coins;

    public static CoinsManager get() {
        if (instance == null) {
            instance = load(CoinsManager.class, new CoinsManager());
        }
        return instance;
    }

    public void addPoints(int points) {
        coins += points;
        save();
    }

    /**
     * Charging more than the balance leaves coins negative, because no lower bound is checked.
     */
    public void chargePoints(int points) {
        coins -= points;
        save();
    }
}
