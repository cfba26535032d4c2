/*
 * Collects the on-scene media for one case: photos through the image picker, audio through a
 * RecordButton and video through the system camera. Each file is stored under AppDir.APP_ROOT
 * followed by the case uuid, and each kind is shown in its own horizontal RecyclerView. The three
 * path lists are shared by the click handlers, the activity-result handler, the adapters and
 * getCaseBean. getCaseBean turns each list into a comma-joined string. Every capture builds its
 * path from uuid, so fetchData has to run before the first capture. After each photo, video or
 * audio result the list size is checked against three; at that count the matching add control is
 * hidden, and below it the control is shown.
 */
package cn.com.seldavik.aralm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.seldavik.adapter.RecyMediaAdapter;
import cn.com.seldavik.adapter.RecyPhotoAdapter;
import cn.com.seldavik.aralm.R;
import cn.com.seldavik.aralm.activity.CaseActivity;
import cn.com.seldavik.aralm.asynctask.PlayTaskAsync;
import cn.com.seldavik.aralm.bean.CaseBean;
import cn.com.seldavik.base.BaseFragment;
import cn.com.seldavik.base.BaseRecyclerAdapter;
import cn.com.seldavik.common.AppConstant;
import cn.com.seldavik.common.AppDir;
import cn.com.seldavik.utils.DP_SP_PX_Utils;
import cn.com.seldavik.utils.FileUtils;
import cn.com.seldavik.view.RecordButton;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.util.IToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能:实景
 */

