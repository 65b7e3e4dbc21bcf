// Stand-in for the ad SDK's block callback that BitsliceRound implements.
package app.ads.remote;

public interface ResultCallback {
    void process(byte[] dest, byte[] src);
}
