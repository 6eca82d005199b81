/*
 * Profile record for one teacher: platform and teacher ids, name, email, age, gender, education
 * level, organization, job title, picture path and introduction. Every field is a String,
 * including the ids and age. No numeric parsing or validation happens here, and anything unset
 * stays null.
 */
package com.velmeza.le.model;

public class TeacherBaseInfo {
	private String platformid;
	private String teacherid;
	private String teachername;
	private String teacheremail;
	/**
	 * Kept as text, so callers that need a number must parse it and handle null or non-numeric
	 * values themselves.
	 */
	private String age;
	private String gender;
	private String educationlevel;
	private String organization;
	private String jobtitle;
	private String teacherpic;
	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

	public String getTeacherpic() {
		return teacherpic;
	}

	public void setTeacherpic(String teacherpic) {
		this.teacherpic = teacherpic;
	}

	public String getOrganization() {
		return organization;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	/**
	 * Declared between accessors but an ordinary private field like the rest, with its own getter
	 * and setter further down.
	 */
	private String introduction;
	public String getPlatformid() {
		return platformid;
	}

	public void setPlatformid(String platformid) {
		this.platformid = platformid;
	}

	public String getTeacheremail() {
		return teacheremail;
	}

	public void setTeacheremail(String teacheremail) {
		this.teacheremail = teacheremail;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getEducationlevel() {
		return educationlevel;
	}

	public void setEducationlevel(String educationlevel) {
		this.educationlevel = educationlevel;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getTeachername() {
		return teachername;
	}

	public void setTeachername(String teachername) {
		this.teachername = teachername;
	}

}
