/*
 * Lets the user fill one slot of a floating panel page with a built-in function, an installed app
 * or a contact action, using the "page" and "position" extras. setupData builds the function
 * candidates. setupView picks a mode from Settings.getPageId(page) and wires either a list adapter
 * or the contact picker flow. setupListener adds back and search handling. A choice is stored
 * through AppDatabase's controller and announced on EventBus with
 * "action_update_panel_child_floating_panel". Search runs on AsyncTasks that filter a full list
 * into the list the adapter shows, and each keystroke cancels the previous task.
 */
package vn.fenvelix.magictouch.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.MainApplication;
import vn.fenvelix.magictouch.adapter.ChosseAppAdapter;
import vn.fenvelix.magictouch.adapter.ChosseAppAdapterListener;
import vn.fenvelix.magictouch.adapter.ChosseFunctionAdapter;
import vn.fenvelix.magictouch.adapter.ChosseFunctionAdapterListener;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.room.entity.PanelChildApp;
import vn.fenvelix.magictouch.service.WindowManagerService;
import vn.fenvelix.magictouch.utils.ActionEvent;

public class ChossePanelChildActivity extends BaseActivity {
    @BindView(R.id.activity_chosse_panel_child_actionbar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_chosse_panel_child_actionbar_tvTitle)
    TextViewExt tvTitle;
    @BindView(R.id.activity_chosse_panel_child_actionbar_etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.activity_chosse_panel_child_actionbar_ivSearch)
    ImageView ivSearch;

    @BindView(R.id.activity_chosse_panel_child_rcView)
    RecyclerView rcView;

    /**
     * Every candidate for the function modes, built once in setupData; searches always filter from
     * this list, never from the displayed one.
     */
    private ArrayList<PanelChild> listFunctionAll = new ArrayList<>();
    /**
     * Copy of MainApplication.allApps taken in setupView and used as the source for app searches.
     */
    private ArrayList<ResolveInfo> listAppsAll = new ArrayList<>();
    /**
     * This is the same list instance handed to ChosseAppAdapter, so results are swapped in with
     * clear and addAll plus notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private ArrayList<ResolveInfo> listApps = new ArrayList<>();
    /**
     * Same in-place contract as listApps, but shared with ChosseFunctionAdapter.
     */
    private ArrayList<PanelChild> listFunctionUsing = new ArrayList<>();

    /**
     * Latest search task of each kind, kept so the next keystroke can cancel it; a cancelled
     * AsyncTask runs onCancelled instead of onPostExecute, so results from an older query do not
     * overwrite newer ones.
     */
    private SearchAppAsync searchAppAsync = null;
    private SearchFunctionAsync searchFunctionAsync = null;

