package selvelix.com.driverasanbar.ui.enums;

/**
 * One-time feature tours. getValue() is the key in the "SHOWCASEPREFERENCE" preferences that is
 * true once the tour has been shown.
 */
public enum ShowcaseType {
    MainActivity("showcase_main_activity"),
    Dashboard("showcase_dashboard"),
    Profile("showcase_profile"),
    CustomerClub("showcase_customer_club");

    public final String value;

    ShowcaseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
