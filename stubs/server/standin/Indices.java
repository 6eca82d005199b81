// Stand-in for the app's server: base info, counts, spreads, trends, radars, comparisons,
// suggestions and search of the four indices, all computed from data.json.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.Course;
import standin.Store.Ent;
import standin.Store.Major;
import standin.Store.Part;
import standin.Store.Student;
import standin.Store.Teacher;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

import static standin.Store.all;
import static standin.Store.avgCol;
import static standin.Store.avgSeri;
import static standin.Store.m;
import static standin.Store.seri;
import static standin.Store.state;
import static standin.Store.where;

final class Indices {
	private final Store s;

	Indices(Store s) { this.s = s; }

	static final String[] SERI = {"M-SERI", "C-SERI", "T-SERI", "S-SERI"};
	static final String[] SERI_NAME = {"专业综合评价参考指数", "课程综合评价参考指数", "教师综合评价参考指数", "学生综合评价参考指数"};
	static final String[] UNIT = {"个专业", "门课程", "名教师", "名学生"};
	static final String[] MEASURE = {"个", "门", "名", "名"};

	static int idx(String kind) { return java.util.Arrays.asList(Store.KINDS).indexOf(kind); }

	static void register(Map<String, Route> r, Store store) {
		Indices x = new Indices(store);
		String a = "/new_admin/";
		x.put(r, a + "baseInfo/majorList.action", q -> x.majors(store.majors));
		x.put(r, a + "baseInfo/major.action", q -> x.majors(store.one("major", q.p("majorid"))));
		x.put(r, a + "baseInfo/course.action", q -> x.courseInfo(store.one("course", q.p("courseid"))));
		x.put(r, a + "baseInfo/teacher.action", q -> x.teacherInfo(store.one("teacher", q.p("teacherid"))));
		x.put(r, a + "count/platform.action", q -> List.of(x.info("0")));
		x.put(r, "/adminv2/count/platform.action", q -> List.of(x.info("0")));
		x.put(r, a + "count/major.action", q -> all(q.p("majorid")) || store.find("major", q.p("majorid")) != null
				? List.of(x.info(q.p("majorid"))) : List.of());
		x.put(r, a + "count/course.action", x::countCourse);
		x.put(r, a + "count/teacher.action", x::countTeacher);
		x.put(r, "/adminv2/count/reviewCount.action", x::review);
		for (String k : Store.KINDS) {
			x.put(r, a + "spread/" + k + ".action", q -> x.spread(k, q));
			x.put(r, a + "radar/" + k + ".action", q -> x.radar(k, q));
			x.put(r, a + "compare/" + k + ".action", q -> x.compare(k, q));
			x.put(r, a + "suggest/" + k + ".action", q -> x.suggest(k, x.pick(k, q)));
			x.put(r, a + "trend/weekly/" + k + ".action", q -> x.weekly(k, q));
		}
		x.put(r, a + "radar/platform.action", q -> x.radar("platform", q));
		x.put(r, a + "suggest/platform.action", q -> x.suggest(kind(q), x.pick(kind(q), q)));
		x.put(r, a + "trend/weekly/platform.action", q -> x.weekly("platform", q));
		x.put(r, a + "trend/daily/teacher.action", x::dailyTeacher);
		x.put(r, a + "trend/daily/platform.action", q -> x.series(store.of("student", q.p("majorid")),
				w -> m("date", store.week(w), "studytime", avgCol(store.of("student", q.p("majorid")), w, Store.STUDY))));
		x.put(r, "/search/getsearch.action", x::search);
		x.put(r, "/warmdata_admin/servlet/admin/course/detail.do", x::grades);
	}

	/** Every data route: a pid other than the platform's gets an empty list. */
	private void put(Map<String, Route> r, String path, Function<Req, Object> f) {
		r.put(path, q -> {
			boolean pidOk = !q.has("pid") || s.platform.id.equals(q.p("pid"));
			return m("result", 1, "data", pidOk ? f.apply(q) : List.of());
		});
	}

	private static String kind(Req q) {
		String k = Store.kindOf(q.p("type"));
		return k == null ? "major" : k;
	}

	/** The entities a request names: by its kind's id parameter, else all of the kind in majorid. */
	List<Ent> pick(String kind, Req q) {
		String id = q.p(kind + "id");
		if (!"major".equals(kind) && id != null && !all(id)) return s.one(kind, id);
		return s.of(kind, q.p("majorid"));
	}

