/*
 * Runs a single Robolectric test from an ordinary main method. The test starts a StubServer and
 * points the app's server_url preference and DirectionsStandIn at its base URL. It resolves and
 * launches the app's launcher activity, then launches each activity that the previous one started,
 * until the shadow application's queue of started activities is empty. The last activity launched
 * is the one shown: its visible view tree is printed, and its decor view is drawn into a PNG.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import app.api.ApiClients;
import host.DirectionsStandIn;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's launcher activity under Robolectric against the stand-in server, followed
 * through the activities it starts to the one shown, whose view tree is printed and whose screen
 * is drawn into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Runs this class through JUnit so the check can run as a program. It prints the trace of each
     * failure and exits with status 0 only when every test passed, otherwise 1.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the URL is stored before any activity is created and
        // builds its API clients.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ApiClients.SERVER_URL, server.baseUrl()).commit();
        DirectionsStandIn.use(server.baseUrl());
        System.out.println("Stand-in server: " + server.baseUrl());

        // Setting the package limits resolution to the app's own launcher; if none is found,
        // resolveActivity returns null and the next line throws a NullPointerException.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // setClassName makes the intent explicit, which launch needs in order to read its
        // component.
        Activity shown = launch(intent.setClassName(app, launcher.activityInfo.name));
        // getNextStartedActivity removes one queued intent at a time. The loop stops once the most
        // recently launched activity started nothing, and shown is left holding that activity.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            shown = launch(next);
        }

        View decor = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        print(decor, "");
        // The width and height come from the layout pass that visible() triggered; if either is
        // zero, createBitmap throws an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen drawn into target/start.png");
        server.stop();
    }

    /**
     * Builds the activity named by the intent's component and drives it through the same lifecycle
     * a device would. It idles the main looper before returning, so work posted during startup
     * runs, and any activity that work starts is already queued for the caller's loop.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit (a null component throws) and must name an Activity
        // subclass, otherwise asSubclass throws a ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        // As on a device, an activity finished in onCreate goes no further.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Prints depth-first, adding two spaces of indent per level. A view that is INVISIBLE or GONE
     * is skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // Ids created at run time, for example by View.generateViewId, have no resource entry,
            // so the lookup throws and id stays empty.
            id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (Resources.NotFoundException e) {
            // an id made at run time
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        CharSequence hint = view instanceof TextView ? ((TextView) view).getHint() : null;
        // For example, a TextView with id title, text "Hi" and hint "Name" prints TextView #title
        // "Hi" (Name). Empty text or an empty hint adds nothing.
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (text != null && text.length() > 0 ? " \"" + text + "\"" : "")
                + (hint != null && hint.length() > 0 ? " (" + hint + ")" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
