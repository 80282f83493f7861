// Stand-in for the ExoPlayer library: the media item, its builder and its ads configuration.
package a4;

import android.net.Uri;

public class d1_2 {
    public final LocalConfiguration c;

    public d1_2(LocalConfiguration c) {
        this.c = c;
    }

    public static d1_2 c(Uri uri) {
        c_2 builder = new c_2();
        builder.b = uri;
        return builder.a();
    }

    public static class LocalConfiguration {
        public final Uri uri;
        public final b_2 adsConfiguration;
        public Object h;

        public LocalConfiguration(Uri uri, b_2 adsConfiguration) {
            this.uri = uri;
            this.adsConfiguration = adsConfiguration;
        }
    }

    public static class c_2 {
        public Uri b;
        public b_2 i;

        public d1_2 a() {
            // Builds a local configuration even when the URI is null, whereas ExoPlayer's builder
            // leaves it null then.
            return new d1_2(new LocalConfiguration(b, i));
        }
    }

    public static class b_2 {
        public final Uri adTagUri;

        public b_2(a_2 builder) {
            adTagUri = builder.b;
        }

        public static class a_2 {
            public Uri b;

            public a_2(Uri adTagUri) {
                b = adTagUri;
            }
        }
    }
}
