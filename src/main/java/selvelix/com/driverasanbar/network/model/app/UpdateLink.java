/*
 * Describes one button in public fields with getters: its action type, URL, slot position,
 * colours, visibility, title and font icon. Every field is a String, a primitive or the LinkType
 * enum, so the class serializes as is.
 */
package selvelix.com.driverasanbar.network.model.app;

import java.io.Serializable;

/**
 * One server-styled button of the update screen; position 1-4 is its slot.
 */
public class UpdateLink implements Serializable {
    /**
     * The enum's three values are cancel, direct and store; null when never set.
     */
    public LinkType type;
    public String url;
    /**
     * An int that defaults to 0 when never set, which lies outside the 1-4 slot range.
     */
    public int position;
    /**
     * The colours are kept as raw strings and are not parsed or checked here.
     */
    public String color;
    public boolean visibility;
    public String title;
    public String textColor;
    public String fontIcon;
    public String fontIconColor;

    public LinkType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public String getColor() {
        return color;
    }

    public boolean isVisibility() {
        return visibility;
    }

    public String getTitle() {
        return title;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getFontIcon() {
        return fontIcon;
    }

    public String getFontIconColor() {
        return fontIconColor;
    }
}
