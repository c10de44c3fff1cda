/*
 * Full-screen activity that shows the popup image of a random more_apps entry and opens that
 * entry's store URL when the image is tapped. The close button, an empty app list and an entry
 * with an empty popup URL each leave through onBackPressed. The baseApplication config it reads is
 * inherited from BaseActivity.
 */
package com.alnolor.base.ads;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolor.base.R;
import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.utils.BaseUtils;

import java.util.Random;

public class PopupCustom extends BaseActivity {

    private BaseConfig.more_apps more_app = null;
    private ImageView iv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.popup_custom);

        findViewById(R.id.popup_custom_ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (baseApplication.baseConfig.getMore_apps().size() > 0) {
            // nextInt(size) gives an index 0..size-1, valid because the size was just checked to
            // be above zero.
            more_app = baseApplication.baseConfig.getMore_apps().get(new Random().nextInt(baseApplication.baseConfig.getMore_apps().size()));
            iv = findViewById(R.id.popup_custom_iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (more_app != null) {
                        BaseUtils.gotoUrl(PopupCustom.this, more_app.getUrl_store());
                    }
                }
            });

            // The image is loaded only for a non-empty URL, and Glide fills the view directly.
            if (!more_app.getPopup().equals("")) {
                Glide.with(this).load(more_app.getPopup()).into(iv);
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

}
