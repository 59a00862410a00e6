/*
 * Reads the descriptor XML files in the appmanager folder into a list shown through FaceAdapter.
 * It asks the watch, through VxpInstallController, for the names it has installed. A tap loads the
 * chosen .vxp file whole and sends it for installation. The result, list and connection callbacks
 * update mInstalled, mInstalling and the static busy flag, then refresh the list. The busy flag
 * blocks a second install until a result or a disconnect clears it.
 */
package com.jalrarel.app.applist;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdeno.tjdmain.R;
import com.jalrarel.main.MainService;
import com.mediatek.wearable.VxpControllerChangeListener;
import com.mediatek.wearable.VxpInstallController;
import com.mediatek.wearable.WearableManager;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The watch faces MainService writes to the appmanager folder (one descriptor xml each, naming its
 * .vxp app and preview image), marked when the watch has them; a tap installs one on the watch.
 */
public class ApplistActivity extends Activity implements VxpControllerChangeListener, AdapterView.OnItemClickListener {
    private static final String TAG = "AppManager/ApplistActivity";
    /**
     * The connection-state value on which notifyConnectionChanged drops any install in progress.
     */
    private static final int STATE_DISCONNECTED = 5;

    /** 0: idle; 1: a watch face is being installed (BTMTK_Ctr shows a wait dialog meanwhile). */
    public static int mGetStautsState = 0;

    /** name, vxp file, preview file */
    private final List<String[]> mFaces = new ArrayList<>();
    /**
     * Vxp names the watch reported plus those installed successfully here. getView reads it to
     * mark rows.
     */
    private final HashSet<String> mInstalled = new HashSet<>();
    /**
     * The vxp of the install in flight, which getView shows as installing. Null when idle.
     */
    private String mInstalling;
    private FaceAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);
        ListView listView = (ListView) findViewById(R.id.lv_applist);
        mAdapter = new FaceAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // The listener is registered before any request is sent so no reply is missed. onDestroy
        // removes it again.
        VxpInstallController.addListener(this);
        // Only a warning; the list still loads.
        if (!MainService.getWriteAppConfigStatus()) {
            Toast.makeText(this, R.string.vendor_write_config_not_done, Toast.LENGTH_SHORT).show();
        }
        loadFaces();
        if (WearableManager.getInstance().isAvailable()) {
            // The reply arrives in notifyAllVxpList and fills mInstalled. Without a link the rows
            // stay unmarked.
            VxpInstallController.getInstance().sendGetAllVxpInfo();
        }
    }

    @Override
    protected void onDestroy() {
        VxpInstallController.removeListener(this);
        super.onDestroy();
    }

    private static String getAppManagerPath() {
        // Built on every call: the external storage root when it is mounted, else the system root.
        return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : Environment.getRootDirectory()) + "/appmanager/";
    }

    private void loadFaces() {
        File[] files = new File(getAppManagerPath()).listFiles();
        // A missing or unreadable folder gives an empty list rather than an error.
        if (files == null) {
            return;
        }
        // Sorting by path makes the row order the same on every visit.
        Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".xml")) {
                continue;
            }
            try (FileInputStream in = new FileInputStream(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, null);
                // Skips to the first start tag, the root element; the name, vxp and preview
                // attributes are read from it and are null when absent.
                while (parser.next() != XmlPullParser.START_TAG) {
                }
                mFaces.add(new String[]{parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "vxp"), parser.getAttributeValue(null, "preview")});
            } catch (Exception e) {
                // A bad descriptor is logged and skipped, so the other faces still load.
                Log.e(TAG, "loadFaces, bad descriptor " + file + ": " + e);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one install at a time, across all instances, since the flag is static.
        if (mGetStautsState != 0) {
            Toast.makeText(this, R.string.install_background, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!WearableManager.getInstance().isAvailable()) {
            Toast.makeText(this, R.string.vendor_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        String vxp = mFaces.get(position)[1];
        File file = new File(getAppManagerPath() + vxp);
        // The whole file is held in memory. A missing file fails in the open below and shows the
        // install-failed toast.
        byte[] content = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            // A single read must fill the array; any shortfall is treated as a failed load.
            if (in.read(content) != content.length) {
                throw new IOException("short read");
            }
        } catch (IOException e) {
            Toast.makeText(this, R.string.vendor_install_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // The flag is set before sending, so a tap during the send is refused.
        mGetStautsState = 1;
        mInstalling = vxp;
        VxpInstallController.getInstance().sendVxpInstall(vxp, content, VxpInstallController.SMARTWATCH_VXP_TYPE_INSTALL);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyVxpInstallResult(final String vxpName, final boolean result, int code) {
        // The update and toast are posted to the UI thread, because the adapter and toasts must be
        // touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGetStautsState = 0;
                mInstalling = null;
                if (result) {
                    // Only a success marks the face. A failure leaves its earlier mark as it was.
                    mInstalled.add(vxpName);
                }
                Toast.makeText(ApplistActivity.this, result ? R.string.vendor_install_success
                        : R.string.vendor_install_fail, Toast.LENGTH_SHORT).show();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyAllVxpList(final String[] vxpNames) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The watch's list replaces the set rather than adding to it, so faces removed on
                // the watch lose their mark.
                mInstalled.clear();
                mInstalled.addAll(Arrays.asList(vxpNames));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyConnectionChanged(int state) {
        if (state == STATE_DISCONNECTED) {
            // the install in progress is lost with the link
            mGetStautsState = 0;
            mInstalling = null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void notifyProgressChanged(float progress) {
    }

    @Override
    public void notifyVxpUninstallResult(String vxpName, boolean result) {
    }

    @Override
    public void notifyAllVxpUninstallResult(boolean result) {
    }

    @Override
    public void notifyVxpListStatus(String[] vxpNames, Integer[] status) {
    }

    @Override
    public void notifyDeleteResult(String vxpName, boolean result) {
    }

    @Override
    public void notifyVxpPermissionStatus(String vxpName, boolean result, int permission, int specialPermission) {
    }

    @Override
    public void notifyVxpPermissionSettingResult(String vxpName, boolean result) {
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFaces.size();
        }

        @Override
        public Object getItem(int position) {
            return mFaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_applist, parent, false);
            }
            String[] face = mFaces.get(position);
            ((ImageView) convertView.findViewById(R.id.iv_face_preview))
                    .setImageBitmap(BitmapFactory.decodeFile(getAppManagerPath() + face[2]));
            ((TextView) convertView.findViewById(R.id.tv_face_name)).setText(face[0]);
            ((TextView) convertView.findViewById(R.id.tv_face_state)).setText(face[1].equals(mInstalling)
                    ? R.string.vendor_installing : mInstalled.contains(face[1])
                    ? R.string.vendor_installed : R.string.vendor_install);
            return convertView;
        }
    }
}
