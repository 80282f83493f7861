// Stand-in for the ExoPlayer library: the load control (buffer sizes; the stand-in buffers nothing).
package a4;

public class k_2 {
    /**
     * Ignores all arguments, unlike ExoPlayer.
     */
    public k_2(a6.n_2 allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
            int bufferForPlaybackAfterRebufferMs, int targetBufferBytes, boolean prioritizeTimeOverSizeThresholds) {
    }

    public static void j(int value, int min, String name, String minName) {
        if (value < min) {
            throw new IllegalArgumentException(name + " cannot be less than " + minName);
        }
    }
}
