package com.leg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.StudioServer;

/**
 * The start: builds com.leg.Sine through its lifecycle, plays the steps given in -Dsteps (separated
 * by ';') and prints what the game shows after the start and after each step. Steps: frames N,
 * tap X Y, drag X1 Y1 X2 Y2, key CODE [FRAMES held], back, pause, resume, restart (a new
 * activity in the same process, as after the game was closed), press TEXT (a dialog's button), type TEXT
 * (into the showing dialog's text field), tilt X Y Z (an accelerometer reading), serve (starts the
 * game's servers' stand-in on this machine, StudioServer, until the end: network time, resource update, promo).
 * Not run by `mvn test`: `mvn -B -q test -Dtest=SineLauncher -Dsteps="frames 30;back"`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class SineLauncher {
    @Test
    public void run() throws Exception {
        SineRunner game = new SineRunner();
        com.sun.net.httpserver.HttpServer server = null;
        System.out.println("== start\n" + game.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split("\\s+", 2);
            String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
            switch (w[0]) {
                case "": continue;
                case "frames": game.frames(Integer.parseInt(a[0])); break;
                case "tap": game.tap(Integer.parseInt(a[0]), Integer.parseInt(a[1])); break;
                case "drag": game.drag(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
                case "key": game.key(Integer.parseInt(a[0]), a.length > 1 ? Integer.parseInt(a[1]) : 1); break;
                case "back": game.key(android.view.KeyEvent.KEYCODE_BACK, 1); break;
                case "pause": game.controller.pause(); break;
                case "resume": game.controller.resume(); game.frames(1); break;
                case "restart": game.controller.pause().stop().destroy(); game = new SineRunner(); break;
                case "press": if (!game.press(w[1])) System.out.println("no button \"" + w[1] + "\""); break;
                case "tilt": game.tilt(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
                case "serve": server = StudioServer.start(); break;
                case "type": if (!game.type(w.length > 1 ? w[1] : "")) System.out.println("no text field"); break;
                default: System.out.println("unknown step: " + step); continue;
            }
            System.out.println("== " + step.trim() + "\n" + game.describe());
        }
        game.controller.pause().stop().destroy();
        if (server != null) server.stop(0);
    }
}
