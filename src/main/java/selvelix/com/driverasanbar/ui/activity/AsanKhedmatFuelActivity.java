/*
 * Shows a driver's fuel quota from a FuelData passed in the launching intent, with a fixed notice
 * below it. Callers build the intent with createIntent, which stores the object under DATA.
 * onCreate binds the views and reads the object back with the same key. It then fills three text
 * views with litre strings and styles the notice with the app font and two colors.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.asankhedmat.FuelData;
import selvelix.com.driverasanbar.ui.custom.CustomTypefaceSpan;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AsanKhedmatFuelActivity extends BaseActivity {

    public static final String DATA = "data";
    @BindView(R.id.info)
    public TextView info;
    @BindView(R.id.baseValue)
    public TextView baseValue;
    @BindView(R.id.baseLitre)
    public TextView baseLitre;
    @BindView(R.id.LitreValue)
    public TextView LitreValue;

    /**
     * onCreate reads this extra back with getParcelableExtra and assigns it to a FuelData, so the
     * object passed should be a FuelData.
     */
    public static Intent createIntent(Context context, Parcelable data) {
        Intent intent = new Intent(context, AsanKhedmatFuelActivity.class);
        intent.putExtra(DATA, data);
        return intent;
    }


    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asan_khedmat_fuel);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout; the bound fields are null until then.
        ButterKnife.bind(this);

        FuelData fuelData = getIntent().getParcelableExtra(DATA);
        // Without the extra, the three value views keep whatever text the layout gives them.
        if (fuelData != null) {
            // Each quota is formatted through the R.string.liters pattern, which takes the
            // getter's value as its argument.
            baseValue.setText(getString(R.string.liters, fuelData.getLitraj_payeh()));
            baseLitre.setText(getString(R.string.liters, fuelData.getLitraj_avaliye()));
            LitreValue.setText(getString(R.string.liters, fuelData.getLitraj_takhsis_yafte()));
        }

        String note = "\u062a\u0648\u062c\u0647: \u062f\u0631 \u0635\u0648\u0631\u062a \u0627\u0639\u062a\u0631\u0627\u0636 \u0628\u0647 \u0633\u0647\u0645\u06cc\u0647 \u0633\u0648\u062e\u062a \u062f\u0631\u06cc\u0627\u0641\u062a\u06cc \u0628\u0647 \u062f\u0641\u0627\u062a\u0631 \u067e\u0644\u06cc\u0633 10+ \u0645\u0631\u0627\u062c\u0639\u0647 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f";

        // The font is loaded from assets each time the screen is created, using the path held in
        // the fontName string resource.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.fontName));
        SpannableString spannableString = new SpannableString(note);
        // The typeface span covers the whole note, from 0 to its length.
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, note.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Characters 0 to 4 (the first four) take the primary color, and the span below gives the
        // rest, from 4 to the end, text3; the two color ranges meet at 4 without overlapping.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text3)), 4, note.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The SPANNABLE buffer type keeps the font and color spans attached to the text.
        info.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
