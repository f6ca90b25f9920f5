/*
 * Drives the app from its launcher intent through at most 16 screens under Robolectric, playing
 * both the user and the device, and prints each screen's texts and saves a PNG of it. The loop in
 * start passes each intent that settle collected to open, which keeps STACK, STOPPED and
 * FOR_RESULT in step the way a device's back stack would. It then calls type, which falls through
 * to tap and press, until a step neither acts nor starts a screen. settle advances the main looper
 * in 100 ms steps, sends the app's http pages through browse, and reports the network as online on
 * every step. After the screens, start waits for analytics to arrive at StandInServer and prints
 * them.
 */
package com.velrifen.storyslabandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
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
import android.widget.VideoView;

import com.google.gson.JsonObject;

import com.velrifen.helper.models.User;
import com.velrifen.helper.utilities.AuthenticationManager;
import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import standin.StandInServer;

/**
 * The host's part of a start: opens the manifest's launcher activity as a user would, lets the app
 * run its own flow against the stand-in server and prints each screen it goes to with its texts
 * (screenshots in target/start/). Optional -Dcode, -Demail and -Dpassword are typed where the
 * screens ask for them; -Dtap=Text1,#view_id taps, in turn, the shown view with that text (or id) when a screen has it, and
 * !back, !home or !reopen plays the device's part; -Dqualifiers (e.g. sw720dp-land) sets the device's screen. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Network callbacks already told the network is up. online runs on every settle step, so this
     * set makes each callback hear onAvailable and onCapabilitiesChanged only once.
     */
    private static final Set<ConnectivityManager.NetworkCallback> TOLD_ONLINE = new HashSet<>();

    /** The app's screens, the one shown last; a screen above another was started by it. */
    private static final List<ActivityController<? extends Activity>> STACK = new ArrayList<>();
    /** The intents the app started for a result. */
    private static final Set<Intent> FOR_RESULT = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The screens below the shown one, which have stopped. */
    private static final Set<ActivityController<?>> STOPPED = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * VideoViews whose error listener has already been fired, compared by reference, so each
     * unplayable video is reported once even though unplayableVideos runs on every settle step.
     */
    private static final Set<View> REPORTED = Collections.newSetFromMap(new IdentityHashMap<>());

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandInServer standIn = null;
        // With no base URL property set, a StandInServer on port 0 (any free port) is started and
        // its address is put in the property. With one set, that server is used and standIn stays
        // null, which later skips the analytics wait and print.
        if (System.getProperty(HelperUtil.SERVER_BASE_URL_PROPERTY) == null) {
            standIn = new StandInServer(0);
            System.setProperty(HelperUtil.SERVER_BASE_URL_PROPERTY, standIn.start());
        }
        // Qualifiers must be set before the first activity is built, so that every screen is
        // inflated for that device.
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        installBrowser(app);

        // Intents still to open, in order; the first is the manifest's launcher intent.
        List<Intent> next = new ArrayList<>();
        next.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // One pass per screen. When no intent waits, returned() is evaluated and may pop a
        // finished screen as a side effect, so the loop goes on after a screen hands back its
        // result.
        for (int screen = 1; screen <= 16 && (!next.isEmpty() || returned()); screen++) {
            if (!next.isEmpty()) {
                open(next.remove(0));
            }
            // Captured before settling, so the screen printed is the one just opened even if it
            // starts another while settling.
            Activity shown = top().get();
            next = settle();
            show(screen, shown);
            // After each thing typed or tapped the screen gets one more quiet wait for the work it started.
            for (boolean acted = true; next.isEmpty() && acted && !shown.isFinishing(); ) {
                acted = type(shown);
                next = settle();
                // Prints again only when something changed; the last pass, in which nothing was
                // done and nothing started, prints nothing.
                if (acted || !next.isEmpty()) {
                    show(screen, shown);
                }
            }
        }
        // The app sends its analytics every 30 s once the server has accepted its stored user in this run.
        for (int i = 0; i < 70 && standIn != null && standIn.analytics().isEmpty() && User.currentUserExists()
                && AuthenticationManager.getLoginState() == AuthenticationManager.LOGIN_STATE.LOGIN_CHECKED; i++) {
            // Each try runs 100 ms of looper time and sleeps 500 ms of real time for background
            // threads, so 70 tries cap the wait at about 35 s of sleeping.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(500);
        }
        if (standIn != null) {
            System.out.println("analytics the stand-in received:");
            for (JsonObject entry : standIn.analytics()) {
                System.out.println("    " + entry);
            }
        }
    }

    /**
     * The shown screen is always STACK's last entry; start opens the launcher screen before it
     * first calls this.
     */
    private static ActivityController<? extends Activity> top() {
        return STACK.get(STACK.size() - 1);
    }

    /**
     * The device's part in opening a screen: a screen of a single-task or single-top launch mode, or one started to clear
     * the top, that is already open gets the intent as a new one, with the screens above it closed; any other is created
     * over the one shown, which stops (and goes when it has finished).
     */
    private static void open(Intent intent) throws Exception {
        // Reuse applies when the manifest's launch mode is not standard, or when the intent
        // carries CLEAR_TOP or SINGLE_TOP. Example: a standard screen second of four, started with
        // CLEAR_TOP, gets the two above it closed, receives the intent as new, is restarted
        // because it was stopped, and is resumed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int launchMode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        boolean reuse = launchMode != ActivityInfo.LAUNCH_MULTIPLE || (intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0;
        // Searches from the top down, so the nearest open screen of that class is the one reused.
        for (int i = STACK.size() - 1; reuse && i >= 0; i--) {
            if (STACK.get(i).get().getClass() == type) {
                while (STACK.size() > i + 1) {
                    close();
                }
                top().newIntent(intent);
                // Only a screen in STOPPED is restarted before resume; a screen that was already
                // on top was never stopped.
                if (STOPPED.remove(top())) {
                    top().restart();
                }
                top().resume();
                return;
            }
        }
        // A finishing screen under the new one is destroyed, not kept; any other is paused,
        // stopped and remembered in STOPPED so that close and returned do not stop it twice.
        if (!STACK.isEmpty() && top().get().isFinishing()) {
            close();
        } else if (!STACK.isEmpty()) {
            STOPPED.add(top().pause().stop());
        }
        // setup takes the new screen from create through resume, so it is shown when settle runs.
        STACK.add(Robolectric.buildActivity(type, intent).setup());
    }

    private static void close() {
        ActivityController<? extends Activity> closed = STACK.remove(STACK.size() - 1);
        // A screen in STOPPED has already been stopped and only needs destroying; any other is
        // paused and stopped first, keeping the lifecycle order.
        if (!STOPPED.remove(closed)) {
            closed.pause().stop();
        }
        closed.destroy();
    }

    /** When the shown screen has finished, the one below it shows again with the result it asked for; false when none. */
    private static boolean returned() {
        // Needs a screen below to come back to, and the top must be finishing.
        if (STACK.size() < 2 || !top().get().isFinishing()) {
            return false;
        }
        Activity finished = top().get();
        // The intent the screen was built from, the one the screen below started.
        Intent request = top().getIntent();
        // Closing first makes the lower screen the top, which is the one that receives the result.
        close();
        // The result is delivered only if that intent, compared by reference, was recorded as
        // started for a result; otherwise the lower screen just shows again.
        if (FOR_RESULT.remove(request)) {
            shadowOf(top().get()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
        // The lower screen was stopped when the finished one opened over it, so it is taken out of
        // STOPPED and restarted before it resumes.
        STOPPED.remove(top());
        top().restart().resume();
        return true;
    }

    /** A browser on the device, for the sign-in pages that the app opens. */
    static void installBrowser(Context app) {
        // A package with one signature and one activity that takes VIEW/BROWSABLE intents for http
        // and https, so the app's http links resolve to it instead of failing.
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        browser.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(browser);
        ComponentName activity = new ComponentName(browser.packageName, "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /**
     * The browser's part: it follows the page's redirects until one leaves the web, and hands that address back to the
     * app that handles it, as a device's browser does.
     */
    private static Intent browse(Uri page) throws IOException {
        // Fetches each http or https address without following redirects and moves to its Location
        // header, until the address leaves the web. Example: an https page that redirects to a
        // custom-scheme address ends the loop with that address; a page with no Location returns
        // null and no screen is opened.
        while (page.getScheme().startsWith("http")) {
            System.out.println("    (browser: " + page + ")");
            HttpURLConnection connection = (HttpURLConnection) new URL(page.toString()).openConnection();
            connection.setInstanceFollowRedirects(false);
            // Reading a header sends the request, so the connection needs no explicit connect.
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null) {
                return null;
            }
            page = Uri.parse(location);
        }
        Intent back = new Intent(Intent.ACTION_VIEW, page).addCategory(Intent.CATEGORY_BROWSABLE);
        // The final address is resolved against installed activities and made explicit for its
        // handler; with no handler the result is null, and settle drops it.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0);
        return handler == null ? null : back.setComponent(new ComponentName(handler.activityInfo.packageName, handler.activityInfo.name));
    }

    /** A shown video that the device can't play (one whose resource the app doesn't have) reports so through its error listener. */
    private static void unplayableVideos(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            // REPORTED.add is checked last, so a view is marked as reported only when it really is
            // shown, listens for errors and cannot play.
            if (view instanceof VideoView && view.isShown() && shadowOf((VideoView) view).getOnErrorListener() != null
                    && !playable(activity, Uri.parse(shadowOf((VideoView) view).getVideoURIString())) && REPORTED.add(view)) {
                System.out.println("    (video can't play: " + shadowOf((VideoView) view).getVideoURIString() + ")");
                // The listener is called with no player, MEDIA_ERROR_UNKNOWN and extra 0, as the
                // device would report a failed play.
                shadowOf((VideoView) view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private static boolean playable(Activity activity, Uri video) {
        try {
            // Any address that is not android.resource counts as playable. For android.resource,
            // the last path segment must parse as a resource id that the app's resources can name.
            // A segment such as "intro" throws NumberFormatException and an unknown id throws
            // NotFoundException; both give false.
            return !"android.resource".equals(video.getScheme())
                    || activity.getResources().getResourceName(Integer.parseInt(video.getLastPathSegment())) != null;
        } catch (RuntimeException noSuchResource) {
            return false;
        }
    }

    /** The device's part: its network is up and validated, and the app's network callbacks hear so. */
    private static void online() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Wi-Fi, internet and validated capabilities are set again for the active network on every
        // call. Only callbacks registered since the last call are notified.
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

    /**
     * Runs the app's clock and its network replies until it starts activities (in their order), or quiets down; a page
     * that it opens in the browser is browsed.
     */
    private static List<Intent> settle() throws Exception {
        List<Intent> started = new ArrayList<>();
        // At most 100 steps (10 s of looper time). Once something has started, it stops at the
        // next multiple of 10 steps, so starts within that second are gathered together. Example:
        // a first start at step 23 ends the loop at 30 with everything from steps 23 to 29. A
        // finishing screen that starts nothing ends the loop after step 10.
        for (int i = 0; i < 100 && (started.isEmpty() || i % 10 != 0) && !(started.isEmpty() && top().get().isFinishing() && i > 10); i++) {
            online();
            unplayableVideos(top().get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Results are delivered only for intents recorded here, which returned later matches
            // against the finished screen's intent.
            for (ShadowActivity.IntentForResult request; (request = shadowOf(top().get()).getNextStartedActivityForResult()) != null; ) {
                FOR_RESULT.add(request.intent);
            }
            List<Intent> latestFirst = new ArrayList<>();
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // An implicit http or https VIEW intent goes to browse, which returns either an
                // explicit intent for the app's handler or null.
                if (intent.getComponent() == null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                        && intent.getData().getScheme().startsWith("http")) {
                    intent = browse(intent.getData());
                }
                // Intents with no component (unresolved or browsed to nothing) are dropped.
                if (intent != null && intent.getComponent() != null) {
                    // Each intent drained is inserted at index 0, which reverses the order they
                    // are drained in within this step.
                    latestFirst.add(0, intent);
                }
            }
            started.addAll(latestFirst);
            // Real sleep so background threads, such as network replies, can post their work
            // before the next looper step.
            Thread.sleep(50);
        }
        return started;
    }

    /** Types the given inputs into the screen's (or its dialog's) empty fields, ticks its boxes and presses Enter, as a user would. */
    private static boolean type(Activity activity) throws InterruptedException {
        List<View> views = shownViews(activity);
        boolean typed = false;
        for (View view : views) {
            // With -Demail given, a shown list that has items gets its first item clicked before
            // any field is filled, and nothing else happens in this call.
            if (view instanceof ListView && view.isShown() && System.getProperty("email") != null && ((ListView) view).getCount() > 0) {
                ((ListView) view).performItemClick(view, 0, 0);
                return true;
            }
        }
        EditText last = null;
        for (View view : views) {
            if (view instanceof EditText && view.isShown() && ((EditText) view).getText().length() == 0) {
                // The input type's variation picks the property: a password variation takes
                // -Dpassword, an email variation -Demail, and anything else -Dcode. Example: a
                // text field with TYPE_TEXT_VARIATION_PASSWORD, masked with TYPE_MASK_VARIATION,
                // gets -Dpassword. A field whose property is not given stays empty.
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
            // After typing, the first unticked box is ticked and the method returns at once,
            // before Enter is sent.
            if (typed && view instanceof CheckBox && view.isShown() && !((CheckBox) view).isChecked()) {
                view.performClick();
                return true;
            }
        }
        if (last != null) {
            // Enter is sent down and then up to the last field filled, as a keyboard would, for
            // whatever key or editor listener submits the form.
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Taps only when nothing was typed, so one call never both fills fields and taps.
        return typed || tap(activity);
    }

    /** The views of the screen, those of its dialog first when one shows. */
    private static List<View> shownViews(Activity activity) {
        List<View> views = views(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog's views go first, so type and tap act on a showing dialog before the
            // screen under it; only the latest dialog is looked at.
            views.addAll(0, views(dialog.getWindow().getDecorView()));
        }
        return views;
    }

    /**
     * Taps the first -Dtap text that the screen (or its dialog) shows, as a user would, and drops it from the list; in
     * its turn, !back presses the device's Back key and !home its Home key, after which the user comes back to the app;
     * !reopen closes the app's screens (its process stays) and opens it again from its launcher icon.
     */
    private static boolean tap(Activity activity) throws InterruptedException {
        List<View> views = shownViews(activity);
        // Read fresh on every call, because each used entry is removed from the property. An unset
        // property splits to one empty entry, which matches nothing.
        List<String> texts = new ArrayList<>(List.of(System.getProperty("tap", "").split(",")));
        // Entries are tried in list order, and the first one that this screen can act on is used,
        // so a later entry can run before an earlier one that the screen lacks. A device-key entry
        // always acts when reached.
        for (String text : texts) {
            if (text.equals("!back") || text.equals("!home") || text.equals("!reopen")) {
                texts.remove(text);
                System.setProperty("tap", String.join(",", texts));
                press(text, activity);
                return true;
            }
            for (View view : views) {
                // List rows are searched through row, because views does not walk inside a
                // ListView.
                int row = view instanceof ListView && view.isShown() && !text.isEmpty() ? row((ListView) view, text) : -1;
                if (row >= 0) {
                    System.out.println("    (tap " + text + ")");
                    ListView list = (ListView) view;
                    // The position is the first visible position plus the row index, because row
                    // counts only the rows laid out on screen.
                    list.performItemClick(list.getChildAt(row), list.getFirstVisiblePosition() + row, list.getItemIdAtPosition(list.getFirstVisiblePosition() + row));
                    texts.remove(text);
                    System.setProperty("tap", String.join(",", texts));
                    return true;
                }
                // "#name" matches the view whose id has that name in the app's package; otherwise
                // the text must equal a TextView's whole text, ignoring case.
                boolean named = text.startsWith("#") && view.getId() == activity.getResources().getIdentifier(text.substring(1), "id", activity.getPackageName());
                if (!text.isEmpty() && view.isShown() && (named || view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()))) {
                    // Climbs to the nearest clickable ancestor, since a label often sits inside a
                    // clickable container; with none clickable it stops at the top view.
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

    /** The device's part in a !back, !home or !reopen of -Dtap. */
    private static void press(String key, Activity activity) throws InterruptedException {
        System.out.println("    (" + key.substring(1) + ")");
        if (key.equals("!back")) {
            activity.onBackPressed();
        } else if (key.equals("!reopen")) {
            // Closes every STACK entry but the first, finishes the given screen, and starts the
            // launcher intent with NEW_TASK so that the next settle picks it up as a new screen.
            while (STACK.size() > 1) {
                close();
            }
            activity.finish();
            Context app = RuntimeEnvironment.getApplication();
            app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Home: the top screen is paused and stopped, one second passes on both the looper and
            // the real clock, then it is restarted and resumed, so the app sees a return to the
            // foreground.
            top().pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
            top().restart().resume();
        }
    }

    /** The shown row of the list with this text, or -1. */
    private static int row(ListView list, String text) {
        // Only the children laid out now are searched, and the index returned is a child index,
        // not an adapter position.
        for (int row = 0; row < list.getChildCount(); row++) {
            for (View view : views(list.getChildAt(row))) {
                if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
                    return row;
                }
            }
        }
        return -1;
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
            // At least 1×1, because a bitmap cannot have zero size; a screen not yet laid out
            // still gets an image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Named by pass number and class, so the shows within one pass overwrite the same
            // file.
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
                // An empty field prints its hint in parentheses, and a masked password prints as
                // asterisks; a text with neither is skipped.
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
                // Every adapter position is printed, not only the rows on screen, each from a
                // fresh getView with no recycled view.
                for (int i = 0; i < list.getCount(); i++) {
                    print(list.getAdapter().getView(i, null, list), indent + "- ");
                }
            }
        }
    }

    private static boolean shown(View view, View root) {
        // Every view from this one up to root must be VISIBLE. Unlike isShown, this needs no
        // window, so rows built by the adapter can be checked against their own root. The view
        // must lie inside root.
        for (; view != root; view = (View) view.getParent()) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return root.getVisibility() == View.VISIBLE;
    }

    private static List<View> views(View root) {
        // Breadth-first, root first. A ListView is listed but not opened, so its rows are reached
        // only through row and print. The list is new and mutable; shownViews adds to it.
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
