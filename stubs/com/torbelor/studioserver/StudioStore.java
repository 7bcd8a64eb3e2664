/* Stand-in for the studio's server (its real code and database are not part of this project):
 * the data behind StudioServer. Loaded from seed.json on the classpath; what the app writes
 * (attendance, events, passwords) is kept in memory only. */
package com.torbelor.studioserver;

import com.google.gson.Gson;
import com.torbelor.architecture.entity.Baseinfo;
import com.torbelor.architecture.entity.Classes;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.Teacher;
import com.torbelor.architecture.entity.duty.StuAttInfoView;
import com.torbelor.architecture.entity.event.StuEventView;
import com.torbelor.architecture.entity.event.System_class;
import com.torbelor.architecture.entity.production.Lift;
import com.torbelor.architecture.entity.production.Works;
import com.torbelor.architecture.entity.push.PushEntity;
import com.torbelor.architecture.entity.tests.Tests;
import com.torbelor.architecture.httpclient.request.*;
import com.torbelor.architecture.httpclient.response.GetMothPushRes;
import com.torbelor.architecture.httpclient.response.Studio;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Seed format: users (password = MD5 hex), teachers, students, classes keyed by weekday "1"(Mon)..
 * "7"(Sun), eventTypes, attendance and events dated "daysAgo" (relative to the day the server
 * starts; each attendance row goes to the first class of that day and marks it done), works,
 * life, tests keyed by stu_id, notices (p_tag "" for everyone or "studioId_tag" of a user),
 * reportMonthsAgo. Every public-facing method is synchronized.
 */
class StudioStore {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	/** att_state -> 考勤名称, as OptionActivity sends them */
	static final Map<String, String> ATT_STATE = Map.of("1", "出勤", "2", "请假", "0", "旷课", "3", "迟到");
	static final Map<String, String> TEST_TYPE = Map.of("1", "月考", "2", "联考", "3", "校考", "4", "模拟考");
	private static final Gson gson = new Gson();

	/** 操作被拒绝，message 为返回给 app 的中文提示 */
	static class Refused extends Exception {
		Refused(String message) {
			super(message);
		}
	}

	static class User {
		String username, password, roleflag, alia, tag;
		List<Integer> students;
		Integer teacher;
	}

	static class SeedAtt {
		Integer stu_id;
		int daysAgo;
		String att_state, att_desc;
	}

	static class Ev extends Event {
		Integer event_id;
		int daysAgo;
	}

	static class Seed {
		int version;
		Studio studio;
		List<User> users;
		List<Teacher> teachers;
		List<Student> students;
		Map<String, List<Classes>> classes;
		List<System_class> eventTypes;
		List<SeedAtt> attendance;
		List<Ev> events;
		List<Works> works;
		List<Lift> life;
		Map<String, List<Tests>> tests;
		List<PushEntity> notices;
		List<Integer> reportMonthsAgo;
	}

	final Seed seed;
	private final Map<String, User> users = new HashMap<>();
	private final Map<Integer, Integer> weekdayOf = new HashMap<>();
	private final List<StuAttInfoView> attendance = new ArrayList<>();
	/** "cla_id|yyyy-MM-dd" of every class whose attendance was taken on that day */
	private final Set<String> done = new HashSet<>();
	private int nextId = 1000;

