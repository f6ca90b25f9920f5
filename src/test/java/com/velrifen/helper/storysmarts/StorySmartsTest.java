package com.velrifen.helper.storysmarts;

import static com.velrifen.helper.DataTestSupport.fromJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.velrifen.helper.DataTestSupport;
import com.velrifen.helper.dbagents.ContentFileDAO;
import com.velrifen.helper.models.ContentFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/** The StorySmarts "next content" suggestion. */
@RunWith(RobolectricTestRunner.class)
public class StorySmartsTest {

    private Context context;

    @Before
    public void setUp() {
        context = DataTestSupport.freshApp();
        ContentFileDAO dao = new ContentFileDAO();
        for (String id : new String[] {"1", "2"}) {
            dao.store(context, fromJson("{\"id\":\"" + id + "\",\"readableName\":\"File " + id + "\",\"fileName\":\"file" + id
                    + ".pdf\",\"updated\":\"1\",\"thumbnail_file_name\":\"\",\"application_id\":\"7\",\"open_external\":\"0\"}",
                    ContentFile.class));
        }
        // 1 leads to 2, 2 only back to itself; 3 has no entry.
        new StorySmartsDatabaseHelper(context).insertNewStorySmartsEntries(scope -> {
            scope.insertStorySmartsEntry(0, 1L, 2L, 0.5f);
            scope.insertStorySmartsEntry(1, 2L, 2L, 0.5f);
            return Unit.INSTANCE;
        });
    }

    @Test
    public void nextFileIsSuggestedOnlyWhenItIsAnotherFile() {
        StorySmartsNextFileProvider provider = new StorySmartsNextFileProvider(context);

        StorySmartsNextContent next = provider.getNextContent(1L);
        assertEquals("File 2", ((StorySmartsNextContent.Valid) next).getContentFile().getReadableName());
        assertSame(StorySmartsNextContent.NoContent.INSTANCE, provider.getNextContent(2L));
        assertSame(StorySmartsNextContent.NoContent.INSTANCE, provider.getNextContent(3L));
    }
}
