// Stand-in for the app's server: accounts (/login/*.action) and comments (/new_admin/comment/*.action).
package standin;

import standin.StandInServer.Req;
import standin.StandInServer.Route;
import standin.Store.Comment;
import standin.Store.Reply;
import standin.Store.User;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.Store.m;

/**
 * Fills the route map with handlers for account and comment paths; each handler reads request
 * parameters through Req and answers with a map built by Store.m. Handlers change the shared Store
 * in place by adding users, comments, replies and praises or editing fields, so later requests see
 * the changes. Most handlers report success with result "1" and failure with result "0" plus an
 * error text. info.action instead uses the integers 1 and 0. Comments belong to a course or a
 * teacher picked by subjecttype. Replies and praises hang off a comment found through its
 * parentid.
 */
final class Accounts {
	private Accounts() {}

	static void register(Map<String, Route> r, Store s) {
		r.put("/login/login.action", q -> {
			User u = s.user(q.p("usercode"));
			if (u == null) return fail("用户不存在");
			return u.password.equals(q.p("password")) ? m("result", "1", "msg", "登录成功") : fail("密码错误");
		});
		r.put("/login/userinfo.action", q -> {
			User u = s.user(q.p("usercode"));
			if (u == null) return fail("用户不存在");
			// a one-element array: the app deletes every bracket before it parses the reply
			return m("result", "1", "data", List.of(m("usercode", u.usercode, "username", u.username, "userid", u.userid,
					"picstr", s.userPic(u), "platformid", u.platformid, "degree", u.degree, "realname", u.realname,
					"cellphone", u.cellphone, "email", u.email == null ? u.usercode : u.email)));
		});
		r.put("/login/register.action", q -> {
			String code = q.p("usercode", "").trim(), pwd = q.p("password", "");
			if (code.isEmpty() || pwd.isEmpty()) return fail("邮箱和密码不能为空");
			if (s.user(code) != null) return fail("该邮箱已注册");
			User u = new User();
			u.usercode = code;
			u.password = pwd;
			// The new id is one more than the largest numeric id present, or 1001 if there are no
			// users; ids 1001 and 1005 give 1006. Any id that is not numeric makes parseInt throw.
			u.userid = String.valueOf(s.users.stream().mapToInt(x -> Integer.parseInt(x.userid)).max().orElse(1000) + 1);
			u.username = q.p("username", "");
			u.realname = "";
			u.cellphone = q.p("cellphone", "");
			u.degree = q.p("degree", "");
			// Without a pid parameter the user joins the store's own platform.
			u.platformid = q.p("pid", s.platform.id);
			s.users.add(u);
			return m("result", "1", "msg", "注册成功");
		});
		r.put("/login/info.action", q -> {
			User u = s.user(q.p("usercode"));
			if (u == null) return m("result", 0, "error", "用户不存在");
			if (q.has("email")) {
				User other = s.user(q.p("email"));
				// The user's own current e-mail is accepted again, but an empty one or one held by
				// another account is refused.
				if (q.p("email").isEmpty() || other != null && other != u) return m("result", 0, "error", "邮箱不可用");
				// Because the user code changes too, every later request for this user must send
				// the new e-mail as usercode.
				u.usercode = u.email = q.p("email"); // the app's e-mail is its user code
			}
			if (q.has("username")) u.username = q.p("username");
			if (q.has("realname")) u.realname = q.p("realname");
			if (q.has("cellphone")) u.cellphone = q.p("cellphone");
			return m("result", 1);
		});
		r.put("/login/upload.action", q -> {
			User u = s.user(q.p("usercode"));
			if (u == null || q.body.length == 0) return fail("上传失败");
			u.pic = q.body;
			u.picv++;
			return m("result", "1", "picstr", s.userPic(u));
		});
		// The reply only confirms the address; nothing in this handler changes the password or
		// sends anything.
		r.put("/login/forgetpwd.action", q -> s.user(q.p("usercode")) == null ? fail("用户不存在")
				: m("result", "1", "msg", "重置密码的邮件已发送至" + q.p("usercode")));
		r.put("/login/resetpwd.action", q -> {
			User u = s.user(q.p("usercode"));
			if (u == null) return fail("用户不存在");
			// The checks run in order: first the user must exist, then the old password must
			// match, then the new password must not be empty. The reply names the first check that
			// fails.
			if (!u.password.equals(q.p("oldpassword"))) return fail("原密码错误");
			if (q.p("newpassword", "").isEmpty()) return fail("新密码不能为空");
			u.password = q.p("newpassword");
			return m("result", "1", "msg", "密码修改成功");
		});

		r.put("/new_admin/comment/getComment.action", q -> m("result", 1, "data", list(s, q)));
		r.put("/new_admin/comment/addDiscussion.action", q -> {
			String text = q.p("text", "").trim();
			// The subject must exist, so a subjecttype other than 1 or 2 always fails.
			if (s.user(q.p("usercode")) == null || text.isEmpty() || subject(s, q) == null) return fail("评论失败");
			Comment c = new Comment();
			// Comment ids count up from 1 past the largest numeric id; an empty store gives "1".
			c.id = String.valueOf(s.comments.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(0) + 1);
			c.subjecttype = q.p("subjecttype");
			c.subjectid = q.p("subjectid");
			c.usercode = q.p("usercode");
			c.text = text;
			c.time = now();
			s.comments.add(c);
			return m("result", "1");
		});
		r.put("/new_admin/comment/addPost.action", q -> {
			Comment c = parent(s, q);
			String text = q.p("text", "").trim(), to = q.p("tousercode");
			if (c == null || s.user(q.p("usercode")) == null || text.isEmpty()) return fail("回复失败");
			Reply p = new Reply();
			p.usercode = q.p("usercode");
			// A missing or empty target, or the literal text "null", makes the reply address the
			// comment's author, which list shows as typeID 1.
			p.tousercode = to == null || to.isEmpty() || "null".equals(to) ? null : to;
			p.text = text;
			p.time = now();
			c.replies.add(p);
			return m("result", "1");
		});
		r.put("/new_admin/comment/addPraise.action", q -> {
			Comment c = parent(s, q);
			String who = q.p("usercode");
			if (c == null || s.user(who) == null) return fail("点赞失败");
			// Each user can praise a comment at most once.
			if (c.praise.contains(who)) return fail("已经赞过了");
			c.praise.add(who);
			return m("result", "1");
		});
	}

