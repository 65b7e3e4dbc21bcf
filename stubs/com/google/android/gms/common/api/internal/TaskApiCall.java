// Stand-in for Play services' TaskApiCall: the remote work to run against the service interface,
// whether it may auto-resolve missing features, and the features it needs.
package com.google.android.gms.common.api.internal;

import android.os.IInterface;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;

public class TaskApiCall {
    public final RemoteCall<IInterface, Task<?>> remoteCall;
    public final boolean autoResolveMissingFeatures;
    public final Feature[] features;

    TaskApiCall(Builder builder) {
        remoteCall = builder.remoteCall;
        autoResolveMissingFeatures = builder.autoResolveMissingFeatures;
        features = builder.features;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private RemoteCall<IInterface, Task<?>> remoteCall;
        private boolean autoResolveMissingFeatures = true;
        private Feature[] features;

        public Builder run(RemoteCall<IInterface, Task<?>> remoteCall) {
            this.remoteCall = remoteCall;
            return this;
        }

        public Builder setAutoResolveMissingFeatures(boolean autoResolveMissingFeatures) {
            this.autoResolveMissingFeatures = autoResolveMissingFeatures;
            return this;
        }

        public Builder setFeatures(Feature... features) {
            this.features = features;
            return this;
        }

        public TaskApiCall build() {
            // Builds even when run was never called, leaving remoteCall null, where Play services'
            // build rejects a missing run.
            return new TaskApiCall(this);
        }
    }
}
