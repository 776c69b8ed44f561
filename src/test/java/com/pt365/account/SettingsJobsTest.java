/*
 * Runs the settings-screen jobs under Robolectric against the shared stub server. Each test first
 * logs a fresh user in through loginWithPassword; settingsOf then builds the settings screen
 * directly. From there the tests follow started intents to account security, password change, the
 * delete-account web page, push settings, the personal-data and SDK lists, and the update check.
 * Update tests swap the server's appVersion (and the forced test also swaps appUpgradeFlag) to
 * make the app see a new version. They restore the old values in finally, because every test
 * shares the same server state. The runtime permission grant is simulated by calling
 * onRequestPermissionsResult directly, since Robolectric shows no permission dialog.
 */
package com.pt365.account;

import static com.pt365.account.AccountFlow.click;
import static com.pt365.account.AccountFlow.loginWithPassword;
import static com.pt365.account.AccountFlow.newUser;
import static com.pt365.account.AccountFlow.open;
import static com.pt365.account.AccountFlow.openLogin;
import static com.pt365.account.AccountFlow.server;
import static com.pt365.account.AccountFlow.started;
import static com.pt365.account.AccountFlow.tap;
import static com.pt365.account.AccountFlow.type;
import static com.pt365.account.AccountFlow.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvilin.errands.R;
import com.pt365.activity.AccountSecurityActivity;
import com.pt365.activity.ChangePasswordActivity;
import com.pt365.activity.LoginActivity;
import com.pt365.activity.OrderActivityP8111Setup;
import com.pt365.activity.PersonInformationActivity;
import com.pt365.activity.PushSettingActivity;
import com.pt365.activity.SdkInformationActivity;
import com.pt365.common.AppSession;
import com.pt365.common.http.HttpAddressValues;
import com.pt365.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * From the settings screen (the side menu opens it): change password through account
 * security, the delete-account page, push settings and logout, the personal-data and SDK lists, and
 * the update check with its download.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /** A logged-in user on the settings screen. */
    static OrderActivityP8111Setup settingsOf(String phone, String password) {
        // The login stores the session and preferences the settings screen reads when it is set
        // up.
        loginWithPassword(phone, password);
        // The screen is built directly rather than through the side menu, so only the settings
        // behaviour itself is exercised.
        return Robolectric.buildActivity(OrderActivityP8111Setup.class).setup().get();
    }

    @Test
    public void changePasswordThroughAccountSecurity() {
        String phone = newUser("first1");
        OrderActivityP8111Setup settings = settingsOf(phone, "first1");
        // layout4 is the row that starts AccountSecurityActivity, as the open on the next line
        // requires.
        click(settings, R.id.layout4);
        AccountSecurityActivity security = open(started(settings));
        click(security, R.id.layout_view1);
        ChangePasswordActivity change = open(started(security));

        // The account field is filled with the logged-in phone, so the user does not type it.
        assertEquals(phone, ((TextView) change.findViewById(R.id.input_changePwd_account)).getText().toString());
        click(change, R.id.btn_changePwd_getCode);
        // The code-sent toast means the server has recorded a code for this phone, so codeSentTo
        // below is not null.
        waitUntil("the SMS code", () -> ShadowToast.showedToast("验证码已发送，请注意查收"));
        type(change, R.id.input_changePwd_verifyCode, server().state.codeSentTo(phone));
        type(change, R.id.input_changePwd_password, "second2");
        type(change, R.id.input_changePwd_repeatPassword, "second2");
        // The new password is typed twice; both fields must hold the same value.
        click(change, R.id.btn_changePwd_login);

        Intent back = started(change);
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("second2", server().state.usersByPhone.get(phone).password);
        // A password change ends the login, so the app returns to the login screen logged out.
        assertFalse(LoginUtils.isLoggedIn(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void accountSecurityOpensTheDeleteAccountPage() {
        String phone = newUser("pw3333");
        loginWithPassword(phone, "pw3333");
        // Built directly after the login, without passing through settings.
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        click(security, R.id.layout_view2);

        Intent page = started(security);
        // The delete page is a web view screen given a title and a url as extras.
        assertEquals("com.pt365.activity.OrderActivityWebView", page.getComponent().getClassName());
        assertEquals("注销帐号", page.getStringExtra("title"));
        // the server answers the link's path on the address base the app asked it through
        assertEquals(java.net.URI.create(HttpAddressValues.AD_ADDRESS).resolve(server().state.links.get("safety").getString("url")).toString(),
                page.getStringExtra("url"));
    }

    @Test
    public void settingsOpenPushSettingsAndLogOut() {
        String phone = newUser("pw4444");
        OrderActivityP8111Setup settings = settingsOf(phone, "pw4444");
        // The session is captured before logout, because the app's copy in AppSession may be
        // cleared by it.
        String session = AppSession.JSESSIONID;

        click(settings, R.id.layout_setup_push);
        PushSettingActivity push = open(started(settings));
        assertFalse(((TextView) push.findViewById(R.id.txt_push_state)).getText().toString().isEmpty());

        // Logout asks first; the positive button of the latest alert dialog confirms it.
        click(settings, R.id.btn_setting_logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The screen finishes only after the logout request returns, hence the wait.
        waitUntil("the logout", settings::isFinishing);
        // On this path the screen finishes with result code 1001.
        assertEquals(1001, shadowOf(settings).getResultCode());
        // The server no longer holds the session the user had before logging out.
        assertNull(server().state.sessions.get(session));
    }

    @Test
    public void settingsShowThePersonalDataAndSdkLists() {
        String phone = newUser("pw5555");
        OrderActivityP8111Setup settings = settingsOf(phone, "pw5555");

        click(settings, R.id.btn_person_information);
        PersonInformationActivity person = open(started(settings));
        ListView personRows = person.findViewById(R.id.persionlist);
        // The personal-data rows load from the server after the screen opens, so the count starts
        // at zero.
        waitUntil("the personal data", () -> personRows.getAdapter().getCount() > 0);

        click(settings, R.id.layout_setup_sdkInfo);
        SdkInformationActivity sdk = open(started(settings));
        ListView sdkRows = sdk.findViewById(R.id.sdklist);
        // The row count must equal the size of the server's sdkList.
        waitUntil("the SDK list", () -> sdkRows.getAdapter().getCount() == server().state.sdkList.size());
    }

    @Test
    public void updateCheckDownloadsTheNewVersionAndHandsItToTheInstaller() {
        String phone = newUser("pw6666");
        OrderActivityP8111Setup settings = settingsOf(phone, "pw6666");
        // The server's version is swapped to 7.6.9 so the app sees an update; the old value comes
        // back in finally for the tests that follow.
        String current = server().state.appVersion;
        server().state.appVersion = "7.6.9";
        try {
            // With storage mounted, the download has somewhere to write.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            click(settings, R.id.layout22);
            // The update dialog is recognised by its update button, tv_updata, since other dialogs
            // may be the latest one.
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            // A non-forced update leaves the dialog cancelable; compare
            // aForcedUpdateCannotBePutOff.
            assertTrue("an optional update can be put off", shadowOf(update).isCancelable());

            // 立即更新: the storage permission is asked for first; the grant starts the download
            tap(update.findViewById(R.id.tv_updata));
            // The first thing started is the permission request, not the download.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(settings).getAction());
            // The permission is granted in the shadow application and the result is passed to the
            // screen by hand, with request code 1003 for this request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            settings.onRequestPermissionsResult(1003, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});

            // Once the download ends, the screen starts the package installer view intent.
            Intent install = started(settings);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            Uri apk = install.getData();
            // The apk is handed over as a content Uri under the app's FileProvider authority.
            assertEquals("com.fenvilin.errands.fileProvider", apk.getAuthority());
            // The saved name is built from the version: updateApkFile/client + 7.6.9 + .apk; a
            // non-zero length shows bytes were written.
            File saved = new File(Environment.getExternalStorageDirectory(), "updateApkFile/client7.6.9.apk");
            assertTrue(saved.length() > 0);
        } finally {
            server().state.appVersion = current;
        }
    }

    @Test
    public void updateWithoutStorageSaysSoInsteadOfCrashing() {
        String phone = newUser("pw7777");
        OrderActivityP8111Setup settings = settingsOf(phone, "pw7777");
        String current = server().state.appVersion;
        server().state.appVersion = "7.6.9";
        try {
            // Storage is unmounted here; every other step matches the download test up to the
            // permission grant.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            click(settings, R.id.layout22);
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata) != null);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata));
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(settings).getAction());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            settings.onRequestPermissionsResult(1003, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});

            // the download thread hands the notice to the main thread, which shows it
            waitUntil("the no-storage notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "当前设备无SD卡，数据无法下载".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        } finally {
            server().state.appVersion = current;
        }
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        // Both the version and the upgrade flag are saved, so finally can restore them for later
        // tests.
        String current = server().state.appVersion;
        String flag = server().state.appUpgradeFlag;
        server().state.appVersion = "8.0.0";
        // A flag of "1" together with version 8.0.0 makes the server offer a forced update.
        server().state.appUpgradeFlag = "1";
        try {
            // The login screen checks for updates as it opens, so no login is needed.
            openLogin();
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_updata) != null);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertNotNull(forced.findViewById(R.id.tv_content));
            // A forced update's dialog cannot be cancelled.
            assertFalse(shadowOf(forced).isCancelable());
        } finally {
            server().state.appVersion = current;
            server().state.appUpgradeFlag = flag;
        }
    }
}
