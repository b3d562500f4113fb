/*
 * Builds a dialog from the same layout and settings as the plain builder, with a fixed window
 * height of 700 pixels instead of one that wraps its content. The nested Builder stores its
 * settings in fields until create(boolean), which makes a new NomalDialog_User styled
 * nomal_dialog, sets cancel behaviour and window size, and fills in or hides the title, body and
 * two buttons. Both button handlers read the mDialog field when clicked rather than capturing the
 * dialog they were built for, so after a second create, clicks on an earlier dialog act on the
 * newest one. dismiss() likewise closes only the latest dialog.
 */
package com.zentera.uicomponent.conponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentera.uicomponent.R;

/**
 * Adds nothing to Dialog; the Builder always uses the themed constructor.
 */
public class NomalDialog_User extends Dialog {
    public NomalDialog_User(Context context) {
        super(context);
    }

    public NomalDialog_User(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values and are used on each create, so one Builder can build several
     * dialogs with the same settings.
     */
    public static class Builder {
        private Context context;
        /**
         * Null until the first create; both button handlers and dismiss() read it at the time they
         * run.
         */
        private NomalDialog_User mDialog;

        /**
         * Read at each key event, so a listener set after create still applies to dialogs already
         * built.
         */
        private DialogInterface.OnKeyListener onKeyListener;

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
         * Resolves the string at once through context.getText; an unknown id throws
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
         * Only used when no title text is set; create detaches it from any parent before adding
         * it.
         */
        public Builder setTitleView(View v) {
            this.titleView = v;
            return this;
        }

        /**
         * Only used when no message is set; create detaches it from any parent before adding it.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * A null text hides the button; a text with a null listener shows a button that does
         * nothing when clicked.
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
         * Returns void and cannot be chained, unlike the other setters.
         */
        public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
        }


        /**
         * Each call builds and shows a new dialog and replaces mDialog.
         */
        public Builder show(boolean isKeyDownCancel) {
            create(isKeyDownCancel).show();
            return this;
        }

        /**
         * Equivalent to show(false), so the back key and outside taps do not cancel.
         */
        public Builder show() {
            create(false).show();
            return this;
        }

        /**
         * Throws NullPointerException before any create; afterwards it affects only the newest
         * dialog.
         */
        public Builder dismiss() {
            mDialog.dismiss();
            return this;
        }

        /**
         * Discards the returned dialog; only mDialog still refers to it.
         */
        public void create() {
            create(false);
        }

        /**
         * isKeyDownCancel true makes the dialog cancelable by the back key and outside taps; false
         * blocks both. The dialog is returned unshown.
         */
        public NomalDialog_User create(boolean isKeyDownCancel) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mDialog = new NomalDialog_User(context, R.style.nomal_dialog);
            // A null root means addContentView supplies the params: full width, height wrapped.
            View layout = inflater.inflate(R.layout.dialog_nomal_layout, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (!isKeyDownCancel) {
                // 点击窗口外部,窗口不消失
                mDialog.setCanceledOnTouchOutside(false);
                // A non-cancelable Dialog also ignores the back key as a cancel.
                mDialog.setCancelable(false);
            } else {
                // 点击窗口外部,窗口消失
                mDialog.setCanceledOnTouchOutside(true);
                mDialog.setCancelable(true);
            }

            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
            Window dialogWindow = mDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Left gravity makes lp.x an offset from the screen's left edge.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  //设置对话框位置
            lp.x = (int) context.getResources().getDimension(R.dimen.headbar_height); // 新位置X坐标
            // The margin is truncated before doubling: a 720-pixel screen with a 48.5-pixel
            // headbar_height gives 720 - 48 * 2 = 624 wide at x 48.
            lp.width = (int) (d.getWidth() - (int) context.getResources().getDimension(R.dimen.headbar_height) * 2); // 宽度
            // Fixed at 700 pixels whatever the content or screen density, unlike the other
            // builders, which wrap the content.
            lp.height = 700;// 高度
            dialogWindow.setAttributes(lp);

            // Always returns false, so the custom listener's result is ignored and Dialog still
            // handles the key itself.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (onKeyListener != null) {
                        onKeyListener.onKey(dialog, keyCode, event);
                    }
                    return false;
                }
            });

            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                        .setText(positiveButtonText);
                // No listener means no click handler, so the button only shows its text.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The button does not dismiss, so the listener must close the
                                    // dialog. It receives the builder's current mDialog, read at
                                    // click time.
                                    positiveButtonClickListener.onClick(
                                            mDialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE frees the button's space in the layout.
                layout.findViewById(R.id.dialog_nomal_positive_button)
                        .setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Dismisses whatever mDialog holds at click time, then calls
                                    // the listener.
                                    mDialog.dismiss();
                                    negativeButtonClickListener
                                            .onClick(mDialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.dialog_nomal_negative_button).setVisibility(View.GONE);
            }
            // Title text takes priority over the title view.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setText(title);
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setVisibility(View.VISIBLE);
            } else if (titleView != null) {
                // A view may have only one parent, so it is removed from its old one first, which
                // lets repeated creates reuse it.
                if (titleView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) titleView.getParent()).removeView(titleView);
                }
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container))
                        .addView(titleView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            // Message text takes priority over the content view.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_message_text))
                        .setText(message);
            } else if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container))
                        .removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container))
                        .addView(contentView, new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
            }
            mDialog.setContentView(layout);
            // Returned unshown; show() shows it.
            return mDialog;
        }


    }
}
