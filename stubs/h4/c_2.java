// Stand-in for the ExoPlayer IMA extension: the ads loader's configuration (kept out: the stand-in has no timeouts).
package h4;

public class c_2 {
    public static class a_2 {
        public a_2(long adPreloadTimeoutMs, int vastLoadTimeoutMs, int mediaLoadTimeoutMs,
                boolean focusSkipButtonWhenAvailable, boolean playAdBeforeStartPosition, int mediaBitrate) {
        }
    }
}
