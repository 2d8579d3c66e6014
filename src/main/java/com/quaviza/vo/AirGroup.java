/*
 * Pairs one AirTicketGroupVo header with its list of AirTicketChildVo rows, and passes add,
 * remove, size and index lookups straight on to that list.
 */
package com.quaviza.vo;

import java.util.List;

/*
 * ExpandableListView 使用的分组实体类
 * 封装一个分组及其子项列表
 * */
public class AirGroup {
	private AirTicketGroupVo group;
	private List<AirTicketChildVo> groupchild;
	
    /**
     * Leaves both fields null, so setGroupchild must be called before add, remove, getChildSize or
     * getChild, which otherwise throw NullPointerException.
     */
    public  AirGroup(){
    	
    };
	public AirGroup(AirTicketGroupVo group,List<AirTicketChildVo> groupchild) {
		this.group = group;
		this.groupchild=groupchild;
	}
  //add添加的方式
	public void add(AirTicketChildVo child){
		groupchild.add(child);
	};
  //remove删除的的方式
	public void remove(AirTicketChildVo child){
		groupchild.remove(child);
	};
  //remove 删除的方式
	public void remove(int index){
	    groupchild.remove(index);
	};

  //子项列表的大小
	public int getChildSize(){
		return groupchild.size();
	}
  //Group中具体某个元素的值
	public AirTicketChildVo getChild(int index){
		return groupchild.get(index);
	} 

	public AirTicketGroupVo getGroup() {
		return group;
	}

	public void setGroup(AirTicketGroupVo group) {
		this.group = group;
	}

	public List<AirTicketChildVo> getGroupchild() {
		return groupchild;
	}

	public void setGroupchild(List<AirTicketChildVo> groupchild) {
		this.groupchild = groupchild;
	}
}
