/*
 * Shows the result of name verification: the activity parses the JSON passed in the "data" extra
 * and fills the title, name and identity fields from its "tip", "name" and "id_num" keys. A
 * missing extra or malformed JSON leaves the fields as laid out, and a parse failure is only
 * logged.
 */
package com.ralderel.haojie;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralderel.common.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NameVerifyResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_verify_result);
        setupToolbar("实名认证", true);

        Intent intent = getIntent();
        String data = intent.getStringExtra("data"); // json string

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject result = new JSONObject(data);
                bindResult(result);
            } catch (JSONException e) {
                AppLog.error(e);
            }
        }
    }

    private void bindResult(JSONObject result) {
        // Fields are bound under the root view of this layout.
        if (result != null) {
            View rootView = findViewById(R.id.root);
            IntentUtils.bindField(rootView,R.id.title, result, "tip");
            IntentUtils.bindField(rootView,R.id.name, result, "name");
            IntentUtils.bindField(rootView, R.id.identity, result, "id_num");
        }
    }
}
