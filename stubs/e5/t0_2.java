// Stand-in for the ExoPlayer library: the track group array (one named track per group).
package e5;

public class t0_2 {
    public final int a;
    public final String[] names;

    public t0_2(String[] names) {
        this.names = names;
        a = names.length;
    }

    public String b(int group) {
        return names[group];
    }
}
