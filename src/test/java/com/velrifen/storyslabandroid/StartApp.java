package com.velrifen.storyslabandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/**
 * The host's part of a start: opens the manifest's launcher activity as a user would, lets the app
 * run its own flow against the stand-in server and prints each screen it goes to with its texts
 * (screenshots in target/start/). Optional -Dcode, -Demail and -Dpassword are typed where the
 * screens ask for them; -Dtap=Text1,#view_id taps, in turn, the shown view with that text (or id) when a screen has it. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final Set<ConnectivityManager.NetworkCallback> TOLD_ONLINE = new HashSet<>();

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        if (System.getProperty(HelperUtil.SERVER_BASE_URL_PROPERTY) == null) {
            System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, new StandInServer(0).start());
        }

        List<Intent> next = new ArrayList<>();
        next.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ActivityController<? extends Activity> shown = null;
        for (int screen = 1; !next.isEmpty() && screen <= 12; screen++) {
            if (shown != null) {
                shown.pause().stop();
            }
            Intent intent = next.remove(0);
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            if (next.isEmpty()) {
                next = settle();
            }
            show(screen, shown.get());
            // After each thing typed or tapped the screen gets one more quiet wait for the work it started.
            for (boolean acted = true; next.isEmpty() && acted; ) {
                acted = type(shown.get());
                next = settle();
                if (acted || !next.isEmpty()) {
                    show(screen, shown.get());
                }
            }
        }
    }

    /** The device's part: its network is up and validated, and the app's network callbacks hear so. */
    private static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (TOLD_ONLINE.add(callback)) {
                callback.onAvailable(connectivity.getActiveNetwork());
                callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), capabilities);
            }
        }
    }

    /** Runs the app's clock and its network replies until it starts activities (in their order), or quiets down. */
    private static List<Intent> settle() throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < 100 && (started.isEmpty() || i % 10 != 0); i++) {
            online();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<Intent> latestFirst = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null) {
                    latestFirst.add(0, intent);
                }
            }
            started.addAll(latestFirst);
            Thread.sleep(50);
        }
        return started;
    }

    /** Types the given inputs into the screen's (or its dialog's) empty fields, ticks its boxes and presses Enter, as a user would. */
    private static boolean type(Activity activity) {
        List<View> views = shownViews(activity);
        boolean typed = false;
        for (View view : views) {
            if (view instanceof ListView && view.isShown() && System.getProperty("email") != null && ((ListView) view).getCount() > 0) {
                ((ListView) view).performItemClick(view, 0, 0);
                return true;
            }
        }
        EditText last = null;
        for (View view : views) {
            if (view instanceof EditText && view.isShown() && ((EditText) view).getText().length() == 0) {
                int type = ((EditText) view).getInputType() & InputType.TYPE_MASK_VARIATION;
                String value = System.getProperty(type == InputType.TYPE_TEXT_VARIATION_PASSWORD ? "password"
                        : type == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS ? "email" : "code");
                if (value != null) {
                    ((EditText) view).setText(value);
                    last = (EditText) view;
                    typed = true;
                }
            }
        }
        for (View view : views) {
            if (typed && view instanceof CheckBox && view.isShown() && !((CheckBox) view).isChecked()) {
                view.performClick();
                return true;
            }
        }
        if (last != null) {
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        return typed || tap(activity);
    }

    /** The views of the screen, those of its dialog first when one shows. */
    private static List<View> shownViews(Activity activity) {
        List<View> views = views(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            views.addAll(0, views(dialog.getWindow().getDecorView()));
        }
        return views;
    }

    /** Taps the first -Dtap text that the screen (or its dialog) shows, as a user would, and drops it from the list. */
    private static boolean tap(Activity activity) {
        List<View> views = shownViews(activity);
        List<String> texts = new ArrayList<>(List.of(System.getProperty("tap", "").split(",")));
        for (String text : texts) {
            for (View view : views) {
                boolean named = text.startsWith("#") && view.getId() == activity.getResources().getIdentifier(text.substring(1), "id", activity.getPackageName());
                if (!text.isEmpty() && view.isShown() && (named || view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()))) {
                    while (!view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    System.out.println("    (tap " + text + ")");
                    view.performClick();
                    texts.remove(text);
                    System.setProperty("tap", String.join(",", texts));
                    return true;
                }
            }
        }
        return false;
    }

    private static void show(int screen, Activity activity) {
        System.out.println("[" + screen + "] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView(), "    ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("    dialog:");
            print(dialog.getWindow().getDecorView(), "      ");
        }
        View root = activity.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/start/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("    screenshot: " + file);
        } catch (Throwable noGraphics) {
            System.out.println("    (no screenshot on this machine: " + noGraphics + ")");
        }
    }

    private static void print(View root, String indent) {
        for (View view : views(root)) {
            if (view instanceof TextView && shown(view, root)) {
                CharSequence text = ((TextView) view).getText();
                if (text.length() == 0 && ((TextView) view).getHint() != null) {
                    text = "(" + ((TextView) view).getHint() + ")";
                } else if (((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod) {
                    text = text.toString().replaceAll(".", "*");
                }
                if (text.length() > 0) {
                    System.out.println(indent + text.toString().replace('\n', ' '));
                }
            } else if (view instanceof ListView && shown(view, root)) {
                ListView list = (ListView) view;
                for (int i = 0; i < list.getCount(); i++) {
                    print(list.getAdapter().getView(i, null, list), indent + "- ");
                }
            }
        }
    }

    private static boolean shown(View view, View root) {
        for (; view != root; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return root.getVisibility() == View.VISIBLE;
    }

    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup && !(all.get(i) instanceof ListView)) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }
}
