// Stand-in for the app's server (no real one can be had): the data of data.json and what is computed from it.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
	static class Ent {
		String id, name, major;
		int[][] w; // one row a week: the parts first, then the kind's extra columns (data.json "columns")

		String major() { return major; }
	}

	static class Major extends Ent {
		String type, intro;

		@Override
		String major() { return id; }
	}

	static class Course extends Ent {
		String fullname, teacher;
		boolean open;
	}

	static class Teacher extends Ent {
		String gender, title, edu, email;
		int age;
	}

	static class Student extends Ent {
		String gender, place;
		int age;
		double lat, lng;
		List<String> courses;
		int[] hours;
	}

	static class Part { String key, title, des, tip; }

	static class User {
		String usercode, password, userid, username, realname, cellphone, degree, platformid, email;
		transient byte[] pic;
		transient int picv;
	}

	static class Reply { String usercode, tousercode, text, time; }

	static class Comment {
		String id, subjecttype, subjectid, usercode, time, text;
		List<String> praise = new ArrayList<>();
		List<Reply> replies = new ArrayList<>();
	}

	static class Platform { String id, name; int firstweek; }

	Platform platform;
	String base;
	Map<String, String> types;
	Map<String, List<Part>> parts;
	List<Major> majors;
	List<Course> courses;
	List<Teacher> teachers;
	List<Student> students;
	List<User> users;
	List<Comment> comments;
	Map<String, JsonObject> pages;

	static final String[] KINDS = {"major", "course", "teacher", "student"};
	// the extra columns: a course's visits; a teacher's posts, comments, marked homework, online hours; a student's study hours
	static final int HEAT = 5, POSTS = 5, COMMENTS = 6, MARKS = 7, HOURS = 8, STUDY = 5;

	static Store load() {
		try (InputStreamReader in = new InputStreamReader(
				StandInServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(in, Store.class);
		} catch (Exception e) {
			throw new IllegalStateException("standin/data.json unreadable", e);
		}
	}

	// ---- look-ups ----

	/** "", "0", "null" or a missing id mean "all". */
	static boolean all(String id) {
		return id == null || id.isEmpty() || "0".equals(id) || "null".equals(id);
	}

	List<? extends Ent> list(String kind) {
		switch (kind) {
			case "major": return majors;
			case "course": return courses;
			case "teacher": return teachers;
			default: return students;
		}
	}

	Ent find(String kind, String id) {
		for (Ent e : list(kind)) if (e.id.equals(id)) return e;
		return null;
	}

	/** The entities of a kind in one major (all of them for an "all" id; none for an unknown major). */
	List<Ent> of(String kind, String mid) {
		if (!all(mid) && find("major", mid) == null) return new ArrayList<>();
		return list(kind).stream().filter(e -> all(mid) || mid.equals(e.major())).collect(Collectors.toList());
	}

	/** One entity, or none, as a list. */
	List<Ent> one(String kind, String id) {
		Ent e = find(kind, id);
		return e == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(e));
	}

	/** Maps "mseri", "course", "C-SERI" and the like to a kind; null when none fits. */
	static String kindOf(String s) {
		if (s == null) return null;
		s = s.toLowerCase().replace("-", "");
		for (String k : KINDS) if (s.equals(k) || s.equals(k.charAt(0) + "seri")) return k;
		return null;
	}

	User user(String usercode) {
		for (User u : users) if (u.usercode.equals(usercode)) return u;
		return null;
	}

	String userName(String usercode) {
		User u = user(usercode);
		return u == null ? usercode : (u.username == null || u.username.isEmpty() ? u.usercode : u.username);
	}

	String pic(String kind, String id) { return base + "/pic/" + kind + "/" + id + ".png"; }

	String userPic(User u) { return pic("user", u.userid) + "?v=" + u.picv; }

	// ---- weeks and index values ----

	int weeks() { return majors.get(0).w.length; }

	int last() { return weeks() - 1; }

	String week(int i) { return "第" + (platform.firstweek + i) + "周"; }

	static int nparts(String kind) { return "major".equals(kind) ? 4 : 5; }

	static String kindOf(Ent e) {
		return e instanceof Major ? "major" : e instanceof Course ? "course" : e instanceof Teacher ? "teacher" : "student";
	}

	static int seri(Ent e, int wk) {
		int n = nparts(kindOf(e)), s = 0;
		for (int i = 0; i < n; i++) s += e.w[wk][i];
		return Math.round((float) s / n);
	}

	static double avg(List<? extends Ent> es, java.util.function.ToDoubleFunction<Ent> f) {
		return es.isEmpty() ? 0 : es.stream().mapToDouble(f).average().getAsDouble();
	}

	static int avgSeri(List<? extends Ent> es, int wk) { return (int) Math.round(avg(es, e -> seri(e, wk))); }

	static int avgCol(List<? extends Ent> es, int wk, int col) { return (int) Math.round(avg(es, e -> e.w[wk][col])); }

	static int sumCol(List<? extends Ent> es, int wk, int col) { return es.stream().mapToInt(e -> e.w[wk][col]).sum(); }

	/** The warning rule: below 60, or fallen by 8 or more over the last 4 weeks. */
	static boolean warn(int now, int before) { return now < 60 || now - before <= -8; }

	boolean warn(List<? extends Ent> es) { return warn(avgSeri(es, last()), avgSeri(es, last() - 4)); }

	static String state(int v) {
		return v < 60 ? "不及格" : v < 70 ? "及格" : v < 80 ? "中等" : v < 90 ? "良好" : "优秀";
	}

	static int band(int v) { return v < 60 ? 0 : v < 70 ? 1 : v < 80 ? 2 : v < 90 ? 3 : 4; }

	/** Student activity of a week from its learning-activity part: 0 active, 1 diving, 2 sleeping. */
	static int activity(Ent s, int wk) {
		int v = s.w[wk][2];
		return v >= 70 ? 0 : v >= 50 ? 1 : 2;
	}

	static <T> List<T> where(List<T> l, Predicate<T> p) { return l.stream().filter(p).collect(Collectors.toList()); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}
