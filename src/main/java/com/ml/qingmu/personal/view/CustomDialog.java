/*
 * Dialog with a text body and up to two buttons, put together by the nested Builder. The builder
 * gathers the content string, button labels read from string resources, and click listeners.
 * create inflates layout_custom_dialog under the myDialog theme and copies over only the values
 * that were set, so the layout's own text stays where nothing was given. Button clicks only pass
 * to the listeners, and closing the dialog is up to them.
 */
package com.ml.qingmu.personal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ml.qingmu.personal.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * All setters must run before create, because create reads the fields once and later changes
     * do not reach the dialog it built.
     */
    public static class Builder {
        private Context context;
        private String content;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private String positiveButtonText;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         * @param positiveButtonText
         */
        public Builder setPositiveButton(final int positiveButtonText,
                                         OnClickListener listener) {
            // The label is looked up at once, so a bad resource id fails here rather than in
            // create.
            this.positiveButtonText = context
                    .getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         * @param negativeButtonText
         */
        public Builder setNegativeButton(final int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = context
                    .getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context,R.style.myDialog);
            View layout = inflater.inflate(R.layout.layout_custom_dialog, null);
            // The content fills the width of the window, and its height wraps the inflated layout.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Null or empty content keeps whatever text the layout already defines.
            if (!TextUtils.isEmpty(content)) {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(content);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // A label with no listener gets its text but no click handler here.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog itself and BUTTON_POSITIVE, as
                                    // DialogInterface.OnClickListener expects; nothing here
                                    // dismisses the dialog.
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
                                public void onClick(View v) {
                                    // Mirrors the positive button, passing BUTTON_NEGATIVE, and
                                    // does not dismiss either.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            // Not shown yet; the caller still has to call show.
            return dialog;
        }
    }
}
