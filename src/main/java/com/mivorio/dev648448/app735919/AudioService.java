package com.mivorio.dev648448.app735919;

/**
 * The states an audio broadcast reports.
 */
public final class AudioService {

    private AudioService() {
    }

    public enum State {
        Paused
    }
}
