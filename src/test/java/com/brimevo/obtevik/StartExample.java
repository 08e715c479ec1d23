package com.brimevo.obtevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDisplay;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start example. It does the host's part: starts the stub server and the app's
 * launcher activity under its Application, delivers the D-pad keys named in -Dkeys, starts each
 * activity the app asks for, plays its videos to the end as the device would, and after each step
 * prints the screen and saves it as a PNG.
 * mvn -q test -Dtest=StartExample -Dkeys=DOWN,CENTER,CENTER:1,WAIT:45
 * mvn -q test -Dtest=StartExample -Dkeys=DOWN,CENTER [-Dintent=streamapp://deeplink/m1 | -Dactivity=MainActivity -Dextras=_id=m3]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = Device.AudioOut.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private Activity current;
    private int step;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(8765);
        try {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY,
                    500f, 500f, 0f, Display.HdrCapabilities.HDR_TYPE_HDR10);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLeanbackLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            current = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            show("start", 40);
            for (String key : System.getProperty("keys", "").split(",")) {
                if (key.isBlank()) continue;
                String[] k = key.trim().split(":"); // KEY or KEY:seconds the step lasts (10 by default); WAIT:seconds presses nothing
                int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k[0]);
                if (code == KeyEvent.KEYCODE_UNKNOWN) code = KeyEvent.keyCodeFromString("KEYCODE_" + k[0]);
                if (code != KeyEvent.KEYCODE_UNKNOWN) {
                    boolean handled = current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                    current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                    int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                            : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
                    View focused = current.getWindow().getDecorView().findFocus(), next = focused == null || dir == 0 ? null : focused.focusSearch(dir);
                    if (!handled && next != null) next.requestFocus(dir); // the window's focus navigation, as ViewRootImpl does
                }
                show(key.trim(), k.length > 1 ? Integer.parseInt(k[1]) * 4 : 40);
            }
            Intent sent = delivered();
            if (sent != null) {
                current = Robolectric.buildActivity(Class.forName(sent.getComponent().getClassName()).asSubclass(Activity.class), sent).setup().get();
                show("intent", 40);
            }
        } finally {
            server.stop();
        }
    }

    /** The intent the system sends once the app is set up: -Dintent=<uri> (a VIEW link, e.g. a Watch Next entry's),
     *  -Dactivity=<class> (a push notification's target, e.g. MainActivity) with -Dextras=k=v,...; null without them. */
    private static Intent delivered() {
        String uri = System.getProperty("intent", ""), target = System.getProperty("activity", "");
        Intent sent = new Intent(Intent.ACTION_VIEW, uri.isBlank() ? null : android.net.Uri.parse(uri));
        if (!uri.isBlank()) target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0).activityInfo.name;
        if (target.isBlank()) return null;
        sent.setClassName(RuntimeEnvironment.getApplication(), target.contains(".") ? target : "com.brimevo.obtevik.ui.activity." + target);
        for (String kv : System.getProperty("extras", "").split(",")) {
            if (kv.contains("=")) sent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return sent;
    }

    /** Lets the app's timers and network replies run, follows the activities it starts, prints. */
    private void show(String what, int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Device.play(current.getWindow().getDecorView());
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                i = 0;
            }
        }
        View root = current.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        View focus = root.findFocus(); // Robolectric's getCurrentFocus() only returns what a test set
        System.out.println("== step " + step + " (" + what + "): " + current.getClass().getSimpleName()
                + (current.isFinishing() ? " (finishing)" : ""));
        System.out.println("texts: " + texts);
        System.out.println("focused: " + (focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() > 0 ? " " + current.getResources().getResourceEntryName(focus.getId()) : "")));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.BLACK); // the screen behind a window with no background
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/step-" + step++ + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png);
    }

    private static void collect(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
