// Stand-in for the ExoPlayer library: track selection parameters (a listener callback argument; nothing fills it).
package y5;

public class j_2 {
}
