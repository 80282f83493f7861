// Stand-in for the ExoPlayer library: the buffer allocator (the stand-in buffers nothing).
package a6;

public class n_2 {
}
