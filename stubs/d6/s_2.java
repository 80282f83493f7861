// Stand-in for the ExoPlayer library: video size (a listener callback argument; nothing fills it).
package d6;

public class s_2 {
}
