package com.lzy.imagepicker.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.util.IToast;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the image-picker fork's ImageGridActivity. There is no media store here: the grid lists
 * the image files of one folder on external storage (DCIM), newest first, lets one pick up to the
 * select limit and returns them as RESULT_CODE_ITEMS with EXTRA_RESULT_ITEMS. Video files there are listed
 * too; a tap on one plays it in the project's own VideoPreviewActivity. With EXTRAS_TAKE_PICKERS,
 * or with extra_file_path / extra_file_name, it opens the project's own ImageCameraActivity instead
 * and hands back what the camera returns.
 */
public class ImageGridActivity extends ImageBaseActivity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CODE_TAKE = 1001;
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpeg", "png", "gif", "bmp", "webp");

    private final ArrayList<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private TextView title;
    private BaseAdapter adapter;

    public static File imageFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String filePath = getIntent().getStringExtra("extra_file_path");
        if (getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false) || filePath != null) {
            String fileName = getIntent().getStringExtra("extra_file_name");
            if (filePath == null) {
                fileName = "IMG_" + System.currentTimeMillis();
                filePath = new File(imageFolder(), fileName + ".jpg").getPath();
            }
            Intent camera = new Intent().setClassName(this, "com.lzy.imagepicker.ui.ImageCameraActivity");
            camera.putExtra("extra_file_path", filePath);
            camera.putExtra("extra_file_name", fileName);
            startActivityForResult(camera, REQUEST_CODE_TAKE);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView done = barButton("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        title = addTopBar(root, done);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setBackgroundColor(0xFF000000);
        loadImages();
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isVideo(images.get(position))) {
                    startActivity(new Intent(ImageGridActivity.this, VideoPreviewActivity.class)
                            .putExtra("extra_file_path", images.get(position).path));
                    return;
                }
                toggle(images.get(position));
            }
        });
        root.addView(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(root);
        updateTitle();
    }

    private void loadImages() {
        File[] files = imageFolder().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            String name = file.getName().toLowerCase();
            String type = name.substring(name.lastIndexOf('.') + 1).replace("jpg", "jpeg");
            String mime = IMAGE_TYPES.contains(type) ? "image/" + type : URLConnection.guessContentTypeFromName(name);
            if (file.isFile() && mime != null && (mime.startsWith("image/") || mime.startsWith("video/"))) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                images.add(new ImageItem(file.getName(), file.getPath(), file.length(), options.outWidth,
                        options.outHeight, mime, file.lastModified()));
            }
        }
        DataHolder.getInstance().save("dh_current_image_folder_items", images);
    }

    private static boolean isVideo(ImageItem item) {
        return item.mimeType.startsWith("video/");
    }

    private void toggle(ImageItem item) {
        int limit = ImagePicker.getInstance().getSelectLimit();
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= limit) {
            IToast.showToast(this, "最多选择" + limit + "张图片");
            return;
        } else {
            selected.add(item);
        }
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    private void updateTitle() {
        title.setText("图片 (" + selected.size() + "/" + ImagePicker.getInstance().getSelectLimit() + ")");
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE) {
            return;
        }
        // The camera hands over its preview's list (EXTRA_IMAGE_ITEMS) under result code 1004.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> taken = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
            finishWith(taken != null ? taken : new ArrayList<ImageItem>());
        } else {
            finish();
        }
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            if (view == null) {
                view = new ImageView(ImageGridActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(size, size));
            ImageItem item = images.get(position);
            boolean checked = selected.contains(item);
            view.setPadding(checked ? 12 : 2, checked ? 12 : 2, checked ? 12 : 2, checked ? 12 : 2);
            view.setBackgroundColor(checked ? 0xFF1E88E5 : 0xFF000000);
            ImageLoader loader = ImagePicker.getInstance().getImageLoader();
            if (loader != null && isVideo(item)) {
                loader.displayVideo(ImageGridActivity.this, item.path, view, size, size);
            } else if (isVideo(item)) {
                view.setImageResource(android.R.drawable.ic_media_play);
            } else if (loader != null) {
                loader.displayImage(ImageGridActivity.this, item.path, view, size, size);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = Math.max(1, item.width / Math.max(1, size));
                view.setImageBitmap(BitmapFactory.decodeFile(item.path, options));
            }
            return view;
        }
    }
}
