/*
 * Bottom-anchored dialog where the user picks one entry of the major string array on a WheelView,
 * read back through getItem. The nested Builder takes optional button labels and listeners.
 * createDialog inflates layout_custom_dialog2, fills the wheel, wires the buttons and pins the
 * window full-width to the bottom of the screen. The wheel's selection callback writes into the
 * dialog's select field, so a button listener can read the current choice from the dialog it is
 * handed.
 */
package com.ml.qingmu.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.utils.LogUtils;

import java.util.Arrays;

public class CustomDialog2 extends Dialog {

    /**
     * Holds the current wheel choice; createDialog sets it to the array's first entry, and each
     * onSelected callback replaces it.
     */
    private String select;

    public CustomDialog2(Context context) {
        super(context);
    }

    public CustomDialog2(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Returns the array's first entry if the wheel has reported no selection since the dialog was
     * built.
     */
    public String getItem() {
        return select;
    }

    /**
     * All setters must run before createDialog, which reads the fields once.
     */
    public static class Builder {
        private Context context;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private String positiveButtonText;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         */
        public Builder setPositiveButton(final int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = context
                    .getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param negativeButtonText
         */
        public Builder setNegativeButton(final int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = context
                    .getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog2 createDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog2 dialog = new CustomDialog2(context, R.style.myDialog);
            View layout = inflater.inflate(R.layout.layout_custom_dialog2, null);
            WheelView wv = (WheelView) layout.findViewById(R.id.wheel);
            wv.setOffset(1);
            wv.setItems(Arrays.asList(context.getResources().getStringArray(R.array.major)));
            wv.setSeletion(0);
            // Set explicitly so getItem has a value even if the wheel never reports a selection;
            // index 0 matches the setSeletion(0) call above.
            dialog.select = context.getResources().getStringArray(R.array.major)[0];
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    LogUtils.i("item=" + item);
                    // From here on, the latest item the wheel reports is what getItem returns.
                    dialog.select = item;
                }
            });
            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // A label with no listener gets its text but no click handler here.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The listener receives this dialog as a DialogInterface;
                                    // after a cast to CustomDialog2 it can call getItem to read
                                    // the choice.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }

            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Mirrors the positive button with BUTTON_NEGATIVE; neither
                                    // handler dismisses the dialog itself.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            Window mWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Bottom gravity with horizontal fill puts the dialog as a full-width sheet along the
            // lower edge; x and y of 0 add no offset from that spot.
            mWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            lp.x = 0;//新位置X坐标
            lp.y = 0; //新位置Y坐标
            mWindow.setAttributes(lp);

            return dialog;
        }
    }
}
