/*
 * Logs in through ShareFixture and opens the station owner's request box directly. It waits for at
 * least two requests, then finds the second applicant's row with `row`. The test agrees to that
 * request through the row's button and the dialog. It then checks that the row shows the accepted
 * text and hides its button.
 */
package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.airnut.DealAirnutApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The owner of an air monitor station answers the requests to view it. */
@RunWith(RobolectricTestRunner.class)
public class StationApplyTest {

    /** The request row of this applicant, scrolled to as a user does. */
    static View row(ListView list, String name) {
        // scrollToText scrolls the list until the applicant's name is shown.
        TextView shown = TestSupport.scrollToText(list, name);
        assertNotNull(name, shown);
        View row = shown;
        // Climbs from the text view until its parent is the list itself, so the result is the
        // list's direct child, the whole row. The name must lie inside the list; otherwise the
        // climb reaches a null parent and throws.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void theOwnerAllowsARequestAndTheRowShowsIt() {
        ShareFixture.logIn();
        // the requests box is opened by the push of a request (NotificationUtil, AIRNUT_APPLY)
        DealAirnutApplyActivity box = TestSupport.launch(DealAirnutApplyActivity.class);
        ListView list = box.findViewById(R.id.apply_list);
        // Requires at least two loaded requests within 8000 ms.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2, 8000));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(box, "看云的人"), 3000));
        View second = row(list, "海边的风");
        // The request's message sits in the row's msgDetail view.
        assertEquals("想看看你家的空气", ((TextView) second.findViewById(R.id.msgDetail)).getText().toString());

        Ui.pause();
        TestSupport.tap(second.findViewById(R.id.deal_apply));
        // The button opens a dialog, and its agree choice sends the answer.
        Ui.tapInDialog(box.getString(R.string.air_nut_apply_agree));
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(box, box.getString(R.string.nut_apply_accepted)), 8000));
        // The row is looked up again instead of reusing `second`, because the list redraws after
        // the answer.
        View answered = row(list, "海边的风");
        assertEquals(box.getString(R.string.nut_apply_accepted), ((TextView) answered.findViewById(R.id.already_deal_apply)).getText().toString());
        // isShown is false once the deal button is hidden.
        assertFalse(answered.findViewById(R.id.deal_apply).isShown());
    }
}
