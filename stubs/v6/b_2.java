// Stand-in for the Kwai ad SDK's obfuscated v6.b_2 (name kept): the interstitial loader's config, built by b_3 from its load listener (a) and ad listener (b).
package v6;

public class b_2 {
    public final d7.a_2 a;
    public final w6.a_2 b;

    private b_2(d7.a_2 loadListener, w6.a_2 adListener) {
        a = loadListener;
        b = adListener;
    }

    public static class b_3 {
        private final d7.a_2 mLoadListener;
        private w6.a_2 mAdListener;

        public b_3(d7.a_2 loadListener) {
            mLoadListener = loadListener;
        }

        public b_3 b(w6.a_2 adListener) {
            mAdListener = adListener;
            return this;
        }

        public b_2 a() {
            return new b_2(mLoadListener, mAdListener);
        }
    }
}
