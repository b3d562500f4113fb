/*
 * Builds a dialog on a fixed layout through the nested Builder, which stores title, message,
 * button texts with click listeners, optional title and content views and a key listener until
 * create(boolean) uses them. create inflates dialog_nomal_layout into a new NomalDialog styled
 * nomal_dialog, sets cancel behaviour, sizes the window with a side margin on each edge, then
 * fills in or hides each part. Each create makes a fresh dialog and stores it in mDialog, and
 * dismiss() acts on that field, so it closes only the latest dialog. Text always wins over a
 * custom view for both the title and the body.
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
 * Adds no behaviour to Dialog; the Builder always uses the two-argument constructor to apply its
 * theme.
 */
public class NomalDialog extends Dialog {
    public NomalDialog(Context context) {
        super(context);
    }

    public NomalDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values, so their order does not matter and one Builder can create several
     * dialogs with the same settings.
     */
    public static class Builder {
        private Context context;
        /**
         * Null until the first create and replaced by each later one; dismiss() needs it to be
         * set.
         */
        private NomalDialog mDialog;

        /**
         * Read at each key event by the listener that create installs, so setting it after create
         * still reaches dialogs already built.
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
         * Resolves the resource at once through context.getText, keeping any styling in the
         * string; an unknown id throws Resources.NotFoundException.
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
         * Used only when no title text is set; create moves the view out of any parent it has into
         * the title container.
         */
        public Builder setTitleView(View v) {
            this.titleView = v;
            return this;
        }

        /**
         * Used only when no message is set, in the same way as the title view.
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * A null text hides the button in create; a text with a null listener shows the button but
         * attaches no click handler.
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
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
        }


        /**
         * Builds a new dialog on each call and returns the Builder rather than the dialog, so call
         * dismiss() on the Builder to close it.
         */
        public Builder show(boolean isKeyDownCancel) {
            create(isKeyDownCancel).show();
            return this;
        }

        /**
         * Same as show(false): the dialog cannot be cancelled by the back key or by outside taps.
         */
        public Builder show() {
            create(false).show();
            return this;
        }

        /**
         * Throws NullPointerException if no dialog has been created yet; after several creates it
         * closes only the newest.
         */
        public Builder dismiss() {
            mDialog.dismiss();
            return this;
        }

        /**
         * Throws the dialog away, though dismiss() can still reach it through mDialog.
         */
        public void create() {
            create(false);
        }

        /**
         * With isKeyDownCancel true, the back key and taps outside cancel the dialog; with false,
         * neither does. The result is not yet shown.
         */
        public NomalDialog create(boolean isKeyDownCancel) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            mDialog = new NomalDialog(context, R.style.nomal_dialog);
            // Button handlers capture this local rather than the field, because mDialog changes on
            // each create.
            final NomalDialog dialog = mDialog;
            // Inflated with a null root, so addContentView supplies the layout params: full width,
            // height wrapped to content.
            View layout = inflater.inflate(R.layout.dialog_nomal_layout, null);
            mDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (!isKeyDownCancel) {
                // 点击窗口外部,窗口不消失
                mDialog.setCanceledOnTouchOutside(false);
                // With cancelable false, Dialog also ignores the back key as a cancel.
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
            // Left gravity makes lp.x an offset from the left edge of the screen.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);  //设置对话框位置
            lp.x = (int) context.getResources().getDimension(R.dimen.headbar_height); // 新位置X坐标
            // The cast binds before the multiply, so the margin is truncated first: a 1080-pixel
            // screen with a 56.7-pixel headbar_height gives 1080 - 56 * 2 = 968 wide, starting at
            // x 56, which leaves equal gaps on both sides.
            lp.width = (int) (d.getWidth() - (int) context.getResources().getDimension(R.dimen.headbar_height) * 2); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度
            dialogWindow.setAttributes(lp);

            // Returning false whatever the custom listener returns lets Dialog go on with its own
            // key handling, so the back key still cancels when the dialog is cancelable.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if(onKeyListener != null){
                        onKeyListener.onKey(dialog,keyCode,event);
                    }
                    return false;
                }
            });

            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                        .setText(positiveButtonText);
                // Without a listener the button shows its text but nothing happens on click.
                if (positiveButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_positive_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // This button does not dismiss, so the listener must close the
                                    // dialog itself. The dialog is the one this create built, even
                                    // after another create.
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // GONE, rather than INVISIBLE, so the hidden button takes no space in the row.
                layout.findViewById(R.id.dialog_nomal_positive_button)
                        .setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                        .setText(negativeButtonText);
                // Unlike the positive button, this one dismisses the dialog before calling the
                // listener.
                if (negativeButtonClickListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_nomal_negative_button))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Closes the dialog this create built, which may not be the
                                    // builder's latest.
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
            // Title text takes priority; the title view is then ignored even if one is set.
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setText(title);
                ((TextView) layout.findViewById(R.id.dialog_nomal_title_text))
                        .setVisibility(View.VISIBLE);
            } else if (titleView != null) {
                // A view can have only one parent, so it is detached first; this lets a second
                // create reuse the same view.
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
            // Message text takes priority over the content view, in the same way as the title.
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
            // Returned without being shown; show() is what shows it.
            return mDialog;
        }


    }
}