	// ---- base info and counts ----

	private List<Object> majors(List<? extends Ent> ms) {
		return ms.stream().map(e -> (Major) e).map(e -> m("majorid", e.id, "majorname", e.name, "name", e.name,
				"id", Integer.parseInt(e.id), "majorpic", s.pic("major", e.id), "platformid", s.platform.id,
				"majortype", e.type, "introduction", e.intro)).collect(Collectors.toList());
	}

	private String majorName(String id) {
		Ent e = s.find("major", id);
		return e == null ? "" : e.name;
	}

	private List<Object> courseInfo(List<Ent> cs) {
		return cs.stream().map(e -> (Course) e).map(c -> m("courseid", c.id, "coursename", c.name, "fullname", c.fullname,
				"teacherid", c.teacher, "teachername", s.find("teacher", c.teacher).name, "majorid", c.major,
				"majorname", majorName(c.major), "coursepic", s.pic("course", c.id))).collect(Collectors.toList());
	}

	private List<Object> teacherInfo(List<Ent> ts) {
		return ts.stream().map(e -> (Teacher) e).map(t -> m("platformid", s.platform.id, "teacherid", t.id,
				"teachername", t.name, "teacheremail", t.email, "age", String.valueOf(t.age), "gender", t.gender,
				"educationlevel", t.edu, "organization", majorName(t.major), "jobtitle", t.title,
				"teacherpic", s.pic("teacher", t.id), "introduction", majorName(t.major) + t.title + "，主讲"
						+ courses(t.id).stream().map(c -> c.name).collect(Collectors.joining("、"))))
				.collect(Collectors.toList());
	}

	List<Ent> courses(String teacherid) { return new ArrayList<>(where(s.courses, c -> c.teacher.equals(teacherid))); }

	List<Ent> enrolled(String courseid) { return new ArrayList<>(where(s.students, st -> st.courses.contains(courseid))); }

	/** The counts of the platform ("0") or of one major, all as JSON integers. */
	Map<String, Object> info(String mid) {
		int L = s.last();
		List<Ent> ms = s.of("major", mid), cs = s.of("course", mid), ts = s.of("teacher", mid), ss = s.of("student", mid);
		int active = (int) ss.stream().filter(x -> Store.activity(x, L) == 0).count();
		Ent hotCourse = cs.stream().max(Comparator.comparingInt(c -> c.w[L][Store.HEAT])).orElse(null);
		Ent hotMajor = ms.stream().max(Comparator.comparingInt(mj -> Store.sumCol(s.of("course", mj.id), L, Store.HEAT))).orElse(null);
		Map<String, Object> out = m("platformid", s.platform.id);
		List<List<Ent>> per = List.of(ms, cs, ts, ss);
		for (int i = 0; i < 4; i++) {
			String key = SERI[i].replace("-", "");
			out.put(key, avgSeri(per.get(i), L));
			out.put(key + "change", avgSeri(per.get(i), L) - avgSeri(per.get(i), L - 1));
			out.put(Store.KINDS[i] + "WarnNumber", where(rows(Store.KINDS[i], mid), x -> x.warn).size());
		}
		out.put("majortotal", ms.size());
		out.put("coursetotal", cs.size());
		out.put("courseopentotal", where(cs, c -> ((Course) c).open).size());
		out.put("teachertotal", ts.size());
		String[] titles = {"professortotal", "教授", "associateprofessortotal", "副教授", "lecturertotal", "讲师", "assistanttotal", "助教"};
		for (int i = 0; i < titles.length; i += 2) {
			String t = titles[i + 1];
			out.put(titles[i], where(ts, x -> ((Teacher) x).title.equals(t)).size());
		}
		out.put("famousteachertotal", where(ts, x -> seri(x, L) >= 85).size());
		out.put("studenttotal", ss.size());
		out.put("usertotal", ss.size());
		out.put("userstudenttotal", ss.size());
		out.put("activitytotal", active);
		out.put("activityratio", (ss.isEmpty() ? 0 : Math.round(100f * active / ss.size())) + "%");
		out.put("studentactivetotal", (int) ss.stream().filter(x -> Store.activity(x, L) < 2).count());
		out.put("hotmajor", hotMajor == null ? "" : hotMajor.name);
		out.put("hotcourse", hotCourse == null ? "" : hotCourse.name);
		return out;
	}

