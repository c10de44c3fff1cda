// Stand-in for the SimpleFilePickerDialog library: a folder chooser built from plain views.
package com.github.isabsent.filepicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the folders of the current folder, starting at the given one. Tapping a folder steps into
 * it, the ".." row (shown below the start folder) steps back up, and the positive button chooses
 * the current folder: the host activity's onResult gets it under KEY_SELECTED_SINGLE_PATH.
 */
public class SimpleFilePickerDialog extends DialogFragment {

    public static final String KEY_SELECTED_SINGLE_PATH = "simpleListDialogselectedSinglePath";

    private static final String ARG_ROOT = "root";
    private static final String ARG_TITLE = "title";

    public enum CompositeMode {
        FOLDER_ONLY_SINGLE_CHOICE
    }

    /**
     * Implemented by the host activity: it opens the picker through showListItemDialog and gets
     * the choice in onResult (targetRequestCode is this fragment's target request code, 0 when
     * none is set).
     */
    public interface InteractionListenerInt {
        void showListItemDialog(int titleResId, String folderPath, CompositeMode mode, String dialogTag);

        boolean onResult(@NonNull String dialogTag, int targetRequestCode, @NonNull Bundle result);
    }

    private File root;
    private File current;
    /** Rows of the list, in list order; a null row is "..". */
    private final List<File> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    /**
     * mode is ignored here: only folders are ever listed and one is chosen, whereas the library's
     * mode picks files, folders or both, with single or multiple choice.
     */
    public static SimpleFilePickerDialog build(String dir, CompositeMode mode) {
        SimpleFilePickerDialog dialog = new SimpleFilePickerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ROOT, dir);
        dialog.setArguments(args);
        return dialog;
    }

    public SimpleFilePickerDialog title(int titleResId) {
        getArguments().putInt(ARG_TITLE, titleResId);
        return this;
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        root = new File(getArguments().getString(ARG_ROOT));
        current = root;
        float density = getResources().getDisplayMetrics().density;

        LinearLayout titleView = new LinearLayout(getActivity());
        titleView.setOrientation(LinearLayout.VERTICAL);
        titleView.setPadding((int) (24 * density), (int) (20 * density), (int) (24 * density), (int) (8 * density));
        TextView tvTitle = new TextView(getActivity());
        tvTitle.setTextSize(20);
        if (getArguments().containsKey(ARG_TITLE)) {
            tvTitle.setText(getArguments().getInt(ARG_TITLE));
        }
        tvPath = new TextView(getActivity());
        tvPath.setTextSize(14);
        titleView.addView(tvTitle);
        titleView.addView(tvPath);

        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                // Single-choice mode keeps the dialog open on a tap, so a tap only steps in or up.
                .setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File row = rows.get(which);
                        open(row == null ? current.getParentFile() : row);
                        ((AlertDialog) dialog).getListView().clearChoices();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof InteractionListenerInt) {
                            Bundle result = new Bundle();
                            result.putString(KEY_SELECTED_SINGLE_PATH, current.getAbsolutePath());
                            ((InteractionListenerInt) getActivity()).onResult(getTag(), getTargetRequestCode(), result);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        open(current);
        return dialog;
    }

    private void open(File folder) {
        current = folder;
        tvPath.setText(folder.getAbsolutePath());
        rows.clear();
        if (!folder.equals(root)) {
            rows.add(null);
        }
        File[] folders = folder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        if (folders != null) {
            Arrays.sort(folders, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            Collections.addAll(rows, folders);
        }
        adapter.clear();
        for (File row : rows) {
            adapter.add(row == null ? ".." : row.getName());
        }
    }
}
