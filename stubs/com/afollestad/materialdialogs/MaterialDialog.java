/*
 * Stand-in for the material-dialogs library's MaterialDialog. No served version takes the
 * ListCallback in itemsCallbackSingleChoice that the app calls, so this small replacement holds
 * only the members the app uses and hands the work on to a framework AlertDialog.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * The library's MaterialDialog is itself a Dialog that draws its own material layout. This stub is
 * not a Dialog: it wraps a framework AlertDialog, so it shows the platform's own title, list and
 * buttons.
 */
public class MaterialDialog {

    private final AlertDialog dialog;
    private final Builder builder;
    /** The single-choice item checked now, or -1. */
    private int selectedIndex;

    private MaterialDialog(final Builder b) {
        builder = b;
        selectedIndex = b.selectedIndex;
        AlertDialog.Builder alert = new AlertDialog.Builder(b.context);

        if (b.title != null) {
            SpannableString title = new SpannableString(b.title);
            if (b.titleColor != null) {
                title.setSpan(new ForegroundColorSpan(b.titleColor), 0, title.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            alert.setTitle(title);
        }
        if (b.content != null) alert.setMessage(b.content);
        if (b.customView != null) alert.setView(b.customView);
        if (b.items != null) {
            alert.setSingleChoiceItems(b.items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    selectedIndex = which;
                }
            });
        }
        if (b.positiveText != null) {
            alert.setPositiveButton(b.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.listCallback != null && selectedIndex >= 0) {
                        ListView list = dialog.getListView();
                        View item = list.getChildAt(selectedIndex - list.getFirstVisiblePosition());
                        b.listCallback.onSelection(MaterialDialog.this, item, selectedIndex, b.items[selectedIndex]);
                    }
                    if (b.callback != null) b.callback.onPositive(MaterialDialog.this);
                }
            });
        }
        if (b.negativeText != null) {
            alert.setNegativeButton(b.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (b.callback != null) b.callback.onNegative(MaterialDialog.this);
                }
            });
        }
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
        if (builder.negativeColor != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.negativeColor);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private Integer titleColor;
        private CharSequence content;
        private View customView;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallback listCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private Integer negativeColor;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            if (wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(view);
                view = scroll;
            }
            this.customView = view;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** The callback hears the checked item when the positive button is pressed. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallback callback) {
            this.selectedIndex = selectedIndex;
            this.listCallback = callback;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }
}
