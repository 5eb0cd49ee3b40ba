/*
 * Runs a feedback screen against the suggestion API. Start-up chains three calls. register stores
 * a device token unless one exists, loadTopic then shows the app's topic and keeps its id, and
 * loadSubjects then fills the list. The token and topicId are shared state that submit and reply
 * send. The subjects list mirrors the adapter row by row, so a tap maps back to its item. Every
 * request uses Reply, which shows a network toast on failure.
 */
package com.jalbedor.snmi_sugg;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.R;
import com.jalbedor.snmi_sugg.callback.ActivityLifecycleCallback;
import com.jalbedor.snmi_sugg.bean.ApiResult;
import com.jalbedor.snmi_sugg.bean.ReplyListResult;
import com.jalbedor.snmi_sugg.bean.SubjectListResult;
import com.jalbedor.snmi_sugg.bean.TopicResult;
import com.jalbedor.snmi_sugg.api.ApiUrls;
import com.jalbedor.snmi_sugg.dialog.AdvisoryDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import app.privacy.DeviceIdentity;

/**
 * Feedback: the app's topic, the user's questions with the replies to them, and a box to ask a new
 * one. The device registers first and gets the token the other calls send. Extras: "kfNumber",
 * the customer-service WeChat id, and "clzName", the {@link ActivityLifecycleCallback} that is told
 * when the user leaves (first step) or has sent a question (second step).
 */
