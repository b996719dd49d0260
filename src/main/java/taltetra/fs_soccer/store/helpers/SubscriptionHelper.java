package taltetra.fs_soccer.store.helpers;

import taltetra.fs_soccer.store.debug.Prefs;
import taltetra.fs_soccer.store.managers.UserManager;

public abstract class SubscriptionHelper {

    public static boolean hasUC() {
        return !UserManager.get().getUc().isEmpty();
    }

    public static boolean hasTempUC() {
        return !UserManager.get().getTempUc().isEmpty();
    }

    /**
     * Whether the stored flag of a report is set: 0 install, 1 engagement, 2 lead, 3 sale.
     */
    public static boolean checkFlag(int report) {
        return checkIfExist(report);
    }

    public static boolean checkIfExist(int report) {
        return Prefs.getB("s2s flag " + report);
    }
}
