/*
 * TextView that centers its text and draws it with the brands icon font from assets. It differs
 * from IconTextView only in the font file.
 */
package selvelix.com.driverasanbar.ui.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconTextViewBrands extends TextView {

    public Context context;

    public IconTextViewBrands(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.createFromAsset(this.context.getAssets(),
                "fonts/fa-brands-400.ttf"));
    }

    /**
     * Used when the view is inflated from XML. Gravity and font are set after super, so they
     * override the same attributes from the layout.
     */
    public IconTextViewBrands(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
        // Loaded per instance from assets, so the file must be bundled at exactly this path.
        setTypeface(Typeface.createFromAsset(this.context.getAssets(),
                "fonts/fa-brands-400.ttf"));
    }
}