	private Object countCourse(Req q) {
		return s.one("course", q.p("courseid")).stream().map(c -> m("courseid", c.id, "coursename", c.name,
				"studenttotal", enrolled(c.id).size(), "CSERI", seri(c, s.last()),
				"studentactivetotal", (int) enrolled(c.id).stream().filter(x -> Store.activity(x, s.last()) < 2).count()))
				.collect(Collectors.toList());
	}

	private Object countTeacher(Req q) {
		if ("teacherWork".equals(q.p("type"))) {
			List<Ent> ts = pick("teacher", q);
			if (ts.isEmpty()) return List.of();
			String[][] slices = {{"发帖", "次"}, {"评论", "次"}, {"批改作业", "份"}}; // columns POSTS, COMMENTS, MARKS
			List<Object> out = new ArrayList<>();
			for (int i = 0; i < 3; i++) {
				int col = Store.POSTS + i, n = 0;
				for (int w = 0; w < s.weeks(); w++) n += Store.sumCol(ts, w, col);
				out.add(m("num", n, "title", slices[i][0], "title_details", slices[i][0] + "数量",
						"title_content", "近" + s.weeks() + "周" + slices[i][0] + "共" + n + slices[i][1]));
			}
			return out;
		}
		if (s.find("teacher", q.p("teacherid")) == null) return List.of();
		return courses(q.p("teacherid")).stream().map(c -> m("courseid", Integer.parseInt(c.id), "coursename", c.name))
				.collect(Collectors.toList());
	}

	private Object review(Req q) {
		String kind = Store.kindOf(q.p("type"));
		if (kind == null) return List.of();
		List<Ent> es = s.of(kind, "0");
		List<String> text = new ArrayList<>();
		for (String st : new String[] {"优秀", "良好", "中等", "及格", "不及格"})
			text.add(st + "：" + where(es, e -> state(seri(e, s.last())).equals(st)).size() + MEASURE[idx(kind)]);
		text.add("预警：" + where(es, e -> s.warn(List.of(e))).size() + MEASURE[idx(kind)]);
		return List.of(m("destitle", "参与评测" + es.size() + UNIT[idx(kind)], "destext", text));
	}

	// ---- spreads (group-bys) ----

	private Object spread(String kind, Req q) {
		int L = s.last();
		String type = q.p("type", "");
		List<Ent> es = s.of(kind, "major".equals(kind) ? "0" : q.p("majorid"));
		if ("student".equals(kind)) {
			String g = q.p("gender"), want = "1".equals(g) ? "男" : "2".equals(g) ? "女" : null; // 0: both
			int from = num(q.p("fromage"), 0), to = num(q.p("toage"), 200);
			es = where(es, e -> ((Student) e).age >= from && ((Student) e).age <= to && (want == null || want.equals(((Student) e).gender)));
		}
		switch (kind + ":" + type) {
			case "major:":
				return groups(es, e -> Integer.parseInt(((Major) e).type) - 1, new String[] {s.types.get("1"), s.types.get("2")},
						"num", true, t -> t, "个");
			case "course:distribution":
				return groups(es, c -> Math.min(2, Math.max(0, enrolled(c.id).size() - 3)), new String[] {"3人及以下", "4人", "5人及以上"},
						"num", false, t -> "在学人数" + t + "的课程", "门");
			case "course:heat":
				return groups(es, c -> c.w[L][Store.HEAT] < 100 ? 0 : c.w[L][Store.HEAT] < 200 ? 1 : 2,
						new String[] {"低热度", "中热度", "高热度"}, "num", false, t -> t + "课程（本周访问不足100次为低，200次及以上为高）", "门");
			case "course:studentactivity":
				return groups(es, c -> c.w[L][2] >= 80 ? 0 : c.w[L][2] >= 60 ? 1 : 2, new String[] {"活跃", "一般", "不活跃"},
						"num", false, t -> "学生学习" + t + "的课程", "门");
			case "course:teacherdevotion":
				return groups(es, c -> devotion(s.find("teacher", ((Course) c).teacher)), DEVOTION,
						"num", false, t -> "教师每周投入" + t + "的课程", "门");
			case "teacher:teacherdevotion":
				return groups(es, this::devotion, DEVOTION, "sum", false, t -> "每周投入" + t + "的教师", "名");
			case "student:studentactivity":
				return groups(es, e -> Store.activity(e, L), new String[] {"活跃", "潜水", "沉睡"},
						"num", false, t -> t + "学生", "名");
			case "teacher:age":
				return ages(es, e -> ((Teacher) e).age, a -> a < 30 ? "30岁以下" : a < 40 ? "30-39岁" : a < 50 ? "40-49岁" : "50岁及以上",
						e -> ((Teacher) e).gender);
			case "student:age":
				return ages(es, e -> ((Student) e).age, a -> a + "岁", e -> ((Student) e).gender);
			case "teacher:jobtitle":
				return counts(es, e -> ((Teacher) e).title, "jobtitle");
			case "teacher:educationlevel":
				return counts(es, e -> ((Teacher) e).edu, "educationlevel");
			case "student:gender":
				return counts(es, e -> ((Student) e).gender, "gender");
			case "student:location":
				return es.stream().map(e -> m("lat", ((Student) e).lat, "lng", ((Student) e).lng)).collect(Collectors.toList());
			case "student:time":
				List<Object> out = new ArrayList<>();
				for (int h = 0; h < 24; h += 2) {
					int hour = h;
					out.add(m("time", h + "时", "count", where(es, e -> java.util.Arrays.stream(((Student) e).hours).anyMatch(x -> x == hour)).size()));
				}
				return out;
			default: // "major" and the other types the app sends with it: a count per major
				List<Ent> in = es;
				return s.of("major", "0").stream().map(mj -> m("majorname", mj.name,
						"count", s.of(kind, mj.id).stream().filter(in::contains).count())).collect(Collectors.toList());
		}
	}