    /**
     * Passed to Settings.getPageId to choose the mode: ids 0 and 3 list functions, 1 lists apps, 2
     * opens the contact picker.
     */
    private int page;
    /**
     * Slot index written into every PanelChild saved here; in app mode, -1 means launch the tapped
     * app instead of saving it.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onCreate(R.layout.activity_chosse_panel_child);
    }

    @Override
    public boolean setupData() {

        // Without extras there is no page or slot to work on, so the screen finishes and false
        // goes back to the caller.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return false;
        }

        page = getIntent().getExtras().getInt("page");
        position = getIntent().getExtras().getInt("position");

        // Candidates differ only in the third PanelChild argument, the function index, with empty
        // app and contact fields; mode 0 gets indexes 0 to 11, twelve entries.
        if (Settings.getPageId(page) == 0) {
            for (int i = 0; i < 12; i++) {
                listFunctionAll.add(new PanelChild(Settings.getPageId(page), position, i, new PanelChildApp("", ""), ""));
            }
        } else if (Settings.getPageId(page) == 3) {
            // Mode 3 walks indexes 0 to 13 but skips 4, giving thirteen entries: 0 to 3 and 5 to
            // 13.
            for (int i = 0; i < 14; i++) {
                if (i == 4) {
                    continue;
                }

                listFunctionAll.add(new PanelChild(Settings.getPageId(page), position, i, new PanelChildApp("", ""), ""));
            }
        }

        return super.setupData();
    }

    @Override
    public void setupView() {
        // Binding must come first; every view field used below is null until it runs.
        ButterKnife.bind(this);

        rcView.setLayoutManager(new LinearLayoutManager(baseActivity));

        if (Settings.getPageId(page) == 0 || Settings.getPageId(page) == 3) {
            if (Settings.getPageId(page) == 0) {
                tvTitle.setText(getString(R.string.chosse_panel_child_title_action));
            } else if (Settings.getPageId(page) == 3) {
                tvTitle.setText(getString(R.string.chosse_panel_child_title_setting));
            }

            // The displayed list starts as a full copy, so the screen opens unfiltered.
            listFunctionUsing.clear();
            listFunctionUsing.addAll(listFunctionAll);
            ChosseFunctionAdapter adapter = new ChosseFunctionAdapter(baseActivity, new ChosseFunctionAdapterListener() {
                @Override
                public void onClick(PanelChild item) {
                    // The tapped PanelChild already carries page id, slot and function index, so
                    // it is stored as it is.
                    AppDatabase.getInstance(baseActivity).controller().insert(item);

                    // Leaving first means this update event is posted after the show-panel event
                    // that onBackPressed posts.
                    onBackPressed();

                    EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
                }
            }, listFunctionUsing);
            rcView.setAdapter(adapter);

        } else if (Settings.getPageId(page) == 1) {
            tvTitle.setText(getString(R.string.chosse_panel_child_title_app));

            // allApps is copied only while WindowManagerService.instance exists; otherwise both
            // app lists stay empty and the screen shows no apps.
            if (WindowManagerService.instance != null) {
                listAppsAll.clear();
                listAppsAll.addAll(MainApplication.allApps);
                listApps.clear();
                listApps.addAll(MainApplication.allApps);
            }

            ChosseAppAdapter adapter = new ChosseAppAdapter(baseActivity, new ChosseAppAdapterListener() {
                @Override
                public void onClick(ResolveInfo resolveInfo) {
                    // A real slot stores the app's package and activity class name with function
                    // index 0.
                    if (position != -1) {
                        AppDatabase.getInstance(baseActivity).controller().insert(new PanelChild(Settings.getPageId(page), position, 0, new PanelChildApp(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name), ""));

                        onBackPressed();

                        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
                    } else {
                        // With position -1, the keyboard is hidden, the screen finishes and the
                        // app's launcher activity starts in a new task; finish is used instead of
                        // onBackPressed, so no show-panel event is posted on this path.
                        if (etSearch != null && baseActivity != null) {
                            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        }
                        finish();

                        ComponentName componentName = new ComponentName(
                                resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name
                        );

                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        i.setComponent(componentName);
                        // startActivity throws ActivityNotFoundException when nothing matches the
                        // intent, so the launch happens only if the component resolves.
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivity(i);
                        }

                    }
                }
            }, listApps);
            rcView.setAdapter(adapter);
        } else if (Settings.getPageId(page) == 2) {
            tvTitle.setText(getString(R.string.chosse_panel_child_title_contact));

            // Without READ_CONTACTS the picker waits for onRequestPermissionsResult (request
            // 1216); with it, the system contact picker opens at once and answers in
            // onActivityResult (request 1212).
            if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.READ_CONTACTS}, 1216);
            } else {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 1212);
            }
        }
    }

    @Override
    public void setupListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The search icon toggles: closing hides the field, restores the title and
                // keyboard state and shows the search icon; opening shows the field with focus,
                // the keyboard and a close icon.
                if (etSearch.getVisibility() == View.VISIBLE) {
                    // Clearing fires afterTextChanged with an empty query, and every label
                    // contains the empty string, so the full list comes back.
                    etSearch.setText("");
                    etSearch.setVisibility(View.GONE);
                    tvTitle.setVisibility(View.VISIBLE);

                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                    ivSearch.setImageResource(R.drawable.ic_search_white_48dp);
                } else {
                    etSearch.setText("");
                    etSearch.setVisibility(View.VISIBLE);
                    tvTitle.setVisibility(View.GONE);

                    etSearch.requestFocus();
                    InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                    ivSearch.setImageResource(R.drawable.ic_close_white_48dp);
                }

            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the running search for the current mode and starts a new one
                // with the lowercased text; mode 2 has no list, so typing there starts nothing.
                if (Settings.getPageId(page) == 0 || Settings.getPageId(page) == 3) {
                    if (searchFunctionAsync != null && !searchFunctionAsync.isCancelled()) {
                        searchFunctionAsync.cancel(true);
                    }

                    searchFunctionAsync = new SearchFunctionAsync(ChossePanelChildActivity.this);
                    searchFunctionAsync.execute(etSearch.getText().toString().toLowerCase());
                } else if (Settings.getPageId(page) == 1) {
                    if (searchAppAsync != null && !searchAppAsync.isCancelled()) {
                        searchAppAsync.cancel(true);
                    }

                    searchAppAsync = new SearchAppAsync(ChossePanelChildActivity.this);
                    searchAppAsync.execute(etSearch.getText().toString().toLowerCase());
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check which request we're responding to
        if (requestCode == 1216) {

            if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().post(new ActionEvent("action_toast", getString(R.string.chosse_panel_child_contact_deny_permission)));
                onBackPressed();
                return;
            }

            Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 1212);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked contact opens a dialog offering call, SMS or details; each choice saves the
        // contact's id as the last PanelChild argument.
        if (requestCode == 1212 && resultCode == Activity.RESULT_OK) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
            View view = baseActivity.getLayoutInflater().inflate(R.layout.activity_chosse_panel_child_dialog_contact, null);
            builder.setView(view);
            builder.setCancelable(true);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Every way the dialog closes, including after a choice, ends the screen through
            // onBackPressed, once: a cancel is followed by a dismiss.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!isFinishing()) onBackPressed();
                }
            });
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onBackPressed();
                }
            });

            view.findViewById(R.id.activity_chosse_panel_child_dialog_contact_phone_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the _ID column of the picked contact's URI is read; call is saved as
                    // function index 0, SMS as 1 and details as 2.
                    String[] projection = {ContactsContract.Contacts._ID};

                    // query contact
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, projection, null, null, null);

                    // When the query returns null or no row, nothing is saved or announced, but
                    // the dialog still closes and so the screen still exits.
                    if (c != null && c.moveToFirst()) {

                        int idIndex = c.getColumnIndex(ContactsContract.Contacts._ID);
                        String id = c.getString(idIndex);

                        AppDatabase.getInstance(baseActivity).controller().insert(new PanelChild(Settings.getPageId(page), position, 0, new PanelChildApp("", ""), id));

                        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));

                    }
                    if (c != null) c.close();

                    // This dismiss reaches the dismiss listener, which leaves the screen.
                    alertDialog.dismiss();
                }
            });
            view.findViewById(R.id.activity_chosse_panel_child_dialog_contact_sms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] projection = {ContactsContract.Contacts._ID};

                    // query contact
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, projection, null, null, null);

                    if (c != null && c.moveToFirst()) {

                        int idIndex = c.getColumnIndex(ContactsContract.Contacts._ID);
                        String id = c.getString(idIndex);

                        // Function index 1 for SMS; otherwise identical to the call handler.
                        AppDatabase.getInstance(baseActivity).controller().insert(new PanelChild(Settings.getPageId(page), position, 1, new PanelChildApp("", ""), id));

                        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));

                    }
                    if (c != null) c.close();

                    alertDialog.dismiss();
                }
            });
            view.findViewById(R.id.activity_chosse_panel_child_dialog_contact_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] projection = {ContactsContract.Contacts._ID};

                    // query contact
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, projection, null, null, null);

                    if (c != null && c.moveToFirst()) {

                        int idIndex = c.getColumnIndex(ContactsContract.Contacts._ID);
                        String id = c.getString(idIndex);

                        // Function index 2 for details; otherwise identical to the call handler.
                        AppDatabase.getInstance(baseActivity).controller().insert(new PanelChild(Settings.getPageId(page), position, 2, new PanelChildApp("", ""), id));

                        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));

                    }
                    if (c != null) c.close();

                    alertDialog.dismiss();
                }
            });
            // Cancel saves nothing, yet its dismiss still leaves the screen.
            view.findViewById(R.id.activity_chosse_panel_child_dialog_contact_tvCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            // Any other result, including a picker closed without a choice, leaves the screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Every exit through here hides the keyboard, finishes through super and then posts
        // "action_show_floating_panel"; the null checks cover calls made before the views are
        // bound.
        if (etSearch != null && baseActivity != null) {
            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }

        super.onBackPressed();

        EventBus.getDefault().post(new ActionEvent("action_show_floating_panel"));
    }

    /**
     * Filters listAppsAll by display label off the main thread; doInBackground reads the outer
     * activity's fields and PackageManager directly, while onPostExecute reaches the activity
     * through the weak reference.
     */
    class SearchAppAsync extends AsyncTask<String, Void, ArrayList<ResolveInfo>> {
        private WeakReference<ChossePanelChildActivity> weakReference;

