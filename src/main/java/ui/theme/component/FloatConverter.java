package ui.theme.component;

/**
 * Generic lambda interface to convert Floats.
 */
public interface FloatConverter {
    /**
     * This is the single abstract method, so implementations can be lambdas.
     */
    float plus(float p0);
}
