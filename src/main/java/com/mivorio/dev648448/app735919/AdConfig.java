package com.mivorio.dev648448.app735919;

/**
 * Where ads may be placed.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
