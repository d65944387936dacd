package selvelix.com.driverasanbar.ui.custom.scroll;

/**
 * Told by ScrollViewExt about every scroll change.
 */
public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
