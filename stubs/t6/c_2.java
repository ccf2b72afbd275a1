// Stand-in for the Kwai ad SDK's obfuscated t6.c_2 (name kept): an error with its code (a) and message (c).
package t6;

public class c_2 {
    private final int mCode;
    private final String mMsg;

    public c_2(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int a() {
        return mCode;
    }

    public String c() {
        return mMsg;
    }
}
