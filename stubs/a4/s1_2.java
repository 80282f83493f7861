// Stand-in for the ExoPlayer library: playback parameters (a listener callback argument; nothing fills it).
package a4;

public class s1_2 {
}
