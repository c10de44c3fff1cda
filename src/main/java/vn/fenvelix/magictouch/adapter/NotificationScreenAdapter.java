/*
 * Shows the notifications held in the static NotificationManagerExt.listSbn as rows with the app
 * icon, title, text and post time, and acts on a tapped row. The adapter keeps no list of its own:
 * the count, each bind and each tap all read that shared list directly. A tap opens the
 * notification's content intent, cancels the notification through the listener service, removes it
 * from the shared list and then calls the listener.
 */
package vn.fenvelix.magictouch.adapter;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.service.NotificationListenerServiceExt;

public class NotificationScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private NotificationScreenAdapterListener notificationScreenAdapterListener;

    public NotificationScreenAdapter(Context context, NotificationScreenAdapterListener notificationScreenAdapterListener) {
        this.context = context;
        this.notificationScreenAdapterListener = notificationScreenAdapterListener;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, including the removal made when a row is tapped.
        return NotificationManagerExt.listSbn.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_screen_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only NameNotFoundException is caught. It is logged, and the row keeps the title, text
        // and time set before the icon lookup, with the default app icon.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;
            StatusBarNotification sbn = NotificationManagerExt.listSbn.get(position);
            Bundle extras = sbn.getNotification().extras;

            // The big title is used only when the plain title is missing or empty, and the row
            // shows an empty string if both are missing. For example, a notification with only
            // EXTRA_TITLE_BIG set shows that big title.
            String tvTitle = "";
            CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
            if (title != null) {
                tvTitle = title.toString();
            }
            if (TextUtils.isEmpty(tvTitle)) {
                CharSequence bigTitle = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
                if (bigTitle != null) {
                    tvTitle = bigTitle.toString();
                }
            }
            viewHolder.tvTitle.setText(tvTitle);

            String tvText = "";
            CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null) {
                tvText = text.toString();
            }
            // The body uses the same fallback: EXTRA_TEXT first, then EXTRA_BIG_TEXT, otherwise an
            // empty string.
            if (TextUtils.isEmpty(tvText)) {
                CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
                if (bigText != null) {
                    tvText = bigText.toString();
                }
            }
            viewHolder.tvText.setText(tvText);

            viewHolder.tvTime.setText(BaseUtils.getTime(sbn.getPostTime(), "kk:mm"));

            // The icon is looked up by the posting package's name. An unknown package throws
            // NameNotFoundException, which the catch below handles.
            viewHolder.ivIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(sbn.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("error onBindViewHolder NotificationScreenAdapter: " + e.getMessage());
            ((ViewHolder) holder).ivIcon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notification_screen_item_ivIcon)
        ImageView ivIcon;
        @BindView(R.id.notification_screen_item_tvTitle)
        TextViewExt tvTitle;
        @BindView(R.id.notification_screen_item_tvText)
        TextViewExt tvText;
        @BindView(R.id.notification_screen_item_tvTime)
        TextViewExt tvTime;

        private ViewHolder(View parentView) {
            super(parentView);

            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The position is read at tap time. Any exception from here on is logged
                        // and stops the remaining steps. For example, a failed send leaves the
                        // notification neither cancelled nor removed.
                        StatusBarNotification sbn = NotificationManagerExt.listSbn.get(getAdapterPosition());

                        if (sbn.getNotification().contentIntent != null) {
                            sbn.getNotification().contentIntent.send();
                        }

                        // Cancelling goes through the static service instance; if that instance is
                        // null, the call throws and the entry stays in the list.
                        NotificationListenerServiceExt.instance.cancelNotification(sbn.getKey());
                        // The position is read again here. The adapter makes no notify call of its
                        // own, so the listener call below is the only signal that the list shrank.
                        NotificationManagerExt.listSbn.remove(getAdapterPosition());

                        if (notificationScreenAdapterListener != null) {
                            notificationScreenAdapterListener.onClick();
                        }
                    } catch (Exception e) {
                        Log.e("error click notification item: " + e.getMessage());
                    }
                }
            });

            ButterKnife.bind(this, parentView);
        }
    }
}
