// Stand-in for the Kwai ad SDK's obfuscated v6.c_2 (name kept): the request of a interstitial ad for a placement.
package v6;

public class c_2 extends b7.b_2 {
    public c_2(String posId) {
        super(posId);
    }
}
