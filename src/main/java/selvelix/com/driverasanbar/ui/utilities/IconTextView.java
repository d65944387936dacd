/*
 * TextView that centers its text and draws it with the solid icon font from the app's assets, so
 * characters in that font show as icons.
 */
package selvelix.com.driverasanbar.ui.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class IconTextView extends TextView {

    public Context context;

    /**
     * Both constructors apply the same gravity and font, so views built in code and inflated from
     * XML look the same.
     */
    public IconTextView(Context context) {
        super(context);
        this.context = context;

        setGravity(Gravity.CENTER);

        // The font is loaded from assets for each new view. Typeface.createFromAsset throws if the
        // asset path is missing.
        setTypeface(Typeface.createFromAsset(this.context.getAssets(),
                "fonts/fa-solid-900.ttf"));
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setGravity(Gravity.CENTER);

        setTypeface(Typeface.createFromAsset(this.context.getAssets(),
                "fonts/fa-solid-900.ttf"));
    }
}
