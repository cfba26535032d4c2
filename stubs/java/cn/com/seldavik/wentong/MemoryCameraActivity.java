package cn.com.seldavik.wentong;

import com.kernal.plateid.RecogService;

/**
 * Stand-in for the plate OCR camera (a device these machines lack): one types what the camera would
 * read off the plate. It writes no plate image, so path stays unset.
 */
public class MemoryCameraActivity extends ReadingActivity {
    @Override
    protected String[][] fields() {
        setTitle(RecogService.recogModel ? "车牌识别（实时）" : "车牌识别（拍照）");
        return new String[][]{{"number", "车牌号"}, {"color", "车牌颜色"}, {"plateType", "车牌类型"},
                {"carColor", "车身颜色"}, {"recogType", "识别模式"}};
    }
}