	static Map<String, Object> fail(String error) { return m("result", "0", "error", error); }

	/**
	 * The fixed-width "yyyy-MM-dd HH:mm" text sorts as strings in time order. This lets list
	 * compare times directly, but it keeps only minute precision.
	 */
	private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

	/** The commented course (subjecttype 1) or teacher (2). */
	private static Store.Ent subject(Store s, Req q) {
		String type = q.p("subjecttype");
		return "1".equals(type) ? s.find("course", q.p("subjectid")) : "2".equals(type) ? s.find("teacher", q.p("subjectid")) : null;
	}

	/**
	 * A comment matches only when its id, subjectid and subjecttype all equal the request's
	 * values. The first match in store order is returned.
	 */
	private static Comment parent(Store s, Req q) {
		for (Comment c : s.comments)
			if (c.id.equals(q.p("parentid")) && c.subjectid.equals(q.p("subjectid")) && c.subjecttype.equals(q.p("subjecttype"))) return c;
		return null;
	}

	/** A subject's comments, newest first ("time") or most praised and answered first ("heat"). */
	private static List<Object> list(Store s, Req q) {
		List<Comment> cs = Store.where(s.comments, c -> c.subjectid.equals(q.p("subjectid")) && c.subjecttype.equals(q.p("subjecttype")));
		// List.sort is stable, so comments made in the same minute keep their insertion order.
		Comparator<Comment> byTime = Comparator.comparing((Comment c) -> c.time).reversed();
		// Heat is negated to sort in descending order. A comment with 2 praises and 3 replies (5)
		// comes before one with 4, and equal heat falls back to newest first.
		cs.sort("heat".equals(q.p("ordertype"))
				? Comparator.comparingInt((Comment c) -> -(c.praise.size() + c.replies.size())).thenComparing(byTime) : byTime);
		List<Object> out = new ArrayList<>();
		for (Comment c : cs) {
			List<Object> praise = new ArrayList<>(), replies = new ArrayList<>();
			for (String p : c.praise) praise.add(m("id", c.id, "fromUserID", p, "fromUserName", s.userName(p)));
			// Reply ids are the comment id plus the reply's 1-based position, such as "7-1" and
			// "7-2", so they change if earlier replies are removed.
			int i = 0;
			for (Reply p : c.replies)
				replies.add(m("id", c.id + "-" + ++i, "fromUserID", p.usercode, "fromUserName", s.userName(p.usercode),
						"targetUserName", p.tousercode == null ? s.userName(c.usercode) : s.userName(p.tousercode),
						"subjectID", c.subjectid, "discussionID", c.id, "subjectTypeID", c.subjecttype,
						"typeID", p.tousercode == null ? "1" : "2", "TEXT", p.text, "time", p.time));
			User u = s.user(c.usercode);
			// When the author no longer exists, the default user picture is shown. ispraise tells
			// whether the requesting user has praised this comment.
			out.add(m("id", c.id, "name", s.userName(c.usercode), "pic", u == null ? s.pic("user", "0") : s.userPic(u),
					"time", c.time, "text", c.text, "ispraise", c.praise.contains(q.p("usercode")) ? 1 : 0,
					"praise", praise, "comment", replies));
		}
		return out;
	}
}
