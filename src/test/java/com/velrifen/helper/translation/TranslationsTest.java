/*
 * Checks that translations received from the server are stored and then shown on a product's row
 * for the chosen locale. Each array element wraps one record under a "Translation" key and is read
 * through a Gson instance that has ExtractToParentTypeAdapter registered for Translation. The
 * records are stored through TranslationDAO, two application languages are stored, and "deu" is
 * set as the preference. A product with id 3 is then bound through HierarchyItemPresenter to an
 * inflated row, and the test reads the row's title.
 */
package com.velrifen.helper.translation;

import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.databinding.ViewContentItemBinding;
import com.velrifen.helper.dbagents.ApplicationLanguageDao;
import com.velrifen.helper.dbagents.TranslationDAO;
import com.velrifen.helper.hierarchy.list.HierarchyItemPresenter;
import com.velrifen.helper.models.ApplicationLanguage;
import com.velrifen.helper.models.Product;
import com.velrifen.helper.models.Translation;
import com.velrifen.helper.utilities.gson.ExtractToParentTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TranslationsTest {

    @Test
    public void syncedTranslationsTranslateForTheirLocale() {
        // Every DAO call below writes into this freshly reset app context.
        Context context = DataTestSupport.freshApp();
        Gson gson = new GsonBuilder().registerTypeAdapter(Translation.class, new ExtractToParentTypeAdapter<Translation>()).create();
        // All three records share foreign_key 3, but the first belongs to model "Room". The row
        // must match on model and field as well as on the id, or "Produkte" could win.
        Translation[] received = gson.fromJson("[{\"Translation\":{\"id\":\"2\",\"locale\":\"deu\",\"model\":\"Room\","
                + "\"foreign_key\":\"3\",\"field\":\"button_title\",\"content\":\"Produkte\"}},{\"Translation\":{\"id\":\"3\",\"locale\":\"deu\",\"model\":\"Product\","
                + "\"foreign_key\":\"3\",\"field\":\"productName\",\"content\":\"Pumpe A100\"}},"
                + "{\"Translation\":{\"id\":\"4\",\"locale\":\"deu\",\"model\":\"Product\",\"foreign_key\":\"3\","
                + "\"field\":\"productShortDescription\",\"content\":\"10 m3/h\"}}]", Translation[].class);
        TranslationDAO dao = new TranslationDAO();
        for (Translation translation : received) {
            dao.store(context, translation);
        }
        ApplicationLanguageDao languages = new ApplicationLanguageDao();
        // German is stored next to English, so the preference set below names a stored language.
        languages.store(context, new ApplicationLanguage("1", "eng", "English", true, false));
        languages.store(context, new ApplicationLanguage("2", "deu", "Deutsch", true, true));

        // A product's row takes its own name's translation, not a room's with the same id.
        UserTranslationsManager.getInstance((Application) context).setLocalePreference("deu");
        ViewContentItemBinding row = ViewContentItemBinding.inflate(
                LayoutInflater.from(Robolectric.buildActivity(AppCompatActivity.class).setup().get()));
        // The predicate given to the presenter accepts every item.
        HierarchyItemPresenter product = new HierarchyItemPresenter(item -> true);
        // The product's own name is the English "Pump A100", so the asserted "Pumpe A100" can only
        // come from the stored deu translation.
        product.bind(fromJson("{\"id\":\"3\",\"productName\":\"Pump A100\",\"productShortDescription\":\"\"}", Product.class));
        row.setPresenter(product);
        // Runs the data binding now instead of on the next frame, so tvTitle already holds its
        // text when it is read.
        row.executePendingBindings();
        assertEquals("Pumpe A100", row.tvTitle.getText().toString());
    }
}
