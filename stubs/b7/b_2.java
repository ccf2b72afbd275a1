// Stand-in for the Kwai ad SDK's obfuscated b7.b_2 (name kept): an ad request for a placement, with its extra parameters in b.
package b7;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public final String a;
    public final Map<String, String> b = new HashMap<>();

    protected b_2(String posId) {
        a = posId;
    }
}
