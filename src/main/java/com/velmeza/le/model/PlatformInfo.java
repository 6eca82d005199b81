/*
 * Holds a platform's summary: counts and index values as strings, and four change values and four
 * warn numbers as ints, each behind a getter and setter. Every string field starts non-null, so a
 * fresh object returns "" or "0" rather than null. Only getMajortotal guards against a stored
 * null; every other getter returns exactly what was last stored, null included.
 */
package com.velmeza.le.model;

public class PlatformInfo {

    /**
     * Counts are held as text, so a caller doing arithmetic must parse them. The "" default makes
     * Integer.parseInt throw a NumberFormatException.
     */
    private String famousteachertotal = "";
    /**
     * The four index strings CSERI, TSERI, MSERI and SSERI start at "0" rather than "", so parsing
     * one gives 0 even before any value is set.
     */
    private String CSERI = "0";
    private String studentactivetotal = "";
    private String platformid = "";
    private String TSERI = "0";
    private String usertotal = "";  //课程平台使用学生数
    private String userstudenttotal = "";  //课程平台存在学生数
    private String studenttotal = "";
    /**
     * An int kept beside the string CSERI but set independently of it, so setting one leaves the
     * other as it was. Starts at 0.
     */
    private int CSERIchange;
    private String MSERI = "0";
    private String courseopentotal = "";
    private String coursetotal = "";
    private String SSERI = "0";
    private String teachertotal = "";
    private String associateprofessortotal = "";
    private String professortotal = "";
    private String lecturertotal = "";
    private String assistanttotal = "";
    private String majortotal = "";
    private String hotmajor = "";
    private String hotcourse = "";
    private String activitytotal = "";
    private String activityratio = "";
    /**
     * Like CSERIchange, these three ints start at 0 and are not tied to their matching strings.
     */
    private int MSERIchange;
    private int SSERIchange;
    private int TSERIchange;
    /**
     * The four warn numbers are ints starting at 0. Nothing here checks them against any total.
     */
    private int majorWarnNumber;
    private int studentWarnNumber;
    private int courseWarnNumber;
    private int teacherWarnNumber;

    public String getStudenttotal() {
        return studenttotal;
    }

    public void setStudenttotal(String studenttotal) {
        this.studenttotal = studenttotal;
    }

    public String getCSERI() {
        return CSERI;
    }

    /**
     * Parameter cSERI differs from field CSERI only in case, so the bare name on the left means
     * the field. The same holds for the TSERI, MSERI and SSERI setters.
     */
    public void setCSERI(String cSERI) {
        CSERI = cSERI;
    }

    public String getPlatformid() {
        return platformid;
    }

    public void setPlatformid(String platformid) {
        this.platformid = platformid;
    }

    public String getTSERI() {
        return TSERI;
    }

    public void setTSERI(String tSERI) {
        TSERI = tSERI;
    }

    public String getMSERI() {
        return MSERI;
    }

    public void setMSERI(String mSERI) {
        MSERI = mSERI;
    }

    public String getCourseopentotal() {
        return courseopentotal;
    }

    public void setCourseopentotal(String courseopentotal) {
        this.courseopentotal = courseopentotal;
    }

    public String getCoursetotal() {
        return coursetotal;
    }

    public void setCoursetotal(String coursetotal) {
        this.coursetotal = coursetotal;
    }

    public String getSSERI() {
        return SSERI;
    }

    public void setSSERI(String sSERI) {
        SSERI = sSERI;
    }

    public String getTeachertotal() {
        return teachertotal;
    }

    public void setTeachertotal(String teachertotal) {
        this.teachertotal = teachertotal;
    }

    /**
     * After setMajortotal(null) this returns "", whereas setHotmajor(null) makes getHotmajor
     * return null.
     */
    public String getMajortotal() {
        return majortotal == null ? "" : majortotal;
    }

