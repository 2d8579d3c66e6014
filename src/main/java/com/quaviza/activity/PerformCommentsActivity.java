/*
 * Lists the comments on one performance, loads more as the user scrolls, and lets the user post a
 * new comment. processLogic reads the PerformInfo and PerformDetails extras, passes them to
 * SetPerformDetails, and requests the first 10 comments. When scrolling stops at the last row
 * while fewer than the total are shown, the code asks again for page 1 with rows raised by 10 and
 * replaces the list contents. Posting sends the performance id and the text. The reply list is
 * stored in commentsReturns, and a message to mHandlerComments shows the first result as a toast
 * and clears the input.
 */
package com.quaviza.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviza.R;
import com.quaviza.adapter.CommentsInfoAdapter;
import com.quaviza.parser.CommentsInfoParser;
import com.quaviza.parser.CommentsReturnParser;
import com.quaviza.util.TouchedAnimation;
import com.quaviza.vo.CommentsInfo;
import com.quaviza.vo.CommentsReturn;
import com.quaviza.vo.PerformDetails;
import com.quaviza.vo.PerformInfo;
import com.quaviza.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

/*
 * 
 * 演出评论页面
 * 
 */
public class PerformCommentsActivity extends BasePerformDetailsActivity
		implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private EditText txtComments;
	private ImageButton btnComments;
	private ListView listView;
	private CommentsInfoAdapter commentsInfoAdapter;
	private PerformInfo performInfo;
	private PerformDetails performDetails;
	private List<CommentsReturn> commentsReturns;
	/**
	 * page stays 1 in this file; more comments are fetched by raising rows instead.
	 */
	private int page = 1;
	private int rows = 10;
	/**
	 * mCount is the total comment count reported by the server (1 until known). pCount is the
	 * adapter count after the last reload. mLastItem is the position just past the last visible
	 * row.
	 */
	private int mCount = 1, pCount = 0, mLastItem = 0;
	private List<CommentsInfo> list;
	/**
	 * Created in processLogic. PostComments' callback posts to it, and it reads commentsReturns
	 * rather than the message contents.
	 */
	private Handler mHandlerComments;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_comments_questions: {
			String words = txtComments.getText().toString();
			// With empty text, the user gets a toast and the field is made focusable, and nothing
			// is sent.
			if (TextUtils.isEmpty(words)) {
				Toast.makeText(this, "请输入提问内容", Toast.LENGTH_LONG).show();
				txtComments.setFocusable(true);
				txtComments.setFocusableInTouchMode(true);
			} else {
				PostComments();
			}
			break;
		}
		default:
			break;
		}
	}

	private void PostComments() {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.SetComments;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		// performInfo is set in processLogic, so posting depends on that having run.
		requestDataMap.put("id", performInfo.getId());
		requestDataMap.put("content", txtComments.getText().toString());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new CommentsReturnParser();
		super.getDataFromServer(reqVo,
				new DataCallback<List<CommentsReturn>>() {
					@Override
					public void processData(
							List<CommentsReturn> replies,
							boolean result) {
						if (replies != null) {
							commentsReturns = replies;
							mHandlerComments.sendMessage(new Message());
						}
					}
				});

	}

	@Override
	protected void findViewById() {
		listView = (ListView) findViewById(R.id.livcomments);
		txtComments = (EditText) findViewById(R.id.txt_coments_questions);
		btnComments = (ImageButton) findViewById(R.id.btn_comments_questions);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.performcomments);
	}

	/* 进入加载等待的状态 */
	private void initPerformUI() {
		// Builds a centered white footer holding a spinner and the "加载中..." text. It is added to
		// the list while a larger batch loads, and the reload callback removes it.
		LinearLayout searchLayout = new LinearLayout(this);
		TextView textView = new TextView(this);
		searchLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressBar = new ProgressBar(this);
		progressBar.setPadding(0, 0, 15, 0);
		searchLayout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		textView.setText("加载中...");

		textView.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		searchLayout.setGravity(Gravity.CENTER);

		loadingLayout = new LinearLayout(this);
		loadingLayout.addView(searchLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setBackgroundColor(Color.WHITE);
		listView.setBackgroundColor(Color.WHITE);
		listView.addFooterView(loadingLayout);
	}

	private void InitPerformComments(String page, String rows) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadComments;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		requestDataMap.put("id", performInfo.getId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new CommentsInfoParser();
		super.getDataFromServer(reqVo, new DataCallback<List<CommentsInfo>>() {
			@Override
			public void processData(List<CommentsInfo> comments,
									boolean result) {
				// The first load creates the adapter over the returned list. The total is parsed
				// from the first item's count. With an empty result, mCount keeps its previous
				// value, 1 at start.
				list = comments;
				commentsInfoAdapter = new CommentsInfoAdapter(list, listView,
						context);
				listView.setAdapter(commentsInfoAdapter);
				if (list.size() > 0) {
					mCount = Integer.parseInt(list.get(0).getCount());
				}
			}
		});
	}

	private void InitPerformComments2(String page, String rows) {
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = R.string.LoadComments;
		reqVo.context = context;
		HashMap<String, String> requestDataMap = new HashMap<String, String>();
		requestDataMap.put("page", page);
		requestDataMap.put("rows", rows);
		requestDataMap.put("id", performInfo.getId());
		reqVo.requestDataMap = requestDataMap;
		reqVo.jsonParser = new CommentsInfoParser();
		super.getDataFromServer(reqVo, new DataCallback<List<CommentsInfo>>() {
			@Override
			public void processData(List<CommentsInfo> comments,
									boolean result) {
				// Each reload asks for page 1 with the enlarged row count, so the response already
				// holds every comment so far. Clearing before adding therefore replaces the
				// contents instead of appending. For example, after one scroll rows is 20 and up
				// to 20 comments come back.
				list.clear();
				list.addAll(comments);
				commentsInfoAdapter.notifyDataSetChanged();
				pCount = commentsInfoAdapter.getCount();
				listView.removeFooterView(loadingLayout);
			}
		});
		// Adds the loading footer right after the request is issued. Each call builds a new
		// loadingLayout, and the field keeps the newest one, which the callback removes.
		initPerformUI();
	}

	@Override
	protected void processLogic() {
		performInfo = (PerformInfo) getIntent().getSerializableExtra(
				"PerformInfo");
		performDetails = (PerformDetails) getIntent().getSerializableExtra(
				"PerformDetails");
		super.SetPerformDetails(performDetails, performInfo);
		// Appending "" turns the int values into the strings the request map expects.
		InitPerformComments(page + "", rows + "");
		// 发送提问的返回消息
		mHandlerComments = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (commentsReturns.size() > 0) {
					Toast.makeText(getApplicationContext(),
							commentsReturns.get(0).getResult(),
							Toast.LENGTH_SHORT).show();
					txtComments.setText("");
				}
			}
		};

	}

	@Override
	protected void setListener() {
		listView.setOnScrollListener(this);
		btnComments.setOnClickListener(this);
		btnComments.setOnTouchListener(TouchedAnimation.TouchLight);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More comments load only when scrolling has stopped and the last visible position equals
		// the adapter count. Example: with 10 rows, first visible 4 and 6 visible, mLastItem is
		// 10. If pCount 0 is below mCount 25, rows becomes 20 and the list reloads.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& mLastItem == commentsInfoAdapter.getCount()) {
			if (pCount < mCount) {
				rows = rows + 10;
				InitPerformComments2(page + "", rows + "");
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// The println calls below print the paging counters on every scroll event.
		mLastItem = firstVisibleItem + visibleItemCount;
		System.out.println("pc " + pCount);
		System.out.println("mc " + mCount);
		System.out.println("ml " + mLastItem);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
