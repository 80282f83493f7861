package w3;

import com.synolix.meowmeowtv.PlayStreamEPGActivity;

/** The ads-loader provider the ad player's media source factory asks: the activity's adsLoader. */
public final class AdsLoaderProvider implements e5.i_2.a_2 {
    public final PlayStreamEPGActivity activity;

    public AdsLoaderProvider(PlayStreamEPGActivity activity) {
        this.activity = activity;
    }

    /**
     * Every request gets the activity's adsLoader as it is at call time; the configuration does
     * not change the answer.
     */
    @Override
    public final h4.b_2 a(a4.d1_2.b_2 adsConfiguration) {
        return activity.adsLoader;
    }
}
