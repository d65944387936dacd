/*
 * The test runs under a plain Application, so the app's own application class and its graph are
 * never built and each class is checked in isolation. The deep-link tests feed parsed URIs and
 * intents to DeepLinkPath. The view tests build IconTextView and a RecyclerView with
 * RtlLinearLayoutManager directly on the application context. The CustomTypefaceSpan test applies
 * a face to a bare Paint. No state is shared between tests.
 */
package selvelix.com.driverasanbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import selvelix.com.driverasanbar.ui.custom.CustomTypefaceSpan;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;
import selvelix.com.driverasanbar.ui.utilities.RtlLinearLayoutManager;

/** Rules of the classes that build without the app's screens: deep links, icon text, RTL lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildRulesTest {

    @Test
    public void deepLinkIsChosenByTheLastPathSegmentOnly() {
        // Only the final segment "call_load_list" decides the result; "app" before it is ignored.
        assertEquals(DeepLinkPath.callLoadList,
                DeepLinkPath.getDeepLinkSelect(Uri.parse("https://host/app/call_load_list")));
        // The Intent overload reads the link from the intent's data.
        assertEquals(DeepLinkPath.myLoadsRejected,
                DeepLinkPath.getDeepLinkSelect(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://host/loads/my-loads-rejected"))));
        // Case-sensitive, and a known word that is not the last segment does not count.
        assertEquals(DeepLinkPath.unknown, DeepLinkPath.getDeepLinkSelect(Uri.parse("https://host/Profile")));
        // Here the last segment is "x", so "club" before it does not count.
        assertEquals(DeepLinkPath.unknown, DeepLinkPath.getDeepLinkSelect(Uri.parse("https://host/club/x")));
        // With no path there is no last segment, so the result is unknown.
        assertEquals(DeepLinkPath.unknown, DeepLinkPath.getDeepLinkSelect(Uri.parse("https://host")));
        // Both an intent without data and a null Uri give unknown instead of throwing.
        assertEquals(DeepLinkPath.unknown, DeepLinkPath.getDeepLinkSelect(new Intent()));
        assertEquals(DeepLinkPath.unknown, DeepLinkPath.getDeepLinkSelect((Uri) null));
    }

    @Test
    public void iconTextViewDrawsCentredWithTheBundledIconFont() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty attribute set means the gravity and typeface below come from the view's own
        // constructor.
        IconTextView icon = new IconTextView(context, Robolectric.buildAttributeSet().build());
        TextView plain = new TextView(context);
        assertEquals(Gravity.CENTER, icon.getGravity());
        // A plain TextView's default typeface is the reference the icon font must differ from.
        assertNotEquals(plain.getTypeface(), icon.getTypeface());
    }

    @Test
    public void typefaceSpanFakesOnlyTheStylesTheFaceLacks() {
        Paint paint = new Paint();
        // The paint starts as bold-italic; the applied face is bold only.
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        CustomTypefaceSpan.applyTypeface(paint, Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Bold is already in the face, so no fake bold is added; italic is missing, so it is faked
        // with a negative skew.
        assertFalse(paint.isFakeBoldText());
        assertTrue(paint.getTextSkewX() < 0);
    }

    @Test
    public void rtlListPutsTheFirstItemAtTheRight() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        RecyclerView list = new RecyclerView(context);
        // reverseLayout is false, yet the first item is expected at the right edge.
        list.setLayoutManager(new RtlLinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = new View(parent.getContext());
                // Three 100 px items take 300 px of the 1000 px width, leaving room to see which
                // side they start from.
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        root.addView(list, new FrameLayout.LayoutParams(1000, 100));
        // The list is measured and laid out by hand, since no window ever lays it out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
        // Runs any layout work the list posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        // The first item's right edge sits at 1000, the list's right edge.
        assertEquals(1000, first.getRight());
        // The second item lies to the left of the first, so its right edge is at most the first
        // item's left edge (900 here).
        assertTrue(second.getRight() <= first.getLeft());
    }
}
