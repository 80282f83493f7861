// Stand-in for the ExoPlayer library: device info (a listener callback argument; nothing fills it).
package a4;

public class o_2 {
}
