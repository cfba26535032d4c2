package cn.com.seldavik.wentong;

/**
 * Stand-in for the ID-card OCR camera (a device these machines lack): one types what the camera would
 * read off the card. It writes no card images, so fullPagePath, cutPagePath and headJpgPath stay unset.
 */
public class CameraActivity extends ReadingActivity {
    @Override
    protected String[][] fields() {
        setTitle("身份证识别");
        return new String[][]{{"cardid", "身份证号"}, {"name", "姓名"}, {"gender", "性别"}, {"nation", "民族"},
                {"birth", "出生"}, {"address", "住址"}};
    }
}
