/*
 * Shows question-and-answer comments in a ListView, one CommentsInfo per row with its date,
 * questioner, question, answerer and answer. Rows reuse a holder kept in the view's plain tag.
 * Each bound row also carries its CommentsInfo under a keyed tag, so code holding the view can
 * read the comment back from it.
 */
package com.quaviza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviza.R;
import com.quaviza.vo.CommentsInfo;

import java.util.List;

public class CommentsInfoAdapter  extends BaseAdapter {

	private List<CommentsInfo> list;
	private ListView listView;
	private Context context;
	
	public CommentsInfoAdapter(List<CommentsInfo> list,ListView listView,Context context){
		this.list=list;
		this.listView=listView;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position, not the comment; the comment is available from the row's keyed
		// tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView=null;
		// Recycled rows were inflated here, so their plain tag is always a HolderView and the
		// lookups are skipped.
		if(convertView != null){
			holderView=(HolderView)convertView.getTag();
		}else{				
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView=inflater.inflate(R.layout.commentsitem, null);
			
			holderView=new HolderView();
			convertView.setTag(holderView);
			
			
			holderView.date=(TextView)convertView.findViewById(R.id.txt_comments_date);
			holderView.questioner=(TextView)convertView.findViewById(R.id.txt_comments_questioner);
			holderView.answerer=(TextView)convertView.findViewById(R.id.txt_comments_answerer);
			holderView.questions=(TextView)convertView.findViewById(R.id.txt_comments_questions);
			holderView.answer=(TextView)convertView.findViewById(R.id.txt_comments_answer);
		}
		
						
		holderView.date.setText("发表于："+list.get(position).getDate());
		// Questioner and answerer names get a trailing label, so each line reads as the name
		// followed by asked or replied.
		holderView.questioner.setText(list.get(position).getQuestioner()+"提问：");
		holderView.answerer.setText(list.get(position).getAnswerer()+"回复：");
		
		holderView.questions.setText(list.get(position).getQuestions());
		holderView.answer.setText(list.get(position).getAnswer());
		
		
		// Set on every bind, so the keyed tag always points at the comment this row now shows.
		convertView.setTag(R.id.tag_perform_controls, list.get(position));
		return convertView;
	}
	
	public class HolderView {
		public TextView date;
		public TextView questioner;
		public TextView answerer;
		public TextView questions;
		public TextView answer;
	}
}
