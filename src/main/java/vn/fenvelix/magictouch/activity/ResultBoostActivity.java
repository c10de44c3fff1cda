package vn.fenvelix.magictouch.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

/**
 * Shows the boost tile's result, passed as the "msg" extra.
 */
public class ResultBoostActivity extends BaseActivity {

    @BindView(R.id.activity_result_boost_tvMsg)
    TextViewExt tvMsg;
    @BindView(R.id.activity_result_boost_tvOk)
    TextViewExt tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(R.layout.activity_result_boost);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this);
        tvMsg.setText(getIntent().getStringExtra("msg"));
    }

    @Override
    public void setupListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
