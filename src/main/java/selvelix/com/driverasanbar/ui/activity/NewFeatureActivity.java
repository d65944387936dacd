/*
 * Shows a title and description taken from a NewFeature passed as a serializable Intent extra, and
 * records through appSettings that this screen has been shown. Callers build the Intent with
 * createIntent so the extra key matches the one onCreate reads. The TextView fields are filled by
 * ButterKnife.bind before any text is set.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.model.app.NewFeature;

public class NewFeatureActivity extends BaseActivity {

    public static String CHECKVERSIONEXSTRA= "CHECK_VERSION_EXSTRA";

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.description)
    public TextView description;

    public NewFeature newFeature;

    public static Intent createIntent(Context context , NewFeature newFeature) {
        return new Intent(context, NewFeatureActivity.class).putExtra(CHECKVERSIONEXSTRA,newFeature);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature);
        ButterKnife.bind(this);
        // The shown flag is stored as soon as the screen is created, before the extra is read.
        appSettings.setShowNewFeatureView();
        if(getIntent()!=null){
            // The cast relies on createIntent having stored a NewFeature under the same key.
            newFeature =(NewFeature) getIntent().getSerializableExtra(CHECKVERSIONEXSTRA);
            title.setText(newFeature.getTitleNewFeature());
            description.setText(newFeature.getDescriptionNewFeature());
        }
    }


}
