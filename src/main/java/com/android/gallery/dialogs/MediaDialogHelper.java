/*
 * Builds and shows the sort dialog as soon as it is constructed. It reads the saved order of the
 * chosen list and checks the matching radio buttons. On OK it encodes the checked buttons back
 * into flags, saves them under the same key and calls onReloadRequested on the activity, which
 * must implement ReloadListener. Cancel changes nothing.
 */
package com.android.gallery.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.android.gallery.PrefsHelper;
import com.sevenstar.gallary2017.R;

/**
 * The sort dialog of the folder list (isDirectorySorting) or of the media list: by name, date or
 * size, ascending or descending. OK saves the choice and asks the activity to reload.
 */
public class MediaDialogHelper {

    public MediaDialogHelper(final Activity activity, final boolean isDirectorySorting) {
        final PrefsHelper prefs = PrefsHelper.create(activity);
        // The flag picks which of the two saved orders is read here and written on OK.
        final int order = isDirectorySorting ? prefs.getDirectorySortOrder() : prefs.getSortOrder();
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_sort, null);
        final RadioGroup sortBy = (RadioGroup) view.findViewById(R.id.sort_by);
        final RadioGroup direction = (RadioGroup) view.findViewById(R.id.sort_direction);
        // Name is tested before size, and date is the fallback, the same order MediaItem.compare
        // uses; the default 0x402 checks date and descending.
        if ((order & PrefsHelper.SORT_BY_NAME) != 0) {
            sortBy.check(R.id.sort_name);
        } else if ((order & PrefsHelper.SORT_BY_SIZE) != 0) {
            sortBy.check(R.id.sort_size);
        } else {
            sortBy.check(R.id.sort_date);
        }
        direction.check((order & PrefsHelper.SORT_DESCENDING) != 0 ? R.id.sort_descending : R.id.sort_ascending);

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int checked = sortBy.getCheckedRadioButtonId();
                        // Exactly one key flag is written, so a saved order never combines name
                        // and size; ascending is simply the absence of the 0x400 bit.
                        int newOrder = checked == R.id.sort_name ? PrefsHelper.SORT_BY_NAME
                                : checked == R.id.sort_size ? PrefsHelper.SORT_BY_SIZE : PrefsHelper.SORT_BY_DATE;
                        if (direction.getCheckedRadioButtonId() == R.id.sort_descending) {
                            newOrder |= PrefsHelper.SORT_DESCENDING;
                        }
                        if (isDirectorySorting) {
                            prefs.setDirectorySortOrder(newOrder);
                        } else {
                            prefs.setSortOrder(newOrder);
                        }
                        ((ReloadListener) activity).onReloadRequested();
                    }
                })
                .show();
    }

    public interface ReloadListener {
        void onReloadRequested();
    }
}
