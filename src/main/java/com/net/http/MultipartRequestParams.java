/*
 * Collects text fields and files, then getEntity builds the whole multipart/form-data body in
 * memory as one byte array. All text fields are written before all files, whatever order put was
 * called in. Within each group LinkedHashMap keeps insertion order, and a repeated key replaces
 * the earlier value in place. A null key, value or file is dropped without notice.
 */
package com.net.http;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Form fields and files of a multipart/form-data request (the old order form sends its picture this way).
 */
public class MultipartRequestParams {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();
	/**
	 * Random for each instance: "----errands" followed by the 32 hex digits of a UUID with its
	 * hyphens removed.
	 */
	private final String boundary = "----errands" + UUID.randomUUID().toString().replace("-", "");

	public void put(String key, String value) {
		if (key != null && value != null) {
			fields.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			files.put(key, file);
		}
	}

	/**
	 * Each call reads every file again and holds the whole body in memory; with no fields or files
	 * the body is only the closing line "--" + boundary + "--".
	 */
	public HttpEntity getEntity() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n");
				write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
				write(out, e.getValue());
				write(out, "\r\n");
			}
			for (Map.Entry<String, File> e : files.entrySet()) {
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
						+ e.getValue().getName() + "\"\r\n");
				write(out, "Content-Type: application/octet-stream\r\n\r\n");
				InputStream in = new FileInputStream(e.getValue());
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
		// The content type must name the same boundary the parts use, or the server cannot split
		// the body into its parts.
		entity.setContentType("multipart/form-data; boundary=" + boundary);
		return entity;
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException {
		out.write(s.getBytes("UTF-8"));
	}
}
