/*
 * Shows one homework item, lets the user type an answer and attach one picture or zip/rar file,
 * uploads that attachment, then submits the answer. launch puts the user and homework ids into the
 * intent, and onCreate binds the views before initData reads those ids and fetches the homework on
 * a worker thread. Worker threads report back through mHandler: code 1 fills the views, 0 reports
 * a network failure, and 2 carries the submit result. Picking an attachment runs from the picker
 * dialog through onActivityResult to showSelectPic, which previews the file and posts it;
 * parseResult keeps the returned server name in uploadFileUrl. onClickSubmit needs both a
 * non-empty answer and that server name before it starts the submit thread.
 */
package com.daltelor.my_mooc.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.base.BaseActivity;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.HomeworkInfo;
import com.daltelor.my_mooc.fragment.FilePickerDialogFragment;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.utils.T;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkActivity extends BaseActivity {

    /**
     * Fields without a modifier are set by HomeworkActivity_ViewBinding during ButterKnife.bind in
     * onCreate, so they are null before that call and after unbind.
     */
    TextView tvTitle;
    FrameLayout flBack;
    TextView tvSubmit;
    FrameLayout flRight;
    TextView tvHomeworkNameSub;
    TextView tvHomeworkName;
    TextView tvHomeworkDescSub;
    TextView tvHomeworkDesc;
    TextView tvHomeworkGuideSub;
    TextView tvHomeworkGuide;
    TextView tvHomeworkAnswerSub;
    EditText edtHomeworkAnswer;
    TextView tvInputNumber;
    ConstraintLayout clAnswer;
    TextView tvSelectUserAttachFile;
    SimpleDraweeView ivPicUserAttachFile;


    /**
     * These two codes tell the picture-selector result apart from the file-picker result in
     * onActivityResult and showSelectPic, so they must stay distinct.
     */
    private final static int REQUEST_CODE_PIC_ATTACH_FILE = 7001;
    private final static int REQUEST_CODE_FILE_ATTACH_FILE = 7002;

    private String userId;
    private String homeworkId;

    /**
     * uploadFilePath is the local path of the last picked attachment. uploadFileUrl is the server
     * name returned by the upload; it stays empty until an upload succeeds and is reset to empty
     * when one fails.
     */
    private String uploadFilePath;
    private String uploadFileUrl;

    /**
     * Set on the main thread in onClickSubmit just before the submit thread starts and reads it.
     */
    private String userAnswer;

    TextView tvHomeworkRemarksSub;
    TextView tvHomeworkRemarks;
    TextView tvHomeworkRequireSub;
    ImageView ivHomeworkRequireAttachFile;

    /**
     * Filled from getItemAccessory; when it is empty, the attachment viewer is not opened.
     */
    private String homeworkAttachFileUrl;


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so all
     * view updates from the worker threads run on the main thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                //获取作业内容
                HomeworkInfo homeworkInfo = (HomeworkInfo) msg.obj;
                initHomeworkInfo(homeworkInfo);
            }else if (msg.what == 0){
                //网络异常
                Toast.makeText(HomeworkActivity.this, "网络连接异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }else if (msg.what == 2){
                //提交作业结果
                String result = (String) msg.obj;
                // Only the exact string "1" counts as success and closes the screen; any other
                // value, including null, keeps the screen open.
                if ("1".equals(result)){
                    T.showShort(HomeworkActivity.this, "提交成功");
                    finish();
                }else {
                    //提交失败
                    T.showShort(HomeworkActivity.this, "提交失败");
                }
            }
        }
    };

    /**
     * 获取作业信息
     */
    private Runnable getHomeworkInfo = new Runnable() {
        @Override
        public void run() {
            // Runs on the thread started in initData because the web call blocks. Any exception is
            // reported to the handler as code 0.
            LmsDataService lmsDataService = new LmsDataService(HomeworkActivity.this);
            try {
                // A null result is still sent as code 1; initHomeworkInfo returns early on null
                // and leaves the views empty.
                HomeworkInfo homeworkInfo = lmsDataService.getHomeworkInfoFromWeb(userId, homeworkId);
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.obj = homeworkInfo;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * 提交作业答案
     */
    private Runnable submitHomeworkInfo = new Runnable() {
        @Override
        public void run() {
            LmsDataService lmsDataService = new LmsDataService(HomeworkActivity.this);
            try {
                // Sends the trimmed answer and the server file name from the last successful
                // upload, not the local path.
                String result = lmsDataService.submitHomeworkInfo(userId, homeworkId, userAnswer, uploadFileUrl);
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = result;
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(0);
            }
        }
    };

    private Runnable uploadPicRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * The extra keys must match the ones read back in initData.
     */
    public static void launch(Context context, String userId, String homeworkId) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("HomeworkId", homeworkId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ButterKnife.bind(this);
        initToolbar();
        initView();
        // initView runs before initData, so the counter listener is already attached when a saved
        // answer is filled in later and the count matches it.
        initData();
    }

    private void initToolbar() {
        tvTitle.setText("附加作业");
    }

    private void initView() {
        edtHomeworkAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts every character, including spaces; for example, "ab c" shows 4.
                tvInputNumber.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        userId = getIntent().getStringExtra("UserId");
        homeworkId = getIntent().getStringExtra("HomeworkId");

        new Thread(getHomeworkInfo).start();
    }

    private void initHomeworkInfo(HomeworkInfo homeworkInfo){
        if (homeworkInfo == null){
            return;
        }

        // Answering is allowed only when the state equals one of the two values checked here. Any
        // other value, null included, disables the edit box and hides both submit and attach.
        if (!"未提交".equals(homeworkInfo.getZuoyestate()) && !"打回".equals(homeworkInfo.getZuoyestate())){
            //不可答题
            edtHomeworkAnswer.setEnabled(false);
            tvSubmit.setVisibility(View.GONE);
            tvSelectUserAttachFile.setVisibility(View.GONE);
        }else {
            //可作答
            tvSubmit.setVisibility(View.VISIBLE);
            edtHomeworkAnswer.setEnabled(true);
            tvSelectUserAttachFile.setVisibility(View.VISIBLE);
        }

        // Reviewer remarks are shown only for the returned state checked here; otherwise both
        // remark views are hidden.
        if ("打回".equals(homeworkInfo.getZuoyestate())){
            //打回有评语
            tvHomeworkRemarksSub.setVisibility(View.VISIBLE);
            tvHomeworkRemarks.setVisibility(View.VISIBLE);
            tvHomeworkRemarks.setText(homeworkInfo.getComment());
        }else {
            tvHomeworkRemarksSub.setVisibility(View.GONE);
            tvHomeworkRemarks.setVisibility(View.GONE);
        }

        tvHomeworkName.setText(homeworkInfo.getItemName());
        // The description and guide arrive as HTML and are rendered as styled text.
        tvHomeworkDesc.setText(Html.fromHtml(homeworkInfo.getItemContent()));
        tvHomeworkGuide.setText(Html.fromHtml(homeworkInfo.getItemGuide()));

        //作业要求附件
        homeworkAttachFileUrl = homeworkInfo.getItemAccessory();

        // Fills in an answer saved earlier so the user can edit it.
        if (!StringUtils.isEmpty(homeworkInfo.getAnswerCouent())){
            //填充答案
            edtHomeworkAnswer.setText(homeworkInfo.getAnswerCouent());
        }

        if (!StringUtils.isEmpty(homeworkInfo.getAnswerAccessory())){
            //填充答案附件
            if (homeworkInfo.getAnswerAccessory().endsWith("png") || homeworkInfo.getAnswerAccessory().endsWith("jpg") || homeworkInfo.getAnswerAccessory().endsWith("jpeg")){
                // This only previews the saved attachment. uploadFileUrl stays empty, so
                // onClickSubmit still asks for a new upload.
                ivPicUserAttachFile.setImageURI(Uri.parse(homeworkInfo.getAnswerAccessory()));
            }else {
                Glide.with(this).load(getFileTypeIcon(homeworkInfo.getAnswerAccessory())).into(ivPicUserAttachFile);
            }
        }
    }

    public void onClickSubmit(){
        //提交
        userAnswer = edtHomeworkAnswer.getText().toString().trim();
        if (StringUtils.isEmpty(userAnswer)){
            T.showShort(this, "请输入您的答案");
            return;
        }
        // Submission is blocked until an upload has returned a server name through parseResult.
        if (StringUtils.isEmpty(uploadFileUrl)){
            T.showShort(this, "请选择您的答题图片");
            return;
        }
        new Thread(submitHomeworkInfo).start();
    }


    public void onClickBack(){
        //返回
        finish();
    }


    /**
     * 上传附件：选择图片或文件
     */
    public void onClickUploadAttachFile(){
        // The listener is set after show; the picture choice asks for permissions first, while the
        // file choice opens the picker directly.
        FilePickerDialogFragment askDialogFragment = FilePickerDialogFragment.newInstance();
        askDialogFragment.show(getSupportFragmentManager(), "FilePickerDialogFragment");
        askDialogFragment.setListener(new FilePickerDialogFragment.OnItemClickListener() {
            @Override
            public void onPictureSelect() {
                //拍照/截图 从相册中选择
                selectUserPhoto(REQUEST_CODE_PIC_ATTACH_FILE);
            }

            @Override
            public void onFileSelect() {
                //文件

                String[] zips = { "zip", "rar" };

                // Limits the picker to one file and adds zip/rar as a pickable type.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .setActivityTheme(R.style.LibAppTheme)
                        .addFileSupport("ZIP", zips, R.drawable.catalog_zip)
                        .pickFile(HomeworkActivity.this, REQUEST_CODE_FILE_ATTACH_FILE);
            }
        });

    }

    /**
     * 查看作业要求附件
     */
    public void onClickDownloadHomeworkAttachFile(){
        // A message is shown instead of opening the viewer when the homework has no attachment.
        if (StringUtils.isEmpty(homeworkAttachFileUrl)){
            T.showShort(this, "附件内容为空");
            return;
        }

        //跳转文件查看Activity

        OfficeReaderActivity.launch(HomeworkActivity.this, "作业要求附件",homeworkAttachFileUrl);
    }


    /**
     * 选择照片
     */
    private void selectUserPhoto(int requestCode) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The gallery opens only if both storage permissions are granted; a denial does nothing
        // and shows nothing.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery(requestCode);
                    }
                });
    }

    private void openGallery(int requestCode) {
        LL.i("RequestCode: " + requestCode);
        // Single image with camera allowed, and no crop or compression, so the original file path
        // is uploaded.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(false)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .forResult(requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent leaves the current attachment and
        // uploadFileUrl unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PIC_ATTACH_FILE) {
            // Only the first picked item is used, which matches the single-selection setup.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() == 0) {
                return;
            }
            String picPath = selectList.get(0).getPath();
            LL.i("picPath: " + picPath + " -- RequestCode: " + requestCode);
            showSelectPic(requestCode, picPath);
        } else if (requestCode == REQUEST_CODE_FILE_ATTACH_FILE){

            ArrayList<String> docPaths = new ArrayList<>(obtainMultipleResult(data));
            if (docPaths.size() == 0) {
                return;
            }
            String filePath = docPaths.get(0);
            LL.i("filePath: " + filePath + " -- RequestCode: " + requestCode);
            showSelectPic(requestCode, filePath);
        }
    }

    /**
     * Never returns null: it returns the picker's list of document paths, or an empty list when
     * the intent or the extra is missing.
     */
    public List<String> obtainMultipleResult(Intent data) {
        List<String> result = new ArrayList<>();
        if (data != null) {
            ArrayList<String> list = data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS);
            if (list == null){
                list = new ArrayList<>();
            }
            return list;
        }
        return result;
    }

    private void showSelectPic(int requestCode, String filePath) {
        // Both branches set uploadFilePath. Any other request code keeps the previous path, which
        // is then uploaded again below.
        if (requestCode == REQUEST_CODE_PIC_ATTACH_FILE) {
            Glide.with(HomeworkActivity.this)
                    .load(new File(filePath))
                    .into(ivPicUserAttachFile);
            uploadFilePath = filePath;
        } else if (requestCode == REQUEST_CODE_FILE_ATTACH_FILE) {
            //文件
            Glide.with(HomeworkActivity.this)
                    .load(getFileTypeIcon(filePath))
                    .into(ivPicUserAttachFile);

            uploadFilePath = filePath;
        }

        //上传文件
        showLoadingDialog();
        new Thread(uploadPicRunnable).start();
        // Multipart upload under the form field "file". On error the user is told, and no earlier
        // upload is sent in place of the file now shown.
        OkHttpUtils.post()
                .addFile("file", uploadFilePath, new File(uploadFilePath))
                .url(LmsDataService.getBaseSettingUrl() + "api/uploader/upload")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The loading dialog is hidden on both outcomes, so the user can pick
                        // again.
                        hideLoadingDialog();
                        uploadFileUrl = "";
                        Toast.makeText(HomeworkActivity.this, "附件上传失败，请检查网络连接！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        LL.i(response);
                        // The dialog closes before parsing, so a malformed response still ends the
                        // loading state.
                        hideLoadingDialog();
                        //解析
                        parseResult(response);
                    }
                });
    }

    /**
     * 根据szName 后缀 确定文件类型 仅显示下列文件类型的图标
     * @param szName szName 文件名
     * @return 图标资源 id
     */
    private int getFileTypeIcon(String szName) {
        // Only the listed spellings match. "notes.docx" gives the doc icon, but "pack.RAR" or
        // "a.Pdf" gives the unknown icon.
        if (szName.endsWith("zip") || szName.endsWith("ZIP") || szName.endsWith("rar")) {
            return R.drawable.catalog_zip;
        } else if (szName.endsWith("pdf") || szName.endsWith("PDF")) {
            return R.drawable.icon_file_pdf;
        } else if (szName.endsWith("doc") || szName.endsWith("DOC") || szName.endsWith("docx") || szName.endsWith("DOCX")) {
            return R.drawable.icon_file_doc;
        } else if (szName.endsWith("ppt") || szName.endsWith("PPT") || szName.endsWith("pptx") || szName.endsWith("PPTX")) {
            return R.drawable.icon_file_ppt;
        } else if (szName.endsWith("xls") || szName.endsWith("XLS") || szName.endsWith("xlsx") || szName.endsWith("XLSX")) {
            return R.drawable.icon_file_xls;
        } else {
            return R.drawable.icon_file_unknown;
        }
    }

    private void parseResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // StatusCode 0 means success. Any other code clears uploadFileUrl, and a missing key
            // throws JSONException.
            int statusCode = jsonObject.getInt("StatusCode");
            if (statusCode == 0) {
                JSONObject obj = jsonObject.optJSONObject("Body");
                // optString gives "" when fileName is absent, which keeps submission blocked.
                uploadFileUrl = obj.optString("fileName");
            } else {
                uploadFileUrl = "";
            }
        } catch (JSONException e) {
            // On malformed JSON only the stack trace is logged, and uploadFileUrl keeps its
            // earlier value.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // 清空图片缓存
        PictureFileUtils.deleteCacheDirFile(this);
        // The picture selector's cache is deleted before the superclass teardown.
        super.onDestroy();
    }
}
