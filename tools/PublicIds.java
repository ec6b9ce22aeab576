/*
 * Reads the nested classes of R.java into a map from type to field name to id, then scans each res
 * folder given after outDir and keeps only the resources whose R field name R.java also has. readR
 * has to run first, because every scanned resource is checked against its map. Resources of the
 * first res folder that R.java lacks are collected; if any exist the program exits before writing
 * anything. Otherwise it writes public.xml with each kept resource's id, and ids.xml with every
 * kept resource of type id, into outDir/values.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Build step run before aapt: writes public.xml and ids.xml into an overlay folder so that every
 * resource defined under the res folders keeps the id that the project's R.java gives it.
 * Usage: java tools/PublicIds.java R.java outDir appRes [libraryRes ...]
 * A resource of appRes that R.java lacks stops the build with its name.
 */
public class PublicIds {
	/**
	 * Each line that opens a nested class switches the map that the following field lines fill.
	 */
	static final Pattern CLASS = Pattern.compile("public\\s+static\\s+final\\s+class\\s+(\\w+)");
	/**
	 * Both hex and decimal values are accepted; Long.decode parses either, so "0x7f010000" becomes
	 * 2130771968.
	 */
	static final Pattern FIELD = Pattern.compile("public\\s+static\\s+final\\s+int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");
	/**
	 * The name attribute may come after other attributes in the same tag; array, string-array and
	 * integer-array are folded into one type later in scan.
	 */
	static final Pattern VALUE = Pattern.compile("<(string|color|dimen|style|integer|bool|array|string-array|integer-array|plurals|attr|drawable)\\s+[^>]*?name=\"([^\"]+)\"");
	/**
	 * Handles the type attribute before or after name: groups 1 and 2 hold a type-first item,
	 * groups 3 and 4 a name-first one.
	 */
	static final Pattern ITEM = Pattern.compile("<item\\s+[^>]*?(?:type=\"(\\w+)\"[^>]*?name=\"([^\"]+)\"|name=\"([^\"]+)\"[^>]*?type=\"(\\w+)\")");
	static final Pattern ENUM = Pattern.compile("<(?:enum|flag)\\s+name=\"(\\w+)\"");
	static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

