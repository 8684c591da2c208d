/*
 * Launches the app's launcher activity under Robolectric, then renders its window (and any open
 * dialog) into one bitmap and writes it out as a PNG. The launcher intent is resolved from the
 * package manager and replayed into the activity, and the looper is drained before anything is
 * read. printTexts then walks the view tree, so the console shows what the PNG shows.
 */
package cn.telsarex.android.ke2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start here, where Robolectric stands in for the device: resolves the launcher activity
 * from the manifest, starts it, prints the texts on the screen and saves it as target/start.png.
 * It asserts nothing and is left out of the test run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // Only the first launcher match is used; if the manifest declares none, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the resolved component is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume and makes it visible;
        // passing the intent lets it see the same launch intent as on a device.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Drains work posted during startup, such as a dialog shown from a posted task, before the
        // screen is read.
        shadowOf(getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; with w360dp-h640dp at xhdpi (2x), that
        // is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            printTexts(dialogView);
            // The dialog's window sits in the middle of the screen.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            // Drawing into the same canvas after the translate layers the dialog over the screen's
            // pixels. For example, a 600 px wide dialog on a 720 px screen is shifted right by 60
            // px.
            dialogView.draw(canvas);
        }
        // The relative path resolves against the working directory, and the write fails if no
        // target directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved: target/start.png");
    }

    /**
     * Prints the text of each visible, non-empty TextView depth-first in child order. A hidden
     * view (INVISIBLE or GONE) is skipped together with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
