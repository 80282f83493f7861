// Stand-in for the ExoPlayer library: the data source and its factory, which reads file: and http: URIs through the
// shared playback core's opener, sending its User-Agent.
package a6;

import java.io.IOException;
import java.io.InputStream;

import standin.PlaybackCore;

public interface j_2 {
    class a_2 implements PlaybackCore.Opener {
        public final String userAgent;

        public a_2(String userAgent) {
            this.userAgent = userAgent;
        }

        @Override
        public InputStream open(String uri) throws IOException {
            return PlaybackCore.open(uri, userAgent);
        }
    }
}
