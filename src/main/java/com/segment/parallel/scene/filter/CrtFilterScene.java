/*
 * Runs a full-screen post-processing chain for a scene. load builds a PostProcessor with
 * downsample, particle, two zoom, bloom and CRT effects. After that the frame callbacks capture
 * the frame in beginFrame, advance the effects in update and render them in endFrame.
 * applyVignette and applyGrain set a shared target level, and update eases toward it each tick and
 * feeds it into the vignette zoom. The renderer field is the shared guard: when post-processing is
 * unsupported, or after dispose, it is null and every public method does nothing.
 */
package com.segment.parallel.scene.filter;

import com.segment.core.frame.FrameListener;
import com.segment.radial.postfx.UpdateListener;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.module.AnimationBase;
import com.segment.radial.entry.Application;
import com.segment.radial.postfx.PostProcessor;
import com.segment.radial.postfx.crt.CrtSettings;
import com.segment.radial.postfx.crt.CrtShader;
import com.segment.radial.postfx.effects.BloomEffect;
import com.segment.radial.postfx.effects.CrtEffect;
import com.segment.radial.postfx.effects.DownsampleEffect;
import com.segment.radial.postfx.effects.ParticleEffect;
import com.segment.radial.postfx.effects.ZoomEffect;

public class CrtFilterScene extends AnimationBase implements FrameListener, UpdateListener {

    /**
     * Level requested by applyVignette or applyGrain, clamped to 0..15. update eases smoothedLevel
     * toward it.
     */
    private float targetLevel;
    private float smoothedLevel;
    /**
     * Passed to PostProcessor.beginCapture each frame. load and flushBuffer reset it to false.
     */
    private boolean needsRedraw;
    private boolean shakeEnabled;
    private PostProcessor renderer;

    public BloomEffect bloomPass;
    public DownsampleEffect smallBuffer;
    public ParticleEffect particles;
    public ZoomEffect vignette;
    public ZoomEffect grain;
    public CrtEffect colorFilter;

    @Override
    public final void load(GameEngine gameEngine) {
        super.register(this);
        // The frame listener is set before the support check. beginFrame and endFrame are
        // therefore still called on unsupported platforms, where they rely on the null renderer
        // check.
        gameEngine.getApplication().setFrameListener(this);

        if (!PostProcessor.isSupported()) return;

        boolean scale = Application.getPlatform() == Application.Platform.PC;
        int screenWidth = gameEngine.getDeviceWidth();
        int height = gameEngine.getDeviceHeight();

        needsRedraw = false;
        // The downsample buffer is a quarter of the screen on each axis, and the cast truncates.
        // For example, 1280x720 gives 320x180.
        int scaledWidth = (int) ((float) screenWidth * 0.25f);
        int scaledHeight = (int) ((float) height * 0.25f);

        renderer = new PostProcessor(scale);
        renderer.setListener(this);
        PostProcessor.trackStates = false;

        smallBuffer = new DownsampleEffect(scaledWidth, scaledHeight);
        particles = new ParticleEffect();
        vignette = new ZoomEffect(screenWidth, height, (byte) 0);
        grain = new ZoomEffect(screenWidth, height);

        int enableFlags = CrtShader.Feature.TweakContrast.mask
                | CrtShader.Feature.PhosphorVibrance.mask
                | CrtShader.Feature.Scanlines.mask
                | CrtShader.Feature.Tint.mask;

        colorFilter = new CrtEffect(screenWidth, height, CrtShader.Mode.ChromaticAberrations, enableFlags);

        CrtSettings param = colorFilter.getSettings();
        param.setLeft(0f);
        param.setRight(1f);
        param.setTop(0f);
        param.setBottom(1f);

        bloomPass = new BloomEffect(screenWidth, height);

        // Effects are registered with the renderer in this sequence, so reordering these calls
        // changes their registration order.
        renderer.addEffect(particles);
        renderer.addEffect(vignette);
        renderer.addEffect(grain);
        renderer.addEffect(bloomPass);
        renderer.addEffect(colorFilter);
        renderer.addEffect(smallBuffer);

        vignette.setStrength(-0.1f);
        // Integer division centres the origin, rounding down on odd sizes.
        vignette.setOrigin(screenWidth / 2, height / 2);
        particles.setIntensity(1f);
        bloomPass.reset();
        renderer.resume();
        shakeEnabled = false;
    }

    @Override
    public final void handleMessage(Object obj) {
    }

    @Override
    public final void beginFrame() {
        if (renderer != null) {
            PostProcessor.beginCapture(needsRedraw);
        }
    }

    @Override
    public final void update(float f) {
        if (renderer != null) {
            // Exponential easing. With smoothedLevel 0 and targetLevel 1.5, smoothed is 0 and the
            // new level is (0 + (1 - 0) * 0.1) * 0.5 = 0.05, giving zoom 1.2. Repeated ticks
            // settle where s = 0.675s + t/30, that is s = t/9.75. At the clamp maximum of 15 the
            // level settles near 1.54, giving a zoom near 7.15.
            float smoothed = smoothedLevel * 1.5f;
            smoothedLevel = (smoothed + (targetLevel / 1.5f - smoothed) * 0.1f) * 0.5f;
            vignette.setZoom(1f + 4f * smoothedLevel);
            if (shakeEnabled) {
                vignette.setStrength(-0.1f * smoothedLevel);
            }
            colorFilter.update(f);
        }
    }

    public final void flushBuffer() {
        if (renderer != null) {
            // Empties the downsample buffer and clears needsRedraw, so the next beginFrame passes
            // false.
            smallBuffer.flush();
            needsRedraw = false;
        }
    }

    public final boolean isRendering() {
        return renderer != null ? renderer.isCapturing() : false;
    }

    public final void stopRendering() {
        if (renderer != null) {
            renderer.stopCapture();
        }
    }

    @Override
    public final void endFrame() {
        if (renderer != null) {
            renderer.render();
        }
    }

    public final void resumeRendering() {
        if (renderer != null) {
            renderer.resume();
        }
    }

    /**
     * Keeps the requested level within 0..15; for example, -2 becomes 0 and 20 becomes 15.
     */
    private static float clampLevel(float f) {
        if (f < 0.0f) {
            f = 0.0f;
        } else if (f > 15.0f) {
            f = 15.0f;
        }
        return f;
    }

    public final void applyVignette(int i, int i1, float f) {
        if (renderer != null) {
            // The origin is set only when the effect is first enabled. Later calls keep the old
            // origin and change only the level.
            if (!vignette.isEnabled()) {
                vignette.setEnabled(true);
                vignette.setOrigin(i, i1);
            }
            // applyVignette and applyGrain both write this one target, so the later call wins, and
            // update drives only the vignette from it.
            targetLevel = f;
            targetLevel = clampLevel(targetLevel);
        }
    }

    public final void applyGrain(int i, int i1, float f) {
        if (renderer != null) {
            if (!grain.isEnabled()) {
                grain.setEnabled(true);
                grain.setOrigin(i, i1);
            }
            targetLevel = f;
            targetLevel = clampLevel(targetLevel);
        }
    }

    @Override
    public final void dispose() {
        // Nulling renderer after release turns every later call into a no-op.
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
    }
}
