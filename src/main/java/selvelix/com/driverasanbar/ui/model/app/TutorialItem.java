/*
 * A serializable page of the intro tutorial, holding three texts and a drawable resource id.
 */
package selvelix.com.driverasanbar.ui.model.app;

import java.io.Serializable;

import androidx.annotation.DrawableRes;

/**
 * One page of the intro tutorial.
 */
public class TutorialItem implements Serializable {
    /**
     * The texts start as empty strings, so a page built with the no-argument constructor reads as
     * blank rather than null. The four-argument constructor stores whatever it is given, null
     * included.
     */
    public String title = "";
    public String subtitle = "";
    public String content = "";
    @DrawableRes
    public int image;

    public TutorialItem() {
    }

    public TutorialItem(String title, String subtitle, String content, @DrawableRes int image) {
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getImage() {
        return image;
    }
}
