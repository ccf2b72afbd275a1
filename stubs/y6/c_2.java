// Stand-in for the Kwai ad SDK's obfuscated y6.c_2 (name kept): the request of a reward ad for a placement.
package y6;

public class c_2 extends b7.b_2 {
    public c_2(String posId) {
        super(posId);
    }
}
