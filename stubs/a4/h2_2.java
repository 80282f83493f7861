// Stand-in for the ExoPlayer library: tracks info (a listener callback argument; nothing fills it).
package a4;

public class h2_2 {
}
