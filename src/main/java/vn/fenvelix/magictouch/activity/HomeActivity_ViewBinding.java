package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_appbarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.activity_home_collapsing_tbLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_home_collapsing_tbLayout_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvEnable = Utils.findRequiredViewAsType(source, R.id.activity_home_enable_tv, "field 'tvEnable'", TextViewExt.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.activity_home_collapsing_tbLayout_tb, "field 'tb'", Toolbar.class);
    target.cbEnable = Utils.findRequiredViewAsType(source, R.id.activity_home_enable_cb, "field 'cbEnable'", AppCompatCheckBox.class);
    target.rlEnable = Utils.findRequiredViewAsType(source, R.id.activity_home_enable, "field 'rlEnable'", RelativeLayout.class);
    target.rlAnimation = Utils.findRequiredViewAsType(source, R.id.activity_home_animation, "field 'rlAnimation'", RelativeLayout.class);
    target.cbAnimation = Utils.findRequiredViewAsType(source, R.id.activity_home_animation_cb, "field 'cbAnimation'", AppCompatCheckBox.class);
    target.rlMoveToEdge = Utils.findRequiredViewAsType(source, R.id.activity_home_move_to_edge, "field 'rlMoveToEdge'", RelativeLayout.class);
    target.cbMoveToEdge = Utils.findRequiredViewAsType(source, R.id.activity_home_move_to_edge_cb, "field 'cbMoveToEdge'", AppCompatCheckBox.class);
    target.rlSavePosition = Utils.findRequiredViewAsType(source, R.id.activity_home_save_position, "field 'rlSavePosition'", RelativeLayout.class);
    target.cbSavePosition = Utils.findRequiredViewAsType(source, R.id.activity_home_save_position_cb, "field 'cbSavePosition'", AppCompatCheckBox.class);
    target.rlDisplaySettings = Utils.findRequiredViewAsType(source, R.id.activity_home_display, "field 'rlDisplaySettings'", RelativeLayout.class);
    target.rlTabPosition = Utils.findRequiredViewAsType(source, R.id.activity_home_tab_position, "field 'rlTabPosition'", RelativeLayout.class);
    target.rlSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_home_search_bar, "field 'rlSearchBar'", RelativeLayout.class);
    target.cbSearchBar = Utils.findRequiredViewAsType(source, R.id.activity_home_search_bar_cb, "field 'cbSearchBar'", AppCompatCheckBox.class);
    target.rlScreenshotSettings = Utils.findRequiredViewAsType(source, R.id.activity_home_screen_shot, "field 'rlScreenshotSettings'", RelativeLayout.class);
    target.rlLongPress = Utils.findRequiredViewAsType(source, R.id.activity_home_long_press, "field 'rlLongPress'", RelativeLayout.class);
    target.tvDesLongPress = Utils.findRequiredViewAsType(source, R.id.activity_home_long_press_tvDes, "field 'tvDesLongPress'", TextViewExt.class);
    target.cardViewTutorial = Utils.findRequiredViewAsType(source, R.id.activity_home_cardView_tutorial, "field 'cardViewTutorial'", CardView.class);
    target.ivTutorialClose = Utils.findRequiredViewAsType(source, R.id.activity_home_cardView_tutorial_ivClose, "field 'ivTutorialClose'", ImageView.class);
    target.rlDeactiveAdmin = Utils.findRequiredViewAsType(source, R.id.activity_home_deactive_admin, "field 'rlDeactiveAdmin'", RelativeLayout.class);
    target.rlPolicy = Utils.findRequiredViewAsType(source, R.id.activity_home_policy, "field 'rlPolicy'", RelativeLayout.class);
    target.rlRate = Utils.findRequiredViewAsType(source, R.id.activity_home_rate, "field 'rlRate'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.activity_home_share, "field 'rlShare'", RelativeLayout.class);
    target.rlTutorial = Utils.findRequiredViewAsType(source, R.id.activity_home_tutorial, "field 'rlTutorial'", RelativeLayout.class);
    target.rlResetDefault = Utils.findRequiredViewAsType(source, R.id.activity_home_reset_default, "field 'rlResetDefault'", RelativeLayout.class);
    target.cardViewMoreApps = Utils.findRequiredViewAsType(source, R.id.activity_home_more_apps, "field 'cardViewMoreApps'", CardView.class);
    target.llMoreApps = Utils.findRequiredViewAsType(source, R.id.activity_home_more_apps_ll, "field 'llMoreApps'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.ivIcon = null;
    target.tvEnable = null;
    target.tb = null;
    target.cbEnable = null;
    target.rlEnable = null;
    target.rlAnimation = null;
    target.cbAnimation = null;
    target.rlMoveToEdge = null;
    target.cbMoveToEdge = null;
    target.rlSavePosition = null;
    target.cbSavePosition = null;
    target.rlDisplaySettings = null;
    target.rlTabPosition = null;
    target.rlSearchBar = null;
    target.cbSearchBar = null;
    target.rlScreenshotSettings = null;
    target.rlLongPress = null;
    target.tvDesLongPress = null;
    target.cardViewTutorial = null;
    target.ivTutorialClose = null;
    target.rlDeactiveAdmin = null;
    target.rlPolicy = null;
    target.rlRate = null;
    target.rlShare = null;
    target.rlTutorial = null;
    target.rlResetDefault = null;
    target.cardViewMoreApps = null;
    target.llMoreApps = null;
  }
}
