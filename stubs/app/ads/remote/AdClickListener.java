// Stand-in for the ad SDK's native ad click listener.
package app.ads.remote;

public interface AdClickListener {
}
