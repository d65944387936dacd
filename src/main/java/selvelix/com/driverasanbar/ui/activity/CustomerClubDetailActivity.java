/*
 * Shows the ScoreData passed in through createIntent as a list of score rows plus a previous-month
 * line. onCreate reads the extra and calls addScoreRow once per score type, then once more for the
 * total row. addScoreRow inflates a row layout into the scores container. When the extra is absent
 * nothing is added.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.account.ScoreData;
import selvelix.com.driverasanbar.network.model.account.ScoreType;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CustomerClubDetailActivity extends BaseActivity {

    /**
     * Fetched on the first addScoreRow call and reused for every later row.
     */
    public LayoutInflater layoutInflater;

    @BindView(R.id.previous)
    public TextView previous;

    @BindView(R.id.scores)
    public LinearLayout scores;

    public static final String DATA = "data";


    public static Intent createIntent(Context context, ScoreData data){
        Intent intent = new Intent(context, CustomerClubDetailActivity.class);
        intent.putExtra(DATA, data);
        return intent;
    }

    /**
     * scores must already be bound; the row is inflated with no parent, so addView gives it
     * default layout parameters, and rank is formatted into the rate string.
     */
    public final void addScoreRow(String title, String rank){
        if (layoutInflater == null)
            layoutInflater =
                    (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        if (layoutInflater != null) {
            View view = layoutInflater.inflate(R.layout.row_score_detail, null, false);
            ((TextView)view.findViewById(R.id.scoreCount)).setText(getString(R.string.rate, rank));
            ((TextView)view.findViewById(R.id.scoreTitle)).setText(title);
            scores.addView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_club_detail);
        ButterKnife.bind(this);

        // Read under the same DATA key that createIntent writes.
        ScoreData data = getIntent().getParcelableExtra(DATA);

        if (data != null){

            // With two types scoring 3 and 5 this adds rows showing 3 and 5, and the total row
            // below is appended after them.
            if (data.getUserScoresByType() != null)
                for (ScoreType scoreType: data.getUserScoresByType())
                    addScoreRow(scoreType.getReasonScores(), String.valueOf(scoreType.getTotalScoresCurrentMonth()));

            addScoreRow(getString(R.string.all_rate), String.valueOf(data.getTotalScoresCurrentMonth()));
            previous.setText(getString(R.string.rate, String.valueOf(data.getUserScoresTotalCountLastMonth())));
        }
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
