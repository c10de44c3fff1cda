/*
 * Renders one tile of a floating panel grid and runs the action it is configured with.
 * setPanelChild maps the page index to a page id through Settings.getPageId, loads the PanelChild
 * record for that id and slot from the Room database, and draws it by page id: built-in actions
 * (0), an installed app (1), a contact (2) or a system setting (3). Taps go to onClickExt, which
 * branches on page id and type. Long presses, edit-mode exits and panel hiding are only posted as
 * EventBus ActionEvents, so whoever subscribes to them drives the edit state back through
 * switchEditMode. resume refreshes state-dependent visuals, dispatchDraw overlays a notification
 * dot, and the boost action coordinates an AsyncTask with a looping animation through the
 * isBoosting and msgBoostDone fields.
 */
package vn.fenvelix.magictouch.view;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.activity.ChossePanelChildActivity;
import vn.fenvelix.magictouch.activity.DeviceAdminActivity;
import vn.fenvelix.magictouch.activity.ResultBoostActivity;
import vn.fenvelix.magictouch.activity.ScreenshotActivity;
import vn.fenvelix.magictouch.activity.SelectPhoneNumberActivity;
import vn.fenvelix.magictouch.manager.FlashlightManager;
import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.room.entity.PanelChildApp;
import vn.fenvelix.magictouch.service.AccessibilityServiceExt;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class FloatingPanelChild extends RelativeLayout {
    /**
     * ButterKnife fills these views in init; they stay null until ButterKnife.bind has run on the
     * inflated layout.
     */
    @BindView(R.id.floating_panel_child_ivIcon)
    ImageView ivIcon;
    /**
     * The delete badge is shown only while editing a filled tile; switchEditMode and the delete
     * handler hide it otherwise.
     */
    @BindView(R.id.floating_panel_child_ivDelete)
    ImageView ivDelete;
    /**
     * Small badge over a contact photo, set only on page id 2 to mark call (type 0), message (type
     * 1) or nothing (type 2).
     */
    @BindView(R.id.floating_panel_child_contact_ivIcon)
    ImageView ivContactIcon;
    @BindView(R.id.floating_panel_child_tvLabel)
    TextViewExt tvLabel;
    /**
     * Clock text, made visible only for page id 0 type 2 tiles and refreshed in resume.
     */
    @BindView(R.id.floating_panel_child_rl_tvTime)
    TextViewExt tvTime;
    /**
     * The record this tile shows; null means an empty slot. setPanelChild assigns it, while remove
     * and the delete handler clear it, and every click path checks it first.
     */
    private PanelChild panelChild;
    /**
     * Changes what taps do: while true, taps on a filled tile leave edit mode, and a tap on the
     * icon of an empty tile opens the chooser instead of running an action.
     */
    private boolean isEditing = false;
    /**
     * Set only by the two-argument constructor; when true, clicks do nothing and long presses are
     * consumed without posting anything.
     */
    private boolean isDemo = false;
    /**
     * A page index, not a page id; every database lookup converts it with Settings.getPageId. Both
     * page and position default to 0 until setPanelChild runs.
     */
    private int page = 0;
    private int position = 0;

    /**
     * Used for XML inflation, so isDemo keeps its false default and the tile reacts to input.
     */
    public FloatingPanelChild(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatingPanelChild(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The listeners read isDemo when each event fires, not during init, so assigning it here
     * before init is not required for them to see it.
     */
    public FloatingPanelChild(@NonNull Context context, boolean isDemo) {
        super(context);
        this.isDemo = isDemo;
        init();
    }

    /**
     * Slot 4 on page id 3 is a fixed tile, so this returns before touching isEditing and that slot
     * never enters edit mode. It relies on page and position from setPanelChild, so it should be
     * called after that method. For an empty slot, entering edit mode shows the add icon and
     * leaving it clears the icon; for a filled slot, only the delete badge changes.
     */
    public void switchEditMode(boolean isEdit) {
        if (Settings.getPageId(page) == 3 && position == 4)
            return;
        isEditing = isEdit;
        if (isEditing) {
            if (panelChild == null) {
                ivDelete.setVisibility(GONE);
                ivIcon.setImageResource(R.drawable.panel_child_ic_add);
                ivContactIcon.setImageDrawable(null);
            } else {
                ivDelete.setVisibility(VISIBLE);
            }
        } else {
            if (panelChild == null) {
                ivIcon.setImageDrawable(null);
                ivContactIcon.setImageDrawable(null);
            } else {
                ivDelete.setVisibility(GONE);
            }
        }
    }

    /**
     * Inflating with a null root drops the layout's own root params, so addView supplies
     * MATCH_PARENT in both directions. Binding has to happen before the listeners below, because
     * they are attached to ivIcon and ivDelete.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.floating_panel_child, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // A tap on the tile body outside the icon. In edit mode it only asks the subscriber to
        // switch edit mode off (false); otherwise it runs the configured action.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDemo)
                    return;
                if (isEditing) {
                    EventBus.getDefault().post(new ActionEvent("action_switch_edit_mode_floating_panel", false));
                } else {
                    onClickExt();
                }
            }
        });

        // A tap on the icon. In edit mode an empty slot opens the chooser for this exact page
        // index and slot and hides the panel so the chooser is visible, while a filled slot just
        // leaves edit mode. Outside edit mode it runs the action, the same as the tile body.
        ivIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDemo)
                    return;
                if (isEditing) {
                    if (panelChild == null) {
                        Intent intent = new Intent(getContext(), ChossePanelChildActivity.class);
                        intent.putExtra("page", page);
                        intent.putExtra("position", position);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);

                        EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                    } else {
                        EventBus.getDefault().post(new ActionEvent("action_switch_edit_mode_floating_panel", false));
                    }
                } else {
                    onClickExt();
                }
            }
        });

        // Both long-press handlers return true so the press is consumed and no click follows; they
        // only request edit mode through the event bus and do not set isEditing themselves.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isDemo)
                    return true;
                EventBus.getDefault().post(new ActionEvent("action_switch_edit_mode_floating_panel", true));
                return true;
            }
        });

        ivIcon.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isDemo)
                    return true;
                EventBus.getDefault().post(new ActionEvent("action_switch_edit_mode_floating_panel", true));
                return true;
            }
        });

        // Deleting keeps the database row and sets its position to -1, which detaches it from the
        // slot. remove() deletes the row by id instead. The views are then reset to the empty-slot
        // look used in edit mode: the add icon and no badge, label or clock.
        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                panelChild.setPosition(-1);
                AppDatabase.getInstance(getContext()).controller().update(panelChild);
                panelChild = null;

                ivDelete.setVisibility(GONE);
                ivIcon.setImageResource(R.drawable.panel_child_ic_add);
                ivContactIcon.setImageDrawable(null);
                tvLabel.setText("");
                tvTime.setVisibility(GONE);
            }
        });
    }

    /**
     * Reloads the same slot from the database, which picks up changes made elsewhere, such as a
     * selection in the chooser.
     */
    public void updatePanelChild() {
        setPanelChild(page, position);
    }

    /**
     * Stores page and position first, so switchEditMode and updatePanelChild reuse them later, and
     * then loads the record. If nothing is found, or the record cannot be shown, the tile falls
     * back to remove(), which also deletes the stored row.
     */
    public void setPanelChild(int page, int position) {
        this.page = page;
        this.position = position;

        // Slot 4 on page id 3 is built in memory instead of read from the database, so that slot
        // always holds this fixed record whatever is stored.
        if (Settings.getPageId(this.page) == 3 && position == 4) {
            panelChild = new PanelChild(Settings.getPageId(this.page), position, 4, new PanelChildApp("", ""), "");
        } else {
            panelChild = AppDatabase.getInstance(getContext()).controller().getPanelChild(Settings.getPageId(this.page), position);
        }

        // An empty slot gets cleared views and the plain panel background; panelChild is already
        // null here, so remove() deletes nothing.
        if (panelChild == null) {
            remove();
            return;
        }
        // The filled background is set before any branch below can still call remove(), which
        // switches it back to the plain one.
        setBackgroundResource(R.drawable.floating_panel_background_child);
        // For page id 0, type 2 additionally shows the current time on tvTime, and resume keeps
        // that time updated.
        if (panelChild.getPageId() == 0) {
            if (panelChild.getType() == 2) {
                tvTime.setVisibility(VISIBLE);
                tvTime.setText(BaseUtils.getTime(System.currentTimeMillis(), "kk:mm"));
            }
            ivIcon.setImageResource(panelChild.getIconResource(getContext(), false));
            tvLabel.setText(panelChild.getLabel(getContext(), false));
        } else if (panelChild.getPageId() == 1) {
            // App tiles need resolved activity info to get an icon and a label. Without it the app
            // is treated as gone, and remove() clears the tile and deletes its row.
            if (panelChild.getPanelChildApp() != null && panelChild.getPanelChildApp().getResolveInfo() != null) {
                ivIcon.setImageDrawable(panelChild.getPanelChildApp().getResolveInfo().activityInfo.loadIcon(getContext().getPackageManager()));
                tvLabel.setText(panelChild.getPanelChildApp().getResolveInfo().loadLabel(getContext().getPackageManager()).toString());
            } else {
                remove();
            }
        } else if (panelChild.getPageId() == 2) {
            // Contact tiles query the contacts Data table for rows with this contact id. Only the
            // first row is read, for the display name and the thumbnail URI.
            Cursor cursor = null;
            try {
                // Run query
                Uri uri = ContactsContract.Data.CONTENT_URI;
                String[] projection = new String[]{
                        ContactsContract.Data._ID,
                        ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.PHOTO_THUMBNAIL_URI
                };
                String selection = ContactsContract.Data.CONTACT_ID + " = ?";
                String[] selectionArgs = new String[]{String.valueOf(panelChild.getIdContact())};

                // Perform the query
                cursor = getContext().getContentResolver().query(
                        uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    tvLabel.setText(name);

                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI));
                    // An empty thumbnail URI falls back to a generic person icon; otherwise Glide
                    // loads the photo into ivIcon with a circular crop.
                    if (TextUtils.isEmpty(photoUri)) {
                        ivIcon.setImageResource(R.drawable.ic_person_48dp);
                    } else {
                        Glide.with(getContext()).load(photoUri).apply(new RequestOptions().circleCrop()).into(ivIcon);
                    }

                    // The badge marks the tile's action: type 0 call, type 1 message, type 2 none.
                    // Other types leave the badge untouched.
                    switch (panelChild.getType()) {
                        case 0:
                            ivContactIcon.setImageResource(R.drawable.ic_contact_phone_call_white);
                            break;
                        case 1:
                            ivContactIcon.setImageResource(R.drawable.ic_contact_sms_white);
                            break;
                        case 2:
                            ivContactIcon.setImageDrawable(null);
                            break;
                        default:
                            break;
                    }
                    // The cursor is closed here because this path returns early; the close further
                    // down only runs on the fall-through paths.
                    cursor.close();
                    return;
                }
            } catch (Exception e) {
                Log.e("error query contact: " + e.getMessage());
            }
            if (cursor != null) cursor.close();
            remove();
        } else if (panelChild.getPageId() == 3) {
            // Type 4 on page id 3 hides its label entirely, so the setText that follows has no
            // visible effect for that type.
            if (panelChild.getType() == 4) {
                tvLabel.setVisibility(GONE);
            }
            ivIcon.setImageResource(panelChild.getIconResource(getContext(), false));
            tvLabel.setText(panelChild.getLabel(getContext(), false));
        }
    }

    /**
     * Resets the text and both images and switches back to the plain background. It deletes the
     * stored row only while a record is held, then nulls panelChild so later clicks and draws
     * treat the slot as empty. The delete badge and the clock visibility are left unchanged.
     */
    private void remove() {
        tvLabel.setText("");
        ivIcon.setImageDrawable(null);
        ivContactIcon.setImageDrawable(null);

        if (panelChild != null) {
            AppDatabase.getInstance(getContext()).controller().deleteItem(panelChild.getId());
            panelChild = null;
        }

        setBackgroundResource(R.drawable.floating_panel_background);
    }

    /**
     * Re-reads only what can change while the panel is hidden: the clock, an app's icon and label,
     * a contact's name and photo, and page id 3 tiles whose look follows system state. For page id
     * 3, types 2, 3, 5, 6 and 7 refresh both icon and label, types 8 and 12 only the icon, and
     * type 13 only the label. A missing app or contact removes the tile, the same as in
     * setPanelChild.
     */
    public void resume() {
        if (panelChild == null) {
            return;
        }
        if (panelChild.getPageId() == 0) {
            if (panelChild.getType() == 2) {
                tvTime.setText(BaseUtils.getTime(System.currentTimeMillis(), "kk:mm"));
            }
        } else if (panelChild.getPageId() == 1) {
            if (panelChild.getPanelChildApp() != null && panelChild.getPanelChildApp().getResolveInfo() != null) {
                ivIcon.setImageDrawable(panelChild.getPanelChildApp().getResolveInfo().activityInfo.loadIcon(getContext().getPackageManager()));
                tvLabel.setText(panelChild.getPanelChildApp().getResolveInfo().loadLabel(getContext().getPackageManager()).toString());
            } else {
                remove();
            }
        } else if (panelChild.getPageId() == 2) {
            // Same contact lookup as in setPanelChild, but the call or message badge is not
            // touched here, because a tile's type does not change between resumes.
            Cursor cursor = null;
            try {
                // Run query
                Uri uri = ContactsContract.Data.CONTENT_URI;
                String[] projection = new String[]{
                        ContactsContract.Data._ID,
                        ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.PHOTO_THUMBNAIL_URI
                };
                String selection = ContactsContract.Data.CONTACT_ID + " = ?";
                String[] selectionArgs = new String[]{String.valueOf(panelChild.getIdContact())};

                // Perform the query
                cursor = getContext().getContentResolver().query(
                        uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
                    tvLabel.setText(name);

                    String photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI));
                    if (TextUtils.isEmpty(photoUri)) {
                        ivIcon.setImageResource(R.drawable.ic_person_48dp);
                    } else {
                        Glide.with(getContext()).load(photoUri).apply(new RequestOptions().circleCrop()).into(ivIcon);
                    }

                    cursor.close();
                    return;
                }
            } catch (Exception e) {
                Log.e("error query contact resume: " + e.getMessage());
            }
            if (cursor != null) cursor.close();
            remove();
        } else if (panelChild.getPageId() == 3) {
            if (panelChild.getType() == 2
                    || panelChild.getType() == 3
                    || panelChild.getType() == 5
                    || panelChild.getType() == 6
                    || panelChild.getType() == 7) {
                ivIcon.setImageResource(panelChild.getIconResource(getContext(), false));
                tvLabel.setText(panelChild.getLabel(getContext(), false));
            } else if (panelChild.getType() == 8
                    || panelChild.getType() == 12) {
                ivIcon.setImageResource(panelChild.getIconResource(getContext(), false));
            } else if (panelChild.getType() == 13) {
                tvLabel.setText(panelChild.getLabel(getContext(), false));
            }
        }
        // Forces a redraw so dispatchDraw checks the notification list again and adds or drops the
        // dot.
        invalidate();
    }

    /**
     * Draws after the children, so the dot sits on top of the icon. The dot appears only on page
     * id 0 type 2 tiles while NotificationManagerExt.listSbn has entries. Its centre is half an
     * icon size right of the tile's horizontal centre, at the icon's top edge, with a radius of
     * one seventh of the icon size. For example, with an icon size of 42px on a 100px-wide tile,
     * the centre is x=71 and the radius is 6.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (panelChild != null && panelChild.getPageId() == 0 && panelChild.getType() == 2
                && NotificationManagerExt.listSbn.size() > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.dot_notification));
            canvas.drawCircle(getWidth() / 2f + getResources().getDimension(R.dimen.floating_panel_child_ic_size) / 2f, ivIcon.getY(),
                    getResources().getDimension(R.dimen.floating_panel_child_ic_size) / 7f, paint);
        }
    }

    /**
     * Shared by the boost animation and asyncBoost. isBoosting blocks repeat taps and keeps the
     * rotation looping. msgBoostDone is written in onPostExecute and read when the final animation
     * ends.
     */
    private boolean isBoosting = false;
    private String msgBoostDone = "";

    /**
     * Runs the tile's action, chosen by page id and then type. Most actions that open another
     * screen also post action_hide_floating_panel so the panel gets out of the way. An empty slot
     * does nothing.
     */
    private void onClickExt() {
        if (panelChild == null) {
            return;
        }
        if (panelChild.getPageId() == 0) {
            if (panelChild.getType() == 0) {
                Intent intent = new Intent(getContext(), ChossePanelChildActivity.class);
                // Opens the apps chooser (page id 1) with position -1 rather than this tile's own
                // page and slot.
                intent.putExtra("page", Settings.getPage(1));
                intent.putExtra("position", -1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 1) {
                // The icon changes only when FlashlightManager reports success; a failure in
                // either direction shows a "not supported" toast through the event bus and leaves
                // the icon as it was.
                if (FlashlightManager.isFlashlightOn()) {
                    if (FlashlightManager.offFlashLight()) {
                        ivIcon.setImageResource(R.drawable.panel_ic_flash_off);
                    } else {
                        EventBus.getDefault().post(new ActionEvent("action_toast",
                                getContext().getString(R.string.function_not_support)));
                    }
                } else if (FlashlightManager.onFlashLight()) {
                    ivIcon.setImageResource(R.drawable.panel_ic_flash_on);
                } else {
                    EventBus.getDefault().post(new ActionEvent("action_toast",
                            getContext().getString(R.string.function_not_support)));
                }
            } else if (panelChild.getType() == 2) {
                // Requires notification-listener access. With pending notifications it opens
                // NotificationScreen; with none it pulls down the system shade through the
                // accessibility service, if that service is running. Without access it opens the
                // grant screen and a help message. The panel is hidden in every case.
                if (NotificationManagerExt.checkNotificationServiceSettings(getContext())) {
                    if (NotificationManagerExt.listSbn.size() > 0) {
                        new NotificationScreen(getContext());
                    } else if (AccessibilityServiceExt.instance != null) {
                        AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                    }
                } else {
                    NotificationManagerExt.requestNotificationServiceSettings(getContext());
                    EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                            getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                    + getContext().getString(R.string.app_name)));
                }
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 3) {
                // Asks the subscriber to show panel item 0 for this tile's stored position.
                EventBus.getDefault().post(new ActionEvent("action_show_floating_panel_item", panelChild.getPosition(), 0));
            } else if (panelChild.getType() == 4) {
                Intent intent = new Intent(getContext(), ScreenshotActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 5) {
                // Types 5, 6, 7 and 9 share one pattern: perform the global action through the
                // live accessibility service, or open accessibility settings with a help message
                // if the service is not running and the settings screen exists.
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                        + getContext().getString(R.string.app_name)));
                    }
                }

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 6) {
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                        + getContext().getString(R.string.app_name)));
                        EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                    }
                }
            } else if (panelChild.getType() == 7) {
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                        + getContext().getString(R.string.app_name)));
                    }
                }

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 8) {
                // Locking only runs while the screen is interactive. lockNow throws
                // SecurityException when the app is not an active device admin, and that case
                // opens DeviceAdminActivity without an animation.
                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
                if (pm != null && pm.isInteractive()) {
                    DevicePolicyManager policyManager =
                            (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                    try {
                        policyManager.lockNow();
                    } catch (SecurityException e) {
                        Intent intent = new Intent(getContext(), DeviceAdminActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getContext().startActivity(intent);
                    }
                }

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 9) {
                if (AccessibilityServiceExt.instance != null) {
                    AccessibilityServiceExt.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                } else {
                    Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                        EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                        + getContext().getString(R.string.app_name)));
                    }
                }

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else if (panelChild.getType() == 10) {
                // Type 10 only shows a toast; it does nothing else.
                EventBus.getDefault().post(new ActionEvent("action_toast",
                        getContext().getString(R.string.function_developing)));
            } else if (panelChild.getType() == 11) {
                // Repeat taps are ignored while a boost runs. The task starts first, then the icon
                // turns 360 degrees in one second at a linear rate. Each time a turn ends, the
                // rotation is reset to 0 so that rotation(360), an absolute target, animates a
                // full turn again. The turn repeats until onPostExecute clears isBoosting.
                if (isBoosting)
                    return;
                isBoosting = true;
                new asyncBoost().execute();
                ivIcon.animate().rotation(360).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        ivIcon.setRotation(0);
                        if (isBoosting) {
                            ivIcon.animate().rotation(360).setDuration(1000).setInterpolator(new LinearInterpolator()).setListener(this).start();
                        } else {
                            // Once the boost has finished, the icon slides up by the tile height,
                            // jumps to one tile height below, and slides back to rest, one second
                            // for each slide. Only after that are the panel hidden and the result
                            // screen opened, so a boost takes at least three seconds.
                            ivIcon.animate().translationY(-getHeight()).setDuration(1000).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    ivIcon.setTranslationY(getHeight());
                                    ivIcon.animate().translationY(0f).setDuration(1000).setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));

                                            Intent intent = new Intent(getContext(), ResultBoostActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // If onPostExecute could not compute a message,
                                            // because no ActivityManager was available, a fixed
                                            // fallback message is used.
                                            if (TextUtils.isEmpty(msgBoostDone)) {
                                                msgBoostDone = getContext().getString(R.string.panel_action_boost_msg3);
                                            }
                                            intent.putExtra("msg", msgBoostDone);
                                            getContext().startActivity(intent);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    }).start();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();

                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        } else if (panelChild.getPageId() == 1) {
            // An app tile with an empty package or class name, or whose explicit component no
            // longer resolves to an activity, is removed along with its database row instead of
            // being launched.
            if (TextUtils.isEmpty(panelChild.getPanelChildApp().getPackgeName()) || TextUtils.isEmpty(panelChild.getPanelChildApp().getClassName())) {
                remove();
                return;
            }
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(panelChild.getPanelChildApp().getPackgeName(),
                    panelChild.getPanelChildApp().getClassName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                getContext().startActivity(intent);
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            } else {
                remove();
            }
        } else if (panelChild.getPageId() == 2) {
            // A contact tile with an empty contact id is removed. Otherwise the id is appended to
            // the Contacts content URI to address that single contact.
            if (TextUtils.isEmpty(panelChild.getIdContact())) {
                remove();
                return;
            }
            Uri person = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(panelChild.getIdContact()));

            // Types 0 (call) and 1 (message) collect every phone number of the contact. A single
            // number goes straight to the dialer or the messaging app; several numbers go to
            // SelectPhoneNumberActivity together with the type. A contact that is missing from the
            // provider removes the tile, while a contact without numbers leaves everything
            // unchanged.
            if (panelChild.getType() == 0 || panelChild.getType() == 1) {
                Cursor contactLookup = getContext().getContentResolver().query(person, null, null, null, null);
                if (contactLookup != null && contactLookup.moveToFirst()) {
                    String id = contactLookup.getString(contactLookup.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    if (contactLookup.getInt(contactLookup.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        Cursor phoneCursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        if (phoneCursor != null && phoneCursor.moveToFirst()) {
                            List<String> contactNumbers = new ArrayList<>();
                            do {
                                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contactNumbers.add(phone);
                            } while (phoneCursor.moveToNext());

                            // Example: one number "123" with type 0 builds ACTION_DIAL with
                            // tel:123, and type 1 builds ACTION_SENDTO with smsto:123. The intent
                            // starts and the panel hides only if some app resolves it.
                            if (contactNumbers.size() > 0) {
                                if (contactNumbers.size() == 1) {
                                    Intent intent = new Intent();
                                    if (panelChild.getType() == 0) {
                                        intent.setAction(Intent.ACTION_DIAL); // opens the dialer
                                        intent.setData(Uri.parse("tel:" + contactNumbers.get(0)));
                                    } else {
                                        intent.setAction(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("smsto:" + contactNumbers.get(0)));
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                                        getContext().startActivity(intent);
                                        EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                                    }
                                } else {
                                    Intent intent = new Intent(getContext(), SelectPhoneNumberActivity.class);
                                    intent.putExtra("type", panelChild.getType());
                                    // The cast holds because contactNumbers was created as an
                                    // ArrayList, which the intent extra requires.
                                    intent.putExtra("contactNumbers", (ArrayList<String>) contactNumbers);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);

                                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                                }
                            }
                        }
                        if (phoneCursor != null) phoneCursor.close();
                    }

                    contactLookup.close();
                } else {
                    if (contactLookup != null) contactLookup.close();
                    remove();
                }
            } else {
                // Any other contact type opens the contact itself with ACTION_VIEW on the contact
                // URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(person);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            }
        } else if (panelChild.getPageId() == 3) {
            // On API 23 and later, changing system settings needs the write-settings grant. If it
            // is missing and the grant screen exists, that screen opens with a help text in which
            // "xxx" is replaced by the app name, and the method returns. Otherwise, including
            // after a logged exception, panel item 1 is shown.
            if (panelChild.getType() == 0) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !android.provider.Settings.System.canWrite(getContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);

                            EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                    getContext().getString(R.string.panel_settings_system_settings_help).replace("xxx", getContext().getString(R.string.app_name))));
                            EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e("error settings system: " + e.getMessage());
                }
                EventBus.getDefault().post(new ActionEvent("action_show_floating_panel_item", panelChild.getPosition(), 1));
            } else if (panelChild.getType() == 1) {
                // On API 23 and later, this tile first needs Do Not Disturb policy access. Without
                // it the access screen opens, and with it panel item 2 is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);
                            EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                            EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                    getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                            + getContext().getString(R.string.app_name)));
                            return;
                        }
                    }
                }
                EventBus.getDefault().post(new ActionEvent("action_show_floating_panel_item", panelChild.getPosition(), 2));
            } else if (panelChild.getType() == 2) {
                // After the same write-settings check as type 0, auto-rotation is toggled: the
                // current value is read (0 if unset), and 1 is written if it was 0, otherwise 0.
                // The value is then read back, so the icon reflects what the system stored. For
                // example, 0 becomes 1 and the tile shows the auto-rotation icon and label.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && !android.provider.Settings.System.canWrite(getContext())) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);

                            EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                    getContext().getString(R.string.panel_settings_system_settings_help).replace("xxx", getContext().getString(R.string.app_name))));
                            EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    Log.e("error settings system: " + e.getMessage());
                }
                android.provider.Settings.System.putInt(getContext().getContentResolver(),
                        android.provider.Settings.System.ACCELEROMETER_ROTATION, android.provider.Settings.System.getInt(
                                getContext().getContentResolver(), android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? 1 : 0);

                if (android.provider.Settings.System.getInt(getContext().getContentResolver(),
                        android.provider.Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    ivIcon.setImageResource(R.drawable.panel_ic_settings_rotation_on);
                    tvLabel.setText(getContext().getString(R.string.panel_settings_rotation_auto));
                } else {
                    ivIcon.setImageResource(R.drawable.panel_ic_settings_rotation_off);
                    tvLabel.setText(getContext().getString(R.string.panel_settings_rotation_lock));
                }
            } else if (panelChild.getType() == 3) {
                // Does nothing on devices without a Bluetooth adapter. The icon and label show the
                // requested state right away, without waiting for the adapter to finish switching.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter != null) {
                    if (mBluetoothAdapter.isEnabled()) {
                        mBluetoothAdapter.disable();
                        ivIcon.setImageResource(R.drawable.panel_ic_settings_bluetooth_off);
                        tvLabel.setText(getContext().getString(R.string.panel_settings_bluetooth_off));
                    } else {
                        mBluetoothAdapter.enable();
                        ivIcon.setImageResource(R.drawable.panel_ic_settings_bluetooth_on);
                        tvLabel.setText(getContext().getString(R.string.panel_settings_bluetooth_on));
                    }
                }
            } else if (panelChild.getType() == 4) {
                // The fixed slot-4 tile asks the subscriber to hide panel item 0.
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel_item", 0));
            } else if (panelChild.getType() == 5) {
                // WifiManager is taken from the application context. The icon and label show the
                // requested state; the return value of setWifiEnabled is not checked.
                WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    if (wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(false);
                        ivIcon.setImageResource(R.drawable.panel_ic_settings_wifi_off);
                        tvLabel.setText(getContext().getString(R.string.panel_settings_wifi_off));
                    } else {
                        wifiManager.setWifiEnabled(true);
                        ivIcon.setImageResource(R.drawable.panel_ic_settings_wifi_on);
                        tvLabel.setText(getContext().getString(R.string.panel_settings_wifi));
                    }
                }
            } else if (panelChild.getType() == 6) {
                // Location has no direct toggle here; the tile only opens the location settings,
                // and only if that screen resolves.
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            } else if (panelChild.getType() == 7) {
                // Needs the same Do Not Disturb access check as type 1 before changing the ringer
                // mode. The mode then cycles silent to normal, normal to vibrate, and vibrate to
                // silent, with the icon and label following the new mode. Any other mode is left
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    NotificationManager mNotificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null && !mNotificationManager.isNotificationPolicyAccessGranted()) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(intent);
                            EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                            EventBus.getDefault().post(new ActionEvent("action_open_help_screen",
                                    getContext().getString(R.string.help_screen_grant_permission_msg) + " "
                                            + getContext().getString(R.string.app_name)));
                            return;
                        }
                    }
                }

                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                            ivIcon.setImageResource(R.drawable.panel_ic_settings_ringer_normal);
                            tvLabel.setText(getContext().getString(R.string.panel_settings_ringer_normal));
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                            ivIcon.setImageResource(R.drawable.panel_ic_settings_ringer_vibratio);
                            tvLabel.setText(getContext().getString(R.string.panel_settings_ringer_vibration));
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            ivIcon.setImageResource(R.drawable.panel_ic_settings_ringer_silent);
                            tvLabel.setText(getContext().getString(R.string.panel_settings_ringer_silent));
                            break;
                        default:
                            break;
                    }
                }
            } else if (panelChild.getType() == 8) {
                // Airplane mode only opens its settings screen. The NEW_TASK flag is added after
                // resolution, which does not change which activity matches.
                Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            } else if (panelChild.getType() == 9) {
                // Types 9 and 10 raise or lower the volume of the stream AudioManager picks for
                // the current state, with feedback sound. A toast confirms the change only when
                // the device volume is not fixed.
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    if (!audioManager.isVolumeFixed()) {
                        EventBus.getDefault().post(new ActionEvent("action_toast", getContext().getString(R.string.panel_settings_volume_up)));
                    }
                }
            } else if (panelChild.getType() == 10) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    if (!audioManager.isVolumeFixed()) {
                        EventBus.getDefault().post(new ActionEvent("action_toast", getContext().getString(R.string.panel_settings_volume_down)));
                    }
                }
            } else if (panelChild.getType() == 11) {
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            } else if (panelChild.getType() == 12) {
                Intent intent = new Intent();
                // Targets the data usage screen by explicit component in the system settings
                // package. The resolve check skips devices where that activity does not exist.
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                intent.setComponent(cn);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            } else if (panelChild.getType() == 13) {
                // Opens the battery usage screen if one resolves; otherwise nothing happens.
                Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                if (getContext().getPackageManager().resolveActivity(intent, 0) != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
                }
            }
        }
    }

    /**
     * A non-static inner task, so it reads the tile's context and writes isBoosting and
     * msgBoostDone directly. onPreExecute and onPostExecute run on the main thread, so those
     * fields are touched from the same thread as the animation listeners.
     */
    class asyncBoost extends AsyncTask<Void, Void, Void> {
        private long pre = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
                // Available memory is stored in MiB, using integer division by 1048576 (1024 ×
                // 1024). For example, 1,572,864,000 bytes gives 1500.
                pre = mi.availMem / 1048576L;
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Asks the system to kill background processes of the first package listed for each
            // running process, then requests finalization and garbage collection in this process.
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
                for (int i = 0; i < runningApps.size(); i++) {
                    activityManager.killBackgroundProcesses(runningApps.get(i).pkgList[0]);
                }
            }
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Clearing isBoosting here lets the next rotation end start the slide-out animation
            // instead of another turn.
            isBoosting = false;
            ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(mi);
                long post = mi.availMem / 1048576L;

                // The message depends on how many MiB were gained. With pre=1500 and post=1530 the
                // gain is 30, which is over 10, so msg1 gets 1530 and 30. With post=1505 the gain
                // is 5, so msg2 gets only 1505. If no ActivityManager is available, msgBoostDone
                // keeps its earlier value.
                if (post - pre > 10) {
                    msgBoostDone = getContext().getResources().getString(R.string.panel_action_boost_msg1, post, post - pre);
                } else {
                    msgBoostDone = getContext().getResources().getString(R.string.panel_action_boost_msg2, post);
                }
            }
        }
    }
}
