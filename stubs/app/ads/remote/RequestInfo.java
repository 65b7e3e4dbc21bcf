// Stand-in for the ad SDK's ad request parcel.
package app.ads.remote;

public class RequestInfo {
}
