package selvelix.com.driverasanbar.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * The load list's search box: typing reloads the list once the text has rested for a moment
 * (searchPending marks a reload that is waiting); closing the search bar reloads at once without
 * the text.
 */
public class SearchTextWatcher implements TextWatcher {
    public static final long SEARCH_DELAY_MS = 800;

    public final DashboardFragment fragment;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable search = this::runPendingSearch;

    public SearchTextWatcher(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Only the text after the change matters.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Handled once the edit is complete, in afterTextChanged.
    }

    @Override
    public void afterTextChanged(Editable s) {
        handler.removeCallbacks(search);
        if (fragment.searchClosed && s.length() == 0) {
            // The search bar was closed and its text cleared: show the unsearched list now.
            fragment.searchClosed = false;
            fragment.searchPending = false;
            fragment.reloadList();
        } else if (fragment.isSearchOpen) {
            fragment.searchClosed = false;
            fragment.searchPending = true;
            handler.postDelayed(search, SEARCH_DELAY_MS);
        }
    }

    /**
     * A search action on the keyboard clears searchPending and reloads by itself, so a pending
     * reload that finds the flag cleared does nothing.
     */
    public final void runPendingSearch() {
        if (fragment.searchPending && fragment.getView() != null) {
            fragment.searchPending = false;
            fragment.reloadList();
        }
    }
}
