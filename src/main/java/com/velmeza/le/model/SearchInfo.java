/*
 * Carries search results split into four lists, one each for majors, students, teachers and
 * courses, plus a standalone SearchItem type for a generic result row. The four element types are
 * inner classes, not static ones, so each instance needs an enclosing SearchInfo, as in info.new
 * CourseInfo(). Their setters take raw values, but several getters return a display string with a
 * fixed label in front. A getter's output therefore cannot be fed back into its setter.
 */
package com.velmeza.le.model;

import java.util.List;

/**
 * 搜索结果
 * @majorList 专业列表
 * @studentList 学生列表
 * @teacherList 教师列表
 * @courseList 课程列表
 * ***/
public class SearchInfo {
	
	/**
	 * Static nested, so it can be created on its own with new SearchInfo.SearchItem(); it is not
	 * the element type of any of the four lists below.
	 */
	public static class SearchItem{
		private String id; // 搜索结果项的ID
		private String img; // 图片
		private String seri; // SERI index 名称 和 值 ：M-SERI,专业综合评测指数，340...
		private String name; // 专业名称、课程名称、学生名称、教师名称
		private String value1; // 专业详细参数：专业总课程数：n，在学课程数：n；课程详细参数：所属专业、在学人数；学生详细参数：所属专业信息、在学课程数、学生综合评测指数；教师详细参数：所教课程、教师综合评测指数。
		private String value2;
		
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getSeri() {
			return seri;
		}
		public void setSeri(String seri) {
			this.seri = seri;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getValue1() {
			return value1;
		}
		public void setValue1(String value1) {
			this.value1 = value1;
		}
		public String getValue2() {
			return value2;
		}
		public void setValue2(String value2) {
			this.value2 = value2;
		}
		public String getImg() {
			return img;
		}
		public void setImg(String img) {
			this.img = img;
		}
	}
	
	/**
	 * Each list stays null until its setter runs; nothing here substitutes an empty list.
	 */
	private List<MajorInfo> majorList;
	private List<StudentInfo> studentList;
	private List<TeacherInfo> teacherList;
	private List<CourseInfo> courseList;
	
	public List<CourseInfo> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<CourseInfo> courseList) {
		this.courseList = courseList;
	}
	public List<MajorInfo> getMajorList() {
		return majorList;
	}
	public void setMajorList(List<MajorInfo> majorList) {
		this.majorList = majorList;
	}
	public List<StudentInfo> getStudentList() {
		return studentList;
	}
	public void setStudentList(List<StudentInfo> studentList) {
		this.studentList = studentList;
	}
	public List<TeacherInfo> getTeacherList() {
		return teacherList;
	}
	public void setTeacherList(List<TeacherInfo> teacherList) {
		this.teacherList = teacherList;
	}

	
	/**
	 * 专业信息
	 * @majorid  专业ID
	 * @majorname 专业名称 
	 * @course 课程总数
	 * @courseopentotal 在学课程数
	 * @MSERI 专业综合评测指数
	 * ***/
	public class MajorInfo{
		int majorid;
		String majorname;
		int course;
		int courseopentotal;
		/**
		 * Public and double, so it can be read or written directly, bypassing both the labelled
		 * getter and the int-only setter.
		 */
		public double MSERI;
		/**
		 * Returns text, not the number: a count of 12 comes back as the label followed by 12, and
		 * an unset count as the label followed by 0.
		 */
		public String getCourse() {
			return "课程总数：" + course;
		}
		public void setCourse(int course) {
			this.course = course;
		}
		public int getMajorid() {
			return majorid;
		}
		public void setMajorid(int majorid) {
			this.majorid = majorid;
		}
		public String getCourseopentotal() {
			return "在学课程："+ courseopentotal;
		}
		public void setCourseopentotal(int courseopentotal) {
			this.courseopentotal = courseopentotal;
		}
		public String getMajorname() {
			return   majorname;
		}
		public void setMajorname(String majorname) {
			this.majorname = majorname;
		}
		/**
		 * Appends the double as is, so a value of 340 set through setMSERI prints as 340.0 after
		 * the label.
		 */
		public String getMSERI() {
			return "M-SERI(专业综合评测指数)："+ MSERI;
		}
		public void setMSERI(int mSERI) {
			MSERI = mSERI;
		}
	}
	
