/*
 * Shows a three-slide introduction in a ViewPager with a circle page indicator and changes which
 * bottom buttons are visible depending on the slide. The pager opens on the last slide index, and
 * the next button (wired in the view binding) steps down toward index 0, where only the end login
 * button remains. A long press on any of the three buttons opens SecretActivity.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import selvelix.com.driverasanbar.ui.model.app.TutorialItem;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.adapter.IntroPagerAdapter;

public class TutorialActivity extends BaseActivity {

    public IntroPagerAdapter pagerAdapter;
    @BindView(R.id.pager)
    public ViewPager pager;
    @BindView(R.id.indicator)
    public CirclePageIndicator pageIndicator;
    @BindView(R.id.btnLoginEnd)
    public LinearLayout btnLoginEnd;
    @BindView(R.id.btnNext)
    public RelativeLayout btnNext;
    @BindView(R.id.btnLogin)
    public Button btnLogin;

    /**
     * Builds a plain explicit intent with no extras; the caller starts it.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, TutorialActivity.class);
    }

    @Override
    public void onBackPressed() {
        closeApp();
    }

    @Override
    public void onBackPressedClose() {
        super.onBackPressedClose();


        // Logged after the superclass close handling has run, with an empty label and a zero
        // value.
        appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.Tutorial, Analytics.AnalyticsAction.ExitTutorials, "",0f);
    }

    /**
     * One handler serves all three buttons; returning true marks the long press as consumed, so
     * the view does not also treat it as an ordinary click.
     */
    @OnLongClick({R.id.btnLogin, R.id.btnLoginEnd, R.id.btnNext})
    public boolean onButtonLongClick() {
        startActivity(new Intent(this, SecretActivity.class));
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        ButterKnife.bind(this);

        ArrayList<TutorialItem> slides = new ArrayList<>();

        slides.add(new TutorialItem("از وقت خود بهتر استفاده کنید", "","از خانه و در کنار خانواده، بار خود را رزرو کنید.", R.drawable.s3));
        slides.add(new TutorialItem("درآمد خود را افزایش دهید", "","از این به بعد برای تمام مسیرها بار خواهید داشت.", R.drawable.s2));
        slides.add(new TutorialItem("به آسانی بار بگیرید", "","با سیستم هوشمند ترابرنو، همیشه و خیلی راحت بار بگیرید.", R.drawable.s1));


        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager(), slides);
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // Index 2 is the last of the three slides, so the tutorial opens there and the next button
        // counts down through 1 to 0.
        pager.setCurrentItem(2);
        // add onpagechangelistener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Called repeatedly during a drag with the left-most visible page index, so the
                // buttons switch as soon as slide 0 becomes that page: at 0 only btnLoginEnd
                // shows, at 1 or 2 btnNext and btnLogin show instead.
                btnLoginEnd.setVisibility(position == 0 ? View.VISIBLE :  View.GONE);
                btnNext.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                btnLogin.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
