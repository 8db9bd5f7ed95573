/*
 * Turns a JSON ad configuration into parallel arrays of ads and offers three ways to present the
 * next ad whose app is not yet installed: a full-screen Similar activity (openNext), a direct
 * store or website jump (showAd) and a non-cancelable dialog (showDialog). Parsing in the
 * constructor picks a cache folder and starts a PrefetchTask thread that downloads ad images
 * there, and the presenters only use images already on disk. openNext and nextIndex share one
 * round-robin cursor, while showAd and showDialog store their pick in currentIndex, which
 * openStore and the dialog listeners read later. dispose drops all arrays and listeners.
 */
package com.segment.perigon.radial.ads;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.segment.base.lifecycle.Disposable;
import com.segment.common.net.NetUtils;
import com.segment.perigon.Multiplicator;
import com.segment.perigon.entry.Entry;
import com.segment.perigon.entry.ResourceIds;
import com.segment.perigon.entry.Tracker;
import com.segment.perigon.util.PackageChecker;
import com.segment.radial.media.AssetLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdPanel implements Disposable {
    /**
     * currentIndex is the ad last picked by showAd or showDialog and is read by openStore; cursor
     * is the next slot to try, shared by openNext and nextIndex and wrapped back to 0 at the array
     * length.
     */
    private int currentIndex, cursor;
    /**
     * Starts true and is cleared by loadConfig when this app's own entry carries a different state
     * from the configured value; when false no ad is presented.
     */
    private boolean enabled = true;
    Entry entry;
    org.json.JSONObject config;
    /**
     * Parallel arrays: index i of each, together with titles, descriptions, thumbnails and the
     * states, describes one ad. They are package-private so PrefetchTask can read them.
     */
    String[] fileNames, targetUrls, packageNames;
    private String[] titles, descriptions, thumbnails;
    /**
     * Folder holding downloaded ad images under names from NetUtils.fileNameFor; it is set only
     * when data is non-null.
     */
    String cacheDir;
    private AdController host;
    /**
     * Created once per panel and reused by every dialog that showDialog builds.
     */
    private DialogInterface.OnClickListener okListener = new ConfirmClickListener(this),
            cancelListener = new CancelClickListener(this), skipListener = new SkipClickListener(this),
            openListener = new OpenClickListener(this);
    private View.OnClickListener imageClickListener = new ImageClickListener(this);

    /**
     * Keys of images being downloaded right now, shared by all panels so that a PrefetchTask skips
     * an image another prefetch is already fetching.
     */
    static List<String> pendingDownloads = Collections.synchronizedList(new ArrayList<String>());

    /**
     * With null data nothing is parsed and config stays null, so openNext only tracks a failure
     * and nextIndex returns -1.
     */
    public AdPanel(AdController host, Entry entry, String data) {
        this.entry = entry;
        this.host = host;
        loadConfig(data);
    }

    @TargetApi(23)
    private void loadConfig(String data) {
        if (data != null) {
            // Runtime storage permission exists only from API 23; older devices grant it at
            // install, so it counts as granted there.
            int runtimePermission = Build.VERSION.SDK_INT >= 23 ? entry.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) : PackageManager.PERMISSION_GRANTED;
            // Without the permission, or when external storage is not mounted, images go under the
            // app's own storage path; otherwise they go under AssetLoader's base path, with the
            // same suffix either way.
            if (runtimePermission != PackageManager.PERMISSION_GRANTED)
                cacheDir = entry.getStoragePath() + Multiplicator.lines[8];
            else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                cacheDir = AssetLoader.getBasePath() + Multiplicator.lines[8];
            else
                cacheDir = entry.getStoragePath() + Multiplicator.lines[8];
            try {
                // Any failure from here on, such as bad JSON, a missing key or a state array
                // shorter than the package list, lands in the catch, which nulls config and leaves
                // the panel inert.
                config = new org.json.JSONObject(data);
                titles = splitField(config, Multiplicator.lines[9]);
                fileNames = splitField(config, Multiplicator.lines[10]);
                targetUrls = splitField(config, Multiplicator.lines[11]);
                packageNames = splitField(config, Multiplicator.lines[12]);
                descriptions = splitField(config, Multiplicator.lines[13]);
                thumbnails = splitField(config, Multiplicator.lines[14]);
                // States line up with packageNames by index.
                String[] adStates = splitField(config, Multiplicator.lines[16]);
                String selfPkg = entry.getPackageName();
                // The entry for this app itself decides whether ads are shown at all.
                for (int k = 0; k < packageNames.length; k++) {
                    if (!selfPkg.equals(packageNames[k])) continue;
                    // Only the first entry naming this app counts, because of the break, and its
                    // state is compared ignoring case.
                    enabled = adStates[k].equalsIgnoreCase(Multiplicator.lines[17]);
                    // Reports the disabled state to the host through handleCall with
                    // Boolean.FALSE.
                    if (!enabled) host.handleCall(Multiplicator.lines[7], Boolean.FALSE);
                    break;
                }
                // The prefetch starts only after a successful parse and runs on its own thread, so
                // until an image has finished downloading its ad is skipped by openNext and
                // appears as a text dialog in showDialog.
                new Thread(new PrefetchTask(this)).start();
            } catch (Exception e) {
                config = null;
                e.printStackTrace();
            }
        }
    }

    public final String[] getDescriptions() { return descriptions; }
    public final String[] getThumbnails() { return thumbnails; }

    /**
     * Splits on a literal '|', escaped because split takes a regex; for example "a|b|c" gives
     * three items. Java's split drops trailing empty items, so "a|b|" gives two, and the arrays
     * can end up with different lengths.
     */
    private static String[] splitField(org.json.JSONObject config, String key) throws Exception {
        return config.getString(key).split("\\|");
    }

    public final boolean isEnabled() { return enabled; }

    /**
     * Returns true once it has launched Similar for an ad, and false after tracking why not. It
     * tries at most one full round from cursor, skipping ads with a placeholder field, an
     * installed app or no cached image. Example with three ads and cursor 2: ad 2 is installed, so
     * cursor wraps to 0; ad 0's image is cached, so Similar opens, cursor becomes 1 and true is
     * returned.
     */
    public final boolean openNext() {
        String adTag = Multiplicator.lines[19];
        boolean ok = true;
        // With no parsed config or with ads switched off, it tracks the first failure value and
        // returns false.
        if (config == null || !enabled) {
            entry.track(adTag, new Object[]{Multiplicator.lines[20]});
            ok = false;
        } else {
            try {
                // A field equal to this placeholder marks an ad as incomplete.
                String emptyVal = Multiplicator.lines[18];
                for (int attempts = 0; attempts < packageNames.length; attempts++) {
                    String pkg = packageNames[cursor];
                    if (pkg.equals(emptyVal) || fileNames[cursor].equals(emptyVal) || targetUrls[cursor].equals(emptyVal) || PackageChecker.isPackageInstalled(entry, pkg)) {
                        cursor++;
                        if (cursor == packageNames.length) cursor = 0;
                        continue;
                    }
                    // Hashing the same way as PrefetchTask lets this find the file that
                    // PrefetchTask downloaded.
                    String hashed = NetUtils.fileNameFor(fileNames[cursor]);
                    File cacheFile = new File(cacheDir, hashed);
                    boolean opened = cacheFile.exists();
                    if (opened) {
                        Intent intent = new Intent();
                        String url = targetUrls[cursor];
                        // Similar reads the image path from the second extra, and
                        // LinkClickListener reads the target URL from the first.
                        intent.putExtra(Multiplicator.lines[21], url);
                        intent.putExtra(Multiplicator.lines[22], cacheFile.getAbsolutePath());
                        intent.setClass(entry, Similar.class);
                        entry.startActivity(intent);
                        entry.track(adTag, new Object[]{url});
                    }
                    // The cursor advances even when the image is missing, so the next call starts
                    // with the following ad.
                    cursor++;
                    if (cursor == packageNames.length) cursor = 0;
                    if (opened) return ok;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when a whole round found nothing to show or when an exception stopped the
            // search.
            entry.track(adTag, new Object[]{Multiplicator.lines[23]});
            ok = false;
        }
        return ok;
    }

    /**
     * Jumps straight to the store page of the next eligible ad and tracks a click; when there is
     * none or ads are off, it opens the fixed website instead. currentIndex is set first because
     * openStore reads it.
     */
    public final void showAd() {
        String clickTag = Multiplicator.lines[24];
        currentIndex = nextIndex();
        boolean lastClick = currentIndex != -1 && enabled;
        if (lastClick) {
            openStore();
            entry.track(clickTag, Tracker.EMPTY_ARGS);
        } else
            openWebsite();
    }

    /**
     * Opens a fixed website and tracks it with the same URL; showAd and SkipClickListener use it.
     */
    final void openWebsite() {
        entry.openUrl("http://game.studio.example");
        entry.track(Multiplicator.lines[25], new Object[]{"http://game.studio.example"});
    }

    /**
     * Builds a non-cancelable dialog in one of three forms. With no eligible ad, or with ads off,
     * it is a text dialog with website and alternate confirm buttons. An eligible ad without a
     * cached image gives a text dialog naming its title, with an install button. An ad with a
     * cached image shows that image with a website button. Each form tracks its own event.
     */
    public final void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(entry);
        builder.setCancelable(false);
        builder.setNegativeButton(ResourceIds.StyleIds.cancelText, cancelListener);
        // currentIndex must be set before the dialog is shown, because the install button and the
        // image click call openStore, which reads it.
        currentIndex = nextIndex();
        if (currentIndex != -1 && enabled) {
            builder.setPositiveButton(ResourceIds.StyleIds.confirmText, okListener);
            String hashed = NetUtils.fileNameFor(fileNames[currentIndex]);
            File cacheFile = new File(cacheDir, hashed);
            if (!cacheFile.exists()) {
                builder.setNeutralButton(ResourceIds.StyleIds.installText, openListener);
                builder.setTitle(ResourceIds.StyleIds.titleText);
                builder.setMessage(Multiplicator.lines[26] + titles[currentIndex]);
                builder.show();
                entry.track(Multiplicator.lines[27], Tracker.EMPTY_ARGS);
            } else {
                builder.setNeutralButton(ResourceIds.StyleIds.websiteText, skipListener);
                ImageView imgView = new ImageView(entry);
                try {
                    Bitmap bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                    imgView.setImageBitmap(bmp);
                    imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgView.setOnClickListener(imageClickListener);
                    AlertDialog ad = builder.create();
                    // Zero padding lets the image, stretched by FIT_XY, fill the dialog's content
                    // area.
                    ad.setView(imgView, 0, 0, 0, 0);
                    ad.setOnShowListener(new ButtonColorListener(this));
                    ad.show();
                    // Layout params exist only once the dialog has attached the view, so the
                    // height is set after show: 70% of entry.getHeight(), e.g. 1920 gives 1344.
                    ViewGroup.LayoutParams lp = imgView.getLayoutParams();
                    lp.height = (int) (entry.getHeight() * 0.7f);
                    imgView.setLayoutParams(lp);
                    Window win = ad.getWindow();
                    win.setGravity(Gravity.CENTER);
                } catch (Exception e) {
                    // Fall back to a plain text dialog when the image dialog cannot be shown.
                    e.printStackTrace();
                    // The builder still carries the confirm, cancel and website buttons set above.
                    builder.setTitle(ResourceIds.StyleIds.titleText);
                    builder.setMessage(Multiplicator.lines[26] + titles[currentIndex]);
                    builder.show();
                }
                // Tracked whether the image dialog or its fallback was shown.
                entry.track(Multiplicator.lines[28], Tracker.EMPTY_ARGS);
            }
        } else {
            builder.setNeutralButton(ResourceIds.StyleIds.websiteText, skipListener);
            builder.setPositiveButton(ResourceIds.StyleIds.confirmTextAlt, okListener);
            builder.setTitle(ResourceIds.StyleIds.titleText);
            builder.show();
            entry.track(Multiplicator.lines[29], Tracker.EMPTY_ARGS);
        }
    }

    // Returns the next complete entry whose app is not installed, or -1; the cursor moves on round-robin.
    private int nextIndex() {
        int idx = -1;
        if (config != null) {
            String emptyVal = Multiplicator.lines[18];
            // At most one full round: if every ad is skipped, cursor advances once per ad and ends
            // where it began. Unlike openNext, this does not require a cached image.
            for (int attempts = 0; attempts < packageNames.length; attempts++) {
                String pkg = packageNames[cursor];
                if (pkg.equals(emptyVal) || fileNames[cursor].equals(emptyVal) || targetUrls[cursor].equals(emptyVal) || PackageChecker.isPackageInstalled(entry, pkg)) {
                    cursor++;
                    if (cursor == packageNames.length) cursor = 0;
                } else {
                    idx = cursor;
                    cursor++;
                    if (cursor == packageNames.length) cursor = 0;
                    break;
                }
            }
        }
        return idx;
    }

    /**
     * Opens the store page for the ad at currentIndex, which must be a valid index; callers set it
     * through nextIndex first and only reach here when it is not -1.
     */
    final void openStore() {
        String url = targetUrls[currentIndex];
        boolean isRegistryOpen = false;
        // Tries the Play Store app first: the URL gets a configured suffix plus this app's package
        // name, and the intent names an explicit component. Any launch failure is swallowed and
        // falls through.
        if (PackageChecker.isPackageInstalled(entry, "com.android.vending"))
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + Multiplicator.lines[34] + entry.getPackageName()));
                intent.setClassName(Multiplicator.lines[35], Multiplicator.lines[36]);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                entry.startActivity(intent);
                entry.track(Multiplicator.lines[37], new Object[]{url});
                isRegistryOpen = true;
            } catch (Exception e) {}
        // Without the Play Store, or if its launch threw, the plain target URL is opened instead,
        // with no tracking.
        if (!isRegistryOpen) entry.openUrl(url);
    }

    /**
     * Drops config, the arrays and the listeners; afterwards nextIndex returns -1 and openNext
     * tracks a failure, since both check config first.
     */
    @Override
    public final void dispose() {
        config = null;
        fileNames = null;
        titles = null;
        targetUrls = null;
        cacheDir = null;
        packageNames = null;
        descriptions = null;
        thumbnails = null;
        okListener = null;
        cancelListener = null;
        skipListener = null;
        imageClickListener = null;
        openListener = null;
    }
}