        public SearchAppAsync(ChossePanelChildActivity chossePanelChildActivity) {
            weakReference = new WeakReference<>(chossePanelChildActivity);
        }

        @Override
        protected ArrayList<ResolveInfo> doInBackground(String... strings) {

            Log.v("search value: " + strings[0]);

            ArrayList<ResolveInfo> result = new ArrayList<>();

            for (int i = 0; i < listAppsAll.size(); i++) {
                // The query arrives lowercased; labels are lowercased here, and both sides pass
                // through BaseUtils.removeAccent before a substring test. For example, typing
                // "Cam" gives "cam", which is found in the label "Camera" lowercased to "camera".
                if (BaseUtils.removeAccent(listAppsAll.get(i).activityInfo.loadLabel(getPackageManager()).toString().toLowerCase()).contains(BaseUtils.removeAccent(strings[0]))) {
                    result.add(listAppsAll.get(i));
                }
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            Log.d("onCancelled Search");
        }

        @Override
        protected void onPostExecute(ArrayList<ResolveInfo> listApp) {
            super.onPostExecute(listApp);

            Log.d("onPostExecute Search");

            // A cleared reference means the activity is gone, so the results are dropped.
            ChossePanelChildActivity activity = weakReference.get();
            if (activity != null) {
                activity.listApps.clear();
                activity.listApps.addAll(listApp);
                // Refilling the adapter's own list in place and notifying is enough to redraw.
                activity.rcView.getAdapter().notifyDataSetChanged();
            }

        }
    }

