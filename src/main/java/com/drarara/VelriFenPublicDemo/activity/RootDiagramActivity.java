/*
 * Reads a two-row tenant CSV into static fields and the "TenantData" shared preferences, resolves
 * the rooms and products for three diagram areas, a logo and a footer, then shows a phone or
 * tablet fragment. onCreate calls initializeDynamicTenant, which picks the CSV source: the file
 * from the "Main Screen - CSV" content category, or, after an earlier failed setup with no CSV
 * update reported by the heartbeat sync, the path saved last time. The order matters, since
 * seperateCSVData fills callToActionRoomID, footerRoomIDs, HelperUtil.defaultBackgroundID and the
 * preferences that getDataForRooms, getDefaultBackground and getArea1Visibility then read. All
 * state is static and outlives one activity instance, so lists are cleared before they are
 * refilled and errorOnConfigSetup carries a failure over to the next creation.
 */
package com.drarara.VelriFenPublicDemo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.FrameLayout;

import au.com.bytecode.opencsv.CSVReader;

import com.drarara.VelriFenPublicDemo.R;
import com.velrifen.helper.Activities.VelriFenDiagramActivity;
import com.velrifen.helper.dbagents.ContentCategoryDAO;
import com.velrifen.helper.dbagents.ContentFileCategoryDAO;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.dbagents.RoomDAO;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.models.Room;
import com.velrifen.helper.sync.periodicsync.HeartbeatSyncWorker;
import com.velrifen.helper.utilities.HelperUtil;
import com.velrifen.helper.utilities.VelriFenMainAppBar;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class RootDiagramActivity extends VelriFenDiagramActivity {
    /**
     * Set by getArea1Visibility; any nonzero HideArea1 preference makes this true.
     */
    public static boolean Area1Disabled = false;
    /**
     * Each area list holds the products of the first room whose name starts with that area's
     * prefix.
     */
    public static List<Product> area1Products;
    public static List<Product> area2Products;
    public static List<Product> area3Products;
    public static Room callToActionRoom;
    /**
     * Taken from the CallToActionRoom column, or "-69420" when that cell is empty, and looked up
     * in getDataForRooms.
     */
    public static String callToActionRoomID;
    /**
     * Sorted oldest to newest by updated time, so setActionBarContents uses the last element as
     * the current logo.
     */
    public static List<Product> companyLogoProduct;
    public static List<Room> companyLogoRoom;
    public static Room diagramArea1Room;
    public static Room diagramArea2Room;
    public static Room diagramArea3Room;
    public static boolean errorOnConfigSetup = false;
    /**
     * One id per FooterRoom1 to FooterRoom4 column present, in column order; footerRooms is
     * rebuilt from it in the same order.
     */
    public static List<String> footerRoomIDs = new ArrayList();
    public static List<Room> footerRooms = new ArrayList();
    public static CSVReader mainCSV;
    public static String screenBackgroundColor;
    /**
     * Built when the class is first loaded, so HelperUtil.appContext must already be set by then;
     * it is the same "TenantData" file that seperateCSVData writes.
     */
    public static SharedPreferences TenantData = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE);
    /**
     * Index 0 holds the LeftColor value and index 1 the RightColor value, each as "#" plus the
     * cell, or an empty string when the column is absent.
     */
    public static List<String> leftRightColor = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate begin", new Object[0]);
        setSectionId(VelriFenMainAppBar.getHomeSectionId());
        // The layout is set before initializeDynamicTenant, which places a fragment and configures
        // the action bar for it.
        setContentView(R.layout.activity_diagram);
        initializeDynamicTenant(savedInstanceState);
        Timber.d("onCreate end", new Object[0]);
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, RootDiagramActivity.class);
    }

    private void initializeDynamicTenant(Bundle savedInstanceState) {
        try {
            // After a failed setup the content category is queried again only when the sync
            // reports a new CSV; the flag is cleared only once getMainCSV returns, because it
            // throws on any failure.
            if (errorOnConfigSetup) {
                if (HeartbeatSyncWorker.Companion.getCsvHasBeenUpdated()) {
                    getMainCSV();
                    errorOnConfigSetup = false;
                } else {
                    getLocalCSV();
                }
            } else {
                getMainCSV();
            }
            // These steps run only when loading the CSV did not throw, and each one logs its own
            // failures instead of rethrowing.
            getDataForRooms();
            getDefaultBackground();
            getArea1Visibility();
        } catch (Exception e) {
            e.printStackTrace();
            // A missing Main Screen - CSV reaches here; the other steps catch their own failures,
            // which are only logged.
            promptConfigFileMissingError();
            errorOnConfigSetup = true;
        }
        // The portrait_mode resource chooses the phone layout; only that branch sets the logo and
        // menu tint.
        if (getResources().getBoolean(R.bool.portrait_mode)) {
            setActionBarContents();
            // A fragment is set only on a fresh start, when there is no saved state.
            if (savedInstanceState == null) {
                setLiveFragment(new RootDiagramFragmentPhone());
                return;
            }
            return;
        }
        // The tablet layout gets a black action bar and skips setActionBarContents.
        actionBarColor = Color.BLACK;
        if (savedInstanceState == null) {
            setLiveFragment(new RootDiagramFragmentTablet());
        }
    }

    /**
     * Rereads the path that getMainCSV saved; a read failure shows the dialog but does not
     * rethrow, so errorOnConfigSetup stays true and the room lookups still run.
     */
    private void getLocalCSV() {
        try {
            File localCSV = new File(getSharedPreferences("TenantData", Context.MODE_PRIVATE).getString("main_csv_local_file_location", ""));
            mainCSV = new CSVReader(new FileReader(localCSV));
            seperateCSVData(mainCSV.readAll());
        } catch (IOException e) {
            e.printStackTrace();
            promptConfigFileMissingError();
        }
    }

    private void setActionBarContents() {
        try {
            // -1 is the ARGB int for opaque white, the same value as Color.WHITE.
            actionBarColor = -1;
            // Takes the newest logo product; an empty list throws here and the catch leaves the
            // remaining fields unset.
            actionBarLogoBitmap = companyLogoProduct.get(companyLogoProduct.size() - 1).getBitmap_thumb(HelperUtil.appContext);
            actionBarLogoTag = 0;
            burgerMenu.setImageResource(R.drawable.dark_menu_button);
            // Tints the menu with the LeftColor value; an empty entry makes Color.parseColor
            // throw, which is only logged.
            burgerMenu.setColorFilter(Color.parseColor(leftRightColor.get(0)), PorterDuff.Mode.SRC_ATOP);
            HamburgerMenuID = R.id.HamburgerMenu;
        } catch (Exception e) {
            Timber.d("Failed to set Actionbar contents", new Object[0]);
            e.printStackTrace();
        }
    }

    private void adjustContainerTopMargin() {
        FrameLayout container = (FrameLayout) findViewById(R.id.container);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.setMargins(0, HelperUtil.dpToPx(56), 0, 0);
        container.setLayoutParams(layoutParams);
    }

    private void promptConfigFileMissingError() {
        // The dialog cannot be cancelled by tapping outside it, and OK only dismisses it, so the
        // activity keeps running with whatever data loaded.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        alertDialogBuilder.setTitle("Config File Missing");
        alertDialogBuilder.setMessage("Please ensure your content sync is up to date. If this issue persists, please contact an administrator.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }

    private void getMainCSV() {
        try {
            // Uses the first file in the "Main Screen - CSV" category; a missing or empty category
            // is a config error, handled by initializeDynamicTenant.
            File mainFileLoc = ContentFileDAO.getContentFileForID(HelperUtil.appContext, ContentFileCategoryDAO.getCategoryFileIDs(HelperUtil.appContext, ContentCategoryDAO.getCategoryForName(HelperUtil.appContext, "Main Screen - CSV").getId()).get(0)).getLocaFile(HelperUtil.appContext);
            // The absolute path is stored so that getLocalCSV can read the same file after a later
            // failed setup.
            getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().putString("main_csv_local_file_location", mainFileLoc.getAbsolutePath()).apply();
            readLocalFile(mainFileLoc);
        } catch (Exception e) {
            Timber.d("Failed to get CSV", new Object[0]);
            // Any failure becomes one IllegalStateException for initializeDynamicTenant; an
            // IOException while reading is absorbed inside readLocalFile and never reaches this
            // point.
            throw new IllegalStateException("No Main Screen - CSV", e);
        }
    }

    private void getDefaultBackground() {
        try {
            // "0" means no background is set, so nothing is decoded; on any failure the id is
            // replaced with "-1".
            if (!HelperUtil.defaultBackgroundID.equals("0")) {
                HelperUtil.setDynamicTenantDefaultBackground(BitmapFactory.decodeFile(ContentFileDAO.getContentFileForID(HelperUtil.appContext, HelperUtil.defaultBackgroundID).getLocaFile(HelperUtil.appContext).getPath()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("Couldn't load bg from CSV file", new Object[0]);
            HelperUtil.defaultBackgroundID = "-1";
        }
    }

    private void getDataForRooms() {
        try {
            callToActionRoom = RoomDAO.getRoomForId(HelperUtil.appContext, callToActionRoomID);
            // Only the first room matching each prefix is used; no match throws
            // IndexOutOfBoundsException, which skips every later step here, including the product
            // lookup.
            diagramArea1Room = RoomDAO.getRoomsWithNamePrefix(HelperUtil.appContext, "Area 1 - ").get(0);
            diagramArea2Room = RoomDAO.getRoomsWithNamePrefix(HelperUtil.appContext, "Area 2 - ").get(0);
            diagramArea3Room = RoomDAO.getRoomsWithNamePrefix(HelperUtil.appContext, "Area 3 - ").get(0);
            // All rooms with the logo prefix are kept, but getProductsForAreas reads only the
            // first one.
            companyLogoRoom = RoomDAO.getRoomsWithNamePrefix(HelperUtil.appContext, "MainLogo");
            if (!footerRooms.isEmpty()) {
                // Cleared so that footer rooms from an earlier load in the same process are not
                // appended to again.
                footerRooms.clear();
            }
            for (int i = 0; i < footerRoomIDs.size(); i++) {
                // Each id, including the "-69420" placeholder, goes through the same lookup,
                // keeping footerRooms in step with footerRoomIDs.
                footerRooms.add(RoomDAO.getRoomForId(HelperUtil.appContext, footerRoomIDs.get(i)));
            }
            getProductsForAreas();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("Failed to get Data for Rooms", new Object[0]);
        }
    }

    private void getProductsForAreas() {
        try {
            area1Products = RoomDAO.getProductForRoom(HelperUtil.appContext, diagramArea1Room.getId());
            area2Products = RoomDAO.getProductForRoom(HelperUtil.appContext, diagramArea2Room.getId());
            area3Products = RoomDAO.getProductForRoom(HelperUtil.appContext, diagramArea3Room.getId());
            companyLogoProduct = RoomDAO.getProductForRoom(HelperUtil.appContext, companyLogoRoom.get(0).getId());
            // Oldest first, so the newest logo ends up last
            Collections.sort(companyLogoProduct, new Comparator<Product>() {

                @Override
                public int compare(Product p1, Product p2) {
                    // Ascending order by updated value; a null updated value throws, and the catch
                    // below only logs it.
                    return p1.getUpdated().compareTo(p2.getUpdated());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("Failed to get Products for Areas", new Object[0]);
        }
    }

    /**
     * Same parsing path as getLocalCSV, but a read failure is only logged, so getMainCSV still
     * saves the path and returns normally.
     */
    private void readLocalFile(File localCSV) {
        try {
            mainCSV = new CSVReader(new FileReader(localCSV));
            seperateCSVData(mainCSV.readAll());
        } catch (IOException e) {
            e.printStackTrace();
            Timber.d("Failed to read local file", new Object[0]);
        }
    }

    // First row holds the setting names, second row their values
    private void seperateCSVData(List<String[]> CSVData) {
        // Each setting is written with its own apply call as its column is reached.
        SharedPreferences.Editor editor = HelperUtil.appContext.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit();
        // Fewer than two rows throws here, outside the try, so the error reaches the caller:
        // through getMainCSV it becomes the config-missing dialog, and through getLocalCSV it
        // reaches initializeDynamicTenant's catch.
        String[] headers = CSVData.get(0);
        String[] values = CSVData.get(1);
        try {
            // Both lists are static and would otherwise grow with every parse in the same process.
            if (!footerRoomIDs.isEmpty()) {
                footerRoomIDs.clear();
            }
            if (!leftRightColor.isEmpty()) {
                leftRightColor.clear();
            }
            String leftDrawerBGStartColor = "";
            String leftDrawerBGEndColor = "";
            // Columns are matched by header, not position; for example, headers
            // {"LeftColor","FooterRoom2"} with values {"336699",""} give leftDrawerBGStartColor
            // "#336699" and footerRoomIDs ["-69420"].
            for (int i = 0; i < headers.length; i++) {
                switch (headers[i]) {
                    case "LeftColor":
                        leftDrawerBGStartColor = "#" + values[i];
                        break;
                    case "RightColor":
                        leftDrawerBGEndColor = "#" + values[i];
                        break;
                    case "ScreenBackground":
                        screenBackgroundColor = "#" + values[i];
                        // The screen background value is stored under the
                        // left_drawer_background_color key.
                        editor.putString("left_drawer_background_color", screenBackgroundColor).apply();
                        break;
                    case "FooterRoom1":
                    case "FooterRoom2":
                    case "FooterRoom3":
                    case "FooterRoom4":
                        // Placeholder id for an empty cell
                        if (values[i].isEmpty()) {
                            footerRoomIDs.add("-69420");
                            break;
                        } else {
                            footerRoomIDs.add(values[i]);
                            break;
                        }
                    case "CallToActionRoom":
                        if (values[i].isEmpty()) {
                            callToActionRoomID = "-69420";
                            break;
                        } else {
                            callToActionRoomID = values[i];
                            break;
                        }
                    case "DefaultBackground":
                        if (values[i].isEmpty()) {
                            HelperUtil.defaultBackgroundID = "-69420";
                            break;
                        } else {
                            HelperUtil.defaultBackgroundID = values[i];
                            break;
                        }
                    case "HideArea1":
                        if (!values[i].isEmpty()) {
                            // A non-numeric value makes Integer.parseInt throw; the catch then
                            // skips every later column and the two leftRightColor entries.
                            editor.putInt("HideArea1", Integer.parseInt(values[i])).apply();
                            break;
                        } else {
                            editor.putInt("HideArea1", 0).apply();
                            break;
                        }
                    case "HideArea1Labels":
                        if (!values[i].isEmpty()) {
                            editor.putInt("HideArea1Labels", Integer.parseInt(values[i])).apply();
                            break;
                        } else {
                            editor.putInt("HideArea1Labels", 0).apply();
                            break;
                        }
                    case "HideArea2Labels":
                        if (!values[i].isEmpty()) {
                            editor.putInt("HideArea2Labels", Integer.parseInt(values[i])).apply();
                            break;
                        } else {
                            editor.putInt("HideArea2Labels", 0).apply();
                            break;
                        }
                    case "HideArea3Labels":
                        if (!values[i].isEmpty()) {
                            editor.putInt("HideArea3Labels", Integer.parseInt(values[i])).apply();
                            break;
                        } else {
                            editor.putInt("HideArea3Labels", 0).apply();
                            break;
                        }
                    // Empty color cells fall back to white backgrounds and black text for areas 1
                    // and 2, and to a dark gray background with white text for area 3.
                    case "Area1Background":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area1Background", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area1Background", "#FFFFFF").apply();
                            break;
                        }
                    case "Area1Text":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area1Text", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area1Text", "#000000").apply();
                            break;
                        }
                    case "Area2Background":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area2Background", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area2Background", "#FFFFFF").apply();
                            break;
                        }
                    case "Area2Text":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area2Text", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area2Text", "#000000").apply();
                            break;
                        }
                    case "Area3Background":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area3Background", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area3Background", "#4d4d4d").apply();
                            break;
                        }
                    case "Area3Text":
                        if (!values[i].isEmpty()) {
                            editor.putString("Area3Text", "#" + values[i]).apply();
                            break;
                        } else {
                            editor.putString("Area3Text", "#FFFFFF").apply();
                            break;
                        }
                    default:
                        // Unknown columns are ignored.
                        break;
                }
            }
            // Added only after the loop finishes, so a row with fewer values than headers that
            // fails midway leaves leftRightColor empty.
            leftRightColor.add(leftDrawerBGStartColor);
            leftRightColor.add(leftDrawerBGEndColor);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d("Failed to separate, or Failed while separating CSV Data", new Object[0]);
        }
    }

    private void getArea1Visibility() {
        // apply makes the value written during parsing visible to this in-memory read at once; a
        // missing key counts as 0, so area 1 stays shown.
        if (TenantData.getInt("HideArea1", 0) == 0) {
            Area1Disabled = false;
        } else {
            Area1Disabled = true;
        }
    }
}
