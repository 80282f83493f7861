// Stand-in for the ExoPlayer library: timeline (a listener callback argument; nothing fills it).
package a4;

public class g2_2 {
}