	StudioStore() {
		try (Reader in = new InputStreamReader(StudioStore.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = gson.fromJson(in, Seed.class);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not readable", e);
		}
		for (User u : seed.users)
			users.put(u.username, u);
		for (Map.Entry<String, List<Classes>> e : seed.classes.entrySet())
			for (Classes c : e.getValue())
				weekdayOf.put(c.getCla_id(), Integer.valueOf(e.getKey()));
		LocalDate today = LocalDate.now();
		for (SeedAtt a : seed.attendance) {
			LocalDate day = today.minusDays(a.daysAgo);
			Classes c = seed.classes.get(day.getDayOfWeek().getValue() + "").get(0);
			addAttendance(c, day, c.getCla_time().substring(0, 5) + ":00", a.stu_id + "", a.att_state, a.att_desc);
		}
		for (Ev e : seed.events) {
			e.event_id = nextId++;
			e.setEvent_date(today.minusDays(e.daysAgo).format(DAY));
		}
	}

	private void addAttendance(Classes c, LocalDate day, String time, String stuId, String state, String desc) {
		StuAttInfoView v = new StuAttInfoView();
		v.setAtt_id(nextId++ + "");
		v.setAtt_cla_id(c.getCla_id() + "");
		v.setCla_name(c.getCla_name());
		v.setStu_id(stuId);
		Student s = student(stuId);
		v.setStu_name(s == null ? "" : s.getStu_name());
		v.setAtt_state(state);
		v.setSc_value(ATT_STATE.get(state));
		v.setAtt_desc(desc == null ? "" : desc);
		v.setAddtime(day.format(DAY) + " " + time);
		attendance.add(v);
		done.add(c.getCla_id() + "|" + day.format(DAY));
	}

	Student student(String id) {
		for (Student s : seed.students)
			if (String.valueOf(s.getStu_id()).equals(id))
				return s;
		return null;
	}

	private Teacher teacher(String id) {
		for (Teacher t : seed.teachers)
			if (String.valueOf(t.getTea_id()).equals(id))
				return t;
		return null;
	}

	private Classes classById(String id) {
		for (List<Classes> day : seed.classes.values())
			for (Classes c : day)
				if (String.valueOf(c.getCla_id()).equals(id))
					return c;
		return null;
	}

	private boolean isStudio(Object studioId) {
		return String.valueOf(seed.studio.getSt_id()).equals(String.valueOf(studioId));
	}

	private static Map<String, Object> reply(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		if (key != null)
			m.put(key, value);
		return m;
	}

	synchronized Map<String, Object> login(AppLoginReq r) throws Refused {
		User u = users.get(r.getUsername());
		if (u == null || !u.password.equals(r.getPassword()))
			throw new Refused("用户名或密码错误");
		Map<String, Object> m = reply("roleflag", u.roleflag);
		m.put("studio_id", seed.studio.getSt_id());
		m.put("studio", seed.studio);
		m.put("alia", u.alia);
		m.put("tag", u.tag);
		if (u.students != null) {
			List<Student> list = new ArrayList<>();
			for (Integer id : u.students)
				list.add(student(id + ""));
			m.put("student", list);
		}
		if (u.teacher != null)
			m.put("teacher", teacher(u.teacher + ""));
		return m;
	}

	synchronized Map<String, Object> changePwd(ChangePwdReq r) throws Refused {
		User u = users.get(r.getUsername());
		if (u == null)
			throw new Refused("用户不存在");
		if (!u.password.equals(r.getOldpwd()))
			throw new Refused("原密码错误");
		u.password = r.getNewpwd();
		return reply(null, null);
	}

	synchronized Map<String, Object> students(GetStuListReq r) {
		List<Student> list = new ArrayList<>();
		String name = r.getStuname() == null ? "" : r.getStuname().trim();
		if (isStudio(r.getStudioid()))
			for (Student s : seed.students)
				if (s.getStu_name().contains(name))
					list.add(s);
		return reply("stuList", list);
	}

	synchronized Map<String, Object> classes(GetClassesListReq r) throws Refused {
		LocalDate day;
		try {
			day = r.getSrcdate() == null || r.getSrcdate().isEmpty() ? LocalDate.now() : LocalDate.parse(r.getSrcdate(), DAY);
		} catch (Exception e) {
			throw new Refused("日期格式错误");
		}
		List<Classes> list = new ArrayList<>();
		if (isStudio(r.getStudioid()))
			for (Classes c : seed.classes.get(day.getDayOfWeek().getValue() + "")) {
				Classes copy = gson.fromJson(gson.toJson(c), Classes.class);
				copy.setCla_state(done.contains(c.getCla_id() + "|" + day.format(DAY)) ? "1" : "0");
				list.add(copy);
			}
		Map<String, Object> m = reply("currDate", day.format(DAY));
		m.put("classList", list);
		return m;
	}

	/** The request carries no date: the class's latest lesson up to today is the one marked done. */
	synchronized Map<String, Object> addAttendance(AttendanceReq r) throws Refused {
		Classes c = classById(r.getCla_id());
		if (c == null)
			throw new Refused("班级不存在");
		LocalDate today = LocalDate.now();
		LocalDate day = today.minusDays((today.getDayOfWeek().getValue() - weekdayOf.get(c.getCla_id()) + 7) % 7);
		String time = LocalTime.now().format(TIME);
		if (r.getAttendanceList() != null)
			for (Attendance a : r.getAttendanceList())
				addAttendance(c, day, time, a.getAtt_stu_id(), a.getAtt_state(), a.getAtt_desc());
		done.add(c.getCla_id() + "|" + day.format(DAY));
		return reply(null, null);
	}

	Map<String, Object> eventTypes() {
		return reply("scList", seed.eventTypes);
	}

	/** Dates come as the app shows them ("2015-8-3  "): trimmed, and zero-padded when they parse. */
	synchronized Map<String, Object> addEvents(AddEventReq r) {
		if (r.getEventList() != null)
			for (Event e : r.getEventList()) {
				Ev ev = gson.fromJson(gson.toJson(e), Ev.class);
				ev.event_id = nextId++;
				String date = e.getEvent_date() == null ? "" : e.getEvent_date().trim();
				try {
					date = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-M-d")).format(DAY);
				} catch (Exception ignored) {
				}
				ev.setEvent_date(date);
				seed.events.add(ev);
			}
		return reply(null, null);
	}

	private String typeName(String key) {
		for (System_class sc : seed.eventTypes)
			if (String.valueOf(sc.getSc_key()).equals(key))
				return sc.getSc_value();
		return "";
	}

	synchronized Map<String, Object> stuAtt(GetStuAttReq r) {
		return reply("attList", attendanceOf(r.getStu_id(), r.getAttDate()));
	}

	private List<StuAttInfoView> attendanceOf(String stuId, String month) {
		List<StuAttInfoView> list = new ArrayList<>();
		for (StuAttInfoView v : attendance)
			if (Objects.equals(v.getStu_id(), stuId) && v.getAddtime().startsWith(month + "-"))
				list.add(v);
		list.sort(Comparator.comparing(StuAttInfoView::getAddtime));
		return list;
	}

	synchronized Map<String, Object> stuEvents(GetStuEventReq r) {
		return reply("sevList", eventsOf(r.getStu_id(), ""));
	}

	/** Newest first; month "yyyy-MM" or "" for all. */
	private List<StuEventView> eventsOf(String stuId, String month) {
		List<StuEventView> list = new ArrayList<>();
		for (Ev e : seed.events) {
			if (!String.valueOf(e.getEvent_stu_id()).equals(stuId) || !e.getEvent_date().startsWith(month))
				continue;
			StuEventView v = new StuEventView();
			v.setEvent_id(e.event_id);
			v.setEvent_type(e.getEvent_type());
			v.setSc_value(typeName(e.getEvent_type()));
			v.setEvent_date(e.getEvent_date());
			v.setEvent_content(e.getEvent_content());
			Teacher t = teacher(e.getEvent_tea_id());
			v.setTea_name(t == null ? "" : t.getTea_name());
			Student s = student(stuId);
			v.setStu_name(s == null ? "" : s.getStu_name());
			list.add(v);
		}
		list.sort(Comparator.comparing(StuEventView::getEvent_date).reversed());
		return list;
	}

	Map<String, Object> life(GetStuLifeReq r) {
		List<Lift> list = new ArrayList<>();
		for (Lift l : seed.life)
			if (Objects.equals(l.getLife_stu_id(), r.getStu_id()))
				list.add(l);
		return reply("lifeList", list);
	}

	Map<String, Object> works(GetStuWorkReq r) {
		List<Works> list = new ArrayList<>();
		for (Works w : seed.works)
			if (Objects.equals(w.getWork_stu_id(), r.getStu_id()))
				list.add(w);
		return reply("workList", list);
	}

	Map<String, Object> tests(GetTestsListReq r) {
		List<Tests> list = new ArrayList<>();
		for (Tests t : seed.tests.getOrDefault(r.getStuid(), List.of()))
			if (Objects.equals(t.getTest_type(), r.getTeststype()))
				list.add(t);
		return reply("testsList", list);
	}

	/** base: this server's URL as the app reaches it, ending with '/'. */
	Baseinfo baseInfo(String base) {
		Baseinfo b = new Baseinfo();
		b.setBasePath(base + "res/");
		b.setMonthlyPath(base + "monthly?p=");
		b.setScorePath(base + "score?p=");
		return b;
	}

	/** Notices for everyone plus those tagged for the user's group; image paths made absolute. */
	synchronized Map<String, Object> notices(GetNoticeListReq r, String base) throws Refused {
		User u = users.get(r.getPhone());
		if (u == null)
			throw new Refused("用户不存在");
		List<PushEntity> list = new ArrayList<>();
		for (PushEntity p : seed.notices)
			if (p.getP_tag() == null || p.getP_tag().isEmpty() || p.getP_tag().equals(seed.studio.getSt_id() + "_" + u.tag)) {
				PushEntity copy = gson.fromJson(gson.toJson(p), PushEntity.class);
				copy.setP_msg_url(base + "res/" + p.getP_msg_url());
				list.add(copy);
			}
		return reply("noticeList", list);
	}

	GetMothPushRes months(GetMothPushReq r) {
		List<String> list = new ArrayList<>();
		if (student(r.getStuid()) != null)
			for (Integer ago : seed.reportMonthsAgo)
				list.add(LocalDate.now().minusMonths(ago).format(DateTimeFormatter.ofPattern("yyyy-MM")));
		GetMothPushRes res = new GetMothPushRes();
		res.setDateList(list);
		return res;
	}

	/** 月报页面; null when the student is unknown. */
	synchronized String monthlyPage(String stuId, int year, int month) {
		Student s = student(stuId);
		if (s == null)
			return null;
		String ym = String.format("%d-%02d", year, month);
		StringBuilder b = page(s.getStu_name() + " " + year + "年" + month + "月月报");
		b.append("<p>").append(esc(seed.studio.getSt_name())).append("</p><h3>考勤</h3>");
		List<StuAttInfoView> att = attendanceOf(stuId, ym);
		if (att.isEmpty())
			b.append("<p>本月暂无考勤记录</p>");
		else {
			b.append("<table border=\"1\" cellpadding=\"4\"><tr><th>时间</th><th>课程</th><th>考勤</th><th>备注</th></tr>");
			for (StuAttInfoView v : att)
				b.append("<tr><td>").append(esc(v.getAddtime())).append("</td><td>").append(esc(v.getCla_name()))
						.append("</td><td>").append(esc(v.getSc_value())).append("</td><td>").append(esc(v.getAtt_desc())).append("</td></tr>");
			b.append("</table>");
		}
		b.append("<h3>事件</h3>");
		List<StuEventView> ev = eventsOf(stuId, ym);
		if (ev.isEmpty())
			b.append("<p>本月暂无事件记录</p>");
		for (StuEventView v : ev)
			b.append("<p>").append(esc(v.getEvent_date())).append(" 【").append(esc(v.getSc_value())).append("】")
					.append(esc(v.getEvent_content())).append("（").append(esc(v.getTea_name())).append("）</p>");
		return b.append("</body></html>").toString();
	}

	/** 成绩单页面; null when the student has no such test. */
	String scorePage(String stuId, String testId) {
		Student s = student(stuId);
		for (Tests t : seed.tests.getOrDefault(stuId, List.of()))
			if (String.valueOf(t.getTest_id()).equals(testId))
				return page(t.getTest_title()).append("<p>学生：").append(esc(s.getStu_name())).append("</p><p>类型：")
						.append(TEST_TYPE.getOrDefault(t.getTest_type(), "")).append("</p><p>日期：").append(esc(t.getTest_date()))
						.append("</p><p>成绩：<b>").append(esc(t.getTest_score())).append("</b></p></body></html>").toString();
		return null;
	}

	private static StringBuilder page(String title) {
		return new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width\"><title>").append(esc(title)).append("</title></head><body><h2>")
				.append(esc(title)).append("</h2>");
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
