/*
 * A Robolectric test of the notification app list. Flipping the WhatsApp switch writes 1 or 0
 * under pushMsg_WhatsApp in the shared ICC_APPData. A second activity built afterwards reads that
 * stored value back into its switch, so the steps must run in this order.
 */
package com.evdeno.other.uiviews;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationAppListActivityTest {

    @Test
    public void switchSavesTheAppsChoiceAndReopensWithIt() {
        NotificationAppListActivity activity = Robolectric.setupActivity(NotificationAppListActivity.class);
        LinearLayout list = activity.findViewById(R.id.ll_notification_apps);
        // The list builds 13 switches, and WhatsApp is the sixth, at index 5.
        assertEquals(13, list.getChildCount());
        Switch whatsApp = (Switch) list.getChildAt(5);
        assertEquals("WhatsApp", whatsApp.getText().toString());
        // Starting unchecked, one click stores 1.
        whatsApp.performClick();
        assertEquals(1, ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp"));

        activity = Robolectric.setupActivity(NotificationAppListActivity.class);
        list = activity.findViewById(R.id.ll_notification_apps);
        // The new activity shows the stored choice; clicking it again stores 0.
        assertEquals(true, ((Switch) list.getChildAt(5)).isChecked());
        ((Switch) list.getChildAt(5)).performClick();
        assertEquals(0, ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp"));
    }
}
