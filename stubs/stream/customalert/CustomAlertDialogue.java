/* Stand-in for CustomAlertDialogue (not served): a dialog built in code with a title, a message and negative/positive buttons; the Builder keeps its settings between builds. */
package stream.customalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class CustomAlertDialogue extends Dialog {
    /** DIALOGUE: a centred dialog. */
    public enum Style {
        DIALOGUE
    }

    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    private CustomAlertDialogue(final Builder b) {
        super(b.context);
        Context context = b.context;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(b.cornerRadius * density);
        box.setBackground(background);

        TextView title = new TextView(context);
        title.setText(b.title);
        title.setTextSize(17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad, pad, pad, 0);
        title.setVisibility(TextUtils.isEmpty(b.title) ? View.GONE : View.VISIBLE);
        box.addView(title);
        TextView message = new TextView(context);
        message.setText(b.message);
        message.setTextSize(15);
        message.setTextColor(ContextCompat.getColor(context, b.messageColor));
        message.setGravity(Gravity.CENTER);
        message.setPadding(pad, pad, pad, pad);
        box.addView(message);
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        box.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        TextView negative = button(context, b.negativeText, b.negativeColor);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.onNegative != null) b.onNegative.OnClick(v, CustomAlertDialogue.this);
                else dismiss();
            }
        });
        TextView positive = button(context, b.positiveText, b.positiveColor);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.onPositive.OnClick(v, CustomAlertDialogue.this);
            }
        });
        View split = new View(context);
        split.setBackgroundColor(0xFFE5E5E5);
        split.setVisibility(negative.getVisibility() == View.VISIBLE && positive.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
        buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        box.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout((int) (b.ratio * context.getResources().getDisplayMetrics().widthPixels), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.cancelable);
    }

    private static TextView button(Context context, String text, int colorRes) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(ContextCompat.getColor(context, colorRes));
        button.setGravity(Gravity.CENTER);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return button;
    }

    public static class Builder {
        private final Context context;
        private int cornerRadius;
        private float ratio = 0.8f;
        private boolean cancelable;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnPositiveClicked onPositive;
        private OnNegativeClicked onNegative;
        private CustomAlertDialogue dialog;

        public Builder(Context context) {
            this.context = context;
        }

        /** Only DIALOGUE exists, and the dialog is always shown that way. */
        public Builder setStyle(Style style) {
            return this;
        }

        /** In dp. */
        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Dialog width as a share of the screen width. */
        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessageColor(int colorRes) {
            messageColor = colorRes;
            return this;
        }

        public Builder setPositiveColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public Builder setNegativeColor(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked onPositive) {
            this.onPositive = onPositive;
            return this;
        }

        public Builder setOnNegativeClicked(OnNegativeClicked onNegative) {
            this.onNegative = onNegative;
            return this;
        }

        /** The original blurs this view behind the dialog; here the window's dim covers it. */
        public Builder setDecorView(View decorView) {
            return this;
        }

        public Builder build() {
            dialog = new CustomAlertDialogue(this);
            return this;
        }

        /** Shows the dialog made by the last build(). */
        public void show() {
            dialog.show();
        }
    }
}
