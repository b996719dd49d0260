/*
 * Persists the user's S2S state as one Gson object. Each setter writes its value and saves at
 * once. Fields changed directly, such as the public actions flag, reach storage only on the next
 * setter call. On a first run, with nothing stored, the object starts from the defaults declared
 * here.
 */
package taltetra.fs_soccer.store.managers;

import taltetra.fs_soccer.store.helpers.PixelHelper;

/**
 * The user's S2S identity and which reports were sent.
 */
public class UserManager extends Persisted {
    private static UserManager instance;
    /**
     * uc and tempUc start empty rather than null, which SubscriptionHelper relies on when it calls
     * isEmpty on them.
     */
    private String uc = "";
    private String tempUc = "";
    private String uniqueId;
    public int userType;
    public boolean leads, sale, installed, engaged, actions;

    public static UserManager get() {
        if (instance == null) {
            instance = load(UserManager.class, new UserManager());
        }
        return instance;
    }

    public String getUc() {
        return uc;
    }

    public void setUc(String uc) {
        this.uc = uc;
        save();
    }

    public String getTempUc() {
        return tempUc;
    }

    public void setTempUc(String tempUc) {
        this.tempUc = tempUc;
        save();
    }

    /**
     * The device's id until another is set.
     */
    public String getUniqueId() {
        // A null id falls back to PixelHelper's device id on every call, without storing it, so
        // setUniqueId(null) brings the fallback back.
        return uniqueId == null ? PixelHelper.getDeviceUDID() : uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        save();
    }

    public void setUserType(int userType) {
        this.userType = userType;
        save();
    }

    public void setSale(boolean sale) {
        this.sale = sale;
        save();
    }

    public void setLeads(boolean leads) {
        this.leads = leads;
        save();
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
        save();
    }

    public void setEngaged(boolean engaged) {
        this.engaged = engaged;
        save();
    }
}