public class LiveFragment extends BaseFragment implements View.OnClickListener, RecordButton.OnRecordListener, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * Case id taken from the host CaseActivity; it names the folder that holds every photo, audio
     * and video file of this fragment.
     */
    private String uuid;
    /**
     * Tracks whether the photo panel is open; the expand tile flips it on each click.
     */
    private boolean isSquareExpanded;

    // 广场
    private TextView tv_live_square;
    private RecyclerView rv_live_square;
    private RelativeLayout rl_live_squareopen;
    private RelativeLayout rl_live_squarelayout;
    private ImageView iv_live_square;
    private RelativeLayout rl_live_square;
    /**
     * Picked photos in display order; this is the list the adapter shows, the one preview results
     * replace and the one getCaseBean reads.
     */
    private List<ImageItem> squareList = new ArrayList<ImageItem>();

    // 音频布局
    private RecordButton rb_live_audio;
    private RecyclerView rv_live_audio;

    // 视频布局
    private Button btn_live_video;
    private RecyclerView rv_live_video;

    /**
     * Kept in a field because the camera result arrives later in onActivityResult, which looks up
     * the clip at this same path.
     */
    private String videoPath;

    // 音频记录
    private List<String> audioList;
    RecyMediaAdapter audioAdapter;

    // 视频记录
    private List<String> videoList;
    RecyMediaAdapter videoAdapter;

    // 广场adapter
    RecyPhotoAdapter squareAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        initView(view);
        // 初始化组件功能
        initEvent();
        return view;
    }

    @Override
    public void fetchData() {
        // The cast means the fragment only works inside CaseActivity; any other host throws
        // ClassCastException here.
        uuid = ((CaseActivity) getActivity()).getUuid();
    }

    private void initView(View view) {
        // 广场
        tv_live_square = (TextView) view.findViewById(R.id.tv_live_square);
        rv_live_square = (RecyclerView) view.findViewById(R.id.rv_live_square);
        rl_live_squareopen = (RelativeLayout) view.findViewById(R.id.rl_live_squareopen);
        rl_live_squarelayout = (RelativeLayout) view.findViewById(R.id.rl_live_squarelayout);
        iv_live_square = (ImageView) view.findViewById(R.id.iv_live_square);
        rl_live_square = (RelativeLayout) view.findViewById(R.id.rl_live_square);

        // squareList is the list the result handlers change before they call notifyDataSetChanged
        // on this adapter; 45 dp is converted to pixels for the current screen density.
        squareAdapter = new RecyPhotoAdapter(mContext, squareList, R.layout.common_item_recycler_photo, DP_SP_PX_Utils.dip2px(mContext, 45));
        rv_live_square.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_live_square.setAdapter(squareAdapter);

        // 实例化音频记录list
        if (audioList == null) {
            audioList = new ArrayList<String>();
        }
        // 实例化视频记录list
        if (videoList == null) {
            videoList = new ArrayList<String>();
        }

        // 音频
        rb_live_audio = (RecordButton) view.findViewById(R.id.rb_live_audio);

        // 视频
        btn_live_video = (Button) view.findViewById(R.id.btn_live_video);

        rv_live_audio = (RecyclerView) view.findViewById(R.id.rv_live_audio);

        // The audio and video adapters share the layout and the 30 dp size and differ only in the
        // last argument, 0 here and 1 for video.
        audioAdapter = new RecyMediaAdapter(mContext, audioList, R.layout.common_item_recycler_album, DP_SP_PX_Utils.dip2px(mContext, 30), 0);

        rv_live_audio.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_live_audio.setAdapter(audioAdapter);

        rv_live_video = (RecyclerView) view.findViewById(R.id.rv_live_video);

        videoAdapter = new RecyMediaAdapter(mContext, videoList, R.layout.common_item_recycler_album, DP_SP_PX_Utils.dip2px(mContext, 30), 1);

        rv_live_video.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_live_video.setAdapter(videoAdapter);
    }

    // 初始化事件监听
    private void initEvent() {
        // 照片
        rl_live_squareopen.setOnClickListener(this);
        rl_live_square.setOnClickListener(this);

        // 音频录制
        rb_live_audio.setOnRecordListener(this);

        // 视频录制
        btn_live_video.setOnClickListener(this);

        // All three adapters report to the single onItemClick, which tells them apart by the id of
        // the parent RecyclerView.
        audioAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemClickListener(this);

        // 拍照条目点击事件
        squareAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A millisecond timestamp gives the photo file a name that differs between clicks; only
        // the photo case uses it.
        String fileName = String.valueOf(System.currentTimeMillis());

        switch (v.getId()) {
            // 广场
            case R.id.rl_live_squareopen:
                if (!isSquareExpanded) {
                    rl_live_squarelayout.setVisibility(View.VISIBLE);
                    iv_live_square.setBackgroundResource(R.mipmap.common_icon_up);
                    isSquareExpanded = true;
                } else {
                    rl_live_squarelayout.setVisibility(View.GONE);
                    iv_live_square.setBackgroundResource(R.mipmap.common_icon_down);
                    isSquareExpanded = false;
                }
                break;
            // 添加拍照
            case R.id.rl_live_square:
                // The picker may select only the photos still missing up to three: with 1 photo
                // already held, the limit is 3 - 1 = 2.
                ImagePicker.getInstance().setSelectLimit(3 - squareList.size());
                String photoPath = AppDir.APP_ROOT + uuid + File.separator + fileName + ".jpg";

                Intent intent = new Intent(mContext, ImageGridActivity.class);
                intent.putExtra("extra_file_path", photoPath);
                intent.putExtra("extra_file_name", fileName);
                // The picker result comes back to onActivityResult under SAVE_LIVE_SQUARE.
                startActivityForResult(intent, AppConstant.SAVE_LIVE_SQUARE);
                break;
            // 视频
            case R.id.btn_live_video:
                // Each clip gets its own timestamped .mp4 file inside the case folder.
                videoPath = AppDir.APP_ROOT + uuid + File.separator + System.currentTimeMillis() + ".mp4";

                // The file is created before the camera starts, so the content URI below points at
                // an existing file.
                FileUtils.createFile(videoPath);
                Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // A file:// URI may not leave the app (API 24+): the camera gets a content URI.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(videoPath)));
                // Without this grant the camera app could not write to the content URI.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // In MediaStore, quality 1 means high quality and 15 is the limit in seconds.
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                startActivityForResult(cameraIntent, AppConstant.INTENT_QUEST_CODE_SHOOT);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored for every request code.
        if (data != null) {
            // RESULT_CODE_ITEMS and RESULT_CODE_BACK are the two result codes the picker screens
            // return. Each is handled only for request SAVE_LIVE_SQUARE.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                List<ImageItem> images;
                switch (requestCode) {
                    case AppConstant.SAVE_LIVE_SQUARE://广场
                        if (data.getBooleanExtra("extra_result_choice", false)) {
                            // conveyImage gets the picked items and the case folder; a null return
                            // is treated as failure and shows the photosavefail toast.
                            images = FileUtils.conveyImage((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                        } else {
                            images = FileUtils.conveyImage((ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items"), AppDir.APP_ROOT + uuid + File.separator);
                        }

                        if (images != null) {
                            // New picks are appended: 1 held plus 2 picked gives the label "(3)"
                            // and hides the add tile.
                            squareList.addAll(images);
                            // 显示数量
                            tv_live_square.setText("(" + squareList.size() + ")");
                            // 刷新列表
                            squareAdapter.notifyDataSetChanged();
                            if (squareList.size() >= 3) {
                                // 隐藏添加图片button
                                rl_live_square.setVisibility(View.GONE);
                            } else {
                                // 显示添加图片button
                                rl_live_square.setVisibility(View.VISIBLE);
                            }
                        } else {
                            IToast.showToast(mContext, R.string.photosavefail);
                        }
                        break;
                }
            } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
                //预览图片返回
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                switch (requestCode) {
                    case AppConstant.SAVE_LIVE_SQUARE:// 现场广场
                        // 即预览图片为广场
                        if (images != null) {
                            // The preview returns the whole list left after deletions, so it
                            // replaces squareList instead of adding to it: 3 photos with one
                            // deleted become 2, and the add tile shows again.
                            squareList.clear();
                            squareList.addAll(images);
                            // 显示数量
                            tv_live_square.setText("(" + squareList.size() + ")");
                            // 刷新列表
                            squareAdapter.notifyDataSetChanged();
                            if (squareList.size() >= 3) {
                                // 隐藏添加图片button
                                rl_live_square.setVisibility(View.GONE);
                            } else {
                                // 显示添加图片button
                                rl_live_square.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            } else if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case AppConstant.INTENT_QUEST_CODE_SHOOT:
                        // The clip is looked up at the path chosen when the camera was started;
                        // its absolute path is what the row and getCaseBean use.
                        File file = new File(videoPath);
                        if (file.exists()) {
                            videoList.add(file.getAbsolutePath());
                            videoAdapter.notifyDataSetChanged();
                            // 是否隐藏录制视频按钮
                            if (videoList != null && videoList.size() > 0) {
                                // At three clips the record button is hidden, the same cap as for
                                // photos and audio.
                                if (videoList.size() >= 3) {
                                    btn_live_video.setVisibility(View.GONE);
                                } else {
                                    btn_live_video.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                }
            }

        }

    }

    @Override
    public void onstratRecord() {
        //开始录音
        String Path = AppDir.APP_ROOT + uuid + File.separator + System.currentTimeMillis() + ".amr";
        FileUtils.createFile(Path);
        rb_live_audio.setSavePath(Path);
        rb_live_audio.setChangeBg(false);
    }

    @Override
    public void onFinishedRecord(String audioPath, int time) {
        // The path comes back from RecordButton and is appended in recording order; a third
        // recording hides the button.
        if (audioList != null) {
            // 将音频路径添加到集合
            audioList.add(audioPath);
            audioAdapter.notifyDataSetChanged();
            if (audioList.size() >= 3) {
                rb_live_audio.setVisibility(View.GONE);
            } else {
                rb_live_audio.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        Intent intent = new Intent();
        // Audio and video rows index into their own lists by the clicked position.
        if (parent.getId() == R.id.rv_live_audio || parent.getId() == R.id.rv_live_video) {
            if (parent.getId() == R.id.rv_live_audio) {
                // The clicked audio path and the activity are handed to PlayTaskAsync, which is
                // started at once.
                new PlayTaskAsync(getActivity(), audioList.get(position)).execute();
            }

            if (R.id.rv_live_video == parent.getId()) {
                intent = new Intent(Intent.ACTION_VIEW);
                // Like the camera's, the viewer gets a content URI that it may read; the clips are saved as .mp4.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(videoList.get(position)));
                // Every clip in videoList was saved as .mp4, so the MIME type is fixed and not
                // probed.
                intent.setDataAndType(uri, "video/mp4");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        } else if (parent.getId() == R.id.rv_live_square) {
            // The preview screen gets the current photo list and the clicked position, under the
            // same extra keys the RESULT_CODE_BACK branch reads back.
            intent.setClass(getActivity(), ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) squareList);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            intent.putExtra("extra_button_flag", 3);
            // Reuses request code SAVE_LIVE_SQUARE so the preview result matches its case in the
            // RESULT_CODE_BACK branch.
            getActivity().startActivityForResult(intent, AppConstant.SAVE_LIVE_SQUARE);
        }
    }

    /**
     * Builds a new CaseBean from the three lists, one string per list with the paths joined by
     * commas.
     */
    public CaseBean getCaseBean() {
        CaseBean caseBean = new CaseBean();

        // 现场广场
        String casePicture = "";
        // Each path is followed by a comma, and the last one is cut off: a.jpg and b.jpg give
        // "a.jpg,b.jpg,", then "a.jpg,b.jpg". An empty list stays "", so the substring never runs
        // on an empty string.
        if (squareList != null && squareList.size() > 0) {
            for (int i = 0; i < squareList.size(); i++) {
                // 图片路径
                casePicture += squareList.get(i).getPath() + ",";
            }
            casePicture = casePicture.substring(0, casePicture.length() - 1);
        }
        // Photos are read through ImageItem.getPath, while the audio and video lists already hold
        // plain path strings.
        caseBean.setScenePicturePath(casePicture);

        // 音频地址
        String caseAudio = "";
        if (audioList != null && audioList.size() > 0) {
            for (int i = 0; i < audioList.size(); i++) {
                // 音频路径
                caseAudio += audioList.get(i) + ",";
            }
            caseAudio = caseAudio.substring(0, caseAudio.length() - 1);
        }
        caseBean.setSceneAudioPath(caseAudio);


        // 视频地址
        String caseVideo = "";
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
                // 视频路径
                caseVideo += videoList.get(i) + ",";
            }
            caseVideo = caseVideo.substring(0, caseVideo.length() - 1);
        }
        caseBean.setSceneVideoPath(caseVideo);

        return caseBean;
    }
}
