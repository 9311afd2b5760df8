/*
 * Collects a nickname, a gender and a square-cropped avatar, and submits them as a multipart
 * account_update request. The is_edit extra chooses between editing the saved profile, prefilled
 * from UserSession, and a first-time setup with no header bar. The name watcher and the gender
 * buttons call refreshOkButton after each change, so the OK button's look tracks the three inputs.
 * The click handler checks those inputs again before sending. The fields gender, portraitPath,
 * portraitChanged and submitting are public, and the response, crop and permission callbacks are
 * each built with this activity.
 */
package com.meldano.putonghua.main;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.meldano.putonghua.R;
import com.meldano.putonghua.layer.DialogCommon;
import com.meldano.putonghua.widget.NavigationBar;

import app.callback.AccountUpdatePermissionAction;
import app.callback.AccountUpdateResponse;
import app.callback.AvatarCropCallback;
import app.common.AppUtils2;
import app.common.BindView;
import app.core.base.common.ImageEngine;
import app.common.MainThreadApiCallback;
import app.common.ViewBindingActivity;
import app.data.AppConfig;
import app.data.UserSession;
import app.permission.PermissionRequest2;
import app.eval.result.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.ByteString;

public class AcyAccountUpdate extends ViewBindingActivity {
    /**
     * Zero means no gender has been picked yet; the male and female buttons set 1 and 2, and both
     * refreshOkButton and the OK click treat 0 as missing.
     */
    public static final int genderNone = 0;
    
    @BindView(R.id.root)
    private View root;
    @BindView(R.id.iv_portrait)
    private ImageView ivPortrait;
    @BindView(R.id.et_name)
    private EditText etName;
    @BindView(R.id.head_bar)
    private NavigationBar headBar;
    @BindView(R.id.tv_title)
    private TextView tvTitle;
    @BindView(R.id.btn_ok)
    private TextView btnOk;
    @BindView(R.id.btn_male)
    private ImageView btnMale;
    @BindView(R.id.btn_female)
    private ImageView btnFemale;

    /**
     * True only when the is_edit extra is "1"; it selects the prefilled fields and header bar in
     * onCreate and plain back behaviour in onBackPressed.
     */
    public boolean editMode;
    public int gender;
    /**
     * Only when this is true is the file at portraitPath attached to the request; otherwise the
     * path is dropped before sending, so keeping the session portrait uploads no image.
     */
    public boolean portraitChanged;
    public String portraitPath;
    /**
     * Set when a request starts, so repeated OK taps send nothing until it is cleared; the
     * empty-JSON failure path clears it through the response object.
     */
    public boolean submitting;

