/* Stand-in for the Carbon widget library (carbon.*): a small replacement written for this app, with only the members the app calls. */
package carbon;

/** Carbon's resource ids; as in any merged app, they are the app's own R values. */
public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int carbon_1dip = org.zalrivan.easybible.R.dimen.carbon_1dip;
        public static final int carbon_paddingHalf = org.zalrivan.easybible.R.dimen.carbon_paddingHalf;

        private dimen() {
        }
    }

    public static final class layout {
        public static final int carbon_floatingactionmenu_left = org.zalrivan.easybible.R.layout.carbon_floatingactionmenu_left;
        public static final int carbon_floatingactionmenu_right = org.zalrivan.easybible.R.layout.carbon_floatingactionmenu_right;

        private layout() {
        }
    }

    public static final class id {
        public static final int carbon_fab = org.zalrivan.easybible.R.id.carbon_fab;
        public static final int carbon_label = org.zalrivan.easybible.R.id.carbon_label;

        private id() {
        }
    }
}
