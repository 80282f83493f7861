/*
 * Works in three steps: getDialog builds the view around a track selector and renderer index and
 * wraps it in an OK/Cancel dialog, and each setter rebuilds the rows from the selector's
 * parameters. Row clicks then adjust which rows are checked. Only OK reads the checks back and
 * passes new parameters to the selector. Row 0 is "None" exactly when showDisableOption is set, so
 * every row index is shifted by firstTrackRow when mapped to a track group.
 */
package com.synolix.meowmeowtv.exo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The track choice of one renderer: one checkable row per track group, by name, after a "None"
 * row when the disable option is shown. OK in the dialog applies the checked rows to the track
 * selector; Cancel drops them.
 */
public class CustomTrackSelectionView extends ListView implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {
    public y5.c_2 trackSelector;
    public int rendererIndex;
    /**
     * When true, row 0 becomes "None" and each track group sits one row lower.
     */
    public boolean showDisableOption = false;
    /**
     * Switches the list between single and multiple choice and between the matching row layouts.
     */
    public boolean allowAdaptiveSelections = false;

    public CustomTrackSelectionView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    /**
     * Rows are built once here, and again by each setter call afterwards.
     */
    public static Pair<AlertDialog, CustomTrackSelectionView> getDialog(Activity activity, CharSequence title, y5.c_2 trackSelector, int rendererIndex) {
        CustomTrackSelectionView view = new CustomTrackSelectionView(activity);
        view.trackSelector = trackSelector;
        view.rendererIndex = rendererIndex;
        view.updateRows();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, view)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        return Pair.create(dialog, view);
    }

    public void setShowDisableOption(boolean showDisableOption) {
        this.showDisableOption = showDisableOption;
        updateRows();
    }

    public void setAllowAdaptiveSelections(boolean allowAdaptiveSelections) {
        this.allowAdaptiveSelections = allowAdaptiveSelections;
        updateRows();
    }

    /** Rebuilds the rows and checks them from the track selector's current parameters. */
    public void updateRows() {
        // One row per index below trackGroups.a, each named by trackGroups.b of that index.
        e5.t0_2 trackGroups = trackSelector.c.c[rendererIndex];
        ArrayList<String> rowNames = new ArrayList<>();
        if (showDisableOption) {
            rowNames.add("None");
        }
        for (int group = 0; group < trackGroups.a; group++) {
            rowNames.add(trackGroups.b(group));
        }
        // Setting a new adapter clears the old checks, so they are restored below from the current
        // parameters.
        setChoiceMode(allowAdaptiveSelections ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_SINGLE);
        setAdapter(new ArrayAdapter<>(getContext(), allowAdaptiveSelections
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, rowNames));

        y5.c_2.c_3 parameters = trackSelector.a();
        // Example: with "None" shown, a selection holding group 2 checks row 3.
        int firstTrackRow = showDisableOption ? 1 : 0;
        if (parameters.isRendererDisabled(rendererIndex)) {
            // A disabled renderer with no "None" row leaves every row unchecked.
            if (showDisableOption) {
                setItemChecked(0, true);
            }
        } else if (parameters.getSelection(rendererIndex) != null) {
            for (int group : parameters.getSelection(rendererIndex)) {
                setItemChecked(firstTrackRow + group, true);
            }
        }
    }

    /** With several rows allowed, "None" and the tracks still exclude each other. */
    @Override
    public final void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        // Only needed in multiple-choice mode with "None"; single choice already unchecks the
        // other rows itself.
        if (showDisableOption && allowAdaptiveSelections) {
            for (int r = 0; r < getCount(); r++) {
                // Clicking "None" (position 0) unchecks every track row; clicking a track row
                // unchecks only row 0, so other checked tracks stay.
                if (r != position && (position == 0 || r == 0)) {
                    setItemChecked(r, false);
                }
            }
        }
    }

    /**
     * OK: the renderer off for "None", else the checked track groups. Nothing checked keeps the
     * current choice.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SparseBooleanArray checkedRows = getCheckedItemPositions();
        // "None" wins over any checked tracks and returns before the tracks are read.
        if (showDisableOption && checkedRows.get(0)) {
            trackSelector.d(trackSelector.a().withRendererDisabled(rendererIndex));
            return;
        }
        int firstTrackRow = showDisableOption ? 1 : 0;
        ArrayList<Integer> groups = new ArrayList<>();
        // Example: with "None" shown and rows 1 and 3 checked, the groups are 0 and 2.
        for (int r = firstTrackRow; r < getCount(); r++) {
            if (checkedRows.get(r)) {
                groups.add(r - firstTrackRow);
            }
        }
        if (groups.isEmpty()) {
            return;
        }
        int[] selection = new int[groups.size()];
        for (int g = 0; g < selection.length; g++) {
            selection[g] = groups.get(g);
        }
        trackSelector.d(trackSelector.a().withSelection(rendererIndex, selection));
    }
}
