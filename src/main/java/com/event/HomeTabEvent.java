/*
 * Immutable message holding one tab index; Companion's getters give the fixed indexes 0 to 4, from
 * home to mine.
 */
package com.event;

/**
 * Asks HomeActivity to switch to a tab; the tab values come from Companion.
 */
public final class HomeTabEvent {

    /**
     * One shared instance, reached as HomeTabEvent.Companion, since its getters are not static.
     */
    public static final Companion Companion = new Companion();

    private final int tab;

    public HomeTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }

    public static final class Companion {

        private Companion() {
        }

        public int getTAB_HOME() {
            return 0;
        }

        public int getTAB_RANK() {
            return 1;
        }

        public int getTAB_CATE() {
            return 2;
        }

        public int getTAB_SHARE() {
            return 3;
        }

        public int getTAB_MINE() {
            return 4;
        }
    }
}
