// Stand-in for the Kwai ad SDK's obfuscated z6.a_2 (name kept): the show listener of a reward ad.
package z6;

public interface a_2 extends w6.a_2 {
    void onRewardEarned();
}
