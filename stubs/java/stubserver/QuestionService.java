/*
 * Part of the stand-in app server (see AppServer): the bean zhangyquestionhttpservice, questions and answers.
 */
package stubserver;

import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables: "questions" (questionid, userid, babyid, babydate = the baby's birthday when asked, title,
 * content, score = reward in coins, status "0" unsolved / "1" solved, pics = comma paths, adddate),
 * "questionreplies" (replyid, questionid, useraid, babyaid, useratype "2" expert, commenttype "1" an
 * answer / "2" a reply to userbid, babybid (userbtype), recontent, isreco "1" adopted, adddate),
 * "replypraises" (replyid, userid, babyid) and "questionkeywords" (keyword). Coins: asking gives 2 and
 * costs the reward, the first answer to a question gives 2 and later ones 1, the adopted answer wins the
 * reward. Answers, replies and adoptions leave news in "dynamics".
 */
public class QuestionService {
	private final Store store;

	QuestionService(Store store) {
		this.store = store;
	}

	/** The age filter of a question: "0" 0-1岁, "1" 1-3岁, "2" 3-6岁, "3" 孕期 (before birth), "4" 其他. */
	static String ageType(Map<String, Object> q) {
		try {
			LocalDate born = LocalDate.parse(UserService.str(q.get("babydate"))), asked = LocalDate.parse(UserService.str(q.get("adddate")).substring(0, 10));
			long months = ChronoUnit.MONTHS.between(born, asked);
			return born.isAfter(asked) ? "3" : months < 12 ? "0" : months < 36 ? "1" : months < 72 ? "2" : "4";
		} catch (RuntimeException e) {
			return "4";
		}
	}

	private Map<String, Object> question(Object questionid) {
		Map<String, Object> q = store.find("questions", "questionid", questionid);
		if (q == null) {
			throw new ServiceError("该问题不存在或已删除");
		}
		return q;
	}

	private boolean answered(Object questionid, Object babyid) {
		for (Map<String, Object> a : store.all("questionreplies", "questionid", questionid)) {
			if (UserService.str(babyid).equals(a.get("babyaid"))) {
				return true;
			}
		}
		return false;
	}

	/** A question as QuestionObj: its baby's name, sex and picture, its reply count, pictures, and whether the viewer answered it. */
	private Map<String, Object> obj(Map<String, Object> q, Object viewer) {
		Map<String, Object> o = new LinkedHashMap<>(q);
		Map<String, Object> b = PhotoService.babyOf(store, q.get("babyid"));
		o.put("acskey", q.get("questionid"));
		o.put("babyname", UserService.str(b.get("babyname")));
		o.put("babysex", UserService.str(b.get("babysex")));
		o.put("spicurl", UserService.str(b.get("spicurl")));
		o.put("useage", ageType(q));
		o.put("commentcount", String.valueOf(store.all("questionreplies", "questionid", q.get("questionid")).size()));
		o.put("isanswer", answered(q.get("questionid"), viewer) ? "1" : "0");
		o.put("picList", ReadService.split(q.get("pics")));
		o.remove("pics");
		return o;
	}

