/*
 * Runs RootDiagramActivity under Robolectric against product content prepared by
 * ProductTestSupport. Before each screen starts, the Main Screen CSV and images are copied into
 * the app's external files folder. The screen's statics are reset before each test and then read
 * back to check what the CSV set: colours, footer rooms, the call-to-action room and tenant
 * preferences. Started screens are checked by turning intents into strings of short class name and
 * extras, so an expected intent built with the same factory compares equal. Each test must
 * download its files before setupActivity, because the screen reads them while it is created.
 */
package com.drarara.VelriFenPublicDemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarara.VelriFenPublicDemo.R;
import com.velrifen.helper.Activities.ProductActivity;
import com.velrifen.helper.hierarchy.NewHierarchyActivity;
import com.velrifen.helper.products.ProductTestSupport;
import com.velrifen.helper.utilities.HelperUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home diagram over the stand-in's synced content: its Main Screen CSV, areas and rooms. */
@RunWith(RobolectricTestRunner.class)
public class RootDiagramTest {

    private Context app;

    @Before
    public void storeContent() {
        // The app must exist before TenantData is fetched from it, and TenantData is reassigned
        // every test; otherwise the static would still point at an earlier test's preferences.
        app = ProductTestSupport.freshAppWithContent();
        // The screen's settings are statics that outlive an app.
        RootDiagramActivity.errorOnConfigSetup = false;
        RootDiagramActivity.TenantData = app.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
    }

    /** The downloaded copy of a stand-in file; the CSV gets unknown columns around its own. */
    private void download(String name) throws Exception {
        // A relative path, so it is resolved against the JVM's working directory.
        Path source = Paths.get("stubs/server/data/s3/app-content/7", name);
        Path local = new File(app.getExternalFilesDir(null), "app-content/7/" + name).toPath();
        Files.createDirectories(local.getParent());
        // Only the header and the first data row are written, and any further rows are dropped. A
        // header a,b becomes Notes,a,b,Owner and a row 1,2 gains one leading and one trailing
        // cell, so every known column shifts one place right. A source with fewer than two lines
        // throws IndexOutOfBoundsException.
        if (name.endsWith(".csv")) {
            List<String> rows = Files.readAllLines(source);
            Files.write(local, Arrays.asList("Notes," + rows.get(0) + ",Owner", "stand-in," + rows.get(1) + ",lead"));
        } else {
            // Other files are copied byte for byte; Files.copy without REPLACE_EXISTING throws if
            // the target exists, so each name is downloaded at most once per test.
            Files.copy(source, local);
        }
    }

