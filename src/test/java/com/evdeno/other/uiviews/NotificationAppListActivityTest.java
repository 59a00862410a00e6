package com.evdeno.other.uiviews;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.icentre.ICC;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationAppListActivityTest {

    @Test
    public void switchSavesTheAppsChoiceAndReopensWithIt() {
        ICC.initApplct(RuntimeEnvironment.getApplication());
        NotificationAppListActivity activity = Robolectric.setupActivity(NotificationAppListActivity.class);
        LinearLayout list = activity.findViewById(R.id.ll_notification_apps);
        assertEquals(13, list.getChildCount());
        Switch whatsApp = (Switch) list.getChildAt(5);
        assertEquals("WhatsApp", whatsApp.getText().toString());
        whatsApp.performClick();
        assertEquals(1, ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp"));

        activity = Robolectric.setupActivity(NotificationAppListActivity.class);
        list = activity.findViewById(R.id.ll_notification_apps);
        assertEquals(true, ((Switch) list.getChildAt(5)).isChecked());
        ((Switch) list.getChildAt(5)).performClick();
        assertEquals(0, ICC_APPData.GetInstance().getIntData("pushMsg_WhatsApp"));
    }
}
