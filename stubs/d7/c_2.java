// Stand-in for the Kwai ad SDK's obfuscated d7.c_2 (name kept): an ad loader.
package d7;

public interface c_2 {
    void loadAd(b7.b_2 request);

    void release();
}