	/**
	 * 学生信息
	 * @studentid 学生ID
	 * @majorname 专业名称
	 * @studentname 学生姓名
	 * @studentpic 学生图片路径
	 * **/
	public class StudentInfo{
		private String majorname;
		public Integer getStudentid() {
			return studentid;
		}

		public void setStudentid(Integer studentid) {
			this.studentid = studentid;
		}

		public String getStudentname() {
			return studentname;
		}

		public void setStudentname(String studentname) {
			this.studentname = studentname;
		}

		public String getStudentpic() {
			return studentpic;
		}

		public void setStudentpic(String studentpic) {
			this.studentpic = studentpic;
		}

		private Integer studentid;
		private String studentname;
		private String studentpic;

		/**
		 * A null major name is concatenated as the text null after the label rather than causing
		 * an error.
		 */
		public String getMajorname() {
			return "所属专业："+majorname;
		}

		public void setMajorname(String majorname) {
			this.majorname = majorname;
		}
	}
	
	/**
	 * 
	 * 教师信息
	 * @fullname 课程名称，即该教师所授课的课程
	 * @teachername 教师名称
	 * @teacherpic 教师图片路径
	 * @teacherid 教师Id
	 * @TSERI 教师综合评测指数
	 * ***/
	public class TeacherInfo{
		private String fullname;
		private String teachername;

		public String getTeachername() {
			return teachername;
		}

		public void setTeachername(String teachername) {
			this.teachername = teachername;
		}

		public Integer getTeacherid() {
			return teacherid;
		}

		public void setTeacherid(Integer teacherid) {
			this.teacherid = teacherid;
		}

		private Integer teacherid;

		public String getFullname() {
			return "所授课程："+ fullname;
		}

		public void setFullname(String fullname) {
			this.fullname = fullname;
		}

		public String getTeacherpic() {
			return teacherpic;
		}

		public void setTeacherpic(String teacherpic) {
			this.teacherpic = teacherpic;
		}

		private String teacherpic;
		/**
		 * Public field that getTseri reads; writing it directly has the same effect as calling
		 * setTseri.
		 */
		public double TSERI;

		/**
		 * Casts to int before adding the label, which drops the fraction toward zero: 87.9 shows
		 * as 87 and -3.6 shows as -3.
		 */
		public String getTseri() {
			return "T-SERI(教师综合评测指数)："+ (int)TSERI;
		}

		public void setTseri(double tseri) {
			TSERI = tseri;
		}
		
	}
	/**
	 * 课程信息
	 * @fullname 课程名称
	 * @courseid 课程ID
	 * @majorname 所属专业信息
	 * @studentactivitytotal 在学人数
	 * @CSERI 课程综合评测指数
	 * **/
	public class CourseInfo{
		private Integer courseid;
		private String fullname;
		private String majorname;
		private Integer studentactivitytotal;
		private String coursepic;

		public String getFullname() {
			return fullname;
		}

		public void setFullname(String fullname) {
			this.fullname = fullname;
		}

		public Integer getCourseid() {
			return courseid;
		}

		public void setCourseid(Integer cid) {
			this.courseid = cid;
		}

		public String getMajorname() {
			return "所属专业："+ majorname;
		}

		public void setMajorname(String majorname) {
			this.majorname = majorname;
		}

		/**
		 * Returns the count inside labelled text; a null count appears as the text null after the
		 * label.
		 */
		public String getStudentactivitytotal() {
			return "在学人数："+studentactivitytotal;
		}

		public void setStudentactivitytotal(Integer studentactivitytotal) {
			this.studentactivitytotal = studentactivitytotal;
		}

		/**
		 * Truncates CSERI with an int cast, as getTseri does, so 72.5 is shown as 72.
		 */
		public String getCseri() {
			
			return "C-SERI(课程综合评测指数)："+(int)CSERI;
		}

		public void setCseri(double cseri) {
			this.CSERI = cseri;
		}

		/**
		 * Declared after its accessors. Like TSERI in TeacherInfo, it is public and can be set
		 * without setCseri.
		 */
		public double CSERI;
		
		public String getCoursepic() {
			return coursepic;
		}

		public void setCoursepic(String coursepic) {
			this.coursepic = coursepic;
		}

	}
}
