/*
 * Drives the language dialogs from the main app bar on a bare AppCompatActivity. The test stores
 * two languages and a German translation for product 3, writes a highlight colour to TenantData,
 * initialises a test WorkManager and then builds VelriFenMainAppBar. The content list allows
 * several choices, and each change is saved and published on ContentLanguageSelectionBus. The
 * interface list takes one choice, stores it as the preferred locale, broadcasts
 * InterfaceLanguageChanged locally and changes what translatedText returns. Both lists are reached
 * through the single dialog fragment the activity holds at a time.
 */
package com.velrifen.helper.languages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.R;
import com.velrifen.helper.dbagents.ApplicationLanguageDao;
import com.velrifen.helper.dbagents.TranslationDAO;
import com.velrifen.helper.models.ApplicationLanguage;
import com.velrifen.helper.models.Translation;
import com.velrifen.helper.translation.UserTranslationsManager;
import com.velrifen.helper.translation.UserTranslationsManagerKt;
import com.velrifen.helper.utilities.VelriFenMainAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.subscribers.TestSubscriber;

/** The language dialog's two lists: content languages (several) and the interface language (one). */
@RunWith(RobolectricTestRunner.class)
public class LanguagesTest {

    @Test
    public void choicesAreSavedAndAnnouncedAndTitlesFollowTheInterfaceLanguage() throws Exception {
        Context app = DataTestSupport.freshApp();
        ApplicationLanguageDao languages = new ApplicationLanguageDao();
        languages.store(app, new ApplicationLanguage("1", "eng", "English", true, true));
        languages.store(app, new ApplicationLanguage("2", "deu", "Deutsch", true, true));
        new TranslationDAO().store(app, DataTestSupport.fromJson("{\"id\":\"3\",\"locale\":\"deu\",\"model\":\"Product\","
                + "\"foreign_key\":\"3\",\"field\":\"productName\",\"content\":\"Pumpe A100\"}", Translation.class));
        // commit() writes synchronously, so the value is stored before the app bar is built.
        app.getSharedPreferences("TenantData", Context.MODE_PRIVATE).edit().putString("app_highlight_color", "#005597").commit();
        WorkManagerTestInitHelper.initializeTestWorkManager(app);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View appBar = LayoutInflater.from(activity).inflate(R.layout.include_main_app_bar, null);
        activity.setContentView(appBar);
        // The VelriFenMainAppBar object is not kept; constructing it is what makes the app bar's
        // buttons respond to the clicks below.
        new VelriFenMainAppBar(activity, appBar, 0, activity.getSupportFragmentManager());
        UserTranslationsManager translations = UserTranslationsManager.getInstance((Application) app);

        // The content list, from the app bar's language button: every content language starts chosen.
        TestSubscriber<List<ApplicationLanguage>> updates = ContentLanguageSelectionBus.INSTANCE.listenForUpdates().test();
        appBar.findViewById(R.id.img_content_language).performClick();
        CompoundButton deutsch = row(activity, 0);
        assertEquals("Deutsch", deutsch.getText().toString());
        deutsch.performClick();
        // Unchecking Deutsch leaves only eng saved, and row() is called again afterwards so the
        // checked state is read after the list redraws.
        assertEquals("[eng]", codes(translations.getSavedContentLanguges()));
        updates.assertValueCount(2);
        assertEquals(false, row(activity, 0).isChecked());
        // The content dialog is dismissed and the transaction run at once, so index 0 of the
        // fragment list is the interface dialog when dialog() is next called.
        dismiss(activity);

        // The interface list, from the app dialog's language row: one choice, announced to open screens.
        List<String> announced = new ArrayList<>();
        // LocalBroadcastManager delivers only within this process; the receiver collects each
        // LanguageCode extra in the order received.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getStringExtra("LanguageCode"));
            }
        }, new IntentFilter("InterfaceLanguageChanged"));
        // Before the switch translatedText returns the fallback it is given; after deu is chosen
        // it returns the stored German text for id 3, but still the fallback for id 102, which has
        // no translation.
        assertEquals("Pump A100", UserTranslationsManagerKt.translatedText("3", "Pump A100"));
        appBar.findViewById(R.id.imageView_appbar_velrifen_icon).performClick();
        // The icon opens a plain Dialog, found through ShadowDialog, whose language row opens the
        // interface list.
        ShadowDialog.getLatestDialog().findViewById(R.id.language_selection_container).performClick();
        // Row 0 is Deutsch here too; idle() lets the save and the broadcast run before the checks.
        row(activity, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("deu", translations.getPreferredLocaleCode());
        assertEquals("[deu]", announced.toString());
        assertEquals("Pumpe A100", UserTranslationsManagerKt.translatedText("3", "Pump A100"));
        assertEquals("Pump photo", UserTranslationsManagerKt.translatedText("102", "Pump photo"));
    }

    /**
     * Idles first so the dialog's RecyclerView has laid out its rows. The position is a child
     * index among laid-out rows, which matches the adapter position only while the list is
     * unscrolled.
     */
    private static CompoundButton row(AppCompatActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog(activity).requireDialog().findViewById(R.id.listview_content_language);
        return list.getChildAt(position).findViewById(R.id.checkbox);
    }

    private static DialogFragment dialog(AppCompatActivity activity) {
        // Relies on the dialog being the activity's only fragment; dismiss() keeps that true
        // between the two lists.
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private static void dismiss(AppCompatActivity activity) {
        dialog(activity).dismiss();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Turns the languages into a string such as [eng] so a whole selection is compared in one
     * assertion.
     */
    private static String codes(List<ApplicationLanguage> languages) {
        List<String> codes = new ArrayList<>();
        for (ApplicationLanguage language : languages) {
            codes.add(language.getLanguageCode());
        }
        return codes.toString();
    }
}
