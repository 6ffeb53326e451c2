/*
 * Receives show, hide, cancel and reset signals plus integer values.
 */
package com.ZenvaLix;

public interface ViewCallback {
    void onShow();

    void onHide();

    void onCancel();

    void onReset();

    void onValue(int progress);

    void onIndex(int index);

    void onAction(int id);
}
