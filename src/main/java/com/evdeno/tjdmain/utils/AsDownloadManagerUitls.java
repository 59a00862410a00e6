/*
 * Wraps the system DownloadManager. The constructor builds a request for a URL and picks the
 * destination file, either in an app-specific external folder chosen by a type code or at an
 * explicit directory, and stores its absolute path. Chained setters adjust that request, and they
 * only take effect if called before download() enqueues it. download() enqueues the request, polls
 * the row every refreshTime milliseconds on a Timer to report progress, and registers a receiver
 * for completion broadcasts that reports success with the stored path, or failure. downloadId,
 * task and listener are shared by the polling task, the receiver and cancle.
 */
package com.evdeno.tjdmain.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AsDownloadManagerUitls {
    //保存文件到Download目录
    public static final int SAVE_FILE_DOWNLOAD = 0;
    //保存文件到DCIM目录
    public static final int SAVE_FILE_DCIM = 1;
    //保存文件到Music目录
    public static final int SAVE_FILE_MUSIC = 2;
    //保存文件到Ringtones目录
    public static final int SAVE_FILE_RINGTONES = 3;
    //保存文件到Alarms目录
    public static final int SAVE_FILE_ALARMS = 4;
    //保存文件到Pictures目录
    public static final int SAVE_FILE_PICTURES = 5;
    //保存文件到Movies目录
    public static final int SAVE_FILE_MOVIES = 6;
    //保存文件到Documents目录
    public static final int SAVE_FILE_DOCUMENTS = 7;
    //保存文件到Screenshots目录
    public static final int SAVE_FILE_SCREENSHOTS = 8;
    //保存文件到Audiobooks目录
    public static final int SAVE_FILE_AUDIOBOOKS = 9;
    //保存文件到Notifications目录
    public static final int SAVE_FILE_NOTIFICATIONS = 10;
    //保存文件到Podcasts目录
    public static final int SAVE_FILE_PODCASTS = 11;
    private Context context;
    private DownloadManager downloadManager;
    private String path;
    private String url;
    private String name;
    private String savePath;
    /**
     * Set by enqueue in download(). The poll, the receiver and cancle all look up or remove the
     * download through it.
     */
    private long downloadId;
    /**
     * Typed as the no-op adapter, so callers can override only the events they need.
     */
    private ListenerImpl listener;
    private DownloadManager.Request request;
    /**
     * Polling period in milliseconds. It is read when download() schedules the timer, so changing
     * it later has no effect on a download already running.
     */
    private int refreshTime = 500;
    private TimerTask task;
    private Timer timer;
    public AsDownloadManagerUitls setListener(ListenerImpl listener) {
        this.listener = listener;
        return this;
    }

    public AsDownloadManagerUitls(Context context, String url) {
        // Uses the default folder type and takes the name from the last path segment of the URL,
        // without its query.
        this(context, url, "", getFileNameByUrl(url), SAVE_FILE_DOWNLOAD);
    }


    public AsDownloadManagerUitls(Context context, String url, int saveFileType) {
        this(context, url, "", getFileNameByUrl(url), saveFileType);
    }

    public AsDownloadManagerUitls(Context context, String url, String name) {
        this(context, url, "", name, SAVE_FILE_DOWNLOAD);
    }

    public AsDownloadManagerUitls(Context context, String url, String name, int saveFileType) {
        this(context, url, "", name, saveFileType);
    }

    /**
     * An empty savePath means the folder comes from saveFileType. A non-empty savePath is used as
     * the directory and saveFileType is ignored. savePath must not be null, because isEmpty is
     * called on it.
     */
    public AsDownloadManagerUitls(Context context, String url, String savePath, String name, int saveFileType) {
        this.context = context;
        this.url = url;
        this.name = name;
        this.savePath = savePath;
        request = new DownloadManager.Request(Uri.parse(url));
        // Placeholder description until setDescription replaces it.
        request.setTitle(name).setDescription("文件正在下载中......");

        File destFile = null;
        if (savePath.isEmpty()) {
            // Each code maps to an app-specific external folder. Code 0 and any unknown code fall
            // to the default Downloads folder.
            switch (saveFileType) {
                case SAVE_FILE_DCIM:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM), name);
                    break;
                case SAVE_FILE_MUSIC:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC), name);
                    break;
                case SAVE_FILE_RINGTONES:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_RINGTONES), name);
                    break;
                case SAVE_FILE_ALARMS:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_ALARMS), name);
                    break;
                case SAVE_FILE_PICTURES:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
                    break;
                case SAVE_FILE_MOVIES:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), name);
                    break;
                case SAVE_FILE_DOCUMENTS:
                    // Below the API level checked here these cases leave destFile null, and
                    // the Downloads folder is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
                    }
                    break;
                case SAVE_FILE_SCREENSHOTS:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_SCREENSHOTS), name);
                    }
                    break;
                case SAVE_FILE_AUDIOBOOKS:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_AUDIOBOOKS), name);
                    }
                    break;
                case SAVE_FILE_NOTIFICATIONS:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS), name);
                    break;
                case SAVE_FILE_PODCASTS:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS), name);
                    break;
                default:
                    destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
                    break;
            }
        } else {
            // The explicit path is treated as a directory, and name is the file inside it.
            destFile = new File(savePath, name);
        }
        // Only the version-gated cases can reach here with destFile still null.
        if (destFile == null) {
            destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        }

        request.setDestinationUri(Uri.fromFile(destFile));

        // This path, not the manager's local URI column, is what onSuccess later reports.
        path = destFile.getAbsolutePath();
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }


    public AsDownloadManagerUitls setTitle(String title) {
        request.setTitle(title);
        return this;
    }

    public AsDownloadManagerUitls setDescription(String description) {
        request.setDescription(description);
        return this;
    }

    /**
     * * 使能够扫描到    这样就能在相册当中找到我们下载的图片了
     */
    public AsDownloadManagerUitls MediaScanner() {
        // Lets the media scanner pick up the file, as the method's own note says.
        request.allowScanningByMediaScanner();
        return this;
    }

    /**
     * 添加请求头
     */

    public AsDownloadManagerUitls addRequestHeader(String header, String value) {
        request.addRequestHeader(header, value);
        return this;
    }

    /**
     * 设置下载文件的MIME类型
     */
    public AsDownloadManagerUitls setMimeType(String mimeType) {
        request.setMimeType(mimeType);
        return this;
    }

    /**
     * 设置下载时何时通知显示
     */
    public AsDownloadManagerUitls setNotificationVisibility(int visibility) {
        request.setNotificationVisibility(visibility);
        return this;
    }


    /**
     * 是否允许漫游
     */

    public AsDownloadManagerUitls setAllowedOverRoaming(boolean allowedOverRoaming) {
        request.setAllowedOverRoaming(allowedOverRoaming);
        return this;

    }


    /**
     * 设置下载时，是否可以在downloadUi界面上可见
     */
    public AsDownloadManagerUitls setVisibleInDownloadsUi(boolean is) {
        request.setVisibleInDownloadsUi(is);
        return this;

    }

    /**
     * 设置限制于指定的数据网络，即wifi
     */
    public AsDownloadManagerUitls setAllowedNetworkTypes(int types) {
        request.setAllowedNetworkTypes(types);
        return this;
    }

    /**
     * Must be called before download(), because the timer reads the value when it is scheduled.
     */
    public AsDownloadManagerUitls setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
        return this;
    }


    /**
     * Unregisters the receiver first. IllegalArgumentException means it was already unregistered,
     * for example by the receiver after success or failure, and is ignored. Then it stops polling
     * and removes the download from the manager.
     */
    public void cancle() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        task.cancel();
        downloadManager.remove(downloadId);
    }

    /**
     * Tells the listener it is preparing, enqueues the request, starts polling, and registers the
     * completion receiver. Each call enqueues a new download and replaces downloadId, timer and
     * task.
     */
    public void download() {
        if (downloadManager != null) {
            //下载准备
            if (listener != null) {
                listener.onPrepare();
            }
            downloadId = downloadManager.enqueue(request);

            // One query object is reused; each tick resets its id filter to the current
            // downloadId.
            final DownloadManager.Query query =  new DownloadManager.Query();

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
                    if (cursor != null && cursor.moveToFirst()) {
                        int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // Success cancels further ticks, but this tick still reports progress once
                        // more below.
                        if (state == DownloadManager.STATUS_SUCCESSFUL) {

                            task.cancel();

                        }

                        String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String address = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        long fileS = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        // The total stays non-positive until the size is known, so no progress is
                        // sent before then. For example, a total of 2,000,000 bytes with 500,000
                        // done is reported as (2000000, 500000), which the caller can turn into
                        // 25%.
                        long fileL = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (fileL > 0) {
                            //下载百分比
                            if (listener != null) {
                                listener.onDownloadPercent(fileL, fileS);
                            }
                        }
                    }
                    cursor.close();
                }
            };
            // A zero delay plus the direct run() below means the first poll happens synchronously
            // on the calling thread and the next ones on the timer thread, so listener progress
            // calls can come from either thread.
            timer.schedule(task, 0, refreshTime);
            task.run();

        }
        //注册广播接收者
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }

    /**
     * Builds its own request fixed to the Downloads folder with media scanning on. It ignores the
     * destination and every setter applied to the constructor's request, but shares listener,
     * polling and receiver with download().
     */
    private  void download2() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name).setDescription("文件正在下载中......")
                .allowScanningByMediaScanner();// 使能够扫描到    这样就能在相册当中找到我们下载的图片了
        File destFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        request.setDestinationUri(Uri.fromFile(destFile));

        path = destFile.getAbsolutePath();

        // Fetches the system service lazily in case the constructor did not.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        }
        if (downloadManager != null) {
            //下载准备
            if (listener != null) {
                listener.onPrepare();
            }
            downloadId = downloadManager.enqueue(request);

            final DownloadManager.Query query =  new DownloadManager.Query();

            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
                    if (cursor != null && cursor.moveToFirst()) {
                        int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        if (state == DownloadManager.STATUS_SUCCESSFUL) {

                            task.cancel();

                        }

                        String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String address = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        long fileS = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long fileL = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        if (fileL > 0) {
                            //下载百分比
                            if (listener != null) {
                                listener.onDownloadPercent(fileL, fileS);
                            }
                        }
                    }
                    cursor.close();
                }
            };
            timer.schedule(task, 0, refreshTime);
            task.run();

        }
        //注册广播接收者
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));


    }


    //注册广播监听下载状态
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Every completion broadcast triggers this, but it queries by this instance's downloadId,
        // not the id carried in the intent. A broadcast for another download therefore finds this
        // one still pending or running and changes nothing.
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(statusIndex);
                switch (status) {
                    // On success: stop polling, send a final progress value, report the path, and
                    // unregister so later broadcasts are ignored.
                    case DownloadManager.STATUS_SUCCESSFUL:

                        task.cancel();
                        String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        String address = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        long fileS = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long fileL = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

                        if (fileL > 0) {
                            //下载百分比
                            if (listener != null) {
                                listener.onDownloadPercent(fileL, fileS);
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(path);
                        }

                        cursor.close();
                        context.unregisterReceiver(receiver);
                        break;
                    // Paused, pending and running leave the receiver registered to wait for a
                    // later broadcast.
                    case DownloadManager.STATUS_PAUSED:
                        break;
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    // On failure the listener gets a generic exception, polling stops, and the
                    // receiver is unregistered.
                    case DownloadManager.STATUS_FAILED:
                        if (listener != null) {
                            listener.onFailed(new Exception("下载失败"));
                        }
                        task.cancel();
                        cursor.close();
                        context.unregisterReceiver(receiver);
                        break;
                }
            }
        }
    };

    /**
     * Takes the text after the last slash and cuts it at the first question mark. For example, a
     * URL ending in "/files/a.apk?v=2" gives "a.apk", and one ending in "/" gives an empty name.
     */
    private static final String getFileNameByUrl(String url) {

        //通过 ‘？’ 和 ‘/’ 判断文件名  
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        fileName = fileName.substring(0, fileName.indexOf("?") == -1 ? fileName.length() : fileName.indexOf("?"));

        return fileName;

    }

    /**
     * Callbacks for the download: onPrepare before enqueue, onDownloadPercent as (total, current)
     * bytes, then onSuccess with the file path or onFailed.
     */
    public static interface DownloadManagerUitlsListener {
        void onFailed(Throwable e);

        void onSuccess(String filePath);

        void onDownloadPercent(long total, long current);

        void onPrepare();
    }

    /**
     * No-op adapter, so a subclass can override only the callbacks it needs.
     */
    public static class ListenerImpl implements DownloadManagerUitlsListener {
        @Override
        public void onFailed(Throwable e) {

        }

        @Override
        public void onSuccess(String filePath) {

        }

        @Override
        public void onDownloadPercent(long total, long current) {

        }

        @Override
        public void onPrepare() {

        }


    }
}
