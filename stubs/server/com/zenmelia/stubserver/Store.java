/*
 * Stand-in for the app's backend (see StubServer): the in-memory data store. It is filled once, at
 * server start, from the seed file (stubs/seed.json), draws the placeholder images that the seed
 * names and keeps every uploaded file. All access goes through the lock of this object.
 */
package com.zenmelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Store {

	/** Seed keys whose value may be a day offset from today: "+3", "-2 10:00:00". */
	static final Set<String> DATE_KEYS = new HashSet<>(Arrays.asList("ppSchedule", "ppCreatetime", "publishTime",
			"endTime", "createTime", "finishTime", "shootDate", "submitTime"));
	private static final Pattern OFFSET = Pattern.compile("^([+-]\\d+)( .*)?$");

	final JsonObject settings, version;
	final List<JsonObject> configs, users, organs, organConfigs, models, shoots, jingpai, pinpai, banners, typeValues,
			pageConfigs, messages, coupons, couponRelations, attachments, appraisals, orders, collections, feedbacks;
	/** Served files by path ("/upload/..."): seeded placeholders, uploads and the update package. */
	final Map<String, byte[]> files = new HashMap<>();
	/** Verify codes by phone: {code, time in ms}. */
	final Map<String, String[]> codes = new HashMap<>();
	/** Phones that passed a code check (login by code), allowed to set a password and an identity. */
	final Set<String> verifiedPhones = new HashSet<>();
	/** Message ids each user has been shown. */
	final Map<String, Set<String>> readMessages = new HashMap<>();
	private int uploadSeq;

	Store(Path seedFile) throws IOException {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8))
				.getAsJsonObject();
		resolve(seed);
		settings = seed.getAsJsonObject("settings");
		version = seed.getAsJsonObject("version");
		configs = list(seed, "configs");
		users = list(seed, "users");
		organs = list(seed, "organs");
		organConfigs = list(seed, "organConfigs");
		models = list(seed, "models");
		shoots = list(seed, "shoots");
		jingpai = list(seed, "jingpai");
		pinpai = list(seed, "pinpai");
		banners = list(seed, "banners");
		typeValues = list(seed, "typeValues");
		pageConfigs = list(seed, "pageConfigs");
		messages = list(seed, "messages");
		coupons = list(seed, "coupons");
		couponRelations = list(seed, "couponRelations");
		attachments = list(seed, "attachments");
		appraisals = list(seed, "appraisals");
		orders = list(seed, "orders");
		collections = list(seed, "collections");
		feedbacks = list(seed, "feedbacks");
		files.put(str(version, "file"), apk(str(version, "versionName")));
	}

	private static List<JsonObject> list(JsonObject seed, String key) {
		List<JsonObject> l = new ArrayList<>();
		JsonArray a = seed.getAsJsonArray(key);
		if (a != null) {
			for (JsonElement e : a) {
				l.add(e.getAsJsonObject());
			}
		}
		return l;
	}

	/** Turns day offsets into dates and draws a placeholder for every image path of the seed. */
	private void resolve(JsonElement e) throws IOException {
		if (e.isJsonArray()) {
			for (JsonElement c : e.getAsJsonArray()) {
				resolve(c);
			}
		} else if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				JsonElement v = en.getValue();
				if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
					String s = v.getAsString();
					Matcher m = OFFSET.matcher(s);
					if (DATE_KEYS.contains(en.getKey()) && m.matches()) {
						en.setValue(new JsonPrimitive(dayOffset(Integer.parseInt(m.group(1)))
								+ (m.group(2) == null ? "" : m.group(2))));
					} else if (s.startsWith("/upload/") && (s.endsWith(".png") || s.endsWith(".jpg"))) {
						files.put(s, png(s));
					}
				} else {
					resolve(v);
				}
			}
		}
	}

	// ---- records ----

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		if (e == null || e.isJsonNull()) {
			return null;
		}
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(JsonObject o, String k) {
		try {
			String s = str(o, k);
			return s == null ? 0 : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Adds to a counter, keeping its JSON type (the obj classes type some counters String, some Integer). */
	static void incr(JsonObject o, String k, int by) {
		long v = (long) num(o, k) + by;
		JsonElement e = o.get(k);
		if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			o.addProperty(k, String.valueOf(v));
		} else {
			o.addProperty(k, v);
		}
	}

	static JsonObject find(List<JsonObject> l, String key, String id) {
		if (id == null) {
			return null;
		}
		for (JsonObject o : l) {
			if (id.trim().equals(str(o, key))) {
				return o;
			}
		}
		return null;
	}

	/** Next numeric id of a collection: one above the largest, or base when empty. */
	static String newId(List<JsonObject> l, String key, long base) {
		long max = base - 1;
		for (JsonObject o : l) {
			try {
				max = Math.max(max, Long.parseLong(str(o, key)));
			} catch (NumberFormatException ignored) {
			}
		}
		return String.valueOf(max + 1);
	}

	JsonObject user(String id) {
		return find(users, "userId", id);
	}

	JsonObject userByPhone(String phone) {
		return find(users, "phone", phone);
	}

	/** Keeps an uploaded file and returns its path (starting with "/"). */
	String saveUpload(String dir, byte[] data, String fileName) {
		String ext = fileName != null && fileName.lastIndexOf('.') > 0 ? fileName.substring(fileName.lastIndexOf('.'))
				: ".png";
		String path = "/upload/" + dir + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/"
				+ System.currentTimeMillis() + "_" + (++uploadSeq) + ext.toLowerCase();
		files.put(path, data);
		return path;
	}

	// ---- dates ----

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String dayOffset(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** "2016-7-8", "2016.7.8" or "2016-07-08 10:00" as "2016-07-08"; null when it is no date. */
	static String normDate(String s) {
		Matcher m = s == null ? null : Pattern.compile("^(\\d{4})[-./](\\d{1,2})[-./](\\d{1,2})").matcher(s.trim());
		if (m == null || !m.find()) {
			return null;
		}
		return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	// ---- generated files ----

	/** A small PNG picture (sky, sun, ground) whose colours follow the path. */
	static byte[] png(String key) throws IOException {
		int w = 240, h = 240, seed = key.hashCode();
		int r0 = 60 + (seed & 0x7f), g0 = 60 + ((seed >> 7) & 0x7f), b0 = 60 + ((seed >> 14) & 0x7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(raw);
		byte[] row = new byte[1 + w * 3];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = x - w / 2, dy = y - h * 2 / 5;
				double k = dx * dx + dy * dy < 45 * 45 ? 1.7 : y > h * 2 / 3 ? 0.55 : 0.8 + 0.4 * y / h;
				row[1 + x * 3] = (byte) Math.min(255, (int) (r0 * k));
				row[2 + x * 3] = (byte) Math.min(255, (int) (g0 * k));
				row[3 + x * 3] = (byte) Math.min(255, (int) (b0 * k));
			}
			z.write(row);
		}
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(ihdr);
		d.writeInt(w);
		d.writeInt(h);
		d.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}

	/** The update package the version record points at: a placeholder archive. */
	private static byte[] apk(String versionName) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("pingpingcamera " + versionName + " (stand-in update package)\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}
}
