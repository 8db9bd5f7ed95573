/*
 * Drives com.leg.Sine under Robolectric the way a player would and reports what is on screen. The
 * constructor prepares the shadow device, an accelerometer and the package signature, before it
 * builds the activity through its lifecycle. The input helpers touch, key and tilt, and press when
 * it finds its button, end by running frames, so the engine reacts before the caller looks. Time
 * advances only through frames, which idles the main looper 16 ms per frame. describe gathers the
 * engine's forms, the scene and its actors, dialogs, toasts, started intents, services, vibration
 * and the web view into text, reading many private engine fields through read.
 */
package com.leg;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.segment.display.Control;
import com.segment.framework.scripting.ScriptRuntime;
import com.segment.parallel.ui.SliderControl;
import com.segment.geometry.Rectangle;
import com.segment.parallel.ui.UIManager;
import com.segment.parallel.ui.WindowForm;
import com.segment.parallel.actor.GameActor;
import com.segment.parallel.pack.PackEntry;
import com.segment.parallel.actor.PlayerUnit;
import com.segment.parallel.actor.PooledCombatant;
import com.segment.parallel.actor.TimedUnit;
import com.segment.parallel.module.entry.EntryGroup;
import com.segment.parallel.effect.EffectNode;
import com.segment.parallel.effect.Stage;
import com.segment.parallel.effect.Walker;
import com.segment.parallel.gamedata.TextRenderer;
import com.segment.parallel.gamedata.ConsumableInfo;
import com.segment.parallel.gamedata.EquipmentData;
import com.segment.parallel.gamedata.GameDataEntry;
import com.segment.parallel.gamedata.SystemVariable;
import com.segment.parallel.battle.ui.RichTextPanel;
import com.segment.parallel.core.GameEngine;
import com.segment.parallel.core.PlatformBridge;
import com.segment.parallel.particle.Particle;
import com.segment.parallel.particle.ParticleEmitter;
import com.segment.parallel.scene.ActorScene;
import com.segment.parallel.scene.SpriteMap;
import com.segment.parallel.scene.model.TileMap;
import com.segment.parallel.script.ScriptHost;
import com.segment.radial.entry.Application;
import com.segment.radial.entry.WebViewOverlay;
import com.segment.perigon.radial.ads.Similar;
import com.segment.radial.postfx.effects.ZoomEffect;
import com.segment.radial.media.RecordStorage;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

/** Runs com.leg.Sine under Robolectric as a user would, and tells what it shows: for the launcher and the tests. */
public final class SineRunner {
    /**
     * Kept so that the activity can be ended through pause, stop and destroy, as end, the launcher
     * and the tests do.
     */
    public final ActivityController<Sine> controller;
    /**
     * The built activity: key events are dispatched to it, and its shadow queues the intents it
     * starts.
     */
    public final Sine sine;
    /**
     * How many shown toasts describe has already reported, so each describe call adds lines only
     * for toasts shown since the previous call.
     */
    private int toastsSeen;

    /** The device's accelerometer, there before the game starts. */
    private static final Sensor ACCELEROMETER = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

    /** The certificate this package is signed with, as every installed app is: a debug build's, not the one the game lists. */
    private static final Signature CERTIFICATE = new Signature("308201b53082011ea00302010202045365bd30");

    /** The full-screen promo that the game started, once describe has started it as Android would. */
    public Similar promo;

    public SineRunner() {
        // The accelerometer is added before the activity is built, so the game can find it when it
        // sets up its sensors; tilt later sends its readings through the same sensor.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(ACCELEROMETER);
        PackageInfo self = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.leg");
        // A signature is set only when the package has none, so a second SineRunner in the same
        // test leaves the first one's in place.
        if (self.signatures == null) {
            self.signatures = new Signature[] {CERTIFICATE};
        }
        // setup runs create, start, postCreate, resume and visible in order. The two frames after
        // it let the engine run its first frames before anything is read.
        controller = Robolectric.buildActivity(Sine.class).setup();
        sine = controller.get();
        frames(2);
    }

