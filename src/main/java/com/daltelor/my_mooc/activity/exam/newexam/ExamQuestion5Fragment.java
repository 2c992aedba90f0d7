/*
 * Shows a short-answer exam question with a free-text answer and an optional attachment that is
 * uploaded as soon as it is picked. onCreateView binds the views. initView sets review mode: the
 * text is locked, the picker is hidden and the answer panel is shown. initData fills the title,
 * the attachment preview and, in review, the score, the reference answer and the analysis. Tapping
 * the picker opens a dialog that leads either to the gallery, after storage permissions, or to a
 * zip/rar file picker. onActivityResult hands the first pick to showSelectPic, which previews and
 * uploads it, and parseResult stores the server file name for getUploadFileUrl.
 */
package com.daltelor.my_mooc.activity.exam.newexam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.daltelor.my_mooc.R;
import com.daltelor.my_mooc.MyApplication;
import com.daltelor.my_mooc.data.LmsDataService;
import com.daltelor.my_mooc.entity.QuestionInfoEntity;
import com.daltelor.my_mooc.fragment.FilePickerDialogFragment;
import com.daltelor.my_mooc.utils.LL;
import com.daltelor.my_mooc.utils.SpanTool;
import com.daltelor.my_mooc.utils.StringUtils;
import com.daltelor.my_mooc.utils.ToastUtils;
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

public class ExamQuestion5Fragment extends ExamQuestionFragment {
    TextView tvQuesTitle;
    /**
     * Required answer box: it holds the typed answer and, in review mode, the earlier answer.
     */
    EditText edtAnswerContent;

    TextView mTvQuestionAnswer;
    TextView mTvQuestionRightAnswer;
    TextView mTvQuestionAnswerAnalysis;
    LinearLayout mLlAnswerRoot;
    ImageView mIVAnswer;
    /**
     * Opens the picker dialog when tapped; it is hidden in review mode, so no upload can start
     * then.
     */
    TextView tvSelectUserAttachFile;
    /**
     * Shows either an image or a file-type icon, first for the question's attachment and then for
     * each user pick, so the newest pick replaces what was there.
     */
    SimpleDraweeView ivPicUserAttachFile;


    private QuestionInfoEntity mQuestion;
    private int mQuestionNumber;
    private Unbinder mBind;
    private boolean mIsShowInFragment = false;
    private boolean mShowAnswer;

