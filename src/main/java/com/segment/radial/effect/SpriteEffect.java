/*
 * Loads a particle effect made of one or more libGDX ParticleEmitter entries from a text
 * definition, binds each emitter to a reference-counted texture, and draws all emitters at a
 * position taken from an optional anchor plus offsets. load builds an original with a fresh
 * positive id, and copy makes new emitter objects under the negated id. As a result, isSameEffect
 * matches an original with its copies, while dispose releases textures only for the original.
 * play, pause and isFinished act on every emitter together, and play, pause and copying set the
 * dirty flag that clearDirty resets.
 */
package com.segment.radial.effect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.segment.core.effect.base.Anchor;
import com.segment.core.effect.base.Effect;
import com.segment.platform.graphics.Canvas;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.GameEngine;
import com.segment.radial.media.TextureRef;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SpriteEffect implements Effect {
    /**
     * Shared by all instances; each original takes the next value, so original ids start at 1.
     */
    private static int counter = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private Effect.Listener listener;
    /**
     * Set by copying, play and pause, and reset only through clearDirty, so a caller can see that
     * playback state changed.
     */
    private boolean dirty = false;
    /**
     * One entry per emitter block in the definition, in file order; drawing and playback walk them
     * in this order.
     */
    private Array<ParticleEmitter> sprites;
    /**
     * Filled only by load; a copy starts with this list empty.
     */
    private Array<TextureRef> textures = new Array<TextureRef>();
    private boolean visible = false;
    private boolean flipX = false;
    private Anchor target;
    private int id = 0;
    private boolean paused = false;
    private boolean flipY = false;

    private SpriteEffect() {
        // Pre-increment makes the first id 1.
        this.id = (++counter);
        this.sprites = new Array<ParticleEmitter>(8);
    }

    // Copies share the source's textures; the negative id marks them as not owning them.
    private SpriteEffect(Effect copyee) {
        SpriteEffect effect = (SpriteEffect) copyee;
        this.dirty = true;
        this.id = -effect.id;
        // The array is ordered and sized to the source, so the new emitters keep the source's
        // order.
        this.sprites = new Array<ParticleEmitter>(true, effect.sprites.size);
        int index = 0;
        for (int count = effect.sprites.size; index < count; index++) {
            // Each source emitter is passed to ParticleEmitter's copy constructor, giving this
            // effect its own emitter objects.
            this.sprites.add(new ParticleEmitter(effect.sprites.get(index)));
        }
    }

    /**
     * filePath names the definition and is then reused as a scratch buffer. After the call it
     * holds the last texture path built, or the definition path if no emitter names an image. An
     * IOException while reading becomes a RuntimeException naming the definition.
     */
    public static Effect load(StringBuilder filePath, String resPath) {
        SpriteEffect effect = new SpriteEffect();
        String defPath = filePath.toString();
        InputStream input = AssetLoader.openStream(defPath);
        effect.sprites.clear();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(input), 512);
            // a blank line separates consecutive entries; reading stops at the end of the stream
            do {
                // At least one entry is always parsed.
                ParticleEmitter sprite = new ParticleEmitter(reader);
                effect.sprites.add(sprite);
            } while (reader.readLine() != null);
        } catch (IOException e) {
            throw new RuntimeException("Error loading effect: " + defPath, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        int index = 0;
        for (int amount = effect.sprites.size; index < amount; index++) {
            ParticleEmitter sprite = effect.sprites.get(index);
            // Only the first image path of an emitter is used; an emitter without one gets no
            // texture and adds nothing to textures.
            String remoteSrc = sprite.getImagePaths().isEmpty() ? null : sprite.getImagePaths().first();
            if (remoteSrc != null) {
                // Backslashes become slashes before taking the name, so a path such as
                // C:\fx\spark.png yields spark.png on any platform.
                String srcName = new File(remoteSrc.replace('\\', '/')).getName();
                // Empties the caller's builder so it can hold the texture path.
                filePath.delete(0, filePath.length());
                // Names ending in .png go through appendStripped and all others through
                // appendStrippedB; resPath is then put in front.
                if (srcName.endsWith(".png")) {
                    filePath = AssetLoader.appendStripped(filePath, srcName);
                } else {
                    filePath = AssetLoader.appendStrippedB(filePath, srcName);
                }
                filePath.insert(0, resPath);
                TextureRef ref = TextureRef.obtain(filePath.toString());
                // Recorded so dispose can release it.
                effect.textures.add(ref);
                sprite.setSprites(Array.with(new Sprite(ref.getTexture())));
            }
        }
        return effect;
    }

    /**
     * The argument must be a SpriteEffect, because the constructor casts it.
     */
    public static Effect copy(Effect effect) {
        return new SpriteEffect(effect);
    }

    @Override
    public final boolean isSameEffect(Effect dst) {
        // Comparing absolute ids matches an original with any of its copies, e.g. 3 and -3 give
        // true; null gives false, and a non-SpriteEffect argument fails the cast.
        return dst == null ? false : Math.abs(this.id) == Math.abs(((SpriteEffect) dst).id);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The canvas must be a GameEngine, which supplies the SpriteBatch.
        SpriteBatch batch = ((GameEngine) canvas).getBatch();
        // These locals shadow the fields; both the canvas translation and the effect's own offset
        // are added below.
        int offsetX = canvas.getTranslateX();
        int offsetY = canvas.getTranslateY();
        int x = 0;
        int y = 0;
        if (this.target != null) {
            // With flipX the anchor's pivot is subtracted. Example: anchor (100, 50), pivot (10,
            // 5), translation (0, 0), offset (2, 3) and screenHeight 480 give x 92 and y 480 - 48
            // = 432 when flipped, and x 102 and y 427 when not. Without a target, both start at 0.
            if (this.flipX) {
                x = this.target.getX() - this.target.getPivotX();
                y = this.target.getY() - this.target.getPivotY();
            } else {
                x = this.target.getX();
                y = this.target.getY();
            }
        }
        // Each emitter advances by the last frame's duration as it draws.
        float factor = Gdx.graphics.getDeltaTime();
        x += offsetX + this.offsetX;
        // screen y grows downward, drawing y grows upward
        y = GameEngine.screenHeight - (y + (offsetY + this.offsetY));
        int index = 0;
        for (int count = this.sprites.size; index < count; index++) {
            ParticleEmitter sprite = this.sprites.get(index);
            // Position is pushed only when it differs, so a still effect does not call setPosition
            // every frame.
            if ((x != sprite.getX()) || (y != sprite.getY())) {
                sprite.setPosition(x, y);
            }
            sprite.draw(batch, factor);
        }
    }

    @Override
    public final void setTarget(Anchor back) {
        this.target = back;
    }

    @Override
    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public final void setListener(Effect.Listener lisn) {
        this.listener = lisn;
    }

    @Override
    public final Effect.Listener getListener() {
        return this.listener;
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override
    public final void clearDirty() {
        this.dirty = false;
    }

    @Override
    public final void setVisible(boolean arg) {
        this.visible = arg;
    }

    @Override
    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public final void setFlipX(boolean response) {
        this.flipX = response;
    }

    @Override
    public final void dispose() {
        // Only an original releases its TextureRefs. The emitter list is then dropped, so the
        // effect can no longer be drawn or played.
        if (this.id > 0) {
            for (TextureRef ref : this.textures) {
                ref.release();
            }
        }
        this.listener = null;
        this.sprites.clear();
        this.sprites = null;
    }

    @Override
    public final void play() {
        this.dirty = true;
        int index = 0;
        for (int count = this.sprites.size; index < count; index++) {
            // start restarts each emitter.
            this.sprites.get(index).start();
        }
    }

    @Override
    public final void pause() {
        this.dirty = true;
        int index = 0;
        for (int count = this.sprites.size; index < count; index++) {
            // allowCompletion lets live particles run out instead of cutting them off, so
            // isFinished turns true once they have.
            this.sprites.get(index).allowCompletion();
        }
    }

    @Override
    public final boolean isFinished() {
        // Returns true only when every emitter reports complete; an effect with no emitters counts
        // as finished.
        int index = 0;
        for (int count = this.sprites.size; index < count; index++) {
            if (!this.sprites.get(index).isComplete()) {
                return false;
            }
        }
        return true;
    }
}
