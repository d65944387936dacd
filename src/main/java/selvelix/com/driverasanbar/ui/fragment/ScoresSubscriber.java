package selvelix.com.driverasanbar.ui.fragment;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.account.ScoreData;

/**
 * The customer club's scores: shows this month's total, keeps the data for the detail screen and
 * then loads the member's name and membership date.
 */
public class ScoresSubscriber extends FragmentCallback<CustomerClubFragment, ScoreData> {

    public ScoresSubscriber(CustomerClubFragment fragment) {
        super(fragment, () -> CustomerClubFragment.loadScores(fragment));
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
}