    /**
     * Values are kept in instance fields and in the arguments Bundle that onCreate reads back.
     */
    public static ExamQuestion5Fragment newInstance(QuestionInfoEntity question, int questionNumber, boolean showAnswer) {

        ExamQuestion5Fragment fragment = new ExamQuestion5Fragment();
        fragment.setQuestion(question);
        fragment.setQuestionNumber(questionNumber);
        fragment.setShowAnswer(showAnswer);
        fragment.setArguments(questionArguments(question, questionNumber, showAnswer));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_question_5, container, false);
        mBind = ButterKnife.bind(this, rootView);
        initView(rootView);
        initData();
        // Stored in the inherited type field; this fragment always uses "4".
        mQuestionType = "4";
        return rootView;
    }

    private void initView(View rootView) {
        if (mLlAnswerRoot != null) {
            mLlAnswerRoot.setVisibility(mShowAnswer ? View.VISIBLE : View.GONE);
        }
        // edtAnswerContent is bound as required, so unlike the optional mLlAnswerRoot it needs no
        // null check.
        if (mShowAnswer) {
            //回顾回话，不可编辑
            edtAnswerContent.setEnabled(false);
        }
        tvSelectUserAttachFile.setVisibility(mShowAnswer ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        tvQuesTitle.setText(mQuestionNumber + "、 " + mQuestion.getQuestionTitle());


        if (!StringUtils.isEmpty(mQuestion.getQuestionScore())) {
            tvQuesTitle.append(new SpanTool()
                    .append("[简答题：" + mQuestion.getQuestionScore() + "分]")
                    .setForegroundColor(ContextCompat.getColor(getActivity(), R.color.colorAccent))
                    .create());
        }


        // The attachment preview is filled only when the question carries a URL.
        if (!TextUtils.isEmpty(mQuestion.getQuestionFileUrl())) {
            LL.i("附件URL地址：" + mQuestion.getQuestionFileUrl());
            // The suffix checks are case-sensitive and need no dot: "a/b.PNG" fails here and goes
            // to the icon branch, where getFileTypeIcon has no png case and returns the
            // unknown-file icon.
            if (mQuestion.getQuestionFileUrl().endsWith("png") ||
                    mQuestion.getQuestionFileUrl().endsWith("jpg") ||
                    mQuestion.getQuestionFileUrl().endsWith("jpeg")) {
                // Image URLs go straight to the drawee view; other files show only a type icon,
                // not their content.
                ivPicUserAttachFile.setImageURI(Uri.parse(mQuestion.getQuestionFileUrl()));
            } else {
                Glide.with(this)
                        .load(getFileTypeIcon(mQuestion.getQuestionFileUrl()))
                        .into(ivPicUserAttachFile);
            }
        }

        if (mShowAnswer) {
            // No right/wrong check is made for this type; the verdict view shows "得分：" followed by
            // shortAnswerScore.
            mTvQuestionAnswer.setText("得分：" + mQuestion.shortAnswerScore);
            mTvQuestionRightAnswer.setText(mQuestion.getQuestionAnswers());
            String userAnwser = mQuestion.getUserAnwer();
            // The earlier answer is restored only when it is non-empty; otherwise the box keeps
            // its layout default.
            if (!TextUtils.isEmpty(userAnwser)) {
                edtAnswerContent.setText(userAnwser);
            }
            mTvQuestionAnswerAnalysis.setText(Html.fromHtml(mQuestion.getQuestionResolving()));
        }
    }


    @Override
    public String[] getQuestionUserAnswer() {
        // Element 0 is the box text as typed and element 1 is always ""; the attachment is
        // reported separately through getUploadFileUrl.
        return new String[]{edtAnswerContent.getText().toString(), ""};
    }


    public QuestionInfoEntity getQuestion() {
        return mQuestion;
    }

    public void setQuestion(QuestionInfoEntity question) {
        mQuestion = question;
    }

    public int getQuestionNumber() {
        return mQuestionNumber;
    }

    public void setQuestionNumber(int questionNumber) {
        mQuestionNumber = questionNumber;
    }

    public boolean isShowInFragment() {
        return mIsShowInFragment;
    }

    public void setShowInFragment(boolean showInFragment) {
        mIsShowInFragment = showInFragment;
    }

    public void setShowAnswer(boolean showAnswer) {
        mShowAnswer = showAnswer;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mBind.unbind();
    }

    @Override
    public void prepareAnswer() {
        // Must run while the views are bound, since it reads the answer box.
        mChoiceAnswer = getQuestionUserAnswer()[0];
        mQuestionIdForAnswer = mQuestion.getQuestionId();
    }


    @Override
    public String getUploadFileUrl() {
        // null until the first upload either finishes or fails; "" after a failed upload or a
        // non-zero status; otherwise the server's fileName.
        return uploadFileUrl;
    }


    /**
     * These request codes tell onActivityResult and showSelectPic which picker produced a result,
     * so the two must differ.
     */
    private static final int REQUEST_CODE_PIC_ATTACH_FILE = 7001;
    private static final int REQUEST_CODE_FILE_ATTACH_FILE = 7002;
    private String uploadFileUrl;
    /**
     * Set by showSelectPic before each upload and sent both as the file and as its form file name.
     */
    private String uploadFilePath;//上传文件的本地路径



    public void onClickUploadAttachFile() {
        FilePickerDialogFragment filePickerDialogFragment = FilePickerDialogFragment.newInstance();
        filePickerDialogFragment.show(getChildFragmentManager(), FilePickerDialogFragment.class.getSimpleName());
        // The picture choice goes through a permission check first, while the file choice opens a
        // picker for a single zip or rar file.
        filePickerDialogFragment.setListener(new FilePickerDialogFragment.OnItemClickListener() {
            @Override
            public void onPictureSelect() {
                selectUserPhoto(REQUEST_CODE_PIC_ATTACH_FILE);
            }

            @Override
            public void onFileSelect() {
                String[] zips = {"zip", "rar"};
                // The result comes back to onActivityResult below under
                // REQUEST_CODE_FILE_ATTACH_FILE.
                FilePickerBuilder.getInstance()
                        .setMaxCount(1)
                        .setActivityTheme(R.style.LibAppTheme)
                        .addFileSupport("ZIP", zips, R.drawable.catalog_zip)
                        .pickFile(ExamQuestion5Fragment.this, REQUEST_CODE_FILE_ATTACH_FILE);
            }
        });
    }

    private void selectFile(){
    }

    // 选择图片
    @SuppressLint("CheckResult")
    private void selectUserPhoto(final int requestCode) {
        // Both storage permissions are requested together, and the gallery opens only when all are
        // granted; on denial nothing happens and no message is shown.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        openGallery(requestCode);
                    }
                });

    }

    private void openGallery(int requestCode) {
        LL.i("RequestCode: " + requestCode);
        // Single-image gallery with a camera button and preview and no crop or compression, so the
        // returned path is the original file; the result returns to onActivityResult with the
        // given requestCode.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(requestCode);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks or missing data leave the preview and the upload state untouched.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        //上传图片
        if (requestCode == REQUEST_CODE_PIC_ATTACH_FILE) {
            // Only the first selected item is used, which matches the single selection mode.
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result == null || result.size() == 0) {
                return;
            }
            LocalMedia media = result.get(0);
            String picPath = media.getPath();
            LL.i("picPath: " + picPath + " -- RequestCode: " + requestCode);
            showSelectPic(requestCode, picPath);
        } else if (requestCode == REQUEST_CODE_FILE_ATTACH_FILE) {
            // obtainMultipleResult never returns null, so only the empty case needs a check.
            List<String> filterResult = new ArrayList<>(obtainMultipleResult(data));
            if (filterResult.size() == 0) {
                return;
            }
            String filePath = filterResult.get(0);
            LL.i("filePath: " + filePath + " -- RequestCode: " + requestCode);
            showSelectPic(requestCode, filePath);
        }

    }


    /**
     * Reads the selected document paths from the picker's extra and returns an empty list instead
     * of null when data or the extra is missing.
     */
    public List<String> obtainMultipleResult(Intent data) {
        ArrayList<String> result = new ArrayList<>();

        if (data != null) {
            ArrayList<String> list = data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS);
            if (list == null) {
                list = new ArrayList<>();
            }

            result = list;
        }

        return result;
    }

    /**
     * Shows a preview, stores the path, then uploads at once. Each new pick starts another upload,
     * and uploadFileUrl keeps whichever response is parsed last, or "" after a failed upload.
     */
    private void showSelectPic(int requestCode, String filePath) {
        // Each branch previews the pick and stores its path; only these two request codes reach
        // this method.
        if (requestCode == REQUEST_CODE_PIC_ATTACH_FILE) {
            Glide.with(this)
                    .load(new File(filePath))
                    .into(ivPicUserAttachFile);
            uploadFilePath = filePath;

        } else if(requestCode == REQUEST_CODE_FILE_ATTACH_FILE){
            // Non-image picks show an icon chosen by suffix, so "notes.rar" gets the zip icon.
            Glide.with(this).load(getFileTypeIcon(filePath)).into(ivPicUserAttachFile);
            uploadFilePath = filePath;
        }

        // 上传文件到服务器
        showLoadingDialog();
        // Multipart POST with the form field "file", using the local path as the file name, to the
        // base URL plus "api/uploader/upload".
        OkHttpUtils.post()
                .addFile("file",
                        uploadFilePath,
                        new File(uploadFilePath))
                .url(LmsDataService.getBaseSettingUrl() + "api/uploader/upload")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On failure the dialog closes, the user is told, and no earlier upload is
                        // sent in place of the file now shown.
                        hideLoadingDialog();
                        uploadFileUrl = "";
                        ToastUtils.showToast(MyApplication.getInstance(), "附件上传失败，请检查网络连接！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LL.i(response);
                        // The dialog is hidden before parsing, so it closes even when the response
                        // cannot be parsed.
                        hideLoadingDialog();
                        parseResult(response);
                    }
                });


    }

    /**
     * Matches suffixes only in all-lowercase or all-uppercase form: "Report.Pdf" or "ARCHIVE.RAR"
     * fall through to the unknown-file icon, and zip and rar share one icon.
     */
    private int getFileTypeIcon(String filePath) {
        if (filePath.endsWith("zip") || filePath.endsWith("ZIP") || filePath.endsWith("rar")) {
            return R.drawable.catalog_zip;
        } else if (filePath.endsWith("pdf") || filePath.endsWith("PDF")) {
            return R.drawable.icon_file_pdf;
        } else if (filePath.endsWith("doc") || filePath.endsWith("DOC") || filePath.endsWith("docx") || filePath.endsWith("DOCX")) {
            return R.drawable.icon_file_doc;
        } else if (filePath.endsWith("ppt") || filePath.endsWith("PPT") || filePath.endsWith("pptx") || filePath.endsWith("PPTX")) {
            return R.drawable.icon_file_ppt;
        } else if (filePath.endsWith("xls") || filePath.endsWith("XLS") || filePath.endsWith("xlsx") || filePath.endsWith("XLSX")) {
            return R.drawable.icon_file_xls;
        } else {
            return R.drawable.icon_file_unknown;
        }
    }

    private void parseResult(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getInt throws JSONException when StatusCode is absent or the response is not JSON;
            // the catch then leaves uploadFileUrl as it was.
            int statusCode = jsonObject.getInt("StatusCode");
            // Status 0 means success: fileName is read from Body, and optString yields "" when the
            // key is absent.
            if (statusCode == 0) {
                JSONObject body = jsonObject.optJSONObject("Body");
                uploadFileUrl = body.optString("fileName");
            } else {
                uploadFileUrl = "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