	public static void main(String[] args) throws IOException {
		Map<String, Map<String, Long>> r = readR(new File(args[0]));
		Map<String, TreeMap<String, String>> found = new TreeMap<String, TreeMap<String, String>>();
		StringBuilder missing = new StringBuilder();
		// Starts at 2 because args[0] is R.java and args[1] is outDir. Only appRes (i == 2)
		// reports misses; library resources absent from R.java are dropped silently, and a later
		// folder overwrites the resource name stored for the same field.
		for (int i = 2; i < args.length; i++) {
			Map<String, TreeMap<String, String>> defined = new TreeMap<String, TreeMap<String, String>>();
			scan(new File(args[i]), defined);
			for (Map.Entry<String, TreeMap<String, String>> type : defined.entrySet()) {
				for (Map.Entry<String, String> res : type.getValue().entrySet()) {
					Map<String, Long> ids = r.get(type.getKey());
					if (ids != null && ids.containsKey(res.getKey())) {
						// Keyed by the R field name, valued by the resource's own spelling, which
						// is the name written to the XML.
						found.computeIfAbsent(type.getKey(), k -> new TreeMap<String, String>()).put(res.getKey(), res.getValue());
					} else if (i == 2) {
						missing.append(' ').append(type.getKey()).append('/').append(res.getValue());
					}
				}
			}
		}
		// Nothing is written on this path, so files already in outDir stay as they were.
		if (missing.length() > 0) {
			System.err.println("R.java lacks resources that res defines:" + missing);
			System.exit(1);
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, TreeMap<String, String>> type : found.entrySet()) {
			for (Map.Entry<String, String> res : type.getValue().entrySet()) {
				// Every key in found was checked against r, so the lookup is not null; %08x pads,
				// e.g. 2130837504 becomes 0x7f020000.
				pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type.getKey(), res.getValue(),
						r.get(type.getKey()).get(res.getKey())));
				if (type.getKey().equals("id")) {
					ids.append(String.format("  <item type=\"id\" name=\"%s\"/>\n", res.getValue()));
				}
			}
		}
		File out = new File(args[1], "values");
		out.mkdirs();
		Files.write(new File(out, "public.xml").toPath(), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(out, "ids.xml").toPath(), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
	}

	/** type -> field name -> value, from the nested classes of R.java (styleable left out). */
	static Map<String, Map<String, Long>> readR(File file) throws IOException {
		Map<String, Map<String, Long>> r = new HashMap<String, Map<String, Long>>();
		Map<String, Long> current = null;
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			Matcher c = CLASS.matcher(line);
			if (c.find()) {
				// Fields of styleable are skipped by setting current to null; a class name seen
				// twice reuses its map.
				current = c.group(1).equals("styleable") ? null : r.computeIfAbsent(c.group(1), k -> new HashMap<String, Long>());
				continue;
			}
			Matcher f = FIELD.matcher(line);
			if (current != null && f.find()) {
				// Duplicates are only detected within one class: two id fields both equal to
				// 0x7f080001 throw, but the same value under two types passes.
				if (current.containsValue(Long.decode(f.group(2)))) {
					throw new IllegalStateException("R.java gives " + f.group(2) + " twice, again to " + f.group(1));
				}
				current.put(f.group(1), Long.decode(f.group(2)));
			}
		}
		return r;
	}

	/** type -> R field name -> resource name, for what a res folder defines. */
	static void scan(File res, Map<String, TreeMap<String, String>> defined) throws IOException {
		// listFiles gives null for a path that is missing or not a directory, so such a folder
		// adds nothing.
		File[] dirs = res.listFiles();
		if (dirs == null) {
			return;
		}
		for (File dir : dirs) {
			// Drops qualifiers, so "drawable-hdpi" counts as "drawable" and "values-zh" as
			// "values".
			String type = dir.getName().split("-")[0];
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}
			for (File file : files) {
				// Cuts at the first dot, so "ic_launcher.9.png" becomes "ic_launcher"; non-XML
				// files get empty text and add no ids.
				String name = file.getName().replaceFirst("\\..*$", "");
				String text = file.getName().endsWith(".xml") ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
				if (type.equals("values")) {
					// Only values files lose their comments; an @+id inside a comment in a layout
					// still counts.
					text = text.replaceAll("(?s)<!--.*?-->", "");
					Matcher v = VALUE.matcher(text);
					while (v.find()) {
						String t = v.group(1).endsWith("array") ? "array" : v.group(1);
						put(defined, t, v.group(2));
					}
					Matcher item = ITEM.matcher(text);
					while (item.find()) {
						put(defined, item.group(1) != null ? item.group(1) : item.group(4), item.group(1) != null ? item.group(2) : item.group(3));
					}
					Matcher e = ENUM.matcher(text);
					while (e.find()) {
						put(defined, "id", e.group(1));
					}
				} else {
					put(defined, type, name);
				}
				// Runs for values files too, so @+id references there also define ids.
				Matcher id = NEW_ID.matcher(text);
				while (id.find()) {
					put(defined, "id", id.group(1));
				}
			}
		}
	}

	static void put(Map<String, TreeMap<String, String>> defined, String type, String name) {
		// Names with a colon, such as android:-prefixed ones, are ignored.
		if (name.contains(":")) {
			return;
		}
		// Dots become underscores to match the R field, e.g. "Theme.App" is stored under
		// "Theme_App"; equal keys collapse into one entry.
		defined.computeIfAbsent(type, k -> new TreeMap<String, String>()).put(name.replace('.', '_'), name);
	}
}
