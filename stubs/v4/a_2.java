// Stand-in for the ExoPlayer library: metadata (a listener callback argument; nothing fills it).
package v4;

public class a_2 {
}
