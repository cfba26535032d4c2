package cn.com.seldavik.common.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The list dialog that IDialog keeps a field for (and cancels); nothing creates one yet.
 */
public class SimpleListDialog extends Dialog {
    public SimpleListDialog(Context context) {
        super(context);
    }
}
