// Stand-in for the ad SDK's parameter spec type (passed to BitsliceRound, never read).
package params;

public interface ParamSpec {
}
