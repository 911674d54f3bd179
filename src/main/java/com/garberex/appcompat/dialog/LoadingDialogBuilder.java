/*
 * Builds and shows a loading dialog with an animated spinner, an optional message and title, and
 * an optional cancel button. create() picks a style from whether negative text is set, makes the
 * COUIAlertDialogBuilder once, shows the dialog, and only then finds the animation and tips views
 * in the shown window. Its show listener starts the animation and its dismiss listener cancels it,
 * each then forwarding to the caller's listener. The animation source is either a raw resource or
 * a file name, never both.
 */
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garberex.appcompat.textutil.TextScaleUtil;
import com.oplus.anim.EffectiveAnimationView;
import com.support.dialog.R;

public class LoadingDialogBuilder {
    private COUIAlertDialogBuilder builder;
    private Context context;
    private EffectiveAnimationView animationView;
    private TextView tipsView;
    private String title;
    private String message;
    private int repeatCount = -1;
    /**
     * -1 means no raw resource animation is set.
     */
    private int rawResourceId = -1;
    /**
     * null means no animation file is set.
     */
    private String fileName = null;
    private DialogInterface.OnShowListener showListener;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnClickListener negativeListener;
    private String negativeText;
    /**
     * Pixel size used for both spinner width and height; read once in the constructor.
     */
    private int spinnerSize = 0;
    /**
     * 0 lets create() choose a style.
     */
    private int style = 0;
    private boolean cancelable = false;

    public LoadingDialogBuilder(Context context, String message) {
        this.context = context;
        this.message = message;
        this.spinnerSize =
                context.getResources().getDimensionPixelSize(R.dimen.coui_spinner_loading_height);
    }

    /**
     * Sets the tips text and loads the animation from one source; having both a raw resource and a
     * file name throws. Spinner size is applied only when there is no negative text.
     */
    private void setupAnimation(AlertDialog alertDialog) {
        View rootView = alertDialog.getWindow().getDecorView();
        animationView = rootView.findViewById(R.id.progress);
        tipsView = rootView.findViewById(R.id.progress_tips);
        if (message != null) {
            tipsView.setText(message);
            TextScaleUtil.limitTextScale(tipsView, 4);
        }
        if (animationView != null) {
            if (rawResourceId != -1 && fileName != null) {
                throw new IllegalArgumentException(
                        "mRawResource and mFileName cannot be used at the same time."
                                + " Please use only one at once.");
            }
            if (rawResourceId != -1) {
                animationView.setAnimation(rawResourceId);
                if (!hasNegativeText()) applySpinnerSize(animationView);
            } else if (fileName != null) {
                animationView.setAnimation(fileName);
                if (!hasNegativeText()) applySpinnerSize(animationView);
            }
        }
    }

    private boolean hasNegativeText() {
        return negativeText != null;
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Sets width and height to spinnerSize in place, so the view must already have layout params.
     */
    public LoadingDialogBuilder applySpinnerSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = params.width = spinnerSize;
        view.setLayoutParams(params);
        return this;
    }

    /**
     * The builder is made on the first call only; later calls reuse it, so a later style, button,
     * title or cancelable has no effect.
     */
    public AlertDialog create() {
        if (builder == null) {
            // E.g. style 0 with negativeText null picks COUIAlertDialog_Rotating.
            if (style == 0) {
                if (negativeText == null) {
                    style = R.style.COUIAlertDialog_Rotating;
                } else {
                    style = R.style.COUIAlertDialog_Rotating_Cancelable;
                }
            }
            this.builder = new COUIAlertDialogBuilder(context, style);
            if (negativeText != null) {
                this.builder.setNegativeButton(negativeText, negativeListener);
            }
            if (title != null) {
                builder.setTitle(title);
            }
            builder.setDialogCancelable(cancelable);
        }
        // Each call creates and shows a new dialog from the same builder.
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // repeatCount is read when the dialog shows, so the latest value applies.
                        animationView.setRepeatCount(repeatCount);
                        animationView.playAnimation();
                        if (showListener != null) {
                            showListener.onShow(dialogInterface);
                        }
                    }
                });

        alertDialog.setOnDismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The animation stops before the caller's dismiss listener runs.
                        animationView.cancelAnimation();
                        if (dismissListener != null) {
                            dismissListener.onDismiss(dialog);
                        }
                    }
                });

        // show comes first because updateViewAfterShown and setupAnimation work on the shown
        // dialog's views.
        alertDialog.show();
        builder.updateViewAfterShown();
        setupAnimation(alertDialog);
        return alertDialog;
    }
}
