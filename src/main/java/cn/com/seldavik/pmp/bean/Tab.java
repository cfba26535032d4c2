/*
 * Describes one bottom tab by a tag, two int values for its title and image, and the Fragment
 * class the tab shows. All four are fixed at construction and never change.
 */
package cn.com.seldavik.pmp.bean;

/**
 * 底部Tab
 */
public class Tab {
    private String tag;
    private int title;
    private int image;
    private Class<?> fragment;

    public Tab(String tag, int title, int image, Class<?> fragment) {
        this.tag = tag;
        this.title = title;
        this.image = image;
        this.fragment = fragment;
    }

    public String getTag() {
        return tag;
    }

    public int getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public Class<?> getFragment() {
        return fragment;
    }
}
