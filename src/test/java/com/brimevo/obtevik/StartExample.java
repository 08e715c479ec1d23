package com.brimevo.obtevik;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start example. It does the host's part: starts the stub server, the manifest's content
 * providers and the app's launcher activity under its Application, delivers the D-pad keys named in -Dkeys
 * to the window that has focus (a dialog when one is up), starts each activity the app asks for and goes
 * back to the one below when it finishes (with its result), runs the app's scheduled jobs when due, plays
 * its videos to the end as the device would, and after each step prints the screen and saves it as a PNG.
 * mvn -q test -Dtest=StartExample -Dkeys=DOWN,CENTER,CENTER:1,WAIT:45
 * mvn -q test -Dtest=StartExample -Dkeys=INTENT,DOWN,CENTER [-Dintent=streamapp://deeplink/m1 | -Dactivity=MainActivity -Dextras=_id=m3]
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = Device.AudioOut.class,
        instrumentedPackages = {"com.amazon", "androidx.media3.common.util"}) // the Appstore SDK's pre-Java-7-verifier classes: instrumenting gives them stack frames;
        // the player's Clock: instrumented, its System.nanoTime reads the app's clock, as the device's audio output does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    /** An activity on the back stack: the one that started it for a result, and the request code (-1 for none). */
    private record Started(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) { }

    private final Deque<Started> stack = new ArrayDeque<>(); // the top first
    private final Map<JobInfo, Long> scheduled = new HashMap<>(); // when each pending job was scheduled or last ran
    private StubServer server;
    private int step, toasts;
    private String toast; // the text of the last toast shown since the last screen

    @Test
    public void run() throws Exception {
        server = StubServer.start(8765);
        try {
            shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayHdrCapabilities(Display.DEFAULT_DISPLAY,
                    500f, 500f, 0f, Display.HdrCapabilities.HDR_TYPE_HDR10);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV has no touch mode
            Context app = RuntimeEnvironment.getApplication();
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
            open(app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName()), -1);
            show("start", 40);
            boolean sent = false;
            for (String key : System.getProperty("keys", "").split(",")) {
                if (key.isBlank() || stack.isEmpty()) continue;
                String[] k = key.trim().split(":"); // KEY or KEY:seconds the step lasts (10 by default); WAIT:seconds presses nothing
                if (k[0].equals("INTENT") && delivered() != null) { // the intent the system sends, here
                    open(delivered(), -1);
                    sent = true;
                } else if (k[0].startsWith("OTP=")) { // the OTP the stub sent to this number, typed on the on-screen pad if one is up
                    for (char digit : Objects.requireNonNullElse(server.otpFor(k[0].substring(4)), "").toCharArray()) {
                        View pad = key(window(), String.valueOf(digit));
                        if (pad != null && pad.requestFocus()) press(KeyEvent.KEYCODE_DPAD_CENTER);
                        else press(KeyEvent.KEYCODE_0 + digit - '0');
                    }
                } else {
                    int code = KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + k[0]);
                    press(code != KeyEvent.KEYCODE_UNKNOWN ? code : KeyEvent.keyCodeFromString("KEYCODE_" + k[0]));
                }
                show(key.trim(), k.length > 1 ? Integer.parseInt(k[1]) * 4 : 40);
            }
            if (!sent && delivered() != null && !stack.isEmpty()) {
                open(delivered(), -1);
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

    /** A key pressed and released in the window that has focus: the top dialog of the current activity, else the activity's. */
    private void press(int code) {
        if (code == KeyEvent.KEYCODE_UNKNOWN) return;
        Dialog dialog = dialog();
        Window.Callback window = dialog != null ? dialog : current();
        boolean handled = window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int dir = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = window() == null ? null : window().findFocus();
        View next = focused == null || dir == 0 ? null : focused.focusSearch(dir);
        if (!handled && next != null) next.requestFocus(dir); // the window's focus navigation, as ViewRootImpl does
    }

    /** The window that has focus: the top dialog's, else the current activity's. */
    private View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current() == null ? null : current().getWindow().getDecorView();
    }

    /** The shown key (a focusable text such as an on-screen pad's digit) reading text, or null. */
    private static View key(View v, String text) {
        if (v == null || !v.isShown()) return null;
        if (v instanceof TextView && v.isFocusable() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = key(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller().get();
    }

    /** The dialog on top of the current activity's window, if one is showing. */
    private Dialog dialog() {
        Dialog top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            if (d.isShowing() && owner == current()) top = d;
        }
        return top;
    }

    /** Starts an activity over the current one, as the system does; CLEAR_TASK and CLEAR_TOP finish what they clear. */
    private void open(Intent intent, int requestCode) throws Exception {
        Started below = stack.peek();
        String target = intent.getComponent().getClassName();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) stack.forEach(s -> s.controller().get().finish());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.stream().anyMatch(s -> s.controller().get().getClass().getName().equals(target))) {
            for (Started s : stack) {
                s.controller().get().finish();
                if (s.controller().get().getClass().getName().equals(target)) break;
            }
        }
        if (below != null) below.controller().pause();
        stack.push(new Started(Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup(),
                intent, below == null ? null : below.controller().get(), requestCode));
        if (below != null) below.controller().stop();
    }

    /** Follows the activities: starts those the app asked for, removes the finished ones (their results to their callers) and resumes the new top. */
    private void follow(String what) throws Exception {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
            if (next.intent.getComponent() != null) open(next.intent, next.requestCode);
        }
        Started top = stack.peek();
        for (Started s : new ArrayList<>(stack)) {
            Activity a = s.controller().get();
            if (!a.isFinishing()) continue;
            if (s == top) screen(what); // its last frame
            stack.remove(s);
            boolean resume = s == top && !stack.isEmpty();
            if (resume) stack.peek().controller().restart();
            if (s.requestCode() >= 0 && stack.stream().anyMatch(c -> c.controller().get() == s.caller()) && !s.caller().isFinishing()) {
                shadowOf(s.caller()).receiveResult(s.intent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            }
            if (resume) stack.peek().controller().resume().topActivityResumed(true);
            s.controller().close();
            top = stack.peek();
        }
    }

    /** The device's job scheduler: runs each job the app scheduled once it is due (a periodic one again after its interval). */
    private void runJobs() throws Exception {
        JobScheduler jobs = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            long since = SystemClock.uptimeMillis() - scheduled.computeIfAbsent(job, j -> SystemClock.uptimeMillis());
            if (since < (job.isPeriodic() ? job.getIntervalMillis() : job.getMinLatencyMillis())) continue;
            if (job.isPeriodic()) scheduled.put(job, SystemClock.uptimeMillis());
            else jobs.cancel(job.getId());
            JobService service = (JobService) Robolectric.setupService(Class.forName(job.getService().getClassName()).asSubclass(Service.class));
            Constructor<?> params = Arrays.stream(JobParameters.class.getConstructors()).filter(c -> c.getParameterCount() == 13).findFirst().get();
            service.onStartJob((JobParameters) params.newInstance(null, null, job.getId(), job.getExtras(), job.getTransientExtras(),
                    null, 0, false, false, false, null, null, null)); // the system's parameters: the job's id and extras
        }
    }

    /** Lets the app's timers, jobs and network replies run, follows the activities it starts and finishes, prints. */
    private void show(String what, int ticks) throws Exception {
        for (int i = 0; i < ticks && !stack.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            runJobs();
            Device.play(current().getWindow().getDecorView());
            frame(current().getWindow().getDecorView()); // a frame, as the device draws one each tick: running view animations advance
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                toast = ShadowToast.getTextOfLatestToast();
            }
            Activity before = current();
            follow(what);
            if (current() != before) i = 0;
        }
        if (stack.isEmpty()) System.out.println("== step " + step++ + " (" + what + "): the app has closed");
        else screen(what);
    }

    /** Prints the current screen (activity, texts, dialog, toast, focused view) and saves it as a PNG. */
    private void screen(String what) throws Exception {
        View root = current().getWindow().getDecorView();
        Dialog dialog = dialog();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        if (dialog != null) collect(dialog.getWindow().getDecorView(), texts.append("dialog: "));
        if (toast != null) texts.append("toast: [").append(toast).append("]");
        View focus = window().findFocus(); // Robolectric's getCurrentFocus() only returns what a test set
        System.out.println("== step " + step + " (" + what + "): " + current().getClass().getSimpleName()
                + (current().isFinishing() ? " (finishing, result " + shadowOf(current()).getResultCode() + ")" : ""));
        System.out.println("texts: " + texts);
        System.out.println("focused: " + (focus == null ? "none" : focus.getClass().getSimpleName()
                + (focus.getId() > 0 ? " " + current().getResources().getResourceEntryName(focus.getId()) : "")));
        Bitmap bitmap = frame(root);
        Canvas canvas = new Canvas(bitmap);
        if (dialog != null) { // the dialog's window over the activity's, dimmed behind and placed as its layout asks
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            View d = dialog.getWindow().getDecorView();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Rect at = new Rect();
            Gravity.apply(lp.gravity, d.getWidth(), d.getHeight(), new Rect(0, 0, root.getWidth(), root.getHeight()), lp.x, lp.y, at);
            canvas.translate(at.left, at.top);
            d.draw(canvas);
            canvas.translate(-at.left, -at.top);
        }
        if (toast != null) { // a toast's text at the bottom, as the system draws it
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(20);
            float width = paint.measureText(toast), x = (root.getWidth() - width) / 2, y = root.getHeight() - 60;
            paint.setColor(Color.DKGRAY);
            canvas.drawRoundRect(x - 16, y - 28, x + width + 16, y + 12, 20, 20, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(toast, x, y, paint);
            toast = null;
        }
        File png = new File("target/screens/step-" + step++ + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + png);
    }

    /** The window's view drawn as the device draws a frame, at the app's clock (the frame time that view animations read). */
    private static Bitmap frame(View root) {
        if (root.isAttachedToWindow()) ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK); // the screen behind a window with no background
        root.draw(new Canvas(bitmap));
        return bitmap;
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
