// Stand-in for the ad SDK's state holder type that a BitsliceRound may be built over.
package app.ads.remote;

public class StateHolder {
}
