/*
 * Tests the account screens from end to end against stub endpoints reached through JobTest. Login
 * must send each role to its own screen, and refusals at login and registration must show the
 * server's message as a toast. Remembered credentials must fill the form again, and registration
 * and password reset use codes read back from the stub's outbox. Each test first adds the users it
 * needs, then drives the screens with JobTest's type, click and wait helpers.
 */
package com.jaltarex.enver;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.jaltarex.enver.activity.AddStationActivity;
import com.jaltarex.enver.activity.ForgetPasswordActivity;
import com.jaltarex.enver.activity.RegisterActivity;
import com.jaltarex.enver.activity.StationDetailActivity;
import com.jaltarex.enver.activity.StationListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobTest {

    /**
     * Returns the body of the newest mail to this address, the latest code or password; with no
     * mail, get(-1) throws and the test fails.
     */
    private static String mailTo(String email) throws Exception {
        JsonArray mails = stub("/stub/outbox", "to=" + email).getAsJsonArray("Data");
        return mails.get(mails.size() - 1).getAsJsonObject().get("Body").getAsString();
    }

    @Test
    public void loginOpensTheScreenOfTheRole() throws Exception {
        // An owner (role "4") with no station is sent to AddStationActivity.
        addUser("owner@example.com", "pw1", "4", null);
        Intent ownerWithout = login("owner@example.com", "pw1");
        assertEquals(AddStationActivity.class.getName(), ownerWithout.getComponent().getClassName());
        String ownerToken = token();
        assertFalse(ownerToken.isEmpty());

        // Once the owner has one station, the same login opens StationDetailActivity with the role
        // and a count of 1 in its extras.
        String station = createStation("Roof", "10");
        Intent owner = login("owner@example.com", "pw1");
        assertEquals(StationDetailActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("4", owner.getStringExtra("role"));
        assertEquals(1, owner.getIntExtra("count", 0));

        // The viewer is tied to the owner's station by passing its id to addUser.
        addUser("viewer@example.com", "pw2", "5", station);
        Intent viewer = login("viewer@example.com", "pw2");
        assertEquals(StationDetailActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("5", viewer.getStringExtra("role"));

        addUser("manager@example.com", "pw3", "2", null);
        Intent manager = login("manager@example.com", "pw3");
        assertEquals(StationListActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("2", manager.getStringExtra("role"));
        // Each login stores a new token, so the manager's token differs from the owner's.
        assertFalse(token().equals(ownerToken));
    }

    @Test
    public void loginRefusals() throws Exception {
        addUser("owner@example.com", "pw1", "4", null);
        Activity login = loginScreen();
        type(login, R.id.user, "owner@example.com");
        click(login, R.id.login);
        // The empty-password toast is read at once, without waiting, and no screen is started.
        assertEquals(login.getString(R.string.noempty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.pass, "wrong");
        click(login, R.id.login);
        // Server refusals arrive later, so the test waits for a toast carrying the server's
        // message.
        waitForToast("Wrong password");

        type(login, R.id.user, "nobody@example.com");
        click(login, R.id.login);
        waitForToast("This user does not exist");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberPasswordAndShowPassword() throws Exception {
        addUser("owner@example.com", "pw1", "4", null);
        Activity login = loginScreen();
        type(login, R.id.user, "owner@example.com");
        type(login, R.id.pass, "pw1");
        ((CheckBox) login.findViewById(R.id.remember_pass)).setChecked(true);
        click(login, R.id.login);
        // Waits for the next screen, so the login has finished and its credentials were remembered
        // before the screen opens again.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Activity again = loginScreen();
        assertEquals("owner@example.com", ((EditText) again.findViewById(R.id.user)).getText().toString());
        assertEquals("pw1", ((EditText) again.findViewById(R.id.pass)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pass)).isChecked());

        EditText password = again.findViewById(R.id.pass);
        click(again, R.id.hide);
        // Each tap on hide switches the password field between visible and masked input types.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        click(again, R.id.hide);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, password.getInputType());

        ((CheckBox) again.findViewById(R.id.remember_pass)).setChecked(false);
        // Logging in with remember unchecked drops the stored credentials, so a third login screen
        // starts empty and unchecked.
        click(again, R.id.login);
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        Activity third = loginScreen();
        assertEquals("", ((EditText) third.findViewById(R.id.user)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.remember_pass)).isChecked());
    }

    @Test
    public void registerWithTheMailedCode() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.register);
        // next(login) is the intent the login screen started, so the register screen opens as it
        // would in the app.
        Activity register = start(RegisterActivity.class, next(login));
        type(register, R.id.email, "new@example.com");
        click(register, R.id.get_ver);
        waitForToast(register.getString(R.string.val_send_success));
        Button getCode = register.findViewById(R.id.get_ver);
        // After sending, the button counts down: its text ends with the resend label and it takes
        // no clicks.
        assertTrue(getCode.getText().toString().endsWith(register.getString(R.string.resend)));
        assertFalse(getCode.isClickable());

        type(register, R.id.pass, "secret");
        // The code is read from the last mail the stub sent to this address.
        type(register, R.id.ver, mailTo("new@example.com"));
        click(register, R.id.confirm);
        waitForToast(register.getString(R.string.register_success));
        assertTrue(register.isFinishing());
        assertEquals(AddStationActivity.class.getName(), login("new@example.com", "secret").getComponent().getClassName());
    }

    @Test
    public void registerRefusals() throws Exception {
        Activity register = start(RegisterActivity.class, new Intent());
        click(register, R.id.get_ver);
        assertEquals(register.getString(R.string.email_is_no_be_empty), ShadowToast.getTextOfLatestToast());

        type(register, R.id.email, "new@example.com");
        click(register, R.id.get_ver);
        waitForToast(register.getString(R.string.val_send_success));
        type(register, R.id.pass, "secret");
        // Picks a code sure to differ from the mailed one: 111111 if the mail holds 000000,
        // otherwise 000000.
        type(register, R.id.ver, "000000".equals(mailTo("new@example.com")) ? "111111" : "000000");
        click(register, R.id.confirm);
        waitForToast("Wrong verification code");
        assertFalse(register.isFinishing());

        addUser("used@example.com", "pw", "4", null);
        // The form is sent again with a registered email; the password and code typed earlier are
        // still in place.
        type(register, R.id.email, "used@example.com");
        click(register, R.id.confirm);
        waitForToast("This email is already registered");
    }

    @Test
    public void forgotPasswordMailsANewOne() throws Exception {
        addUser("owner@example.com", "old", "4", null);
        Activity login = loginScreen();
        click(login, R.id.forget_pass);
        Activity forget = start(ForgetPasswordActivity.class, next(login));
        type(forget, R.id.email, "owner@example.com");
        click(forget, R.id.confirm);
        waitForToast(forget.getString(R.string.pass_send_to_email));
        assertTrue(forget.isFinishing());
        // The password mailed by the stub logs the owner in; with no station yet, login opens
        // AddStationActivity.
        assertEquals(AddStationActivity.class.getName(), login("owner@example.com", mailTo("owner@example.com")).getComponent().getClassName());

        Activity unknown = start(ForgetPasswordActivity.class, new Intent());
        type(unknown, R.id.email, "nobody@example.com");
        click(unknown, R.id.confirm);
        waitForToast("This user does not exist");
        // For an unknown email the screen stays open after the server's message.
        assertFalse(unknown.isFinishing());
    }
}
