/*
 * Entry point that runs one Robolectric test through JUnitCore, prints each failure's trace, and
 * exits with 0 on success or 1 on failure. The test asks the package manager for the package's
 * launch intent and builds that activity. It then prints the view tree, indenting two spaces per
 * level and quoting each TextView's text, lays the decor view out at 1080x1920 and draws it into a
 * PNG.
 */
package com.ZenvaLix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its users do, under Robolectric: the manifest's launcher activity. It prints
 * the view tree and writes the screen to target/screen.png.
 * Run with: mvn -B -q test-compile exec:java
 */
public class Launch {
    public static void main(String[] args) {
        // Set before JUnitCore runs, so the property is already in place when the Robolectric
        // runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            // getLaunchIntentForPackage returns null when no launcher activity is declared, and
            // asSubclass throws if the component is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // An exact 1080x1920 measure and layout give the tree a fixed size before it is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // Resolved against the working directory, so a target folder must exist there, and
            // each run overwrites the file.
            File file = new File("target/screen.png").getAbsoluteFile();
            FileOutputStream out = new FileOutputStream(file);
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen of " + cls.getSimpleName() + " written to " + file);
        }

        /**
         * Prints depth first, each view before its children.
         */
        static void print(View v, String indent) {
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + text);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    print(((ViewGroup) v).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
