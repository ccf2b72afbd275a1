// Stand-in for the Kwai ad SDK's obfuscated d7.d_2 (name kept): the bid controller of a loaded ad.
package d7;

public interface d_2 {
    void sendBidWin();

    void sendBidLose();
}
