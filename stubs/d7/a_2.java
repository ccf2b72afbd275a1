// Stand-in for the Kwai ad SDK's obfuscated d7.a_2 (name kept): the load listener of a loader.
package d7;

public interface a_2<T> {
    void onAdLoadStart(String trackId);

    void onAdLoadFailed(String trackId, t6.c_2 error);

    void onAdLoadSuccess(String trackId, T ad);
}
