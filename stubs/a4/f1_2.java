// Stand-in for the ExoPlayer library: media metadata (a listener callback argument; nothing fills it).
package a4;

public class f1_2 {
}
