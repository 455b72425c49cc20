/*
 * Stand-in backend operations (part of stubs/server, see StubServer): the public zone (statuses with
 * images, praise, comments, delete) and the walking circles (create with logo, search, new/hot, mine,
 * applications and approval, members, posts with images, replies, pinning, sign-in, ranking, QR join).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.err;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;

final class Circles {
	private static final String P = "/jianbu/app/publicZone/", W = "/jianbu/app/walkingCircle/";
	private static final int MAX_CIRCLES = 3, MAX_TOP = 3;

	static void register(StubServer s) {
		Store st = s.store;
		// ---------- public zone ----------
		s.on(P + "queryStatus.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			long last = r.s("publicZoneId") == null || r.s("publicZoneId").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.s("publicZoneId"));
			for (JSONObject z : st.shares)
				if (z.getLongValue("id") <= last)
					list.add(share(st, z));
			list.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
			return ok().fluentPut("statusList", new JSONObject().fluentPut("dataList", page(list, r.page(), r.size())));
		});
		s.on(P + "postStatus.do", r -> {
			String uid = r.info.getJSONObject("user") == null ? r.auth : r.info.getJSONObject("user").getString("uid");
			if (st.user(uid) == null)
				return err(1, "请先登录");
			if ((r.s("content") == null || r.s("content").trim().isEmpty()) && r.files.isEmpty())
				return err(1, "内容不能为空");
			st.shares.add(new JSONObject().fluentPut("id", st.id()).fluentPut("uid", uid).fluentPut("content", r.s("content"))
					.fluentPut("images", images(st, r)).fluentPut("posttime", st.now()));
			boolean task = r.i("s_taskStatus") == 1 && st.completeTask(uid, 3);
			return ok("发布成功").fluentPut("completeStatus", task ? 1 : -1).fluentPut("taskType", 3);
		});
		s.on(P + "praise.do", r -> {
			String uid = r.uid("userid"), id = r.s("statusId");
			if (Store.find(st.shares, "id", id) == null)
				return err(1, "该动态已删除");
			for (JSONObject p : Store.all(st.praises, "statusId", id))
				if (p.getString("uid").equals(uid))
					return err(1, "您已经赞过了");
			st.praises.add(new JSONObject().fluentPut("statusId", id).fluentPut("uid", uid));
			return ok("点赞成功");
		});
		s.on(P + "statusDetail.do", r -> {
			JSONObject z = Store.find(st.shares, "id", r.s("statusId"));
			return z == null ? err(1, "该动态已删除") : ok().fluentPut("status", share(st, z));
		});
		s.on(P + "deleteMyStatus.do", r -> {
			JSONObject z = Store.find(st.shares, "id", r.s("statusId"));
			if (z == null || r.auth != null && !r.auth.equals(z.getString("uid")))
				return err(1, "只能删除自己的动态");
			st.shares.remove(z);
			st.shareComments.removeAll(Store.all(st.shareComments, "statusid", z.getString("id")));
			st.praises.removeAll(Store.all(st.praises, "statusId", z.getString("id")));
			return ok("删除成功");
		});
		s.on(P + "selectStatusComments.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : Store.all(st.shareComments, "statusid", r.s("statusId"))) {
				JSONObject v = c.clone();
				v.put("user", st.vUser(st.user((String) v.remove("uid"))));
				list.add(v);
			}
			return ok().fluentPut("comments", page(list, r.page(), r.size()));
		});
		s.on(P + "postComment.do", r -> {
			String uid = r.info.getJSONObject("user") == null ? r.auth : r.info.getJSONObject("user").getString("uid");
			if (Store.find(st.shares, "id", r.s("statusId")) == null)
				return err(1, "该动态已删除");
			if (st.user(uid) == null || r.s("content") == null || r.s("content").trim().isEmpty())
				return err(1, "评论内容不能为空");
			st.shareComments.add(new JSONObject().fluentPut("id", st.id()).fluentPut("statusid", r.s("statusId")).fluentPut("uid", uid)
					.fluentPut("content", r.s("content")).fluentPut("posttime", st.now()));
			return ok("评论成功");
		});

		// ---------- walking circles ----------
		s.on(W + "selectCircleTop.do", r -> {
			List<String> list = new ArrayList<String>();
			for (JSONObject c : hot(st))
				if (list.size() < 4 && c.getString("orgLogo") != null && !c.getString("orgLogo").isEmpty())
					list.add(c.getString("orgId") + "," + r.url(c.getString("orgLogo")));
			return ok().fluentPut("list", list);
		});
		s.on(W + "selectOrgByCondition.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : st.circles)
				if (r.s("orgName") != null && c.getString("orgName").contains(r.s("orgName").trim()))
					list.add(org(st, c));
			return ok().fluentPut("list", list);
		});
		s.on(W + "selectNewHotOrg.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : page(hot(st), r.page(), r.size()))
				list.add(org(st, c));
			boolean task = r.i("s_taskStatus") == 1 && r.auth != null && st.completeTask(r.auth, 6);
			return ok().fluentPut("list", list).fluentPut("completeStatus", task ? 1 : -1);
		});
		s.on(W + "selectMyOrg.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject c : Store.all(st.circles, "orgCreateUserId", r.uid("userId")))
				list.add(org(st, c));
			return ok().fluentPut("list", list);
		});
		s.on(W + "selectAboutMeOrg.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject m : Store.all(st.members, "orgMemberUserid", r.uid("userId"))) {
				JSONObject c = Store.find(st.circles, "orgId", m.getString("orgId"));
				if (c != null && !c.getString("orgCreateUserId").equals(m.getString("orgMemberUserid")))
					list.add(org(st, c));
			}
			return ok().fluentPut("list", list);
		});
		s.on(W + "selectMyOrgNumber.do", r -> {
			if (!st.isVip(r.uid("userId")))
				return err(1, "只有工会会员才能创建圈子");
			return Store.all(st.circles, "orgCreateUserId", r.uid("userId")).size() >= MAX_CIRCLES ? err(1, "每人最多创建" + MAX_CIRCLES + "个圈子") : ok();
		});
		s.on(W + "createCircle.do", r -> {
			String uid = r.uid("userId"), name = r.s("orgName");
			if (!st.isVip(uid))
				return err(1, "只有工会会员才能创建圈子");
			if (name == null || name.trim().isEmpty() || Store.find(st.circles, "orgName", name.trim()) != null)
				return err(1, "圈子名称为空或已存在");
			if (Store.all(st.circles, "orgCreateUserId", uid).size() >= MAX_CIRCLES)
				return err(1, "每人最多创建" + MAX_CIRCLES + "个圈子");
			String id = st.id();
			st.circles.add(new JSONObject().fluentPut("orgId", id).fluentPut("orgName", name.trim()).fluentPut("orgNote", r.s("orgNote"))
					.fluentPut("publicStatus", r.i("status")).fluentPut("orgCreateUserId", Integer.parseInt(uid))
					.fluentPut("orgCreateTime", st.now()).fluentPut("orgCard", "JBQ" + id)
					.fluentPut("orgLogo", r.files.isEmpty() ? "" : Accounts.save(st, r.files.get(0))));
			join(st, id, uid);
			return ok("创建圈子成功").fluentPut("orgCard", "JBQ" + id);
		});
		s.on(W + "updateOrgNameOrNote.do", r -> {
			JSONObject c = owned(st, r);
			if (c == null)
				return err(1, "只有圈主可以修改圈子");
			if (r.s("orgName") != null && !r.s("orgName").trim().isEmpty())
				c.put("orgName", r.s("orgName").trim());
			if (r.s("orgNote") != null)
				c.put("orgNote", r.s("orgNote"));
			return ok("修改成功");
		});
		s.on(W + "changeOrgStatus.do", r -> {
			JSONObject c = owned(st, r);
			if (c == null)
				return err(1, "只有圈主可以修改圈子");
			c.put("publicStatus", r.i("status"));
			return ok("设置成功");
		});
		s.on(W + "selectOrgDetail.do", r -> {
			JSONObject c = Store.find(st.circles, "orgId", r.s("orgId"));
			return c == null ? err(1, "该圈子不存在") : ok().fluentPut("org", org(st, c));
		});
		s.on(W + "orgIsExistUser.do", r -> {
			JSONObject m = member(st, r.s("orgId"), r.s("userId"));
			return m == null ? ok() : ok().fluentPut("walkingCircleUser", m);
		});
		s.on(W + "selectIsExistApply.do", r -> {
			JSONObject a = pending(st, r.s("orgId"), r.s("userId"));
			return a == null ? ok() : ok().fluentPut("walkingCircleApply", apply(st, a));
		});
		s.on(W + "applyJoinCircle.do", r -> {
			String uid = r.s("userId"), orgId = r.s("orgId");
			JSONObject c = Store.find(st.circles, "orgId", orgId);
			if (c == null || st.user(uid) == null)
				return err(1, "该圈子不存在");
			if (member(st, orgId, uid) != null)
				return err(1, "您已是该圈子成员");
			if (pending(st, orgId, uid) != null)
				return err(1, "您已经向该圈子申请过，请耐心等待审核");
			st.applies.add(new JSONObject().fluentPut("orgId", orgId).fluentPut("applyUserid", Integer.parseInt(uid)).fluentPut("applyNote", r.s("note"))
					.fluentPut("applyTime", st.now()).fluentPut("applyVerify", 0));
			st.message(c.getString("orgCreateUserId"), "圈子加入申请", st.user(uid).getString("username") + "申请加入圈子" + c.getString("orgName"));
			return ok("申请已提交");
		});
		s.on(W + "selectApply.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject a : Store.all(st.applies, "orgId", r.s("orgId")))
				if (a.getIntValue("applyVerify") == 0)
					list.add(apply(st, a));
			return ok().fluentPut("list", page(list, r.page(), r.size()));
		});
		s.on(W + "updateApply.do", r -> {
			JSONObject c = owned(st, r);
			if (c == null)
				return err(1, "只有圈主可以审批");
			int verify = r.i("verify");
			for (String item : String.valueOf(r.s("applyList")).split(";")) {
				JSONObject a = pending(st, c.getString("orgId"), item.split(",")[0].trim());
				if (a == null)
					continue;
				a.put("applyVerify", verify == 1 ? 1 : 2);
				a.put("verifyTime", st.now());
				a.put("refuseCause", r.s("cause"));
				if (verify == 1)
					join(st, c.getString("orgId"), a.getString("applyUserid"));
				st.message(a.getString("applyUserid"), "圈子审核结果", "您加入圈子" + c.getString("orgName") + (verify == 1 ? "的申请已通过" : "的申请未通过" + (r.s("cause") == null || r.s("cause").isEmpty() ? "" : "：" + r.s("cause"))));
			}
			return ok("操作成功");
		});
		s.on(W + "selectUserByCircleID.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject m : Store.all(st.members, "orgId", r.s("orgId"))) {
				JSONObject v = m.clone();
				JSONObject u = st.user(m.getString("orgMemberUserid"));
				v.put("realName", u == null ? null : u.getString("realname"));
				list.add(v);
			}
			return ok().fluentPut("list", page(list, r.page(), r.size()));
		});
		s.on(W + "quitOrg.do", r -> {
			JSONObject c = Store.find(st.circles, "orgId", r.s("orgId"));
			if (c == null)
				return err(1, "该圈子不存在");
			String owner = c.getString("orgCreateUserId");
			for (String uid : String.valueOf(r.s("uList")).split(",")) {
				uid = uid.trim();
				if (uid.equals(owner))
					return err(1, "圈主不能退出自己的圈子");
				if (r.auth != null && !r.auth.equals(uid) && !r.auth.equals(owner))
					return err(1, "只有圈主可以移除成员");
			}
			for (String uid : String.valueOf(r.s("uList")).split(","))
				st.members.remove(member(st, c.getString("orgId"), uid.trim()));
			return ok("操作成功");
		});
		s.on(W + "joinCircle.do", r -> {
			String uid = r.s("userId"), orgId = r.s("orgId");
			if (Store.find(st.circles, "orgId", orgId) == null || st.user(uid) == null)
				return err(1, "该圈子不存在");
			if (member(st, orgId, uid) != null)
				return err(1, "您已是该圈子成员");
			join(st, orgId, uid);
			return ok("已加入圈子");
		});
		s.on(W + "publishPost.do", r -> {
			String uid = r.uid("userId"), orgId = r.s("orgId");
			if (member(st, orgId, uid) == null)
				return err(1, "只有圈子成员可以发帖");
			if (r.s("title") == null || r.s("title").trim().isEmpty())
				return err(1, "标题不能为空");
			int id = Integer.parseInt(st.id());
			st.posts.add(new JSONObject().fluentPut("postId", id).fluentPut("orgId", orgId).fluentPut("postUserId", Integer.parseInt(uid))
					.fluentPut("postTitle", r.s("title")).fluentPut("postNote", r.s("note")).fluentPut("postImg", images(st, r))
					.fluentPut("postTime", st.now()).fluentPut("lastReplyTime", st.now()).fluentPut("isTop", 0).fluentPut("clickNum", "0"));
			return ok("发帖成功").fluentPut("completeStatus", -1);
		});
		s.on(W + "selectPostDetail.do", r -> ok().fluentPut("list", page(posts(st, r.s("orgId"), 0), r.page(), r.size())));
		s.on(W + "selectTopPost.do", r -> ok().fluentPut("list", posts(st, r.s("orgId"), 1)));
		s.on(W + "updatePost.do", r -> {
			JSONObject c = owned(st, r), p = Store.find(st.posts, "postId", r.s("postId"));
			if (c == null || p == null || !c.getString("orgId").equals(p.getString("orgId")))
				return err(1, "只有圈主可以置顶帖子");
			if (r.i("isTop") == 1 && posts(st, c.getString("orgId"), 1).size() >= MAX_TOP)
				return err(1, "最多置顶" + MAX_TOP + "个帖子");
			p.put("isTop", r.i("isTop") == 1 ? 1 : 0);
			p.put("topTime", r.i("isTop") == 1 ? st.now() : null);
			return ok();
		});
		s.on(W + "selectPost.do", r -> {
			JSONObject p = Store.find(st.posts, "postId", r.s("postId"));
			if (p == null)
				return err(1, "该帖子已删除");
			p.put("clickNum", String.valueOf(p.getIntValue("clickNum") + 1));
			return ok().fluentPut("walkingCirclePost", post(st, p));
		});
		s.on(W + "deletePost.do", r -> {
			JSONObject p = Store.find(st.posts, "postId", r.s("postId"));
			if (p == null)
				return err(1, "该帖子已删除");
			JSONObject c = Store.find(st.circles, "orgId", p.getString("orgId"));
			if (r.auth != null && !r.auth.equals(p.getString("postUserId")) && !r.auth.equals(c.getString("orgCreateUserId")))
				return err(1, "没有删除权限");
			st.posts.remove(p);
			st.replies.removeAll(Store.all(st.replies, "postId", p.getString("postId")));
			return ok("删除成功");
		});
		s.on(W + "postReply.do", r -> {
			JSONObject p = Store.find(st.posts, "postId", r.s("postId"));
			String uid = r.uid("userId");
			if (p == null)
				return err(1, "该帖子已删除");
			if (member(st, p.getString("orgId"), uid) == null)
				return err(1, "只有圈子成员可以回帖");
			if (r.s("note") == null || r.s("note").trim().isEmpty())
				return err(1, "回复内容不能为空");
			st.replies.add(new JSONObject().fluentPut("replyPostId", Integer.parseInt(st.id())).fluentPut("postId", p.getIntValue("postId"))
					.fluentPut("orgId", p.getString("orgId")).fluentPut("replyUserid", uid).fluentPut("replyNote", r.s("note")).fluentPut("replyTime", st.now()));
			p.put("lastReplyTime", st.now());
			return ok("回复成功");
		});
		s.on(W + "selectReplyDetail.do", r -> {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject x : Store.all(st.replies, "postId", r.s("postId"))) {
				JSONObject v = x.clone();
				JSONObject u = st.user(x.getString("replyUserid"));
				if (u != null)
					v.fluentPut("userImg", u.getString("img")).fluentPut("nickName", u.getString("username")).put("realName", u.getString("realname"));
				list.add(v);
			}
			return ok().fluentPut("list", page(list, r.page(), r.size()));
		});
		s.on(W + "deleteReply.do", r -> {
			JSONObject x = Store.find(st.replies, "replyPostId", r.s("replyId"));
			if (x == null)
				return err(1, "该回复已删除");
			JSONObject c = Store.find(st.circles, "orgId", x.getString("orgId"));
			if (r.auth != null && !r.auth.equals(x.getString("replyUserid")) && !r.auth.equals(c.getString("orgCreateUserId")))
				return err(1, "没有删除权限");
			st.replies.remove(x);
			return ok("删除成功");
		});
		s.on(W + "whetherSign.do", r -> {
			JSONObject g = sign(st, r.s("orgId"), r.s("signUserId"));
			return g == null ? ok() : ok().fluentPut("walkingCircleSign", g);
		});
		s.on(W + "sign.do", r -> {
			String uid = r.s("userId"), orgId = r.s("orgId");
			if (member(st, orgId, uid) == null)
				return err(1, "只有圈子成员可以签到");
			if (sign(st, orgId, uid) != null)
				return err(1, "今天已经签到过了");
			st.signs.add(new JSONObject().fluentPut("orgId", orgId).fluentPut("signUserId", Integer.parseInt(uid)).fluentPut("signTime", st.now()));
			return ok("签到成功");
		});
		s.on(W + "selectRankingByUser.do", r -> {
			List<JSONObject> us = new ArrayList<JSONObject>();
			for (JSONObject m : Store.all(st.members, "orgId", r.s("orgId")))
				if (st.user(m.getString("orgMemberUserid")) != null)
					us.add(st.user(m.getString("orgMemberUserid")));
			return ok().fluentPut("list", page(st.rank(us, st.period(r.i("caltype", 1), false)), r.page(), r.size()));
		});
	}

	/** A status as ShareBean: counts and the author's public view. */
	private static JSONObject share(Store st, JSONObject z) {
		JSONObject v = Store.pick(z, "id", "content", "images", "posttime");
		v.put("praisenum", Store.all(st.praises, "statusId", z.getString("id")).size());
		v.put("commentnum", String.valueOf(Store.all(st.shareComments, "statusid", z.getString("id")).size()));
		v.put("user", st.vUser(st.user(z.getString("uid"))));
		return v;
	}

	/** Stores the uploaded images; their served names joined by ','. */
	private static String images(Store st, StubServer.Req r) {
		StringBuilder b = new StringBuilder();
		for (StubServer.Part p : r.files)
			b.append(b.length() == 0 ? "" : ",").append(Accounts.save(st, p));
		return b.toString();
	}

	/** Circles, most members and posts first, newest first among equals. */
	private static List<JSONObject> hot(Store st) {
		List<JSONObject> list = new ArrayList<JSONObject>(st.circles);
		list.sort(Comparator.comparingInt((JSONObject c) -> -Store.all(st.members, "orgId", c.getString("orgId")).size()
				- Store.all(st.posts, "orgId", c.getString("orgId")).size()).thenComparing(c -> c.getString("orgCreateTime"), Comparator.reverseOrder()));
		return list;
	}

	/** A circle as WalkingCircleOrgBean. */
	private static JSONObject org(Store st, JSONObject c) {
		JSONObject v = c.clone();
		JSONObject u = st.user(c.getString("orgCreateUserId"));
		v.put("nickName", u == null ? null : u.getString("username"));
		v.put("realName", u == null ? null : u.getString("realname"));
		v.put("postNum", Store.all(st.posts, "orgId", c.getString("orgId")).size());
		return v;
	}

	/** The circle named by orgId when the logged-in user created it (anyone when no auth is sent). */
	private static JSONObject owned(Store st, StubServer.Req r) {
		JSONObject c = Store.find(st.circles, "orgId", r.s("orgId"));
		return c == null || r.auth != null && !r.auth.equals(c.getString("orgCreateUserId")) ? null : c;
	}

	private static JSONObject member(Store st, String orgId, String uid) {
		for (JSONObject m : Store.all(st.members, "orgId", orgId))
			if (m.getString("orgMemberUserid").equals(uid))
				return m;
		return null;
	}

	private static void join(Store st, String orgId, String uid) {
		st.members.add(new JSONObject().fluentPut("orgId", orgId).fluentPut("orgMemberUserid", Integer.parseInt(uid))
				.fluentPut("orgMemberTime", st.now()).fluentPut("applyType", 0));
	}

	private static JSONObject pending(Store st, String orgId, String uid) {
		for (JSONObject a : Store.all(st.applies, "orgId", orgId))
			if (a.getString("applyUserid").equals(uid) && a.getIntValue("applyVerify") == 0)
				return a;
		return null;
	}

	private static JSONObject apply(Store st, JSONObject a) {
		JSONObject u = st.user(a.getString("applyUserid"));
		return a.clone().fluentPut("realName", u == null ? null : u.getString("realname"));
	}

	/** The circle's posts that are pinned (top 1) or not (0), latest activity first. */
	private static List<JSONObject> posts(Store st, String orgId, int top) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : Store.all(st.posts, "orgId", orgId))
			if (p.getIntValue("isTop") == top)
				list.add(post(st, p));
		list.sort((a, b) -> String.valueOf(top == 1 ? b.getString("topTime") : b.getString("lastReplyTime"))
				.compareTo(String.valueOf(top == 1 ? a.getString("topTime") : a.getString("lastReplyTime"))));
		return list;
	}

	/** A post as WalkCirclePostBean. */
	private static JSONObject post(Store st, JSONObject p) {
		JSONObject v = p.clone();
		JSONObject u = st.user(p.getString("postUserId"));
		v.put("replyNum", String.valueOf(Store.all(st.replies, "postId", p.getString("postId")).size()));
		if (u != null)
			v.fluentPut("userImg", u.getString("img")).fluentPut("nickName", u.getString("username")).put("realName", u.getString("realname"));
		return v;
	}

	/** Today's sign-in of the user in the circle. */
	private static JSONObject sign(Store st, String orgId, String uid) {
		for (JSONObject g : Store.all(st.signs, "orgId", orgId))
			if (g.getString("signUserId").equals(uid) && g.getString("signTime").startsWith(st.today().toString()))
				return g;
		return null;
	}
}