    /**
     * Static accessor that exposes the private bound portrait view to code outside this class.
     */
    public static ImageView getIvPortrait(AcyAccountUpdate activity) {
        return activity.ivPortrait;
    }
    /**
     * Changes only the background, and the button stays clickable either way. Example: with a
     * portrait, name "Li" and gender 0 the button gets the inactive background; tapping male sets
     * gender 1, and the next call turns it blue.
     */
    public void refreshOkButton() {
        boolean active = !TextUtils.isEmpty(portraitPath);
        if (active) {
            if (TextUtils.isEmpty(etName.getText().toString())) {
                active = false;
            }
            if (active && gender == genderNone) {
                active = false;
            }
        }
        if (active) {
            btnOk.setBackgroundResource(R.drawable.common_button_blue);
        }
        else {
            btnOk.setBackgroundResource(R.drawable.common_button_blue_inactive);
        }
    }

    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, including the setText in edit-mode onCreate (the watcher is
            // added first), so the button look follows the name as it is typed.
            refreshOkButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Touching the background moves focus off the name field and hides the keyboard; returning
     * false leaves the event unconsumed.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!v.isFocused()) {
                v.requestFocus();
                AppUtils2.hideKeyboard(activity, v);
            }
            return false;
        }
    };

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same focus and keyboard step as the touch listener, so tapping any button also
            // closes the keyboard.
            if (!v.isFocused()) {
                v.requestFocus();
                AppUtils2.hideKeyboard(activity, v);
            }
            if (v == ivPortrait) {
                pickPortrait();
            }
            else if (v == btnOk) {
                // Checks portrait, then name, then gender, and stops with a toast at the first one
                // missing; they repeat refreshOkButton's test because an inactive-looking button
                // still receives clicks.
                if (TextUtils.isEmpty(portraitPath)) {
                    AppUtils2.showToast("请选择头像!");
                    return;
                }
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppUtils2.showToast("请输入昵称!");
                    return;
                }
                int gender = AcyAccountUpdate.this.gender;
                if (gender == 0) {
                    AppUtils2.showToast("请选择性别!");
                    return;
                }
                String portraitPath = AcyAccountUpdate.this.portraitPath;
                // This guard comes after validation: a second tap while a request is pending
                // returns without a toast.
                if (submitting) {
                    return;
                }
                submitting = true;
                ArrayList<String> keys = new ArrayList<>();
                ArrayList<Object> values = new ArrayList<>();
                JSONObject jResult = new JSONObject();
                // The keys are literals and the values are a non-empty string and an int, so put
                // does not throw here and the catch blocks stay empty.
                Object value = name;
                try {
                    jResult.put("name", value);
                    keys.add("name");
                    values.add(value);
                }
                catch (JSONException e) {
                }
                value = gender;
                try {
                    jResult.put("gender", value);
                    keys.add("gender");
                    values.add(value);
                }
                catch (JSONException e) {
                }
                if (!portraitChanged) {
                    // Clears only the local copy; the field keeps its path for a later attempt.
                    portraitPath = null;
                }
                AccountUpdateResponse h_response = new AccountUpdateResponse(AcyAccountUpdate.this);
                // An empty result aborts before any network work and releases the submitting guard
                // so the user can retry.
                String json = ViewUtils.buildRequestJson("account_update", jResult);
                if (TextUtils.isEmpty(json)) {
                    h_response.activity.submitting = false;
                    AppUtils2.showToast("请求参数错误");
                    return;
                }
                // A random UUID becomes the multipart boundary, which makes it unlikely to appear
                // inside the JSON or the image bytes.
                String uuid = UUID.randomUUID().toString();
                ByteString boundary = ByteString.encodeUtf8(uuid);
                MediaType multipart = MultipartBody.MIXED;
                List<MultipartBody.Part> parts = new ArrayList<>();
                MediaType type = MultipartBody.FORM;
                if (!"multipart".equals(type.type())) {
                    throw new IllegalArgumentException("multipart != " + type);
                }
                // The request part carries the JSON with no content type. A Filedata part follows
                // only when a changed portrait file still exists, sent as application/octet-stream
                // under its own file name. Example: with an unchanged portrait the body has one
                // part.
                MultipartBody.Part h_part = MultipartBody.Part.Companion.createFormData("request", null, RequestBody.Companion.create(json, null));
                parts.add(h_part);
                if (!TextUtils.isEmpty(portraitPath)) {
                    File file = new File(portraitPath);
                    if (file.exists()) {
                        String fileName = file.getName();
                        MediaType mtImage = MediaType.get("application/octet-stream");
                        RequestBody body = RequestBody.create(file, mtImage);
                        h_part = MultipartBody.Part.Companion.createFormData("Filedata", fileName, body);
                        parts.add(h_part);
                    }
                }
                Request.Builder h_builder = new Request.Builder();
                String baseUrl = AppConfig.versionName;
                // The base URL setting (ViewUtils.apiBase) stands for "https://api.example/m/v1.0/".
                h_builder.url(ViewUtils.apiBase());
                if (!parts.isEmpty()) {
                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder(boundary.utf8()).setType(type);
                    for (MultipartBody.Part part : parts) {
                        bodyBuilder.addPart(part);
                    }
                    RequestBody body = bodyBuilder.build();
                    // The form body is posted to ViewUtils.apiBase() and the call is enqueued, so
                    // onClick returns at once; the reply reaches AccountUpdateResponse through
                    // MainThreadApiCallback.
                    h_builder.post(body);
                    Request request = h_builder.build();
                    Call call = ViewUtils.client().newCall(request);
                    MainThreadApiCallback callback = new MainThreadApiCallback(h_response);
                    call.enqueue(callback);
                }
                else {
                    throw new IllegalStateException("Multipart body must have at least one part.".toString());
                }
            }
            else if (v == btnMale) {
                // 1 is male and 2 is female; both icons are swapped so only one shows as selected.
                gender = 1;
                btnMale.setImageResource(R.drawable.ic_account_update_male_select);
                btnFemale.setImageResource(R.drawable.ic_account_update_female_unselect);
                refreshOkButton();
            }
            else if (v == btnFemale) {
                gender = 2;
                btnMale.setImageResource(R.drawable.ic_account_update_male_unselect);
                btnFemale.setImageResource(R.drawable.ic_account_update_female_select);
                refreshOkButton();
            }
        }
    };

    /**
     * All three permissions must already be granted. If any is missing, a grant dialog with an
     * AccountUpdatePermissionAction for this activity is shown instead of the picker.
     */
    public void pickPortrait() {
        String[] permissions = {
                Manifest.permission.CAMERA
                ,Manifest.permission.READ_EXTERNAL_STORAGE
                ,Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        boolean granted = PermissionRequest2.isGranted(this, permissions);
        if (granted) {
            PictureSelectionModel model = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage());
            // lazily created shared engine instance
            if (ImageEngine.instance == null) {
                synchronized (ImageEngine.class) {
                    // The second check inside the lock keeps two threads from each creating an
                    // engine.
                    if (ImageEngine.instance == null) {
                        ImageEngine.instance = new ImageEngine();
                    }
                }
            }
            ImageEngine engine = ImageEngine.instance;

            // Picks a single image and returns it without a confirm step, crops it to a fixed 1:1
            // frame under a round dim overlay, and hands the result to AvatarCropCallback.
            model.imageEngine(engine) //图片加载引擎
                    .selectionMode(PictureConfig.SINGLE)
                    .isSingleDirectReturn(true)
                    .isEnableCrop(true)
                    .freeStyleCropEnabled(false)
                    .withAspectRatio(1, 1)
                    .circleDimmedLayer(true)
                    .hideBottomControls(true)
                    .showCropFrame(true)
                    .showCropGrid(true)
                    .forResult(new AvatarCropCallback(this));
        }
        else {
            DialogCommon d = new DialogCommon(this, "请授予'拍照'、'存储文件'权限，用于更换头像", new AccountUpdatePermissionAction(this), 1);
            d.getVb().rightButton.setText("授予");
            d.show();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back closes only this screen. In setup mode it finishes every activity on
        // App.activityStack, and it does nothing when App.appContext is not an App.
        if (editMode) {
            super.onBackPressed();
        }
        else {
            if (App.appContext != null && App.appContext instanceof App) {
                for(Activity activity : App.activityStack) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "1" turns on edit mode; a missing extra or any other value gives
        // setup mode.
        String s = getIntent().getStringExtra("is_edit");
        editMode = false;
        if (TextUtils.equals(s, "1")) {
            editMode = true;
        }
        // The bound views are used only after the layout is set.
        setContentView(R.layout.acy_account_update);
        root.setOnTouchListener(touchListener);
        ivPortrait.setOnClickListener(clickListener);
        btnOk.setOnClickListener(clickListener);
        btnMale.setOnClickListener(clickListener);
        btnFemale.setOnClickListener(clickListener);
        etName.addTextChangedListener(nameWatcher);
        if (editMode) {
            headBar.setVisibility(View.VISIBLE);
            tvTitle.setText("编辑个人信息");
            String name = UserSession.getInstance().getName();
            etName.setText(name);
            UserSession session = UserSession.getInstance();
            // gender is cached in the session, loaded from preferences on first use
            if (TextUtils.isEmpty(session.gender)) {
                session.gender = session.preferences.getString("gender", null);
            }
            // Any stored gender other than "1", including none, selects female (2), so edit mode
            // never starts with gender 0.
            if (TextUtils.equals(session.gender, "1")) {
                gender = 1;
                btnMale.setImageResource(R.drawable.ic_account_update_male_select);
                btnFemale.setImageResource(R.drawable.ic_account_update_female_unselect);
            }
            else {
                gender = 2;
                btnMale.setImageResource(R.drawable.ic_account_update_male_unselect);
                btnFemale.setImageResource(R.drawable.ic_account_update_female_select);
            }
            // The session portrait fills portraitPath so the OK checks pass without a new pick;
            // while portraitChanged is false this path is not uploaded.
            portraitPath = UserSession.getInstance().getPortrait();
            ViewUtils.loadImage(activity, portraitPath, ivPortrait);
        }
        else {
            headBar.setVisibility(View.GONE);
            // Without the header bar, root gets a 44dp top padding and keeps its other paddings.
            root.setPadding(root.getPaddingLeft(), AppUtils2.dpToPx(44), root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}
