/*
 * Two factories that differ only in the quality constant they pass to FilterEnvironment.
 */
package app.render;

import app.environment.FilterEnvironment;

/**
 * The environments of the two kinds of render: the on-screen preview and the saved image.
 */
public class RenderEnvironment {

    public static FilterEnvironment getPreviewEnvironment() {
        // A new environment on every call; none is shared.
        return new FilterEnvironment(FilterEnvironment.QUALITY_PREVIEW);
    }

    public static FilterEnvironment getFinalEnvironment() {
        return new FilterEnvironment(FilterEnvironment.QUALITY_FINAL);
    }
}
