/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx;

/**
 * One effect in a PostProcessor's chain; a new effect is enabled.
 */
public abstract class PostEffect {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
