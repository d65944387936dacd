package selvelix.com.driverasanbar.network.model.load;

import selvelix.com.driverasanbar.ui.enums.LoadActionType;

/**
 * One server-defined action button of the load screen: its action, text, colours and weight.
 */
public class LoadButtonItem {
    public LoadActionType name;
    public String title;
    public String color;
    public String titleColor;
    public float width;

    public LoadActionType getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public float getWidth() {
        return width;
    }
}
