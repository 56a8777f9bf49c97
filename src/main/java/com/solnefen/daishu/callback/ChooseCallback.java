/*
 * Listener that receives the chosen item as a string-keyed map, and a separate notice when the
 * chooser closes.
 */
package com.solnefen.daishu.callback;

import java.util.Map;

public interface ChooseCallback {
    void onChoose(Map<String,Object> item);
    void onDismiss();
}
