// Stand-in for the ExoPlayer library: the load error policy (a failed read is reported at once).
package a6;

public class u_2 {
}
