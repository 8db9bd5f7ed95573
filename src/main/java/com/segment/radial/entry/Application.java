/*
 * Hosts the game as a libGDX Android activity. onCreate sets up the full-screen window, a wake
 * lock, the channel string and language, and initializes the asset, storage and vibration helpers.
 * It then reads the design size from the first label-table asset to choose portrait or landscape,
 * and builds the renderer, web overlay, motion sensor and plugin manager. The wake lock and sensor
 * follow the pause/resume cycle, and shutdown tears down the overlay, sensor and plugin manager
 * before exiting. Input, drawing and third-party calls are left abstract, while billing, messaging
 * and tracking hooks default to no-ops.
 */
package com.segment.radial.entry;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.Gdx;
import com.segment.core.channel.ChannelResolver;
import com.segment.core.config.ChannelConfig;
import com.segment.core.frame.FrameListener;
import com.segment.platform.script.ObjectListener;
import com.segment.core.ui.Overlay;
import com.segment.core.ui.ReadyListener;
import com.segment.base.lifecycle.Disposable;
import com.segment.api.result.ResultCallback;
import com.segment.platform.graphics.Canvas;
import com.segment.core.api.FloatArrayListener;
import com.segment.api.events.BoolStringListener;
import com.segment.radial.media.AssetLoader;
import com.segment.radial.media.RecordStorage;
import com.segment.radial.media.MotionSensor;
import com.segment.radial.media.VibrationHelper;
import com.segment.radial.plugin.PluginManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.UUID;

@TargetApi(5)
public abstract class Application extends AndroidApplication implements Disposable {
    private int width;
    private int height;
    private PowerManager.WakeLock wakeLock = null;
    private PowerManager powerManager = null;
    private WebViewOverlay stage;
    private ObjectListener inputListener;
    private AppListener renderer;
    /**
     * Registered in onCreate for changes to the auto-rotation setting, but only when the device is
     * not on API 26 and starts in landscape.
     */
    private ContentObserver settingsObserver = new SettingsObserver(this, new Handler());
    private PluginManager effectManager;
    /**
     * Defaults until onCreate replaces them from the device locale.
     */
    private String language = "zh_CN";
    private String country = "CN";
    private MotionSensor audioManager;

