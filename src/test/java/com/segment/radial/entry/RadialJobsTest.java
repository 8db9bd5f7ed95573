/*
 * Runs the TestApp activity under Robolectric and checks the runtime services it sets up: asset
 * loading with local overrides, reference-counted textures, fonts, sounds, particle effects,
 * canvas clip and transform state, record storage and input routing. Before each test, stored
 * records are reset, the activity is built and a frame listener is attached. Frames are then
 * advanced by idling the main looper, and the activity is paused and stopped after each test.
 */
package com.segment.radial.entry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.segment.core.effect.base.Effect;
import com.segment.core.frame.FrameListener;
import com.segment.media.audio.Sound;
import com.segment.platform.graphics.Font;
import com.segment.radial.effect.SpriteEffect;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.FontAtlas;
import com.segment.radial.media.GameEngine;
import com.segment.radial.media.RecordStorage;
import com.segment.radial.media.SoundInstance;
import com.segment.radial.media.TextureRef;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RadialJobsTest {
    private ActivityController<TestApp> controller;
    private TestApp app;
    /**
     * A one-element array so the anonymous listener can store the last frame time.
     */
    private final float[] frameTimes = new float[1];

    @Before
    public void start() {
        // A new process: the record folder belongs to this test's app.
        RecordStorage.reset();
        // setup() takes the activity through create, start and resume, so the engine is running
        // before the listener is attached.
        controller = Robolectric.buildActivity(TestApp.class).setup();
        app = controller.get();
        app.setFrameListener(new FrameListener() {
            @Override
            public void update(float seconds) {
                frameTimes[0] = seconds;
            }

            @Override
            public void resumeRendering() {
            }
        });
        frames(2);
    }

    @After
    public void stop() {
        controller.pause().stop();
    }

    private void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    @Test
    public void startPictureThenFontsThenEngineFrames() {
        // After start-up, the first label is "header.bin", a default font exists and frames are
        // counting.
        assertEquals("header.bin", AssetLoader.labelTable[0]);
        assertNotNull(FontAtlas.getDefault());
        assertTrue(app.frames > 0);
        int before = app.frames;
        frames(3);
        assertEquals(before + 3, app.frames);
    }

    @Test
    public void localFileWinsOverBundledAsset() throws Exception {
        // The bundled header.bin is 12 bytes, and a missing name gives null, not an exception.
        assertEquals(12, AssetLoader.readBytes("header.bin").length);
        assertNull(AssetLoader.readBytes("no-such-file"));

        // A 3-byte file in internal storage takes the place of the bundled asset. It wins even
        // through readBytesIn, whose folder argument is not used when the local file exists.
        File local = AssetLoader.internalFile("header.bin");
        local.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[] {1, 2, 3});
        }
        try {
            assertArrayEquals(new byte[] {1, 2, 3}, AssetLoader.readBytes("header.bin"));
            assertArrayEquals(new byte[] {1, 2, 3}, AssetLoader.readBytesIn("ignored/", "header.bin"));
        } finally {
            // Deleted in finally so other tests read the bundled 12-byte asset again.
            local.delete();
        }
    }

    @Test
    public void texturesAreSharedUntilTheLastRelease() {
        // Two obtains of one path return the same reference. The texture stays alive until the
        // second release, and a later obtain gets a new reference.
        TextureRef first = TextureRef.obtain("data/effect/spark.png");
        TextureRef second = TextureRef.obtain("data/effect/spark.png");
        assertSame(first, second);
        assertEquals(8, first.getWidth());

        first.release();
        assertNotNull(second.getTexture());
        second.release();
        assertNull(second.getTexture());
        TextureRef again = TextureRef.obtain("data/effect/spark.png");
        assertNotSame(first, again);
        again.release();
    }

    @Test
    public void fontMeasuresTextAtItsSize() {
        Font font = FontAtlas.get(0);
        font.setSize(15);
        font.setScale(1, 1);
        int one = font.stringWidth("W");
        assertTrue(one > 0);
        assertTrue(font.stringWidth("WWW") > 2 * one);
        // Doubling the size from 15 to 30 should double the width of "W", within 2 pixels.
        // setScale is reapplied after each setSize.
        font.setSize(30);
        font.setScale(1, 1);
        assertEquals(2 * one, font.stringWidth("W"), 2);
        assertTrue(font.getHeight() > 0);
    }

    @Test
    public void soundsPlayPauseAndClose() {
        Sound music = SoundInstance.createSound(new StringBuilder("audio/theme.ogg"));
        // -1 sets endless looping. The test runs start, pause, resume, stop and close on it.
        music.setLoopCount(-1);
        music.start();
        music.pause();
        music.resume();
        music.stop();
        music.close();

        Sound effect = SoundInstance.createStream(new StringBuilder("audio/hit.ogg"));
        effect.start();
        // The stream is expected to report not playing right after start.
        assertFalse(effect.isPlaying());
        effect.stop();
        SoundInstance.setGlobalVolume(50);
        SoundInstance.releaseAll();
    }

    @Test
    public void particleEffectLoadsAndCopiesShareItsIdentity() {
        // copy() shares the loaded effect's identity in both directions. A second load of the same
        // file has its own identity. A fresh copy starts dirty.
        Effect loaded = SpriteEffect.load(new StringBuilder("data/effect/0.p"), "data/effect/");
        Effect copy = SpriteEffect.copy(loaded);
        Effect other = SpriteEffect.load(new StringBuilder("data/effect/0.p"), "data/effect/");
        assertTrue(copy.isSameEffect(loaded));
        assertTrue(loaded.isSameEffect(copy));
        assertFalse(other.isSameEffect(loaded));
        assertTrue(copy.isDirty());

        copy.play();
        assertFalse(copy.isFinished());
        // Drawing happens between beginFrame and endFrame.
        GameEngine canvas = new GameEngine();
        canvas.beginFrame();
        copy.draw(canvas);
        canvas.endFrame();
        copy.pause();
        copy.dispose();

        // Disposing the loaded effect lets go of its picture; the other load keeps its own.
        loaded.dispose();
        // After the loaded effect is disposed, a new obtain of its picture still has a live
        // texture handle.
        TextureRef picture = TextureRef.obtain("data/effect/spark.png");
        assertTrue(picture.getTexture().getTextureObjectHandle() != 0);
        picture.release();
        other.dispose();
    }

    @Test
    public void canvasClipFollowsTranslationAndRestores() {
        GameEngine canvas = new GameEngine();
        canvas.beginFrame();
        assertEquals(960, canvas.getClipWidth());
        // setClip takes coordinates in the translated space. With translation (100, 50), a clip x
        // of 10 reads back as 10.
        canvas.translate(100, 50);
        canvas.save();
        canvas.setClip(10, 10, 200, 100);
        assertEquals(10, canvas.getClipX());
        // Intersection: x from 10 to 210 and 150 to 350 leaves 150 to 210, width 60. y from 10 to
        // 110 and 0 to 200 leaves 10 to 110, height 100.
        canvas.clipRect(150, 0, 200, 200);
        assertEquals(150, canvas.getClipX());
        assertEquals(60, canvas.getClipWidth());
        assertEquals(100, canvas.getClipHeight());
        canvas.translate(5, 5);
        canvas.setColor(0x80ff0000);
        // restore() undoes the later translate, the color and the clip. The full 960 by 540 clip
        // then reads in the restored translation, so x is -100.
        canvas.restore();
        assertEquals(100, canvas.getTranslateX());
        assertEquals(0xffffffff, canvas.getColor());
        assertEquals(-100, canvas.getClipX());
        assertEquals(540, canvas.getClipHeight());
        canvas.endFrame();
        canvas.release();
    }

    @Test
    public void recordsRoundTripUnderTheirSuffix() throws Exception {
        RecordStorage.init(".rec");
        // Only the first 3 of the 4 bytes are saved.
        RecordStorage.save(7, new byte[] {9, 8, 7, 6}, 3);
        assertTrue(RecordStorage.exists(7));
        assertArrayEquals(new byte[] {9, 8, 7}, RecordStorage.load(7));
        // The suffix selects which file a record id maps to, so id 7 is not found under ".other".
        RecordStorage.init(".other");
        assertNull(RecordStorage.load(7));
        RecordStorage.init(".rec");
        RecordStorage.delete(7);
        assertNull(RecordStorage.load(7));

        // Written with the static Application.writeFile and read back through the app instance.
        // The file lands under getAppDataPath().
        Application.writeFile("saves/", "slot", new byte[] {5});
        assertArrayEquals(new byte[] {5}, app.readFile("saves/", "slot"));
        assertTrue(new File(app.getAppDataPath() + "saves/slot").exists());
    }

    @Test
    public void inputReachesTheHooksAndBackIsItsOwnKey() {
        InputProcessor input = Gdx.input.getInputProcessor();
        input.touchDown(3, 4, 0, 0);
        input.touchDragged(5, 6, 0);
        input.touchUp(5, 6, 0, 0);
        // Key 4 logs its press as "keyDown 4", but its release as "back". Key 29 logs a plain
        // keyUp.
        input.keyDown(4);
        input.keyUp(4);
        input.keyUp(29);
        assertEquals("[down 3,4, drag 5,6, up 5,6, keyDown 4, back, keyUp 29]", app.events.toString());
    }
}
