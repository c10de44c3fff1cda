/*
 * Shows one promoted app as a card with an icon and a name, and on tap opens that app or its store
 * page. The entry comes only through the two-argument constructor. The XML constructors inflate an
 * empty card with no data and no click handler.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class MoreAppsItem extends RelativeLayout {
    @BindView(R.id.activity_home_cardview_item_iv)
    ImageView ivIcon;
    @BindView(R.id.activity_home_cardview_item_tv)
    TextViewExt tvName;

    /**
     * Must be set before init, which reads it to fill the card.
     */
    private BaseConfig.more_apps more_app;

    public MoreAppsItem(@NonNull Context context, BaseConfig.more_apps more_app) {
        super(context);
        this.more_app = more_app;
        init();
    }

    public MoreAppsItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoreAppsItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.activity_home_cardview_item, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this, view);

        // A null entry stops here, so the card keeps the layout's default icon and text, and taps
        // do nothing.
        if (more_app == null) return;
        // Glide shows the launcher icon while the remote icon loads.
        Glide.with(getContext())
                .load(more_app.getIcon())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(ivIcon);
        tvName.setText(more_app.getTitle());

        // Opens the app if installed, otherwise its store page
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseUtils.isInstalled(getContext(), more_app.getPackagename())) {
                    // Any exception from launching is ignored, so if the launch fails, the tap
                    // does nothing visible.
                    try {
                        getContext().startActivity(getContext().getPackageManager().getLaunchIntentForPackage(more_app.getPackagename()));
                    } catch (Exception ignore) {
                    }
                } else {
                    BaseUtils.gotoUrl(getContext(), more_app.getUrl_store());
                }
            }
        });
    }
}
