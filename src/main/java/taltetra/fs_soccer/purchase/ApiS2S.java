package taltetra.fs_soccer.purchase;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.network.ApiGlass;

/**
 * The S2S server, at the base URL of the string s2s_url.
 */
public class ApiS2S {
    public static MyApiEndpointInterface mInterface;

    public static void retrofitSet() {
        mInterface = ApiGlass.create(R.string.s2s_url);
    }

    public static class Success {
        public String success;
    }
}
