// Stand-in for the ExoPlayer library: track selection array (a listener callback argument; nothing fills it).
package y5;

public class h_2 {
}
