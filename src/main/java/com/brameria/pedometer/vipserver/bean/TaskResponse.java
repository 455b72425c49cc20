/*
 * Task entry that is also a response and holds its own nested list of TaskResponse tasks, so one
 * type serves as both the list and its items.
 */
package com.brameria.pedometer.vipserver.bean;

import com.brameria.pedometer.framework.bean.BaseResponse;

import java.util.List;

/**
 * 任务响应
 */
public class TaskResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	/**
	 * The same type is nested here, so a task can carry subtasks, and toString recurses into each
	 * of them.
	 */
	public List<TaskResponse> tasks;
	public String description;
	public String isSelected;
	public int taskid;
	public int type;
	public int lineDown; // lineDown,是否显示加号，1-显示，0-不显示
	public String viewDate;
	public String content;
	public String is_completed;

	@Override
	public String toString() {
		return "TaskResponse [tasks=" + tasks + ", description=" + description + ", isSelected=" + isSelected + ", taskid=" + taskid + ", type=" + type + ", lineDown=" + lineDown + ", viewDate=" + viewDate + ", content="
				+ content + ", is_completed=" + is_completed + "]";
	}
}
