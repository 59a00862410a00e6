/*
 * Tests the login screen against the account server that StandIns starts. setUp clears any stored
 * id and key and registers one account; tearDown stops the servers. logIn fills both fields, taps
 * log in and idles 4 s. Each test then checks the next started activity, the stored key or the
 * latest toast. The last test covers quick login, where a stored id and key open MainActivity
 * without typing.
 */
package com.evdeno.tjdmain.ui_page.Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.evdeno.tjdmain.MainActivity;
import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.StandIns;
import com.evdeno.tjdmain.icentre.ICC_APPData;
import com.evdeno.tjdmain.utils.Check;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

import java.time.Duration;

import standin.servers.AccountServer;
import standin.servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class PA_LoginActivityTest {
    /**
     * Started fresh for each test and stopped in tearDown.
     */
    private StandInServers servers;
    /**
     * Holds the id and key the server issued, which the assertions compare with what the app
     * stores.
     */
    private AccountServer.Account account;

    @Before
    public void setUp() throws Exception {
        servers = StandIns.start();
        ICC_APPData.GetInstance().setStringData("U_UsrId", ""); // as a new install: no earlier test's
        ICC_APPData.GetInstance().setStringData("U_key", "");   // account logs in by itself on resume
        // The server keeps Check.getMD5 of the password, while the tests type the plain password.
        account = servers.accounts.register("13800138000", Check.getMD5("abc123"));
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Types the phone number and password, taps log in and waits out the progress dialog. */
    private PA_LoginActivity logIn(String phone, String password) {
        PA_LoginActivity login = Robolectric.buildActivity(PA_LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_uname)).setText(phone);
        ((EditText) login.findViewById(R.id.ed_login_password)).setText(password);
        // lay_login is the log-in button.
        login.findViewById(R.id.lay_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return login;
    }

    @Test
    public void rightPasswordOpensTheAppWithTheAccountsKey() throws Exception {
        PA_LoginActivity login = logIn("13800138000", "abc123");
        // peek waits without removing the intent, so the next line can still read it with get.
        StandIns.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The key the app keeps is the one the server issued at registration.
        assertEquals(account.key, ICC_APPData.GetInstance().getStringData("U_key"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        PA_LoginActivity login = logIn("13800138000", "abc999");
        String refused = login.getString(R.string.strId_uname_fail);
        // The refusal comes from the server's reply, so its toast is polled for.
        StandIns.await(() -> refused.equals(StandIns.toast()));
        // A null intent shows that no screen was opened.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        PA_LoginActivity login = logIn("13800138000", ""); // a right phone number lets no empty password through
        // There is no await: the refusal is already shown right after the idle, with no request
        // made.
        assertEquals(login.getString(R.string.strId_no_pwd), StandIns.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // An empty phone number shows the same no-password text.
        login = logIn("", "");
        assertEquals(login.getString(R.string.strId_no_pwd), StandIns.toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void quickLoginWithTheStoredIdAndKey() throws Exception {
        ICC_APPData.GetInstance().setStringData("U_UsrId", account.userId);
        ICC_APPData.GetInstance().setStringData("U_key", account.key);
        // Only building the screen, with no typing or click, starts the login.
        PA_LoginActivity login = Robolectric.buildActivity(PA_LoginActivity.class).setup().get();
        StandIns.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
