/*
 * Shows an update screen built from a NewFeature passed in the launching intent: an image, titles,
 * one row per change-list entry, up to four styled link buttons and a scroll hint. Each button
 * carries its UpdateLink as a tag, and handleLink acts on the link type: cancel goes through
 * onBackPressed, direct asks for storage permissions and downloads an APK into the external cache
 * behind a progress dialog, and store opens the link's URL. installApk hands a downloaded file to
 * the system installer, using a content URI from Android N on. Back press leaves the screen unless
 * the update is forced.
 */
package selvelix.com.driverasanbar.ui.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.scroll.ScrollViewExt;
import selvelix.com.driverasanbar.ui.dialog.ProgressDownloadDialog;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;
import selvelix.com.driverasanbar.utilities.ShareHelper;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.activity.ActivityDownloadCallback;

import com.bumptech.glide.Glide;

import selvelix.com.driverasanbar.ui.custom.scroll.ScrollViewListener;

import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.Priority;
import com.tbruyelle.rxpermissions2.RxPermissions;

import selvelix.com.driverasanbar.network.RestClient;

import selvelix.com.driverasanbar.network.model.app.LinkType;
import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.network.model.app.UpdateLink;

public class UpdateActivity extends BaseActivity implements ScrollViewListener {
    /**
     * Intent extra key under which createIntent stores the serializable NewFeature and onCreate
     * reads it back.
     */
    public static String CHECK_VERSION_EXSTRA = "CHECK_VERSION_EXSTRA";
    public RestClient restClient;
    @BindView(R.id.image)
    public ImageView image;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.secondTitle)
    public TextView secondTitle;
    @BindView(R.id.descriptionTitle)
    public TextView descriptionTitle;

    @BindView(R.id.button1)
    public RelativeLayout button1;
    @BindView(R.id.button1Icon)
    public IconTextView button1Icon;
    @BindView(R.id.button1Text)
    public TextView button1Text;
    @BindView(R.id.button2)
    public RelativeLayout button2;
    @BindView(R.id.button2Icon)
    public IconTextView button2Icon;
    @BindView(R.id.button2Text)
    public TextView button2Text;
    @BindView(R.id.button3)
    public RelativeLayout button3;
    @BindView(R.id.button3Icon)
    public IconTextView button3Icon;
    @BindView(R.id.button3Text)
    public TextView button3Text;
    @BindView(R.id.button4)
    public RelativeLayout button4;
    @BindView(R.id.button4Icon)
    public IconTextView button4Icon;
    @BindView(R.id.button4Text)
    public TextView button4Text;
    @BindView(R.id.description)
    public LinearLayout description;
    @BindView(R.id.scroll)
    public ScrollViewExt scroll;
    @BindView(R.id.scrollButton)
    public IconTextView scrollButton;
    @BindView(R.id.scrollButtonTopLayout)
    public LinearLayout scrollButtonTopLayout;
    /**
     * Starts as an empty NewFeature and is replaced in onCreate by whatever the intent extra
     * holds.
     */
    public NewFeature updateInfo = new NewFeature();
    public ProgressDownloadDialog progressDialog;

    public static Intent createIntent(Context context, NewFeature feature) {
        return new Intent(context, UpdateActivity.class)
                .putExtra(CHECK_VERSION_EXSTRA, feature);
    }

    /**
     * Dispatches on the link type; a type with no case here passes through the switch with no
     * effect.
     */
    public final void handleLink(UpdateLink updateLink) {
        switch (updateLink.getType()) {
            case cancel:
                // Cancel behaves exactly like the back key, so for a forced update it leads to
                // closeApp rather than backPress.
                onBackPressed();
                break;


            case direct:
                appAnalytics.sendEvent(this,  Analytics.AnalyticsCategory.update, Analytics.AnalyticsAction.DirectInUpdate,"",0f);

                String url = updateLink.getUrl();


                // The download starts once the storage permissions are answered.
                new RxPermissions(this).request(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    progressDialog = new ProgressDownloadDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // A new DownloadManager is built for every direct link, running up to two
                    // threads over the RestClient's OkHttp client, so restClient must already be
                    // injected.
                    DownloadManager downloader = new DownloadManager.Builder()
                            .context(this)
                            .downloader(OkHttpDownloader.create(restClient.getOkHttpClient()))
                            .threadPoolSize(2)
                            .build();

                    // Appending the current time in epoch milliseconds gives each download a
                    // distinct file name in the external cache directory, of the form
                    // googlePlayService followed by the millis and .apk.
                    String savePath = getExternalCacheDir().toString() + "/googlePlayService" + (new Date()).getTime() + ".apk";


                    // Up to five retries two seconds apart, with progress reported to
                    // ActivityDownloadCallback about once a second.
                    DownloadRequest task = new DownloadRequest.Builder()
                            .url(url)
                            .retryTime(5)
                            .retryInterval(2L, TimeUnit.SECONDS)
                            .progressInterval(1L, TimeUnit.SECONDS)
                            .priority(Priority.HIGH)
                            .destinationFilePath(savePath)
                            .downloadCallback(new ActivityDownloadCallback(this))
                            .build();

                    downloader.add(task);
                });
                break;


            case store:
                appAnalytics.sendEvent(this,  Analytics.AnalyticsCategory.update, Analytics.AnalyticsAction.StoreInUpdate,"",0f);

                new ShareHelper(this).openUrl(updateLink.getUrl());
                break;
        }
    }

    /**
     * Clicks of the four link buttons.
     */
    public void handleButtonClick(UpdateLink updateLink) {
        handleLink(updateLink);
    }

    /**
     * Method injection: restClient stays null until the injector calls this, and only the direct
     * download path uses it.
     */
    @Inject
    public void setRestClient(RestClient restClient) {
        this.restClient = restClient;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        ButterKnife.bind(this);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.shake);
        scrollButton.setAnimation(anim);

        // Lets onScrollChanged hide the hint once the bottom of the content is reached.
        scroll.setScrollViewListener(this);

        if (getIntent() != null) {
            // getSerializableExtra returns null when the extra is missing, which skips all of the
            // filling below.
            updateInfo = (NewFeature) getIntent().getSerializableExtra(CHECK_VERSION_EXSTRA);

            if (updateInfo != null) {
                Glide.with(this).load(updateInfo.getImage()).into(image);
                title.setText(updateInfo.getMainTitle());
                secondTitle.setText(updateInfo.getUpdateBarDescription());
                descriptionTitle.setText(updateInfo.getSecondTitle());
                if (updateInfo.getChangeList() != null)
                    for (String text : updateInfo.getChangeList()) {
                        LinearLayout row = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.update_description, null);
                        TextView titleText = row.findViewById(R.id.title);
                        titleText.setText(text);
                        description.addView(row);
                    }

                // diff is how many pixels of the last child lie below the visible area: a child
                // bottom of 1800 in a 1200-pixel view scrolled to 0 gives 600, so the hint shows.
                // The scroll view must hold at least one child.
                View view = scroll.getChildAt(scroll.getChildCount() - 1);
                int diff = (view.getBottom() - (scroll.getHeight() + scroll
                        .getScrollY()));

                if (diff == 0) {
                    scrollButtonTopLayout.setVisibility(View.GONE);
                } else {
                    scrollButtonTopLayout.setVisibility(View.VISIBLE);

                }
                // Measured again once laid out: before layout every height is 0.
                scroll.post(() -> scrollButtonTopLayout.setVisibility(scroll.getChildAt(scroll.getChildCount() - 1).getBottom()
                        - (scroll.getHeight() + scroll.getScrollY()) <= 0 ? View.GONE : View.VISIBLE));

                // Called in the order cancel, direct, store, store2; two links with the same
                // position style the same button, so the later one wins, for example store2 over
                // store.
                setupButton(updateInfo.getCancelLink());
                setupButton(updateInfo.getDirectLink());
                setupButton(updateInfo.getStoreLink());
                setupButton(updateInfo.getStoreLink2());
            }

        }
    }


    @Override
    public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
                                int oldx, int oldy) {
        // Same measure as in onCreate, but it only hides: with a bottom of 1800, height 1200 and
        // scrollY 600, diff is 0 and the hint goes away, and it stays hidden after scrolling back
        // up.
        View view = scroll.getChildAt(scroll.getChildCount() - 1);
        int diff = view.getBottom() - (scroll.getHeight() + scroll.getScrollY());

        if (diff == 0) {
            scrollButtonTopLayout.setVisibility(View.GONE);
        }
    }

    public final void setupButton(UpdateLink updateLink) {
        // Null links are skipped, and positions other than 1 to 4 match no case, leaving that
        // button as laid out.
        if (updateLink == null) return;
        switch (updateLink.getPosition()) {
            case 1:
                styleButton(updateLink, button1, button1Text, button1Icon);
                break;
            case 2:
                styleButton(updateLink, button2, button2Text, button2Icon);
                break;
            case 3:
                styleButton(updateLink, button3, button3Text, button3Icon);
                break;
            case 4:
                styleButton(updateLink, button4, button4Text, button4Icon);
                break;
        }
    }

    /**
     * set button view and values
     */
    public final void styleButton(UpdateLink updateLink, RelativeLayout button, TextView textView, IconTextView icon) {

        // Rounded rectangle with a 90-pixel corner radius, filled with the link colour or gray;
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(90f);
        drawable.setColor(AppUtils.isEmpty(updateLink.getColor()) ? Color.GRAY : Color.parseColor(updateLink.getColor()));

        button.setBackground(drawable);
        // Stores the link on the view, so code holding only the button can read it back.
        button.setTag(updateLink);

        button.setVisibility(updateLink.isVisibility() ? View.VISIBLE : View.GONE);

        textView.setText(updateLink.getTitle());
        // Without an explicit text colour, cancel buttons get black text and every other type
        // white.
        textView.setTextColor(AppUtils.isEmpty(updateLink.getTextColor()) ?
                (updateLink.getType() == LinkType.cancel ? Color.BLACK : Color.WHITE)
                : Color.parseColor(updateLink.getTextColor()));

        if (!AppUtils.isEmpty(updateLink.getFontIcon())) {
            // The icon text is a hex code point behind an "@#" marker: "@#f00c" becomes "f00c",
            // parsed as 61452, and Character.toChars turns it into one char, or a surrogate pair
            // above FFFF. Text that is not valid hex throws NumberFormatException.
            String hex = updateLink.getFontIcon().replace("@#", "");
            int code = Integer.parseInt(hex, 16);

            icon.setText(new String(Character.toChars(code)));
            if (!AppUtils.isEmpty(updateLink.getFontIconColor()))
                icon.setTextColor(Color.parseColor(updateLink.getFontIconColor()));
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Forced updates cannot be dismissed; back goes to closeApp instead.
        if (!updateInfo.isForce()) {
            appAnalytics.sendEvent(this,  Analytics.AnalyticsCategory.update, Analytics.AnalyticsAction.CancelInUpdate,"",0f);

            // The cancel request is sent only when the cancel link has a URL; its result is
            // ignored, the empty error consumer takes any failure, and backPress runs without
            // waiting for it.
            if (updateInfo.getCancelLink() != null && !AppUtils.isEmpty(updateInfo.getCancelLink().getUrl()))
                appHelper.cancelUpdate(updateInfo.getCancelLink().getUrl())
                        .subscribe(
                                s -> {

                                }
                                , e -> {
                                });

            backPress(getIntent());
        } else {
            closeApp();
        }
    }


    public static void installApk(UpdateActivity updateActivity, String savePath) {
        Uri uri;
        File apkFile = new File(savePath);

        // From Android N a file URI cannot be handed to another app, so the file goes through the
        // FileProvider with this authority, which must match the app's declared provider, and the
        // installer gets temporary read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            try {
                Uri apkUri = FileProvider.getUriForFile(updateActivity, "selvelix.com.driverasanbar.provider", apkFile);
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);

                intent.setData(apkUri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                updateActivity.startActivity(intent);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        } else {
            // Older releases accept a plain file URI, opened as a package archive in a new task.
            uri = Uri.fromFile(apkFile);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            updateActivity.startActivity(intent);
        }


    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
