package com.mivorio.dev648448.app735919;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery126021Test {

    @Test
    public void launcherShowsOneLoadedThumbnailPerIndexEntry() throws Exception {
        Gallery126021 activity = Robolectric.buildActivity(Gallery126021.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int entries = activity.getResources().getStringArray(R.array.Gallery126021_photo_index_files).length;

        TestUtil.awaitImages(recycler, R.id.thumbnail);

        assertEquals(entries, recycler.getChildCount());
        for (int i = 0; i < entries; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
        }
    }
}
