package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.ErrorDialogHelper;
import selvelix.com.driverasanbar.network.ResponseCallback;
import selvelix.com.driverasanbar.network.model.account.ScoreData;

/**
 * The customer club's scores: shows this month's total, keeps the data for the detail screen and
 * then loads the member's name and membership date.
 */
public class ScoresSubscriber extends ResponseCallback<ScoreData> {
    public final CustomerClubFragment fragment;

    public ScoresSubscriber(CustomerClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ScoreData scoreData) {
        if (fragment.getView() == null) {
            return;
        }
        fragment.scoreData = scoreData;
        fragment.score.setText(fragment.getString(R.string.rate, String.valueOf(scoreData.getTotalScoresCurrentMonth())));
        CustomerClubFragment.loadLocalUser(fragment);
    }

    @Override
    public void onHideLoading() {
        fragment.hideLoading();
    }

    @Override
    public void onNetworkError() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.showNetworkConnection(fragment.getAppCompatActivity(), () -> CustomerClubFragment.loadScores(fragment));
        }
    }

    @Override
    public void onRetry() {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.retry(fragment.getAppCompatActivity(), () -> CustomerClubFragment.loadScores(fragment));
        }
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        if (fragment.getActivity() != null) {
            ErrorDialogHelper.errorHandling(fragment.getAppCompatActivity(), code, message);
        }
    }
}
