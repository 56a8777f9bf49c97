/* Stand-in for NiceDialog (not served): fills the dialog's views once they are inflated. */
package com.othershe.nicedialog;

/**
 * An interface here; in NiceDialog it is an abstract Parcelable class.
 */
public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