    public Application() {
        // initialize is abstract and runs inside this constructor, before onCreate and before any
        // subclass field initializers. It therefore cannot rely on the window, the renderer or
        // subclass fields.
        this.initialize();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // no title bar, full screen
        super.getWindow().requestFeature(1);
        super.getWindow().setFlags(1024, 1024);
        this.powerManager = ((PowerManager) super.getSystemService("power"));
        // Acquired in onResume and released in onPause.
        this.wakeLock = this.powerManager.newWakeLock(26, "My Lock");
        ChannelConfig.channel = ChannelResolver.resolve(super.getPackageName());
        // Channels beginning with 00 or 01 get an AA prefix, e.g. 0123 becomes AA0123; others are
        // kept as resolved.
        if ((ChannelConfig.channel.startsWith("00")) || (ChannelConfig.channel.startsWith("01"))) {
            ChannelConfig.channel = ("AA" + ChannelConfig.channel);
        }
        Locale locale = super.getResources().getConfiguration().locale;
        this.language = locale.getLanguage();
        this.country = locale.getCountry();
        // Chinese is split by country: zh with CN gives zh_CN, and zh with any other country gives
        // zh_TW. Other languages keep the bare code, such as en.
        if (this.language.equals("zh")) {
            if (this.country.equals("CN")) {
                this.language = "zh_CN";
            } else {
                this.language = "zh_TW";
            }
        }
        VibrationHelper.initialize(this);
        RecordStorage.setBasePath(this);
        AssetLoader.initialize(this);
        try {
            // The first label-table asset starts with two shorts for the design width and height,
            // then a long passed to setKey. Any failure is only printed, which leaves renderer
            // unset.
            InputStream input = AssetLoader.openStream(AssetLoader.labelTable[0]);
            DataInputStream br = new DataInputStream(input);
            short w = br.readShort();
            short h = br.readShort();
            AssetLoader.setKey(br.readLong());
            br.close();
            // A wider-than-tall size requests landscape (0) and any other size portrait (1), e.g.
            // 800 by 480 gives landscape.
            super.setRequestedOrientation(w > h ? 0 : 1);
            this.renderer = new AppListener(this, w, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.stage = new WebViewOverlay(this);
        this.audioManager = new MotionSensor(this);
        this.effectManager = new PluginManager(this);
        this.setCurrentDisplay(this.initializeForView(this.renderer));
        if ((Build.VERSION.SDK_INT != 26) && (super.getResources().getConfiguration().orientation == 2)) {
            this.updateSettings();
            Uri contentUri = Settings.System.getUriFor("accelerometer_rotation");
            // The true argument also reports changes to descendant URIs.
            super.getApplication().getContentResolver().registerContentObserver(contentUri, true, this.settingsObserver);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the orientation choice when the activity restarts, but only while in
        // landscape.
        if (super.getResources().getConfiguration().orientation == 2) {
            this.updateSettings();
        }
    }

    // 11: user-controlled landscape, 6: sensor landscape when auto-rotation is on
    final void updateSettings() {
        // The value stays 0 when the API is below 9 or auto-rotation is off.
        int answer = 0;
        if (Build.VERSION.SDK_INT >= 18) {
            answer = 11;
        } else if ((Build.VERSION.SDK_INT >= 9) && (Settings.System.getInt(super.getContentResolver(), "accelerometer_rotation", 0) != 0)) {
            answer = 6;
        }
        // Only a changed value is requested, so repeated calls do not re-request the same
        // orientation.
        if (answer != super.getRequestedOrientation()) {
            super.setRequestedOrientation(answer);
        }
    }

    public final void setReadyListener(ReadyListener eventListener) {
        // Delegates to the renderer built in onCreate, so it must be called after onCreate.
        this.renderer.setReadyListener(eventListener);
    }

    public void setCurrentDisplay(View view) {
        super.setContentView(view);
    }

    public final String getLanguage() {
        return this.language;
    }

    public final String getCountry() {
        return this.country;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        this.settingsObserver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With reference counting off, this single release frees the lock however many times
        // onResume acquired it.
        this.wakeLock.setReferenceCounted(false);
        this.wakeLock.release();
        if (this.audioManager != null) {
            this.audioManager.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the release in onPause; the sensor is likewise started here and stopped
        // there.
        this.wakeLock.acquire();
        if (this.audioManager != null) {
            this.audioManager.start();
        }
    }

    @Override
    public final void postRunnable(Runnable r) {
        super.postRunnable(r);
    }

    public void shutdown() {
        // Each part is nulled after teardown, so a second call skips it.
        if (this.stage != null) {
            this.stage.dispose();
            this.stage = null;
        }
        this.inputListener = null;
        if (this.audioManager != null) {
            this.audioManager.stop();
            this.audioManager = null;
        }
        if (this.effectManager != null) {
            this.effectManager.release();
            this.effectManager = null;
        }
        // The super call ends the app; it is needed because exit() in this class routes back to
        // shutdown.
        super.exit();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final void setFrameListener(FrameListener frameEvent) {
        this.renderer.setFrameListener(frameEvent);
    }

    /**
     * Scales the overlay by window over screen size per axis, e.g. 1920 by 1080 over 960 by 540
     * gives 2.0 and 2.0. It does nothing once the stage is gone.
     */
    public void resizeStage(int windowWidth, int windowHeight, int screenWidth, int screenHeight) {
        if (this.stage != null) {
            this.stage.setScale((float) windowWidth / screenWidth, (float) windowHeight / screenHeight);
        }
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public static int getRenderMode() {
        // Reports the current frames per second from libGDX.
        return Gdx.graphics.getFramesPerSecond();
    }

    public static Platform getPlatform() {
        // Only Android, Desktop and iOS are mapped; every other type, WebGL included, gives
        // Unknown, so Web is never returned here.
        com.badlogic.gdx.Application.ApplicationType type = Gdx.app.getType();
        return (type == com.badlogic.gdx.Application.ApplicationType.Android) ? Platform.Android : (type == com.badlogic.gdx.Application.ApplicationType.Desktop) ? Platform.PC : (type == com.badlogic.gdx.Application.ApplicationType.iOS) ? Platform.IOS : Platform.Unknown;
    }

    /**
     * Launches a VIEW intent for the parsed address; failures, such as no activity to handle it,
     * are printed and ignored.
     */
    public void openUrl(String address) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(address);
            intent.setData(content_url);
            super.startActivity(intent);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Overlay getStage() {
        // A control disposes its web view with itself; the next one asked for is new.
        if (this.stage != null && this.stage.isDisposed()) {
            // The replacement is built with the disposed overlay passed in.
            this.stage = new WebViewOverlay(this, this.stage);
        }
        return this.stage;
    }

    public final void configureSensor(int axis, FloatArrayListener listener) {
        // Forwards to the sensor, which is only available before shutdown clears it.
        this.audioManager.configure(axis, listener);
    }

    public final void setInputListener(ObjectListener listener) {
        this.inputListener = listener;
    }

    public final ObjectListener getInputListener() {
        return this.inputListener;
    }

    public void exit() {
        // exit and close both lead to shutdown.
        this.shutdown();
    }

    public void close() {
        this.shutdown();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getRootPath() {
        return AssetLoader.getBasePath();
    }

    public static String getStoragePath() {
        return AssetLoader.getInternalPath();
    }

    public final String getAppDataPath() {
        return super.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Writes under the internal storage path, creating directories and the file as needed and
     * overwriting any previous content. Errors are printed and swallowed.
     */
    public static void writeFile(String filePath, String fileName, byte[] fileData) {
        try {
            String fullPath = AssetLoader.getInternalPath() + filePath;
            File dirFile = new File(fullPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(fullPath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(fileData);
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads a file from shared storage and mirrors it into the app's private files directory.
    public final byte[] readFile(String filePath, String fileName) {
        try {
            // filePath and fileName are joined directly, so filePath must end with its own
            // separator.
            File file = new File(AssetLoader.getInternalPath() + filePath + fileName);
            if (file.exists()) {
                byte[] result;
                try (FileInputStream fis = new FileInputStream(file)) {
                    result = new byte[fis.available()];
                    fis.read(result);
                }
                // The copy goes to the same relative location under getAppDataPath, replacing any
                // existing file.
                String fullPath = this.getAppDataPath() + filePath;
                File dirFile = new File(fullPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                file = new File(fullPath + fileName);
                if (!file.exists()) {
                    file.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(result, 0, result.length);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the source file is missing or any step throws.
        return null;
    }

    public abstract void onTouchDragged(int x, int y, int pointer);

    public abstract void onTouchDown(int x, int y, int pointer);

    public abstract void onKeyUp(int paramInt);

    public abstract void onKeyDown(int paramInt);

    public abstract void onTouchUp(int x, int y, int pointer);

    public abstract void onBackKey();

    public abstract void initialize();

    public abstract void onGesture(float x, float y, float deltaX, float deltaY);

    public abstract void drawFrame(Canvas canvas);

    public abstract Object invokeFunctionForThirdparty(String paramString, Object... paramVarArgs) throws Exception;

    public void onMessage(String msg) {
    }

    public void complete() {
    }

    public void loadInDisplay(String message) {
    }

    public Object wrap(Object o) {
        // Passes the string form, or null for a null argument, to AssetLoader.identity.
        return AssetLoader.identity(o == null ? null : o.toString());
    }

    public Object resolve(Object request, Object store) {
        // The default returns store unchanged.
        return store;
    }

    public Object dispatch(Object dstObj, Object... args) {
        return null;
    }

    public void dispatchBillingResult(String host, String port, String data, ResultCallback callback, int code, Object attachment, boolean needPost) {
    }

    /**
     * The billing defaults report ready and supported, and accept every request without doing
     * anything.
     */
    public boolean isBillingReady() {
        return true;
    }

    public boolean requestPurchase(String action, int index, Object request, ResultCallback callback) {
        return true;
    }

    public boolean requestPurchaseWithArgs(String action, int index, Object request, ResultCallback callback, Object... args) {
        return true;
    }

    public void showMessage(String message, String title, ObjectListener callback) {
    }

    public boolean isBillingSupported() {
        return true;
    }

    public final void load(String id, String defPath, BoolStringListener callback) {
        // Opens the libGDX text-input dialog with id as its title and defPath as its initial text;
        // LoadCallback hands the result to callback.
        Gdx.input.getTextInput(new LoadCallback(this, callback), id, defPath, "");
    }

    public void track(String logtype, Object... info) {
    }

    public boolean handleQrBytes(byte[] bytes) {
        // The default only prompts with a toast and rejects the bytes.
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
        return false;
    }

    public void handleQr(ObjectListener callback) {
        Toast.makeText(this, "Select QRcode please!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public abstract void dispose();

    public static enum Platform {
        PC,
        Android,
        IOS,
        Web,
        Unknown
    }
}
