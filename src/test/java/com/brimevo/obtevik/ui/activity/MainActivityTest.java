package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
public class MainActivityTest {
    @Test
    public void menuAndRowsComeFromTheStubServer() throws Exception {
        NewProcess.reset();
        StubServer server = StubServer.start(8765);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            StringBuilder texts = new StringBuilder();
            for (int i = 0; i < 60 && texts.indexOf("New Movies") < 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                texts.setLength(0);
                collect(main.getWindow().getDecorView(), texts);
            }
            assertTrue(texts.toString(), texts.indexOf("Home|") >= 0 && texts.indexOf("New Movies|") >= 0 && texts.indexOf("The Quiet Signal|") >= 0);
        } finally {
            server.stop();
        }
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
