package com.mivorio.dev648448.app735919;

/**
 * When an interstitial runs the action that waits for it.
 */
public final class ActionTiming {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
