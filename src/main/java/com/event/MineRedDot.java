/*
 * Immutable event whose one flag carries the wanted red-dot state.
 */
package com.event;

/**
 * Shows or hides the red dot on the mine tab.
 */
public final class MineRedDot {

    private final boolean show;

    public MineRedDot(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
