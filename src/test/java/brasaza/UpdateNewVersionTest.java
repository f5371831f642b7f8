/*
 * Robolectric tests that drive UpdateNewVersion from the script's entry
 * AppActivity.updateNewVersion through its prompt dialog, permission requests and settings screens
 * to the download and the install intent. A local HttpServer serves a short fixed body as the APK.
 * Permission answers go back through the activity's result path, which AppActivity forwards to the
 * updater: 995 goes with storage, 998 with installs and 990 with the app details settings. Each
 * test starts with installs from unknown sources disallowed, and a test changes the package
 * manager's state before answering so any later check agrees with the answer.
 */
package brasaza;

import static android.Manifest.permission.REQUEST_INSTALL_PACKAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.note7g.cy.tglxx.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateNewVersionTest {
    /**
     * The saved file is compared byte for byte with this array.
     */
    private static final byte[] APK = {0x50, 0x4b, 3, 4, 7};
    private HttpServer server;
    private String url;
    private AppActivity activity;
    private ShadowActivity shadow;

    @Before
    public void launch() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/tglxx-2.apk", exchange -> {
            // The length is sent ahead, so the client reads a body of fixed size.
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/tglxx-2.apk";
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        // each test has its own external storage, while FileProvider keeps the first one's roots
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the looper runs the work the button posted, such as a new dialog or a permission
     * request, before the next assertion.
     */
    private static void click(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity's pending permission request the way Android does, through its result. */
    private void answer(int requestCode, String permission, int result) {
        // Checking the code and the permission pins down which step of the flow is waiting for an
        // answer.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(permission, shadow.getLastRequestedPermission().requestedPermissions[0]);
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the install intent is started, or five seconds pass. */
    private Intent awaitInstall() throws Exception {
        // 100 rounds of 50 ms. The download finishes off the main thread, so the loop sleeps and
        // idles the looper until the intent appears.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Drains every started activity in each round and skips non-VIEW intents such as
            // settings screens.
            for (Intent next; (next = shadow.getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    return next;
                }
            }
        }
        return null;
    }

    @Test
    public void updateAsksBothPermissionsThenDownloadsAndStartsTheInstall() throws Exception {
        AppActivity.updateNewVersion(url);
        assertEquals(activity.getString(R.string.pupnewver), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // The shadow grants the permission as well, so a check of the real state matches the
        // answer given next.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(995, WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // Likewise, package installs become allowed before the 998 answer.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        answer(998, REQUEST_INSTALL_PACKAGES, PackageManager.PERMISSION_GRANTED);

        Intent install = awaitInstall();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI names the file saved at Download/tglxx-2.apk through the puppyfileprovider
        // authority.
        assertEquals("content://com.note7g.cy.tglxx.puppyfileprovider/download/tglxx-2.apk", install.getData().toString());
        // Only the read-grant bit is checked, so other flags may be set too.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(APK, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "Download/tglxx-2.apk").toPath()));
    }

    @Test
    public void storageDenialShowsTheTipsThenTheSettingsDialog() {
        AppActivity.updateNewVersion(url);
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        answer(995, WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        click(DialogInterface.BUTTON_POSITIVE);
        // A new request object shows that the tips dialog asked again.
        assertNotSame(first, shadow.getLastRequestedPermission());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        answer(995, WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        click(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(990, settings.requestCode);

        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // The settings screen's result alone carries no answer, so the grant must already be in
        // place when it returns.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(998, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void installDenialOpensTheUnknownSourcesSettingWhoseResultDownloads() throws Exception {
        // Storage is granted up front, so the flow goes straight to the 998 install request.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        AppActivity.updateNewVersion(url);
        click(DialogInterface.BUTTON_POSITIVE);
        answer(998, REQUEST_INSTALL_PACKAGES, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.openprmiss), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens this package's unknown-sources setting with a result, and that
        // result triggers the download.
        ShadowActivity.IntentForResult setting = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        assertEquals("package:com.note7g.cy.tglxx", setting.intent.getDataString());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(setting.intent, Activity.RESULT_OK, null);
        assertNotNull(awaitInstall());
    }

    @Test
    public void cancelStopsTheUpdate() {
        // The negative button closes the prompt before any permission is asked.
        AppActivity.updateNewVersion(url);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertNull(shadow.getLastRequestedPermission());
    }
}
