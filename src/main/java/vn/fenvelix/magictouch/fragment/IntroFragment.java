/*
 * Shows one page of a four-page intro, picking its icon, title and message from the page position.
 * newInstance stores the position in the fragment's arguments, onCreate reads it back into a
 * field, and setupView binds the views and fills them for that position. No listeners are set.
 */
package vn.fenvelix.magictouch.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.fragment.BaseFragmentV4;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class IntroFragment extends BaseFragmentV4 {

    @BindView(R.id.fragment_intro_ivIcon)
    ImageView ivIcon;

    @BindView(R.id.fragment_intro_tvTitle)
    TextViewExt tvTitle;

    @BindView(R.id.fragment_intro_tvMsg)
    TextViewExt tvMsg;

    /**
     * Page index read from the arguments in onCreate; 0 to 3 select a page.
     */
    private int position = 0;


    /**
     * Keeping the position in arguments, not only in a field, lets it come back when the system
     * recreates the fragment.
     */
    public static IntroFragment newInstance(int position) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("position", position);

        IntroFragment fragment = new IntroFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is set only by newInstance, so this fragment must be created through it.
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_intro);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this, view);

        // Any position outside 0 to 3 matches no case, and the views keep the layout's own
        // content.
        switch (position) {
            case 0:
                ivIcon.setImageResource(R.drawable.intro_iv0);
                tvTitle.setText(getString(R.string.intro_0_title));
                tvMsg.setText(getString(R.string.intro_0_msg));
                break;
            case 1:
                ivIcon.setImageResource(R.drawable.intro_iv1);
                tvTitle.setText(getString(R.string.intro_1_title));
                tvMsg.setText(getString(R.string.intro_1_msg));
                break;
            case 2:
                ivIcon.setImageResource(R.drawable.intro_iv2);
                tvTitle.setText(getString(R.string.intro_2_title));
                tvMsg.setText(getString(R.string.intro_2_msg));
                break;
            case 3:
                ivIcon.setImageResource(R.drawable.intro_iv3);
                tvTitle.setText(getString(R.string.intro_3_title));
                tvMsg.setText(getString(R.string.intro_3_msg));
                break;
        }


    }

    @Override
    public void setupListener() {

    }

}
