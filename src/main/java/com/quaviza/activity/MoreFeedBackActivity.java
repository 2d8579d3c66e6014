/*
 * Feedback form. Tapping submit copies the text field into feedbackstr and, when it is not empty,
 * posts it as msg together with src=android to the SubmitFeedBack endpoint, parsed by
 * ResultOrderParser. The reply decides the toast: the string "err" means failure and keeps the
 * typed text, and anything else counts as success and clears the field.
 */
package com.quaviza.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.parser.ResultOrderParser;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;

/**
 * 反馈界面
 */
public class MoreFeedBackActivity extends BaseActivity {

	private String feedbackstr;
	private EditText feeback;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			feedbackstr = feeback.getText().toString();
			// Only the exact empty string is skipped; text made only of spaces is still sent.
			if (!("".equals(feedbackstr))) {
				SubmitFeedback();
			}
			break;
		}
	}

	/**
	 * 提交建议反馈
	 */
	private void SubmitFeedback() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.SubmitFeedBack;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// Reads feedbackstr, which onClick sets just before calling this method.
		requestDataMap.put("msg", feedbackstr);
		requestDataMap.put("src", "android");
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new ResultOrderParser();
		super.getDataFromServer(reqVo, new DataCallback<String>() {
			@Override
			public void processData(String reply, boolean result) {

				// A null reply is not equal to "err", so it takes the success branch.
				if (!"err".equals(reply)) {
					Toast.makeText(MoreFeedBackActivity.this, "谢谢您宝贵的建议!",
							Toast.LENGTH_LONG).show();
					feeback.setText("");
				} else {
					Toast.makeText(MoreFeedBackActivity.this, "提交反馈信息失败!",
							Toast.LENGTH_SHORT).show();

				}
			}
		});
	}

	/**
	 * 绑定控件ID
	 */
	@Override
	protected void findViewById() {
		showTopPro = true;
		TextView mTitle = (TextView) findViewById(R.id.topAccountTitle);
		mTitle.setText("建议反馈");
		ImageButton btn_feedback_submit = (ImageButton) findViewById(R.id.btn_feedback_submit);
		btn_feedback_submit.setOnClickListener(this);
		feeback = (EditText) findViewById(R.id.edit_feedback_text);

	}

	/**
	 * 加载显示布局
	 */
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.more_feedback_activity);

	}

	/**
	 * 加载数据并显示
	 */
	@Override
	protected void processLogic() {

	}

	/**
	 * 绑定监听器事件
	 */
	@Override
	protected void setListener() {

	}
}
