/*
 * Wraps HttpURLConnection GETs. copyFromUrl streams the body of a 200 response into any
 * OutputStream, and the public methods point it at memory, to return text or a decoded image, or
 * at a file. Exceptions are swallowed and reported as null or false.
 */
package android.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GETs for the engine. Every method answers null (or false) on any failure.
 */
public class NetHandler {
	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	/** Body of an HTTP GET as text. */
	public String getDataFrmUrl(String url) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!copyFromUrl(url, out)) {
				return null;
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	/** The image at url decoded, or null. */
	public Bitmap getImageFromUrl(String url) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (!copyFromUrl(url, out)) {
				return null;
			}
			byte[] data = out.toByteArray();
			// decodeByteArray itself returns null for bytes that are not an image.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** Saves the body of an HTTP GET to file, making its folder; true when it is all written. */
	public boolean downloadFile(String url, File file) {
		try {
			// For a file with no parent folder getParentFile is null; the exception is caught and
			// false is returned.
			file.getParentFile().mkdirs();
			// The file is opened, and so created or emptied, before the request is made, so a
			// failed download leaves it empty or partly written.
			OutputStream out = new FileOutputStream(file);
			try {
				return copyFromUrl(url, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	private boolean copyFromUrl(String url, OutputStream out) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Ten-second limits on connecting and on each read stop an unresponsive server from
		// holding the calling thread for long.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200 returns false without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return true;
		} finally {
			connection.disconnect();
		}
	}
}
