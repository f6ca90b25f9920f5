package com.velrifen.helper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velrifen.helper.databinding.ViewMyFilesTrendingItemBinding;
import com.velrifen.helper.myfiles.accessed.PopularityType;
import com.velrifen.helper.myfiles.trending.MyFilesTrendingItemPresenter;
import com.velrifen.helper.myfiles.trending.TrendingItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import kotlin.Unit;

/** The module's binding mapper, reached the way every screen reaches it: through DataBindingUtil. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        DataTestSupport.freshApp();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        int mapped = 0;
        for (Field layout : R.layout.class.getFields()) {
            String name = layout.getName();
            if (mapper.getLayoutId("layout/" + name + "_0") == 0) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout.getInt(null), new FrameLayout(activity), false);
            binding.executePendingBindings();
            StringBuilder expected = new StringBuilder();
            for (String word : name.split("_")) {
                expected.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
            assertEquals(expected + "BindingImpl", binding.getClass().getSimpleName());
            mapped++;
        }
        assertEquals(38, mapped);

        ViewMyFilesTrendingItemBinding row = ViewMyFilesTrendingItemBinding.inflate(inflater);
        MyFilesTrendingItemPresenter presenter = new MyFilesTrendingItemPresenter(id -> Unit.INSTANCE);
        row.setPresenter(presenter);
        presenter.bind(new TrendingItemData("101", "Pump A100 brochure", "pump-a100-brochure.pdf", PopularityType.TRIPLE_STAR));
        row.invalidateAll();
        row.executePendingBindings();
        assertEquals("Pump A100 brochure", row.tvContentName.getText().toString());
    }
}
