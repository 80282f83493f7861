// Stand-in for the ExoPlayer library: the media source: it keeps the item and the data source factory the player reads through.
package e5;

public abstract class v_2 {
    public final a4.d1_2 item;
    public final a6.j_2.a_2 dataSourceFactory;

    public v_2(a4.d1_2 item, a6.j_2.a_2 dataSourceFactory) {
        this.item = item;
        this.dataSourceFactory = dataSourceFactory;
    }
}
