/*
 * Part of the stand-in app server (see AppServer): its in-memory state, a set of named tables of
 * records, seeded from stubs/seed.json, and the folder of served files.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<Map<String, Object>>> tables;
	private final File seedFiles;
	private final File uploads;
	private int lastId = 1000;

	Store(File seed, File seedFiles) throws IOException {
		try (Reader in = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
			tables = new Gson().fromJson(in, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
			}.getType());
		}
		this.seedFiles = seedFiles;
		uploads = Files.createTempDirectory("stand-in-uploads").toFile();
	}

	/** The records of a table; a table that does not exist yet starts empty. */
	public synchronized List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The first record whose field equals the value, or null. */
	public synchronized Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table)) {
			if (value != null && String.valueOf(value).equals(String.valueOf(row.get(field)))) {
				return row;
			}
		}
		return null;
	}

	/** Every record whose field equals the value. */
	public synchronized List<Map<String, Object>> all(String table, String field, Object value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : table(table)) {
			if (value != null && String.valueOf(value).equals(String.valueOf(row.get(field)))) {
				rows.add(row);
			}
		}
		return rows;
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	/** Adds a record under a new id kept in idField; returns it. */
	public synchronized Map<String, Object> insert(String table, String idField, Map<String, Object> row) {
		row.put(idField, newId());
		table(table).add(row);
		return row;
	}

	/** One page (1-based) of a list. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** Keeps an uploaded file and gives the path it is served under (after /app, /files, /pics or /zhangy). */
	public synchronized String saveUpload(byte[] data, String ext) throws IOException {
		String name = "/upload/" + newId() + ext;
		File f = new File(uploads, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		return name;
	}

	/** The served file for a path, from the uploads or the seed files, or null. */
	File file(String path) {
		for (File dir : new File[] { uploads, seedFiles }) {
			File f = new File(dir, path);
			try {
				if (f.isFile() && f.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
					return f;
				}
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
