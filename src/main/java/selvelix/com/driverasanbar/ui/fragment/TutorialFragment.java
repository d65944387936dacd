/*
 * Displays one tutorial page made of an image, a title and body text taken from a TutorialItem.
 * The item comes in through the constructor and is stored in the arguments bundle. onCreate
 * restores it from there, and onViewCreated binds the three views and fills them.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.ui.model.app.TutorialItem;

public class TutorialFragment extends Fragment {
    public static final String ARG_ITEM = "TUTORIAL_ITEM";
    @BindView(R.id.image)
    public ImageView imageView;
    @BindView(R.id.title)
    public TextView titleTextView;
    @BindView(R.id.content)
    public TextView contentTextView;
    public View rootView;
    /**
     * Default instance used when the fragment has no arguments, so onViewCreated still has an item
     * to read.
     */
    public TutorialItem tutorialItem = new TutorialItem();

    public TutorialFragment() {
    }

    /**
     * Android recreates fragments with the no-argument constructor, so the item is also kept in
     * the arguments, which onCreate reads back.
     */
    public TutorialFragment(TutorialItem tutorialItem) {
        this.tutorialItem = tutorialItem;
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_ITEM, tutorialItem);
        setArguments(arguments);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the default item is kept.
        if (getArguments() != null) {
            tutorialItem = (TutorialItem) getArguments().getSerializable(ARG_ITEM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, so they stay null until onViewCreated runs.
        ButterKnife.bind(this, view);
        imageView.setImageResource(tutorialItem.getImage());
        titleTextView.setText(tutorialItem.getTitle());
        contentTextView.setText(tutorialItem.getContent());
    }
}
