// Stand-in for the ad SDK's key parameters type (passed to BitsliceRound, never read).
package keying;

public interface KeyParams {
}
