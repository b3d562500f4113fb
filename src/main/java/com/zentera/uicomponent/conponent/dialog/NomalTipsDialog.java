/*
 * Builds a simple tips dialog from the shared nomal layout through the nested Builder, which
 * stores title, message, button texts with listeners and optional views until create() builds a
 * new NomalTipsDialog styled nomal_dialog. Compared with the other builders, it sets no cancel
 * behaviour and no key listener, leaves a margin_big gap on each side, and makes both buttons
 * dismiss before calling their listeners. Each create replaces mDialog, which dismiss() acts on,
 * while the click handlers keep the dialog they were built for.
 */
package com.zentera.uicomponent.conponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentera.uicomponent.R;

/**
 * No behaviour beyond Dialog; the Builder applies the theme through the second constructor.
 */
public class NomalTipsDialog extends Dialog {
    public NomalTipsDialog(Context context) {
        super(context);
    }

    public NomalTipsDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values; create reads them all each time, so one Builder can make repeated
     * dialogs.
     */
    public static class Builder {
        private Context context;
        /**
         * Null until create runs and replaced on every call; dismiss() relies on it.
         */
        private NomalTipsDialog mDialog;

        private CharSequence title;
        private CharSequence message;

        private CharSequence positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private View contentView;
        private View titleView;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the text now through context.getText; an unknown id throws
         * Resources.NotFoundException.
         */
        public Builder setTitle(int resId) {
            this.title = context.getText(resId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int resId) {
            this.message = context.getText(resId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Only used when no title text is set. It must have no parent, since ViewGroup.addView
         * throws IllegalStateException for a child that already has one.
         */
        public Builder setTitleView(View v) {
            this.titleView = v;
            return this;
        }

        /**
         * Only used when no message is set, and it must likewise have no parent.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * A null text hides the button; a text with a null listener shows a button with no click
         * handler.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }


        /**
         * Builds and shows a new dialog on each call; it keeps Dialog's default cancel settings
         * because create changes none.
         */
        public Builder show() {
            create().show();
            return this;
        }

        /**
         * Throws NullPointerException before the first create, and closes only the newest dialog.
         */
        public Builder dismiss() {
            mDialog.dismiss();
            return this;
        }

        /**
         * Returns the dialog unshown, with no key listener and no change to cancel behaviour.
         */
        public NomalTipsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mDialog = new NomalTipsDialog(context, R.style.nomal_dialog);
            // Captured by both click handlers so that each acts on its own dialog.
            final NomalTipsDialog dialog = mDialog;
            // With a null root, addContentView supplies the params: full width, height wrapped.
            View layout = inflater.inflate(R.layout.dialog_nomal_layout, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // With left gravity, lp.x is measured from the screen's left edge.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  //设置对话框位置
            lp.x = (int) context.getResources().getDimension(R.dimen.margin_big); // 新位置X坐标
            // The cast applies before the multiply: a 1080-pixel screen with a 32.4-pixel
            // margin_big gives 1080 - 32 * 2 = 1016 wide at x 32.
            lp.width = (int) (d.getWidth() - (int) context.getResources().getDimension(R.dimen.margin_big) * 2); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            dialogWindow.setAttributes(lp);

            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                        .setText(positiveButtonText);
                // Without a listener the button stays visible but does nothing when clicked.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Dismissed before the listener runs. The dialog is the one
                                    // this create built, even after another create.
                                    dialog.dismiss();
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE so that the missing button takes no room.
                layout.findViewById(R.id.dialog_nomal_positive_button)
                        .setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                        .setText(negativeButtonText);
                // Like the positive button, this dismisses the dialog before calling the listener.
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    negativeButtonClickListener
                                            .onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.dialog_nomal_negative_button).setVisibility(View.GONE);
            }
            // Title text takes priority; the title view is added only when there is no text.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setText(title);
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setVisibility(View.VISIBLE);
            } else if (titleView != null) {
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container))
                        .addView(titleView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Message text takes priority; the content view replaces the container's children only
            // when there is no message.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_message_text))
                        .setText(message);
            } else if (contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            mDialog.setContentView(layout);
            // Not shown yet; show() shows it.
            return mDialog;
        }


    }
}
