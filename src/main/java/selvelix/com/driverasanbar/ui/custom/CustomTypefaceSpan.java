package selvelix.com.driverasanbar.ui.custom;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A TypefaceSpan that draws with a given Typeface instead of looking one up by family name.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    public final Typeface typeface;

    /**
     * A simple TypefaceSpan implementation which allows to provide
     * a custom Typeface.
     *
     * @param family the font family name
     * @param type   the typeface to apply
     */
    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        this.typeface = type;
    }

    /**
     * Draw and measure apply the same typeface, so measured widths match the drawn text.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        // The old paint's style is compared with the new typeface's style, so styles the new face
        // lacks can be simulated. A paint with no typeface counts as normal, which simulates
        // nothing.
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }

        // fake holds the styles the paint asked for that tf cannot draw itself. For example, old
        // BOLD_ITALIC (3) and tf BOLD (1) give 3 & ~1 = 2, so only italic is faked. tf must not be
        // null here.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            // Italic is simulated by skewing the glyphs horizontally, since the typeface has no
            // italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }
}
