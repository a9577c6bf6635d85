package com.dradenix.mjweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutOfResInflatesWithItsStringsAndKeepsTheIdsOfR() {
        Context context = RuntimeEnvironment.getApplication();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_4x2_org_view, null);
        TextView city = (TextView) view.findViewById(R.id.tv_widget_city);
        assertFalse(context.getString(R.string.widget_city).isEmpty());
        assertEquals(context.getString(R.string.widget_city), city.getText().toString());
        assertEquals(0x7f030254, R.layout.widget_4x2_org_view);
    }
}