    /** A new game on map 1 from the title, with no saves left from another run. */
    public static SineRunner newGame() {
        // With the records cleared, newGameLoad(0) starts the new game through the bridge rather
        // than the title's button. The 20 frames that follow (320 ms) let map 1 load.
        RecordStorage.reset();
        SineRunner game = new SineRunner();
        game.press("OK");
        PlatformBridge.getInstance().newGameLoad(0);
        game.frames(20);
        return game;
    }

    /** Ends the activity, and with it the game and the hero's inventory. */
    public void end() {
        controller.pause().stop().destroy();
    }

    /** How many of the named goods the hero holds. */
    public static int count(String goodsName) {
        // Goods are matched by name, and the first match wins; a name the hero does not hold gives
        // 0.
        for (ConsumableInfo goods : PlatformBridge.getInstance().getCurHero().getGoodsList()) {
            if (goodsName.equals(goods.getName())) {
                return goods.getCount();
            }
        }
        return 0;
    }

    /** Walks the hero through map 1's east door to map 2. */
    public void toMapTwo() {
        // Fixed frame counts, so the route depends on the hero's walking speed and on map 1's
        // layout staying as they are.
        key(KeyEvent.KEYCODE_DPAD_DOWN, 80);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 400);
    }

    /** The open form with the given title, or null. */
    public static WindowForm form(String title) {
        // Matches by title rather than control name and returns the first form with that title.
        for (WindowForm form : UIManager.getInstance().getForms()) {
            if (title.equals(form.getTitle())) {
                return form;
            }
        }
        return null;
    }

    /** Adds functions to the running main script, as the script's own callbacks. */
    public void script(String source) throws Exception {
        // The script host keeps its runtime in a private field named engine. eval compiles the
        // source and run executes it, so the functions it defines join the running script.
        Field field = ScriptHost.class.getDeclaredField("engine");
        field.setAccessible(true);
        ((ScriptRuntime) field.get(PlatformBridge.getInstance().getScriptEngine())).eval(source).run();
    }

    public String call(String function) throws Exception {
        // The script's return value as text, via String.valueOf, so a number comes back as "1" or
        // "-1" and no value as "null".
        return String.valueOf(PlatformBridge.getInstance().getScriptEngine().callFunction(function));
    }

    /** Runs n frames (the engine paces each to its frame time, which lets its worker threads run). */
    public void frames(int n) {
        // idleFor advances the main looper's clock by 16 ms per frame and runs whatever falls due:
        // frames(20) moves time by 320 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    private View gameView() {
        // The game's own view is the first child of the content layout; touches are dispatched to
        // it rather than to the activity.
        return ((ViewGroup) sine.findViewById(R.id.contentLayout)).getChildAt(0);
    }

    void touch(int action, int x, int y) {
        // Down time and event time are both the current uptime, and one frame follows each event,
        // so the game handles it before the next one arrives.
        long now = SystemClock.uptimeMillis();
        gameView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        frames(1);
    }

    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Taps the middle of a control. */
    public void tap(Control control) {
        // getLeftToScreen and getTopToScreen give screen pixels, the space touch dispatches in;
        // the halving rounds down, so a 15-pixel-wide control is tapped 7 pixels in.
        tap(control.getLeftToScreen() + control.getWidth() / 2, control.getTopToScreen() + control.getHeight() / 2);
    }

    /** Past the sign-in message to the title, whose New game starts map 1. */
    public void newGameFromTitle() {
        // press returns false and does nothing when no dialog is showing; the title form must be
        // open by now, or the lookup below fails.
        press("OK");
        tap(form("title").getControl("newGame"));
        frames(20);
    }

    public void drag(int x1, int y1, int x2, int y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 4; i++) {
            // Four moves at quarter steps with integer division: from (0, 0) to (10, 0) they land
            // on x 2, 5, 7 and 10. Each touch runs a frame, so a drag takes six frames.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
    }

    /** Presses a key, holds it for the given frames, and lets it go. */
    public void key(int code, int frames) {
        // The key is down for the given number of frames, and one more frame after the release
        // lets the engine handle it, so key(code, 1) takes two frames in all.
        sine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        frames(frames);
        sine.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frames(1);
    }

    /** Gives the accelerometer's listeners a reading, in m/s² along x, y and z. */
    public void tilt(float x, float y, float z) {
        // The reading goes to every listener registered for ACCELEROMETER, and one frame then lets
        // the game use it.
        shadowOf((SensorManager) sine.getSystemService(Context.SENSOR_SERVICE))
                .sendSensorEventToListeners(SensorEventBuilder.newBuilder(ACCELEROMETER, new float[] {x, y, z}).build());
        frames(1);
    }

    /** Clicks the view of the showing dialog whose text or description is the given one. */
    public boolean press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // While describe's promo is open and not finishing, only its window is searched. Otherwise
        // the latest dialog is searched if it is still showing, and else nothing is found.
        View found = promo != null && !promo.isFinishing() ? find(promo.getWindow().getDecorView(), text)
                : dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
        if (found == null) {
            return false;
        }
        // performClick runs the click listener directly, without any touch events; one frame then
        // lets the game respond.
        found.performClick();
        frames(1);
        return true;
    }

    /** Writes text into the showing dialog's text field. */
    public boolean type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the first EditText found depth-first is written. type runs no frame, so the game
        // sees the text on its next frames.
        EditText field = dialog == null || !dialog.isShowing() ? null : first(dialog.getWindow().getDecorView(), EditText.class);
        if (field == null) {
            return false;
        }
        field.setText(text);
        return true;
    }

    /**
     * Depth-first, checking the view itself before its children, so the outermost match is
     * returned.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture that takes a tap (the promo dialog's, the full-screen promo's); `press picture` taps it. */
    private static boolean picture(View view) {
        // A view counts as a picture when it has a click listener and is an ImageView or has a
        // bitmap background, as the full-screen promo's adImage does.
        return view.hasOnClickListeners() && (view instanceof ImageView || view.getBackground() instanceof BitmapDrawable);
    }

    private static View find(View view, String text) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches on its TextView text, on its content description (String.valueOf turns a
        // missing one into "null"), or, for the word picture, on being a tappable picture. The
        // first match depth-first is returned.
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || text.contentEquals(String.valueOf(view.getContentDescription())) || (text.equals("picture") && picture(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), text);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** What the game shows now: forms, scene, dialog, new toasts and intents started. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        // UIManager.getInstance can return null, so it is checked before its forms are read; the
        // tips below are read only when forms exist.
        List<WindowForm> forms = UIManager.getInstance() != null ? UIManager.getInstance().getForms() : null;
        if (forms != null) {
            for (WindowForm form : forms) {
                describe(out, form, "");
            }
            // Tips are reached through two private fields, tipManager and then active; read gives
            // null if either is null, and only live particles are printed.
            Object tips = read(UIManager.getInstance(), UIManager.class, "tipManager", ParticleEmitter.class, "active");
            for (Object tip : tips != null ? (List<?>) tips : List.of()) {
                if (((Particle) tip).isAlive()) {
                    out.append("tip \"").append(read(tip, Particle.class, "text")).append("\"\n");
                }
            }
        }
        ActorScene scene = sceneAddin();
        // The scene part is written only when the scene add-in, its controller and its current
        // transition all exist.
        SpriteMap map = scene != null && scene.getSceneController() != null ? scene.getSceneController().getCurrentTransition() : null;
        if (map != null) {
            // The line starts "scene: map <id>, view at <scrollY>,<scrollBoundY>" and adds a held
            // tile, drift, wind and zoom only when each applies.
            out.append("scene: map ").append(scene.getCurSceneId()).append(", view at ").append(TileMap.getScrollY()).append(',').append(TileMap.getScrollBoundY());
            Rectangle held = map.getCursorTile();
            ZoomEffect zoom = PlatformBridge.getInstance().getRenderAddin().vignette;
            out.append(held != null ? ", held to " + held.x + ',' + held.y + ' ' + held.width + 'x' + held.height : "")
                    .append(TileMap.isShaking() ? ", drifting " + TileMap.getLayerIndex() : "")
                    .append((Boolean) read(map, SpriteMap.class, "flagVisible") ? ", wind " + read(map, SpriteMap.class, "effectFlag") : "")
                    .append(zoom.isEnabled() ? ", zoom " + read(zoom, ZoomEffect.class, "zoom") : "").append('\n');
            // Looks are printed as indexes into the animator's entries; an animation that is not
            // among them prints as -1.
            List<PackEntry> looks = Arrays.asList(scene.getAnimator().getEntries());
            for (GameActor actor : map.getSpriteList()) {
                // The flags value packs base info 18 into the low 16 bits and base info 19 above
                // them: 0x0008 and 1 print as 10008. A sprite failing checkFlag(8) is marked "not
                // there".
                out.append("  actor ").append(actor.getClass().getSimpleName()).append(' ').append(actor.getBaseInfo(1)).append(" at ").append(actor.getX()).append(',').append(actor.getY())
                        .append(" facing ").append(actor.getBaseInfo(14)).append(actor.getAnimation() != null ? ", look " + looks.indexOf(actor.getAnimation()) + " sheet " + actor.getAnimation().getAnimations()[actor.getBaseInfo(11)].getFrames()[0].getParts()[0].getSheetIndex() : "")
                        .append(", scale ").append(read(actor, GameActor.class, "currentSpeed")).append('x').append(read(actor, GameActor.class, "currentScale"))
                        .append(actor.checkFlag(8) ? "" : ", not there").append(", flags ").append(Integer.toHexString(actor.getBaseInfo(18) & 0xffff | actor.getBaseInfo(19) << 16))
                        .append(actor.customData != null ? " custom " + Arrays.toString(actor.customData) : "")
                        .append(actor.unifiedData != null ? " unified " + Arrays.toString(actor.unifiedData) : "").append('\n');
            }
            effects(out, map);
            // Property indexes as the labels name them: 13 level, 14 over 12 experience, 0 over 1
            // HP, 2 over 3 MP, 16 money, and later 5 attack.
            PlayerUnit hero = SpriteMap.getCurrentSprite();
            out.append("  hero: level ").append(hero.getProperty(13)).append(", experience ").append(hero.getProperty(14)).append('/').append(hero.getProperty(12)).append(", HP ").append(hero.getProperty(0)).append('/').append(hero.getProperty(1))
                    .append(", MP ").append(hero.getProperty(2)).append('/').append(hero.getProperty(3)).append(", money ").append(hero.getProperty(16)).append(", goods");
            for (ConsumableInfo goods : hero.getGoodsList()) {
                out.append(' ').append(goods.getName()).append(" x").append(goods.getCount());
            }
            out.append(", speed ").append(hero.baseInfo[15]).append(read(hero, GameActor.class, "nameText") != null ? ", name " + read(hero, GameActor.class, "nameText") : "").append(", equipment");
            for (EquipmentData equipment : hero.getEquipmentList()) {
                out.append(' ').append(equipment != null ? equipment.getEquipment().getName() : "-");
            }
            out.append(", worn");
            // The worn equipment is a private two-level array, printed slot by slot, with "-" for
            // an empty slot.
            for (EquipmentData[] slots : (EquipmentData[][]) read(hero, PlayerUnit.class, "equipmentSlots")) {
                for (EquipmentData equipment : slots) {
                    out.append(' ').append(equipment != null ? equipment.getEquipment().getName() : "-");
                }
            }
            out.append(", attack ").append(hero.getProperty(5)).append(", buffs (group:frames left)");
            // Each buff prints its data's price as the group and its delay as the frames left; a
            // null buffs list prints none.
            for (Object buff : read(hero, GameActor.class, "buffs") != null ? (List<?>) read(hero, GameActor.class, "buffs") : List.of()) {
                out.append(' ').append(((PooledCombatant) buff).getData().getPrice()).append(':').append(((PooledCombatant) buff).delay);
            }
            out.append("\n  variables");
            GameDataEntry[] variables = PlatformBridge.getInstance().getGameDataAddin().getSystemVariates();
            // Variables and tasks are printed by index, so the output lines up with
            // getSystemVariate(i) and getTask(i) in the tests.
            for (int i = 0; i < variables.length; i++) {
                out.append(' ').append(i).append('=').append(((SystemVariable) variables[i]).getValue());
            }
            out.append("\n  tasks");
            for (int i = 0; i < PlatformBridge.getInstance().getGameDataAddin().getTasks().length; i++) {
                out.append(' ').append(i).append('=').append(PlatformBridge.getInstance().getGameDataAddin().getTask(i).getValue());
            }
            out.append('\n');
            panel(out);
        }
        // Only the latest dialog is reported, and only while it shows: an AlertDialog gives its
        // title and message, any other dialog its class name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog: ");
            if (dialog instanceof AlertDialog) {
                out.append('"').append(shadowOf((AlertDialog) dialog).getTitle()).append("\" \"").append(shadowOf((AlertDialog) dialog).getMessage()).append('"');
            } else {
                out.append(dialog.getClass().getSimpleName());
            }
            // Then, from the dialog's window: its button labels, the first text field's content
            // and the first web view's last URL.
            buttons(out, dialog.getWindow().getDecorView());
            EditText field = first(dialog.getWindow().getDecorView(), EditText.class);
            if (field != null) {
                out.append(" field \"").append(field.getText()).append('"');
            }
            WebView page = first(dialog.getWindow().getDecorView(), WebView.class);
            if (page != null) {
                out.append(" page ").append(shadowOf(page).getLastLoadedUrl());
            }
            out.append('\n');
        }
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toastsSeen counts up to the number of toasts shown, so each toast is reported once
        // across calls.
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // Started activities are taken off the shadow's queue, so each is reported once. A Similar
        // intent is built into a running promo, since Robolectric does not launch it.
        for (Intent intent; (intent = shadowOf(sine).getNextStartedActivity()) != null; ) {
            out.append("intent: ").append(intent).append(intent.getExtras() != null ? " " + intent.getExtras() : "").append('\n');
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Similar.class.getName())) {
                promo = Robolectric.buildActivity(Similar.class, intent).setup().get();
            }
        }
        if (promo != null && !promo.isFinishing()) {
            android.graphics.drawable.Drawable picture = promo.findViewById(R.id.adImage).getBackground();
            out.append("full-screen promo: picture ").append(picture.getIntrinsicWidth()).append('x').append(picture.getIntrinsicHeight());
            buttons(out, promo.getWindow().getDecorView());
            out.append('\n');
            // Intents the promo starts are queued on the promo's own shadow, not on the game
            // activity's.
            for (Intent intent; (intent = shadowOf(promo).getNextStartedActivity()) != null; ) {
                out.append("intent from the promo: ").append(intent).append('\n');
            }
        }
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            out.append("service: ").append(intent).append('\n');
        }
        // The shadow vibrator is reset after reporting, so the next describe prints only
        // vibrations requested since.
        long vibration = shadowOf((Vibrator) sine.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
        if (vibration > 0) {
            out.append("vibration: ").append(vibration).append(" ms\n");
            ShadowVibrator.reset();
        }
        WebView web = webView();
        // The web view is reported only while its parent itself still has a parent.
        if (web != null && web.getParent().getParent() != null) {
            out.append("web view: ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
        }
        if (sine.isFinishing()) {
            out.append("activity finishing\n");
        }
        return out.toString();
    }

    /** The web view over the game, when one has been made. */
    public WebView webView() {
        try {
            // Reads the activity's private stage field, declared on Application, and the overlay's
            // private webView; the result is null until an overlay exists.
            Field stage = Application.class.getDeclaredField("stage");
            Field web = WebViewOverlay.class.getDeclaredField("webView");
            stage.setAccessible(true);
            web.setAccessible(true);
            Object overlay = stage.get(sine);
            return overlay == null ? null : (WebView) web.get(overlay);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Invisible controls are skipped with their children. A visible one prints its name, text,
     * local position and size, a slider's value/max and its checked and disabled states, and each
     * level of children is indented two more spaces.
     */
    private static void describe(StringBuilder out, Control control, String indent) {
        if (!control.isVisible()) {
            return;
        }
        out.append(indent).append(control instanceof WindowForm ? "form " : "").append(control.getName());
        if (control.getText() != null) {
            out.append(" \"").append(control.getText()).append('"');
        }
        out.append(" [").append(control.getLeft()).append(',').append(control.getTop()).append(' ')
                .append(control.getWidth()).append('x').append(control.getHeight()).append(']');
        if (control instanceof SliderControl) {
            out.append(" value ").append(read(control, SliderControl.class, "value")).append('/').append(read(control, SliderControl.class, "max"));
        }
        out.append(control.isChecked() ? " checked" : "").append(control.isEnabled() ? "" : " disabled").append('\n');
        if (control.getControls() != null) {
            for (Control child : control.getControls()) {
                describe(out, child, indent + "  ");
            }
        }
    }

    /**
     * A clickable TextView with text that is not a field prints its text; otherwise a clickable
     * view with a description prints that; otherwise a tappable picture prints [picture]. These
     * are the labels press accepts.
     */
    private static void buttons(StringBuilder out, View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.isClickable() && view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view.isClickable() && view.getContentDescription() != null) {
            out.append(" [").append(view.getContentDescription()).append(']');
        } else if (picture(view)) {
            out.append(" [picture]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(out, ((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The text panel draws its lines instead of setting them on a control: they are read here. */
    private static void panel(StringBuilder out) {
        try {
            // Only when the engine's private currentScene field holds 9 is state handler 9 read
            // for its private lines.
            Field current = GameEngine.class.getDeclaredField("currentScene");
            current.setAccessible(true);
            if (current.getInt(PlatformBridge.getInstance()) == 9) {
                Field lines = RichTextPanel.class.getDeclaredField("lines");
                lines.setAccessible(true);
                out.append("  text panel: ").append(lines.get(PlatformBridge.getInstance().getStateHandler(9))).append('\n');
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live Stage effects (motion kind, launcher, place), rising numbers and tips, bound particle effects. */
    private static void effects(StringBuilder out, SpriteMap map) {
        // Only walkers whose stopActiveEffect returns true are listed. Link types 0, 1 and 6 get
        // names, and any other prints as "motion N".
        for (Walker walker : ((Stage) PlatformBridge.getInstance().getAddin(9)).getWalkers()) {
            if (walker.stopActiveEffect()) {
                int motion = ((EffectNode) read(walker, Walker.class, "moveData")).getLinkType();
                out.append("  effect ").append(motion == 0 ? "linear" : motion == 1 ? "homing" : motion == 6 ? "path" : "motion " + motion)
                        .append(" from actor ").append(walker.getSprite().getBaseInfo(1)).append(" at ").append(walker.getX()).append(',').append(walker.getY()).append('\n');
            }
        }
        // The scene tracker's live tips are listed the same way as the form tips above.
        Object tips = read(PlatformBridge.getInstance().getSceneAddin().getTracker(), ParticleEmitter.class, "active");
        for (Object tip : tips != null ? (List<?>) tips : List.of()) {
            out.append(((Particle) tip).isAlive() ? "  tip \"" + read(tip, Particle.class, "text") + "\"\n" : "");
        }
        for (GameActor actor : map.getSpriteList()) {
            // Each actor's private subEffects are TextRenderers; those holding a number print
            // their font size.
            for (Object number : read(actor, GameActor.class, "subEffects") != null ? (Object[]) read(actor, GameActor.class, "subEffects") : new Object[0]) {
                if (((TextRenderer) number).hasNumber()) {
                    out.append("  number ").append(read(number, TextRenderer.class, "fontSize")).append(" over actor ").append(actor.getBaseInfo(1)).append('\n');
                }
            }
            // Particles on an actor are counted from its effect renderer's idleItems; a null or
            // empty list prints nothing.
            Object idle = read(actor, GameActor.class, "effectRenderer", EntryGroup.class, "idleItems");
            if (idle != null && !((List<?>) idle).isEmpty()) {
                out.append("  particles on actor ").append(actor.getBaseInfo(1)).append(": ").append(((List<?>) idle).size()).append('\n');
            }
        }
    }

    /** A private field of an engine object, read along a chain of (class, name) pairs; null for a null on the way. */
    static Object read(Object target, Object... path) {
        try {
            // path alternates class and field name: read(panel, AdPanel.class, "cacheDir") takes
            // one step, and four arguments walk two fields. A null reached midway ends the loop
            // and returns null, while a missing field becomes an IllegalStateException.
            for (int i = 0; i < path.length && target != null; i += 2) {
                Field field = ((Class<?>) path[i]).getDeclaredField((String) path[i + 1]);
                field.setAccessible(true);
                target = field.get(target);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static ActorScene sceneAddin() {
        return PlatformBridge.getInstance().getSceneAddin();
    }
}
