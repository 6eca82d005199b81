// Stand-in for the app's server: the chart data behind the "server" URLs of the page files
// (data.json "pages", served as /pages/*.txt). Series reply {x, y, destitle, destext} items;
// multi-series reply one {data: [{x, y: [...]}], metadata: [names]} element.
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.Course;
import standin.Store.Ent;
import standin.Store.Student;
import standin.Store.Teacher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import static standin.Store.avgCol;
import static standin.Store.avgSeri;
import static standin.Store.m;

final class Charts {
	private Charts() {}

	static void register(Map<String, Route> r, Store s) {
		Indices x = new Indices(s);
		String c = "/new_admin/chart/";
		int L = s.last();
		put(r, c + "majortype.action", q -> pie(group(s.of("major", q.p("majorid")), e -> s.types.get(((Store.Major) e).type)), "专业"));
		put(r, c + "state.action", q -> pie(group(x.pick(kind(q), q), e -> Store.state(Store.seri(e, L))), "状态"));
		put(r, c + "jobtitle.action", q -> pie(group(s.of("teacher", q.p("majorid")), e -> ((Teacher) e).title), "教师"));
		put(r, c + "gender.action", q -> pie(group(s.of("student", q.p("majorid")), e -> ((Student) e).gender), "学生"));
		put(r, c + "location.action", q -> pie(group(s.of("student", q.p("majorid")), e -> ((Student) e).place), "生源"));
		put(r, c + "active.action", q -> s.find("course", q.p("courseid")) == null ? List.of()
				: pie(group(x.enrolled(q.p("courseid")), e -> new String[] {"活跃", "潜水", "沉睡"}[Store.activity(e, L)]), "学生"));
		put(r, c + "studytime.action", q -> {
			List<Ent> ss = s.of("student", q.p("majorid"));
			List<Object> out = new ArrayList<>();
			for (int h = 0; h < 24 && !ss.isEmpty(); h += 2) {
				int hour = h;
				List<Ent> at = Store.where(ss, e -> Arrays.stream(((Student) e).hours).anyMatch(v -> v == hour));
				out.add(point(h + "时", at.size(), h + "时学习的学生", names(at)));
			}
			return out;
		});
		put(r, c + "seri.action", q -> {
			String k = kind(q);
			List<Ent> es = x.pick(k, q);
			return x.series(es, w -> point(s.week(w), avgSeri(es, w), Indices.SERI[Indices.idx(k)],
					s.week(w) + "：" + avgSeri(es, w) + "分"));
		});

		put(r, c + "majorsize.action", q -> multi(s.of("major", q.p("majorid")), e -> e.name,
				e -> new int[] {s.of("student", e.id).size(), s.of("teacher", e.id).size(), s.of("course", e.id).size()}, "学生", "教师", "课程"));
		put(r, c + "studentmajor.action", q -> multi(s.of("major", q.p("majorid")), e -> e.name, e -> new int[] {
				Store.where(s.of("student", e.id), st -> "男".equals(((Student) st).gender)).size(),
				Store.where(s.of("student", e.id), st -> "女".equals(((Student) st).gender)).size()}, "男", "女"));
		put(r, c + "compare.action", q -> multi(x.pick(kind(q), q), e -> e.name, e -> new int[] {Store.seri(e, L)},
				Indices.SERI[Indices.idx(kind(q))]));
		put(r, c + "heat.action", q -> {
			Ent e = s.find("course", q.p("courseid"));
			return e == null ? List.of() : weeks(s, w -> new int[] {e.w[w][Store.HEAT], avgCol(s.of("course", e.major), w, Store.HEAT),
					avgCol(s.courses, w, Store.HEAT)}, "本课程", "本专业平均", "平台平均");
		});
		put(r, c + "parts.action", q -> {
			List<Ent> es = x.pick(kind(q), q);
			List<Store.Part> parts = s.parts.get(kind(q));
			return es.isEmpty() ? List.of() : weeks(s, w -> parts.stream().mapToInt(p -> avgCol(es, w, parts.indexOf(p))).toArray(),
					parts.stream().map(p -> p.title).toArray(String[]::new));
		});
		put(r, c + "work.action", q -> {
			List<Ent> ts = x.pick("teacher", q);
			return ts.isEmpty() ? List.of() : weeks(s, w -> new int[] {Store.sumCol(ts, w, Store.POSTS), Store.sumCol(ts, w, Store.COMMENTS)},
					"发帖", "评论");
		});
		put(r, c + "age.action", q -> {
			boolean t = "teacher".equals(kind(q));
			List<Ent> es = s.of(t ? "teacher" : "student", q.p("majorid"));
			List<Object> groups = t ? Indices.ages(es, e -> ((Teacher) e).age, a -> a < 30 ? "30岁以下" : a < 40 ? "30-39岁"
					: a < 50 ? "40-49岁" : "50岁及以上", e -> ((Teacher) e).gender)
					: Indices.ages(es, e -> ((Student) e).age, a -> a + "岁", e -> ((Student) e).gender);
			return groups.isEmpty() ? List.of() : List.of(m("data", groups.stream().map(g -> (Map<?, ?>) g)
					.map(g -> m("x", g.get("title"), "y", new int[] {(int) g.get("men"), (int) g.get("women")}))
					.collect(Collectors.toList()), "metadata", List.of("男", "女")));
		});
	}

	private static void put(Map<String, Route> r, String path, Function<Req, List<Object>> f) {
		r.put(path, q -> m("result", 1, "data", f.apply(q)));
	}

	private static String kind(Req q) {
		String k = Store.kindOf(q.p("kind"));
		return k == null ? "course" : k;
	}

	private static Map<String, List<Ent>> group(List<? extends Ent> es, Function<Ent, String> key) {
		Map<String, List<Ent>> g = new LinkedHashMap<>();
		for (Ent e : es) g.computeIfAbsent(key.apply(e), k -> new ArrayList<>()).add(e);
		return g;
	}

	private static String names(List<Ent> es) { return es.stream().map(e -> e.name).collect(Collectors.joining("、")); }

	private static Map<String, Object> point(String x, float y, String title, String text) {
		return m("x", x, "y", y, "destitle", title, "destext", text);
	}

	private static List<Object> pie(Map<String, List<Ent>> groups, String what) {
		return groups.entrySet().stream().map(g -> point(g.getKey(), g.getValue().size(), g.getKey() + "（" + what + "）",
				"共" + g.getValue().size() + "个：" + names(g.getValue()))).collect(Collectors.toList());
	}

	private static List<Object> multi(List<? extends Ent> es, Function<Ent, String> x, Function<Ent, int[]> y, String... metadata) {
		if (es.isEmpty()) return List.of();
		return List.of(m("data", es.stream().map(e -> m("x", x.apply(e), "y", y.apply(e))).collect(Collectors.toList()),
				"metadata", metadata));
	}

	private static List<Object> weeks(Store s, java.util.function.IntFunction<int[]> y, String... metadata) {
		List<Object> data = new ArrayList<>();
		for (int w = 0; w < s.weeks(); w++) data.add(m("x", s.week(w), "y", y.apply(w)));
		return List.of(m("data", data, "metadata", metadata));
	}
}
