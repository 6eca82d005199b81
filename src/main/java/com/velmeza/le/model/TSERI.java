/*
 * Plain holder for one TSERI record: a platform id, the teaching effect, teacher connectivity and
 * teacher learn activity scores, and the overall TSERI value. All are ints, with no computation
 * between them.
 */
package com.velmeza.le.model;

/***
 * teacher的综合评测指数
 * 包含字段：
 * platformid ：平台ID
 * teachingeffect : 教学效果
 * teacherconnectivity ：教师与学生的连接度
 * teacherlearnactivity ：教师的学习活跃度
 * TSERI ：教师综合评测指数
 * ***/
public class TSERI {

	/**
	 * Package-private, so classes in this package can set these fields without the setters.
	 */
	int platformid;
	int teachingeffect;
	int teacherconnectivity;
	int teacherlearnactivity;
	int TSERI;
	
	public int getTeacherlearnactivity() {
		return teacherlearnactivity;
	}
	public void setTeacherlearnactivity(int teacherlearnactivity) {
		this.teacherlearnactivity = teacherlearnactivity;
	}
	
	public int getPlatformid() {
		return platformid;
	}
	public void setPlatformid(int platformid) {
		this.platformid = platformid;
	}
	public int getTSERI() {
		return TSERI;
	}
	public void setTSERI(int tSERI) {
		TSERI = tSERI;
	}
	public int getTeacherconnectivity() {
		return teacherconnectivity;
	}
	public void setTeacherconnectivity(int teacherconnectivity) {
		this.teacherconnectivity = teacherconnectivity;
	}
	public int getTeachingeffect() {
		return teachingeffect;
	}
	public void setTeachingeffect(int teachingeffect) {
		this.teachingeffect = teachingeffect;
	}
}
