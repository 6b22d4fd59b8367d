package com.rensadex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the server. Each call sends its values as a UTF-8 form and returns the server's JSON
 * text, or "" when the request fails, so the callers' JSON parsing ends in their catch.
 */
public class Chuli {
	static final String SERVER = "http://www.cdn.example/";

	public static String login_all(String imei) {
		return post("login_all", "imei", imei);
	}

	public static String exit_all(String imei) {
		return post("exit_all", "imei", imei);
	}

	public static String search(String cpmc, String price, String deep, String boundary, String zone) {
		return post("search", "cpmc", cpmc, "price", price, "deep", deep, "boundary", boundary, "zone", zone);
	}

	public static String all() {
		return post("all");
	}

	public static String jxs(String productname) {
		return post("jxs", "productname", productname);
	}

	public static String getAllPic(String productname) {
		return post("getAllPic", "productname", productname);
	}

	public static String zhuce(String name, String pwd, String email, String sex) {
		return post("zhuce", "name", name, "pwd", pwd, "email", email, "sex", sex);
	}

	public static String login(String name, String pwd) {
		return post("login", "name", name, "pwd", pwd);
	}

	/** Returns the decoded picture, or null when it can't be fetched or decoded. */
	public static Bitmap returnBMP(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.v("错误", "获取图片失败！" + url);
			return null;
		}
	}

	/** A null value is left out of the form. */
	private static String post(String path, String... nameValues) {
		try {
			StringBuilder form = new StringBuilder();
			for (int i = 0; i < nameValues.length; i += 2) {
				if (nameValues[i + 1] == null)
					continue;
				if (form.length() > 0)
					form.append('&');
				form.append(nameValues[i]).append('=').append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.v("错误", "请求失败：" + path);
			e.printStackTrace();
			return "";
		}
	}
}
