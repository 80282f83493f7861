// Stand-in for the libVLC library (org.videolan.libvlc): the device's audio output choice.
package org.videolan.libvlc.util;

public class HWDecoderUtil {

    public enum AudioOutput {
        OPENSLES, AUDIOTRACK
    }

    public static AudioOutput getAudioOutputFromDevice() {
        // This is always AUDIOTRACK here, whatever the device; libVLC chooses by device.
        return AudioOutput.AUDIOTRACK;
    }
}
