/*
 * Stand-in for the post-processing library (GPU shader effects): it keeps what it is given and
 * draws nothing.
 */
package com.segment.radial.postfx.crt;

/**
 * The CRT shader's options.
 */
public final class CrtShader {
    private CrtShader() {
    }

    /** Parts of the CRT look; masks are or-ed together. */
    public enum Feature {
        TweakContrast(1),
        PhosphorVibrance(2),
        Scanlines(4),
        Tint(8);

        public final int mask;

        Feature(int mask) {
            this.mask = mask;
        }
    }

    /** How the colour channels are laid out. */
    public enum Mode {
        ChromaticAberrations
    }
}
