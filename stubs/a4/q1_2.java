// Stand-in for the ExoPlayer library: the playback error handed to the listeners.
package a4;

public class q1_2 extends Exception {
    public q1_2(Throwable cause) {
        super(cause);
    }
}
