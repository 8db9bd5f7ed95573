/*
 * Stand-in for libGDX's Android backend, written for this project (the real backend needs a GPU and a GL
 * thread, which Robolectric does not have). This is the activity base: initializeForView installs Gdx.app,
 * Gdx.graphics, Gdx.input, Gdx.files, Gdx.audio, Gdx.net and a do-nothing GL20, returns a plain View, and
 * drives the ApplicationListener from the main Looper, one frame per Handler message every FRAME_MILLIS
 * while the activity is resumed. Touch events on the returned View and key events on the activity reach the
 * InputProcessor at the start of the next frame, with postRunnable's runnables, in the order they came.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication extends Activity implements Application {
    /** Delay between two frames, in milliseconds of the main Looper's clock. */
    public static final long FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::frame;
    /** Runnables and input events for the start of the next frame; guarded by itself. */
    private final List<Runnable> queue = new ArrayList<>();
    private final List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private ApplicationLogger logger = new LogcatLogger();
    private int logLevel = LOG_INFO;

    private ApplicationListener listener;
    private ViewGraphics graphics;
    private DialogInput input;
    private AssetFiles files;
    private Audio audio;
    private Net net;

    private boolean resumed;
    private boolean created;
    private boolean destroyed;
    private int width = -1;
    private int height = -1;

    /**
     * Installs the Gdx globals and returns the View to pass to setContentView. The listener is created on the
     * first frame after the activity is resumed.
     */
    public View initializeForView(ApplicationListener listener) {
        GdxNativesLoader.load();
        this.listener = listener;
        GL20 gl = NoOpGL.create();
        View view = new TouchView(this);
        graphics = new ViewGraphics(view, gl);
        input = new DialogInput(this);
        files = new AssetFiles(this);
        audio = new MockAudio();
        net = new HeadlessNet(new HeadlessApplicationConfiguration());
        Gdx.app = this;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.audio = audio;
        Gdx.net = net;
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        Gdx.gl30 = null;
        if (resumed) {
            startFrames();
        }
        return view;
    }

    /** Runs r at the start of the next frame, before render(), after anything posted earlier. */
    @Override
    public void postRunnable(Runnable r) {
        enqueue(r);
    }

    void enqueue(Runnable r) {
        synchronized (queue) {
            queue.add(r);
        }
    }

    private void startFrames() {
        graphics.restartTiming();
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    private void frame() {
        if (!resumed || destroyed || listener == null) {
            return;
        }
        graphics.startFrame(SystemClock.uptimeMillis());
        if (!created) {
            created = true;
            listener.create();
        }
        int w = graphics.getWidth();
        int h = graphics.getHeight();
        if (w != width || h != height) {
            width = w;
            height = h;
            listener.resize(w, h);
        }
        Runnable[] pending;
        synchronized (queue) {
            pending = queue.toArray(new Runnable[0]);
            queue.clear();
        }
        for (Runnable r : pending) {
            r.run();
        }
        listener.render();
        if (resumed && !destroyed) {
            handler.postDelayed(frame, FRAME_MILLIS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (created) {
            for (LifecycleListener l : lifecycleListeners()) {
                l.resume();
            }
            listener.resume();
        }
        if (listener != null) {
            startFrames();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
        if (created) {
            listener.pause();
            for (LifecycleListener l : lifecycleListeners()) {
                l.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        resumed = false;
        destroyed = true;
        handler.removeCallbacks(frame);
        synchronized (queue) {
            queue.clear();
        }
        if (created) {
            listener.dispose();
            for (LifecycleListener l : lifecycleListeners()) {
                l.dispose();
            }
        }
        super.onDestroy();
    }

    /** Key presses go to the InputProcessor (key code unchanged) when one is set; volume keys stay with Android. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!takesKey(keyCode)) {
            return super.onKeyDown(keyCode, event);
        }
        // Only keyDown is queued in this stub. The libGDX backend also sends keyTyped for a key
        // press that yields a character, which never happens here, so text typed on a hardware
        // keyboard reaches no keyTyped handler.
        enqueue(() -> {
            InputProcessor p = input.getInputProcessor();
            if (p != null) {
                p.keyDown(keyCode);
            }
        });
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!takesKey(keyCode)) {
            return super.onKeyUp(keyCode, event);
        }
        enqueue(() -> {
            InputProcessor p = input.getInputProcessor();
            if (p != null) {
                p.keyUp(keyCode);
            }
        });
        return true;
    }

    private boolean takesKey(int keyCode) {
        return input != null && input.getInputProcessor() != null
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN;
    }

    private List<LifecycleListener> lifecycleListeners() {
        synchronized (lifecycleListeners) {
            return new ArrayList<>(lifecycleListeners);
        }
    }

    /** The View handed out by initializeForView: passes pointer 0 touches on to the InputProcessor. */
    private final class TouchView extends View {
        TouchView(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) {
                // Only ACTION_DOWN, ACTION_UP and ACTION_MOVE go on, all as pointer 0 at the first
                // pointer's position. ACTION_CANCEL, ACTION_POINTER_DOWN and ACTION_POINTER_UP are
                // consumed and dropped in this stub, whereas the libGDX backend tracks several
                // pointers by their index.
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            enqueue(() -> {
                InputProcessor p = input.getInputProcessor();
                if (p == null) {
                    return;
                }
                if (action == MotionEvent.ACTION_DOWN) {
                    p.touchDown(x, y, 0, 0);
                } else if (action == MotionEvent.ACTION_UP) {
                    p.touchUp(x, y, 0, 0);
                } else {
                    p.touchDragged(x, y, 0);
                }
            });
            return true;
        }
    }

    // com.badlogic.gdx.Application

    @Override
    public ApplicationListener getApplicationListener() {
        return listener;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    @Override
    public Net getNet() {
        return net;
    }

    @Override
    public void log(String tag, String message) {
        if (logLevel >= LOG_INFO) {
            logger.log(tag, message);
        }
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_INFO) {
            logger.log(tag, message, exception);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (logLevel >= LOG_ERROR) {
            logger.error(tag, message);
        }
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_ERROR) {
            logger.error(tag, message, exception);
        }
    }

    @Override
    public void debug(String tag, String message) {
        if (logLevel >= LOG_DEBUG) {
            logger.debug(tag, message);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        if (logLevel >= LOG_DEBUG) {
            logger.debug(tag, message, exception);
        }
    }

    @Override
    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setApplicationLogger(ApplicationLogger logger) {
        this.logger = logger;
    }

    @Override
    public ApplicationLogger getApplicationLogger() {
        return logger;
    }

    @Override
    public ApplicationType getType() {
        return ApplicationType.Android;
    }

    @Override
    public int getVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public long getJavaHeap() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    @Override
    public long getNativeHeap() {
        return Debug.getNativeHeapAllocatedSize();
    }

    /** The game keeps no libGDX preferences. */
    @Override
    public Preferences getPreferences(String name) {
        // Throws in this stub, whereas the libGDX backend returns preferences kept in the
        // activity's SharedPreferences under that name.
        throw new UnsupportedOperationException("no preferences in this stand-in");
    }

    /** The game uses no clipboard. */
    @Override
    public Clipboard getClipboard() {
        // Null in this stub, whereas the libGDX backend returns a clipboard backed by Android's
        // clipboard service, so a caller here must not dereference the result.
        return null;
    }

    /** Finishes the activity. */
    @Override
    public void exit() {
        // In this stub finish is called at once, on the caller's thread. The libGDX backend posts
        // it to its Handler, so there exit returns before the activity starts finishing.
        finish();
    }

    @Override
    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(listener);
        }
    }

    private static final class LogcatLogger implements ApplicationLogger {
        @Override
        public void log(String tag, String message) {
            Log.i(tag, message);
        }

        @Override
        public void log(String tag, String message, Throwable exception) {
            Log.i(tag, message, exception);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable exception) {
            Log.e(tag, message, exception);
        }

        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable exception) {
            Log.d(tag, message, exception);
        }
    }
}