	/** One page, newest first, of the questions the filter keeps. */
	private List<Map<String, Object>> list(Req r, Object viewer, Predicate<Map<String, Object>> keep) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> q : store.table("questions")) {
			if (keep.test(q)) {
				rows.add(q);
			}
		}
		UserService.newestFirst(rows, "adddate", "questionid");
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> q : Store.page(rows, r.page(), r.pageSize())) {
			page.add(obj(q, viewer));
		}
		return page;
	}

	/** The questions of an age (agetype) and state (questiontype) whose title or content holds searchcontent. */
	public Object getQuestionList(Req r) {
		String age = UserService.str(r.get("agetype")), state = UserService.str(r.get("questiontype")), search = UserService.str(r.get("searchcontent")).trim();
		return list(r, r.get("babyid"), q -> (age.isEmpty() || age.equals(ageType(q))) && (state.isEmpty() || state.equals(q.get("status")))
				&& (UserService.str(q.get("title")).contains(search) || UserService.str(q.get("content")).contains(search)));
	}

	public Object getQuestionKeywordList(Req r) {
		return store.table("questionkeywords");
	}

	/** The questions asked by the baby babyid (the caller's or another's). */
	public Object getMyQuestionList(Req r) {
		Map<String, Object> b = PhotoService.me(store, r, "userid", "babyid");
		return list(r, b.get("babyid"), q -> b.get("babyid").equals(q.get("babyid")));
	}

	/** The questions the caller's baby answered or replied in. */
	public Object getMyAnswerList(Req r) {
		Map<String, Object> b = PhotoService.me(store, r, "userid", "babyid");
		return list(r, b.get("babyid"), q -> answered(q.get("questionid"), b.get("babyid")));
	}

	public Object getQuestionInfo(Req r) {
		return obj(question(r.need("questionid")), r.get("babyid"));
	}

	/** A reply as QuestionReplyObj (relpyid, sic) for the viewer: names, picture, praises, adoption marks. */
	private Map<String, Object> reply(Map<String, Object> a, Map<String, Object> q, Object viewer) {
		Map<String, Object> o = new LinkedHashMap<>(a);
		Map<String, Object> author = PhotoService.babyOf(store, a.get("babyaid"));
		o.put("acskey", a.get("replyid"));
		o.put("relpyid", a.get("replyid"));
		o.put("babyaname", UserService.str(author.get("babyname")));
		o.put("spicurl", UserService.str(author.get("spicurl")));
		o.put("ismj", UserService.str(author.get("ismj")));
		o.put("babybname", UserService.str(PhotoService.babyOf(store, a.get("babybid")).get("babyname")));
		o.put("recostatus", "1".equals(q.get("status")) ? "1" : "0");
		o.put("score", UserService.str(q.get("score")));
		List<Map<String, Object>> praises = store.all("replypraises", "replyid", a.get("replyid"));
		o.put("praisecount", String.valueOf(praises.size()));
		o.put("ispraise", praises.stream().anyMatch(p -> UserService.str(viewer).equals(p.get("babyid"))) ? "1" : "0");
		return o;
	}

	/** The replies of a question, the adopted one first, then newest first. */
	public Object getQuestionReplyList(Req r) {
		Map<String, Object> q = question(r.need("questionid"));
		List<Map<String, Object>> rows = new ArrayList<>(store.all("questionreplies", "questionid", q.get("questionid")));
		UserService.newestFirst(rows, "adddate", "replyid");
		rows.sort(Comparator.comparingInt(a -> "1".equals(a.get("isreco")) ? 0 : 1));
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> a : Store.page(rows, r.page(), r.pageSize())) {
			page.add(reply(a, q, r.get("babyid")));
		}
		return page;
	}

	private Map<String, Object> replyOf(Object replyid) {
		Map<String, Object> a = store.find("questionreplies", "replyid", replyid);
		if (a == null) {
			throw new ServiceError("该回复不存在或已删除");
		}
		return a;
	}

	private static void addCoins(Map<String, Object> u, int coins) {
		u.put("integral", String.valueOf(UserService.num(u.get("integral")) + coins));
	}

	/** An answer to the question (commenttype 1) or a reply (2) to the reply replyid; earns 2 coins as the first, else 1. */
	public Object replayQuestion(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "useraid", "babyaid");
		Map<String, Object> q = question(r.need("questionid"));
		String text = UserService.str(r.get("recontent")).trim();
		if (text.isEmpty()) {
			throw new ServiceError("请输入评论内容");
		}
		boolean first = store.all("questionreplies", "questionid", q.get("questionid")).isEmpty();
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("questionid", q.get("questionid"));
		a.put("useraid", me.get("userid"));
		a.put("babyaid", me.get("babyid"));
		a.put("useratype", "2".equals(r.get("useratype")) ? "2" : "1");
		a.put("commenttype", "2".equals(r.get("commenttype")) ? "2" : "1");
		Map<String, Object> to = "2".equals(a.get("commenttype")) ? replyOf(r.need("replyid")) : null;
		if (to != null && !q.get("questionid").equals(to.get("questionid"))) {
			throw new ServiceError("该回复不存在或已删除");
		}
		a.put("userbid", to == null ? "" : to.get("useraid"));
		a.put("babybid", to == null ? "" : to.get("babyaid"));
		a.put("userbtype", to == null ? "" : to.get("useratype"));
		a.put("recontent", text);
		a.put("isreco", "0");
		a.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("questionreplies", "replyid", a);
		addCoins(UserService.user(store, UserService.str(me.get("userid"))), first ? 2 : 1);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("questionid", q.get("questionid"));
		d.put("replyid", a.get("replyid"));
		d.put("picList", ReadService.split(q.get("pics")));
		d.put("content", q.get("title"));
		d.put("contents", text);
		d.put("replay", text);
		if (to == null) {
			PhotoService.dynamic(store, "5", q.get("userid"), q.get("babyid"), me, d);
		} else {
			PhotoService.dynamic(store, "3", to.get("useraid"), to.get("babyaid"), me, d);
		}
		r.message = first ? "恭喜获得2个福币！" : "恭喜获得1个福币！";
		return reply(a, q, me.get("babyid"));
	}

	public Object savePraise(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		Map<String, Object> a = replyOf(r.need("replyid"));
		if (store.all("replypraises", "replyid", a.get("replyid")).stream().anyMatch(p -> me.get("babyid").equals(p.get("babyid")))) {
			throw new ServiceError("您已经赞过了");
		}
		Map<String, Object> p = new LinkedHashMap<>();
		p.put("replyid", a.get("replyid"));
		p.put("userid", me.get("userid"));
		p.put("babyid", me.get("babyid"));
		store.insert("replypraises", "praiseid", p);
		r.message = "点赞成功";
		return null;
	}

	public Object cancelSavePraise(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		String id = r.need("replyid");
		if (!store.table("replypraises").removeIf(p -> id.equals(p.get("replyid")) && me.get("babyid").equals(p.get("babyid")))) {
			throw new ServiceError("您还没有赞过");
		}
		r.message = "已取消赞";
		return null;
	}

	/** The asker adopts an answer of another: the question is solved and the answerer wins the reward. */
	public Object adoptReplay(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		Map<String, Object> q = question(r.need("questionid"));
		Map<String, Object> a = replyOf(r.need("replyid"));
		if (!me.get("babyid").equals(q.get("babyid"))) {
			throw new ServiceError("只有提问者才能采纳回答");
		}
		if ("1".equals(q.get("status"))) {
			throw new ServiceError("该问题已采纳过回答");
		}
		if (!q.get("questionid").equals(a.get("questionid"))) {
			throw new ServiceError("该回复不存在或已删除");
		}
		if (me.get("babyid").equals(a.get("babyaid"))) {
			throw new ServiceError("不能采纳自己的回答");
		}
		a.put("isreco", "1");
		q.put("status", "1");
		int score = UserService.num(q.get("score"));
		Map<String, Object> winner = store.find("users", "userid", a.get("useraid"));
		if (winner != null) {
			addCoins(winner, score);
		}
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("questionid", q.get("questionid"));
		d.put("replyid", a.get("replyid"));
		d.put("content", "采纳了你的回答" + (score > 0 ? "，获得" + score + "个福币" : "") + "：" + q.get("title"));
		d.put("contents", a.get("recontent"));
		PhotoService.dynamic(store, "6", a.get("useraid"), a.get("babyaid"), me, d);
		r.message = "采纳成功";
		return reply(a, q, me.get("babyid"));
	}

	/** Deletes a question (its asker or a moderator) with its replies. */
	public Object deleteQuestion(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		Map<String, Object> q = question(r.need("questionid"));
		if (!"1".equals(me.get("ismj")) && !me.get("babyid").equals(q.get("babyid"))) {
			throw new ServiceError("只能删除自己的问题");
		}
		store.table("questions").remove(q);
		for (Map<String, Object> a : store.all("questionreplies", "questionid", q.get("questionid"))) {
			store.table("replypraises").removeIf(p -> a.get("replyid").equals(p.get("replyid")));
			store.table("questionreplies").remove(a);
		}
		r.message = "删除成功";
		return null;
	}

	/** Deletes a reply (its author or a moderator). */
	public Object deleteQuestionReply(Req r) {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		Map<String, Object> a = replyOf(r.need("replyid"));
		if (!"1".equals(me.get("ismj")) && !me.get("babyid").equals(a.get("babyaid"))) {
			throw new ServiceError("只能删除自己的回复");
		}
		store.table("questionreplies").remove(a);
		store.table("replypraises").removeIf(p -> a.get("replyid").equals(p.get("replyid")));
		r.message = "删除成功";
		return null;
	}

	/** A question with a reward (score coins, at most the user's, taken from them) and the uploaded pictures uploadImg<i>; asking gives 2 coins. */
	public Object submitQuestion(Req r) throws IOException {
		Map<String, Object> me = PhotoService.me(store, r, "userid", "babyid");
		Map<String, Object> u = UserService.user(store, r.get("userid"));
		String title = UserService.str(r.get("title")).trim(), content = UserService.str(r.get("content")).trim();
		String score = UserService.str(r.get("score")).isEmpty() ? "0" : r.get("score");
		if (title.isEmpty()) {
			throw new ServiceError("请输入标题");
		}
		if (content.isEmpty()) {
			throw new ServiceError("请输入内容");
		}
		if (!score.matches("\\d+")) {
			throw new ServiceError("请选择悬赏金额");
		}
		if (Integer.parseInt(score) > UserService.num(u.get("integral"))) {
			throw new ServiceError("富币不足");
		}
		List<String> pics = PhotoService.uploads(store, r);
		Map<String, Object> q = new LinkedHashMap<>();
		q.put("userid", me.get("userid"));
		q.put("babyid", me.get("babyid"));
		q.put("babydate", r.get("babydate") != null ? r.get("babydate") : me.get("babydate"));
		q.put("title", title);
		q.put("content", content);
		q.put("score", String.valueOf(Integer.parseInt(score)));
		q.put("status", "0");
		q.put("pics", String.join(",", pics));
		q.put("adddate", UserService.now("yyyy-MM-dd HH:mm:ss"));
		store.insert("questions", "questionid", q);
		addCoins(u, 2 - Integer.parseInt(score));
		r.message = "提问成功";
		return null;
	}
}
