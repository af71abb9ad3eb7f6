package com.lanravio.datefeeling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanravio.datefeeling.activity.MainActivity;
import com.lanravio.datefeeling.widget.RecyclerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    @Test
    public void launcherShowsHomeWithCardPager() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.title_date_everyday), ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        final RecyclerViewPager pager = (RecyclerViewPager) activity.findViewById(R.id.girls_list);
        waitUntil(new Condition() {
            @Override
            public boolean met() {
                return pager.getAdapter().getItemCount() > 0;
            }
        });
        assertTrue(texts(pager), texts(pager).contains("岁"));
    }
}