    /**
     * Stores null as given; the getter, not the setter, maps it to "".
     */
    public void setMajortotal(String majortotal) {
        this.majortotal = majortotal;
    }

    public String getStudentactivetotal() {
        return studentactivetotal;
    }

    public void setStudentactivetotal(String studentactivetotal) {
        this.studentactivetotal = studentactivetotal;
    }

    public String getUsertotal() {
        return usertotal;
    }

    public void setUsertotal(String usertotal) {
        this.usertotal = usertotal;
    }

    public String getAssociateprofessortotal() {
        return associateprofessortotal;
    }

    public void setAssociateprofessortotal(String associateprofessortotal) {
        this.associateprofessortotal = associateprofessortotal;
    }

    public String getProfessortotal() {
        return professortotal;
    }

    public void setProfessortotal(String professortotal) {
        this.professortotal = professortotal;
    }

    public String getLecturertotal() {
        return lecturertotal;
    }

    public void setLecturertotal(String lecturertotal) {
        this.lecturertotal = lecturertotal;
    }

    public String getAssistanttotal() {
        return assistanttotal;
    }

    public void setAssistanttotal(String assistanttotal) {
        this.assistanttotal = assistanttotal;
    }

    public String getHotmajor() {
        return hotmajor;
    }

    public void setHotmajor(String hotmajor) {
        this.hotmajor = hotmajor;
    }

    public String getHotcourse() {
        return hotcourse;
    }

    public void setHotcourse(String hotcourse) {
        this.hotcourse = hotcourse;
    }

    public String getFamousteachertotal() {
        return famousteachertotal;
    }

    public void setFamousteachertotal(String famousteachertotal) {
        this.famousteachertotal = famousteachertotal;
    }

    public String getActivitytotal() {
        return activitytotal;
    }

    public void setActivitytotal(String activitytotal) {
        this.activitytotal = activitytotal;
    }

    /**
     * A ratio kept as text alongside activitytotal. Nothing here computes it from the other
     * fields.
     */
    public String getActivityratio() {
        return activityratio;
    }

    public void setActivityratio(String activityratio) {
        this.activityratio = activityratio;
    }

    public int getMSERIchange() {
        return MSERIchange;
    }

    public void setMSERIchange(int mSERIchange) {
        MSERIchange = mSERIchange;
    }

    public int getSSERIchange() {
        return SSERIchange;
    }

    public void setSSERIchange(int sSERIchange) {
        SSERIchange = sSERIchange;
    }

    public int getTSERIchange() {
        return TSERIchange;
    }

    public void setTSERIchange(int tSERIchange) {
        TSERIchange = tSERIchange;
    }

    public int getCSERIchange() {
        return CSERIchange;
    }

    public void setCSERIchange(int cSERIchange) {
        CSERIchange = cSERIchange;
    }

    /**
     * Kept apart from usertotal and studenttotal, and no code here relates the three.
     */
    public String getUserstudenttotal() {
        return userstudenttotal;
    }

    public void setUserstudenttotal(String userstudenttotal) {
        this.userstudenttotal = userstudenttotal;
    }

    public int getMajorWarnNumber() {
        return majorWarnNumber;
    }

    public void setMajorWarnNumber(int majorWarnNumber) {
        this.majorWarnNumber = majorWarnNumber;
    }

    public int getStudentWarnNumber() {
        return studentWarnNumber;
    }

    public void setStudentWarnNumber(int studentWarnNumber) {
        this.studentWarnNumber = studentWarnNumber;
    }

    public int getCourseWarnNumber() {
        return courseWarnNumber;
    }

    public void setCourseWarnNumber(int courseWarnNumber) {
        this.courseWarnNumber = courseWarnNumber;
    }

    public int getTeacherWarnNumber() {
        return teacherWarnNumber;
    }

    public void setTeacherWarnNumber(int teacherWarnNumber) {
        this.teacherWarnNumber = teacherWarnNumber;
    }
}
