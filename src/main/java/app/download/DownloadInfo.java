/*
 * Mutable record of one download's URL, target package and live progress, filled in by
 * DownloadManager's listener.
 */
package app.download;

public class DownloadInfo {

    public int progress;
    public String title;
    public long downloadedBytes;
    public long totalBytes;
    public String packageName;
    public String url;
    /**
     * 1 while downloading, 2 done, 3 failed, 4 cancelled; stays 0 until the first callback.
     */
    public int status;

    public static DownloadInfo create(String url, String packageName) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;
        downloadInfo.packageName = packageName;
        return downloadInfo;
    }
}
