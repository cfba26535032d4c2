/*
 * Application entry point that passes startup to Tinker's loader, which then creates
 * BaseApplication as the real application.
 */
package cn.com.seldavik.pmp;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerSupportApplication extends TinkerApplication {
    public TinkerSupportApplication() {
        super(15, "cn.com.seldavik.base.BaseApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
