/*
 * Tests that run CheckPermissionFragment's permission request for the camera. A CAMERA request
 * goes through FragmentPermissionManager, and each callback is recorded as a string in results, so
 * a test can assert the exact order and count. A request with no permission held shows the tips
 * dialog. Agreeing in it starts the system's permission intent, and each test then calls
 * onRequestPermissionsResult directly with request code 111, standing in for the system's answer.
 * The rationale flag on the shadow package manager picks between a plain denial and opening the
 * app's settings page.
 */
package com.evdeno.tjdmain.ui_page.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.evdeno.tjdmain.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.FragmentPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * A screen asks for a permission through the tips dialog and the system prompt; the fragment
 * routes the system's answer back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private FragmentActivity activity;
    private CheckPermissionFragment fragment;
    /**
     * A fresh list is made for each test instance, and the callbacks append to it in the order
     * they fire, so "[]" means no callback ran at all.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CheckPermissionFragment();
        // commitNow attaches the fragment before request() runs, so the fragment already has its
        // activity when the permission check happens.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "perm").commitNow();
    }

    /** Asks for the camera; returns the tips dialog, or null when none showed. */
    private Dialog request() {
        // The info object has to be filled and set on basePermissionService before
        // requestPermission, because the message and group it carries decide which permission is
        // checked and what the dialog says.
        TJDPermissionInfo info = fragment.createPermissionStencilInfo();
        info.setMessage("camera");
        info.setPermissionGroup(CAMERA);
        fragment.basePermissionService.setTjdPermissionInfo(info);
        FragmentPermissionManager.requestPermission(fragment.basePermissionService, fragment, new PermissionCallback() {
            @Override
            public void onGetPermissionResult(boolean success) {
                results.add("result " + success);
            }

            @Override
            public void onDisagree() {
                results.add("disagree");
            }
        });
        // When the permission is already held, no dialog is shown in this test, so the latest
        // dialog is null.
        return ShadowDialog.getLatestDialog();
    }

    private void agreeAndAnswer(int grant) {
        request().findViewById(R.id.btn_permission_agree).performClick();
        // agreeing brings up the system prompt
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // The code 111 has to match the code the fragment used when it asked; with a different
        // code the answer would not be routed back to the callback.
        fragment.onRequestPermissionsResult(111, CAMERA, new int[]{grant});
    }

    @Test
    public void heldPermissionIsReportedWithoutAsking() {
        // Granting the permission on the shadow application makes the first check pass, so neither
        // the tips dialog nor the system prompt appears.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertNull(request());
        assertEquals("[result true]", results.toString());
    }

    @Test
    public void grantedAfterTheTipsDialog() {
        agreeAndAnswer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[result true]", results.toString());
    }

    /** A plain deny (the prompt may show again) reports false and stays on the screen. */
    @Test
    public void deniedReportsFalse() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        agreeAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("[result false]", results.toString());
        // A null here means the denial did not open any settings screen after the permission
        // prompt.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Denied for good: the user is sent to the app's settings page to grant it by hand. */
    @Test
    public void deniedForeverOpensSettings() {
        // A rationale value of false after a denial is the case where the system will not show the
        // prompt again, so the fragment reports nothing and opens the settings page instead.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        agreeAndAnswer(PackageManager.PERMISSION_DENIED);
        assertEquals("[]", results.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent points at this app through a "package:" URI built from the
        // activity's package name.
        assertEquals("package:" + activity.getPackageName(), next.getDataString());
    }

    @Test
    public void refusingTheTipsDialogIsReported() {
        Dialog dialog = request();
        dialog.findViewById(R.id.btn_permission_disagree).performClick();
        assertEquals("[disagree]", results.toString());
        // Refusing both reports onDisagree and dismisses the dialog; onGetPermissionResult is
        // never called.
        assertEquals(false, dialog.isShowing());
    }
}
