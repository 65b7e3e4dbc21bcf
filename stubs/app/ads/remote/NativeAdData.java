// Stand-in for the ad SDK's native ad payload.
package app.ads.remote;

public class NativeAdData {
}