    /**
     * Same flow as SearchAppAsync, but over listFunctionAll, matching each PanelChild's
     * getLabel(baseActivity, true) text.
     */
    class SearchFunctionAsync extends AsyncTask<String, Void, ArrayList<PanelChild>> {
        private WeakReference<ChossePanelChildActivity> weakReference;

        public SearchFunctionAsync(ChossePanelChildActivity chossePanelChildActivity) {
            weakReference = new WeakReference<>(chossePanelChildActivity);
        }

        @Override
        protected ArrayList<PanelChild> doInBackground(String... strings) {

            Log.v("search value: " + strings[0]);

            ArrayList<PanelChild> result = new ArrayList<>();

            for (int i = 0; i < listFunctionAll.size(); i++) {
                // Case and accent handling match the app search, so an empty query keeps every
                // function.
                if (BaseUtils.removeAccent(listFunctionAll.get(i).getLabel(baseActivity, true).toLowerCase())
                        .contains(BaseUtils.removeAccent(strings[0]))) {
                    result.add(listFunctionAll.get(i));
                }
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            Log.d("onCancelled Search");
        }

        @Override
        protected void onPostExecute(ArrayList<PanelChild> listFunction) {
            super.onPostExecute(listFunction);

            Log.d("onPostExecute Search");

            ChossePanelChildActivity activity = weakReference.get();
            if (activity != null) {
                activity.listFunctionUsing.clear();
                activity.listFunctionUsing.addAll(listFunction);
                // Uses the adapter set in setupView, which for modes 0 and 3 holds
                // listFunctionUsing.
                activity.rcView.getAdapter().notifyDataSetChanged();
            }

        }
    }
}
