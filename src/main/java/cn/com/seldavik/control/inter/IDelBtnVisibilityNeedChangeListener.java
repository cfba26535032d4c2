/*
 * Callback pair through which a delete button is told to show or hide.
 */
package cn.com.seldavik.control.inter;

public interface IDelBtnVisibilityNeedChangeListener {
    void btnNeedShow();
    void btnNeedHide();
}
