/*
 * Connects AddAddressActivity to its layout. The constructor finds each annotated view by id under
 * the given root, stores it in the activity's field, and gives the four clickable views a listener
 * that forwards every click to the activity's onClick. unbind reverses this by nulling the fields
 * and removing the listeners.
 */
package com.solnefen.daishu.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solnefen.daishu.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AddAddressActivity target;

    /**
     * Kept only so unbind can remove their listeners; ivLeftView and txtConfirmView have no
     * matching activity field.
     */
    private View txtAddressView;
    private View txtIsDefaultView;
    private View ivLeftView;
    private View txtConfirmView;

    public AddAddressActivity_ViewBinding(AddAddressActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
        this.target = target;

        // Each required lookup throws an exception naming the field when the id is missing or the
        // view has the wrong type.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.txt_address, "field 'txtAddress' and method 'onClick'");
        target.txtAddress = Utils.castView(view, R.id.txt_address, "field 'txtAddress'", TextView.class);
        txtAddressView = view;
        // DebouncingOnClickListener suppresses a click that comes right after another debounced
        // click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.txt_is_default, "field 'txtIsDefault' and method 'onClick'");
        target.txtIsDefault = Utils.castView(view, R.id.txt_is_default, "field 'txtIsDefault'", TextView.class);
        txtIsDefaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_left, "method 'onClick'");
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onClick'");
        txtConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddAddressActivity target = this.target;
        // A second call fails at once instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.etPhone = null;
        target.etName = null;
        target.txtAddress = null;
        target.etDetail = null;
        target.txtIsDefault = null;

        txtAddressView.setOnClickListener(null);
        txtAddressView = null;
        txtIsDefaultView.setOnClickListener(null);
        txtIsDefaultView = null;
        ivLeftView.setOnClickListener(null);
        ivLeftView = null;
        txtConfirmView.setOnClickListener(null);
        txtConfirmView = null;
    }
}