public class SuggestionActivity extends Activity {
    /**
     * Preference key of the device token. It is kept across launches, so registration runs only
     * until a token has been stored.
     */
    private static final String KEY_TOKEN = "suggestion_token";
    private ActivityLifecycleCallback callback;
    private TextView topicText;
    private ArrayAdapter<String> subjectAdapter;
    private final List<SubjectListResult.SubjectItem> subjects = new ArrayList<>();
    /**
     * Empty until the topic loads, so a question sent before then carries an empty topicId.
     */
    private String topicId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        String clzName = getIntent().getStringExtra("clzName");
        // The class named by "clzName" is built by reflection through its no-argument constructor.
        // A missing name, an unknown class or a wrong type leaves callback null, and the screen
        // then acts as a plain activity.
        try {
            callback = (ActivityLifecycleCallback) Class.forName(clzName).newInstance();
        } catch (Exception e) {
            callback = null;
        }
        topicText = findViewById(R.id.tv_topic);
        ListView list = findViewById(R.id.lv_subjects);
        subjectAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(subjectAdapter);
        // The position indexes subjects, which loadSubjects fills in the same order as the
        // adapter, so the two must always change together.
        list.setOnItemClickListener((parent, view, position, id) -> showReplies(subjects.get(position)));
        EditText content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(content.getText().toString().trim()));
        // The customer-service id is read from the extras on each tap and handed to a new dialog.
        findViewById(R.id.btn_contact).setOnClickListener(v ->
                new AdvisoryDialog(getIntent().getStringExtra("kfNumber")).showDialog(this));
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        register();
    }

    @Override
    public void onBackPressed() {
        // With a callback present, back goes to onFirstStep and the screen does not finish itself;
        // leaving is up to the callback.
        if (callback != null) {
            callback.onFirstStep(this);
        } else {
            super.onBackPressed();
        }
    }

    private void register() {
        if (!TextUtils.isEmpty(SPStaticUtils.getString(KEY_TOKEN))) {
            loadTopic();
            return;
        }
        OkHttpUtils.post().url(ApiUrls.deviceRegistUrl)
                .addParams("deviceId", DeviceIdentity.getAndroidID())
                .addParams("pkgName", AppUtils.getAppPackageName())
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        ApiResult result = GsonUtils.fromJson(response, ApiResult.class);
                        // Only a 200 code with a non-empty token is stored and continues the
                        // chain. Any other reply stops it silently, leaving the topic and list
                        // empty.
                        if (result != null && result.getCode() == 200 && !TextUtils.isEmpty(result.getToken())) {
                            SPStaticUtils.put(KEY_TOKEN, result.getToken());
                            loadTopic();
                        }
                    }
                });
    }

    private void loadTopic() {
        OkHttpUtils.get().url(ApiUrls.topicByPkgNameUrl).addParams("pkgName", AppUtils.getAppPackageName())
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        TopicResult result = GsonUtils.fromJson(response, TopicResult.class);
                        if (result != null && result.getDetail() != null) {
                            topicId = result.getDetail().getTopicId();
                            topicText.setText(result.getDetail().getTopicName() + "\n" + result.getDetail().getTopicDescription());
                        }
                        // Subjects load even when the topic reply was empty or unreadable, since
                        // that request needs only the token.
                        loadSubjects();
                    }
                });
    }

    private void loadSubjects() {
        OkHttpUtils.get().url(ApiUrls.subjectByTokenUrl).addParams("token", SPStaticUtils.getString(KEY_TOKEN))
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        SubjectListResult result = GsonUtils.fromJson(response, SubjectListResult.class);
                        // Both lists are cleared before the refill, so repeated loads, such as
                        // after a submit, do not duplicate rows. An unreadable reply leaves the
                        // list empty.
                        subjects.clear();
                        subjectAdapter.clear();
                        if (result != null && result.getDetail() != null) {
                            for (SubjectListResult.SubjectItem item : result.getDetail()) {
                                subjects.add(item);
                                subjectAdapter.add(item.getSubjectContent());
                            }
                        }
                    }
                });
    }

    private void submit(String content) {
        // The caller has already trimmed the content, so blank input is refused here with a
        // prompt.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入您的问题或建议", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().url(ApiUrls.insertSubjectUrl)
                .addParams("token", SPStaticUtils.getString(KEY_TOKEN))
                .addParams("topicId", topicId)
                .addParams("content", content)
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        ApiResult result = GsonUtils.fromJson(response, ApiResult.class);
                        // On success the box is cleared, the list is reloaded to show the new
                        // question and the callback's second step runs. Otherwise the server's msg
                        // is shown, or a generic failure text when the reply cannot be read.
                        if (result != null && result.getCode() == 200) {
                            Toast.makeText(SuggestionActivity.this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                            ((EditText) findViewById(R.id.et_content)).setText("");
                            loadSubjects();
                            if (callback != null) {
                                callback.onSecondStep(SuggestionActivity.this);
                            }
                        } else {
                            Toast.makeText(SuggestionActivity.this, result == null ? "提交失败" : result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showReplies(SubjectListResult.SubjectItem subject) {
        OkHttpUtils.get().url(ApiUrls.replyBySubjectIdUrl).addParams("subjectId", subject.getSubjectId())
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        ReplyListResult result = GsonUtils.fromJson(response, ReplyListResult.class);
                        // Replies are joined one per line; with none, the dialog shows a no-reply
                        // text instead.
                        StringBuilder text = new StringBuilder();
                        if (result != null && result.getDetail() != null) {
                            for (ReplyListResult.ReplyItem reply : result.getDetail()) {
                                text.append(reply.getReplyContent()).append('\n');
                            }
                        }
                        // The dialog carries its own input field, so a reply is sent for the
                        // subject that was opened.
                        EditText input = new EditText(SuggestionActivity.this);
                        new AlertDialog.Builder(SuggestionActivity.this)
                                .setTitle(subject.getSubjectContent())
                                .setMessage(text.length() == 0 ? "暂无回复" : text.toString())
                                .setView(input)
                                .setPositiveButton("回复", (d, w) -> reply(subject, input.getText().toString().trim()))
                                .setNegativeButton("关闭", null)
                                .show();
                    }
                });
    }

    private void reply(SubjectListResult.SubjectItem subject, String content) {
        // Blank replies are dropped without a message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        OkHttpUtils.post().url(ApiUrls.insertReplyUrl)
                .addParams("token", SPStaticUtils.getString(KEY_TOKEN))
                .addParams("subjectId", subject.getSubjectId())
                .addParams("parentReplyId", "")
                .addParams("content", content)
                .build().execute(new Reply() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Any response body counts as sent; only a failed request reaches Reply's
                        // error toast.
                        Toast.makeText(SuggestionActivity.this, "回复已发送", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** A request whose failure is shown as a toast. */
    private abstract class Reply extends StringCallback {
        /**
         * Only failed requests land here; each subclass handles the body of a successful response
         * itself.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(SuggestionActivity.this, "网络不可用，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