    /** The screen the app started last, with what it was given. */
    private static String opened() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started screens in order and give null once none is left.
        return describe(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String describe(Intent intent) {
        // A null intent describes as null, which is how a test asserts that nothing was started;
        // otherwise the intent needs an explicit component, or getComponent() returns null and the
        // call throws.
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getExtras();
    }

    private static String productScreen(RootDiagramActivity home, String productId) {
        // Builds the description of the expected ProductActivity start: the product id, plus the
        // screen's current section id passed through String.valueOf, so it compares as text.
        return describe(new Intent(home, ProductActivity.class).putExtra(ProductActivity.EXTRA_PRODUCT_ID, productId)
                .putExtra(ProductActivity.EXTRA_SECTION_ID, String.valueOf(home.getSectionId())));
    }

    /**
     * Collects, depth first, the text of every TextView for which isShown is true, meaning the
     * view and all its ancestors are visible and attached; closed areas therefore add nothing,
     * which is how the tests tell open areas from closed ones.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof check in the loop condition ends the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    @Test
    public void theCsvSetsTheScreenAndTheAreasShowTheirProducts() throws Exception {
        download("main-screen.csv");
        download("pump-photo.png");
        RootDiagramActivity home = Robolectric.setupActivity(RootDiagramActivity.class);

        // These statics can be read straight after setupActivity because it runs create, start and
        // resume synchronously, and the CSV is read during them.
        assertEquals(Arrays.asList("#005597", "#00A3E0"), RootDiagramActivity.leftRightColor);
        assertEquals(Arrays.asList("5", "-69420"), RootDiagramActivity.footerRoomIDs);
        assertEquals("Footer - Service", RootDiagramActivity.footerRooms.get(0).getRoomName());
        assertEquals("Call to action", RootDiagramActivity.callToActionRoom.getRoomName());
        assertEquals("102", HelperUtil.defaultBackgroundID);
        assertEquals("#F2F2F2", RootDiagramActivity.TenantData.getString("left_drawer_background_color", null));
        assertEquals("#4D4D4D", RootDiagramActivity.TenantData.getString("Area3Background", null));
        // No screen qualifier is set here, so Robolectric's default phone-sized configuration
        // applies and the phone fragment is expected.
        assertTrue(home.liveFragment instanceof RootDiagramFragmentPhone);
        View screen = home.liveFragment.getView();
        // The collected texts serve as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(Arrays.asList("Storyboards", "Pumps", "Markets", "Products", "Pump A100")));
        // Counts adapter items rather than attached rows, so the check holds however many rows are
        // laid out.
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.productsRV)).getAdapter().getItemCount());
        // Area 3 starts open; a header opens its own area.
        screen.findViewById(R.id.marketsHeader).performClick();
        // Runs whatever the click posted to the main looper before the texts are read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).toString(), texts(screen).contains("Valves"));
    }

    @Test
    public void aRoomOpensItsOnlyProductOrListsSeveralAndAProductTapOpensIt() throws Exception {
        download("main-screen.csv");
        RootDiagramActivity home = Robolectric.setupActivity(RootDiagramActivity.class);
        View screen = home.liveFragment.getView();

        // The room id is carried as the view's tag. Id 99 matches none of the CSV's rooms, so the
        // test expects a toast and no started screen.
        View unknownRoom = new View(home);
        unknownRoom.setTag("99");
        home.liveFragment.onRoomClicked(unknownRoom);
        assertEquals("No product available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened());

        // The call to action's one product heads a hierarchy: it opens there.
        screen.findViewById(R.id.CallToActionHoverButton).performClick();
        // The expected intent comes from the same factory, so only the class and extras have to
        // agree.
        assertEquals(describe(NewHierarchyActivity.newIntent(home, null, "1", home.getSectionId())), opened());
        // The action bar's logo opens the logo room, whose one product is in no hierarchy.
        home.findViewById(R.id.imageView_actionbar_logo).performClick();
        // Runs any work the logo click posted before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(productScreen(home, "5"), opened());
        // A product in an area opens its own screen.
        ((RecyclerView) screen.findViewById(R.id.productsRV)).getChildAt(0).findViewById(R.id.bottomRoomButton).performClick();
        assertEquals(productScreen(home, "3"), opened());

        // A phone lists several products on a screen of their own.
        home.liveFragment.onRoomClicked(screen.findViewById(R.id.Area3));
        assertEquals(describe(NewHierarchyActivity.newProductList(home, Arrays.asList("3", "4"))), opened());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void aTabletListsSeveralProductsInTheDrawer() throws Exception {
        download("main-screen.csv");
        RootDiagramActivity home = Robolectric.setupActivity(RootDiagramActivity.class);
        assertTrue(home.liveFragment instanceof RootDiagramFragmentTablet);
        View root = home.getWindow().getDecorView();
        // The whole window is searched, so texts count wherever they are shown, not only inside
        // the fragment's view.
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("Valves", "Pump A100", "Pump B200")));

        // The footer is handed to onRoomClicked as a room; its products are the two titles awaited
        // below.
        home.liveFragment.onRoomClicked(home.findViewById(R.id.DiagramFooter));
        // The drawer slides in as the screen is drawn.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        ProductTestSupport.waitFor("the drawer", () -> {
            root.draw(frame);
            return ProductTestSupport.titles(root).size() == 2;
        });
        assertEquals(Arrays.asList("Pump A100", "Pump B200"), ProductTestSupport.titles(root));
        ProductTestSupport.click(root, "Pump B200");
        // Tapping Pump B200, product 4, opens it inside a hierarchy with the screen's section id.
        assertEquals(describe(NewHierarchyActivity.newIntent(home, null, "4", home.getSectionId())), opened());
    }

    @Test
    public void withoutTheCsvTheScreenSaysItsConfigFileIsMissing() {
        // As in a new process.
        RootDiagramActivity.area1Products = RootDiagramActivity.area2Products = RootDiagramActivity.area3Products = null;
        // No file is downloaded in this test, so the screen starts with no CSV to read.
        RootDiagramActivity home = Robolectric.setupActivity(RootDiagramActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Config File Missing", shadowOf(dialog).getTitle().toString());
        // INVISIBLE keeps the area's layout space while hiding it, unlike GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.Area3).getVisibility());
    }
}
