/*
 * Shows a location permission request as soon as the screen is created and closes itself with the
 * outcome. It builds a permission description, hands it to the inherited basePermissionService and
 * passes that service to ActivityPermissionManager. The callback sets the result and finishes.
 * Only a grant sets RESULT_OK and stores the flag in SharedPreferenceUtil.
 */
package com.evdeno.tjdmain.ui_page.Act;

import android.Manifest;
import android.os.Bundle;

import com.evdeno.tjdmain.R;
import com.evdeno.tjdmain.utils.SharedPreferenceUtil;

import libs.tjd_module_base.permission.core.TJDPermissionInfo;
import libs.tjd_module_base.permission.tjdImpl.permission.ActivityPermissionManager;
import libs.tjd_module_base.permission.tjdImpl.permission.PermissionCallback;

/**
 * Asks for the location permissions a workout needs before it starts. Returns RESULT_OK once they
 * are granted (and remembers it, so the start button skips this screen next time), else
 * RESULT_CANCELED.
 */
public class PermLauncherActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pa_perm_launcher);

		TJDPermissionInfo permissionInfo = createPermissionStencilInfo();
		permissionInfo.setMessage(getResources().getString(R.string.sport_perm_text));
		// Both fine and coarse location are asked for as one group, so the callback reports on the
		// group as a whole.
		permissionInfo.setPermissionGroup(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The info must be on the service before requestPermission runs, because the request reads
		// it from the service.
		basePermissionService.setTjdPermissionInfo(permissionInfo);
		ActivityPermissionManager.requestPermission(basePermissionService, this, new PermissionCallback() {
			@Override
			public void onGetPermissionResult(boolean success) {
				if (success) {
					new SharedPreferenceUtil(PermLauncherActivity.this).setPermLaucharActEnable(true);
					setResult(RESULT_OK);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}

			@Override
			public void onDisagree() {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
