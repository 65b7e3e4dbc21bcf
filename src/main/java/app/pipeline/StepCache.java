/*
 * Plain nested vectors with no copying, locking or size limit.
 */
package app.pipeline;

import java.util.Vector;

import representation.FilterRepresentation;

/**
 * The steps of the last preview render, each with the representations it rendered.
 */
public class StepCache {
    public Vector<Step> steps = new Vector<>();

    public static class Step {
        /**
         * Each step starts with an empty vector.
         */
        public Vector<FilterRepresentation> representations = new Vector<>();
    }
}
