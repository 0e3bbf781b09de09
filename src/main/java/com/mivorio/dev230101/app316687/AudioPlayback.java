/*
 * Holds the playback states an audio service can report: playing, paused or stopped.
 */
package com.mivorio.dev230101.app316687;

public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum PlaybackState {
        Playing, Paused, Stopped
    }
}
