// Stand-in for the ExoPlayer library: the base player.
package a4;

public abstract class e_2 implements t1_2 {
}
