package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import selvelix.com.driverasanbar.Device;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.account.RegisterRequest;
import selvelix.com.driverasanbar.network.model.account.ScoreData;
import selvelix.com.driverasanbar.stub.BackendServer;
import selvelix.com.driverasanbar.ui.activity.CustomerClubDetailActivity;
import selvelix.com.driverasanbar.ui.activity.IntroduceToFriendsActivity;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.fragment.CustomerClubFragment;
import selvelix.com.driverasanbar.utilities.AppUtils;

/** Introduce to friends and the customer club, from the app's start against the backend stand-in. */
public class ClubTest extends DriverScreenTest {

    @Test
    public void friendsScreenShowsTheInvitedFriendsAndSharesTheCode() {
        // Signs in, picks truck 11 and sets the national code, all through the app's own calls.
        BackendServer.Account account = onboarded("09121000031", "0012345679");
        invite(account, "09121000032", "09121000033");
        MainActivity main = startMain();
        main.selectTab(0);
        Device.click(main, R.id.profileFerineds);
        IntroduceToFriendsActivity friends = follow(main, IntroduceToFriendsActivity.class);

        // Two invited friends at 100 points each (the per-friend amount shown in the detail test)
        // give the score of 200.
        assertTrue(Device.await(() -> "2".equals(friends.countTv.getText().toString())));
        assertEquals("200", friends.scoreTv.getText().toString());
        Device.click(friends, R.id.btnShare);
        Intent share = shadowOf(friends).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must carry the account's referral code, so a friend can register with
        // it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("reagentCode=" + account.referralCode));
    }

    @Test
    public void clubTabShowsThePageTheScoreHeaderTheReloadPanelAndTheDetail() throws Exception {
        onboarded("09121000034", "0123456789");
        MainActivity main = startMain();
        main.selectTab(1);
        // The tab switch may finish later, so the test waits until the fragment is current.
        Device.await(() -> AppUtils.getCurrentFragment(main, R.id.framlayout) instanceof CustomerClubFragment);
        CustomerClubFragment club = (CustomerClubFragment) AppUtils.getCurrentFragment(main, R.id.framlayout);

        String page = shadowOf(club.webView).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "page/club", page);
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(page).build()).execute()) {
            assertTrue(response.body().string().contains("Customer club"));
        }
        assertTrue(Device.await(() -> "Mehdi Ahmadi".equals(club.name.getText().toString())));
        // 70 is the 20 points for joining plus the 50 for completing the profile, matching the
        // detail rows below.
        assertEquals(app.getString(R.string.rate, "70"), club.score.getText().toString());
        // The account was just created, so its membership date is today.
        assertEquals(LocalDate.now(ZoneId.systemDefault()).toString(), club.membershipDate.getText().toString());

        // The page fails once; a reload that succeeds shows the page again.
        WebViewClient web = shadowOf(club.webView).getWebViewClient();
        // An HTTP 500 for the main frame, followed by the page finishing, leaves the reload panel
        // showing.
        web.onReceivedHttpError(club.webView, request(page), new WebResourceResponse("text/html", "utf-8", 500, "Error",
                Collections.emptyMap(), new ByteArrayInputStream(new byte[0])));
        web.onPageFinished(club.webView, page);
        assertEquals(View.VISIBLE, club.reloadWebView.getVisibility());
        // After the reload, a finish with no new error hides the panel and shows the page again,
        // so the reload clears the earlier failure.
        Device.click(main, R.id.reloadWebView);
        web.onPageFinished(club.webView, page);
        assertEquals(View.GONE, club.reloadWebView.getVisibility());
        assertEquals(View.VISIBLE, club.webView.getVisibility());
        // A connection failure keeps the panel too once the page has finished.
        web.onReceivedError(club.webView, request(page), new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // The panel appears only once the page has finished, here after a host lookup failure.
        web.onPageFinished(club.webView, page);
        assertEquals(View.VISIBLE, club.reloadWebView.getVisibility());

        Device.click(main, R.id.btnFriends);
        // Device.started returns the intent the screen started; only its target class is checked
        // here.
        assertEquals(IntroduceToFriendsActivity.class.getName(), Device.started(main, null).getComponent().getClassName());
        Device.click(main, R.id.detail);
        CustomerClubDetailActivity detail = follow(main, CustomerClubDetailActivity.class);
        assertEquals(List.of("Joined the app 20", "Completed the profile 50", "Total points 70"), rows(detail));
    }

    @Test
    public void scoreDetailHasARowPerReasonThisMonthThenTheTotalAndLastMonthsTotal() {
        BackendServer.Account account = onboarded("09121000035", "1234567891");
        // Moving the account's creation to the first day of last month moves the 20 join points
        // into last month's total.
        account.createdAt = LocalDate.now().withDayOfMonth(1).minusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        invite(account, "09121000036");
        List<ScoreData> scores = new ArrayList<>();
        // The first ScoreData emitted is the one the detail screen is opened with.
        app.accountHelper.getScores().subscribe(scores::add, error -> { });
        Device.await(() -> !scores.isEmpty());

        CustomerClubDetailActivity detail = open(CustomerClubDetailActivity.class, CustomerClubDetailActivity.createIntent(app, scores.get(0)));

        // This month holds 50 for the profile plus 100 for the friend, giving 150; last month
        // holds the 20 for joining.
        assertEquals(List.of("Completed the profile 50", "A friend joined with your code 100", "Total points 150"), rows(detail));
        assertEquals(app.getString(R.string.rate, "20"), detail.previous.getText().toString());
    }

    /** Friends register with the account's referral code, as their phones would. */
    private void invite(BackendServer.Account account, String... mobiles) {
        // Items and errors are both added, so every registration counts once whichever way it
        // ends.
        List<Object> done = new ArrayList<>();
        for (String mobile : mobiles) {
            RegisterRequest request = new RegisterRequest();
            request.setMobile(mobile);
            request.setReagentCode(account.referralCode);
            app.accountHelper.register(request).subscribe(done::add, done::add);
        }
        // Waits until each listed mobile has an outcome.
        Device.await(() -> done.size() == mobiles.length);
    }

    /** Each row's title and points, the points without the unit. */
    private List<String> rows(CustomerClubDetailActivity detail) {
        List<String> rows = new ArrayList<>();
        // Reads the rows in the order the detail screen added them to its scores container.
        for (int i = 0; i < detail.scores.getChildCount(); i++) {
            View row = detail.scores.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.scoreTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.scoreCount)).getText().toString().replaceAll("\\D", ""));
        }
        return rows;
    }

    /**
     * A minimal main-frame GET request for the given URL, enough for the WebViewClient error
     * callbacks.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