	static final String[] DEVOTION = {"少于6小时", "6-10小时", "超过10小时"};

	int devotion(Ent t) {
		int h = t.w[s.last()][Store.HOURS];
		return h < 6 ? 0 : h <= 10 ? 1 : 2;
	}

	/** Pie slices {num|sum, title, title_details, title_content}; empty groups are left out unless kept. */
	private List<Object> groups(List<Ent> es, ToIntFunction<Ent> group, String[] titles, String numKey, boolean keepEmpty,
			Function<String, String> details, String unit) {
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			int g = i;
			List<Ent> in = where(es, e -> group.applyAsInt(e) == g);
			if (in.isEmpty() && !keepEmpty) continue;
			out.add(m(numKey, in.size(), "title", titles[i], "title_details", details.apply(titles[i]),
					"title_content", "共" + in.size() + unit + "：" + in.stream().map(e -> e.name).collect(Collectors.joining("、"))));
		}
		return out;
	}

	/** {title, men, women} per age bracket, youngest first. */
	static List<Object> ages(List<Ent> es, ToIntFunction<Ent> age, java.util.function.IntFunction<String> bracket,
			Function<Ent, String> gender) {
		Function<Ent, String> br = e -> bracket.apply(age.applyAsInt(e));
		return es.stream().sorted(Comparator.comparingInt(age)).map(br).distinct().map(t -> m("title", t,
				"men", where(es, e -> br.apply(e).equals(t) && "男".equals(gender.apply(e))).size(),
				"women", where(es, e -> br.apply(e).equals(t) && "女".equals(gender.apply(e))).size()))
				.collect(Collectors.toList());
	}

	static int num(String v, int def) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static List<Object> counts(List<Ent> es, Function<Ent, String> key, String name) {
		return es.stream().map(key).distinct().map(k -> m(name, k, "count", where(es, e -> key.apply(e).equals(k)).size()))
				.collect(Collectors.toList());
	}

	// ---- trends ----

	List<Object> series(List<? extends Ent> es, java.util.function.IntFunction<Object> week) {
		List<Object> out = new ArrayList<>();
		if (!es.isEmpty()) for (int w = 0; w < s.weeks(); w++) out.add(week.apply(w));
		return out;
	}

	private Object weekly(String kind, Req q) {
		String type = q.p("type", "");
		String k = Store.kindOf(type);
		if (k != null) {
			List<Ent> es = pick(k, q);
			return series(es, w -> m("weekofyear", s.week(w), "value", avgSeri(es, w)));
		}
		List<Ent> ss = s.of("student", q.p("majorid"));
		switch (kind + ":" + type) {
			case "platform:useractivity":
				return series(ss, w -> {
					int a = Math.round(100f * where(ss, x -> Store.activity(x, w) == 0).size() / ss.size());
					int d = Math.round(100f * where(ss, x -> Store.activity(x, w) == 1).size() / ss.size());
					return m("weekofyear", s.week(w), "activityusertotal", a, "diveusertotal", d, "sleepusertotal", 100 - a - d);
				});
			case "platform:heat":
				List<Ent> cs = s.of("course", q.p("majorid"));
				return series(cs, w -> m("weekofyear", s.week(w), "heat", Store.avg(cs, e -> e.w[w][Store.HEAT])));
			case "platform:stu":
			case "platform:tea":
				String pk = type.equals("stu") ? "student" : "teacher";
				List<Ent> es = s.of(pk, q.p("majorid"));
				return series(es, w -> {
					Map<String, Object> row = m("weekofyear", s.week(w), SERI[idx(pk)].replace("-", ""), avgSeri(es, w));
					for (int i = 0; i < 5; i++) row.put(s.parts.get(pk).get(i).key, avgCol(es, w, i));
					return row;
				});
		}
		Ent c = s.find("course", q.p("courseid"));
		if ("course".equals(kind) && c != null) {
			List<Ent> in = enrolled(c.id), major = s.of("course", c.major);
			List<Ent> ts = List.of(s.find("teacher", ((Course) c).teacher));
			switch (type) {
				case "learnactivity": // the app always sends majorid=1: the course's own major is used
					return series(in, w -> m("week", s.week(w), "courseactivity", c.w[w][Store.HEAT],
							"majoractivity", avgCol(major, w, Store.HEAT), "platformactivity", avgCol(s.courses, w, Store.HEAT)));
				case "courseactivityuser":
					return series(in, w -> m("week", s.week(w),
							"courseactivityuser", Math.round(100f * where(in, x -> Store.activity(x, w) == 0).size() / in.size()),
							"coursediveuser", Math.round(100f * where(in, x -> Store.activity(x, w) == 1).size() / in.size())));
				case "visit":
					return series(List.of(c), w -> m("week", s.week(w), "resourcetotal", c.w[w][Store.HEAT],
							"avgresourcetotal", avgCol(s.courses, w, Store.HEAT)));
				case "coach":
					return series(ts, w -> m("week", s.week(w), "teacherposttotal", ts.get(0).w[w][Store.POSTS],
							"teachercommenttotal", ts.get(0).w[w][Store.COMMENTS], "avgteacherposttotal", avgCol(s.teachers, w, Store.POSTS),
							"avgteachercommenttotal", avgCol(s.teachers, w, Store.COMMENTS)));
				case "discuss": // the teacher's posts and replies, one post a week from each active student, one reply
					// from each active or diving one; views: the week's visits a student
					return series(in, w -> m("week", s.week(w),
							"posttotal", ts.get(0).w[w][Store.POSTS] + where(in, x -> Store.activity(x, w) == 0).size(),
							"commenttotal", ts.get(0).w[w][Store.COMMENTS] + where(in, x -> Store.activity(x, w) < 2).size(),
							"avgforumviewtotal", c.w[w][Store.HEAT] / in.size()));
			}
		}
		Ent t = s.find("teacher", q.p("teacherid"));
		if ("teacher".equals(kind) && t != null && "courseactivity".equals(type)) {
			List<Ent> cs = courses(t.id);
			return series(cs, w -> m("week", s.week(w), "value", avgCol(s.courses, w, Store.HEAT),
					"course", cs.stream().map(x -> m("coursename", x.name, "value", x.w[w][Store.HEAT])).collect(Collectors.toList())));
		}
		return List.of();
	}

	/** type 7, a course's grades: its students by the band of their S-SERI. */
	private Object grades(Req q) {
		Ent c = s.find("course", q.p("courseid"));
		if (!"7".equals(q.p("type")) || c == null) return List.of();
		return groups(enrolled(c.id), e -> Store.band(seri(e, s.last())), new String[] {"不及格", "及格", "中等", "良好", "优秀"},
				"count", false, t -> t, "名");
	}

	private Object dailyTeacher(Req q) {
		if ("teacherdevotion".equals(q.p("type")))
			return series(s.one("teacher", q.p("teacherid")), w -> m("weekofyear", s.week(w),
					"teacherdevotion", s.find("teacher", q.p("teacherid")).w[w][Store.HOURS]));
		List<Ent> ts = s.of("teacher", q.p("majorid"));
		return series(ts, w -> m("week", s.week(w), "avgposttotal", avgCol(ts, w, Store.POSTS),
				"maxposttotal", ts.stream().mapToInt(x -> x.w[w][Store.POSTS]).max().getAsInt(),
				"minposttotal", ts.stream().mapToInt(x -> x.w[w][Store.POSTS]).min().getAsInt()));
	}

	// ---- radars ----

	private Object radar(String path, Req q) {
		if ("platform".equals(path)) {
			String kind = kind(q);
			// SERIService sends majorid and reads a title/value/des list; RadarDialog sends none and reads one object
			return q.has("majorid") ? radarList(kind, s.of(kind, q.p("majorid"))) : radarObject(kind, "0");
		}
		if ("major".equals(path) && q.has("type")) return radarObject(kind(q), q.p("majorid"));
		List<Ent> es = pick(path, q);
		List<Object> out = radarList(path, es);
		// the one-course/teacher radars of the detail fragments read element 0 as the index and its parts
		if (!out.isEmpty() && !"major".equals(path)) partKeys(path, es, (Map<String, Object>) out.get(0));
		return out;
	}

	private void partKeys(String kind, List<Ent> es, Map<String, Object> out) {
		out.put(SERI[idx(kind)].replace("-", ""), avgSeri(es, s.last()));
		for (int i = 0; i < 5; i++) out.put(s.parts.get(kind).get(i).key, avgCol(es, s.last(), i));
	}

	List<Object> radarList(String kind, List<Ent> es) {
		List<Object> out = new ArrayList<>();
		if (es.isEmpty()) return out;
		List<Part> parts = s.parts.get(kind);
		for (int i = 0; i < parts.size(); i++)
			out.add(m("title", parts.get(i).title, "value", avgCol(es, s.last(), i), "des", parts.get(i).des));
		out.add(m("title", SERI[idx(kind)], "value", avgSeri(es, s.last()), "des", SERI_NAME[idx(kind)]));
		return out;
	}

	private Object radarObject(String kind, String mid) {
		if (!all(mid) && s.find("major", mid) == null) return List.of();
		Map<String, Object> out = m("platformid", Integer.parseInt(s.platform.id));
		if ("major".equals(kind)) {
			for (int i = 0; i < 4; i++) out.put(SERI[i].replace("-", ""), avgSeri(s.of(Store.KINDS[i], mid), s.last()));
		} else {
			partKeys(kind, s.of(kind, mid), out);
		}
		return List.of(out);
	}

	// ---- comparisons and warnings ----

	static final class Row {
		String name, id;
		int seri, change;
		boolean warn;
	}

	/** The rows of a comparison: one per entity, but one per major (its students' mean) for students. */
	List<Row> rows(String kind, String mid) {
		List<Row> rows = new ArrayList<>();
		for (Ent e : s.of("student".equals(kind) ? "major" : kind, mid)) {
			List<Ent> es = "student".equals(kind) ? s.of("student", e.id) : List.of(e);
			if (es.isEmpty()) continue;
			Row r = new Row();
			r.name = e.name;
			r.id = e.id;
			r.seri = avgSeri(es, s.last());
			r.change = r.seri - avgSeri(es, s.last() - 1);
			r.warn = s.warn(es);
			rows.add(r);
		}
		return rows;
	}

	private Object compare(String kind, Req q) {
		if ("major".equals(kind) && q.has("exponent")) { // the majors' staffing, most first by the order asked
			String key = q.p("order", "student") + "total";
			return s.majors.stream().map(mj -> m("majorname", mj.name, "teachertotal", s.of("teacher", mj.id).size(),
					"coursetotal", s.of("course", mj.id).size(), "studenttotal", s.of("student", mj.id).size()))
					.sorted(Comparator.comparingInt(x -> -(int) x.getOrDefault(key, 0))).collect(Collectors.toList());
		}
		List<Row> rows = rows(kind, q.p("majorid"));
		if ("major".equals(kind) && q.has("majortype")) rows = where(rows, r -> q.p("majortype").equals(((Major) s.find("major", r.id)).type));
		if ("warn".equals(q.p("listType"))) rows = where(rows, r -> r.warn);
		String order = q.p("order", "none"), type = q.p("type", "default");
		int col = order.endsWith("name") ? 0 : order.endsWith("seri") ? 1 : order.equals("state") ? 2 : order.equals("change") ? 3 : -1;
		Collator zh = Collator.getInstance(Locale.CHINA);
		Comparator<Row> by = col == 0 ? Comparator.comparing(r -> r.name, zh) : col == 1 ? Comparator.comparingInt(r -> r.seri)
				: col == 2 ? Comparator.comparingInt(r -> Store.band(r.seri)) : Comparator.comparingInt(r -> r.change);
		if (col >= 0 && "up".equals(type)) rows.sort(by);
		if (col >= 0 && "down".equals(type)) rows.sort(by.reversed());
		String[] orders = {"default", "default", "default", "default"};
		if (col >= 0 && ("up".equals(type) || "down".equals(type))) orders[col] = type;
		String first = "teacher".equals(kind) ? "教师姓名" : "course".equals(kind) ? "课程名称" : "专业名称";
		return List.of(m("table", List.of(first, SERI[idx(kind)], "状态", "变化"), "order", orders, "content",
				rows.stream().map(r -> List.of(r.name, String.valueOf(r.seri), state(r.seri), String.valueOf(r.change), r.id,
						String.valueOf(r.warn))).collect(Collectors.toList())));
	}

	// ---- suggestions ----

	private Object suggest(String kind, List<Ent> es) {
		if (es.isEmpty()) return List.of();
		int n = s.weeks(), now = avgSeri(es, n - 1), step = now - avgSeri(es, n - 2);
		List<Part> parts = s.parts.get(kind);
		List<Integer> weak = new ArrayList<>();
		for (int i = 0; i < parts.size(); i++) weak.add(i);
		weak.sort(Comparator.comparingInt(i -> avgCol(es, n - 1, i)));
		List<String> tips = new ArrayList<>();
		if (s.warn(es)) tips.add("已进入预警，请重点关注" + SERI[idx(kind)] + "的变化");
		for (int i : weak.subList(0, 2))
			tips.add(parts.get(i).title + "较弱（" + avgCol(es, n - 1, i) + "分）：" + parts.get(i).tip);
		return List.of(m("shorttrend", "近2周" + move(now - avgSeri(es, n - 3)), "longtrend", "近" + n + "周" + move(now - avgSeri(es, 0)),
				"trend", step > 0 ? "up" : step < 0 ? "down" : "flat", "level", state(now), "suggest", String.join("|", tips)));
	}

	private static String move(int d) { return d > 0 ? "上升" + d + "分" : d < 0 ? "下降" + -d + "分" : "保持稳定"; }

	// ---- search ----

	private Object search(Req q) {
		String t = q.p("search", "").trim().toLowerCase();
		int L = s.last();
		Map<String, Object> r = m(
				"majorList", where(s.majors, e -> e.name.toLowerCase().contains(t)).stream().map(e -> m("majorid", Integer.parseInt(e.id),
						"majorname", e.name, "course", s.of("course", e.id).size(), "courseopentotal",
						where(s.of("course", e.id), c -> ((Course) c).open).size(), "MSERI", seri(e, L))).collect(Collectors.toList()),
				"courseList", where(s.courses, c -> (c.name + c.fullname).toLowerCase().contains(t)).stream().map(c -> m("courseid",
						Integer.parseInt(c.id), "fullname", c.fullname, "majorname", majorName(c.major), "studentactivitytotal",
						enrolled(c.id).size(), "coursepic", s.pic("course", c.id), "CSERI", seri(c, L))).collect(Collectors.toList()),
				"teacherList", where(s.teachers, e -> e.name.toLowerCase().contains(t)).stream().map(e -> m("teacherid",
						Integer.parseInt(e.id), "teachername", e.name, "fullname", courses(e.id).stream().map(c -> c.name)
								.collect(Collectors.joining("、")), "teacherpic", s.pic("teacher", e.id), "TSERI", seri(e, L)))
						.collect(Collectors.toList()),
				"studentList", where(s.students, e -> e.name.toLowerCase().contains(t)).stream().map(e -> m("studentid",
						Integer.parseInt(e.id), "studentname", e.name, "studentpic", s.pic("student", e.id), "majorname",
						majorName(e.major))).collect(Collectors.toList()));
		return List.of(r);
	}
}
