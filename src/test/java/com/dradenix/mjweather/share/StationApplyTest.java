package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.airnut.DealAirnutApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** P11: the owner of an air monitor station answers the requests to view it. */
@RunWith(RobolectricTestRunner.class)
public class StationApplyTest {

    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theOwnerAllowsARequestAndTheRowShowsIt() {
        ShareFixture.logIn();
        DealAirnutApplyActivity box = TestSupport.launch(DealAirnutApplyActivity.class);
        ListView list = (ListView) box.findViewById(R.id.apply_list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 8000));
        View first = row(list, 0);
        assertEquals("看云的人", ((TextView) first.findViewById(R.id.name)).getText().toString());
        View second = row(list, 1);
        assertEquals("海边的风", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals("想看看你家的空气", ((TextView) second.findViewById(R.id.msgDetail)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.deal_apply).getVisibility());

        TestSupport.waitFor(() -> false, 600);
        second.findViewById(R.id.deal_apply).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        AirNutTest.button(ask.getWindow().getDecorView(), box.getString(R.string.air_nut_apply_agree)).performClick();
        assertTrue(TestSupport.waitFor(() -> ((TextView) row(list, 1).findViewById(R.id.already_deal_apply)).getVisibility() == View.VISIBLE, 8000));
        View answered = row(list, 1);
        assertEquals(box.getString(R.string.nut_apply_accepted), ((TextView) answered.findViewById(R.id.already_deal_apply)).getText().toString());
        assertEquals(View.GONE, answered.findViewById(R.id.deal_apply).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.deal_apply).getVisibility());
    }
}
