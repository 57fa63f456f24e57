/*
 * Getter and setter pair for a fountain flag kept on a breaking-item particle.
 */
package net.belvofen.unleashed.wrapper;

public interface BreakingItemParticleWrapper {

    boolean wonders_unleashed$fountain();

    void wonders_unleashed$fountain(boolean fountain);

}
