/*
 * Builds an AlertDialog whose body depends on the "cardnums" argument: with plates it shows a
 * single-choice list, and without any it shows a text field. On OK the ticked plate, or the typed
 * text trimmed, goes to the listener only when it is not empty. Cancel only closes the dialog.
 */
package com.mellavan.mssclient.newoilstation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * "I've arrived": the user picks the plate of the car at the station from the "cardnums" argument
 * (or types one when there is none), and the listener gets it.
 */
public class DaoArriveStnDialogFragment extends DialogFragment {

    private ArriveSureOnClickListener arriveSureOnClickListener;
    /**
     * Index of the ticked plate. It starts at 0, so the first plate is preselected. As a plain
     * field it goes back to 0 when the fragment is recreated.
     */
    private int checked;

    public void setArriveSureOnClickListener(ArriveSureOnClickListener arriveSureOnClickListener) {
        this.arriveSureOnClickListener = arriveSureOnClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments are handled like an empty list, which gives the text field.
        ArrayList<String> cardnums = getArguments() == null ? null : getArguments().getStringArrayList("cardnums");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle("请选择到站车辆");
        final EditText input;
        if (cardnums == null || cardnums.isEmpty()) {
            input = new EditText(requireContext());
            input.setHint("请输入车牌号");
            builder.setView(input);
        } else {
            // input stays null in this branch; the OK handler uses that to tell which mode the
            // dialog is in.
            input = null;
            builder.setSingleChoiceItems(cardnums.toArray(new String[0]), checked, (dialog, which) -> checked = which);
        }
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", (dialog, which) -> {
            // A typed value of only spaces becomes empty and is not sent. The listener is read at
            // tap time, so one set after the dialog opens is still used.
            String carNum = input == null ? cardnums.get(checked) : input.getText().toString().trim();
            if (arriveSureOnClickListener != null && !TextUtils.isEmpty(carNum)) {
                arriveSureOnClickListener.onClick(carNum);
            }
        });
        return builder.create();
    }

    public interface ArriveSureOnClickListener {
        void onClick(String carNum);
    }
}
