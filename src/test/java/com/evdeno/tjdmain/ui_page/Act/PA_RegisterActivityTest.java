/*
 * Tests registration and the privacy text. A new account is registered through the screen the
 * login page opens, then the test checks that the stored U_UsrId and U_key form a session the
 * account server accepts and that the success toast shows. The second test follows the privacy
 * link from the register screen and reads the text it shows.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.CheckBox;
import android.widget.EditText;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.icentre.ICC_APPData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PA_RegisterActivityTest {
    @Test
    public void registerKeepsTheNewAccountsIdAndKey() throws Exception {
        StandInServers servers = StandIns.start();
        PA_LoginActivity login = Robolectric.buildActivity(PA_LoginActivity.class).setup().get();
        // The register row on the login screen starts PA_RegisterActivity; its intent is used to
        // build that screen.
        login.findViewById(R.id.rl_register).performClick();
        PA_RegisterActivity register = Robolectric.buildActivity(PA_RegisterActivity.class,
                org.robolectric.Shadows.shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.ed_register_uname)).setText("13900139000");
        ((EditText) register.findViewById(R.id.ed_register_password)).setText("pass1234");
        ((EditText) register.findViewById(R.id.ed_register_password2)).setText("pass1234");
        ((CheckBox) register.findViewById(R.id.cb_register_read)).setChecked(true);
        register.findViewById(R.id.rl_register).performClick();
        // The screen finishing marks the end of a successful registration.
        StandIns.await(register::isFinishing);
        ICC_APPData data = ICC_APPData.GetInstance();
        // The id and key the app stored form a session on the server, so the stored values are the
        // server's.
        assertNotNull(servers.accounts.signedIn(data.getStringData("U_UsrId"), data.getStringData("U_key")));
        assertEquals(register.getString(R.string.strId_register_ok), StandIns.toast());
        servers.stop();
    }

    @Test
    public void privacyTextFromTheRegisterScreen() {
        PA_RegisterActivity register = Robolectric.buildActivity(PA_RegisterActivity.class).setup().get();
        // tv_protection starts PA_PrivacyActivity, whose intent builds the privacy screen.
        register.findViewById(R.id.tv_protection).performClick();
        PA_PrivacyActivity privacy = Robolectric.buildActivity(PA_PrivacyActivity.class,
                org.robolectric.Shadows.shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(privacy.getString(R.string.strId_privacy_text),
                ((android.widget.TextView) privacy.findViewById(R.id.tv_privacy)).getText().toString());
    }
}
