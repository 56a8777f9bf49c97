/*
 * Binds ForgetActivity's nine view fields from the layout. It also routes clicks on txt_code,
 * iv_eye, iv_eye_1, txt_confirm and iv_left to the activity's onClick through debouncing
 * listeners. The views that carry listeners are kept here as well, so that unbind can detach them.
 * unbind nulls both the target's fields and these references, and a second call throws
 * IllegalStateException. The one-argument constructor looks up views in the activity's decor view.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.widgets.SearchEditText1;

public class ForgetActivity_ViewBinding implements Unbinder {
    private ForgetActivity target;

    private View txtCodeView;
    private View ivEyeView;
    private View ivEye1View;
    private View txtConfirmView;
    private View ivLeftView;

    public ForgetActivity_ViewBinding(ForgetActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public ForgetActivity_ViewBinding(final ForgetActivity target,View view){
        this.target = target;
        target.txtTitle = Utils.findRequiredViewAsType(view,R.id.txt_title,"field 'txtTitle'",
                TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(view,R.id.et_phone,"field 'etPhone'",
                SearchEditText1.class);
        target.etCode = Utils.findRequiredViewAsType(view,R.id.et_code,"field 'etCode'",
                EditText.class);
        // A view that is both a field and a click target is found once and then cast with
        // castView. A wrong widget type therefore fails with that field's description.
        View view1 = Utils.findRequiredView(view,R.id.txt_code,"field 'txtCode' and method 'onClick'");
        target.txtCode = Utils.castView(view1,R.id.txt_code,"field 'txtCode'",RoundTextView.class);
        txtCodeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Fields without click handling are found and cast in one step.
        target.etPwd = Utils.findRequiredViewAsType(view,R.id.et_pwd,"field 'etPwd'",EditText.class);
        view1 = Utils.findRequiredView(view,R.id.iv_eye,"field 'ivEye' and method 'onClick'");
        target.ivEye = Utils.castView(view1,R.id.iv_eye,"field 'ivEye'",ImageView.class);
        ivEyeView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etRepeatPwd = Utils.findRequiredViewAsType(view,R.id.et_repeat_pwd,"field 'etRepeatPwd'",EditText.class);
        view1 = Utils.findRequiredView(view,R.id.iv_eye_1,"field 'ivEye1' and method 'onClick'");
        target.ivEye1 = Utils.castView(view1,R.id.iv_eye_1,"field 'ivEye1'",ImageView.class);
        ivEye1View = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view1 = Utils.findRequiredView(view,R.id.txt_confirm,"field 'txtConfirm' and method 'onClick'");
        target.txtConfirm = Utils.castView(view1,R.id.txt_confirm,"field 'txtConfirm'",TextView.class);
        txtConfirmView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // iv_left has no field on the activity; only its listener reference is kept, for unbind.
        view1=Utils.findRequiredView(view,R.id.iv_left,"method 'onClick'");
        ivLeftView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local lets its fields still be nulled after this.target is reset.
        ForgetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.etPhone = null;
        target.etCode = null;
        // Once txtCode is null, the countdown in ForgetActivity skips its label updates.
        target.txtCode = null;
        target.etPwd = null;
        target.ivEye = null;
        target.etRepeatPwd = null;
        target.ivEye1 = null;
        target.txtConfirm = null;

        // Detaching each listener removes the anonymous classes that hold the activity through the
        // captured target.
        txtCodeView.setOnClickListener(null);
        txtCodeView = null;
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        ivEye1View.setOnClickListener(null);
        ivEye1View = null;
        txtConfirmView.setOnClickListener(null);
        txtConfirmView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
    }
}
