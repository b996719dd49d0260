package taltetra.fs_soccer.model;

/**
 * The ad config that the waterfall server sends for this package.
 */
public class Firewall {
    public Param appUrl;

    public static class Param {
        public boolean status;
        public Object value;
    }
}
