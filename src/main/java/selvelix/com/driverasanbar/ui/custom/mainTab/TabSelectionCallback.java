package selvelix.com.driverasanbar.ui.custom.mainTab;

/**
 * Lets a tab's fragment select another main tab by position (implemented by MainTabLayout).
 */
public interface TabSelectionCallback {
    void selectionTab(int position);
}
